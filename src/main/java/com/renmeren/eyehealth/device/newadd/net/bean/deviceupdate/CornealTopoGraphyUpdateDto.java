/*
 * Carries three image strings for a corneal topography upload; each setter stores the value as
 * given, null included.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

public class CornealTopoGraphyUpdateDto extends DeviceUpdateBase {

    /**
     * JavaBeans naming turns getImageOBS into the property imageOBS, while the field is ImageOBS,
     * so the key's case depends on whether a serializer reads fields or getters.
     */
    public String getImageOBS() {
        return ImageOBS;
    }

    public void setImageOBS(String imageOBS) {
        ImageOBS = imageOBS;
    }

    public String getImageIND() {
        return ImageIND;
    }

    public void setImageIND(String imageIND) {
        ImageIND = imageIND;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    // 眼图水平排列
    private String ImageOBS;
    // ，印沙仪图垂直排列
    private String ImageIND;
    // 角膜地形图检查图像路径

    private String ImagePath;
}
