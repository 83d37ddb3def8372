/*
 * Carries thirteen text values through get/set pairs that store and return each value unchanged:
 * six R-prefixed and six L-prefixed in the same order, plus one unpaired PD. Its RSPH, RCYL, RAXS,
 * their L counterparts and PD match DeviceLensometerUpdateDto. It adds the pairs RADD/LADD, RX/LX
 * and RY/LY.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

public class DeviceOptometryUniUpdateDto extends DeviceUpdateBase {
    /**
     * Every field is a String defaulting to null. No parsing or range checks happen here, so
     * callers must handle null and malformed text.
     */
    private String RSPH;
    private String RCYL;
    private String RAXS;
    private String RADD;
    private String RX;
    private String RY;

    private String LSPH;
    private String LCYL;
    private String LAXS;
    private String LADD;
    private String LX;
    private String LY;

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

    public String getRADD() {
        return RADD;
    }

    public void setRADD(String RADD) {
        this.RADD = RADD;
    }

    /**
     * RX and RY are stored as text like the rest, so no sign or numeric range is enforced.
     */
    public String getRX() {
        return RX;
    }

    public void setRX(String RX) {
        this.RX = RX;
    }

    public String getRY() {
        return RY;
    }

    public void setRY(String RY) {
        this.RY = RY;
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

    public String getLADD() {
        return LADD;
    }

    public void setLADD(String LADD) {
        this.LADD = LADD;
    }

    public String getLX() {
        return LX;
    }

    public void setLX(String LX) {
        this.LX = LX;
    }

    public String getLY() {
        return LY;
    }

    public void setLY(String LY) {
        this.LY = LY;
    }

    public String getPD() {
        return PD;
    }

    /**
     * Overwrites PD unconditionally; the last call wins, null included.
     */
    public void setPD(String PD) {
        this.PD = PD;
    }
}
