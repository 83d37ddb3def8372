/*
 * Holds shared constants as public static fields: instrument codes kept as strings (some paired
 * with a byte form), string keys that name record and item types, a UDP port, and the service and
 * characteristic UUIDs for a BLE link. Most of the code strings are not final, so any code can
 * reassign them and every later reader sees the change. The byte codes and the type keys are
 * final. The class has no methods; all values are set during static initialization.
 */
package com.renmeren.eyehealth.commonUtils;

/**
 * 常量
 */

public class Consts {
    /**
     * 条形码长度
     */
    public static final int MAX_LENGTH_PASSWORD = 20;

    /**
     * Not final and alphanumeric, unlike the numeric codes below, so it is only a default that
     * other code may replace at runtime.
     */
    public static String DeviceNo = "AF0027GYD";

    /**
     * Adding a byte to "" promotes it to int and prints it in decimal. Here 0x01 gives "1", and
     * 0x02 and 0x03 below give "2" and "3", so each string code matches its byte with no leading
     * zeros.
     */
    public static final byte DeviceNo_IOLMaster_BYTE = 0x01;//IOLMASTER
    public static String DeviceNo_IOLMaster = DeviceNo_IOLMaster_BYTE + "";

    public static final byte DeviceNo_SPEC_BYTE = 0x02;//SPEC
    public static String DeviceNo_SPEC = DeviceNo_SPEC_BYTE + "";

    public static final byte DeviceNo_CornealTopoGraphy_BYTE = 0x03;//CornealTopoGraphy
    public static String DeviceNo_CornealTopoGraphy = DeviceNo_CornealTopoGraphy_BYTE + "";

    /**
     * Some variants append digits to a base code, for example "4" to "411" and "5" to "511" and
     * "5111". They are separate strings, and none is derived from its base.
     */
    public static String DeviceNo_RstScreen = "4";//RstScreen
    public static String DeviceNo_RstScreen_ble = "411";//RstScreen

    public static String DeviceNo_VisualChart = "5";//VisualChart

    public static String DeviceNo_VisionInput = "511";//VisualChart手动录入
    public static String DeviceNo_VisionScan = "5111";//VisualChart扫码

    public static String DeviceNo_Optometry = "6";//Optometry

    public static String DeviceNo_Computer = "7";//ComputerOptometry
    public static String DeviceNo_ComputerInput = "711";//电脑验光手动录入
    public static String DeviceNo_ComputerIHand = "7111";//电脑验光手操盒录入

    public static String DeviceNo_WeightHeight = "8";//WeightHeight
    public static String DeviceNo_WeightHeight_Input = "81";//WeightHeight手动录入

    /**
     * The four Teno codes differ only in trailing digits: "9", "91", "911" and "9111". Matching
     * them with startsWith instead of equals would mix them up.
     */
    public static String DeviceNo_Teno = "9";//Teno
    public static String DeviceNo_TenoUN = "911";//Teno
    public static String DeviceNo_TenoInput = "91";//Teno手动录入
    public static String DeviceNo_TenoAir = "9111";//teno无接触式

    public static String DeviceNo_RetCam = "10";//RetCam
    public static String DeviceNo_RetCamINput = "1011";
    /**
     * 0x0a is 10, the same number as the string "10" above. Neither value is computed from the
     * other, so changing one requires changing both.
     */
    public static final byte DeviceNo_RetCam_BYTE = 0x0a;

    public static String DeviceNo_Lensometer = "11";//Lensometer
    public static String DeviceNo_LensometerInput = "1111";//Lensometer手动录入

    public static String DeviceNo_Phorometer = "12";//Phorometer
    public static String DeviceNo_Seterosis = "13";//Seterosis
    public static String DeviceNo_SeterosisScan = "131";//Seterosis扫码

    public static String DeviceNo_Sensitivity = "14";//Sensitivity
    public static String DeviceNo_Slitamp = "15";//裂隙灯
    /**
     * The underscore form "15_9" is plain text here and is never parsed. It equals neither "15"
     * nor "1511", so code that compares codes must list it separately.
     */
    public static String DeviceNo_NEW_Slitamp = "15_9";//裂隙灯
    /**
     * 0x0f is 15, matching the string code "15".
     */
    public static final byte DeviceNo_SlitLamp_BYTE = 0x0f;


