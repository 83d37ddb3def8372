/*
 * Carries one optical biometry result per eye on top of the shared visit fields from the base
 * class, in 16 right-eye fields prefixed R and 16 left-eye fields prefixed L. Measurements are
 * boxed Float or Integer, so null marks an unset value apart from zero, and the image path is the
 * only String for each eye. toString prints all 32 fields. The accessors read and assign without
 * conversion or checks, and no field is derived from another, so values such as the K1/K2 pair and
 * the astigmatism field are not kept consistent by this class.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

/**
 * describe:IOLMaster 设备更新dto  不要更改实体类名称！！！！！！
 */
public class IOLMasterUpdateDto extends DeviceUpdateBase {
    /**
     * Float holds single precision, so a length such as 23.45 is stored as the nearest float
     * value; Float.toString still prints 23.45.
     */
    private Float RAL;
    /**
     * Central thickness, both axis values and the evaluation code are Integer, so they hold whole
     * numbers only, unlike the Float lengths.
     */
    private Integer RCCT;
    private Float RAD;
    private Float RLT;
    private Float RVT;
    private Float RPupil;
    private Float RWTW;
    private Float RK1;
    /**
     * Axis paired with RK1; nothing checks that it lies in any range.
     */
    private Integer RA1;
    private Float RK2;
    private Integer RA2;
    private Float RAST;
    /**
     * The only String per eye; toString prints it between single quotes.
     */
    private String RImagePath;
    /**
     * An Integer code rather than an enum, so any int or null is accepted.
     */
    private Integer RALEvaluation;
    private Float RALK;
    private Float RALCR;
    /**
     * The left-eye block repeats the right-eye block field for field and type for type.
     */
    private Float LAL;
    private Integer LCCT;
    private Float LAD;
    private Float LLT;
    private Float LVT;
    private Float LPupil;
    private Float LWTW;
    private Float LK1;
    private Integer LA1;
    private Float LK2;
    private Integer LA2;
    private Float LAST;
    private String LImagePath;
    private Integer LALEvaluation;
    private Float LALK;
    private Float LALCR;

    /**
     * Lists every R and L field in declaration order as name=value pairs separated by ", ", with
     * null fields printed as null. For example, RAL 23.5f and a null RImagePath give output that
     * begins IOLMasterUpdateDto{RAL=23.5 and contains RImagePath='null'. Base-class fields such as
     * patient and order identifiers are not included.
     */
    @Override
    public String toString() {
        return "IOLMasterUpdateDto{" +
                "RAL=" + RAL +
                ", RCCT=" + RCCT +
                ", RAD=" + RAD +
                ", RLT=" + RLT +
                ", RVT=" + RVT +
                ", RPupil=" + RPupil +
                ", RWTW=" + RWTW +
                ", RK1=" + RK1 +
                ", RA1=" + RA1 +
                ", RK2=" + RK2 +
                ", RA2=" + RA2 +
                ", RAST=" + RAST +
                ", RImagePath='" + RImagePath + '\'' +
                ", RALEvaluation=" + RALEvaluation +
                ", RALK=" + RALK +
                ", RALCR=" + RALCR +
                ", LAL=" + LAL +
                ", LCCT=" + LCCT +
                ", LAD=" + LAD +
                ", LLT=" + LLT +
                ", LVT=" + LVT +
                ", LPupil=" + LPupil +
                ", LWTW=" + LWTW +
                ", LK1=" + LK1 +
                ", LA1=" + LA1 +
                ", LK2=" + LK2 +
                ", LA2=" + LA2 +
                ", LAST=" + LAST +
                ", LImagePath='" + LImagePath + '\'' +
                ", LALEvaluation=" + LALEvaluation +
                ", LALK=" + LALK +
                ", LALCR=" + LALCR +
                '}';
    }

    /// <summary>
    /// 轴长
    /// </summary>
    public Float getRAL() {
        // Returns the boxed value; assigning it to a primitive float while it is null throws
        // NullPointerException.
        return RAL;
    }

    public void setRAL(Float RAL) {
        this.RAL = RAL;
    }
    /// <summary>
    /// 中央角膜厚度
    /// </summary>
    public Integer getRCCT() {
        return RCCT;
    }

    public void setRCCT(Integer RCCT) {
        this.RCCT = RCCT;
    }

    /// <summary>
    /// 前房深度
    /// </summary>
    public Float getRAD() {
        return RAD;
    }

    public void setRAD(Float RAD) {
        this.RAD = RAD;
    }
    /// <summary>
    /// 晶状体厚度
    /// </summary>
    public Float getRLT() {
        return RLT;
    }

    public void setRLT(Float RLT) {
        this.RLT = RLT;
    }
    /// <summary>
    /// 前囊到视网膜的距离
    /// </summary>
    public Float getRVT() {
        return RVT;
    }

    public void setRVT(Float RVT) {
        this.RVT = RVT;
    }
    /// <summary>
    /// 瞳孔直径
    /// </summary>
    public Float getRPupil() {
        return RPupil;
    }

    public void setRPupil(Float RPupil) {
        this.RPupil = RPupil;
    }
    /// <summary>
    /// 角膜直径
    /// </summary>
    public Float getRWTW() {
        return RWTW;
    }

    public void setRWTW(Float RWTW) {
        this.RWTW = RWTW;
    }
    /// <summary>
    /// 第一经线角膜曲率
    /// </summary>
    public Float getRK1() {
        return RK1;
    }

    public void setRK1(Float RK1) {
        this.RK1 = RK1;
    }
    /// <summary>
    /// 第一经线轴位
    /// </summary>
    public Integer getRA1() {
        return RA1;
    }

    public void setRA1(Integer RA1) {
        this.RA1 = RA1;
    }
    /// <summary>
    /// 第二经线角膜曲率
    /// </summary>
    public Float getRK2() {
        return RK2;
    }

