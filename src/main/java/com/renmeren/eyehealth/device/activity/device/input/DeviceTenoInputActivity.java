/*
 * Records intraocular pressure for the right eye (od) and the left eye (os) from two text fields,
 * and each field has its own MyWatcher. saveData strips spaces, converts each non-empty value to a
 * float and sends a TenonometerUpdateDto through the inherited deviceExamDataUpdate. isDataEmpty
 * tells the base activity when both fields are blank. The remaining overrides supply the device
 * type codes, the title, the topic and the stored upload counter.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.TenonometerUpdateDto;
import com.renmeren.eyehealth.device.utils.MyWatcher;

/**
 * 眼压
 */
public class DeviceTenoInputActivity extends BaseActivity {

    private EditText tv_od, tv_os;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_eyepress_input);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tv_od = (EditText) findViewById(R.id.tv_eyepressinput_od);
        tv_os = (EditText) findViewById(R.id.tv_eyepressinput_os);
        tv_od.addTextChangedListener(new MyWatcher(2,1));
        tv_os.addTextChangedListener(new MyWatcher(2,1));
    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_TenoInput;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_Teno;
    }

    @Override
    protected void saveData() {
        String temp_od = tv_od.getText().toString();
        String temp_os = tv_os.getText().toString();
        // Spaces are removed before parsing, so " 15.5" is sent as 15.5f. A field left empty
        // leaves that eye's value unset.
        temp_od = temp_od.replaceAll(" ","");
        temp_os = temp_os.replaceAll(" ","");
        TenonometerUpdateDto dto = new TenonometerUpdateDto();
        if (!TextUtils.isEmpty(temp_od)){
            dto.setRmmHg(Float.valueOf(temp_od));
        }
        if (!TextUtils.isEmpty(temp_os)){
            dto.setLmmHg(Float.valueOf(temp_os));
        }
        deviceExamDataUpdate(dto);
    }


    @Override
    protected boolean isDataEmpty() {
        String temp_od = tv_od.getText().toString();
        String temp_os = tv_os.getText().toString();

       // Checks the raw text, so a field that holds only spaces counts as filled here, although
       // saveData drops it once the spaces are stripped.
       return "".equals(temp_od)&&"".equals(temp_os);
    }

    @Override
    protected void resetView() {
        tv_od.setText("");
        tv_os.setText("");
        tv_od.setFocusable(true);
        tv_od.setFocusableInTouchMode(true);
        // Focus goes back to the right-eye field for the next entry.
        tv_od.requestFocus();
    }

    @Override
    protected int getUploadCount() {
        try {
            // If the read throws, the previous uploadCount is kept and returned.
            uploadCount = pare.readtenoupcount();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return uploadCount;
    }


    @Override
    protected void saveUploadCount() {
        try {
            pare.writetenoupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // An empty configured name falls back to the default label.
        return "".equals(pare.readEyePressName()) ? "眼压" : pare.readEyePressName();
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_Tenonometer_ExamResult;
    }


}
