/*
 * Carries one dry-eye examination result per eye on top of the shared visit fields from the base
 * class, with seven String fields for each eye. Three of the four measured quantities per eye also
 * have a matching Type field that holds a category, and the raw value and its category are set
 * independently. Every accessor only reads or assigns its field, with no parsing, range check or
 * derivation. The class is declared without public, so only classes in this package can refer to
 * it by name.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

/**
 * describe:干眼检测 设备更新dto  不要更改实体类名称！！！！！！
 */
class DryEyeUpdateDto extends DeviceUpdateBase {
    /**
     * Has no matching Type field, unlike thickness, partial blink and TMH.
     */
    private String REnvyAnalysis; //右眼眩影分析（眩影面积）
    private String RTMH; //右眼TMH（泪河）
    /**
     * Thickness is stored as text, so the unit noted beside it is neither attached nor checked; a
     * value of 80 is kept as the string "80".
     */
    private String RLipidThickness;// 右眼脂质层厚度（奈米）
    private String RPartialBlink; //右眼部分眨眼（脂质产生数目）
    /**
     * The category is not computed from RLipidThickness; callers set both, and the two can
     * disagree.
     */
    private String RLipidThicknessType; //右眼脂质层厚度类型(正常、过少、无)
    private String RPartialBlinkType;// 右眼部分眨眼类型(正常、偏少、无)
    private String RTMHType; //右眼TMH类型(正常、过低、无)
    /**
     * Left-eye fields mirror the right-eye ones one for one, though declared in a slightly
     * different order (LTMHType before LPartialBlinkType); getter and setter access does not
     * depend on that order.
     */
    private String LEnvyAnalysis; //左眼眩影分析（眩影面积）
    private String LTMH; //左眼TMH（泪河）
    private String LLipidThickness; //左眼脂质层厚度（奈米）
    private String LPartialBlink; //左眼部分眨眼（脂质产生数目）
    private String LLipidThicknessType;//左眼脂质层厚度类型(正常、过少、无)
    private String LTMHType; //左眼TMH类型(正常、过低、无)
    private String LPartialBlinkType; //左眼部分眨眼类型(正常、偏少、无)
    /// <summary>
    /// 右眼眩影分析（眩影面积）
    /// </summary>
    public String getREnvyAnalysis() {
        return REnvyAnalysis;
    }

    public void setREnvyAnalysis(String REnvyAnalysis) {
        // Setters assign the reference as given; passing null clears the value, and nothing is
        // trimmed or normalised.
        this.REnvyAnalysis = REnvyAnalysis;
    }
    /// <summary>
    /// 右眼TMH（泪河）
    /// </summary>
    public String getRTMH() {
        return RTMH;
    }

    public void setRTMH(String RTMH) {
        this.RTMH = RTMH;
    }
    /// <summary>
    /// 右眼脂质层厚度（奈米）
    /// </summary>

    public String getRLipidThickness() {
        return RLipidThickness;
    }

    public void setRLipidThickness(String RLipidThickness) {
        this.RLipidThickness = RLipidThickness;
    }
    /// <summary>
    /// 右眼部分眨眼（脂质产生数目）
    /// </summary>
    public String getRPartialBlink() {
        return RPartialBlink;
    }

    public void setRPartialBlink(String RPartialBlink) {
        this.RPartialBlink = RPartialBlink;
    }
    /// <summary>
    /// 右眼脂质层厚度类型(正常、过少、无)
    /// </summary>
    public String getRLipidThicknessType() {
        return RLipidThicknessType;
    }

    public void setRLipidThicknessType(String RLipidThicknessType) {
        this.RLipidThicknessType = RLipidThicknessType;
    }
    /// <summary>
    /// 右眼部分眨眼类型(正常、偏少、无)
    /// </summary>
    public String getRPartialBlinkType() {
        return RPartialBlinkType;
    }

    public void setRPartialBlinkType(String RPartialBlinkType) {
        this.RPartialBlinkType = RPartialBlinkType;
    }
    /// <summary>
    /// 右眼TMH类型(正常、过低、无)
    /// </summary>
    public String getRTMHType() {
        return RTMHType;
    }

    public void setRTMHType(String RTMHType) {
        // Type setters accept any text, not only the three categories named in the comments.
        this.RTMHType = RTMHType;
    }
    /// <summary>
    /// 左眼眩影分析（眩影面积）
    /// </summary>

    public String getLEnvyAnalysis() {
        return LEnvyAnalysis;
    }

    public void setLEnvyAnalysis(String LEnvyAnalysis) {
        this.LEnvyAnalysis = LEnvyAnalysis;
    }
    /// <summary>
    /// 左眼TMH（泪河）
    /// </summary>
    public String getLTMH() {
        return LTMH;
    }

    public void setLTMH(String LTMH) {
        this.LTMH = LTMH;
    }
    /// <summary>
    /// 左眼脂质层厚度（奈米）
    /// </summary>
    public String getLLipidThickness() {
        return LLipidThickness;
    }

    public void setLLipidThickness(String LLipidThickness) {
        this.LLipidThickness = LLipidThickness;
    }
    /// <summary>
    /// 左眼部分眨眼（脂质产生数目）
    /// </summary>
    public String getLPartialBlink() {
        return LPartialBlink;
    }

    public void setLPartialBlink(String LPartialBlink) {
        this.LPartialBlink = LPartialBlink;
    }
    /// <summary>
    /// 左眼脂质层厚度类型(正常、过少、无)
    /// </summary>

    public String getLLipidThicknessType() {
        return LLipidThicknessType;
    }

    public void setLLipidThicknessType(String LLipidThicknessType) {
        this.LLipidThicknessType = LLipidThicknessType;
    }
    /// <summary>
    /// 左眼TMH类型(正常、过低、无)
    /// </summary>
    public String getLTMHType() {
        return LTMHType;
    }

    public void setLTMHType(String LTMHType) {
        this.LTMHType = LTMHType;
    }
    /// <summary>
    /// 左眼部分眨眼类型(正常、偏少、无)
    /// </summary>
    public String getLPartialBlinkType() {
        return LPartialBlinkType;
    }

    public void setLPartialBlinkType(String LPartialBlinkType) {
        this.LPartialBlinkType = LPartialBlinkType;
    }
}
