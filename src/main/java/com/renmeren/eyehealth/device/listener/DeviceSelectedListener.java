package com.renmeren.eyehealth.device.listener;

import android.view.View;

import com.renmeren.eyehealth.device.newadd.net.bean.ExaminationBean;

/**
 * A tile of the main menu was tapped.
 */
public interface DeviceSelectedListener {
    /**
     * view is the tile that was tapped, passed along with its bean.
     */
    void onDeviceSelected(View view, ExaminationBean bean);
}
