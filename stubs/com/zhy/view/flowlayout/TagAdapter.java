package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Replacement for hongyang's TagAdapter (com.zhy.view.flowlayout): only what this app calls.
 * Holds the caller's list (by reference) and makes one tag view per item; notifyDataChanged()
 * makes the TagFlowLayout it is set on rebuild its tags from the list.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    interface OnDataChangedListener {
        void onChanged();
    }
}
