/*
 * Carries a screening task id and a screening-unit code for looking up exam records, as two
 * nullable strings with a toString that quotes both.
 */
package com.renmeren.eyehealth.device.newadd.net.bean;

public class GetExamRecordsRequest {

    /**
     *
     * 筛查任务id
     */
    private String screeningId;
    /**
     * 筛查点代码
     */
    private String screeningUnitCode;

    @Override
    public String toString() {
        return "GetExamRecordsRequest{" +
                "screeningId='" + screeningId + '\'' +
                ", screeningUnitCode='" + screeningUnitCode + '\'' +
                '}';
    }

    /**
     * Returns the id as text; ExamRecordBean holds screeningId as an Integer, so comparing the two
     * needs a conversion.
     */
    public String getScreeningId() {
        return screeningId;
    }

    public void setScreeningId(String screeningId) {
        this.screeningId = screeningId;
    }

    public String getScreeningUnitCode() {
        return screeningUnitCode;
    }

    public void setScreeningUnitCode(String screeningUnitCode) {
        this.screeningUnitCode = screeningUnitCode;
    }
}
