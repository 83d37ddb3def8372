/*
 * Shows images held as raw byte arrays in a RecyclerView, each with a delete button, and reports
 * taps on an image or its delete button to listeners set by the caller. Glide decodes the bytes
 * into the row's ImageView and keeps the result out of its memory cache. Each ViewHolder remembers
 * the position from its latest bind and passes that position to both listeners.
 */
package com.renmeren.eyehealth.device.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renmeren.eyehealth.R;

import java.util.ArrayList;
import java.util.List;

public class RetcamTypeNetWorkImagePickerAdapter extends RecyclerView.Adapter<RetcamTypeNetWorkImagePickerAdapter.SelectedPicViewHolder> {

    /**
     * A private copy made by setImages; getImages returns this copy, not the list that was passed
     * in.
     */
    private List<byte[]> mData;
    private Context mContext;
    private LayoutInflater mInflater;

    //点击选择图片的事件
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    //删除已选中的图片事件
    public interface OnDeleteItemClickListener {
        void onDeleteClick(View view, int position);
    }

    //图片点击的监听器
    private OnRecyclerViewItemClickListener listener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    //删除按钮点击监听器
    private OnDeleteItemClickListener mOnDeleteItemClickListener;

    public void setOnDeleteItemClickListener(OnDeleteItemClickListener mOnDeleteItemClickListener) {
        this.mOnDeleteItemClickListener = mOnDeleteItemClickListener;
    }

    /**
     * The list is copied, so later changes to the caller's list do not show until setImages is
     * called again. A null list throws from the ArrayList constructor.
     */
    public void setImages(List<byte[]> list) {
        mData = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public List<byte[]> getImages() {
        return mData;
    }

    /**
     * imagePaths goes through setImages, so it must not be null.
     */
    public RetcamTypeNetWorkImagePickerAdapter(Context mContext, List<byte[]> imagePaths, int maxPosition) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        setImages(imagePaths);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.list_retcam_net_work_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iv_img;
        private ImageView iv_img_delete;
        /**
         * The position from the most recent bind. Both click paths report this value.
         */
        private int clickPosition;

        SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            iv_img_delete = itemView.findViewById(R.id.iv_img_delete);
        }

        void bind(int position) {
            // The holder itself is the row's click listener and forwards the tap through onClick
            // below.
            itemView.setOnClickListener(this);
            byte[] imagePath = mData.get(position);
            iv_img_delete.setVisibility(View.VISIBLE);
            try {
                // skipMemoryCache keeps the decoded bitmap out of Glide's memory cache.
                Glide.with(mContext).load(imagePath).skipMemoryCache(true).into(iv_img);
                iv_img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnDeleteItemClickListener != null && clickPosition != -1) {
                            mOnDeleteItemClickListener.onDeleteClick(view, clickPosition);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set last. The listeners above read this field when clicked, not when created, so
            // they see this value.
            this.clickPosition = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, clickPosition);
            }
        }
    }
}
