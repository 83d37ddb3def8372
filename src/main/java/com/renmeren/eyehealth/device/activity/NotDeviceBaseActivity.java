/*
 * Base screen for pages that do not talk to a measuring device: initView hides the scan view when
 * present and makes the back view close the page, and the upload, save and reset hooks are stubbed
 * with empty bodies, zero or null results. Subclasses call super.initView() to keep this wiring.
 */
package com.renmeren.eyehealth.device.activity;

import android.view.KeyEvent;
import android.view.View;

import com.renmeren.eyehealth.device.newadd.BaseActivity;

public class NotDeviceBaseActivity extends BaseActivity {
    @Override
    protected void initView() {
        if(tv_scan!=null){
            tv_scan.setVisibility(View.INVISIBLE);
        }
        if(tv_back!=null){
            tv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    @Override
    protected String getWriteDeviceType() {
        // Device type comes from the value already stored through pare, not from a constant.
        return pare.readdeviceType();
    }

    @Override
    protected String getExaminationType() {
        return examinationType;
    }
    @Override
    protected int getUploadCount() {
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page directly and is not passed on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void saveUploadCount() {

    }


    @Override
    protected boolean isDataEmpty() {
        return false;
    }

    @Override
    protected void saveData() {

    }

    @Override
    protected void resetView() {

    }

    @Override
    protected String getStringTitle() {
        return null;
    }

    @Override
    protected String getCurrentTopic() {
        return null;
    }
}
