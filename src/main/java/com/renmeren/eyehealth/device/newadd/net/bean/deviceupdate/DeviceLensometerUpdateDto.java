/*
 * Carries seven text values, three R-prefixed, three L-prefixed and one unpaired PD, through
 * get/set pairs that store and return each value unchanged.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

public class DeviceLensometerUpdateDto extends DeviceUpdateBase {
    private String RSPH;
    private String RCYL;
    private String RAXS;

    private String LSPH;
    private String LCYL;
    private String LAXS;

    /**
     * PD has no R or L counterpart, so each record holds a single value for it.
     */
    private String PD;

    public String getRSPH() {
        return RSPH;
    }

    public void setRSPH(String RSPH) {
        this.RSPH = RSPH;
    }

    public String getRCYL() {
        return RCYL;
    }

    public void setRCYL(String RCYL) {
        this.RCYL = RCYL;
    }

    public String getRAXS() {
        return RAXS;
    }

    public void setRAXS(String RAXS) {
        this.RAXS = RAXS;
    }

    public String getLSPH() {
        return LSPH;
    }

    public void setLSPH(String LSPH) {
        this.LSPH = LSPH;
    }

    public String getLCYL() {
        return LCYL;
    }

    public void setLCYL(String LCYL) {
        this.LCYL = LCYL;
    }

    public String getLAXS() {
        return LAXS;
    }

    public void setLAXS(String LAXS) {
        this.LAXS = LAXS;
    }

    public String getPD() {
        return PD;
    }

    /**
     * Stores the argument as given; null and malformed text are not rejected.
     */
    public void setPD(String PD) {
        this.PD = PD;
    }
}
