/*
 * Carries one visual-function examination result on top of the shared visit fields from its base
 * class. Most findings are Strings holding a category or a number as text, while the four
 * eye-position result values are Integers, each paired with a String category for the same eye and
 * distance. Accessors only read and assign, and nothing converts between a category and its
 * numeric value or checks one against the other. It is also the parent of the extended
 * visual-function DTO, which inherits every field here.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

/**
 * describe:视功能 dto  不要更改实体类名称！！！！！！
 */
public class DeviceVisualFunctionUpdateDto extends DeviceUpdateBase {

    /**
     * Each String category field holds free text; the options listed beside it are not enforced
     * anywhere in this class.
     */
    private String AM;//屈折(无、上睑下垂、缺乏、不全)
    private String AFOU;//用眼习惯(无、阅读/数字设备习惯不良、视近用眼过度)
    private String AFR;//调节反应(无、异常)
    private String AFL;//调节灵活度(无、异常)
    private String ACA;//调节幅(无、异常)
    /**
     * BBC is a separate field from BCC further down despite the similar letters; each has its own
     * getter and setter.
     */
    private String BBC;//BBC(小、中、正常、高)
    /**
     * Per-eye dry-eye grades are independent fields; the right-eye value never fills in the left,
     * or the reverse.
     */
    private String DryEyeR;//右眼干眼(无、轻度、中度、重度)
    private String DryEyeL;//左眼干眼(无、轻度、中度、重度)
    private String EyePositionRF;//远右眼眼位(正位、外隐、外斜)
    /**
     * Paired with EyePositionRF above; the category and this number are set separately, so they
     * can disagree, or one can be null while the other is set.
     */
    private Integer EyePositionDataRF;//远右眼眼位（结果值）
    private String EyePositionRN;//近右眼眼位(正位、内隐、内斜)
    private Integer EyePositionDataRN;// 近右眼眼位（结果值）
    private String EyePositionLF;//远左眼眼位(正位、外隐、外斜)
    private Integer EyePositionDataLF;//远左眼眼位（结果值）
    private String EyePositionLN;//近左眼眼位(正位、内隐、内斜)
    private Integer EyePositionDataLN;//近左眼眼位（结果值）
    /**
     * NRA and PRA are Strings though their comments call them numeric, so any sign or decimal text
     * is kept as written.
     */
    private String NRA;//NRA(负相对性聚散)(数字)
    private String PRA;//PRA(正相对性聚散)(数字)
    private String BCC;//BCC(聚散范围)(无、异常)
    private String FarOcularPosition;//远立体视(数字)
    private String NearOcularPosition;//近立体视(数字)
    private String Synoptophore;//同视机(无、正常)
    private String Stereo;//定量立体视(无、正常)
    /**
     * Fusion here is a String category, while the subclass adds SynoptophoreFusion as an Integer;
     * the two are stored separately.
     */
    private String Fusion;//融合(无、正常)
    /**
     * Holds a position as text, so no coordinate structure is parsed or validated.
     */
    private String WorthPoint;//WorthPoint(抑制点)(位置)
    /// <summary>
    /// 屈折(无、上睑下垂、缺乏、不全)
    /// </summary>
    public String getAM() {
        return AM;
    }

    public void setAM(String AM) {
        // Setters assign directly; a null argument clears the field and unknown category text is
        // accepted.
        this.AM = AM;
    }
    /// <summary>
    /// 用眼习惯(无、阅读/数字设备习惯不良、视近用眼过度)
    /// </summary>
    public String getAFOU() {
        return AFOU;
    }

    public void setAFOU(String AFOU) {
        this.AFOU = AFOU;
    }
    /// <summary>
    /// 调节反应(无、异常)
    /// </summary>
    public String getAFR() {
        return AFR;
    }

    public void setAFR(String AFR) {
        this.AFR = AFR;
    }
    /// <summary>
    /// 调节灵活度(无、异常)
    /// </summary>
    public String getAFL() {
        return AFL;
    }

    public void setAFL(String AFL) {
        this.AFL = AFL;
    }

