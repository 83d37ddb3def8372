package com.lcw.library.imagepicker.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lcw.library.imagepicker.R;
import com.lcw.library.imagepicker.data.MediaFile;
import com.lcw.library.imagepicker.manager.ConfigManager;
import com.lcw.library.imagepicker.utils.DataUtil;
import com.lcw.library.imagepicker.view.HackyViewPager;
import com.lcw.library.imagepicker.view.PinchImageView;

import java.util.LinkedList;
import java.util.List;

/**
 * Replacement for the ImagePicker library's ImagePreActivity: only what this app calls.
 * Full-screen pager over the files the caller put in DataUtil, starting at extra "imagePosition";
 * extra "isChooseVisible" (default true) shows the bottom bar and the commit button.
 */
public class ImagePreActivity extends BaseActivity {

    private static final String TAG = "ImagePreActivity";
    public static final String IMAGE_POSITION = "imagePosition";
    public static final String ISCHOOSEVISIBLE = "isChooseVisible";

    private TextView mTvTitle;
    private TextView mTvCommit;
    private HackyViewPager mViewPager;
    private List<MediaFile> mMediaFileList;

    @Override
    protected int bindLayout() {
        return R.layout.activity_pre_image;
    }

    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.tv_actionBar_title);
        mTvCommit = findViewById(R.id.tv_actionBar_commit);
        mViewPager = findViewById(R.id.vp_main_preImage);
        // The bottom bar is only shown or hidden here; unlike the library, it holds no check mark
        // that toggles the current file.
        RelativeLayout rlBottom = findViewById(R.id.rl_main_bottom);
        boolean isChooseVisible = getIntent().getBooleanExtra(ISCHOOSEVISIBLE, true);
        rlBottom.setVisibility(isChooseVisible ? View.VISIBLE : View.GONE);
        mTvCommit.setVisibility(isChooseVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_actionBar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }

    @Override
    protected void getData() {
        mMediaFileList = DataUtil.getInstance().getMediaData();
        int position = getIntent().getIntExtra(IMAGE_POSITION, 0);
        showTitle(position);
        mViewPager.setAdapter(new ImagePreViewAdapter(this, mMediaFileList));
        mViewPager.setCurrentItem(position);
    }

    private void showTitle(int position) {
        int count = mMediaFileList == null ? 0 : mMediaFileList.size();
        mTvTitle.setText(String.format("%d/%d", position + 1, count));
    }

    /** One zoomable page per file; page views are reused. */
    private static class ImagePreViewAdapter extends PagerAdapter {

        private final Context mContext;
        private final List<MediaFile> mList;
        private final LinkedList<PinchImageView> viewCache = new LinkedList<>();

        ImagePreViewAdapter(Context context, List<MediaFile> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PinchImageView imageView;
            if (viewCache.size() > 0) {
                imageView = viewCache.remove();
                imageView.reset();
            } else {
                imageView = new PinchImageView(mContext);
            }
            try {
                ConfigManager.getInstance().getImageLoader().loadPreImage(imageView, mList.get(position).getPath());
            } catch (Exception e) {
                Log.e(TAG, "load preview failed: " + e.getMessage());
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            PinchImageView imageView = (PinchImageView) object;
            container.removeView(imageView);
            viewCache.add(imageView);
        }
    }
}
