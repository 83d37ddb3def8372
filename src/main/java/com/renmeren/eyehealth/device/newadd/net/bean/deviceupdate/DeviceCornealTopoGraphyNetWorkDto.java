/*
 * Holds one corneal topography result as typed numbers: flat and steep K, KD and angle values,
 * index values, tear-film values, and flat and steep meridian rates. Unlike the other update
 * classes, the readings are boxed Double or Integer, so null marks a value that was never set.
 * There are no R or L prefixes. EyeType is the only String and the only field that is not a
 * reading. Accessors store and return values with no checks or unit conversion.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

public class DeviceCornealTopoGraphyNetWorkDto extends DeviceUpdateBase {

    /**
     * Boxed types matter here: assigning getFlatK() to a double when it is null throws
     * NullPointerException, so check for null before unboxing any of these getters.
     */
    public Double getFlatK() {
        return FlatK;
    }

    public void setFlatK(Double flatK) {
        FlatK = flatK;
    }

    public Double getFlatKD() {
        return FlatKD;
    }

    public void setFlatKD(Double flatKD) {
        FlatKD = flatKD;
    }

    /**
     * Angles are Integer while K values are Double, so a fractional angle such as 12.5 cannot be
     * stored and must be rounded by the caller before setFlatAngle.
     */
    public Integer getFlatAngle() {
        return FlatAngle;
    }

    public void setFlatAngle(Integer flatAngle) {
        FlatAngle = flatAngle;
    }

    /**
     * The steep accessors mirror the flat ones field for field: K, KD and Angle, in the same
     * order.
     */
    public Double getSteepK() {
        return SteepK;
    }

    public void setSteepK(Double steepK) {
        SteepK = steepK;
    }

    public Double getSteepKD() {
        return SteepKD;
    }

    public void setSteepKD(Double steepKD) {
        SteepKD = steepKD;
    }

    public Integer getSteepAngle() {
        return SteepAngle;
    }

    public void setSteepAngle(Integer steepAngle) {
        SteepAngle = steepAngle;
    }

    /**
     * Under JavaBeans naming, getISIndex, getSRI, getSAI and getTFSQ keep their leading capitals
     * and give the properties ISIndex, SRI, SAI and TFSQ, while getFlatK gives flatK, so key case
     * varies within this class.
     */
    public Double getISIndex() {
        return ISIndex;
    }

    public void setISIndex(Double ISIndex) {
        this.ISIndex = ISIndex;
    }

    public Double getSRI() {
        return SRI;
    }

    public void setSRI(Double SRI) {
        this.SRI = SRI;
    }

    public Double getSAI() {
        return SAI;
    }

    public void setSAI(Double SAI) {
        this.SAI = SAI;
    }

    public Double getBestFitSphere() {
        return BestFitSphere;
    }

    public void setBestFitSphere(Double bestFitSphere) {
        BestFitSphere = bestFitSphere;
    }

    /**
     * The four TFSQ values and the two averages are separate fields; nothing here derives AvgTFSQ
     * from TFSQ or its parts, so each must be set on its own.
     */
    public Double getTFSQ() {
        return TFSQ;
    }

    public void setTFSQ(Double TFSQ) {
        this.TFSQ = TFSQ;
    }

    public Double getTFSQCentral() {
        return TFSQCentral;
    }

    public void setTFSQCentral(Double TFSQCentral) {
        this.TFSQCentral = TFSQCentral;
    }

    public Double getTFSQArea() {
        return TFSQArea;
    }

    public void setTFSQArea(Double TFSQArea) {
        this.TFSQArea = TFSQArea;
    }

    public Double getTFSQInferior() {
        return TFSQInferior;
    }

    public void setTFSQInferior(Double TFSQInferior) {
        this.TFSQInferior = TFSQInferior;
    }

    public Double getAvgTFSQArea() {
        return AvgTFSQArea;
    }

    public void setAvgTFSQArea(Double avgTFSQArea) {
        AvgTFSQArea = avgTFSQArea;
    }

    public Double getAvgTFSQ() {
        return AvgTFSQ;
    }

    public void setAvgTFSQ(Double avgTFSQ) {
        AvgTFSQ = avgTFSQ;
    }

    public Double getAutoTBUT() {
        return AutoTBUT;
    }

    public void setAutoTBUT(Double autoTBUT) {
        AutoTBUT = autoTBUT;
    }

    /**
     * Each meridian has four rates, E, P, Q and E2, held as independent fields; no relation among
     * them is enforced, such as one being computed from another.
     */
    public Double getFlatCentrifugalRateE() {
        return FlatCentrifugalRateE;
    }

    public void setFlatCentrifugalRateE(Double flatCentrifugalRateE) {
        FlatCentrifugalRateE = flatCentrifugalRateE;
    }

    public Double getFlatCentrifugalRateP() {
        return FlatCentrifugalRateP;
    }

    public void setFlatCentrifugalRateP(Double flatCentrifugalRateP) {
        FlatCentrifugalRateP = flatCentrifugalRateP;
    }

    public Double getFlatCentrifugalRateQ() {
        return FlatCentrifugalRateQ;
    }

    public void setFlatCentrifugalRateQ(Double flatCentrifugalRateQ) {
        FlatCentrifugalRateQ = flatCentrifugalRateQ;
    }

    public Double getFlatCentrifugalRateE2() {
        return FlatCentrifugalRateE2;
    }

    public void setFlatCentrifugalRateE2(Double flatCentrifugalRateE2) {
        FlatCentrifugalRateE2 = flatCentrifugalRateE2;
    }

    /**
     * The steep rate accessors repeat the flat ones suffix for suffix: E, P, Q, then E2.
     */
    public Double getSteepCentrifugalRateE() {
        return SteepCentrifugalRateE;
    }

    public void setSteepCentrifugalRateE(Double steepCentrifugalRateE) {
        SteepCentrifugalRateE = steepCentrifugalRateE;
    }

    public Double getSteepCentrifugalRateP() {
        return SteepCentrifugalRateP;
    }

    public void setSteepCentrifugalRateP(Double steepCentrifugalRateP) {
        SteepCentrifugalRateP = steepCentrifugalRateP;
    }

    public Double getSteepCentrifugalRateQ() {
        return SteepCentrifugalRateQ;
    }

    public void setSteepCentrifugalRateQ(Double steepCentrifugalRateQ) {
        SteepCentrifugalRateQ = steepCentrifugalRateQ;
    }

    public Double getSteepCentrifugalRateE2() {
        return SteepCentrifugalRateE2;
    }

    public void setSteepCentrifugalRateE2(Double steepCentrifugalRateE2) {
        SteepCentrifugalRateE2 = steepCentrifugalRateE2;
    }

    /**
     * EyeType is a free String with no check on its value, so any text, including empty or null,
     * is stored as given.
     */
    public String getEyeType() {
        return EyeType;
    }

    public void setEyeType(String eyeType) {
        EyeType = eyeType;
    }

    /**
     * EyeType is declared first even though its accessors come last, so a serializer that follows
     * field order writes it first.
     */
    private String EyeType;
    private Double FlatK;
    private Double FlatKD;
    private Integer FlatAngle;
    private Double SteepK;
    private Double SteepKD;
    private Integer SteepAngle;
    // 不对称指数
    private Double ISIndex;
    // 规则指数
    private Double SRI;
    // 对称性偏差值
    private Double SAI;
    // 最适合球面
    private Double BestFitSphere;
    private Double TFSQ;

    private Double TFSQCentral;
    private Double TFSQArea;
    private Double TFSQInferior;
    // 平均泪范围面积
    private Double AvgTFSQArea;
    // 平均泪膜面积
    private Double AvgTFSQ;
    // 自动破裂时间
    private Double AutoTBUT;
    //    平坦子午线离心率
    private Double FlatCentrifugalRateE;
    //    平坦子午线偏心率
    private Double FlatCentrifugalRateP;
    //    平坦子午线非对称系数
    private Double FlatCentrifugalRateQ;
    //    平坦子午线Z轴高度差离心率
    private Double FlatCentrifugalRateE2;
    //   陡峭子午线离心率
    private Double SteepCentrifugalRateE;
    //   陡峭子午线偏心率
    private Double SteepCentrifugalRateP;
    //   陡峭子午线非对称系数
    private Double SteepCentrifugalRateQ;
    //  陡峭子午线Z轴高度差离心率
    private Double SteepCentrifugalRateE2;
}
