/*
 * Holds one colour-sense result as a String; the setter stores any text, so nothing here turns
 * true, false or 1 into a boolean.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

// 色觉检查
public class DeviceColourSenseUpdateDto extends DeviceUpdateBase {

    // 色觉结果，1-True：正常，false：异常
    public String getColourSenseState() {
        return ColourSenseState;
    }

    public void setColourSenseState(String colourSenseState) {
        ColourSenseState = colourSenseState;
    }

    private String ColourSenseState;

}
