package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * Login answer. success false comes with msg; isSetPassword marks an account that must set its
 * password before it may log in.
 */
public class RequestTokenResponse {

    /**
     * success : true
     * msg : string
     * accessToken : string
     * userId : string
     * isSetPassword : false
     */

    private boolean success;
    private String msg;
    private String accessToken;
    /**
     * 用户id，以字符串保存
     */
    private String userId;
    /**
     * The getter is isSetPassword() and the setter setSetPassword(), so tools that go by JavaBeans
     * naming see a property called setPassword, not isSetPassword.
     */
    private boolean isSetPassword;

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

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isSetPassword() {
        return isSetPassword;
    }

    public void setSetPassword(boolean setPassword) {
        isSetPassword = setPassword;
    }
}
