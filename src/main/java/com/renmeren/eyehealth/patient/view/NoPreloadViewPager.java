package com.renmeren.eyehealth.patient.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that asks its adapter nothing before it is attached to a window. The screens set the
 * adapter in initView, which runs inside super.onCreate, and fill the adapter's list only after
 * that; an adapter set before attaching is therefore held and handed to the pager on attach.
 * Page changes are reported through the nested OnPageChangeListener.
 */
public class NoPreloadViewPager extends ViewPager {

    private PagerAdapter pendingAdapter;

    private ViewPager.OnPageChangeListener pageChangeListener;

    public NoPreloadViewPager(Context context) {
        super(context);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (getWindowToken() == null) {
            pendingAdapter = adapter;
            return;
        }
        pendingAdapter = null;
        super.setAdapter(adapter);
    }

    @Override
    public PagerAdapter getAdapter() {
        return pendingAdapter != null ? pendingAdapter : super.getAdapter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingAdapter != null) {
            PagerAdapter adapter = pendingAdapter;
            pendingAdapter = null;
            super.setAdapter(adapter);
        }
    }

    /**
     * Replaces the listener set before; null removes it.
     */
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        if (pageChangeListener != null) {
            removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
        if (listener == null) {
            return;
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        addOnPageChangeListener(pageChangeListener);
    }

    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
