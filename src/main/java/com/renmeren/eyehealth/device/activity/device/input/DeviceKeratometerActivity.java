/*
 * Captures ten keratometer readings typed into text views, five in an od group and five in an os
 * group, and turns them into a DeviceKeratometerUpdateDto. saveData reads each view and copies
 * only non-empty text into the DTO, sending od views to the R setters and os views to the L
 * setters, then passes the DTO to deviceExamDataUpdate. isDataEmpty reads the same ten views and
 * resetView clears them, so all three methods must list the same fields. Upload count is read and
 * written through the inherited pare store, and the title falls back to a default label when no
 * name is stored.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceKeratometerUpdateDto;

public class DeviceKeratometerActivity extends BaseActivity {
	/**
	 * One view per reading. Each od view feeds the matching R field of the DTO, and each os view
	 * feeds the matching L field.
	 */
	private TextView ed_oda1, ed_oda2, ed_odk1, ed_odk2,ed_odast, ed_osa1, ed_osa2, ed_osk1, ed_osk2,ed_osast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before super.onCreate, so that initView's findViewById calls can
		// resolve these ids.
		setContentView(R.layout.device_activity_keratometer);
		super.onCreate(savedInstanceState);
	}
	protected String getWriteDeviceType(){
		return Consts.DeviceNo_Keratometer;
	}
	protected String getExaminationType() {
		return Consts.DeviceNo_Keratometer;
	}
	public void initView() {
		ed_oda1 = (TextView) findViewById(R.id.tv_input_keratometer_oda1);
		ed_oda2 = (TextView) findViewById(R.id.tv_input_keratometer_oda2);
		ed_odk1 = (TextView) findViewById(R.id.tv_input_keratometer_odk1);
		ed_odk2 = (TextView) findViewById(R.id.tv_input_keratometer_odk2);
		ed_odast = (TextView) findViewById(R.id.tv_input_keratometer_odast);
		ed_osa1 = (TextView) findViewById(R.id.tv_input_keratometer_osa1);
		ed_osa2 = (TextView) findViewById(R.id.tv_input_keratometer_osa2);
		ed_osk1 = (TextView) findViewById(R.id.tv_input_keratometer_osk1);
		ed_osk2 = (TextView) findViewById(R.id.tv_input_keratometer_osk2);
		ed_osast = (TextView) findViewById(R.id.tv_input_keratometer_osast);

	}

	@Override
	protected void saveData() {
		try {
			String ed_oda1str = ed_oda1.getText().toString();
			String ed_oda2str = ed_oda2.getText().toString();
			String ed_odk1str = ed_odk1.getText().toString();
			String ed_odk2str = ed_odk2.getText().toString();
			String ed_odastStr = ed_odast.getText().toString();
			String ed_osa1str = ed_osa1.getText().toString();
			String ed_osa2str = ed_osa2.getText().toString();
			String ed_osk1str = ed_osk1.getText().toString();
			String ed_osk2str = ed_osk2.getText().toString();
			String ed_osastStr = ed_osast.getText().toString();
			DeviceKeratometerUpdateDto deviceKeratometerUpdateDto = new DeviceKeratometerUpdateDto();
			// Each value is copied as raw text, with no number parsing. A blank view leaves its
			// DTO field unset, so filling only the K1 views yields a DTO with just RK1 and LK1.
			if(!("".equals(ed_odk1str))){
				deviceKeratometerUpdateDto.setRK1(ed_odk1str);
			}
			if(!("".equals(ed_oda1str))){
				deviceKeratometerUpdateDto.setRA1(ed_oda1str);
			}
			if(!("".equals(ed_odk2str))){
				deviceKeratometerUpdateDto.setRK2(ed_odk2str);
			}
			if(!("".equals(ed_oda2str))){
				deviceKeratometerUpdateDto.setRA2(ed_oda2str);
			}
			if (!("".equals(ed_odastStr))){
				deviceKeratometerUpdateDto.setRAST(ed_odastStr);
			}
			if(!("".equals(ed_osk1str))){
				deviceKeratometerUpdateDto.setLK1(ed_osk1str);
			}
			if(!("".equals(ed_osa1str))){
				deviceKeratometerUpdateDto.setLA1(ed_osa1str);
			}
			if(!("".equals(ed_osk2str))){
				deviceKeratometerUpdateDto.setLK2(ed_osk2str);
			}
			if(!("".equals(ed_osa2str))){
				deviceKeratometerUpdateDto.setLA2(ed_osa2str);
			}
			if (!("".equals(ed_osastStr))){
				deviceKeratometerUpdateDto.setLAST(ed_osastStr);
			}
			// Reached even when every view is empty, in which case the DTO is sent with no fields
			// set.
			deviceExamDataUpdate(deviceKeratometerUpdateDto);

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			ToastUtils.show("存储失败,内存不足");
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected boolean isDataEmpty() {
		String ed_oda1str = ed_oda1.getText().toString();
		String ed_oda2str = ed_oda2.getText().toString();
		String ed_odk1str = ed_odk1.getText().toString();
		String ed_odk2str = ed_odk2.getText().toString();
		String ed_odastStr = ed_odast.getText().toString();
		String ed_osa1str = ed_osa1.getText().toString();
		String ed_osa2str = ed_osa2.getText().toString();
		String ed_osk1str = ed_osk1.getText().toString();
		String ed_osk2str = ed_osk2.getText().toString();
		String ed_osastStr = ed_osast.getText().toString();
		// Returns true only when all ten views are empty. A single filled value, such as the od
		// AST view, makes the screen count as having data.
		return ed_oda1str.isEmpty() && ed_oda2str.isEmpty() && ed_odk1str.isEmpty() && ed_odk2str.isEmpty()
				 && ed_osa1str.isEmpty() && ed_osa2str.isEmpty() && ed_osk1str.isEmpty() && ed_osk2str.isEmpty() && ed_odastStr.isEmpty() && ed_osastStr.isEmpty();
	}

	protected int getUploadCount(){
		try {
			// If the read throws, the inherited uploadCount keeps its previous value and that
			// value is returned.
			uploadCount = pare.readkerameteupcount();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return uploadCount;
	}

	protected void saveUploadCount() {
		try {
			pare.writekerameteupcount(uploadCount);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected String getStringTitle() {
		// Uses the stored keratometer name unless it is the empty string; otherwise it uses the
		// built-in default label.
		return !"".equals(pare.readKeratometerName()) ? pare.readKeratometerName() : "曲率仪";
	}

	@Override
	protected String getCurrentTopic() {
		return Topic.Device_Keratometer_ExamResult;
	}

	protected void resetView() {
		ed_oda1.setText("");
		ed_oda2.setText("");
		ed_odk1.setText("");
		ed_odk2.setText("");
		ed_odast.setText("");
		ed_osa1.setText("");
		ed_osa2.setText("");
		ed_osk1.setText("");
		ed_osk2.setText("");
		ed_osast.setText("");
		// setText already schedules a redraw of each view. The extra invalidate and requestLayout
		// are applied to the first view only.
		ed_oda1.invalidate();
		ed_oda1.requestLayout();
	}
}
