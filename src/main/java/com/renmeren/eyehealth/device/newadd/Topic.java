/*
 * Holds string names for device exam results as public static fields, with no methods. Each value
 * is "Device.", then the middle part of the field name, then ".ExamResult", so
 * Device_OCT_ExamResult holds "Device.OCT.ExamResult". Several fields carry the same trailing
 * comment yet hold different strings, so the comment alone does not tell them apart.
 */
package com.renmeren.eyehealth.device.newadd;

/**
 * The fields are not final, so they are not compile-time constants. They cannot be case labels in
 * a switch, and an assignment anywhere changes the value that every later reader sees.
 */
public class Topic {

    /**
     * Each string must be kept in step with its field name by hand; nothing derives one from the
     * other.
     */
    public static String Device_ReadWriteAnalyzer_ExamResult = "Device.ReadWriteAnalyzer.ExamResult";//阅读分析
    public static String Device_TearscopeExam_ExamResult = "Device.TearscopeExam.ExamResult";//多功能泪液检查仪
    public static String Device_WeightHeight_ExamResult = "Device.WeightHeight.ExamResult";//身高体重
    public static String Device_Retcam_ExamResult = "Device.Retcam.ExamResult";
    public static String Device_RetcamWideAngle_ExamResult = "Device.RetcamWideAngle.ExamResult";
    public static String Device_Lensometer_ExamResult = "Device.Lensometer.ExamResult";//镜片仪
    public static String Device_ScreenInstrument_ExamResult = "Device.ScreenInstrument.ExamResult";//大屏仪
    public static String Device_SlitLamp_ExamResult = "Device.SlitLamp.ExamResult";//裂隙灯
    /**
     * Holds a different string from Device_SlitLamp_ExamResult despite the identical comment.
     */
    public static String Device_SlitLampSimple_ExamResult = "Device.SlitLampSimple.ExamResult";//裂隙灯

    public static String Device_OptometryUni_ExamResult = "Device.OptometryUni.ExamResult";//集合功能检查仪

    public static String Device_SpecularMicroscopy_ExamResult = "Device.SpecularMicroscopy.ExamResult";//角膜内皮计
    /**
     * Has no trailing comment; its string differs from that of Device_TearscopeExam_ExamResult
     * only by the "Simple" suffix.
     */
    public static String Device_TearscopeExamSimple_ExamResult = "Device.TearscopeExamSimple.ExamResult";
    public static String Device_DominantEye_ExamResult = "Device.DominantEye.ExamResult";//优势眼




