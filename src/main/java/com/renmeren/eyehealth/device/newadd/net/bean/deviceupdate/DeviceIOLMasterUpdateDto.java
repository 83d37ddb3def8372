/*
 * Carries one record of text values in two mirrored groups of twelve, one R-prefixed and one
 * L-prefixed, plus four image-path strings. Values are reached through get/set pairs that store
 * and return them unchanged. Unlike both IOLMaster classes above, it has no int fields and no
 * ExamType, EyeType, CreationTime or Id. It keeps RPD and LPD instead of a single PD and has no
 * RR1, RR2, LR1 or LR2.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

/**
 * Does not override toString, so its printed form is whatever DeviceUpdateBase or Object supplies.
 */
public class DeviceIOLMasterUpdateDto extends DeviceUpdateBase {

    /**
     * Every field is a String that starts as null. Nothing here parses numbers, so callers must
     * handle null and malformed text themselves.
     */
    private String RAL;
    private String RCCT;
    private String RAD;
    private String RLT;
    private String RVT;
    private String RPD;
    private String RWTW;
    private String RK1;
    private String RA1;
    private String RK2;
    private String RA2;
    private String RAST;

    /**
     * The L group repeats the R group field for field and in the same order, so each R field has a
     * matching L field at the same position.
     */
    private String LAL;
    private String LCCT;
    private String LAD;
    private String LLT;
    private String LVT;
    private String LPD;
    private String LWTW;
    private String LK1;
    private String LA1;
    private String LK2;
    private String LA2;
    private String LAST;

    /**
     * Kept apart from the measurements: two path fields with Local in the name and two without,
     * one of each per prefix. This class never reads, resolves or checks any of them; they are
     * plain text.
     */
    private String RImagePath;
    private String LImagePath;
    private String RLocalImagePath;
    private String LLocalImagePath;

    /**
     * Returns the stored reference; since String is immutable, the field cannot be changed through
     * it.
     */
    public String getRAL() {
        return RAL;
    }

    public void setRAL(String RAL) {
        this.RAL = RAL;
    }

    public String getRCCT() {
        return RCCT;
    }

    public void setRCCT(String RCCT) {
        this.RCCT = RCCT;
    }

    public String getRAD() {
        return RAD;
    }

    public void setRAD(String RAD) {
        this.RAD = RAD;
    }

    public String getRLT() {
        return RLT;
    }

    public void setRLT(String RLT) {
        this.RLT = RLT;
    }

    public String getRVT() {
        return RVT;
    }

    public void setRVT(String RVT) {
        this.RVT = RVT;
    }

    /**
     * RPD is a per-prefix field here, where the other classes in this package that have one use a
     * single unpaired PD.
     */
    public String getRPD() {
        return RPD;
    }

    /**
     * Setters accept null and overwrite without comparing, so only the last value is kept.
     */
    public void setRPD(String RPD) {
        this.RPD = RPD;
    }

    public String getRWTW() {
        return RWTW;
    }

    public void setRWTW(String RWTW) {
        this.RWTW = RWTW;
    }

    public String getRK1() {
        return RK1;
    }

    public void setRK1(String RK1) {
        this.RK1 = RK1;
    }

    public String getRA1() {
        return RA1;
    }

    public void setRA1(String RA1) {
        this.RA1 = RA1;
    }

    public String getRK2() {
        return RK2;
    }

    public void setRK2(String RK2) {
        this.RK2 = RK2;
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

    public String getLAL() {
        return LAL;
    }

    public void setLAL(String LAL) {
        this.LAL = LAL;
    }

    public String getLCCT() {
        return LCCT;
    }

    public void setLCCT(String LCCT) {
        this.LCCT = LCCT;
    }

    public String getLAD() {
        return LAD;
    }

    public void setLAD(String LAD) {
        this.LAD = LAD;
    }

    public String getLLT() {
        return LLT;
    }

    public void setLLT(String LLT) {
        this.LLT = LLT;
    }

    public String getLVT() {
        return LVT;
    }

    public void setLVT(String LVT) {
        this.LVT = LVT;
    }

    public String getLPD() {
        return LPD;
    }

    public void setLPD(String LPD) {
        this.LPD = LPD;
    }

    public String getLWTW() {
        return LWTW;
    }

    public void setLWTW(String LWTW) {
        this.LWTW = LWTW;
    }

    public String getLK1() {
        return LK1;
    }

    public void setLK1(String LK1) {
        this.LK1 = LK1;
    }

    public String getLA1() {
        return LA1;
    }

    public void setLA1(String LA1) {
        this.LA1 = LA1;
    }

    public String getLK2() {
        return LK2;
    }

    public void setLK2(String LK2) {
        this.LK2 = LK2;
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

    public void setLAST(String LAST) {
        this.LAST = LAST;
    }

    /**
     * Returns the stored path text, or null if setRImagePath was never called.
     */
    public String getRImagePath() {
        return RImagePath;
    }

    public void setRImagePath(String RImagePath) {
        this.RImagePath = RImagePath;
    }

    public String getLImagePath() {
        return LImagePath;
    }

    public void setLImagePath(String LImagePath) {
        this.LImagePath = LImagePath;
    }

    /**
     * Independent of getRImagePath; setting one path never updates the other.
     */
    public String getRLocalImagePath() {
        return RLocalImagePath;
    }

    public void setRLocalImagePath(String RLocalImagePath) {
        this.RLocalImagePath = RLocalImagePath;
    }

    public String getLLocalImagePath() {
        return LLocalImagePath;
    }

    /**
     * Last setter; like the others it stores the argument as given, null included.
     */
    public void setLLocalImagePath(String LLocalImagePath) {
        this.LLocalImagePath = LLocalImagePath;
    }
}
