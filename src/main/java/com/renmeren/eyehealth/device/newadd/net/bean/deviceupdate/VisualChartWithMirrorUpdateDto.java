/*
 * Adds a MirrorType String, which defaults to an empty string rather than null, to the
 * visual-chart fields. Its toString prints only MirrorType and none of the inherited fields.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

/**
 * @Description 镜视力 继承视力表的上传参数   镜视力表更新数据  镜视力 设备更新  专属的实体类
 **/
public class VisualChartWithMirrorUpdateDto extends VisualChartUpdateDto {


	private String MirrorType  = "";//镜类型

	@Override
	public String toString() {
		return "VisualChartWithMirrorUpdateDto{" +
				"MirrorType=" + MirrorType +
				'}';
	}

	public String getMirrorType() {
		return MirrorType;
	}

	public void setMirrorType(String MirrorType) {
		this.MirrorType = MirrorType;
	}
}
