/*
 * Holds children's colour vision results as eight strings in two groups, red-green and
 * blue-yellow. Each group has a normal score, a mild-abnormal score, a blindness type and a level.
 * Every accessor pair only stores and returns its field, and nothing is parsed, validated or
 * derived from another field.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

//小孩子色觉图数据
public class DeviceColourVisionUpdateDto extends DeviceUpdateBase {

    /**
     * The getter keeps two leading capitals, so JavaBeans rules give the property RGNormal, which
     * matches the field name exactly.
     */
    public String getRGNormal() {
        return RGNormal;
    }

    public void setRGNormal(String RGNormal) {
        this.RGNormal = RGNormal;
    }

    /**
     * A mild-abnormal score may hold a range such as "7~8/19"; as a String it is kept whole, so
     * any range parsing falls to the reader.
     */
    public String getRGAbnormalMild() {
        return RGAbnormalMild;
    }

    public void setRGAbnormalMild(String RGAbnormalMild) {
        this.RGAbnormalMild = RGAbnormalMild;
    }

    public String getRGBlindnessType() {
        return RGBlindnessType;
    }

    public void setRGBlindnessType(String RGBlindnessType) {
        this.RGBlindnessType = RGBlindnessType;
    }

    public String getRGBlindnessLevel() {
        return RGBlindnessLevel;
    }

    public void setRGBlindnessLevel(String RGBlindnessLevel) {
        this.RGBlindnessLevel = RGBlindnessLevel;
    }

    /**
     * The BY accessors mirror the RG ones one for one and in the same order, so the two groups
     * stay aligned by name suffix.
     */
    public String getBYNormal() {
        return BYNormal;
    }

    public void setBYNormal(String BYNormal) {
        this.BYNormal = BYNormal;
    }

    public String getBYAbnormalMild() {
        return BYAbnormalMild;
    }

    public void setBYAbnormalMild(String BYAbnormalMild) {
        this.BYAbnormalMild = BYAbnormalMild;
    }

    public String getBYBlindnessType() {
        return BYBlindnessType;
    }

    public void setBYBlindnessType(String BYBlindnessType) {
        this.BYBlindnessType = BYBlindnessType;
    }

    public String getBYBlindnessLevel() {
        return BYBlindnessLevel;
    }

    public void setBYBlindnessLevel(String BYBlindnessLevel) {
        this.BYBlindnessLevel = BYBlindnessLevel;
    }

    // 红绿正常，string 格式：（“19/38”）题目总数/正确数
    private String RGNormal;
    // 红绿轻度异常，string 格式：（“7~8/19” ）题目总数/正确数
    private String RGAbnormalMild;
    // 红绿色盲类型，string 枚举格式：(“红色色盲”，“绿色
    private String RGBlindnessType;
    // 程度，string 枚举格式：(“二色型”，“三色型”)模仿器测试时
    private String RGBlindnessLevel;
    // 蓝黄正常，string 格式：（“9/19”）题目总数/正确数
    private String BYNormal;
    // 蓝黄轻度异常，string 格式：（“7~8/19” ）题目总数/正确数
    private String BYAbnormalMild;
    // 蓝黄色盲类型，string 枚举格式：(“红色色盲”，“绿色
    private String BYBlindnessType;
    // 程度，string 枚举格式：(“二色型”，“三色型”)模仿器测试时
    private String BYBlindnessLevel;

}
