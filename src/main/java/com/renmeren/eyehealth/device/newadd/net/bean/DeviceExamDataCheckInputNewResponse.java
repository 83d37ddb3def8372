/*
 * Holds the reply to an exam-data check: a success flag, a message, a device-data flag and an
 * optional nested ExamRecordBean. Values are set through plain setters and read back through
 * getters, with no checks.
 */
package com.renmeren.eyehealth.device.newadd.net.bean;

public class DeviceExamDataCheckInputNewResponse {

    /**
     * successed and deviceData are boxed Booleans, so each can be null as well as true or false;
     * unboxing a null in an if statement throws NullPointerException, so test with
     * Boolean.TRUE.equals instead.
     */
    private Boolean successed;
    private String msg;
    private Boolean deviceData;
    private ExamRecordBean examRecord;

    @Override
    public String toString() {
        return "DeviceExamDataCheckInputNewResponse{" +
                "successed=" + successed +
                ", msg='" + msg + '\'' +
                ", deviceData=" + deviceData +
                ", examRecord=" + examRecord +
                '}';
    }

    public Boolean getSuccessed() {
        return successed;
    }

    public void setSuccessed(Boolean successed) {
        this.successed = successed;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Boolean getDeviceData() {
        return deviceData;
    }

    public void setDeviceData(Boolean deviceData) {
        this.deviceData = deviceData;
    }

    public ExamRecordBean getExamRecord() {
        return examRecord;
    }

    public void setExamRecord(ExamRecordBean examRecord) {
        this.examRecord = examRecord;
    }
}
