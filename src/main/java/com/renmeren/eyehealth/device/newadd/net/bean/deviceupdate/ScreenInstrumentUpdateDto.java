/*
 * Holds one screening instrument update as a mutable bean of 40 fields, all boxed Float or
 * Integer, on top of whatever DeviceUpdateBase supplies. Each field has a getter and setter that
 * store and return the value without checks or conversion. Nothing here derives one field from
 * another: Bmi, BmiLevel and TemperatureLevel are stored as given, not computed from Height,
 * Weight or Temperature. Boxed types let a field stay null when no value was set, which a
 * primitive 0 could not show.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

public class ScreenInstrumentUpdateDto extends DeviceUpdateBase {

    /**
     * The right-eye block holds 11 values: RPupil, two sets of SE, DS, DC and Axis, then GazeH and
     * GazeV. The left block at LPupil repeats the same order and types.
     */
    private Float RPupil;
    private Float RSE1;
    private Float RDS1;
    private Float RDC1;
    /**
     * Axis and gaze values are Integer while the rest of the block is Float. A reading with a
     * decimal part has to be rounded or cut by the caller before it reaches these setters.
     */
    private Integer RAxis1;
    private Float RSE2;
    private Float RDS2;
    private Float RDC2;
    private Integer RAxis2;
    private Integer RGazeH;
    private Integer RGazeV;
    private Float LPupil;
    private Float LSE1;
    private Float LDS1;
    private Float LDC1;
    private Integer LAxis1;
    private Float LSE2;
    private Float LDS2;
    private Float LDC2;
    private Integer LAxis2;
    private Integer LGazeH;
    private Integer LGazeV;
    /**
     * PD is a single Integer with no R or L version.
     */
    private Integer PD;
    /**
     * Four Integer fields per eye, RShortsight to LStrabism. The class puts no range on them, so
     * any Integer, including a negative one or null, is accepted.
     */
    private Integer RShortsight;
    private Integer RLongsight;
    private Integer RAstigmatism;
    private Integer RStrabism;
    private Integer LShortsight;
    private Integer LLongsight;
    private Integer LAstigmatism;
    private Integer LStrabism;
    /**
     * Anisocoria, Anisometropia and Fixation are single values with no eye prefix.
     */
    private Integer Anisocoria;
    private Integer Anisometropia;
    private Integer Fixation;
    /**
     * Height, Weight and Bmi are independent Floats. Setting Height and Weight leaves Bmi
     * unchanged, so each of the three has to be set on its own.
     */
    private Float Height;
    private Float Weight;
    private Float Bmi;
    private Integer BmiLevel;
    private Float Temperature;
    private Integer TemperatureLevel;

    /**
     * A getter returns the boxed value, which may be null. Unboxing it, as in float x =
     * dto.getRPupil(), throws NullPointerException when the field was never set.
     */
    public Float getRPupil() {
        return RPupil;
    }

    public void setRPupil(Float value) {
        this.RPupil = value;
    }

    public Float getRSE1() {
        return RSE1;
    }

    public void setRSE1(Float value) {
        this.RSE1 = value;
    }

    public Float getRDS1() {
        return RDS1;
    }

    public void setRDS1(Float value) {
        this.RDS1 = value;
    }

    public Float getRDC1() {
        return RDC1;
    }

    public void setRDC1(Float value) {
        this.RDC1 = value;
    }

    /**
     * Comparing two Integer getters with == compares object identity. Values outside the cached
     * range of -128 to 127 may be separate objects, so two axis readings of 180 can test unequal;
     * equals or intValue compares the numbers.
     */
    public Integer getRAxis1() {
        return RAxis1;
    }

    public void setRAxis1(Integer value) {
        this.RAxis1 = value;
    }

    public Float getRSE2() {
        return RSE2;
    }

    public void setRSE2(Float value) {
        this.RSE2 = value;
    }

    public Float getRDS2() {
        return RDS2;
    }

    public void setRDS2(Float value) {
        this.RDS2 = value;
    }

    public Float getRDC2() {
        return RDC2;
    }

    public void setRDC2(Float value) {
        this.RDC2 = value;
    }

    public Integer getRAxis2() {
        return RAxis2;
    }

    public void setRAxis2(Integer value) {
        this.RAxis2 = value;
    }

    public Integer getRGazeH() {
        return RGazeH;
    }

    public void setRGazeH(Integer value) {
        this.RGazeH = value;
    }

    public Integer getRGazeV() {
        return RGazeV;
    }

    public void setRGazeV(Integer value) {
        this.RGazeV = value;
    }

    public Float getLPupil() {
        return LPupil;
    }

    public void setLPupil(Float value) {
        this.LPupil = value;
    }

    public Float getLSE1() {
        return LSE1;
    }

    public void setLSE1(Float value) {
        this.LSE1 = value;
    }

    public Float getLDS1() {
        return LDS1;
    }

    public void setLDS1(Float value) {
        this.LDS1 = value;
    }

    public Float getLDC1() {
        return LDC1;
    }

    public void setLDC1(Float value) {
        this.LDC1 = value;
    }

    public Integer getLAxis1() {
        return LAxis1;
    }

    public void setLAxis1(Integer value) {
        this.LAxis1 = value;
    }

    public Float getLSE2() {
        return LSE2;
    }

    public void setLSE2(Float value) {
        this.LSE2 = value;
    }

    public Float getLDS2() {
        return LDS2;
    }

    public void setLDS2(Float value) {
        this.LDS2 = value;
    }

    public Float getLDC2() {
        return LDC2;
    }

    public void setLDC2(Float value) {
        this.LDC2 = value;
    }

    public Integer getLAxis2() {
        return LAxis2;
    }

    public void setLAxis2(Integer value) {
        this.LAxis2 = value;
    }

    public Integer getLGazeH() {
        return LGazeH;
    }

    public void setLGazeH(Integer value) {
        this.LGazeH = value;
    }

    public Integer getLGazeV() {
        return LGazeV;
    }

    public void setLGazeV(Integer value) {
        this.LGazeV = value;
    }

    public Integer getPD() {
        return PD;
    }

    public void setPD(Integer value) {
        this.PD = value;
    }

    public Integer getRShortsight() {
        return RShortsight;
    }

    public void setRShortsight(Integer value) {
        this.RShortsight = value;
    }

    public Integer getRLongsight() {
        return RLongsight;
    }

    public void setRLongsight(Integer value) {
        this.RLongsight = value;
    }

    public Integer getRAstigmatism() {
        return RAstigmatism;
    }

    public void setRAstigmatism(Integer value) {
        this.RAstigmatism = value;
    }

    public Integer getRStrabism() {
        return RStrabism;
    }

    public void setRStrabism(Integer value) {
        this.RStrabism = value;
    }

    public Integer getLShortsight() {
        return LShortsight;
    }

    public void setLShortsight(Integer value) {
        this.LShortsight = value;
    }

    public Integer getLLongsight() {
        return LLongsight;
    }

    public void setLLongsight(Integer value) {
        this.LLongsight = value;
    }

    public Integer getLAstigmatism() {
        return LAstigmatism;
    }

    public void setLAstigmatism(Integer value) {
        this.LAstigmatism = value;
    }

    public Integer getLStrabism() {
        return LStrabism;
    }

    public void setLStrabism(Integer value) {
        this.LStrabism = value;
    }

    public Integer getAnisocoria() {
        return Anisocoria;
    }

    public void setAnisocoria(Integer value) {
        this.Anisocoria = value;
    }

    public Integer getAnisometropia() {
        return Anisometropia;
    }

    public void setAnisometropia(Integer value) {
        this.Anisometropia = value;
    }

    public Integer getFixation() {
        return Fixation;
    }

    public void setFixation(Integer value) {
        this.Fixation = value;
    }

    /**
     * Float holds about seven significant digits, so a value such as 0.1 is stored as the nearest
     * binary float. Exact equality checks on these fields can fail where a tolerance would not.
     */
    public Float getHeight() {
        return Height;
    }

    public void setHeight(Float value) {
        this.Height = value;
    }

    public Float getWeight() {
        return Weight;
    }

    public void setWeight(Float value) {
        this.Weight = value;
    }

    public Float getBmi() {
        return Bmi;
    }

    public void setBmi(Float value) {
        this.Bmi = value;
    }

    public Integer getBmiLevel() {
        return BmiLevel;
    }

    public void setBmiLevel(Integer value) {
        this.BmiLevel = value;
    }

    public Float getTemperature() {
        return Temperature;
    }

    public void setTemperature(Float value) {
        this.Temperature = value;
    }

    public Integer getTemperatureLevel() {
        return TemperatureLevel;
    }

    /**
     * Stores the level independently of Temperature; nothing here keeps the two consistent.
     */
    public void setTemperatureLevel(Integer value) {
        this.TemperatureLevel = value;
    }
}
