/*
 * Configures the shared base screen for computer optometry. It supplies the layout and title,
 * reads the device type from pare, and hands back the base class's own examinationType and
 * currentTopic fields. Its upload counter is loaded from and saved back through a pair of pare
 * read and write methods.
 */
package com.renmeren.eyehealth.device.activity.device.boothble;

import android.os.Bundle;
import android.view.WindowManager;

import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.BaseActivity;

public class DeviceComputerOptometryMyKidActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.device_activity_computeroptometry);
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden when the window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected String getWriteDeviceType() {
        return pare.readdeviceType();
    }

    @Override
    protected String getExaminationType() {
        return examinationType;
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
            // returned unchanged.
            uploadCount = pare.readcomputeroptomrtrymykidupcount();
        }catch (Exception e){
            e.printStackTrace();
        }

        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try{
            // A failed write is only logged, so the stored count can lag behind uploadCount.
            pare.writecomputeroptomrtrymykidupcount(uploadCount);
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
