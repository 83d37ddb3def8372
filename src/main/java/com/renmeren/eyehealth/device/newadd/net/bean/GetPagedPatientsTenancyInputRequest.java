/*
 * Carries the paging and filter values for a patient search: search text, screening-unit and
 * organization codes, page size and skip count. The text fields are nullable, while the two counts
 * are primitive ints that default to 0 when never set.
 */
package com.renmeren.eyehealth.device.newadd.net.bean;

public class GetPagedPatientsTenancyInputRequest {

    /**
     * searchText :
     * screeningUnitCode : string
     * organizationCode : string
     * maxResultCount : 0
     * skipCount : 0
     */
    /**
     * 用户名、姓名
     */
    private String searchText;
    /**
     * 工位码
     */
    private String screeningUnitCode;
    /**
     * 筛查点代码
     */
    private String organizationCode;
    /**
     * 页大小
     */
    private int maxResultCount;
    /**
     * 第几页
     */
    private int skipCount;

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getScreeningUnitCode() {
        return screeningUnitCode;
    }

    public void setScreeningUnitCode(String screeningUnitCode) {
        this.screeningUnitCode = screeningUnitCode;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public int getMaxResultCount() {
        return maxResultCount;
    }

    /**
     * There is no range check: zero or negative sizes are stored as given, and a request whose
     * size is never set holds a page size of 0.
     */
    public void setMaxResultCount(int maxResultCount) {
        this.maxResultCount = maxResultCount;
    }

    public int getSkipCount() {
        return skipCount;
    }

    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }

    @Override
    public String toString() {
        return "GetPagedPatientsTenancyInputRequest{" +
                "searchText='" + searchText + '\'' +
                ", screeningUnitCode='" + screeningUnitCode + '\'' +
                ", organizationCode='" + organizationCode + '\'' +
                ", maxResultCount=" + maxResultCount +
                ", skipCount=" + skipCount +
                '}';
    }
}
