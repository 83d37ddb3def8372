/*
 * Shows a single remark text box as a device-input screen on the shared base activity. Upload
 * count, title and topic come through the same hooks as the other input screens. isDataEmpty looks
 * only at the trimmed remark text, and resetView changes nothing. saveData passes a fresh
 * DeviceUpdateBase, with no fields set in this class, to deviceExamDataUpdate.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceUpdateBase;

// 辅助记录备注
public class DeviceOtherRemarkActivity extends BaseActivity {

    /**
     * The layout is set before super.onCreate, so its views exist while the base class's onCreate
     * runs.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_otherremark);

        super.onCreate(savedInstanceState);
    }

    @Override protected String getWriteDeviceType() {
        return Consts.DeviceNo_OtherRemark;
    }

    @Override protected String getExaminationType() {
        return Consts.DeviceNo_OtherRemark;
    }

    @Override public void initView() {
        // ed_input_remark is not declared in this class, so it is inherited; isDataEmpty reads it.
        ed_input_remark = (EditText) findViewById(R.id.ed_input_otherremark);
    }

    @Override protected int getUploadCount() {
        try {
            uploadCount = pare.readremarkupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override protected void saveUploadCount() {
        try {
            pare.writeremarkupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override protected String getStringTitle() {
        return !"".equals(pare.readOtherRemarkName()) ? pare.readOtherRemarkName() : "备注";
    }

    @Override protected String getCurrentTopic() {
        return Topic.Device_OtherRemark_ExamResult;
    }

    @Override protected void resetView() {
    }

    /**
     * OutOfMemoryError is not an Exception, so it has its own catch, which shows the
     * storage-failed toast.
     */
    @Override protected void saveData() {
        try {
            DeviceUpdateBase deviceUpdateBase = new DeviceUpdateBase();

            deviceExamDataUpdate(deviceUpdateBase);
        } catch (OutOfMemoryError e) {
            ToastUtils.show("存储失败,内存不足");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override protected boolean isDataEmpty() {
        // Whitespace-only text counts as empty, e.g. '   ' returns true.
        String remark = ed_input_remark.getText().toString().trim().trim();
        if (TextUtils.isEmpty(remark)) return true;
        return false;
    }
}
