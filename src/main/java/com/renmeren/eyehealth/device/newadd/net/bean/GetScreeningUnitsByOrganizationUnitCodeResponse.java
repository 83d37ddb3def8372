package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * One screening activity (筛查活动) of an organization; code and id are the keys for the next
 * level.
 */
public class GetScreeningUnitsByOrganizationUnitCodeResponse extends GetOrganizationUnitsByOrganizationUnitCodeResponse {

    /**
     * id : 0
     * code : string
     * displayName : string
     */

    private Integer id;

    /**
     * An Integer next to the String code, and null when the answer has no id.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
