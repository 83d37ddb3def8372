/*
 * Extends the visual-function update with further binocular measurements, so one instance carries
 * the base visit fields, every field of its parent and the ones added here. Most values are
 * Strings stored exactly as given, while NH, NV, DH, DV and SynoptophoreFusion are boxed Integers,
 * so null stays distinct from zero. No getter or setter converts, validates or derives anything,
 * and no field is computed from another. Because it inherits from the parent, any field added to
 * the parent appears here too.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

/**
 * describe: 视功能dto 扩展类   不要更改实体类名称！！！！！！
 */
public class DeviceVisualFunctionExUpdateDto extends DeviceVisualFunctionUpdateDto {
    /**
     * Separate from the inherited AFOU field; setting one leaves the other untouched, so both may
     * need filling.
     */
    private String AFU; //用眼习惯
    /**
     * The near group has two triples, NVFBO1–3 and NVFBI1–3, whose comments name the same three
     * functions; they are distinct fields, each set independently.
     */
    private String NVFBO1; //近_水平功能
    private String NVFBO2; //近_两点功能
    private String NVFBO3; //近_三点功能
    private String NVFBI1; //近_水平功能
    private String NVFBI2; //近_两点功能
    private String NVFBI3; //近_三点功能

    /**
     * The distance group mirrors the near group field for field: DVFBO1–3 and DVFBI1–3 match
     * NVFBO1–3 and NVFBI1–3.
     */
    private String DVFBO1; //远_水平功能
    private String DVFBO2; //远_两点功能
    private String DVFBO3; //远_三点功能
    private String DVFBI1; //远_水平功能
    private String DVFBI2; //远_两点功能
    private String DVFBI3; //远_三点功能

    private String AssembleNearPoint; //集合近点
    /**
     * Held as text, so a signed sample such as -10 is kept exactly as written, sign included.
     */
    private String FCC;//调节灵敏度FCC，结果示例：-10
    /**
     * Also text, so 18.5 keeps its written form; code that compares it with
     * MaxRegulatingForceReference has to parse both values itself.
     */
    private String MaxRegulatingForce; //最大调节力（D），结果示例：18.5
    private String MaxRegulatingForceReference; //最大调节力(D)参考值(结果值)
    /**
     * AMP and AMPReference pair the same way as the maximum-force value and its reference, and
     * nothing here links or compares them.
     */
    private String AMP; //调节幅AMP
    private String AMPReference; //调节幅AMP参考值(结果值)
    /**
     * These four values are Integer, unlike the String function fields above, so fractional
     * readings cannot be stored in them and null stays distinct from 0.
     */
    private Integer NH;//近_水平（数值）
    private Integer NV;//近_垂直（数值）
    private Integer DH;//远_水平（数值）
    private Integer DV;//远_垂直（数值）
    /**
     * Stored as free text; nothing restricts it to the three options listed beside it.
     */
    private String DominantEyeType;//优势眼类型（左眼，右眼，都不是）
    /**
     * An Integer, while the related Fusion field inherited from the parent is a String category.
     */
    private Integer SynoptophoreFusion;//同视机融合范围
    private String Aniseikonia;//相对空间错觉(单位：％)
    /**
     * Per-eye pair; setting one eye's value leaves the other unchanged.
     */
    private String CoverTypeR;//右眼隐斜（原隐斜）
    private String CoverTypeL;//左眼隐斜（原隐斜）
    /// <summary>
    /// 用眼习惯
    /// </summary>
    public String getAFU() {
        return AFU;
    }

    /**
     * Setters in this class assign directly with no null or format check, so passing null clears a
     * value set earlier.
     */
    public void setAFU(String AFU) {
        this.AFU = AFU;
    }
    /// <summary>
    /// 近_水平功能
    /// </summary>
    public String getNVFBO1() {
        return NVFBO1;
    }

    public void setNVFBO1(String NVFBO1) {
        this.NVFBO1 = NVFBO1;
    }
    /// <summary>
    /// 近_两点功能
    /// </summary>
    public String getNVFBO2() {
        return NVFBO2;
    }

    public void setNVFBO2(String NVFBO2) {
        this.NVFBO2 = NVFBO2;
    }
    /// <summary>
    /// 近_三点功能
    /// </summary>
    public String getNVFBO3() {
        return NVFBO3;
    }

    public void setNVFBO3(String NVFBO3) {
        this.NVFBO3 = NVFBO3;
    }
    /// <summary>
    /// 近_水平功能
    /// </summary>
    public String getNVFBI1() {
        return NVFBI1;
    }

    public void setNVFBI1(String NVFBI1) {
        this.NVFBI1 = NVFBI1;
    }
    /// <summary>
    /// 近_两点功能
    /// </summary>
    public String getNVFBI2() {
        return NVFBI2;
    }

    public void setNVFBI2(String NVFBI2) {
        this.NVFBI2 = NVFBI2;
    }
    /// <summary>
    /// 近_三点功能
    /// </summary>
    public String getNVFBI3() {
        return NVFBI3;
    }

    public void setNVFBI3(String NVFBI3) {
        this.NVFBI3 = NVFBI3;
    }
    /// <summary>
    /// 远_水平功能
    /// </summary>
    public String getDVFBO1() {
        return DVFBO1;
    }

