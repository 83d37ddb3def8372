/*
 * Configures the shared input activity for the mydriasis computer-optometry screen. Each override
 * hands the base class one fixed value: the layout, the device and examination codes, the title or
 * the result topic. The upload counter is read from and written back to storage through pare, so
 * it carries over between launches.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;

import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;

public class DeviceComputerMydriasisInputActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so any view lookups made while the base
        // class is created find these views.
        setContentView(R.layout.device_activity_computeroptometry_input);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_ComputerOptometryMydriasis_input;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_ComputerOptometryMydriasis;
    }

    @Override
    protected void resetView() {

    }

    @Override
    protected void saveData() {

    }

    @Override
    protected boolean isDataEmpty() {
        return false;
    }

    @Override
    protected int getUploadCount() {
        try {
            uploadCount = pare.readcomputeroptometrymydriasiscount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writecomputeroptometrymydriasiscount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        return "电脑验光";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_ComputerOptometryMydriasis_ExamResult;
    }

}
