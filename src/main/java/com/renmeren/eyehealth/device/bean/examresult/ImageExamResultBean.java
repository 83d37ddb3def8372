/*
 * Holds one image-type exam result: the screening it belongs to, a numeric unique tag, a one-byte
 * eye tag, the exam time as text and the raw image bytes.
 */
package com.renmeren.eyehealth.device.bean.examresult;

import java.util.Arrays;

public class ImageExamResultBean {
    private String screeningId;
    private long uniqueTag;
    private byte eyeTag;
    private String examTime;
    private byte[] data;

    @Override
    public String toString() {
        // Arrays.toString prints every byte as a decimal number, so logging a large image yields a
        // very long string; a null array prints as null.
        return "ImageExamResultBean{" +
                "screeningId='" + screeningId + '\'' +
                ", uniqueTag=" + uniqueTag +
                ", eyeTag=" + eyeTag +
                ", examTime='" + examTime + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }

    public String getScreeningId() {
        return screeningId;
    }

    public void setScreeningId(String screeningId) {
        this.screeningId = screeningId;
    }

    public long getUniqueTag() {
        return uniqueTag;
    }

    public void setUniqueTag(long uniqueTag) {
        this.uniqueTag = uniqueTag;
    }

    public byte getEyeTag() {
        return eyeTag;
    }

    public void setEyeTag(byte eyeTag) {
        this.eyeTag = eyeTag;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * The array reference is stored as passed, so later changes to the caller's array show through
     * getData.
     */
    public void setData(byte[] data) {
        this.data = data;
    }
}
