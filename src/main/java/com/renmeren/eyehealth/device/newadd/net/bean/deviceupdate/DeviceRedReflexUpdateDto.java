/*
 * Adds a right-eye and a left-eye integer result to the DeviceUpdateBase fields.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

/// <summary>
/// 双眼红光反射
/// </summary>
public class DeviceRedReflexUpdateDto extends DeviceUpdateBase {

    /**
     * A primitive int defaults to 0, so an unset result cannot be told apart from a stored 0.
     */
    private int ResultDataR;

    public int getResultDataR() {
        return this.ResultDataR;
    }

    public void setResultDataR(int value) {
        this.ResultDataR = value;
    }

    private int ResultDataL;

    public int getResultDataL() {
        return this.ResultDataL;
    }

    public void setResultDataL(int value) {
        this.ResultDataL = value;
    }

}
