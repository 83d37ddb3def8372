package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * Body of /api/ExamApp/DeviceExamDataCheck: is data of this examination type already stored for
 * this exam record?
 */
public class DeviceExamDataCheckInputNewRequest {

    /**
     * 检查记录id
     */
    private String examRecordId;
    /**
     * 检查类型
     */
    private String examinationType;

    /**
     * Gson names the JSON keys after the private fields. Renaming examRecordId or examinationType
     * changes the request body the server reads.
     */
    @Override
    public String toString() {
        return "DeviceExamDataCheckInputNewRequest{" +
                "examRecordId='" + examRecordId + '\'' +
                ", examinationType='" + examinationType + '\'' +
                '}';
    }

    public void setExamRecordId(String examRecordId) {
        this.examRecordId = examRecordId;
    }

    public void setExaminationType(String examinationType) {
        this.examinationType = examinationType;
    }
}
