/*
 * Adds a Phorometer reading and its PhorometerState to the DeviceUpdateBase fields as two
 * independent strings.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

public class DevicePhorometerUpdateDto extends DeviceUpdateBase {

    private String Phorometer;

    public String getPhorometer() {
        return this.Phorometer;
    }

    public void setPhorometer(String value) {
        this.Phorometer = value;
    }

    /**
     * The state is not checked against Phorometer, so either one may be null while the other is
     * set.
     */
    private String PhorometerState;

    public String getPhorometerState() {
        return this.PhorometerState;
    }

    public void setPhorometerState(String value) {
        this.PhorometerState = value;
    }

}