    public static String DeviceNo_SlitampInput = "1511";

    public static String DeviceNo_Domaineye = "16";//Domaineye
    public static String DeviceNo_Grade = "17";//Grade
    public static String DeviceNo_Keratometer = "18";//Keratometer
    public static String DeviceNo_SebuMeter = "19";//SebuMeter
    public static String DeviceNo_DryEye = "20";//干眼
    public static String DeviceNo_NEW_DryEyeNew = "44_6";//泪河自助
    /**
     * 0x14 is 20 and 0x2c is 44, matching the string codes "20" and "44". As with RetCam, each
     * byte and its string are kept in step by hand.
     */
    public static final byte DeviceNo_DryEye_BYTE = 0x14;
    public static final byte DeviceNo_DryEye_New_BYTE = 0x2c;
    public static String DeviceNo_VisionFunction = "21";//VisionFunctionTrain
    public static String DeviceNo_ColorSense = "22";
    public static String DeviceNo_ColourVision = "23";
    public static String DeviceNo_VisualChartEDTA = "24";
    public static String DeviceNo_ColourVisionPanel = "25";
    public static String DeviceNo_Strabismus = "26";//Strabismus
    public static String DeviceNo_ComputerOptometryMydriasis = "27";//人工递加散瞳
    public static String DeviceNo_ComputerOptometryMydriasis_input = "271";//人工递加手动录入
    public static String DeviceNo_ComputerOptometrySkiascopy = "28";//人工递加检影
    public static String DeviceNo_ComputerOptometrySkiascopy_input = "281";//人工递加检影手动录入
    public static String DeviceNo_FusedCrossCylinder = "29";//融像融合(交叉圆柱镜)
    public static String DeviceNo_RedReflex = "30";//红光反射

    public static String DeviceNo_ComputerHand = "31";//电脑验光(手动录入)
    public static String DeviceNo_OCT = "32";//OCT 相干光相干层析成像
    public static String DeviceNo_RetcamWideAngle = "33";
    public static String DeviceNo_ComputerOptometryDiscrete = "34";//人工递加(分屈光)
    public static String DeviceNo_VisualChartMydriasis = "35";//综合验光(散瞳)
    public static String DeviceNo_VisualChartMirrorMydriasis = "36";//综合验光(能检镜-散瞳)
    public static String DeviceNo_VisualChartMirrorNoMydriasis = "37";//综合验光(能检镜－不散瞳)
    public static String DeviceNo_VisualChartNoMirrorMydriasis = "38";//综合验光(不能检镜－散瞳)
    public static String DeviceNo_VisualChartNoMirrorNoMydriasis = "39";//综合验光(不能检镜不散瞳)
    public static String DeviceNo_ComputerOptometryMirrorMydriasis = "40";//人工递加(能检镜-散瞳)
    public static String DeviceNo_ComputerOptometryMirrorNoMydriasis = "41";//人工递加(能检镜-不散瞳)
    public static String DeviceNo_ComputerOptometryNoMirrorMydriasis = "42";//人工递加（不能检镜-散瞳）
    public static String DeviceNo_ComputerOptometryNoMirrorNoMydriasis = "43";//人工递加(不能检镜-不散瞳)

    public static String DeviceNo_DryEyeNew = "44";//泪河自助
    public static String DeviceNo_Feeding_Apparatus = "46";//双眼视功能训练仪

    public static String DeviceNo_SlitLampSimple = "47";//裂隙灯检查
    public static String DeviceNo_VisionFunctionEx = "48";//视功能训练器
    public static String DeviceNo_Read_Write_Analyzer = "49";//读写姿势分析仪

