/*
 * Shows images held as raw byte arrays, each row with a delete icon, and passes taps on a row or
 * on its icon to listeners the owner registers. setImages replaces the adapter's list with a copy
 * of the caller's list and redraws every row. Each view holder remembers the position it was last
 * bound to and reports that position to both listeners.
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

public class CornealtopographyNetWorkImagePickerAdapter extends RecyclerView.Adapter<CornealtopographyNetWorkImagePickerAdapter.SelectedPicViewHolder> {

    /**
     * The adapter's own list, replaced as a whole by setImages. Its order fixes the row positions.
     */
    private List<byte[]> mData;
    private LayoutInflater mInflater;
    private OnRecyclerViewItemClickListener listener;
    private OnDeleteItemClickListener mOnDeleteItemClickListener;
    private Context mContext;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnDeleteItemClickListener {
        void onDeleteClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnDeleteItemClickListener(OnDeleteItemClickListener onDeleteItemClickListener) {
        this.mOnDeleteItemClickListener = onDeleteItemClickListener;
    }

    public void setImages(List<byte[]> images) {
        // The copy cuts the adapter off from the caller's list, so later changes to that list show
        // only after another setImages call. A null argument throws here.
        mData = new ArrayList<>(images);
        notifyDataSetChanged();
    }

    public List<byte[]> getImages() {
        // Returns the internal copy, not the list that was passed in.
        return mData;
    }

    public CornealtopographyNetWorkImagePickerAdapter(Context mContext, List<byte[]> images, int maxImgCount) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        setImages(images);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(
                mInflater.inflate(R.layout.list_cornealtopography_net_work_item_image, parent, false));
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
         * The position from the last bind. Both the row listener and the delete listener report
         * this value.
         */
        private int clickPosition;

        SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            iv_img_delete = itemView.findViewById(R.id.iv_img_delete);

        }

        void bind(int position) {
            // This is set again on every bind, which is harmless because a view keeps only one
            // click listener.
            itemView.setOnClickListener(this);
            byte[] bytes = mData.get(position);
            iv_img_delete.setVisibility(View.VISIBLE);

            try {
                // skipMemoryCache(true) keeps the decoded bitmap out of Glide's memory cache, so
                // each bind decodes the bytes again.
                Glide.with(mContext)
                        .load(bytes)
                        .skipMemoryCache(true)
                        .into(iv_img);

                iv_img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete callback only fires when a delete listener has been set.
                        if (null != mOnDeleteItemClickListener && clickPosition != -1) {
                            mOnDeleteItemClickListener.onDeleteClick(v, clickPosition);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This is assigned after the delete listener is created, but the listener reads the
            // field only when tapped, so it still sees this position.
            clickPosition = position;


        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }


}
