/*
 * Holds the credentials and device identity for a token request: login name or phone number,
 * password, tenancy and tenant names and a device UUID, all strings stored as given.
 */
package com.renmeren.eyehealth.device.newadd.net.bean;

public class RequestTokenRequest {
    /**
     * userNameOrPhoneNumber : string
     * password : string
     * tenancyName : string
     * deviceUUID : string
     * tenantName : string
     */

    private String userNameOrPhoneNumber;
    /**
     * Kept as a plain String. The class has no toString override, so printing the object shows
     * only the default class name and hash rather than any field.
     */
    private String password;
    private String tenancyName;
    private String deviceUUID;
    private String tenantName;

    public String getUserNameOrPhoneNumber() {
        return userNameOrPhoneNumber;
    }

    public void setUserNameOrPhoneNumber(String userNameOrPhoneNumber) {
        this.userNameOrPhoneNumber = userNameOrPhoneNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTenancyName() {
        return tenancyName;
    }

    public void setTenancyName(String tenancyName) {
        this.tenancyName = tenancyName;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }
}
