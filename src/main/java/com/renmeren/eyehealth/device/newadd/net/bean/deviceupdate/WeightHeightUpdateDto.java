/*
 * Carries one height-and-weight reading on top of DeviceUpdateBase: Float weight, height and BMI,
 * plus an Integer BMI evaluation. BMI is stored as supplied; nothing here computes it from weight
 * and height or checks that the values agree.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

/**
 * @Description 身高体重更新数据  身高体重 设备更新  专属的实体类
 **/
public class WeightHeightUpdateDto extends DeviceUpdateBase {


	private Float WeightData;
	private Float HeightData;
	private Float BMI;
	private Integer BMIEvaluation;

	@Override
	public String toString() {
		return "WeightHeightUpdateDto{" +
				"WeightData=" + WeightData +
				", HeightData=" + HeightData +
				", BMI=" + BMI +
				", BMIEvaluation=" + BMIEvaluation +
				'}';
	}

	public Float getWeightData() {
		return WeightData;
	}

	public void setWeightData(Float weightData) {
		WeightData = weightData;
	}

	public Float getHeightData() {
		return HeightData;
	}

	public void setHeightData(Float heightData) {
		HeightData = heightData;
	}

	public Float getBMI() {
		return BMI;
	}

	/**
	 * The parameter has the same name as the field, so this. is required; without it the
	 * assignment would only overwrite the parameter.
	 */
	public void setBMI(Float BMI) {
		this.BMI = BMI;
	}

	public Integer getBMIEvaluation() {
		return BMIEvaluation;
	}

	public void setBMIEvaluation(Integer BMIEvaluation) {
		this.BMIEvaluation = BMIEvaluation;
	}
}
