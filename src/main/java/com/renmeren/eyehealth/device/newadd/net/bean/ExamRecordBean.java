/*
 * Mirrors one exam record: tenant and screening identifiers, patient details, per-instrument
 * status codes, soft-delete markers and creation and modification audit data. Every field is a
 * boxed type or a String, so any of them may be null until set, and no setter checks ranges,
 * formats or consistency between fields. toString prints the whole record, with string fields
 * wrapped in single quotes and numbers and flags unquoted, so a null string shows as 'null' and a
 * null number as null.
 */
package com.renmeren.eyehealth.device.newadd.net.bean;

public class ExamRecordBean {

    /**
     * Integer here, while DeviceExamDataCheckInputRequest holds tenantId as a String; screeningId
     * likewise differs from the String in GetExamRecordsRequest, so values passed between these
     * classes need converting.
     */
    private Integer tenantId;
    /**
     * Times are kept as raw text and nothing here parses them, so their format is whatever the
     * caller stores, and comparing two of them is only a string comparison unless they are parsed
     * first.
     */
    private String examTime;
    private Integer screeningId;
    private String screeningUnitCode;
    private String screeningUnitTopCode;
    private String organizationCode;
    /**
     * A numeric patientId and a text patientGuid are both kept, but nothing here ties one to the
     * other, so a caller can set either without the other.
     */
    private Integer patientId;
    private String patientGuid;
    private Integer patientGender;
    private Integer patientMonth;
    /**
     * The status and type fields are bare integer codes; the class defines no constants or allowed
     * values, and an unset one is null rather than 0.
     */
    private Integer referralStatus;
    private Integer examStatus;
    private Integer examRecordType;
    private Integer statusIOLMaster;
    private Integer statusScreenInstrument;
    private Integer statusVisualChart;
    private Integer statusComputerOptometry;
    /**
     * The field is named isDeleted, but its accessors are getDeleted and setDeleted, so under
     * JavaBeans naming the property is deleted. A mapper that reads fields directly sees
     * isDeleted, while one that reads accessors sees deleted.
     */
    private Boolean isDeleted;
    /**
     * The deletion details sit beside the flag but are not kept in step with it: setting isDeleted
     * does not fill deleterUserId or deletionTime, and clearing it does not erase them.
     */
    private Integer deleterUserId;
    private String deletionTime;
    /**
     * The audit fields for the last change and for creation are plain values, and no setter
     * updates them automatically.
     */
    private String lastModificationTime;
    private Integer lastModifierUserId;
    private String creationTime;
    private Integer creatorUserId;
    /**
     * Record key, an Integer that stays null until set.
     */
    private Integer id;

    @Override
    public String toString() {
        return "ExamRecordBean{" +
                "tenantId=" + tenantId +
                ", examTime='" + examTime + '\'' +
                ", screeningId=" + screeningId +
                ", screeningUnitCode='" + screeningUnitCode + '\'' +
                ", screeningUnitTopCode='" + screeningUnitTopCode + '\'' +
                ", organizationCode='" + organizationCode + '\'' +
                ", patientId=" + patientId +
                ", patientGuid='" + patientGuid + '\'' +
                ", patientGender=" + patientGender +
                ", patientMonth=" + patientMonth +
                ", referralStatus=" + referralStatus +
                ", examStatus=" + examStatus +
                ", examRecordType=" + examRecordType +
                ", statusIOLMaster=" + statusIOLMaster +
                ", statusScreenInstrument=" + statusScreenInstrument +
                ", statusVisualChart=" + statusVisualChart +
                ", statusComputerOptometry=" + statusComputerOptometry +
                ", isDeleted=" + isDeleted +
                ", deleterUserId=" + deleterUserId +
                ", deletionTime='" + deletionTime + '\'' +
                ", lastModificationTime='" + lastModificationTime + '\'' +
                ", lastModifierUserId=" + lastModifierUserId +
                ", creationTime='" + creationTime + '\'' +
                ", creatorUserId=" + creatorUserId +
                ", id=" + id +
                '}';
    }

