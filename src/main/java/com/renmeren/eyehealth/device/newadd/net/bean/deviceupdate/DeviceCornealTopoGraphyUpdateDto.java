package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

//角膜地形图
public class DeviceCornealTopoGraphyUpdateDto extends DeviceUpdateBase {

    /**
     * Fields start with a capital letter and keep that spelling in their accessors, so any
     * name-based serializer sees these exact names; renaming a field or accessor changes the wire
     * name.
     */
    private String ImagePath;
    private String ImageOBS;
    private String ImageIND;


    /**
     * Every value is boxed (Double or Integer) rather than primitive, so null can mean "not
     * measured" instead of defaulting to zero.
     */
    private Double RFlatK;
    private Double RFlatKD;
    /**
     * The flat and steep angles are Integer while the other readings are Double, so a fractional
     * angle cannot be stored here.
     */
    private Integer RFlatAngle;
    private Double RSteepK;
    private Double RSteepKD;
    private Integer RSteepAngle;
    private Double RISIndex;
    private Double RSRI;
    private Double RSAI;
    private Double RBestFitSphere;
    private Double RTFSQ;
    private Double RTFSQCentral;
    private Double RTFSQArea;
    private Double RTFSQInferior;
    private Double RAvgTFSQArea;
    private Double RAvgTFSQ;
    private Double RAutoTBUT;
    private Double RFlatCentrifugalRateE;
    private Double RFlatCentrifugalRateP;
    private Double RFlatCentrifugalRateQ;
    private Double RFlatCentrifugalRateE2;
    private Double RSteepCentrifugalRateE;
    private Double RSteepCentrifugalRateP;
    private Double RSteepCentrifugalRateQ;
    private Double RSteepCentrifugalRateE2;
    /**
     * The ten numbered image paths per eye are separate fields, not a list, so adding an eleventh
     * means a new field plus a getter and setter pair.
     */
    private String RImagePath1;
    private String RImagePath2;
    private String RImagePath3;
    private String RImagePath4;
    private String RImagePath5;
    private String RImagePath6;
    private String RImagePath7;
    private String RImagePath8;
    private String RImagePath9;
    private String RImagePath10;
    /**
     * The L-prefixed block mirrors the R-prefixed block field for field; a field added to one eye
     * should be added to the other to keep the two sides symmetric.
     */
    private Double LFlatK;
    private Double LFlatKD;
    private Integer LFlatAngle;
    private Double LSteepK;
    private Double LSteepKD;
    private Integer LSteepAngle;
    private Double LISIndex;
    private Double LSRI;
    private Double LSAI;
    private Double LBestFitSphere;
    private Double LTFSQ;
    private Double LTFSQCentral;
    private Double LTFSQArea;
    private Double LTFSQInferior;
    private Double LAvgTFSQArea;
    private Double LAvgTFSQ;
    private Double LAutoTBUT;
    private Double LFlatCentrifugalRateE;
    private Double LFlatCentrifugalRateP;
    private Double LFlatCentrifugalRateQ;
    private Double LFlatCentrifugalRateE2;
    private Double LSteepCentrifugalRateE;
    private Double LSteepCentrifugalRateP;
    private Double LSteepCentrifugalRateQ;
    private Double LSteepCentrifugalRateE2;
    private String LImagePath1;
    private String LImagePath2;
    private String LImagePath3;
    private String LImagePath4;
    private String LImagePath5;
    private String LImagePath6;
    private String LImagePath7;
    private String LImagePath8;
    private String LImagePath9;
    private String LImagePath10;

    //region ImagePath
    /**
     * 
     * @return
     *     The ImagePath
     */
    public String getImagePath() {
        // Accessors only store and return the reference; no null check, trimming or range check
        // happens here.
        return ImagePath;
    }

