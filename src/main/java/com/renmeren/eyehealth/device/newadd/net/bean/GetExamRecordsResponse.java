/*
 * Describes one exam record entry by its id, type and type name as strings, plus an isSelected
 * flag that a caller can toggle.
 */
package com.renmeren.eyehealth.device.newadd.net.bean;

public class GetExamRecordsResponse {
    /**
     * 筛查记录ID
     */
    private String examRecordId;
    /**
     * 筛查记录 Type
     */
    private String examRecordType;
    /**
     * 筛查记录TypeName
     */
    private String examRecordTypeName;

    /**
     * A primitive boolean, so it starts false and cannot be null. It is left out of toString, so
     * two entries that differ only in selection print the same.
     */
    private boolean isSelected;

    public String getExamRecordId() {
        return examRecordId;
    }

    public void setExamRecordId(String examRecordId) {
        this.examRecordId = examRecordId;
    }

    public String getExamRecordType() {
        return examRecordType;
    }

    /**
     * examRecordType is a String here but an Integer in ExamRecordBean.
     */
    public void setExamRecordType(String examRecordType) {
        this.examRecordType = examRecordType;
    }

    public String getExamRecordTypeName() {
        return examRecordTypeName;
    }

    public void setExamRecordTypeName(String examRecordTypeName) {
        this.examRecordTypeName = examRecordTypeName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "GetExamRecordsResponse{" +
                "examRecordId='" + examRecordId + '\'' +
                ", examRecordType='" + examRecordType + '\'' +
                ", examRecordTypeName='" + examRecordTypeName + '\'' +
                '}';
    }
}
