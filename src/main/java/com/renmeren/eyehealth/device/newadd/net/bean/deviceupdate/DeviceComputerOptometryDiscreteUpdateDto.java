/*
 * Holds discrete SPH readings for two sets, R and L, each made of a discrete type and seven
 * positions: three Right, one Middle and three Left. All sixteen fields are strings with plain
 * accessors. The object keeps whatever text the caller gives and computes nothing from the
 * readings, such as a spread or an average.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

// 电脑验光离散数据上下左右
public class DeviceComputerOptometryDiscreteUpdateDto extends DeviceUpdateBase {

    /**
     * The discrete type is stored apart from the readings; setting it neither fills nor clears any
     * of the seven values, so the two can disagree unless the caller sets both.
     */
    public String getRDiscreteType() {
        return RDiscreteType;
    }

    public void setRDiscreteType(String RDiscreteType) {
        this.RDiscreteType = RDiscreteType;
    }

    /**
     * Position suffixes run from 01 to 03 on each side of Middle. RSPHRight01 to RSPHRight03 and
     * RSPHLeft01 to RSPHLeft03 are separate slots, not a list, so a fourth position would need a
     * new field and accessor pair.
     */
    public String getRSPHRight01() {
        return RSPHRight01;
    }

    public void setRSPHRight01(String RSPHRight01) {
        this.RSPHRight01 = RSPHRight01;
    }

    public String getRSPHRight02() {
        return RSPHRight02;
    }

    public void setRSPHRight02(String RSPHRight02) {
        this.RSPHRight02 = RSPHRight02;
    }

    public String getRSPHRight03() {
        return RSPHRight03;
    }

    public void setRSPHRight03(String RSPHRight03) {
        this.RSPHRight03 = RSPHRight03;
    }

    public String getRSPHMiddle() {
        return RSPHMiddle;
    }

    public void setRSPHMiddle(String RSPHMiddle) {
        this.RSPHMiddle = RSPHMiddle;
    }

    public String getRSPHLeft01() {
        return RSPHLeft01;
    }

    public void setRSPHLeft01(String RSPHLeft01) {
        this.RSPHLeft01 = RSPHLeft01;
    }

    public String getRSPHLeft02() {
        return RSPHLeft02;
    }

    public void setRSPHLeft02(String RSPHLeft02) {
        this.RSPHLeft02 = RSPHLeft02;
    }

    public String getRSPHLeft03() {
        return RSPHLeft03;
    }

    public void setRSPHLeft03(String RSPHLeft03) {
        this.RSPHLeft03 = RSPHLeft03;
    }

    /**
     * The L accessors repeat the R ones in the same order and naming, which gives each prefix the
     * same eight fields.
     */
    public String getLDiscreteType() {
        return LDiscreteType;
    }

    public void setLDiscreteType(String LDiscreteType) {
        this.LDiscreteType = LDiscreteType;
    }

    public String getLSPHRight01() {
        return LSPHRight01;
    }

    public void setLSPHRight01(String LSPHRight01) {
        this.LSPHRight01 = LSPHRight01;
    }

    public String getLSPHRight02() {
        return LSPHRight02;
    }

    public void setLSPHRight02(String LSPHRight02) {
        this.LSPHRight02 = LSPHRight02;
    }

    public String getLSPHRight03() {
        return LSPHRight03;
    }

    public void setLSPHRight03(String LSPHRight03) {
        this.LSPHRight03 = LSPHRight03;
    }

    public String getLSPHMiddle() {
        return LSPHMiddle;
    }

    public void setLSPHMiddle(String LSPHMiddle) {
        this.LSPHMiddle = LSPHMiddle;
    }

    public String getLSPHLeft01() {
        return LSPHLeft01;
    }

    public void setLSPHLeft01(String LSPHLeft01) {
        this.LSPHLeft01 = LSPHLeft01;
    }

    public String getLSPHLeft02() {
        return LSPHLeft02;
    }

    public void setLSPHLeft02(String LSPHLeft02) {
        this.LSPHLeft02 = LSPHLeft02;
    }

    public String getLSPHLeft03() {
        return LSPHLeft03;
    }

    public void setLSPHLeft03(String LSPHLeft03) {
        this.LSPHLeft03 = LSPHLeft03;
    }

    // 右眼离散情况
    private String RDiscreteType;
    /**
     * Each reading starts null and stays null until its setter is called, so a partial scan leaves
     * the untouched positions null.
     */
    private String RSPHRight01;
    private String RSPHRight02;
    private String RSPHRight03;
    private String RSPHMiddle;
    private String RSPHLeft01;
    private String RSPHLeft02;
    private String RSPHLeft03;
    // 左眼离散情况
    private String LDiscreteType;
    private String LSPHRight01;
    private String LSPHRight02;
    private String LSPHRight03;
    private String LSPHMiddle;
    private String LSPHLeft01;
    private String LSPHLeft02;
    private String LSPHLeft03;

}
