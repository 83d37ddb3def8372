package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * Body of a failed call (HTTP status other than 200), read from the error body.
 */
public class ErrorBean {

    /**
     * error : {"message":"string"}
     */

    private ErrorInfoBean error;

    /**
     * Null when the error body has no error object; getMessage() may be null as well.
     */
    public ErrorInfoBean getError() {
        return error;
    }

    public void setError(ErrorInfoBean error) {
        this.error = error;
    }

    /**
     * JsonBean's error field uses this same type, so a failed wrapper and an error body read
     * alike.
     */
    public static class ErrorInfoBean {
        /**
         * 错误信息
         */
        private String message;

        @Override
        public String toString() {
            return "ErrorInfoBean{" +
                    "message='" + message + '\'' +
                    '}';
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
