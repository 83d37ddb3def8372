package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * The patient shown on an exam screen, filled either from customer/BackstagePatient/GetPatientInfoById
 * or copied from GetPatientByExamRecordIdResponse.
 */
public class GetPatientInfoByIdResponse extends PatientBean {

    /**
     * Has no getter, but Gson still reads and writes the field.
     */
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
