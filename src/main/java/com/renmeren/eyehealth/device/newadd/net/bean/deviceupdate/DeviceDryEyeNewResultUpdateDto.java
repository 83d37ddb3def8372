package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

//干眼新展示
public class DeviceDryEyeNewResultUpdateDto extends DeviceUpdateBase {
    /**
     * All readings here are Strings, including values that look numeric, so any number formatting
     * or parsing happens outside this class.
     */
    private String RLipidThickness;
    /**
     * Each reading is paired with a Type field of the same prefix; the two are set independently
     * and nothing keeps them consistent.
     */
    private String RLipidThicknessType;
    private String  REnvyAnalysis;
    private String  RTMH;
    private String  RTMHType;
    private String  RPartialBlink;
    private String  RPartialBlinkType;
    /**
     * The left-eye fields repeat the right-eye set in the same order.
     */
    private String  LLipidThickness;
    private String  LLipidThicknessType;
    private String  LEnvyAnalysis;
    private String  LTMH;
    private String  LTMHType;
    private String  LPartialBlink;
    private String  LPartialBlinkType;

    /**
     *
     * @return
     * The RLipidThickness
     */
    public String getRLipidThickness() {
        return RLipidThickness;
    }

    /**
     *
     * @param RLipidThickness
     * The RLipidThickness
     */
    public void setRLipidThickness(String RLipidThickness) {
        this.RLipidThickness = RLipidThickness;
    }

    /**
     *
     * @return
     * The RLipidThicknessType
     */
    public String getRLipidThicknessType() {
        return RLipidThicknessType;
    }

    /**
     *
     * @param RLipidThicknessType
     * The RLipidThicknessType
     */
    public void setRLipidThicknessType(String RLipidThicknessType) {
        this.RLipidThicknessType = RLipidThicknessType;
    }

    /**
     *
     * @return
     * The REnvyAnalysis
     */
    public String getREnvyAnalysis() {
        return REnvyAnalysis;
    }

    /**
     *
     * @param REnvyAnalysis
     * The REnvyAnalysis
     */
    public void setREnvyAnalysis(String REnvyAnalysis) {
        this.REnvyAnalysis = REnvyAnalysis;
    }

    /**
     *
     * @return
     * The RTMH
     */
    public String getRTMH() {
        return RTMH;
    }

    /**
     *
     * @param RTMH
     * The RTMH
     */
    public void setRTMH(String RTMH) {
        this.RTMH = RTMH;
    }

    /**
     *
     * @return
     * The RTMHType
     */
    public String getRTMHType() {
        return RTMHType;
    }

    /**
     *
     * @param RTMHType
     * The RTMHType
     */
    public void setRTMHType(String RTMHType) {
        this.RTMHType = RTMHType;
    }

    /**
     *
     * @return
     * The RPartialBlink
     */
    public String getRPartialBlink() {
        return RPartialBlink;
    }

    /**
     *
     * @param RPartialBlink
     * The RPartialBlink
     */
    public void setRPartialBlink(String RPartialBlink) {
        this.RPartialBlink = RPartialBlink;
    }

    /**
     *
     * @return
     * The RPartialBlinkType
     */
    public String getRPartialBlinkType() {
        return RPartialBlinkType;
    }

    /**
     *
     * @param RPartialBlinkType
     * The RPartialBlinkType
     */
    public void setRPartialBlinkType(String RPartialBlinkType) {
        this.RPartialBlinkType = RPartialBlinkType;
    }

    /**
     *
     * @return
     * The LLipidThickness
     */
    public String getLLipidThickness() {
        return LLipidThickness;
    }

    /**
     *
     * @param LLipidThickness
     * The LLipidThickness
     */
    public void setLLipidThickness(String LLipidThickness) {
        this.LLipidThickness = LLipidThickness;
    }

    /**
     *
     * @return
     * The LLipidThicknessType
     */
    public String getLLipidThicknessType() {
        return LLipidThicknessType;
    }

    /**
     *
     * @param LLipidThicknessType
     * The LLipidThicknessType
     */
    public void setLLipidThicknessType(String LLipidThicknessType) {
        this.LLipidThicknessType = LLipidThicknessType;
    }

    /**
     *
     * @return
     * The LEnvyAnalysis
     */
    public String getLEnvyAnalysis() {
        return LEnvyAnalysis;
    }

    /**
     *
     * @param LEnvyAnalysis
     * The LEnvyAnalysis
     */
    public void setLEnvyAnalysis(String LEnvyAnalysis) {
        this.LEnvyAnalysis = LEnvyAnalysis;
    }

    /**
     *
     * @return
     * The LTMH
     */
    public String getLTMH() {
        return LTMH;
    }

    /**
     *
     * @param LTMH
     * The LTMH
     */
    public void setLTMH(String LTMH) {
        this.LTMH = LTMH;
    }

    /**
     *
     * @return
     * The LTMHType
     */
    public String getLTMHType() {
        return LTMHType;
    }

    /**
     *
     * @param LTMHType
     * The LTMHType
     */
    public void setLTMHType(String LTMHType) {
        this.LTMHType = LTMHType;
    }

    /**
     *
     * @return
     * The LPartialBlink
     */
    public String getLPartialBlink() {
        return LPartialBlink;
    }

    /**
     *
     * @param LPartialBlink
     * The LPartialBlink
     */
    public void setLPartialBlink(String LPartialBlink) {
        this.LPartialBlink = LPartialBlink;
    }

    /**
     *
     * @return
     * The LPartialBlinkType
     */
    public String getLPartialBlinkType() {
        return LPartialBlinkType;
    }

    /**
     *
     * @param LPartialBlinkType
     * The LPartialBlinkType
     */
    public void setLPartialBlinkType(String LPartialBlinkType) {
        this.LPartialBlinkType = LPartialBlinkType;
    }


}
