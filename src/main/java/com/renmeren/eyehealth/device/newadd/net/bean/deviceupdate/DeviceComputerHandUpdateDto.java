/*
 * Holds handheld refraction readings as fifteen strings: seven with an R prefix, the same seven
 * with an L prefix, and PD. Each accessor pair stores and returns its value untouched, so signs,
 * decimals and units are whatever the caller put in, and nothing is validated or converted.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

// 手持验光数据
public class DeviceComputerHandUpdateDto extends DeviceUpdateBase {

    /**
     * Getters such as getRSPH keep two leading capitals, so the JavaBeans property names equal the
     * field names; getPD likewise yields PD.
     */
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

    /**
     * Flat and steep readings come in pairs (RKFlat with RAFlat, RKSteep with RASteep); each has
     * its own setter, so updating one leaves its partner as it was.
     */
    public String getRKFlat() {
        return RKFlat;
    }

    public void setRKFlat(String RKFlat) {
        this.RKFlat = RKFlat;
    }

    public String getRAFlat() {
        return RAFlat;
    }

    public void setRAFlat(String RAFlat) {
        this.RAFlat = RAFlat;
    }

    public String getRKSteep() {
        return RKSteep;
    }

    public void setRKSteep(String RKSteep) {
        this.RKSteep = RKSteep;
    }

    public String getRASteep() {
        return RASteep;
    }

    public void setRASteep(String RASteep) {
        this.RASteep = RASteep;
    }

    /**
     * The L accessors repeat the R ones in the same order, so both prefixes carry the same seven
     * fields.
     */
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

    public String getLKFlat() {
        return LKFlat;
    }

    public void setLKFlat(String LKFlat) {
        this.LKFlat = LKFlat;
    }

    public String getLAFlat() {
        return LAFlat;
    }

    public void setLAFlat(String LAFlat) {
        this.LAFlat = LAFlat;
    }

    public String getLKSteep() {
        return LKSteep;
    }

    public void setLKSteep(String LKSteep) {
        this.LKSteep = LKSteep;
    }

    public String getLASteep() {
        return LASteep;
    }

    public void setLASteep(String LASteep) {
        this.LASteep = LASteep;
    }

    public String getPD() {
        return PD;
    }

    public void setPD(String PD) {
        this.PD = PD;
    }
    /**
     * Every field starts null, and a reading that is never set stays null rather than becoming
     * empty.
     */
    private String RSPH;
    private String RCYL;
    private String RAXS;
    private String RKFlat;
    private String RAFlat;
    private String RKSteep;
    private String RASteep;
    private String LSPH;
    private String LCYL;
    private String LAXS;
    private String LKFlat;
    private String LAFlat;
    private String LKSteep;
    private String LASteep;
    private String PD;

}
