/*
 * Holds the same two fields as DeviceSterosisDataUpdateDto, a text result and an int state, so
 * under Gson's default naming both classes write and accept the same two keys beside those of
 * DeviceUpdateBase.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

public class DeviceSterosisUpdateDto extends DeviceUpdateBase {

    /// <summary>
    /// 立体视检查结果
    /// </summary>
    private String  Stereopsis;
    /// <summary>
    /// 立体视是否存在异常
    /// </summary>
    private int  StereopsisState;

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