    public Integer getTenantId() {
        return tenantId;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public Integer getScreeningId() {
        return screeningId;
    }

    public void setScreeningId(Integer screeningId) {
        this.screeningId = screeningId;
    }

    public String getScreeningUnitCode() {
        return screeningUnitCode;
    }

    public void setScreeningUnitCode(String screeningUnitCode) {
        this.screeningUnitCode = screeningUnitCode;
    }

    public String getScreeningUnitTopCode() {
        return screeningUnitTopCode;
    }

    public void setScreeningUnitTopCode(String screeningUnitTopCode) {
        this.screeningUnitTopCode = screeningUnitTopCode;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public Integer getPatientId() {
        return patientId;
    }

    public void setPatientId(Integer patientId) {
        this.patientId = patientId;
    }

    public String getPatientGuid() {
        return patientGuid;
    }

    public void setPatientGuid(String patientGuid) {
        this.patientGuid = patientGuid;
    }

    public Integer getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(Integer patientGender) {
        this.patientGender = patientGender;
    }

    public Integer getPatientMonth() {
        return patientMonth;
    }

    public void setPatientMonth(Integer patientMonth) {
        this.patientMonth = patientMonth;
    }

    public Integer getReferralStatus() {
        return referralStatus;
    }

    public void setReferralStatus(Integer referralStatus) {
        this.referralStatus = referralStatus;
    }

    public Integer getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(Integer examStatus) {
        this.examStatus = examStatus;
    }

    public Integer getExamRecordType() {
        return examRecordType;
    }

    public void setExamRecordType(Integer examRecordType) {
        this.examRecordType = examRecordType;
    }

    public Integer getStatusIOLMaster() {
        return statusIOLMaster;
    }

    public void setStatusIOLMaster(Integer statusIOLMaster) {
        this.statusIOLMaster = statusIOLMaster;
    }

    public Integer getStatusScreenInstrument() {
        return statusScreenInstrument;
    }

    public void setStatusScreenInstrument(Integer statusScreenInstrument) {
        this.statusScreenInstrument = statusScreenInstrument;
    }

    public Integer getStatusVisualChart() {
        return statusVisualChart;
    }

    public void setStatusVisualChart(Integer statusVisualChart) {
        this.statusVisualChart = statusVisualChart;
    }

    public Integer getStatusComputerOptometry() {
        return statusComputerOptometry;
    }

    public void setStatusComputerOptometry(Integer statusComputerOptometry) {
        this.statusComputerOptometry = statusComputerOptometry;
    }

    /**
     * Returns the boxed flag itself, so it can be null; callers that need a boolean must handle
     * null before unboxing.
     */
    public Boolean getDeleted() {
        return isDeleted;
    }

    public void setDeleted(Boolean deleted) {
        isDeleted = deleted;
    }

    public Integer getDeleterUserId() {
        return deleterUserId;
    }

    public void setDeleterUserId(Integer deleterUserId) {
        this.deleterUserId = deleterUserId;
    }

    public String getDeletionTime() {
        return deletionTime;
    }

    public void setDeletionTime(String deletionTime) {
        this.deletionTime = deletionTime;
    }

    public String getLastModificationTime() {
        return lastModificationTime;
    }

    public void setLastModificationTime(String lastModificationTime) {
        this.lastModificationTime = lastModificationTime;
    }

    public Integer getLastModifierUserId() {
        return lastModifierUserId;
    }

    public void setLastModifierUserId(Integer lastModifierUserId) {
        this.lastModifierUserId = lastModifierUserId;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public Integer getCreatorUserId() {
        return creatorUserId;
    }

    public void setCreatorUserId(Integer creatorUserId) {
        this.creatorUserId = creatorUserId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
