package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * One screening activity (筛查活动) of an organization; code and id are the keys for the next
 * level.
 */
public class GetScreeningUnitsByOrganizationUnitCodeResponse {

    /**
     * id : 0
     * code : string
     * displayName : string
     */

    private Integer id;
    private String code;
    private String displayName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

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
