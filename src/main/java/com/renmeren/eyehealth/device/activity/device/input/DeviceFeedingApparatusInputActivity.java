/*
 * Records whether the feeding light was used, separately for the right and the left eye, and
 * submits the result as one exam update. Each side has its own RecyclerView, adapter and
 * two-option list built by getFeedingApparatusDataList, and a tap makes one option per side the
 * single selection. saveData fills one dto from both sides before sending it, isDataEmpty blocks
 * submission only when neither side has a selection, and resetView clears both sides. The back key
 * is overridden so the app exits only on a second press within two seconds.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.adapter.FeedingApparatusAdapter;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceFeedLightUpdateDto;

import java.util.ArrayList;
import java.util.List;

public class DeviceFeedingApparatusInputActivity extends BaseActivity {

    /**
     * Right-eye options; the adapter is given this same list object, so the isSelected flags read
     * at save time are those of the rows on screen.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> rightFeedingApparatusDataList = new ArrayList<>();
    private FeedingApparatusAdapter mRightFeedingApparatusAdapter;
    private List<GetEnumResponse.ResultBean.EnumBean> leftFeedingApparatusDataList = new ArrayList<>();
    private FeedingApparatusAdapter mLeftFeedingApparatusAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_feeding_apparatusinput);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_Feeding_Apparatus;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_Feeding_Apparatus;
    }

    @Override
    protected void initView() {
        setRightFeedingApparatusView();
        setLeftFeedingApparatusView();
    }

    private void setRightFeedingApparatusView() {
        RecyclerView right_feeding_apparatus_recyclerView = findViewById(R.id.right_feeding_apparatus_recyclerView);
        right_feeding_apparatus_recyclerView.setNestedScrollingEnabled(false);
        right_feeding_apparatus_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created only once and reused if this runs again.
        if (mRightFeedingApparatusAdapter == null) {
            mRightFeedingApparatusAdapter = new FeedingApparatusAdapter();
        }
        right_feeding_apparatus_recyclerView.setAdapter(mRightFeedingApparatusAdapter);
        // Each side gets fresh option objects, so selecting on one side cannot mark the other
        // side's rows.
        rightFeedingApparatusDataList.addAll(getFeedingApparatusDataList());
        mRightFeedingApparatusAdapter.setNewData(rightFeedingApparatusDataList);
        mRightFeedingApparatusAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setSingleChoose(rightFeedingApparatusDataList, position, mRightFeedingApparatusAdapter);
            }
        });
    }

    private void setLeftFeedingApparatusView() {
        RecyclerView left_feeding_apparatus_recyclerView = findViewById(R.id.left_feeding_apparatus_recyclerView);
        left_feeding_apparatus_recyclerView.setNestedScrollingEnabled(false);
        left_feeding_apparatus_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (mLeftFeedingApparatusAdapter == null) {
            mLeftFeedingApparatusAdapter = new FeedingApparatusAdapter();
        }
        left_feeding_apparatus_recyclerView.setAdapter(mLeftFeedingApparatusAdapter);
        leftFeedingApparatusDataList.addAll(getFeedingApparatusDataList());
        mLeftFeedingApparatusAdapter.setNewData(leftFeedingApparatusDataList);
        mLeftFeedingApparatusAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setSingleChoose(leftFeedingApparatusDataList, position, mLeftFeedingApparatusAdapter);
            }
        });
    }

    /**
     * Builds two new option beans on each call: key "1" for feeding and key "0" for not feeding,
     * labelled from string resources.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getFeedingApparatusDataList() {
        List<GetEnumResponse.ResultBean.EnumBean> data = new ArrayList<>();
        data.add(new GetEnumResponse.ResultBean.EnumBean("1", getString(R.string.feeding_str)));
        data.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.nofeeding_str)));
        return data;
    }

    @Override
    protected void resetView() {
        setClearStatus(rightFeedingApparatusDataList, mRightFeedingApparatusAdapter);
        setClearStatus(leftFeedingApparatusDataList, mLeftFeedingApparatusAdapter);
    }

    @Override
    protected void saveData() {
        DeviceFeedLightUpdateDto updateDto = new DeviceFeedLightUpdateDto();
        saveRightFeedingApparatus(updateDto);
        saveLeftFeedingApparatus(updateDto);
        deviceExamDataUpdate(updateDto);
    }

    @Override
    protected boolean isDataEmpty() {
        // Empty only if both sides lack a selection; one chosen side is enough to allow saving.
        return isListDataEmpty(rightFeedingApparatusDataList) && isListDataEmpty(leftFeedingApparatusDataList);
    }

    /**
     * Returns true for an empty list as well, since the loop then never finds a selected item.
     */
    private boolean isListDataEmpty(List<GetEnumResponse.ResultBean.EnumBean> list) {
        boolean isDataEmpty = true;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                isDataEmpty = false;
                break;
            }
        }
        return isDataEmpty;
    }

    private void saveRightFeedingApparatus(DeviceFeedLightUpdateDto updateDto) {
        for (int i = 0; i < rightFeedingApparatusDataList.size(); i++) {
            // Only a selected key "1" sets the right duration to 3; choosing "0" or nothing leaves
            // the field unset on the dto.
            if (rightFeedingApparatusDataList.get(i).isSelected() && "1".equals(rightFeedingApparatusDataList.get(i).getKey())) {
                updateDto.setFeedDurationR(3);
                break;
            }
        }
    }

    private void saveLeftFeedingApparatus(DeviceFeedLightUpdateDto updateDto) {
        for (int i = 0; i < leftFeedingApparatusDataList.size(); i++) {
            // Same rule for the left eye: a selected "1" gives a duration of 3, and anything else
            // leaves it unset.
            if (leftFeedingApparatusDataList.get(i).isSelected() && "1".equals(leftFeedingApparatusDataList.get(i).getKey())) {
                updateDto.setFeedDurationL(3);
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with mExitTime 0, a press at 10000 ms gives 10000 > 2000, so a hint toast
            // shows and mExitTime becomes 10000; a press at 11500 ms gives 1500, which takes the
            // exit branch.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.show("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
                try {
                    // Exit path: super.onBackPressed runs first, then manger.exit() and finish();
                    // any exception from these is logged rather than thrown.
                    manger.exit();
                    finish();
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Back is handled here without calling super.onKeyDown, so the default back behaviour
            // is not started from this method.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getUploadCount() {
        try {
            // A failed read keeps the previous uploadCount.
            uploadCount = pare.readFeedingApparatusupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writeFeedingApparatusupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Uses the stored device name if it is non-empty, otherwise the built-in default title.
        return "".equals(pare.readFeedingApparatusName()) ? "哺光仪" : pare.readFeedingApparatusName();
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_FeedLight_ExamResult;
    }

}
