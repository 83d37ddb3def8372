/*
 * Carries ten text values, five R-prefixed and five L-prefixed in the same order, through get/set
 * pairs that store and return each value unchanged.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

public class DeviceKeratometerUpdateDto extends DeviceUpdateBase {

    /**
     * Fields start as null and are never parsed here, so an unset field reads back as null rather
     * than a numeric default.
     */
    private String RK1;
    private String RK2;
    private String RA1;
    private String RA2;
    private String RAST;

    private String LK1;
    private String LK2;
    private String LA1;
    private String LA2;
    private String LAST;

    /**
     * Returns the stored String reference; since String is immutable, the field cannot be altered
     * through it.
     */
    public String getRK1() {
        return RK1;
    }

    public void setRK1(String RK1) {
        this.RK1 = RK1;
    }

    public String getRK2() {
        return RK2;
    }

    public void setRK2(String RK2) {
        this.RK2 = RK2;
    }

    public String getRA1() {
        return RA1;
    }

    public void setRA1(String RA1) {
        this.RA1 = RA1;
    }

    public String getRA2() {
        return RA2;
    }

    public void setRA2(String RA2) {
        this.RA2 = RA2;
    }

    public String getRAST() {
        return RAST;
    }

    public void setRAST(String RAST) {
        this.RAST = RAST;
    }

    public String getLK1() {
        return LK1;
    }

    public void setLK1(String LK1) {
        this.LK1 = LK1;
    }

    public String getLK2() {
        return LK2;
    }

    public void setLK2(String LK2) {
        this.LK2 = LK2;
    }

    public String getLA1() {
        return LA1;
    }

    public void setLA1(String LA1) {
        this.LA1 = LA1;
    }

    public String getLA2() {
        return LA2;
    }

    public void setLA2(String LA2) {
        this.LA2 = LA2;
    }

    public String getLAST() {
        return LAST;
    }

    /**
     * Accepts null or empty text and overwrites any earlier value without a check.
     */
    public void setLAST(String LAST) {
        this.LAST = LAST;
    }
}
