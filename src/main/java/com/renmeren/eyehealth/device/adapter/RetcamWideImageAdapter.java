/*
 * Lists labelled image slots in a RecyclerView; each ImageItem carries a label and an optional
 * image path. A slot with a path loads its picture through the image picker library's globally
 * configured ImageLoader and shows a delete button. A slot with no path shows a placeholder and
 * hides the button. Taps on a slot or on its delete button go to caller-set listeners, with the
 * position from the holder's latest bind.
 */
package com.renmeren.eyehealth.device.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lcw.library.imagepicker.manager.ConfigManager;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class RetcamWideImageAdapter extends RecyclerView.Adapter<RetcamWideImageAdapter.SelectedPicViewHolder> {

    /**
     * A private copy filled by setImages and returned as it is by getImages.
     */
    private List<ImageItem> mData;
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
     * Copies the given list, so a null argument throws; the constructor passes imagePaths through
     * here.
     */
    public void setImages(List<ImageItem> imageItemList) {
        mData = new ArrayList<>(imageItemList);
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        return mData;
    }

    public RetcamWideImageAdapter(Context mContext, List<ImageItem> imagePaths) {
        mInflater = LayoutInflater.from(mContext);
        setImages(imagePaths);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.list_item_wide_retcam_image, parent, false));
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
        private TextView wide_retcam_label_text;
        /**
         * Both click paths report this stored position.
         */
        private int clickPosition;

        SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            iv_img_delete = itemView.findViewById(R.id.iv_img_delete);
            wide_retcam_label_text = itemView.findViewById(R.id.wide_retcam_label_text);
        }

        void bind(int position) {
            itemView.setOnClickListener(this);
            ImageItem imagePath = mData.get(position);
            wide_retcam_label_text.setText(imagePath.label);
            // TextUtils.isEmpty treats null and "" alike, so an item with either path is an empty
            // slot with no delete button.
            if (TextUtils.isEmpty(imagePath.path)) {
                iv_img_delete.setVisibility(View.GONE);
            } else {
                iv_img_delete.setVisibility(View.VISIBLE);
            }

            try {
                // Uses the same empty test as above, so the placeholder and the hidden delete
                // button always go together.
                if (TextUtils.isEmpty(imagePath.path)) {
                    iv_img.setImageResource(R.mipmap.placeholder_image);
                } else {
                    // If getting or calling the configured loader throws, the catch below logs the
                    // exception and the image is left as it was.
                    ConfigManager.getInstance().getImageLoader().loadImage(iv_img, imagePath.path);
                }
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
            // The delete listener reads this field at click time, so it reports the position from
            // the latest bind.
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
