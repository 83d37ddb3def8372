/*
 * Carries the identifiers for an exam-data check: patient, screening record, order number, tenant
 * and examination type, all as strings, with no validation and no toString override.
 */
package com.renmeren.eyehealth.device.newadd.net.bean;

public class DeviceExamDataCheckInputRequest {

    /**
     * 用户id
     */
    private String patientid;
    /**
     * 筛查id
     */
    private String examRecordId;
    /**
     * 申请单号
     */
    private String ordernumber;
    /**
     * Held as a String here, whereas ExamRecordBean keeps tenantId as an Integer, so moving a
     * value between the two needs a conversion; Integer.parseInt, for example, throws
     * NumberFormatException on non-numeric text.
     */
    private String tenantId;
    /**
     * 检查类型
     */
    private String examinationType;

    public String getPatientid() {
        return patientid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public String getExamRecordId() {
        return examRecordId;
    }

    public void setExamRecordId(String examRecordId) {
        this.examRecordId = examRecordId;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getExaminationType() {
        return examinationType;
    }

    public void setExaminationType(String examinationType) {
        this.examinationType = examinationType;
    }
}
