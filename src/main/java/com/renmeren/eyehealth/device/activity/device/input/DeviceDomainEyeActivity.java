/*
 * Lets the operator record which eye is dominant by picking one entry from an enum list, then
 * submits it as an exam update. initView loads the DominantEyeType options into a list shared with
 * the adapter. Each tap stores the chosen key in dominantEyeStr and marks that row as the single
 * selection. saveData sends the key, isDataEmpty gates submission on it, and resetView clears both
 * the key and the row marks.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.adapter.DomaineyeTypeAdapter;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceDomainEyeUpdateDto;

import java.util.ArrayList;
import java.util.List;

public class DeviceDomainEyeActivity extends BaseActivity {

    private List<GetEnumResponse.ResultBean.EnumBean> mDomainEyeTypeEnumBeansList = new ArrayList<>();
    private DomaineyeTypeAdapter mDomaineyeTypeAdapter;
    /**
     * Key of the chosen option; empty means nothing has been picked yet.
     */
    private String dominantEyeStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_domaineye);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Must run first: it creates the adapter, so the null check below passes and the list is
        // filled before the adapter is attached.
        getDomainEyeTypeList();
        RecyclerView domaineye_recyclerView = findViewById(R.id.domaineye_recyclerView);
        domaineye_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        domaineye_recyclerView.setNestedScrollingEnabled(false);
        if (mDomaineyeTypeAdapter != null) {
            domaineye_recyclerView.setAdapter(mDomaineyeTypeAdapter);
            mDomaineyeTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the key from the adapter's data, which is the same list object passed
                    // to setNewData, so it matches mDomainEyeTypeEnumBeansList at that position.
                    dominantEyeStr = mDomaineyeTypeAdapter.getData().get(position).getKey();
                    setSingleChoose(mDomainEyeTypeEnumBeansList, position, mDomaineyeTypeAdapter);
                }
            });
        }
    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_Domaineye;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_Domaineye;
    }

    @Override
    protected void resetView() {
        dominantEyeStr = "";
        setClearStatus(mDomainEyeTypeEnumBeansList, mDomaineyeTypeAdapter);
    }

    @Override
    protected void saveData() {
        try {
            DeviceDomainEyeUpdateDto updateDto = new DeviceDomainEyeUpdateDto();
            // With no selection the dto is still sent, just without a dominant eye set.
            if (!TextUtils.isEmpty(dominantEyeStr)) {
                updateDto.setDominantEye(dominantEyeStr);
            }
            deviceExamDataUpdate(updateDto);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isDataEmpty() {
        if (TextUtils.isEmpty(dominantEyeStr))
            return true;
        return false;
    }

    private void getDomainEyeTypeList() {
        // Clearing before adding keeps repeated calls from duplicating the options.
        mDomainEyeTypeEnumBeansList.clear();
        mDomainEyeTypeEnumBeansList.addAll(getEnumBeans("DominantEyeType"));
        if (mDomaineyeTypeAdapter == null) {
            mDomaineyeTypeAdapter = new DomaineyeTypeAdapter();
        }
        mDomaineyeTypeAdapter.setNewData(mDomainEyeTypeEnumBeansList);
        mDomaineyeTypeAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getUploadCount() {
        try {
            uploadCount = pare.readdomaineyeupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writedomaineyeupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Uses the stored device name, falling back to a fixed default when that name is an empty
        // string.
        return "".equals(pare.readDominantEyeName()) ? "主导眼" : pare.readDominantEyeName();
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_DominantEye_ExamResult;
    }

}
