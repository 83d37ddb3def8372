/*
 * Pages byte-array images into a ViewPager, each page a PinchImageView filled by the image loader
 * registered in ConfigManager. Views removed in destroyItem go into a cache and instantiateItem
 * reuses them after reset(), so swiping does not keep creating new views.
 */
package com.lcw.library.imagepicker.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lcw.library.imagepicker.manager.ConfigManager;
import com.lcw.library.imagepicker.view.PinchImageView;

import java.util.LinkedList;
import java.util.List;

/**
 * 图片预览界面适配器
 */
public class ImagePreViewNetWorkByteImagesAdapter extends PagerAdapter {

    private Context mContext;
    private List<byte[]> mMediaFileList;
    /**
     * Detached page views waiting for reuse; a view leaves this list when a new page needs one.
     */
    private LinkedList<PinchImageView> viewCache = new LinkedList<>();

    public ImagePreViewNetWorkByteImagesAdapter(Context context, List<byte[]> list) {
        this.mContext = context;
        this.mMediaFileList = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the pager shows no pages instead of throwing.
        return mMediaFileList == null ? 0 : mMediaFileList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PinchImageView pinchImageView;
        if (viewCache.size() > 0) {
            pinchImageView = viewCache.remove();
            // reset() clears the zoom and pan left over from the page this view showed before.
            pinchImageView.reset();
        } else {
            pinchImageView = new PinchImageView(mContext);
        }

        try {
            ConfigManager.getInstance()
                    .getImageLoader().loadPreImage(pinchImageView, mMediaFileList.get(position));
        } catch (Exception e) {
            // A failed load is only logged; the view is still added, so that page shows up blank.
            e.printStackTrace();
        }
        container.addView(pinchImageView);
        return pinchImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PinchImageView imageView = (PinchImageView) object;
        container.removeView(imageView);
        // The view is kept for reuse instead of being dropped.
        viewCache.add(imageView);
    }
}
