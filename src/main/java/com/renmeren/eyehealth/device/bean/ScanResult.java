/*
 * Carries the identifiers for one exam record: its own id, its screening, its patient and its
 * type, all held as strings behind plain accessors.
 */
package com.renmeren.eyehealth.device.bean;

public class ScanResult {

    /**
     * Every field is a String that stays null until its setter runs, including ExamRecordType.
     */
    private String ExamRecordId;
    private String ScreeningId;
    private String PatientId;
    private String ExamRecordType;
    private String Id;

    public String getExamRecordId() {
        return ExamRecordId;
    }

    public void setExamRecordId(String ExamRecordId) {
        this.ExamRecordId = ExamRecordId;
    }

    public String getScreeningId() {
        return ScreeningId;
    }

    public void setScreeningId(String ScreeningId) {
        this.ScreeningId = ScreeningId;
    }

    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String PatientId) {
        this.PatientId = PatientId;
    }

    public String getExamRecordType() {
        return ExamRecordType;
    }

    public void setExamRecordType(String ExamRecordType) {
        this.ExamRecordType = ExamRecordType;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }
}
