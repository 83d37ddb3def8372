package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * The patient an exam record belongs to. The id is numeric here; BaseActivity turns it into the
 * String id of GetPatientInfoByIdResponse.
 */
public class GetPatientByExamRecordIdResponse extends PatientBean {

    /**
     * id : 0
     * name : string
     * gender : 0
     * birthdate : string
     * cardId : string
     * showCardId : string
     * phone : string
     * nation : string
     */

    private Integer id;

    /**
     * Null when the answer has no id, so convert it to a String only after checking.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
