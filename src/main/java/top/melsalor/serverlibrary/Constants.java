/*
 * Device-type codes, each defined twice with the same number: once as a decimal String and once as
 * a byte, from 0 to 13. When a device is added, both tables must be updated together, because each
 * String code and its byte twin must agree, for example "8" and 8.
 */
package top.melsalor.serverlibrary;

public class Constants {
    public static final String DeviceNo_RetCam = "0";// RetCam
    public static final String DeviceNo_Wide_AREA_OPHTHALMIC_IMAGING = "1";// 超广域眼底成像仪
    public static final String DeviceNo_DryEye_TopographicMap = "2";// 干眼成像及脂质厚度成像仪
    public static final String DeviceNo_Corneal_TopographicMap = "3";// 角膜地形图仪
    public static final String DeviceNo_IOLMaster = "4";// IOLMaster
    public static final String DeviceNo_SPEC = "5";//角膜内皮显微镜

    public static final String DeviceNo_DryEyeNew = "6";//千屏干眼仪

    public static final String DeviceNo_IOLMaster_Computer = "7";// IOLMaster计算机
    public static final String DeviceNo_OCT = "8";// OCT

    public static final String DeviceNo_SlitLamp = "9";// 裂隙灯

    public static final String DeviceNo_SELF_SCREEN = "10";//自助终端

    public static final String DeviceNo_Computer = "11";// 计算机

    public static final String DeviceNo_OCT_TouchScreen = "12";// OCT 触摸屏

    public static final String DeviceNo_IOLMaster_TopographicMap = "13";//IOLMaster 地形图

    /**
     * Byte twins of the String codes above, numbered the same. Values up to 127 fit a Java byte
     * without wrapping, so 0 to 13 are stored exactly.
     */
    public static final byte DeviceNo_RetCam_BYTE = 0;// RetCam
    public static final byte DeviceNo_Wide_AREA_OPHTHALMIC_IMAGING_BYTE = 1;// 超广域眼底成像仪
    public static final byte DeviceNo_DryEye_TopographicMap_BYTE = 2;// 干眼成像及脂质厚度成像仪
    public static final byte DeviceNo_Corneal_TopographicMap_BYTE = 3;// 角膜地形图仪
    public static final byte DeviceNo_IOLMaster_BYTE = 4;// IOLMaster
    public static final byte DeviceNo_SPEC_BYTE = 5;//角膜内皮显微镜

    public static final byte DeviceNo_DryEyeNew_BYTE = 6;//千屏干眼仪

    public static final byte DeviceNo_DeviceNo_IOLMaster_Computer_BYTE = 7;// IOLMaster计算机
    public static final byte DeviceNo_OCT_BYTE = 8;// OCT

    public static final byte DeviceNo_SlitLamp_BYTE = 9;// 裂隙灯

    public static final byte DeviceNo_SELF_SCREEN_BYTE = 10;//自助终端

    public static final byte DeviceNo_Computer_BYTE = 11;// 计算机

    public static final byte DeviceNo_OCT_TouchScreen_BYTE = 12;// OCT 触摸屏

    public static final byte DeviceNo_IOLMaster_TopographicMap_BYTE = 13;//IOLMaster 地形图

}
