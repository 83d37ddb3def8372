/*
 * Holds the two default units of the app settings. Both nested types add nothing to the
 * organization-unit bean they extend, so each is read exactly like an entry of the organization
 * list, through the inherited code and displayName.
 */
package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * The user's default organization (机构) and screening activity (筛查活动). Either may be null.
 */
public class GetExamAppSettingResponse {

    /**
     * organizationUnit : {"code":"string","displayName":"string"}
     * screeningUnit : {"code":"string","displayName":"string"}
     */

    private OrganizationUnitBean organizationUnit;
    private ScreeningUnitBean screeningUnit;

    public OrganizationUnitBean getOrganizationUnit() {
        return organizationUnit;
    }

    public void setOrganizationUnit(OrganizationUnitBean organizationUnit) {
        this.organizationUnit = organizationUnit;
    }

    public ScreeningUnitBean getScreeningUnit() {
        return screeningUnit;
    }

    public void setScreeningUnit(ScreeningUnitBean screeningUnit) {
        this.screeningUnit = screeningUnit;
    }

    /**
     * Two separate empty subclasses keep the organization and the screening activity apart as
     * types while sharing the inherited fields and getters.
     */
    public static class OrganizationUnitBean extends GetOrganizationUnitsByOrganizationUnitCodeResponse {
    }

    public static class ScreeningUnitBean extends GetOrganizationUnitsByOrganizationUnitCodeResponse {
    }
}