    /**
     * These keys are final, and most values equal their field names, so a key can be found by
     * searching for its own name.
     */
    public static final String RectifyType = "RectifyType";//验光健康矫正
    public static final String RingDiscType = "RingDiscType";//双色环
    public static final String SlitLampSimpleTearsDataType = "SlitLampSimpleTearsDataType";//裂隙灯泪河测量
    public static final String SlitLampSimpleTrichiasisType = "SlitLampSimpleTrichiasisType";//裂隙灯倒睫检查
    public static final String VisualFunctionEyePositionType = "VisualFunctionEyePositionType";//眼球位置
    public static final String VisualFunctionExEyePositionType = "VisualFunctionExEyePositionType";//眼球位置
    public static final String VisualFunctionWorthPointType = "VisualFunctionWorthPointType";//worth四点
    public static final String DiscreteType = "DiscreteType";//分屈光
    public static final String SlitLampTearsType = "SlitLampTearsType";//裂隙灯泪河
    public static final String TMHType = "TMHType";//睑板腺
    public static final String LipidThicknessType = "LipidThicknessType";//脂质层
    public static final String PartialBlinkType = "PartialBlinkType";//不完全眨眼
    public static final String WritePostureType = "WritePostureType";//写字姿势分析
    public static final String ReadWriteSpeedType = "ReadWriteSpeedType";//读写速度
    public static final String PenHoldingPostureType = "PenHoldingPostureType";//握笔姿势分析
    public static final String AdvancedPathologicalMyopiaType = "AdvancedPathologicalMyopiaType";//高度病理性近视
    public static final String RetcamType = "RetcamType";//检影、人工递加项ID
    public static final String RetcamOtherType = "RetcamOtherType";//检影、人工递加其它项ID
    public static final String SlitLampType = "SlitLampType";//裂隙灯项ID
    public static final String SlitLampTearsDataType = "SlitLampTearsDataType";//裂隙灯泪河测量项ID
    public static final String SlitLampEyelashType = "SlitLampEyelashType";
    public static final String VisionType = "VisionType";//综合验光
    public static final String StrabismusType = "StrabismusType";//斜视
    public static final String PhorometerType = "PhorometerType";//同视机
    public static final String SynoptophoreType = "SynoptophoreType";//两眼同时视
    public static final String SensitivityType = "SensitivityType";//Sensitivity
    public static final String ColourSenseType = "ColourSenseType";//ColourSense色觉检查
    /**
     * "examRecordType" and "ExamRecordType" below differ only in the case of the first letter.
     * Java string comparison and map lookups are case-sensitive, so the two act as different keys.
     */
    public static final String EXAMRECORDTYPE = "examRecordType";
    public static final String EXAMRECORDID = "examRecordId";
    public static final String PATIENTID = "patientId";
    public static final String SCREENINGID = "screeningId";
    public static final String EnvyAnalysisType = "EnvyAnalysisType";
    public static final String ExamRecordType = "ExamRecordType";//ExamRecordType（项目编号）
    public static final String RedReflexType = "RedReflexType";//红光反射
    public static final String MirrorType = "MirrorType";//凹凸镜详情
    public static final String LeopardFundusType = "LeopardFundusType";//豹纹状眼底
    public static final String VisionEDTAType = "VisionEDTAType";//色觉板
    public static final String DominantEyeType = "DominantEyeType";//优势眼识别


    /**
     * Not final, so any code can change the port before a socket is opened with it.
     */
    public static int PORT_UDP = 8001;

    /**
     * Both UUIDs use the Bluetooth base UUID, whose short forms are ffe0 and ffe1. A GATT lookup
     * must first find the service and then look for the characteristic inside it.
     */
    public static String ServiceUUID = "0000ffe0-0000-1000-8000-00805f9b34fb";//服务UUID
    public static String CharcterUUID = "0000ffe1-0000-1000-8000-00805f9b34fb";//特征码，和服务配合使用

    public static String DeviceNo_OtherRemark = "";//备注
    public static String DeviceNo_OtherOculopathy = "";//眼病
    public static String DeviceNo_EyeHealthCheck = "EyeHealthCheck";//眼部健康检查

    public static String DeviceNo_IOLMaster_Computer = "99967";

    //新的仪器编号
    public static String DeviceNo_NEW_RetCam = "10_1";//RetCam
    /**
     * The new-style codes put the base code before the underscore, for example "2_5" for SPEC "2"
     * and "1_4" for IOLMaster "1". They are still compared as whole strings.
     */
    public static String DeviceNo_NEW_SPEC = "2_5";//SPEC
    public static String DeviceNo_NEW_CornealTopoGraphy = "3_3";//角膜地形图仪
    public static String DeviceNo_NEW_IOLMaster = "1_4";//IOLMaster

    public static String DeviceNo_SELF_SCREEN = "4_10";//自助筛
}
