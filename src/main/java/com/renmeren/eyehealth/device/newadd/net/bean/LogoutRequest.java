/*
 * Names the tenant and the user to sign out; userId is a boxed Integer that stays null until set,
 * and toString prints both values.
 */
package com.renmeren.eyehealth.device.newadd.net.bean;

public class LogoutRequest {

    /**
     * 租户名
     */
    private String tenancyName;
    /**
     * 用户id
     */
    private Integer userId;

    @Override
    public String toString() {
        return "LogoutRequest{" +
                "tenancyName='" + tenancyName + '\'' +
                ", userId=" + userId +
                '}';
    }

    public String getTenancyName() {
        return tenancyName;
    }

    public void setTenancyName(String tenancyName) {
        this.tenancyName = tenancyName;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
