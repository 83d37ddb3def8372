/*
 * Carries one String, AdjustData, through a getter and setter, alongside whatever DeviceUpdateBase
 * supplies.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

public class DeviceFusedCrossCylinderUpdateDto extends DeviceUpdateBase {

    private String  AdjustData;

    public String getAdjustData() {
        return AdjustData;
    }

    public void setAdjustData(String adjustData) {
        AdjustData = adjustData;
    }
}
