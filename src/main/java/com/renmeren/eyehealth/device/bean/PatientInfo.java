/*
 * Plain holder for a patient's name, birthday, sex and phone, plus the screening id, device start
 * flag, device type and exam mode that go with them; it has only getters and setters and does no
 * validation.
 */
package com.renmeren.eyehealth.device.bean;

/**
 * @describe jsonInfo
 */

public class PatientInfo {

    private String PatientName;
    /**
     * The birthday is kept as a string, so its format is whatever the caller stores.
     */
    private String PatientBirthdayDt;
    /**
     * Boxed Integer, so an unset value is null rather than 0, and unboxing it without a check
     * throws NullPointerException.
     */
    private Integer PatientSexState;
    private String PatientPhone;

    private String ScreeningId;
    /**
     * Boxed Boolean that stays null until set; callers need a null check before using it in a
     * condition.
     */
    private Boolean DeviceStart; //开机
    private Integer DeviceType;
    private Integer ExamModeType;

    public String getPatientName() {
        return PatientName;
    }

    public void setPatientName(String PatientName) {
        this.PatientName = PatientName;
    }

    public String getPatientBirthdayDt() {
        return PatientBirthdayDt;
    }

    public void setPatientBirthdayDt(String PatientBirthdayDt) {
        this.PatientBirthdayDt = PatientBirthdayDt;
    }

    public Integer getPatientSexState() {
        return PatientSexState;
    }

    public void setPatientSexState(Integer PatientSexState) {
        this.PatientSexState = PatientSexState;
    }

    public String getPatientPhone() {
        return PatientPhone;
    }

    public void setPatientPhone(String PatientPhone) {
        this.PatientPhone = PatientPhone;
    }


    public String getScreeningId() {
        return ScreeningId;
    }

    public void setScreeningId(String screeningId) {
        ScreeningId = screeningId;
    }

    public Boolean getDeviceStart() {
        return DeviceStart;
    }

    public void setDeviceStart(Boolean deviceStart) {
        DeviceStart = deviceStart;
    }

    public Integer getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(Integer deviceType) {
        DeviceType = deviceType;
    }

    public Integer getExamModeType() {
        return ExamModeType;
    }

    public void setExamModeType(Integer examModeType) {
        ExamModeType = examModeType;
    }
}
