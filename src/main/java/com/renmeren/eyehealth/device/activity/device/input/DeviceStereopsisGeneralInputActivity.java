/*
 * Records whether stereopsis is present and, if so, an integer value for it. Choosing the "yes"
 * radio button is the only thing that enables the value field. saveData reads the group and the
 * field and sends state 1 with the parsed value, or state 0 without one. resetView returns to "no"
 * with an empty, disabled field. The other overrides supply device type, counter, title and topic
 * to the base activity.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceSterosisDataUpdateDto;

/**
 * - 裸视立体视录入页面(普通版)
 * - 逻辑就是 选有、裸视立体视输入框可编辑.
 */

public class DeviceStereopsisGeneralInputActivity extends BaseActivity {


    private EditText ed_value;
    private RadioGroup rg_hase;
    private RadioButton rb_yes, rb_no;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_stereosis_general_input);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_Seterosis;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_Seterosis;
    }

    @Override
    protected boolean isDataEmpty() {
        // Returns false unconditionally, so this page never reports the form as empty.
        return false;
    }

    @Override
    public void initView() {
        ed_value = findViewById(R.id.ed_general_stereopsis);
        rg_hase = findViewById(R.id.rg_stereopsis_hase);
        rb_yes = findViewById(R.id.rb_stereopsis_have);
        rb_no = findViewById(R.id.rb_stereopsis_wu);
        // The field starts disabled until "yes" is chosen.
        ed_value.setEnabled(false);
        rg_hase.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id, including -1 from clearCheck, disables the field; text already
                // typed stays but is only sent while "yes" is checked.
                if (checkedId == rb_yes.getId()) {
                    ed_value.setEnabled(true);
                } else {
                    ed_value.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void saveData() {
        try {
            // State stays 0 unless "yes" is checked and a valid number is given; with "no" or
            // nothing checked, no value is set.
            int stereopsisState = 0;
            String textvalue = ed_value.getText().toString();
            DeviceSterosisDataUpdateDto dto = new DeviceSterosisDataUpdateDto();
            if (rg_hase.getCheckedRadioButtonId() == R.id.rb_stereopsis_have) {
                // With "yes" checked, an empty field shows a prompt and returns without saving.
                if ("".equals(textvalue)) {
                    ToastUtils.show(getResources().getString(R.string.str_check_info_content));
                    return;
                }
                stereopsisState = 1;
                try {
                    // The value is sent as the string of the parsed int, so an input of 040 goes
                    // out as 40; text that does not parse shows a format-error toast and nothing
                    // is saved.
                    int readValue = Integer.parseInt(textvalue);
                    dto.setStereopsis(readValue + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("存储失败,数据格式不正确");
                    return;
                }
            }
            dto.setStereopsisState(stereopsisState);
            deviceExamDataUpdate(dto);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Toast.makeText(DeviceStereopsisGeneralInputActivity.this, "存储失败,内存不足", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void resetView() {
        // clearCheck fires the group listener with -1, then checking rb_no makes "no" the default
        // answer; the field is also disabled directly.
        rg_hase.clearCheck();
        rb_no.setChecked(true);
        ed_value.setText("");
        ed_value.setEnabled(false);
    }

    @Override
    protected int getUploadCount() {
        try {
            // Keeps the previous uploadCount if the read throws.
            uploadCount = pare.readStereopsisupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writeStereopsisupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Falls back to the built-in title when the stored name is empty.
        return "".equals(pare.readStereopsisName()) ? "立体视" : pare.readStereopsisName();
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_Stereopsis_ExamResult;
    }
}
