/*
 * Holds one record as a mutable bean: text fields in R- and L-prefixed pairs plus two int codes
 * per prefix, followed by ExamType, EyeType, a creation time kept as text, and an int Id. Each
 * field is reached only through its own get/set pair, which stores and returns the value as given
 * without parsing or checks. From REyeLensType onward its fields match
 * DeviceIOLMasterComputerUpdateDto in name, type and order. It does not have that class's first
 * nine fields or its toString.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

/**
 * Extends DeviceUpdateBase, but nothing here reads or changes inherited state.
 */
public class DeviceIOLMasterNewUpdateDto extends DeviceUpdateBase {

    /**
     * The int fields default to 0, so an unset REyeLensType or LEyeVitrenumType is
     * indistinguishable from one set to 0.
     */
    private int REyeLensType;
    private int REyeVitrenumType;
    /**
     * String fields default to null. Setters store whatever is passed, including null or an empty
     * string, and getters return that same reference.
     */
    private String RAL;
    private String RCCT;
    private String RAD;
    private String RLT;
    private String RVT;
    private int LEyeLensType;
    private int LEyeVitrenumType;
    private String LAL;
    private String LCCT;
    private String LAD;
    private String LLT;
    private String LVT;

    /**
     * Each R field here has an L counterpart at the same position in the second half of the block,
     * and RAL through RVT mirror LAL through LVT the same way.
     */
    private String RPupil;
    private String RWTW;
    private String RK1;
    private String RR1;
    private String RA1;
    private String RK2;
    private String RR2;
    private String RA2;
    private String RAST;
    private String RASTA;
    private String RALK;
    private String RALCR;
    private String LPupil;
    private String LWTW;
    private String LK1;
    private String LR1;
    private String LA1;
    private String LK2;
    private String LR2;
    private String LA2;
    private String LAST;
    private String LASTA;
    private String LALK;
    private String LALCR;

    /**
     * ExamType and EyeType accept any int; no allowed values are defined or checked in this class.
     */
    private int ExamType;
    private int EyeType;
    /**
     * Kept as text, so no date parsing or time-zone conversion happens here.
     */
    private String CreationTime;
    /**
     * Defaults to 0, so a record whose id was never set reports 0.
     */
    private int Id;

    /**
     * With two capitals after get, bean introspection keeps the property name REyeLensType,
     * matching the field.
     */
    public int getREyeLensType() {
        return REyeLensType;
    }

    /**
     * Overwrites unconditionally; the last call wins.
     */
    public void setREyeLensType(int REyeLensType) {
        this.REyeLensType = REyeLensType;
    }

    public int getREyeVitrenumType() {
        return REyeVitrenumType;
    }

    public void setREyeVitrenumType(int REyeVitrenumType) {
        this.REyeVitrenumType = REyeVitrenumType;
    }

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

    public int getLEyeLensType() {
        return LEyeLensType;
    }

    public void setLEyeLensType(int LEyeLensType) {
        this.LEyeLensType = LEyeLensType;
    }

    public int getLEyeVitrenumType() {
        return LEyeVitrenumType;
    }

    public void setLEyeVitrenumType(int LEyeVitrenumType) {
        this.LEyeVitrenumType = LEyeVitrenumType;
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

    /**
     * Returns the stored text unchanged, or null if setRPupil was never called.
     */
    public String getRPupil() {
        return RPupil;
    }

    public void setRPupil(String RPupil) {
        this.RPupil = RPupil;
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

    public String getRR1() {
        return RR1;
    }

    public void setRR1(String RR1) {
        this.RR1 = RR1;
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

    public String getRR2() {
        return RR2;
    }

    public void setRR2(String RR2) {
        this.RR2 = RR2;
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

    public String getRASTA() {
        return RASTA;
    }

    public void setRASTA(String RASTA) {
        this.RASTA = RASTA;
    }

    public String getRALK() {
        return RALK;
    }

    public void setRALK(String RALK) {
        this.RALK = RALK;
    }

    public String getRALCR() {
        return RALCR;
    }

    public void setRALCR(String RALCR) {
        this.RALCR = RALCR;
    }

    /**
     * Mirror of getRPupil for the L prefix.
     */
    public String getLPupil() {
        return LPupil;
    }

    public void setLPupil(String LPupil) {
        this.LPupil = LPupil;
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

    public String getLR1() {
        return LR1;
    }

    public void setLR1(String LR1) {
        this.LR1 = LR1;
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

    public String getLR2() {
        return LR2;
    }

    public void setLR2(String LR2) {
        this.LR2 = LR2;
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

    public String getLASTA() {
        return LASTA;
    }

    public void setLASTA(String LASTA) {
        this.LASTA = LASTA;
    }

    public String getLALK() {
        return LALK;
    }

    public void setLALK(String LALK) {
        this.LALK = LALK;
    }

    public String getLALCR() {
        return LALCR;
    }

    public void setLALCR(String LALCR) {
        this.LALCR = LALCR;
    }

    /**
     * Bean introspection names this property examType, while the field is ExamType, so field-based
     * and property-based mapping use different keys.
     */
    public int getExamType() {
        return ExamType;
    }

    /**
     * The parameter differs from the field only by case, which is why the assignment needs no
     * this. prefix.
     */
    public void setExamType(int examType) {
        ExamType = examType;
    }

    public int getEyeType() {
        return EyeType;
    }

    public void setEyeType(int eyeType) {
        EyeType = eyeType;
    }

    /**
     * Returns the raw creation-time text with no formatting applied.
     */
    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String creationTime) {
        CreationTime = creationTime;
    }

    /**
     * Returns 0 until setId assigns something else.
     */
    public int getId() {
        return Id;
    }

    /**
     * Stores any int as given; no uniqueness or sign check is made.
     */
    public void setId(int id) {
        Id = id;
    }
}
