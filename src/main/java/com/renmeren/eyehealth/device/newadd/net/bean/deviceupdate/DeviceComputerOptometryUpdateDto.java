/*
 * Holds computer optometry readings as strings: the same seven R fields, seven L fields and PD as
 * the handheld class, plus MirrorType. The accessors only store and return. The fields are
 * declared in a different grouping from the accessors: LAXS and the A-prefixed flat and steep
 * values come last, after MirrorType.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

public class DeviceComputerOptometryUpdateDto extends DeviceUpdateBase {
    /**
     * Getters such as getRSPH keep two leading capitals, so the JavaBeans property names match the
     * fields; getMirrorType yields mirrorType instead.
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

    public String getRKFlat() {
        return RKFlat;
    }

    public void setRKFlat(String RKFlat) {
        this.RKFlat = RKFlat;
    }

    public String getRKSteep() {
        return RKSteep;
    }

    public void setRKSteep(String RKSteep) {
        this.RKSteep = RKSteep;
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

    public String getLKFlat() {
        return LKFlat;
    }

    public void setLKFlat(String LKFlat) {
        this.LKFlat = LKFlat;
    }

    public String getLKSteep() {
        return LKSteep;
    }

    public void setLKSteep(String LKSteep) {
        this.LKSteep = LKSteep;
    }

    public String getPD() {
        return PD;
    }

    public void setPD(String PD) {
        this.PD = PD;
    }
    /// <summary>
    /// 镜片类型
    /// </summary>
    public String getMirrorType() {
        return MirrorType;
    }

    /**
     * MirrorType is the only field with a starting value: getMirrorType returns an empty string
     * until it is set, while the other getters return null. setMirrorType(null) still stores null.
     */
    public void setMirrorType(String mirrorType) {
        MirrorType = mirrorType;
    }

    /**
     * LAXS and the RA and LA fields are declared after MirrorType, so a serializer that follows
     * field declaration order writes them after it.
     */
    public String getLAXS() {
        return LAXS;
    }

    public void setLAXS(String LAXS) {
        this.LAXS = LAXS;
    }

    public String getRAFlat() {
        return RAFlat;
    }

    public void setRAFlat(String RAFlat) {
        this.RAFlat = RAFlat;
    }

    public String getRASteep() {
        return RASteep;
    }

    public void setRASteep(String RASteep) {
        this.RASteep = RASteep;
    }

    public String getLAFlat() {
        return LAFlat;
    }

    public void setLAFlat(String LAFlat) {
        this.LAFlat = LAFlat;
    }

    public String getLASteep() {
        return LASteep;
    }

    public void setLASteep(String LASteep) {
        this.LASteep = LASteep;
    }

    /**
     * Every field except MirrorType starts null, so a new object reports null for each reading
     * until its setter is called.
     */
    private String RSPH;
    private String RCYL;
    private String RAXS;
    private String RKFlat;
    private String RKSteep;
    private String LSPH;
    private String LCYL;
    private String LKFlat;
    private String LKSteep;
    private String PD;
    // 角膜测试镜片类型 字典表 定义
    private String MirrorType="";

    //    角膜测试镜轴
    private String LAXS;
    private String RAFlat;
    private String RASteep;
    private String LAFlat;
    private String LASteep;

}
