/*
 * Adds one free-text oculopathy description to the DeviceUpdateBase fields; the value is stored
 * unchanged and stays null until set.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

public class DeviceOtherOculopathyUpdateDto extends DeviceUpdateBase {

    private String OculopathyDescription;

    public String getOculopathyDescription() {
        return this.OculopathyDescription;
    }

    public void setOculopathyDescription(String value) {
        this.OculopathyDescription = value;
    }

}
