/*
 * Adds a value and a result for each of the R, L and U prefixes to the DeviceUpdateBase fields.
 * All six are strings that stay null until set.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

public class DeviceSensitivityUpdateDto extends DeviceUpdateBase {

    /**
     * 数值
     */
    private String RSensitivity;

    public String getRSensitivity() {
        return RSensitivity;
    }

    /**
     * The parameter shares the field's name, so the this. prefix is what makes the assignment
     * reach the field. Without it the parameter would be assigned to itself and the field would
     * stay unchanged.
     */
    public void setRSensitivity(String RSensitivity) {
        this.RSensitivity = RSensitivity;
    }

    /**
     * 结果
     */
    private String RResult;

    public String getRResult() {
        return RResult;
    }

    public void setRResult(String RResult) {
        this.RResult = RResult;
    }

    /**
     * The L and U pairs follow the same value-then-result layout as the R pair above.
     */
    private String LSensitivity;

    public String getLSensitivity() {
        return LSensitivity;
    }

    public void setLSensitivity(String LSensitivity) {
        this.LSensitivity = LSensitivity;
    }

    private String LResult;

    public String getLResult() {
        return LResult;
    }

    public void setLResult(String LResult) {
        this.LResult = LResult;
    }

    private String USensitivity;

    public String getUSensitivity() {
        return USensitivity;
    }

    public void setUSensitivity(String USensitivity) {
        this.USensitivity = USensitivity;
    }

    private String UResult;

    public String getUResult() {
        return UResult;
    }

    public void setUResult(String UResult) {
        this.UResult = UResult;
    }

}
