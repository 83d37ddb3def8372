package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

/**
 * describe:眼内压 设备更新dto  不要更改实体类名称！！！！！！
 */
public class DeviceTenonometerUpdateDto extends DeviceUpdateBase {
    /**
     * Readings are held as text rather than numbers, so no range or unit check happens here; the
     * unit is fixed by the comment as mmHg.
     */
    private String RmmHg; //右眼眼压：单位mmHg
    private String LmmHg; //左眼眼压：单位mmHg
    /**
     * Evaluation strings are stored as given; nothing in this class limits them to the three
     * listed values.
     */
    private String REvaluation;//右眼眼压评价 （正常，偏高，偏低）
    private String LEvaluation;//左眼眼压评价 （正常，偏高，偏低）

    /// <summary>
    /// 右眼眼压：单位mmHg
    /// </summary>
    public String getRmmHg() {
        return RmmHg;
    }

    public void setRmmHg(String rmmHg) {
        RmmHg = rmmHg;
    }
    /// <summary>
    /// 左眼眼压：单位mmHg
    /// </summary>
    public String getLmmHg() {
        return LmmHg;
    }

    public void setLmmHg(String lmmHg) {
        LmmHg = lmmHg;
    }
    /// <summary>
    /// 右眼眼压评价 （正常，偏高，偏低）
    /// </summary>
    public String getREvaluation() {
        return REvaluation;
    }

    public void setREvaluation(String REvaluation) {
        this.REvaluation = REvaluation;
    }
    /// <summary>
    /// 左眼眼压评价 （正常，偏高，偏低）
    /// </summary>
    public String getLEvaluation() {
        return LEvaluation;
    }

    public void setLEvaluation(String LEvaluation) {
        this.LEvaluation = LEvaluation;
    }
}
