/*
 * Captures one typed value for the fused cross-cylinder test and submits it as the dto's adjust
 * data. initView binds the EditText and attaches a MyWatcher. saveData sends the text as typed,
 * isDataEmpty rejects blank or sign-only input, and resetView empties the field and puts focus
 * back on it.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceFusedCrossCylinderUpdateDto;
import com.renmeren.eyehealth.device.utils.MyWatcher;

public class DeviceFusedOcussActivity extends BaseActivity {
    /**
     * Single input field, set in initView, so the other methods need initView to have run first.
     */
    private EditText ed_fused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_fused);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_FusedCrossCylinder;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_FusedCrossCylinder;
    }

    @Override
    public void initView() {
        ed_fused = (EditText) findViewById(R.id.ed_input_fused);
        //输入框格式限制
        ed_fused.addTextChangedListener(new MyWatcher(3, 2));
    }

    @Override
    protected void saveData() {
        try {
            String adjustData = ed_fused.getText().toString();
            DeviceFusedCrossCylinderUpdateDto updateDto = new DeviceFusedCrossCylinderUpdateDto();
            // The raw text is sent without parsing or trimming.
            updateDto.setAdjustData(adjustData);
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
        String trim = ed_fused.getText().toString();
        // A lone minus sign counts as empty, so a negative number started without digits is not
        // submitted.
        return trim.isEmpty() || "-".equals(trim);
    }

    @Override
    protected void resetView() {
        ed_fused.setText("");
        //重置后保持输入框焦点
        ed_fused.setFocusable(true);
        ed_fused.setFocusableInTouchMode(true);
        ed_fused.requestFocus();
    }

    @Override
    protected int getUploadCount() {
        try {
            // If the read fails, uploadCount keeps its previous value.
            uploadCount = pare.readfocuedupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writefocuedupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Falls back to a fixed default when the stored name is an empty string.
        return "".equals(pare.readFusedCrossCylinderName()) ? "调节反应" : pare.readFusedCrossCylinderName();
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_FusedCrossCylinder_ExamResult;
    }

}
