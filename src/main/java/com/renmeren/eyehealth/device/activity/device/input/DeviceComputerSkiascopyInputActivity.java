/*
 * Supplies the skiascopy variant of computer optometry to the shared input activity. It reuses the
 * layout of the mydriasis screen but reports its own device and examination codes, title and
 * result topic. Its upload counter is kept through its own pare read and write methods.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;

import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;

public class DeviceComputerSkiascopyInputActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content is set ahead of super.onCreate so the inflated views already exist when the base
        // class initialises.
        setContentView(R.layout.device_activity_computeroptometry_input);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_ComputerOptometrySkiascopy_input;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_ComputerOptometrySkiascopy;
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
            uploadCount = pare.readcomputeroptometryskiascopycount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writecomputeroptometryskiascopycount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        return "电脑验光（检影）";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_ComputerOptometrySkiascopy_ExamResult;
    }
}