    /**
     * 
     * @param ImagePath
     *     The ImagePath
     */
    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }
    //endregion
    //region ImageOBS
    /**
     * 
     * @return
     *     The ImageOBS
     */
    public String getImageOBS() {
        return ImageOBS;
    }

    /**
     * 
     * @param ImageOBS
     *     The ImageOBS
     */
    public void setImageOBS(String ImageOBS) {
        this.ImageOBS = ImageOBS;
    }
    //endregion
    //region ImageIND
    /**
     * 
     * @return
     *     The ImageIND
     */
    public String getImageIND() {
        return ImageIND;
    }

    /**
     * 
     * @param ImageIND
     *     The ImageIND
     */
    public void setImageIND(String ImageIND) {
        this.ImageIND = ImageIND;
    }
    //endregion
    //region RFlatK
    /**
     * 
     * @return
     *     The RFlatK
     */
    public Double getRFlatK() {
        return RFlatK;
    }

    /**
     * 
     * @param RFlatK
     *     The RFlatK
     */
    public void setRFlatK(Double RFlatK) {
        this.RFlatK = RFlatK;
    }
    //endregion
    //region RFlatKD
    /**
     * 
     * @return
     *     The RFlatKD
     */
    public Double getRFlatKD() {
        return RFlatKD;
    }

    /**
     * 
     * @param RFlatKD
     *     The RFlatKD
     */
    public void setRFlatKD(Double RFlatKD) {
        this.RFlatKD = RFlatKD;
    }
    //endregion
    //region RFlatAngle
    /**
     * 
     * @return
     *     The RFlatAngle
     */
    public Integer getRFlatAngle() {
        return RFlatAngle;
    }

    /**
     * 
     * @param RFlatAngle
     *     The RFlatAngle
     */
    public void setRFlatAngle(Integer RFlatAngle) {
        this.RFlatAngle = RFlatAngle;
    }
    //endregion
    //region RSteepK
    /**
     * 
     * @return
     *     The RSteepK
     */
    public Double getRSteepK() {
        return RSteepK;
    }

    /**
     * 
     * @param RSteepK
     *     The RSteepK
     */
    public void setRSteepK(Double RSteepK) {
        this.RSteepK = RSteepK;
    }
    //endregion
    //region RSteepKD
    /**
     * 
     * @return
     *     The RSteepKD
     */
    public Double getRSteepKD() {
        return RSteepKD;
    }

    /**
     * 
     * @param RSteepKD
     *     The RSteepKD
     */
    public void setRSteepKD(Double RSteepKD) {
        this.RSteepKD = RSteepKD;
    }

    //endregion
    //region RSteepAngle
    /**
     * 
     * @return
     *     The RSteepAngle
     */
    public Integer getRSteepAngle() {
        return RSteepAngle;
    }

    /**
     * 
     * @param RSteepAngle
     *     The RSteepAngle
     */
    public void setRSteepAngle(Integer RSteepAngle) {
        this.RSteepAngle = RSteepAngle;
    }
    //endregion
    //region RISIndex
    /**
     * 
     * @return
     *     The RISIndex
     */
    public Double getRISIndex() {
        return RISIndex;
    }

    /**
     * 
     * @param RISIndex
     *     The RISIndex
     */
    public void setRISIndex(Double RISIndex) {
        this.RISIndex = RISIndex;
    }
    //endregion
    //region RSRI
    /**
     * 
     * @return
     *     The RSRI
     */
    public Double getRSRI() {
        return RSRI;
    }

    /**
     * 
     * @param RSRI
     *     The RSRI
     */
    public void setRSRI(Double RSRI) {
        this.RSRI = RSRI;
    }
    //endregion
    //region RSAI
    /**
     * 
     * @return
     *     The RSAI
     */
    public Double getRSAI() {
        return RSAI;
    }

    /**
     * 
     * @param RSAI
     *     The RSAI
     */
    public void setRSAI(Double RSAI) {
        this.RSAI = RSAI;
    }
    //endregion
    //region RBestFitSphere
    /**
     * 
     * @return
     *     The RBestFitSphere
     */
    public Double getRBestFitSphere() {
        return RBestFitSphere;
    }

    /**
     * 
     * @param RBestFitSphere
     *     The RBestFitSphere
     */
    public void setRBestFitSphere(Double RBestFitSphere) {
        this.RBestFitSphere = RBestFitSphere;
    }
    //endregion
    //region RTFSQ
    /**
     * 
     * @return
     *     The RTFSQ
     */
    public Double getRTFSQ() {
        return RTFSQ;
    }

    /**
     * 
     * @param RTFSQ
     *     The RTFSQ
     */
    public void setRTFSQ(Double RTFSQ) {
        this.RTFSQ = RTFSQ;
    }
    //endregion
    //region RTFSQCentral
    /**
     * 
     * @return
     *     The RTFSQCentral
     */
    public Double getRTFSQCentral() {
        return RTFSQCentral;
    }

    /**
     * 
     * @param RTFSQCentral
     *     The RTFSQCentral
     */
    public void setRTFSQCentral(Double RTFSQCentral) {
        this.RTFSQCentral = RTFSQCentral;
    }
    //endregion
    //region RTFSQArea
    /**
     * 
     * @return
     *     The RTFSQArea
     */
    public Double getRTFSQArea() {
        return RTFSQArea;
    }

    /**
     * 
     * @param RTFSQArea
     *     The RTFSQArea
     */
    public void setRTFSQArea(Double RTFSQArea) {
        this.RTFSQArea = RTFSQArea;
    }
    //endregion
    //region RTFSQInferior
    /**
     * 
     * @return
     *     The RTFSQInferior
     */
    public Double getRTFSQInferior() {
        return RTFSQInferior;
    }

    /**
     * 
     * @param RTFSQInferior
     *     The RTFSQInferior
     */
    public void setRTFSQInferior(Double RTFSQInferior) {
        this.RTFSQInferior = RTFSQInferior;
    }
    //endregion
    //region RAvgTFSQArea
    /**
     * 
     * @return
     *     The RAvgTFSQArea
     */
    public Double getRAvgTFSQArea() {
        return RAvgTFSQArea;
    }

    /**
     * 
     * @param RAvgTFSQArea
     *     The RAvgTFSQArea
     */
    public void setRAvgTFSQArea(Double RAvgTFSQArea) {
        this.RAvgTFSQArea = RAvgTFSQArea;
    }
    //endregion
    //region RAvgTFSQ
    /**
     * 
     * @return
     *     The RAvgTFSQ
     */
    public Double getRAvgTFSQ() {
        return RAvgTFSQ;
    }

    /**
     * 
     * @param RAvgTFSQ
     *     The RAvgTFSQ
     */
    public void setRAvgTFSQ(Double RAvgTFSQ) {
        this.RAvgTFSQ = RAvgTFSQ;
    }

    //endregion
    //region RAutoTBUT
    /**
     * 
     * @return
     *     The RAutoTBUT
     */
    public Double getRAutoTBUT() {
        return RAutoTBUT;
    }

    /**
     * 
     * @param RAutoTBUT
     *     The RAutoTBUT
     */
    public void setRAutoTBUT(Double RAutoTBUT) {
        this.RAutoTBUT = RAutoTBUT;
    }

    //endregion
    //region RFlatCentrifugalRateE
    /**
     * 
     * @return
     *     The RFlatCentrifugalRateE
     */
    public Double getRFlatCentrifugalRateE() {
        return RFlatCentrifugalRateE;
    }

    /**
     * 
     * @param RFlatCentrifugalRateE
     *     The RFlatCentrifugalRateE
     */
    public void setRFlatCentrifugalRateE(Double RFlatCentrifugalRateE) {
        this.RFlatCentrifugalRateE = RFlatCentrifugalRateE;
    }
    //endregion
    //region RFlatCentrifugalRateP
    /**
     * 
     * @return
     *     The RFlatCentrifugalRateP
     */
    public Double getRFlatCentrifugalRateP() {
        return RFlatCentrifugalRateP;
    }

    /**
     * 
     * @param RFlatCentrifugalRateP
     *     The RFlatCentrifugalRateP
     */
    public void setRFlatCentrifugalRateP(Double RFlatCentrifugalRateP) {
        this.RFlatCentrifugalRateP = RFlatCentrifugalRateP;
    }
    //endregion
    //region RFlatCentrifugalRateQ
    /**
     * 
     * @return
     *     The RFlatCentrifugalRateQ
     */
    public Double getRFlatCentrifugalRateQ() {
        return RFlatCentrifugalRateQ;
    }

    /**
     * 
     * @param RFlatCentrifugalRateQ
     *     The RFlatCentrifugalRateQ
     */
    public void setRFlatCentrifugalRateQ(Double RFlatCentrifugalRateQ) {
        this.RFlatCentrifugalRateQ = RFlatCentrifugalRateQ;
    }
    //endregion
    //region RFlatCentrifugalRateE2
    /**
     * 
     * @return
     *     The RFlatCentrifugalRateE2
     */
    public Double getRFlatCentrifugalRateE2() {
        return RFlatCentrifugalRateE2;
    }

    /**
     * 
     * @param RFlatCentrifugalRateE2
     *     The RFlatCentrifugalRateE2
     */
    public void setRFlatCentrifugalRateE2(Double RFlatCentrifugalRateE2) {
        this.RFlatCentrifugalRateE2 = RFlatCentrifugalRateE2;
    }
    //endregion
    //region RSteepCentrifugalRateE
    /**
     * 
     * @return
     *     The RSteepCentrifugalRateE
     */
    public Double getRSteepCentrifugalRateE() {
        return RSteepCentrifugalRateE;
    }

    /**
     * 
     * @param RSteepCentrifugalRateE
     *     The RSteepCentrifugalRateE
     */
    public void setRSteepCentrifugalRateE(Double RSteepCentrifugalRateE) {
        this.RSteepCentrifugalRateE = RSteepCentrifugalRateE;
    }
    //endregion
    //region RSteepCentrifugalRateP
    /**
     * 
     * @return
     *     The RSteepCentrifugalRateP
     */
    public Double getRSteepCentrifugalRateP() {
        return RSteepCentrifugalRateP;
    }

    /**
     * 
     * @param RSteepCentrifugalRateP
     *     The RSteepCentrifugalRateP
     */
    public void setRSteepCentrifugalRateP(Double RSteepCentrifugalRateP) {
        this.RSteepCentrifugalRateP = RSteepCentrifugalRateP;
    }
    //endregion
    //region RSteepCentrifugalRateQ
    /**
     * 
     * @return
     *     The RSteepCentrifugalRateQ
     */
    public Double getRSteepCentrifugalRateQ() {
        return RSteepCentrifugalRateQ;
    }

    /**
     * 
     * @param RSteepCentrifugalRateQ
     *     The RSteepCentrifugalRateQ
     */
    public void setRSteepCentrifugalRateQ(Double RSteepCentrifugalRateQ) {
        this.RSteepCentrifugalRateQ = RSteepCentrifugalRateQ;
    }
    //endregion
    //region RSteepCentrifugalRateE2
    /**
     * 
     * @return
     *     The RSteepCentrifugalRateE2
     */
    public Double getRSteepCentrifugalRateE2() {
        return RSteepCentrifugalRateE2;
    }

    /**
     * 
     * @param RSteepCentrifugalRateE2
     *     The RSteepCentrifugalRateE2
     */
    public void setRSteepCentrifugalRateE2(Double RSteepCentrifugalRateE2) {
        this.RSteepCentrifugalRateE2 = RSteepCentrifugalRateE2;
    }
    //endregion
    //region RImagePath1
    /**
     * 
     * @return
     *     The RImagePath1
     */
    public String getRImagePath1() {
        return RImagePath1;
    }

    /**
     * 
     * @param RImagePath1
     *     The RImagePath1
     */
    public void setRImagePath1(String RImagePath1) {
        this.RImagePath1 = RImagePath1;
    }
    //endregion
    //region RImagePath2
    /**
     * 
     * @return
     *     The RImagePath2
     */
    public String getRImagePath2() {
        return RImagePath2;
    }

    /**
     * 
     * @param RImagePath2
     *     The RImagePath2
     */
    public void setRImagePath2(String RImagePath2) {
        this.RImagePath2 = RImagePath2;
    }
    //endregion
    //region RImagePath3
    /**
     * 
     * @return
     *     The RImagePath3
     */
    public String getRImagePath3() {
        return RImagePath3;
    }

    /**
     * 
     * @param RImagePath3
     *     The RImagePath3
     */
    public void setRImagePath3(String RImagePath3) {
        this.RImagePath3 = RImagePath3;
    }
    //endregion
    //region RImagePath4
    /**
     * 
     * @return
     *     The RImagePath4
     */
    public String getRImagePath4() {
        return RImagePath4;
    }

    /**
     * 
     * @param RImagePath4
     *     The RImagePath4
     */
    public void setRImagePath4(String RImagePath4) {
        this.RImagePath4 = RImagePath4;
    }
    //endregion
    //region RImagePath5
    /**
     * 
     * @return
     *     The RImagePath5
     */
    public String getRImagePath5() {
        return RImagePath5;
    }

    /**
     * 
     * @param RImagePath5
     *     The RImagePath5
     */
    public void setRImagePath5(String RImagePath5) {
        this.RImagePath5 = RImagePath5;
    }
    //endregion
    //region RImagePath6
    /**
     * 
     * @return
     *     The RImagePath6
     */
    public String getRImagePath6() {
        return RImagePath6;
    }

    /**
     * 
     * @param RImagePath6
     *     The RImagePath6
     */
    public void setRImagePath6(String RImagePath6) {
        this.RImagePath6 = RImagePath6;
    }
    //endregion
    //region RImagePath7
    /**
     * 
     * @return
     *     The RImagePath7
     */
    public String getRImagePath7() {
        return RImagePath7;
    }

    /**
     * 
     * @param RImagePath7
     *     The RImagePath7
     */
    public void setRImagePath7(String RImagePath7) {
        this.RImagePath7 = RImagePath7;
    }
    //endregion
    //region RImagePath8
    /**
     * 
     * @return
     *     The RImagePath8
     */
    public String getRImagePath8() {
        return RImagePath8;
    }

    /**
     * 
     * @param RImagePath8
     *     The RImagePath8
     */
    public void setRImagePath8(String RImagePath8) {
        this.RImagePath8 = RImagePath8;
    }
    //endregion
    //region RImagePath9
    /**
     * 
     * @return
     *     The RImagePath9
     */
    public String getRImagePath9() {
        return RImagePath9;
    }

    /**
     * 
     * @param RImagePath9
     *     The RImagePath9
     */
    public void setRImagePath9(String RImagePath9) {
        this.RImagePath9 = RImagePath9;
    }
    //endregion
    //region RImagePath10
    /**
     * 
     * @return
     *     The RImagePath10
     */
    public String getRImagePath10() {
        return RImagePath10;
    }

    /**
     * 
     * @param RImagePath10
     *     The RImagePath10
     */
    public void setRImagePath10(String RImagePath10) {
        this.RImagePath10 = RImagePath10;
    }
    //endregion
    //region LFlatK
    /**
     * 
     * @return
     *     The LFlatK
     */
    public Double getLFlatK() {
        return LFlatK;
    }

    /**
     * 
     * @param LFlatK
     *     The LFlatK
     */
    public void setLFlatK(Double LFlatK) {
        this.LFlatK = LFlatK;
    }
    //endregion
    //region LFlatKD
    /**
     * 
     * @return
     *     The LFlatKD
     */
    public Double getLFlatKD() {
        return LFlatKD;
    }

    /**
     * 
     * @param LFlatKD
     *     The LFlatKD
     */
    public void setLFlatKD(Double LFlatKD) {
        this.LFlatKD = LFlatKD;
    }
    //endregion
    //region LFlatAngle
    /**
     * 
     * @return
     *     The LFlatAngle
     */
    public Integer getLFlatAngle() {
        return LFlatAngle;
    }

    /**
     * 
     * @param LFlatAngle
     *     The LFlatAngle
     */
    public void setLFlatAngle(Integer LFlatAngle) {
        this.LFlatAngle = LFlatAngle;
    }
    //endregion
    //region LSteepK
    /**
     * 
     * @return
     *     The LSteepK
     */
    public Double getLSteepK() {
        return LSteepK;
    }

    /**
     * 
     * @param LSteepK
     *     The LSteepK
     */
    public void setLSteepK(Double LSteepK) {
        this.LSteepK = LSteepK;
    }
    //endregion
    //region LSteepKD
    /**
     * 
     * @return
     *     The LSteepKD
     */
    public Double getLSteepKD() {
        return LSteepKD;
    }

    /**
     * 
     * @param LSteepKD
     *     The LSteepKD
     */
    public void setLSteepKD(Double LSteepKD) {
        this.LSteepKD = LSteepKD;
    }
    //endregion
    //region LSteepAngle
    /**
     * 
     * @return
     *     The LSteepAngle
     */
    public Integer getLSteepAngle() {
        return LSteepAngle;
    }

    /**
     * 
     * @param LSteepAngle
     *     The LSteepAngle
     */
    public void setLSteepAngle(Integer LSteepAngle) {
        this.LSteepAngle = LSteepAngle;
    }
    //endregion
    //region LISIndex
    /**
     * 
     * @return
     *     The LISIndex
     */
    public Double getLISIndex() {
        return LISIndex;
    }

    /**
     * 
     * @param LISIndex
     *     The LISIndex
     */
    public void setLISIndex(Double LISIndex) {
        this.LISIndex = LISIndex;
    }
    //endregion
    //region LSRI
    /**
     * 
     * @return
     *     The LSRI
     */
    public Double getLSRI() {
        return LSRI;
    }

    /**
     * 
     * @param LSRI
     *     The LSRI
     */
    public void setLSRI(Double LSRI) {
        this.LSRI = LSRI;
    }
    //endregion
    //region LSAI
    /**
     * 
     * @return
     *     The LSAI
     */
    public Double getLSAI() {
        return LSAI;
    }

    /**
     * 
     * @param LSAI
     *     The LSAI
     */
    public void setLSAI(Double LSAI) {
        this.LSAI = LSAI;
    }
    //endregion
    //region LBestFitSphere
    /**
     * 
     * @return
     *     The LBestFitSphere
     */
    public Double getLBestFitSphere() {
        return LBestFitSphere;
    }

    /**
     * 
     * @param LBestFitSphere
     *     The LBestFitSphere
     */
    public void setLBestFitSphere(Double LBestFitSphere) {
        this.LBestFitSphere = LBestFitSphere;
    }
    //endregion
    //region LTFSQ
    /**
     * 
     * @return
     *     The LTFSQ
     */
    public Double getLTFSQ() {
        return LTFSQ;
    }

    /**
     * 
     * @param LTFSQ
     *     The LTFSQ
     */
    public void setLTFSQ(Double LTFSQ) {
        this.LTFSQ = LTFSQ;
    }
    //endregion
    //region LTFSQCentral
    /**
     * 
     * @return
     *     The LTFSQCentral
     */
    public Double getLTFSQCentral() {
        return LTFSQCentral;
    }

    /**
     * 
     * @param LTFSQCentral
     *     The LTFSQCentral
     */
    public void setLTFSQCentral(Double LTFSQCentral) {
        this.LTFSQCentral = LTFSQCentral;
    }
    //endregion
    //region LTFSQArea
    /**
     * 
     * @return
     *     The LTFSQArea
     */
    public Double getLTFSQArea() {
        return LTFSQArea;
    }

    /**
     * 
     * @param LTFSQArea
     *     The LTFSQArea
     */
    public void setLTFSQArea(Double LTFSQArea) {
        this.LTFSQArea = LTFSQArea;
    }
    //endregion
    //region LTFSQInferior
    /**
     * 
     * @return
     *     The LTFSQInferior
     */
    public Double getLTFSQInferior() {
        return LTFSQInferior;
    }

    /**
     * 
     * @param LTFSQInferior
     *     The LTFSQInferior
     */
    public void setLTFSQInferior(Double LTFSQInferior) {
        this.LTFSQInferior = LTFSQInferior;
    }
    //endregion
    //region LAvgTFSQArea
    /**
     * 
     * @return
     *     The LAvgTFSQArea
     */
    public Double getLAvgTFSQArea() {
        return LAvgTFSQArea;
    }

    /**
     * 
     * @param LAvgTFSQArea
     *     The LAvgTFSQArea
     */
    public void setLAvgTFSQArea(Double LAvgTFSQArea) {
        this.LAvgTFSQArea = LAvgTFSQArea;
    }
    //endregion
    //region LAvgTFSQ
    /**
     * 
     * @return
     *     The LAvgTFSQ
     */
    public Double getLAvgTFSQ() {
        return LAvgTFSQ;
    }

    /**
     * 
     * @param LAvgTFSQ
     *     The LAvgTFSQ
     */
    public void setLAvgTFSQ(Double LAvgTFSQ) {
        this.LAvgTFSQ = LAvgTFSQ;
    }
    //endregion
    //region LAutoTBUT
    /**
     * 
     * @return
     *     The LAutoTBUT
     */
    public Double getLAutoTBUT() {
        return LAutoTBUT;
    }

    /**
     * 
     * @param LAutoTBUT
     *     The LAutoTBUT
     */
    public void setLAutoTBUT(Double LAutoTBUT) {
        this.LAutoTBUT = LAutoTBUT;
    }
    //endregion
    //region LFlatCentrifugalRateE
    /**
     * 
     * @return
     *     The LFlatCentrifugalRateE
     */
    public Double getLFlatCentrifugalRateE() {
        return LFlatCentrifugalRateE;
    }

    /**
     * 
     * @param LFlatCentrifugalRateE
     *     The LFlatCentrifugalRateE
     */
    public void setLFlatCentrifugalRateE(Double LFlatCentrifugalRateE) {
        this.LFlatCentrifugalRateE = LFlatCentrifugalRateE;
    }
    //endregion
    //region LFlatCentrifugalRateP
    /**
     * 
     * @return
     *     The LFlatCentrifugalRateP
     */
    public Double getLFlatCentrifugalRateP() {
        return LFlatCentrifugalRateP;
    }

    /**
     * 
     * @param LFlatCentrifugalRateP
     *     The LFlatCentrifugalRateP
     */
    public void setLFlatCentrifugalRateP(Double LFlatCentrifugalRateP) {
        this.LFlatCentrifugalRateP = LFlatCentrifugalRateP;
    }
    //endregion
    //region LFlatCentrifugalRateQ
    /**
     * 
     * @return
     *     The LFlatCentrifugalRateQ
     */
    public Double getLFlatCentrifugalRateQ() {
        return LFlatCentrifugalRateQ;
    }

    /**
     * 
     * @param LFlatCentrifugalRateQ
     *     The LFlatCentrifugalRateQ
     */
    public void setLFlatCentrifugalRateQ(Double LFlatCentrifugalRateQ) {
        this.LFlatCentrifugalRateQ = LFlatCentrifugalRateQ;
    }
    //endregion
    //region LFlatCentrifugalRateE2
    /**
     * 
     * @return
     *     The LFlatCentrifugalRateE2
     */
    public Double getLFlatCentrifugalRateE2() {
        return LFlatCentrifugalRateE2;
    }

    /**
     * 
     * @param LFlatCentrifugalRateE2
     *     The LFlatCentrifugalRateE2
     */
    public void setLFlatCentrifugalRateE2(Double LFlatCentrifugalRateE2) {
        this.LFlatCentrifugalRateE2 = LFlatCentrifugalRateE2;
    }
    //endregion
    //region LSteepCentrifugalRateE
    /**
     * 
     * @return
     *     The LSteepCentrifugalRateE
     */
    public Double getLSteepCentrifugalRateE() {
        return LSteepCentrifugalRateE;
    }

    /**
     * 
     * @param LSteepCentrifugalRateE
     *     The LSteepCentrifugalRateE
     */
    public void setLSteepCentrifugalRateE(Double LSteepCentrifugalRateE) {
        this.LSteepCentrifugalRateE = LSteepCentrifugalRateE;
    }
    //endregion
    //region LSteepCentrifugalRateP
    /**
     * 
     * @return
     *     The LSteepCentrifugalRateP
     */
    public Double getLSteepCentrifugalRateP() {
        return LSteepCentrifugalRateP;
    }

    /**
     * 
     * @param LSteepCentrifugalRateP
     *     The LSteepCentrifugalRateP
     */
    public void setLSteepCentrifugalRateP(Double LSteepCentrifugalRateP) {
        this.LSteepCentrifugalRateP = LSteepCentrifugalRateP;
    }
    //endregion
    //region LSteepCentrifugalRateQ
    /**
     * 
     * @return
     *     The LSteepCentrifugalRateQ
     */
    public Double getLSteepCentrifugalRateQ() {
        return LSteepCentrifugalRateQ;
    }

    /**
     * 
     * @param LSteepCentrifugalRateQ
     *     The LSteepCentrifugalRateQ
     */
    public void setLSteepCentrifugalRateQ(Double LSteepCentrifugalRateQ) {
        this.LSteepCentrifugalRateQ = LSteepCentrifugalRateQ;
    }
    //endregion
    //region LSteepCentrifugalRateE2
    /**
     * 
     * @return
     *     The LSteepCentrifugalRateE2
     */
    public Double getLSteepCentrifugalRateE2() {
        return LSteepCentrifugalRateE2;
    }

    /**
     * 
     * @param LSteepCentrifugalRateE2
     *     The LSteepCentrifugalRateE2
     */
    public void setLSteepCentrifugalRateE2(Double LSteepCentrifugalRateE2) {
        this.LSteepCentrifugalRateE2 = LSteepCentrifugalRateE2;
    }
    //endregion
    //region LImagePath1
    /**
     * 
     * @return
     *     The LImagePath1
     */
    public String getLImagePath1() {
        return LImagePath1;
    }

    /**
     * 
     * @param LImagePath1
     *     The LImagePath1
     */
    public void setLImagePath1(String LImagePath1) {
        this.LImagePath1 = LImagePath1;
    }
    //endregion
    //region LImagePath2
    /**
     * 
     * @return
     *     The LImagePath2
     */
    public String getLImagePath2() {
        return LImagePath2;
    }

    /**
     * 
     * @param LImagePath2
     *     The LImagePath2
     */
    public void setLImagePath2(String LImagePath2) {
        this.LImagePath2 = LImagePath2;
    }
    //endregion
    //region LImagePath3
    /**
     * 
     * @return
     *     The LImagePath3
     */
    public String getLImagePath3() {
        return LImagePath3;
    }

    /**
     * 
     * @param LImagePath3
     *     The LImagePath3
     */
    public void setLImagePath3(String LImagePath3) {
        this.LImagePath3 = LImagePath3;
    }
    //endregion
    //region LImagePath4
    /**
     * 
     * @return
     *     The LImagePath4
     */
    public String getLImagePath4() {
        return LImagePath4;
    }

    /**
     * 
     * @param LImagePath4
     *     The LImagePath4
     */
    public void setLImagePath4(String LImagePath4) {
        this.LImagePath4 = LImagePath4;
    }
    //endregion
    //region LImagePath5
    /**
     * 
     * @return
     *     The LImagePath5
     */
    public String getLImagePath5() {
        return LImagePath5;
    }

    /**
     * 
     * @param LImagePath5
     *     The LImagePath5
     */
    public void setLImagePath5(String LImagePath5) {
        this.LImagePath5 = LImagePath5;
    }
    //endregion
    //region LImagePath6
    /**
     * 
     * @return
     *     The LImagePath6
     */
    public String getLImagePath6() {
        return LImagePath6;
    }

    /**
     * 
     * @param LImagePath6
     *     The LImagePath6
     */
    public void setLImagePath6(String LImagePath6) {
        this.LImagePath6 = LImagePath6;
    }
    //endregion
    //region LImagePath7
    /**
     * 
     * @return
     *     The LImagePath7
     */
    public String getLImagePath7() {
        return LImagePath7;
    }

    /**
     * 
     * @param LImagePath7
     *     The LImagePath7
     */
    public void setLImagePath7(String LImagePath7) {
        this.LImagePath7 = LImagePath7;
    }
    //endregion
    //region LImagePath8
    /**
     * 
     * @return
     *     The LImagePath8
     */
    public String getLImagePath8() {
        return LImagePath8;
    }

    /**
     * 
     * @param LImagePath8
     *     The LImagePath8
     */
    public void setLImagePath8(String LImagePath8) {
        this.LImagePath8 = LImagePath8;
    }
    //endregion
    //region LImagePath9
    /**
     * 
     * @return
     *     The LImagePath9
     */
    public String getLImagePath9() {
        return LImagePath9;
    }

    /**
     * 
     * @param LImagePath9
     *     The LImagePath9
     */
    public void setLImagePath9(String LImagePath9) {
        this.LImagePath9 = LImagePath9;
    }
    //endregion
    //region LImagePath10
    /**
     * 
     * @return
     *     The LImagePath10
     */
    public String getLImagePath10() {
        return LImagePath10;
    }

    /**
     * 
     * @param LImagePath10
     *     The LImagePath10
     */
    public void setLImagePath10(String LImagePath10) {
        this.LImagePath10 = LImagePath10;
    }

}
