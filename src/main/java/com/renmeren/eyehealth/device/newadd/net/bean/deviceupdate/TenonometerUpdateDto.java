/*
 * Carries one tonometer reading per eye on top of DeviceUpdateBase: a Float pressure and an
 * Integer evaluation value for each of right and left. The values are stored and returned without
 * checks, and toString prints only these four fields.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

/**
 * @Description 眼压计更新数据  眼压计 设备更新  专属的实体类
 **/
public class TenonometerUpdateDto extends DeviceUpdateBase {


    private Float RmmHg;//右眼压力
    private Integer REvaluation;//右眼注释
    private Float LmmHg;//左眼压力
    private Integer LEvaluation;// 左眼注释


    @Override
    public String toString() {
        return "TenonometerUpdateDto{" +
                "RmmHg=" + RmmHg +
                ", REvaluation=" + REvaluation +
                ", LmmHg=" + LmmHg +
                ", LEvaluation=" + LEvaluation +
                '}';
    }

    public Float getRmmHg() {
        return RmmHg;
    }

    /**
     * The parameter rmmHg differs from the field RmmHg only in case, so the plain assignment
     * reaches the field without this.
     */
    public void setRmmHg(Float rmmHg) {
        RmmHg = rmmHg;
    }

    public Integer getREvaluation() {
        return REvaluation;
    }

    public void setREvaluation(Integer REvaluation) {
        this.REvaluation = REvaluation;
    }

    public Float getLmmHg() {
        return LmmHg;
    }

    public void setLmmHg(Float lmmHg) {
        LmmHg = lmmHg;
    }

    public Integer getLEvaluation() {
        return LEvaluation;
    }

    public void setLEvaluation(Integer LEvaluation) {
        this.LEvaluation = LEvaluation;
    }
}
