/*
 * Carries one visual-acuity chart result as sixteen String fields. These cover distance vision and
 * corrected vision for the right eye, the left eye and both eyes, evaluations for right and left,
 * a Rectify value and an AxisOculi value, plus near-vision counterparts for right and left. Every
 * value is a String, so the text is kept as supplied, with no parsing or range check, and any
 * field never set stays null. VisualChartWithMirrorUpdateDto extends this class and inherits all
 * sixteen fields with their accessors.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

/**
 * @Description 视力表更新数据  视力表 设备更新  专属的实体类
 **/
public class VisualChartUpdateDto extends DeviceUpdateBase {
	
	private String RVision;			//右眼视力
	private String RVisionRectify;	//右眼矫正视力
	private String REvaluation;		//右眼评价
	private String LVision;			//左眼视力
	private String LVisionRectify;	//左眼矫正视力
	private String LEvaluation;		//左眼评价
	private String UVision;			//双眼视力
	private String UVisionRectify;	//双眼矫正视力
	private String Rectify;			//矫正视力
	private String AxisOculi;
	/**
	 * The near-vision block has six fields that repeat the right and left trio of vision,
	 * corrected vision and evaluation for near testing. There is no both-eyes near field.
	 */
	private String RVisionNear;		//右眼试近
	private String RVisionRectifyNear;	//右眼试近矫正
	private String REvaluationNear;		//右眼试近评价
	private String LVisionNear;			//左眼试近
	private String LVisionRectifyNear;	//左眼试近矫正
	private String LEvaluationNear;		//左眼试近评价
	/**
	 * Values are concatenated without quotes, unlike the image paths in the microscopy DTO. A null
	 * field therefore prints as RVision=null, and an empty one prints as RVision= with nothing
	 * after it.
	 */
	@Override
	public String toString() {
		return "VisualChartUpdateDto{" +
				"RVision=" + RVision +
				", RVisionRectify=" + RVisionRectify +
				", REvaluation=" + REvaluation +
				", LVision=" + LVision +
				", LVisionRectify=" + LVisionRectify +
				", LEvaluation=" + LEvaluation +
				", UVision=" + UVision +
				", UVisionRectify=" + UVisionRectify +
				", Rectify=" + Rectify +
				", AxisOculi=" + AxisOculi +
				", RVisionNear=" + RVisionNear +
				", RVisionRectifyNear=" + RVisionRectifyNear +
				", REvaluationNear=" + REvaluationNear +
				", LVisionNear=" + LVisionNear +
				", LVisionRectifyNear=" + LVisionRectifyNear +
				", LEvaluationNear=" + LEvaluationNear +
				'}';
	}

	/**
	 * The accessors follow declaration order. Each setter takes a parameter with a lowercase
	 * initial, so the plain assignment reaches the field without this.
	 */
	public String getRVision() {
		return RVision;
	}
	public void setRVision(String rVision) {
		RVision = rVision;
	}
	public String getRVisionRectify() {
		return RVisionRectify;
	}
	public void setRVisionRectify(String rVisionRectify) {
		RVisionRectify = rVisionRectify;
	}
	public String getREvaluation() {
		return REvaluation;
	}
	public void setREvaluation(String rEvaluation) {
		REvaluation = rEvaluation;
	}
	public String getLVision() {
		return LVision;
	}
	public void setLVision(String lVision) {
		LVision = lVision;
	}
	public String getLVisionRectify() {
		return LVisionRectify;
	}
	public void setLVisionRectify(String lVisionRectify) {
		LVisionRectify = lVisionRectify;
	}
	public String getLEvaluation() {
		return LEvaluation;
	}
	public void setLEvaluation(String lEvaluation) {
		LEvaluation = lEvaluation;
	}
	public String getUVision() {
		return UVision;
	}
	public void setUVision(String uVision) {
		UVision = uVision;
	}
	public String getUVisionRectify() {
		return UVisionRectify;
	}
	public void setUVisionRectify(String uVisionRectify) {
		UVisionRectify = uVisionRectify;
	}
	/**
	 * Rectify has no eye prefix and is stored independently of the per-eye corrected values.
	 * Setting it does not change RVisionRectify, LVisionRectify or UVisionRectify.
	 */
	public String getRectify() {
		return Rectify;
	}
	public void setRectify(String rectify) {
		Rectify = rectify;
	}
	public String getAxisOculi() {
		return AxisOculi;
	}
	public void setAxisOculi(String axisOculi) {
		AxisOculi = axisOculi;
	}
	public String getRVisionNear() {
		return RVisionNear;
	}
	public void setRVisionNear(String rVisionNear) {
		RVisionNear = rVisionNear;
	}
	public String getRVisionRectifyNear() {
		return RVisionRectifyNear;
	}
	public void setRVisionRectifyNear(String rVisionRectifyNear) {
		RVisionRectifyNear = rVisionRectifyNear;
	}
	public String getREvaluationNear() {
		return REvaluationNear;
	}
	public void setREvaluationNear(String rEvaluationNear) {
		REvaluationNear = rEvaluationNear;
	}
	public String getLVisionNear() {
		return LVisionNear;
	}
	public void setLVisionNear(String lVisionNear) {
		LVisionNear = lVisionNear;
	}
	public String getLVisionRectifyNear() {
		return LVisionRectifyNear;
	}
	public void setLVisionRectifyNear(String lVisionRectifyNear) {
		LVisionRectifyNear = lVisionRectifyNear;
	}
	public String getLEvaluationNear() {
		return LEvaluationNear;
	}
	public void setLEvaluationNear(String lEvaluationNear) {
		LEvaluationNear = lEvaluationNear;
	}
}
