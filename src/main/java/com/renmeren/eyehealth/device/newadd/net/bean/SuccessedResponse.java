package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * Answer that tells whether the call succeeded (successed) with a message (msg); the answers that
 * carry more extend it.
 */
public class SuccessedResponse {

    /**
     * Spelled successed, unlike success in RequestTokenResponse. The two answer kinds are not
     * interchangeable.
     */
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
