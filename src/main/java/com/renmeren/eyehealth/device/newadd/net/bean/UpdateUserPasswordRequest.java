package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * Password change of the logged-in user: the old password, the new one twice.
 */
public class UpdateUserPasswordRequest {

    /**
     * 租户名
     */
    private String tenancyName;
    /**
     * 原密码
     */
    private String password;
    /**
     * newPassword and confirmPassword are both sent. Nothing in this class checks that they match.
     */
    private String newPassword;
    private String confirmPassword;

    /**
     * Leaves the passwords out of the log.
     */
    @Override
    public String toString() {
        // A field added later that holds a password belongs outside this string too.
        return "UpdateUserPasswordRequest{" +
                "tenancyName='" + tenancyName + '\'' +
                '}';
    }

    public void setTenancyName(String tenancyName) {
        this.tenancyName = tenancyName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
