/*
 * Holds eleven plain strings for one strabismus record on top of DeviceUpdateBase, eight of them a
 * grid of H and V readings, numbered 1 and 2, at Near and Far. With no @SerializedName, Gson's
 * default naming uses each field name, such as "HData1Near", as its JSON key. Each accessor only
 * reads or replaces its own field.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

/**
 * Every value is a String, so a reading such as HData1Near that arrives as the JSON number -3 is
 * stored as "-3", and a missing key leaves null. Callers that compare or add readings must parse
 * them first.
 */
public class DeviceStrabismusUpdateDto extends DeviceUpdateBase {
    /// <summary>
    /// 生理性无霰角
    /// </summary>
    private String  AxisOculi;

    /// <summary>
    /// 水平偏斜近1
    /// </summary>
    private String  HData1Near;

    /// <summary>
    /// 水平偏斜近2
    /// </summary>
    private String  HData2Near;

    /// <summary>
    /// 垂直偏斜近1
    /// </summary>
    private String  VData1Near;

    /// <summary>
    /// 垂直偏斜近2
    /// </summary>
    private String  VData2Near;

    /// <summary>
    /// 水平偏斜远1
    /// </summary>
    private String  HData1Far;

    /// <summary>
    /// 水平偏斜远2
    /// </summary>
    private String  HData2Far;

    /// <summary>
    /// 垂直偏斜远1
    /// </summary>
    private String  VData1Far;

    /// <summary>
    /// 垂直偏斜远2
    /// </summary>
    private String  VData2Far;

    /// <summary>
    /// 无目标显示眼位状态
    /// </summary>
    private String  OcularMovement;

    /// <summary>
    /// 头位
    /// </summary>
    private String  HeadPosition;

    public String getAxisOculi() {
        return AxisOculi;
    }

    public void setAxisOculi(String axisOculi) {
        AxisOculi = axisOculi;
    }

    public String getHData1Near() {
        return HData1Near;
    }

    /**
     * The parameter hData1Near differs from its field only by case, which is what lets the
     * unqualified assignment reach the field. Every setter here relies on the same difference, and
     * a parameter named exactly like its field would leave the field unchanged.
     */
    public void setHData1Near(String hData1Near) {
        HData1Near = hData1Near;
    }

    public String getHData2Near() {
        return HData2Near;
    }

    public void setHData2Near(String hData2Near) {
        HData2Near = hData2Near;
    }

    public String getVData1Near() {
        return VData1Near;
    }

    public void setVData1Near(String vData1Near) {
        VData1Near = vData1Near;
    }

    public String getVData2Near() {
        return VData2Near;
    }

    public void setVData2Near(String vData2Near) {
        VData2Near = vData2Near;
    }

    public String getHData1Far() {
        return HData1Far;
    }

    public void setHData1Far(String hData1Far) {
        HData1Far = hData1Far;
    }

    public String getHData2Far() {
        return HData2Far;
    }

    public void setHData2Far(String hData2Far) {
        HData2Far = hData2Far;
    }

    public String getVData1Far() {
        return VData1Far;
    }

    public void setVData1Far(String vData1Far) {
        VData1Far = vData1Far;
    }

    public String getVData2Far() {
        return VData2Far;
    }

    public void setVData2Far(String vData2Far) {
        VData2Far = vData2Far;
    }

    public String getOcularMovement() {
        return OcularMovement;
    }

    public void setOcularMovement(String ocularMovement) {
        OcularMovement = ocularMovement;
    }

    public String getHeadPosition() {
        return HeadPosition;
    }

    public void setHeadPosition(String headPosition) {
        HeadPosition = headPosition;
    }
}