    public static String Device_Questionnaire_ExamResult = "Device.Questionnaire.ExamResult";//问卷
    public static String Device_CornealTopoGraphy_ExamResult = "Device.CornealTopoGraphy.ExamResult";//角膜地形图
    public static String Device_OCT_ExamResult = "Device.OCT.ExamResult";//眼科OCT
    public static String Device_VisualFunction_ExamResult = "Device.VisualFunction.ExamResult";//综合视功能
    public static String Device_VisualFunctionEx_ExamResult = "Device.VisualFunctionEx.ExamResult";//综合视功能增强
    public static String Device_Stereopsis_ExamResult = "Device.Stereopsis.ExamResult";//立体视
    public static String Device_Sensitivity_ExamResult = "Device.Sensitivity.ExamResult";//眼底黄斑敏感
    public static String Device_ColourSense_ExamResult = "Device.ColourSense.ExamResult";//色觉灯箱
    /**
     * ColourSense above and ColorVision here spell the word differently and are two distinct
     * values that share one comment.
     */
    public static String Device_ColorVision_ExamResult = "Device.ColorVision.ExamResult";//色觉灯箱
    public static String Device_ColorVisionPanel_ExamResult = "Device.ColorVisionPanel.ExamResult";//FM-100色觉盘
    public static String Device_SebumMeter_ExamResult = "Device.SebumMeter.ExamResult";//皮脂测试仪
    public static String Device_Keratometer_ExamResult = "Device.Keratometer.ExamResult";//角膜曲率计
    public static String Device_IOLMaster_ExamResult = "Device.IOLMaster.ExamResult";//光学生物测量仪
    public static String Device_Tenonometer_ExamResult = "Device.Tenonometer.ExamResult";//眼压计
    public static String Device_Strabismus_ExamResult = "Device.Strabismus.ExamResult";//斜视偏盲检查套装
    public static String Device_FusedCrossCylinder_ExamResult = "Device.FusedCrossCylinder.ExamResult";//融合交叉柱镜
    /**
     * Has no trailing comment, unlike its neighbours.
     */
    public static String Device_Phorometer_ExamResult = "Device.Phorometer.ExamResult";
    public static String Device_RedReflex_ExamResult = "Device.RedReflex.ExamResult";//红反射检查仪
    public static String Device_FeedLight_ExamResult = "Device.FeedLight.ExamResult";//补光灯
    public static String Device_ComputerOptometry_ExamResult = "Device.ComputerOptometry.ExamResult";//电脑验光
    public static String Device_VisualChart_ExamResult = "Device.VisualChart.ExamResult";//视力表
    /**
     * Each ComputerOptometry variant from Device_ComputerOptometry_ExamResult down to
     * Device_ComputerOptometrySkiascopy_ExamResult has the same comment; only the middle part of
     * the string tells them apart.
     */
    public static String Device_ComputerOptometryDiscrete_ExamResult = "Device.ComputerOptometryDiscrete.ExamResult";//电脑验光
    public static String Device_ComputerOptometryHand_ExamResult = "Device.ComputerOptometryHand.ExamResult";//电脑验光
    public static String Device_ComputerOptometryMirrorMydriasis_ExamResult = "Device.ComputerOptometryMirrorMydriasis.ExamResult";//        电脑验光
    public static String Device_ComputerOptometryMirrorNoMydriasis_ExamResult = "Device.ComputerOptometryMirrorNoMydriasis.ExamResult";//电脑验光
    public static String Device_ComputerOptometryMydriasis_ExamResult = "Device.ComputerOptometryMydriasis.ExamResult";//电脑验光
    public static String Device_ComputerOptometryNoMirrorMydriasis_ExamResult = "Device.ComputerOptometryNoMirrorMydriasis.ExamResult";//                电脑验光
    public static String Device_ComputerOptometryNoMirrorNoMydriasis_ExamResult = "Device.ComputerOptometryNoMirrorNoMydriasis.ExamResult";//电脑验光
    public static String Device_ComputerOptometrySkiascopy_ExamResult = "Device.ComputerOptometrySkiascopy.ExamResult";//        电脑验光
    /**
     * The VisualChart variants, together with Device_VisualChart_ExamResult above, likewise share
     * one comment and differ only in the middle part.
     */
    public static String Device_VisualChartEDTA_ExamResult = "Device.VisualChartEDTA.ExamResult";//                               视力表
    public static String Device_VisualChartMirrorMydriasis_ExamResult = "Device.VisualChartMirrorMydriasis.ExamResult";//         视力表
    public static String Device_VisualChartMirrorNoMydriasis_ExamResult = "Device.VisualChartMirrorNoMydriasis.ExamResult";//  视力表
    public static String Device_VisualChartMydriasis_ExamResult = "Device.VisualChartMydriasis.ExamResult";//                     视力表
    public static String Device_VisualChartNoMirrorMydriasis_ExamResult = "Device.VisualChartNoMirrorMydriasis.ExamResult";//     视力表
    public static String Device_VisualChartNoMirrorNoMydriasis_ExamResult = "Device.VisualChartNoMirrorNoMydriasis.ExamResult";//视力表
    /**
     * These last two follow the same Device.<middle>.ExamResult form, and any new entry added
     * below should do the same.
     */
    public static String Device_OtherOculopathy_ExamResult = "Device.OtherOculopathy.ExamResult";//                             其他眼病
    public static String Device_OtherRemark_ExamResult = "Device.OtherRemark.ExamResult";//                                    其他备注

}
