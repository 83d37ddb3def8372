/*
 * Shows the picked images in a RecyclerView and, while fewer than maxImgCount are picked, appends
 * one extra placeholder item that shows an add icon. setImages copies the caller's list into
 * mData, decides whether to append the placeholder, and records that choice in isAdded. getImages
 * strips the placeholder back off. Each bound holder keeps its position in clickPosition, which
 * both the item click and the delete click pass to their listeners, with -1 meaning the
 * placeholder.
 */
package com.renmeren.eyehealth.device.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lcw.library.imagepicker.manager.ConfigManager;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @Function: 图片添加的Adapter配置
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    private int maxImgCount;               //允许添加图片最大数
    private LayoutInflater mInflater;
    private List<ImageItem> mData;      //存放已选中的ImageItem数据集合
    /**
     * True only when the last element of mData is the placeholder rather than a picked image; bind
     * and getImages rely on this.
     */
    private boolean isAdded;               //是否额外添加了最后一个图片
    private OnDeleteItemClickListener mOnDeleteItemClickListener;  //删除按钮的点击监听器
    private OnRecyclerViewItemClickListener listener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public ImagePickerAdapter(Context mContext, List<ImageItem> data, int maxImgCount) {
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        // maxImgCount must be assigned before this call, because setImages compares the item count
        // against it.
        setImages(data);
    }

    //设置删除的按钮的点击事件
    public void setOnDeleteItemClickListener(OnDeleteItemClickListener mOnDeleteItemClickListener) {
        this.mOnDeleteItemClickListener = mOnDeleteItemClickListener;
    }

    //重置每个条目上的数据，即selectImages
    private void setImages(List<ImageItem> data) {
        // mData is first assigned here, so the getItemCount call on the next line counts only the
        // copied images. Example: with maxImgCount 9, three images give 4 items, the fourth being
        // the placeholder; nine images give 9 items and no placeholder.
        mData = new ArrayList<>(data);  //拷贝一个数组list
        //判断是否需要添加最后一个图片，如果 当前集合长度小于最大图片数量，那么就额外加一个图片item
        if (getItemCount() < maxImgCount) {
            mData.add(new ImageItem());
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    //返回已选中的图片集合，即过滤掉最后一个添加图片的item
    public List<ImageItem> getImages() {
        if (isAdded) {
            // Drops the trailing placeholder and returns a new list. Once the limit is reached,
            // the adapter's own mData is returned instead, so changes made to that result change
            // what the adapter holds.
            return new ArrayList<>(mData.subList(0, mData.size() - 1));
        } else {
            return mData;
        }
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.list_item_image, parent, false));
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
         * Position reported to both listeners, or -1 while this holder shows the placeholder; it
         * is rewritten on every bind because holders are recycled.
         */
        private int clickPosition;

        SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            iv_img_delete = itemView.findViewById(R.id.iv_img_delete);
        }

        void bind(int position){
            Log.e("position", "bind: "+position);
            itemView.setOnClickListener(this);
            ImageItem item = mData.get(position);
            // The placeholder is the last position only when isAdded is true; with three images
            // and maxImgCount 9 that is position 3.
            if (isAdded && position == getItemCount() - 1) {
                iv_img_delete.setVisibility(View.GONE);
                iv_img.setImageResource(R.mipmap.picture_default_add);
                // The hidden delete button may still carry a listener from an earlier bind of this
                // recycled holder, and -1 makes that listener do nothing.
                clickPosition=-1;
            } else {
                iv_img_delete.setVisibility(View.VISIBLE);
                try {
                    ConfigManager.getInstance().getImageLoader().loadImage(iv_img, item.path);
                    // The listener reads the clickPosition field when it is tapped instead of
                    // capturing position, so it reports whatever this holder was last bound to.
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
                // Assigned after the try block, so item clicks still report the right position
                // even if loading the image throws.
                clickPosition=position;
            }
        }

        @Override
        public void onClick(View v) {
            // Placeholder taps arrive with position -1, so the listener can tell them apart from
            // taps on images.
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }

    //删除按钮的点击监听器
    interface OnDeleteItemClickListener {
        void onDeleteClick(View view, int position);
    }

    interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
