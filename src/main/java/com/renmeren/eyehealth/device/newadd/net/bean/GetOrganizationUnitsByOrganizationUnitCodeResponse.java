package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * One organization (机构) of the drill-down list; its code is the key for the next level.
 * The other beans of a unit with code and displayName extend it.
 */
public class GetOrganizationUnitsByOrganizationUnitCodeResponse {

    /**
     * code : string
     * displayName : string
     */

    private String code;
    /**
     * Subclasses inherit code and displayName. None may declare a field of the same name, because
     * Gson rejects a class with two fields for one JSON key.
     */
    private String displayName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
