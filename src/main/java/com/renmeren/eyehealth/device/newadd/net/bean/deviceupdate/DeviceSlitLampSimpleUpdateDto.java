/*
 * Extends DeviceSlitLampUpdateDto, keeping everything it holds, and adds ten string fields per
 * side. Each side has eight numbered anterior exam entries, a lens entry and a trichiasis entry,
 * using the R prefix for one side and L for the other. The two sides mirror each other field for
 * field, and every value is stored and returned unchanged, starting as null. Because it is a
 * subclass, an instance can be passed wherever DeviceSlitLampUpdateDto is expected and carries
 * these extra fields along.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

/// <summary>
/// 裂隙灯（简版）
/// </summary>
public class DeviceSlitLampSimpleUpdateDto extends DeviceSlitLampUpdateDto {


    /**
     * Anterior exam entries are numbered 1 through 8 with no array behind them, so each is reached
     * only through its own getter and setter.
     */
    private String RAnteriorExam1;

    public String getRAnteriorExam1() {
        return this.RAnteriorExam1;
    }

    public void setRAnteriorExam1(String value) {
        this.RAnteriorExam1 = value;
    }

    private String RAnteriorExam2;

    public String getRAnteriorExam2() {
        return this.RAnteriorExam2;
    }

    public void setRAnteriorExam2(String value) {
        this.RAnteriorExam2 = value;
    }

    private String RAnteriorExam3;

    public String getRAnteriorExam3() {
        return this.RAnteriorExam3;
    }

    public void setRAnteriorExam3(String value) {
        this.RAnteriorExam3 = value;
    }

    private String RAnteriorExam4;

    public String getRAnteriorExam4() {
        return this.RAnteriorExam4;
    }

    public void setRAnteriorExam4(String value) {
        this.RAnteriorExam4 = value;
    }

    private String RAnteriorExam5;

    public String getRAnteriorExam5() {
        return this.RAnteriorExam5;
    }

    public void setRAnteriorExam5(String value) {
        this.RAnteriorExam5 = value;
    }

    private String RAnteriorExam6;

    public String getRAnteriorExam6() {
        return this.RAnteriorExam6;
    }

    public void setRAnteriorExam6(String value) {
        this.RAnteriorExam6 = value;
    }

    private String RAnteriorExam7;

    public String getRAnteriorExam7() {
        return this.RAnteriorExam7;
    }

    public void setRAnteriorExam7(String value) {
        this.RAnteriorExam7 = value;
    }

    private String RAnteriorExam8;

    public String getRAnteriorExam8() {
        return this.RAnteriorExam8;
    }

    public void setRAnteriorExam8(String value) {
        this.RAnteriorExam8 = value;
    }

    /**
     * The lens entry is separate from the numbered entries; setting an AnteriorExam field does not
     * touch RLens.
     */
    private String RLens;

    public String getRLens() {
        return this.RLens;
    }

    public void setRLens(String value) {
        this.RLens = value;
    }

    /**
     * This is the last R field; the L block below repeats the same ten fields in the same order.
     */
    private String RTrichiasis;

    public String getRTrichiasis() {
        return this.RTrichiasis;
    }

    public void setRTrichiasis(String value) {
        this.RTrichiasis = value;
    }

    /**
     * Each L field matches the R field with the same suffix. Keep both sides in step when adding
     * or renaming an entry so they stay symmetrical.
     */
    private String LAnteriorExam1;

    public String getLAnteriorExam1() {
        return this.LAnteriorExam1;
    }

    public void setLAnteriorExam1(String value) {
        this.LAnteriorExam1 = value;
    }

    private String LAnteriorExam2;

    public String getLAnteriorExam2() {
        return this.LAnteriorExam2;
    }

    public void setLAnteriorExam2(String value) {
        this.LAnteriorExam2 = value;
    }

    private String LAnteriorExam3;

    public String getLAnteriorExam3() {
        return this.LAnteriorExam3;
    }

    public void setLAnteriorExam3(String value) {
        this.LAnteriorExam3 = value;
    }

    private String LAnteriorExam4;

    public String getLAnteriorExam4() {
        return this.LAnteriorExam4;
    }

    public void setLAnteriorExam4(String value) {
        this.LAnteriorExam4 = value;
    }

    private String LAnteriorExam5;

    public String getLAnteriorExam5() {
        return this.LAnteriorExam5;
    }

    public void setLAnteriorExam5(String value) {
        this.LAnteriorExam5 = value;
    }

    private String LAnteriorExam6;

    public String getLAnteriorExam6() {
        return this.LAnteriorExam6;
    }

    public void setLAnteriorExam6(String value) {
        this.LAnteriorExam6 = value;
    }

    private String LAnteriorExam7;

    public String getLAnteriorExam7() {
        return this.LAnteriorExam7;
    }

    public void setLAnteriorExam7(String value) {
        this.LAnteriorExam7 = value;
    }

    /**
     * This is the highest numbered L entry and matches RAnteriorExam8; neither side has a ninth.
     */
    private String LAnteriorExam8;

    public String getLAnteriorExam8() {
        return this.LAnteriorExam8;
    }

    public void setLAnteriorExam8(String value) {
        this.LAnteriorExam8 = value;
    }

    private String LLens;

    public String getLLens() {
        return this.LLens;
    }

    public void setLLens(String value) {
        this.LLens = value;
    }

    /**
     * This is the last field the subclass adds; anything else on an instance comes from
     * DeviceSlitLampUpdateDto.
     */
    private String LTrichiasis;

    public String getLTrichiasis() {
        return this.LTrichiasis;
    }

    public void setLTrichiasis(String value) {
        this.LTrichiasis = value;
    }

}
