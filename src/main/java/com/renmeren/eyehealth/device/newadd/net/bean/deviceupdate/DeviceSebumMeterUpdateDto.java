/*
 * Adds three sebum readings plus waistline and hipline measurements to the DeviceUpdateBase
 * fields. All of them are kept as unparsed strings that stay null until set.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

public class DeviceSebumMeterUpdateDto extends DeviceUpdateBase {

    /**
     * The three readings are separate fields with no array behind them, so each is reached only
     * through its own accessor pair.
     */
    private String SebumData1;

    public String getSebumData1() {
        return this.SebumData1;
    }

    public void setSebumData1(String value) {
        this.SebumData1 = value;
    }

    private String SebumData2;

    public String getSebumData2() {
        return this.SebumData2;
    }

    public void setSebumData2(String value) {
        this.SebumData2 = value;
    }

    private String SebumData3;

    public String getSebumData3() {
        return this.SebumData3;
    }

    public void setSebumData3(String value) {
        this.SebumData3 = value;
    }

    /**
     * The measurement is text, not a number, so its units and format are whatever the setter
     * received.
     */
    private String Waistline;

    public String getWaistline() {
        return this.Waistline;
    }

    public void setWaistline(String value) {
        this.Waistline = value;
    }

    private String Hipline;

    public String getHipline() {
        return this.Hipline;
    }

    public void setHipline(String value) {
        this.Hipline = value;
    }

}
