/*
 * Holds picked images for a RecyclerView, putting an add placeholder first while fewer than
 * maxImgCount images are present. setImages refills the single mData list and sets isAdded when it
 * inserts the placeholder at index 0, and getImages gives back the images without it. Each holder
 * stores its adapter position in clickPosition for the item and delete listeners, using -1 for the
 * placeholder. It uses its own item layout and add icon, and getImages always returns a fresh
 * list.
 */
package com.renmeren.eyehealth.device.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
public class ImagePickerRetcamAdapter extends RecyclerView.Adapter<ImagePickerRetcamAdapter.SelectedPicViewHolder> {
    private int maxImgCount;               //允许添加图片最大数
    private LayoutInflater mInflater;
    private List<ImageItem> mData=new ArrayList<>();      //存放已选中的ImageItem数据集合
    private boolean isAdded;               //是否额外添加了第一个图片
    private OnDeleteItemClickListener mOnDeleteItemClickListener;  //删除按钮的点击监听器
    private OnRecyclerViewItemClickListener listener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public ImagePickerRetcamAdapter(Context mContext, List<ImageItem> data, int maxImgCount) {
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        // maxImgCount is assigned first because setImages compares the item count against it.
        setImages(data);
    }

    //设置删除的按钮的点击事件
    public void setOnDeleteItemClickListener(OnDeleteItemClickListener mOnDeleteItemClickListener) {
        this.mOnDeleteItemClickListener = mOnDeleteItemClickListener;
    }

    //重置每个条目上的数据，即selectImages
    public void setImages(List<ImageItem> data) {
        this.mData.clear();
        // The caller's list is added directly after clearing. Passing mData itself would empty it
        // first, but getImages never hands out mData, so its result can be passed back safely.
        this.mData.addAll(data);  //拷贝一个数组list

        //判断是否需要添加第一个图片，如果 当前集合长度小于最大图片数量，那么就额外加一个图片item
        if (getItemCount() < maxImgCount) {
            // Example: with maxImgCount 9 and three images, mData becomes [placeholder, i1, i2,
            // i3] and getItemCount returns 4; nine images leave it at 9 with no placeholder.
            mData.add(0,new ImageItem());
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    //返回已选中的图片集合，即过滤掉第一个添加图片的item
    public List<ImageItem> getImages() {
        // This returns a copy without the placeholder, or a copy of the whole list once the limit is reached.
        if (isAdded) {
            return new ArrayList<>(mData.subList(1, mData.size()));
        } else {
            return new ArrayList<>(mData);
        }
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses a different row layout from the other picker adapters, but it must still contain
        // iv_img and iv_img_delete for the holder to find.
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.list_retcam_item_image, parent, false));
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
         * Adapter position of the bound image, or -1 for the placeholder; it is rewritten on every
         * bind because holders are recycled.
         */
        private int clickPosition;

        SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            iv_img_delete = itemView.findViewById(R.id.iv_img_delete);
        }

        void bind(int position){
            itemView.setOnClickListener(this);
            ImageItem item = mData.get(position);
            // The placeholder only exists at position 0, and only while isAdded is true.
            if (isAdded && position == 0) {
                iv_img_delete.setVisibility(View.GONE);
                iv_img.setImageResource(R.mipmap.picture_default_new_add);
                // The delete button's listener from a previous bind of this recycled holder
                // remains attached, so -1 turns it into a no-op.
                clickPosition=-1;
            } else {
                iv_img_delete.setVisibility(View.VISIBLE);
                try {
                    ConfigManager.getInstance().getImageLoader().loadImage(iv_img, item.path);
                    // Reads clickPosition when tapped, so the reported position always matches the
                    // holder's most recent bind.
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
                // Assigned even when image loading throws, so item clicks still carry the correct
                // position.
                clickPosition=position;
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Image positions are offset by one from getImages indices while the placeholder
                // is shown; for example, adapter position 3 is index 2.
                listener.onItemClick(v, clickPosition);
            }
        }
    }

    //删除按钮的点击监听器
    public interface OnDeleteItemClickListener {
        void onDeleteClick(View view, int position);
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
