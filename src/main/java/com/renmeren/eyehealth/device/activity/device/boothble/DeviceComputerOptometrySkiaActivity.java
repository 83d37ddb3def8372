/*
 * Configures the shared base screen for computer optometry with skiascopy. It reports the fixed
 * skiascopy device number as both the device type and the examination type, and hands back the
 * base class's currentTopic. Its upload counter is loaded from and saved back through pare's
 * skiascopy count methods.
 */
package com.renmeren.eyehealth.device.activity.device.boothble;

import android.os.Bundle;
import android.view.WindowManager;

import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.BaseActivity;

public class DeviceComputerOptometrySkiaActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.device_activity_computeroptometry);
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected String getWriteDeviceType() {
        // Unlike the screen that reads its device type from pare, this one returns a constant.
        return Consts.DeviceNo_ComputerOptometrySkiascopy;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_ComputerOptometrySkiascopy;

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void saveData() {

    }

    @Override
    protected boolean isDataEmpty() {
        return false;
    }

    @Override
    protected void resetView() {

    }

    @Override
    protected int getUploadCount() {
        try{
            // If the read throws, the exception is logged and the uploadCount already held is
            // returned.
            uploadCount = pare.readcomputeroptometryskiascopycount();
        }catch (Exception e){
            e.printStackTrace();
        }

        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try{
            // A failed write is only logged, so the stored count can lag behind uploadCount.
            pare.writecomputeroptometryskiascopycount(uploadCount);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected String getCurrentTopic() {
        return currentTopic;
    }

    @Override
    protected String getStringTitle() {
        return "电脑验光";
    }
}
