/*
 * Holds one dry-eye exam update as 24 String fields: an R-prefixed group of eleven, a matching
 * L-prefixed group of eleven with the same suffixes in the same order, and ExamType and EyeType.
 * Each getter returns its field as last set. Each setter overwrites it with no checks, so null,
 * empty or non-numeric text passes through unchanged. Being a subclass, an instance also carries
 * whatever DeviceUpdateBase declares.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

//干眼
public class DeviceDryEyeUpdateDto extends DeviceUpdateBase {

    /**
     * Each R-prefixed field has an L-prefixed twin with the same suffix. When a measurement is
     * added, renamed or retyped on one side, keep the other block in step.
     */
    private String RFirstBreak;
    private String RAvgBreak;
    private String RTearLevel;
    /**
     * Image-path fields are bare strings; nothing here checks that a path is present, exists or is
     * well formed.
     */
    private String RLipidLayerImagePath;
    private String RMeibomianImagePath;
    /**
     * The percentage is stored as text, not a number, so any arithmetic on it needs parsing first.
     * That parse can fail on empty or malformed input.
     */
    private String RMeibomianPercent;
    private String RTMH;
    private String RTMHImagePath;
    private String REnvyAnalysis;
    private String REnvyAnalysisImagePath;
    private String RPupilImagePath;

    /**
     * Mirrors the R-prefixed block above, field for field.
     */
    private String LFirstBreak;
    private String LAvgBreak;
    private String LTearLevel;
    private String LLipidLayerImagePath;
    private String LMeibomianImagePath;
    private String LMeibomianPercent;
    private String LTMH;
    private String LTMHImagePath;
    private String LEnvyAnalysis;
    private String LEnvyAnalysisImagePath;
    private String LPupilImagePath;
    /**
     * ExamType and EyeType are the only fields with no R/L pair; they sit outside the two per-side
     * groups.
     */
    private String ExamType;
    private String EyeType;

    //region RFirstBreak
    public String getRFirstBreak() {
        // No field has an initializer, so every getter returns null until its setter has been
        // called.
        return RFirstBreak;
    }

    /**
     * Setters replace the stored value outright; there is no merging with an earlier value and no
     * rejection of null.
     */
    public void setRFirstBreak(String RFirstBreak) {
        this.RFirstBreak = RFirstBreak;
    }

    //endregion
    //region RAvgBreak
    public String getRAvgBreak() {
        return RAvgBreak;
    }

    public void setRAvgBreak(String RAvgBreak) {
        this.RAvgBreak = RAvgBreak;
    }

    //endregion
    //region RTearLevel
    public String getRTearLevel() {
        return RTearLevel;
    }

    public void setRTearLevel(String RTearLevel) {
        this.RTearLevel = RTearLevel;
    }

    //endregion
    //region RLipidLayerImagePath
    public String getRLipidLayerImagePath() {
        return RLipidLayerImagePath;
    }

    public void setRLipidLayerImagePath(String RLipidLayerImagePath) {
        this.RLipidLayerImagePath = RLipidLayerImagePath;
    }

    //endregion
    //region RMeibomianImagePath
    public String getRMeibomianImagePath() {
        return RMeibomianImagePath;
    }

    public void setRMeibomianImagePath(String RMeibomianImagePath) {
        this.RMeibomianImagePath = RMeibomianImagePath;
    }

    //endregion
    //region RMeibomianPercent
    public String getRMeibomianPercent() {
        return RMeibomianPercent;
    }

    public void setRMeibomianPercent(String RMeibomianPercent) {
        this.RMeibomianPercent = RMeibomianPercent;
    }

    //endregion
    //region RTMH
    public String getRTMH() {
        return RTMH;
    }

    public void setRTMH(String RTMH) {
        this.RTMH = RTMH;
    }

    //endregion
    //region RTMHImagePath
    public String getRTMHImagePath() {
        return RTMHImagePath;
    }

    public void setRTMHImagePath(String RTMHImagePath) {
        this.RTMHImagePath = RTMHImagePath;
    }

    //endregion
    //region REnvyAnalysis
    public String getREnvyAnalysis() {
        return REnvyAnalysis;
    }

    public void setREnvyAnalysis(String REnvyAnalysis) {
        this.REnvyAnalysis = REnvyAnalysis;
    }

    //endregion
    //region REnvyAnalysisImagePath
    public String getREnvyAnalysisImagePath() {
        return REnvyAnalysisImagePath;
    }

    public void setREnvyAnalysisImagePath(String REnvyAnalysisImagePath) {
        this.REnvyAnalysisImagePath = REnvyAnalysisImagePath;
    }

    //endregion
    //region RPupilImagePath
    public String getRPupilImagePath() {
        return RPupilImagePath;
    }

    public void setRPupilImagePath(String RPupilImagePath) {
        this.RPupilImagePath = RPupilImagePath;
    }

    //endregion
    //region LFirstBreak
    public String getLFirstBreak() {
        return LFirstBreak;
    }

    public void setLFirstBreak(String LFirstBreak) {
        this.LFirstBreak = LFirstBreak;
    }

    //endregion
    //region LAvgBreak
    public String getLAvgBreak() {
        return LAvgBreak;
    }

    public void setLAvgBreak(String LAvgBreak) {
        this.LAvgBreak = LAvgBreak;
    }

    //endregion
    //region LTearLevel
    public String getLTearLevel() {
        return LTearLevel;
    }

    public void setLTearLevel(String LTearLevel) {
        this.LTearLevel = LTearLevel;
    }

    //endregion
    //region LLipidLayerImagePath
    public String getLLipidLayerImagePath() {
        return LLipidLayerImagePath;
    }

    public void setLLipidLayerImagePath(String LLipidLayerImagePath) {
        this.LLipidLayerImagePath = LLipidLayerImagePath;
    }

    //endregion
    //region LMeibomianImagePath
    public String getLMeibomianImagePath() {
        return LMeibomianImagePath;
    }

    public void setLMeibomianImagePath(String LMeibomianImagePath) {
        this.LMeibomianImagePath = LMeibomianImagePath;
    }

    //endregion
    //region LMeibomianPercent
    public String getLMeibomianPercent() {
        return LMeibomianPercent;
    }

    public void setLMeibomianPercent(String LMeibomianPercent) {
        this.LMeibomianPercent = LMeibomianPercent;
    }

    //endregion
    //region LTMH
    public String getLTMH() {
        return LTMH;
    }

    public void setLTMH(String LTMH) {
        this.LTMH = LTMH;
    }

    //endregion
    //region LTMHImagePath
    public String getLTMHImagePath() {
        return LTMHImagePath;
    }

    public void setLTMHImagePath(String LTMHImagePath) {
        this.LTMHImagePath = LTMHImagePath;
    }

    //endregion
    //region LEnvyAnalysis
    public String getLEnvyAnalysis() {
        return LEnvyAnalysis;
    }

    public void setLEnvyAnalysis(String LEnvyAnalysis) {
        this.LEnvyAnalysis = LEnvyAnalysis;
    }

    //endregion
    //region LEnvyAnalysisImagePath
    public String getLEnvyAnalysisImagePath() {
        return LEnvyAnalysisImagePath;
    }

    public void setLEnvyAnalysisImagePath(String LEnvyAnalysisImagePath) {
        this.LEnvyAnalysisImagePath = LEnvyAnalysisImagePath;
    }

    //endregion
    //region LPupilImagePath
    public String getLPupilImagePath() {
        return LPupilImagePath;
    }

    public void setLPupilImagePath(String LPupilImagePath) {
        this.LPupilImagePath = LPupilImagePath;
    }
    //endregion

    public String getExamType() {
        return ExamType;
    }

    /**
     * The assignment works without "this." only because the parameter is lowercase examType while
     * the field is ExamType. If the parameter were renamed to ExamType, this line would assign the
     * parameter to itself and leave the field unchanged.
     */
    public void setExamType(String examType) {
        ExamType = examType;
    }

    public String getEyeType() {
        return EyeType;
    }

    /**
     * Same naming dependency as setExamType: the lowercase parameter eyeType is what lets the bare
     * EyeType on the left refer to the field.
     */
    public void setEyeType(String eyeType) {
        EyeType = eyeType;
    }

}
