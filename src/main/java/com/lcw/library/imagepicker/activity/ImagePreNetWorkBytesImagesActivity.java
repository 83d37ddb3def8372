/*
 * Shows a swipeable, full-screen preview of images held as byte arrays, taking the list from the
 * DataNetWorkByteImageUtil singleton rather than from the intent. The intent carries only the
 * starting page and whether the bottom bar and commit button appear. getData hands the shared list
 * to ImagePreViewNetWorkByteImagesAdapter and jumps to the requested page. The title shows
 * "current/total" and is kept current by a page listener. The commit button only reports RESULT_OK
 * with an empty intent, so the caller learns nothing beyond the confirmation itself.
 */
package com.lcw.library.imagepicker.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lcw.library.imagepicker.R;
import com.lcw.library.imagepicker.adapter.ImagePreViewNetWorkByteImagesAdapter;
import com.lcw.library.imagepicker.utils.DataNetWorkByteImageUtil;
import com.lcw.library.imagepicker.view.HackyViewPager;

import java.util.List;

/**
 * 图片预览界面
 */

public class ImagePreNetWorkBytesImagesActivity extends BaseActivity {
    public static final String IMAGE_POSITION = "imagePosition";
    public static final String ISCHOOSEVISIBLE = "isChooseVisible";

    private TextView mTvTitle;
    private TextView mTvCommit;
    private HackyViewPager mViewPager;
    private List<byte[]> mMediaFileList;



    @Override
    protected int bindLayout() {
        return R.layout.activity_pre_image;
    }

    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.tv_actionBar_title);
        mTvCommit = findViewById(R.id.tv_actionBar_commit);

        ImageView imgPlay = findViewById(R.id.iv_main_play);
        mViewPager = findViewById(R.id.vp_main_preImage);
        LinearLayout llPreSelect = findViewById(R.id.ll_pre_select);
        ImageView ivCheck = findViewById(R.id.iv_item_check);
        RelativeLayout rlBottom = findViewById(R.id.rl_main_bottom);
        // A missing extra counts as true, so the bottom bar and commit button are shown unless the
        // caller passes false.
        boolean isChooseVisible = getIntent().getBooleanExtra(ISCHOOSEVISIBLE, true);
        if (isChooseVisible){
            rlBottom.setVisibility(View.VISIBLE);
            mTvCommit.setVisibility(View.VISIBLE);
        }else {
            rlBottom.setVisibility(View.GONE);
            mTvCommit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_actionBar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based while the title is one-based, so position 2 in a five-image
                // list reads "3/5".
                mTvTitle.setText(String.format("%d/%d", (position + 1), mMediaFileList.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result intent has no extras; the caller receives only the RESULT_OK code.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

    }

    @Override
    protected void getData() {
        // The activity shares the singleton's list instance, so whatever was stored there with
        // setMediaData before launch is what gets paged.
        mMediaFileList = DataNetWorkByteImageUtil.getInstance().getMediaData();
        // An out-of-range position is not checked here; 0 is used when the extra is absent.
        int position = getIntent().getIntExtra(IMAGE_POSITION, 0);
        // The title is set directly because the page listener only fires when the page changes,
        // not for the page first shown.
        mTvTitle.setText(String.format("%d/%d", (position + 1), mMediaFileList.size()));
        ImagePreViewNetWorkByteImagesAdapter adapter = new ImagePreViewNetWorkByteImagesAdapter(this, mMediaFileList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(position);
    }


}