    public void setDVFBO1(String DVFBO1) {
        this.DVFBO1 = DVFBO1;
    }
    /// <summary>
    /// 远_两点功能
    /// </summary>
    public String getDVFBO2() {
        return DVFBO2;
    }

    public void setDVFBO2(String DVFBO2) {
        this.DVFBO2 = DVFBO2;
    }
    /// <summary>
    /// 远_三点功能
    /// </summary>
    public String getDVFBO3() {
        return DVFBO3;
    }

    public void setDVFBO3(String DVFBO3) {
        this.DVFBO3 = DVFBO3;
    }
    /// <summary>
    /// 远_水平功能
    /// </summary>
    public String getDVFBI1() {
        return DVFBI1;
    }

    public void setDVFBI1(String DVFBI1) {
        this.DVFBI1 = DVFBI1;
    }
    /// <summary>
    /// 远_两点功能
    /// </summary>
    public String getDVFBI2() {
        return DVFBI2;
    }

    public void setDVFBI2(String DVFBI2) {
        this.DVFBI2 = DVFBI2;
    }
    /// <summary>
    /// 远_三点功能
    /// </summary>
    public String getDVFBI3() {
        return DVFBI3;
    }

    public void setDVFBI3(String DVFBI3) {
        this.DVFBI3 = DVFBI3;
    }
    /// <summary>
    /// 集合近点
    /// </summary>
    public String getAssembleNearPoint() {
        return AssembleNearPoint;
    }

    public void setAssembleNearPoint(String assembleNearPoint) {
        AssembleNearPoint = assembleNearPoint;
    }
    /// <summary>
    /// 调节灵敏度FCC，结果示例：-10
    /// </summary>
    public String getFCC() {
        return FCC;
    }

    public void setFCC(String FCC) {
        this.FCC = FCC;
    }
    /// <summary>
    /// 最大调节力（D），结果示例：18.5
    /// </summary>
    public String getMaxRegulatingForce() {
        return MaxRegulatingForce;
    }

    public void setMaxRegulatingForce(String maxRegulatingForce) {
        MaxRegulatingForce = maxRegulatingForce;
    }
    /// <summary>
    /// 最大调节力(D)参考值(结果值)
    /// </summary>
    public String getMaxRegulatingForceReference() {
        return MaxRegulatingForceReference;
    }

    public void setMaxRegulatingForceReference(String maxRegulatingForceReference) {
        MaxRegulatingForceReference = maxRegulatingForceReference;
    }
    /// <summary>
    /// 调节幅AMP
    /// </summary>
    public String getAMP() {
        return AMP;
    }

    public void setAMP(String AMP) {
        this.AMP = AMP;
    }
    /// <summary>
    /// 调节幅AMP参考值(结果值)
    /// </summary>
    public String getAMPReference() {
        return AMPReference;
    }

    public void setAMPReference(String AMPReference) {
        this.AMPReference = AMPReference;
    }
    /// <summary>
    /// 近_水平（数值）
    /// </summary>
    public Integer getNH() {
        // Returns the boxed value; assigning it to a primitive int while it is null throws
        // NullPointerException on unboxing.
        return NH;
    }

    public void setNH(Integer NH) {
        this.NH = NH;
    }
    /// <summary>
    /// 近_垂直（数值）
    /// </summary>
    public Integer getNV() {
        return NV;
    }

    public void setNV(Integer NV) {
        this.NV = NV;
    }
    /// <summary>
    /// 远_水平（数值）
    /// </summary>
    public Integer getDH() {
        return DH;
    }

    public void setDH(Integer DH) {
        this.DH = DH;
    }
    /// <summary>
    /// 远_垂直（数值）
    /// </summary>
    public Integer getDV() {
        return DV;
    }

    public void setDV(Integer DV) {
        this.DV = DV;
    }
    /// <summary>
    /// 优势眼类型（左眼，右眼，都不是）
    /// </summary>
    public String getDominantEyeType() {
        return DominantEyeType;
    }

    public void setDominantEyeType(String dominantEyeType) {
        DominantEyeType = dominantEyeType;
    }
    /// <summary>
    /// 同视机融合范围
    /// </summary>
    public Integer getSynoptophoreFusion() {
        return SynoptophoreFusion;
    }

    public void setSynoptophoreFusion(Integer synoptophoreFusion) {
        SynoptophoreFusion = synoptophoreFusion;
    }
    /// <summary>
    /// 相对空间错觉(单位：％)
    /// </summary>
    public String getAniseikonia() {
        return Aniseikonia;
    }

    public void setAniseikonia(String aniseikonia) {
        Aniseikonia = aniseikonia;
    }
    /// <summary>
    /// 右眼隐斜(原隐斜)
    /// </summary>
    public String getCoverTypeR() {
        return CoverTypeR;
    }

    public void setCoverTypeR(String coverTypeR) {
        CoverTypeR = coverTypeR;
    }
    /// <summary>
    /// 左眼隐斜(原隐斜)
    /// </summary>
    public String getCoverTypeL() {
        return CoverTypeL;
    }

    public void setCoverTypeL(String coverTypeL) {
        CoverTypeL = coverTypeL;
    }
}