    /// <summary>
    /// 调节幅(无、异常)
    /// </summary>
    public String getACA() {
        return ACA;
    }

    public void setACA(String ACA) {
        this.ACA = ACA;
    }
    /// <summary>
    /// BBC(小、中、正常、高)
    /// </summary>
    public String getBBC() {
        return BBC;
    }

    public void setBBC(String BBC) {
        this.BBC = BBC;
    }
    /// <summary>
    /// 右眼干眼(无、轻度、中度、重度)
    /// </summary>
    public String getDryEyeR() {
        return DryEyeR;
    }

    public void setDryEyeR(String dryEyeR) {
        DryEyeR = dryEyeR;
    }

    /// <summary>
    ///左眼干眼(无、轻度、中度、重度)
    /// </summary>
    public String getDryEyeL() {
        return DryEyeL;
    }

    public void setDryEyeL(String dryEyeL) {
        DryEyeL = dryEyeL;
    }

    /// <summary>
    /// 远右眼眼位(正位、外隐、外斜)
    /// </summary>
    public String getEyePositionRF() {
        return EyePositionRF;
    }

    public void setEyePositionRF(String eyePositionRF) {
        EyePositionRF = eyePositionRF;
    }

    public Integer getEyePositionDataRF() {
        // Returns a boxed Integer that may be null; unboxing it into an int without a check throws
        // NullPointerException.
        return EyePositionDataRF;
    }

    public void setEyePositionDataRF(Integer eyePositionDataRF) {
        EyePositionDataRF = eyePositionDataRF;
    }

    public String getEyePositionRN() {
        return EyePositionRN;
    }

    public void setEyePositionRN(String eyePositionRN) {
        EyePositionRN = eyePositionRN;
    }

    public Integer getEyePositionDataRN() {
        return EyePositionDataRN;
    }

    public void setEyePositionDataRN(Integer eyePositionDataRN) {
        EyePositionDataRN = eyePositionDataRN;
    }

    public String getEyePositionLF() {
        return EyePositionLF;
    }

    public void setEyePositionLF(String eyePositionLF) {
        EyePositionLF = eyePositionLF;
    }

    public Integer getEyePositionDataLF() {
        return EyePositionDataLF;
    }

    public void setEyePositionDataLF(Integer eyePositionDataLF) {
        EyePositionDataLF = eyePositionDataLF;
    }

    public String getEyePositionLN() {
        return EyePositionLN;
    }

    public void setEyePositionLN(String eyePositionLN) {
        EyePositionLN = eyePositionLN;
    }

    public Integer getEyePositionDataLN() {
        return EyePositionDataLN;
    }

    public void setEyePositionDataLN(Integer eyePositionDataLN) {
        EyePositionDataLN = eyePositionDataLN;
    }

    public String getNRA() {
        return NRA;
    }

    public void setNRA(String NRA) {
        this.NRA = NRA;
    }

    public String getPRA() {
        return PRA;
    }

    public void setPRA(String PRA) {
        this.PRA = PRA;
    }

    public String getBCC() {
        return BCC;
    }

    public void setBCC(String BCC) {
        this.BCC = BCC;
    }

    public String getFarOcularPosition() {
        return FarOcularPosition;
    }

    public void setFarOcularPosition(String farOcularPosition) {
        FarOcularPosition = farOcularPosition;
    }

    public String getNearOcularPosition() {
        return NearOcularPosition;
    }

    public void setNearOcularPosition(String nearOcularPosition) {
        NearOcularPosition = nearOcularPosition;
    }

    public String getSynoptophore() {
        return Synoptophore;
    }

    public void setSynoptophore(String synoptophore) {
        Synoptophore = synoptophore;
    }

    public String getStereo() {
        return Stereo;
    }

    public void setStereo(String stereo) {
        Stereo = stereo;
    }

    public String getFusion() {
        return Fusion;
    }

    public void setFusion(String fusion) {
        Fusion = fusion;
    }

    public String getWorthPoint() {
        return WorthPoint;
    }

    public void setWorthPoint(String worthPoint) {
        WorthPoint = worthPoint;
    }
}
