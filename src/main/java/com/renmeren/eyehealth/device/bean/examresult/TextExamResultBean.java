/*
 * Holds one text-type exam result with the same screening id, unique tag, eye tag and exam time as
 * the image variant, but with its payload held as a String.
 */
package com.renmeren.eyehealth.device.bean.examresult;

public class TextExamResultBean {
    private String screeningId;
    private long uniqueTag;
    /**
     * A Java byte is signed, so a stored value above 127 reads back negative.
     */
    private byte eyeTag;
    private String examTime;
    private String data;

    @Override
    public String toString() {
        // The payload is printed between quotes, and a null payload appears as 'null'.
        return "TextExamResultBean{" +
                "screeningId='" + screeningId + '\'' +
                ", uniqueTag=" + uniqueTag +
                ", eyeTag=" + eyeTag +
                ", examTime='" + examTime + '\'' +
                ", data='" + data + '\'' +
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;

    }
}
