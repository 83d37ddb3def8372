/*
 * Carries a tenant's examination list together with the answer's own success flag and message.
 * Gson reads these from the keys success, msg and examinationList.
 */
package com.renmeren.eyehealth.device.newadd.net.bean;

import java.util.List;

/**
 * The examinations a tenant offers, with a success flag and message around the list.
 */
public class GetAllExaminationsByTenantIdResponse {

    /**
     * A primitive boolean, so an answer without this key reads as false.
     */
    private boolean success;
    private String msg;
    /**
     * Stays null when the key is absent from the JSON.
     */
    private List<ExaminationBean> examinationList;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ExaminationBean> getExaminationList() {
        return examinationList;
    }

    public void setExaminationList(List<ExaminationBean> examinationList) {
        this.examinationList = examinationList;
    }
}
