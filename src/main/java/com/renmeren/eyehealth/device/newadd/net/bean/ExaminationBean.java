/*
 * Pairs a numeric examination type with its display name; both are nullable and unchecked.
 */
package com.renmeren.eyehealth.device.newadd.net.bean;

public class ExaminationBean {

    /**
     * examinationType : 0
     * examinationName : string
     */

    private Integer examinationType;
    private String examinationName;

    /**
     * The type is an Integer here but a String in DeviceExamDataCheckInputRequest. toString quotes
     * only the name, so type 0 with name eye prints examinationType=0, examinationName='eye'.
     */
    @Override
    public String toString() {
        return "ExaminationBean{" +
                "examinationType=" + examinationType +
                ", examinationName='" + examinationName + '\'' +
                '}';
    }

    public Integer getExaminationType() {
        return examinationType;
    }

    public void setExaminationType(Integer examinationType) {
        this.examinationType = examinationType;
    }

    public String getExaminationName() {
        return examinationName;
    }

    public void setExaminationName(String examinationName) {
        this.examinationName = examinationName;
    }
}
