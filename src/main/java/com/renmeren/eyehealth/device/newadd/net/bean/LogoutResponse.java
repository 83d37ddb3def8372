package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * Answer of api/ExamApp/Logout.
 */
public class LogoutResponse {

    private boolean successed;
    private String msg;

    public boolean isSuccessed() {
        return successed;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
