/*
 * Records height and weight by hand in two text fields and sends them as a WeightHeightUpdateDto
 * through deviceExamDataUpdate. Here the write device type differs from the examination type.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.WeightHeightUpdateDto;
import com.renmeren.eyehealth.device.utils.MyWatcher;

public class DeviceWeightHeightInputActivity extends BaseActivity {

    private EditText tv_weight;
    private EditText tv_height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_weightheight_input);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tv_weight = findViewById(R.id.ed_weight);
        tv_height = findViewById(R.id.ed_height);
        // Both fields get a MyWatcher built with 3 and 2.
        tv_weight.addTextChangedListener(new MyWatcher(3, 2));
        tv_height.addTextChangedListener(new MyWatcher(3, 2));
    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_WeightHeight_Input;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_WeightHeight;
    }

    @Override
    protected void saveData() {
        String mHeight = tv_height.getText().toString();  // 身高
        String mWeight = tv_weight.getText().toString();  // 体重
        // Spaces are removed before parsing. A field holding only spaces becomes empty and is left
        // out of the DTO.
        String mHeightStr = mHeight.replaceAll(" ", "");
        String mWeightStr = mWeight.replaceAll(" ", "");
        WeightHeightUpdateDto dto = new WeightHeightUpdateDto();
        if (!TextUtils.isEmpty(mHeightStr)) {
            // Float.valueOf throws NumberFormatException for text that isn't a number, such as a
            // lone ".".
            dto.setHeightData(Float.valueOf(mHeightStr));
        }
        if (!TextUtils.isEmpty(mWeightStr)) {
            dto.setWeightData(Float.valueOf(mWeightStr));
        }
        deviceExamDataUpdate(dto);
    }

    @Override
    protected boolean isDataEmpty() {
        String mHeight = tv_height.getText().toString();  // 身高
        String mWeight = tv_weight.getText().toString();  // 体重
        // Compares the raw text without stripping spaces, so a field holding only spaces counts as
        // filled even though saveData sends nothing for it.
        return "".equals(mHeight) && "".equals(mWeight);
    }

    @Override
    protected void resetView() {
        tv_height.setText("");
        tv_weight.setText("");
        // Focus goes back to the height field so the next entry starts there after a reset.
        tv_height.setFocusable(true);
        tv_height.setFocusableInTouchMode(true);
        tv_height.requestFocus();
    }

    @Override
    protected int getUploadCount() {
        try {
            // If reading the persisted count throws, the previous in-memory uploadCount is
            // returned unchanged.
            uploadCount = pare.readweightheightupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writeweightheightupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Falls back to the default title only when the stored name equals "".
        return !"".equals(pare.readWeightHeightName()) ? pare.readWeightHeightName() : "身高体重";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_WeightHeight_ExamResult;
    }
}
