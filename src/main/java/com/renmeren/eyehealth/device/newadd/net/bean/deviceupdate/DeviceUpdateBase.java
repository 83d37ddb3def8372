/*
 * Holds the visit-level identifiers and metadata that each device update DTO shown here inherits,
 * as String fields with plain getters and setters. Each subclass adds its own measurement fields
 * on top, so one instance carries both the visit context and one device's results. Setters store
 * values as given, with no parsing or checks, and every field stays null until it is set.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

/**
 * describe:设备更新 基类
 */
public class DeviceUpdateBase {
    private String PatientId; //就诊人ID
    private String ExamRecordId; //诊间单诊ID
    private String OrderNumber;//采集单号：同一诊间单诊下，需要保证采集单号一致。
    /**
     * Kept as a String, so the ISO 8601 form noted beside it is not enforced here; any text, or
     * null, is stored as passed.
     */
    private String ClinicDate;//就诊时间：ISO8601格式
    private String ScreeningId; //套餐详情ID
    String Remark;//备注
	private String examRecordType;
    /// <summary>
    /// 就诊人ID
    /// </summary>
    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String patientId) {
        // Setters assign directly, so passing null clears an identifier that was set earlier, and
        // duplicate or blank values are accepted.
        PatientId = patientId;
    }
    /// <summary>
    /// 诊间单诊ID
    /// </summary>
    public String getExamRecordId() {
        return ExamRecordId;
    }

    public void setExamRecordId(String examRecordId) {
        ExamRecordId = examRecordId;
    }
    /// <summary>
    /// 采集单号：同一诊间单诊下，需要保证采集单号一致。
    /// </summary>
    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    /// <summary>
    /// 就诊时间：ISO8601格式
    /// </summary>
    public String getClinicDate() {
        return ClinicDate;
    }

    public void setClinicDate(String clinicDate) {
        ClinicDate = clinicDate;
    }

    /// <summary>
    /// 套餐详情ID
    /// </summary>
    public String getScreeningId() {
        return ScreeningId;
    }

    public void setScreeningId(String screeningId) {
        ScreeningId = screeningId;
    }

    /// <summary>
    /// 备注
    /// </summary>
    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getExamRecordType() {
		return examRecordType;
	}

	public void setExamRecordType(String examRecordType) {
		this.examRecordType = examRecordType;
	}
}
