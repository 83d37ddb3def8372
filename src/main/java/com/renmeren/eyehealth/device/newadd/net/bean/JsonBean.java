package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * The server's wrapper around every answer: result holds the payload, success tells whether the
 * call went through, error carries the message of a failed call, and unAuthorizedRequest is set
 * when the token was missing or no longer valid.
 */
public class JsonBean<T> {

    /**
     * result : {}
     * success : true
     * error : null
     * unAuthorizedRequest : false
     */

    private T result;
    /**
     * A primitive, so an answer without success reads as false.
     */
    private boolean success;
    /**
     * Null when the call succeeded.
     */
    private ErrorBean.ErrorInfoBean error;
    private boolean unAuthorizedRequest;

    @Override
    public String toString() {
        return "JsonBean{" +
                "result=" + result +
                ", success=" + success +
                ", error=" + error +
                ", unAuthorizedRequest=" + unAuthorizedRequest +
                '}';
    }

    /**
     * Null on failure or an empty answer. Because T is erased, Gson can build it only from a
     * parameterized type such as one from TypeToken; otherwise result becomes a map.
     */
    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ErrorBean.ErrorInfoBean getError() {
        return error;
    }

    public void setError(ErrorBean.ErrorInfoBean error) {
        this.error = error;
    }

    /**
     * When true, the stored token no longer works and the call fails whatever result holds.
     */
    public boolean isUnAuthorizedRequest() {
        return unAuthorizedRequest;
    }

    public void setUnAuthorizedRequest(boolean unAuthorizedRequest) {
        this.unAuthorizedRequest = unAuthorizedRequest;
    }
}
