/*
 * Carries a stereopsis result as text and its state as an int on top of DeviceUpdateBase. With
 * Gson's default naming the keys are "Stereopsis" and "StereopsisState", and a missing state reads
 * as 0.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

public class DeviceSterosisDataUpdateDto extends DeviceUpdateBase {

    /// <summary>
    /// 立体视检查结果
    /// </summary>
    private String Stereopsis;

    /// <summary>
    /// 立体视是否存在异常
    /// </summary>
    private int StereopsisState;

    public String getStereopsis() {
        return Stereopsis;
    }

    public void setStereopsis(String stereopsis) {
        Stereopsis = stereopsis;
    }

    public int getStereopsisState() {
        return StereopsisState;
    }

    public void setStereopsisState(int stereopsisState) {
        StereopsisState = stereopsisState;
    }
}
