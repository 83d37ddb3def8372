/*
 * Records a read-write analysis on top of the DeviceUpdateBase fields: pen-holding posture and
 * read-write speed as strings, plus four yes/no writing-posture flags.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

public class DeviceReadWriteAnalyzerUpdateDto extends DeviceUpdateBase {

    private String PenHoldingPosture;

    public String getPenHoldingPosture() {
        return this.PenHoldingPosture;
    }

    public void setPenHoldingPosture(String value) {
        this.PenHoldingPosture = value;
    }


    /**
     * The flags use the Boolean wrapper, so each may be null when not recorded. Unboxing a null
     * getter result into a boolean throws NullPointerException.
     */
    private Boolean IsWritePostureTooClose;

    /**
     * The getter drops the Is prefix of the field name, so getWritePostureTooClose reads
     * IsWritePostureTooClose.
     */
    public Boolean getWritePostureTooClose() {
        return this.IsWritePostureTooClose;
    }

    public void setWritePostureTooClose(Boolean value) {
        this.IsWritePostureTooClose = value;
    }

    private Boolean IsWritePostureCrookedHead;

    public Boolean getWritePostureCrookedHead() {
        return this.IsWritePostureCrookedHead;
    }

    public void setWritePostureCrookedHead(Boolean value) {
        this.IsWritePostureCrookedHead = value;
    }

    private Boolean IsWritePostureCrookedBody;

    public Boolean getWritePostureCrookedBody() {
        return this.IsWritePostureCrookedBody;
    }

    public void setWritePostureCrookedBody(Boolean value) {
        this.IsWritePostureCrookedBody = value;
    }

    /**
     * Each flag is set independently of the other three, and the class does not check them against
     * one another, so Normal and a fault flag can both be true.
     */
    private Boolean IsWritePostureNormal;

    public Boolean getWritePostureNormal() {
        return this.IsWritePostureNormal;
    }

    public void setWritePostureNormal(Boolean value) {
        this.IsWritePostureNormal = value;
    }


    private String ReadWriteSpeed;

    public String getReadWriteSpeed() {
        return this.ReadWriteSpeed;
    }

    public void setReadWriteSpeed(String value) {
        this.ReadWriteSpeed = value;
    }

}
