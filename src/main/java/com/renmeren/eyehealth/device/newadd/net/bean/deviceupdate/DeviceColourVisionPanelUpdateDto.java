/*
 * Holds colour vision panel results as eight plain strings: two scores written as total/correct
 * text, plus three type/level pairs for green, red and blue. Nothing is parsed or checked. Each
 * setter stores its argument and the matching getter returns it, so any format rules are kept by
 * whatever fills or reads the object.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

// 色觉图数据
public class DeviceColourVisionPanelUpdateDto extends DeviceUpdateBase {

    /**
     * Normal is kept as raw text such as "19 /38", space included; splitting at the slash into
     * numbers is left to the reader.
     */
    public String getNormal() {
        return Normal;
    }

    public void setNormal(String normal) {
        Normal = normal;
    }

    public String getBasicallyNormal() {
        return BasicallyNormal;
    }

    public void setBasicallyNormal(String basicallyNormal) {
        BasicallyNormal = basicallyNormal;
    }

    /**
     * Type and level setters are independent: setting a type leaves its level untouched, so an old
     * level survives unless it is set too.
     */
    public String getGreenBlindnessType() {
        return GreenBlindnessType;
    }

    public void setGreenBlindnessType(String greenBlindnessType) {
        GreenBlindnessType = greenBlindnessType;
    }

    public String getGreenBlindnessLevel() {
        return GreenBlindnessLevel;
    }

    public void setGreenBlindnessLevel(String greenBlindnessLevel) {
        GreenBlindnessLevel = greenBlindnessLevel;
    }

    public String getRedBlindnessType() {
        return RedBlindnessType;
    }

    public void setRedBlindnessType(String redBlindnessType) {
        RedBlindnessType = redBlindnessType;
    }

    public String getRedBlindnessLevel() {
        return RedBlindnessLevel;
    }

    public void setRedBlindnessLevel(String redBlindnessLevel) {
        RedBlindnessLevel = redBlindnessLevel;
    }

    public String getBlueBlindnessType() {
        return BlueBlindnessType;
    }

    public void setBlueBlindnessType(String blueBlindnessType) {
        BlueBlindnessType = blueBlindnessType;
    }

    public String getBlueBlindnessLevel() {
        return BlueBlindnessLevel;
    }

    public void setBlueBlindnessLevel(String blueBlindnessLevel) {
        BlueBlindnessLevel = blueBlindnessLevel;
    }

    // 正常（绿色/红色/蓝色图），string 格式：（“19 /38”）题目总数/正确数
    private String Normal;
    // 基本正常（绿色/蓝色图），string 格式：（“9 /19” ）题目总数/正确数
    private String BasicallyNormal;
    // 绿色色盲，string 枚举格式：(“红色色盲”，“绿色色盲”)
    private String GreenBlindnessType;
    // 绿色色盲程度，string 枚举格式：(“二色型”，“三色型”)模仿器测试时
    private String GreenBlindnessLevel;
    // 红色色盲，string 枚举格式：(“黄色色盲”，“蓝色色盲”)
    private String RedBlindnessType;
    // ，string 枚举格式：(“二色型”，“三色型”)模仿器测试时
    private String RedBlindnessLevel;
    // 蓝色色盲，string 枚举格式：(“色盲”，“色弱”)
    private String BlueBlindnessType;
    //string 枚举格式：(“二色型”，“三色型”)模仿器测试时
    private String BlueBlindnessLevel;

}