    public void setRK2(Float RK2) {
        this.RK2 = RK2;
    }
    /// <summary>
    /// 第二经线轴位
    /// </summary>
    public Integer getRA2() {
        return RA2;
    }

    public void setRA2(Integer RA2) {
        this.RA2 = RA2;
    }
    /// <summary>
    /// 角膜散光（原散光）
    /// </summary>
    public Float getRAST() {
        return RAST;
    }

    public void setRAST(Float RAST) {
        // Stored independently of RK1 and RK2; nothing recalculates it when either of them
        // changes.
        this.RAST = RAST;
    }
    /// <summary>
    /// 图片路径
    /// </summary>
    public String getRImagePath() {
        return RImagePath;
    }

    public void setRImagePath(String RImagePath) {
        // Stored as given; no file is opened or checked here.
        this.RImagePath = RImagePath;
    }
    /// <summary>
    /// ACD(前房深度)AL(轴长)角膜K1(屈光度)参照物评价 (正常值-1 偏小-2 偏大-3)
    /// </summary>
    public Integer getRALEvaluation() {
        return RALEvaluation;
    }

    /**
     * Stores the code as given with no range check, so values outside the listed codes pass
     * through.
     */
    public void setRALEvaluation(Integer RALEvaluation) {
        this.RALEvaluation = RALEvaluation;
    }
    /// <summary>
    /// ALK角膜K1(屈光度)
    /// </summary>
    public Float getRALK() {
        return RALK;
    }

    public void setRALK(Float RALK) {
        // Not computed from RAL and RK1 here; it holds whatever the caller sets.
        this.RALK = RALK;
    }
    /// <summary>
    /// ALCR长度直径比（ALCR）
    /// </summary>
    public Float getRALCR() {
        return RALCR;
    }

    public void setRALCR(Float RALCR) {
        // Likewise set directly; no ratio is calculated from the axial length or curvature fields.
        this.RALCR = RALCR;
    }
    /// <summary>
    /// 轴长
    /// </summary>
    public Float getLAL() {
        return LAL;
    }

    public void setLAL(Float LAL) {
        this.LAL = LAL;
    }
    /// <summary>
    /// 中央角膜厚度
    /// </summary>
    public Integer getLCCT() {
        return LCCT;
    }

    public void setLCCT(Integer LCCT) {
        // Integer like RCCT; a fractional thickness cannot be stored unless the caller rounds it
        // first.
        this.LCCT = LCCT;
    }
    /// <summary>
    /// 前房深度
    /// </summary>
    public Float getLAD() {
        return LAD;
    }

    public void setLAD(Float LAD) {
        this.LAD = LAD;
    }
    /// <summary>
    /// 晶状体厚度
    /// </summary>
    public Float getLLT() {
        return LLT;
    }

    public void setLLT(Float LLT) {
        this.LLT = LLT;
    }
    /// <summary>
    /// 前囊到视网膜的距离
    /// </summary>
    public Float getLVT() {
        return LVT;
    }

    public void setLVT(Float LVT) {
        this.LVT = LVT;
    }
    /// <summary>
    /// 瞳孔直径
    /// </summary>
    public Float getLPupil() {
        return LPupil;
    }

    public void setLPupil(Float LPupil) {
        this.LPupil = LPupil;
    }
    /// <summary>
    /// 角膜直径
    /// </summary>
    public Float getLWTW() {
        return LWTW;
    }

    public void setLWTW(Float LWTW) {
        this.LWTW = LWTW;
    }
    /// <summary>
    /// 第一经线角膜曲率
    /// </summary>
    public Float getLK1() {
        return LK1;
    }

    public void setLK1(Float LK1) {
        this.LK1 = LK1;
    }
    /// <summary>
    /// 第一经线轴位
    /// </summary>
    public Integer getLA1() {
        return LA1;
    }

    public void setLA1(Integer LA1) {
        // Axis values stay separate per eye; LA1 is never copied from RA1.
        this.LA1 = LA1;
    }

    /// <summary>
    /// 第二经线角膜曲率
    /// </summary>
    public Float getLK2() {
        return LK2;
    }

    public void setLK2(Float LK2) {
        this.LK2 = LK2;
    }
    /// <summary>
    /// 第二经线轴位
    /// </summary>
    public Integer getLA2() {
        return LA2;
    }

    public void setLA2(Integer LA2) {
        this.LA2 = LA2;
    }
    /// <summary>
    /// 角膜散光（原散光）
    /// </summary>
    public Float getLAST() {
        return LAST;
    }

    public void setLAST(Float LAST) {
        this.LAST = LAST;
    }
    /// <summary>
    /// 图片路径
    /// </summary>
    public String getLImagePath() {
        return LImagePath;
    }

    public void setLImagePath(String LImagePath) {
        this.LImagePath = LImagePath;
    }
    /// <summary>
    /// ACD(前房深度)AL(轴长)角膜K1(屈光度)参照物评价 (正常值-1 偏小-2 偏大-3)
    /// </summary>
    public Integer getLALEvaluation() {
        return LALEvaluation;
    }

    public void setLALEvaluation(Integer LALEvaluation) {
        // Same unchecked storage as the right-eye evaluation code.
        this.LALEvaluation = LALEvaluation;
    }
    /// <summary>
    /// ALK角膜K1(屈光度)
    /// </summary>
    public Float getLALK() {
        return LALK;
    }

    public void setLALK(Float LALK) {
        this.LALK = LALK;
    }
    /// <summary>
    /// ALCR长度直径比（ALCR）
    /// </summary>
    public Float getLALCR() {
        return LALCR;
    }

    public void setLALCR(Float LALCR) {
        this.LALCR = LALCR;
    }
}
