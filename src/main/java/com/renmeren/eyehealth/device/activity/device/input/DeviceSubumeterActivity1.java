/*
 * Records sebum meter results from three numeric text fields, and each field has its own MyWatcher
 * instance. saveData copies each non-empty field into a DeviceSebumMeterUpdateDto and passes it to
 * the inherited deviceExamDataUpdate. isDataEmpty tells the base activity when all three fields
 * are blank. The other overrides supply the device type, the title, the topic and the stored
 * upload counter.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceSebumMeterUpdateDto;
import com.renmeren.eyehealth.device.utils.MyWatcher;

public class DeviceSubumeterActivity1 extends BaseActivity {

    private EditText ed_v1,ed_v2,ed_v3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_sebumeter1);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_SebuMeter;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_SebuMeter;
    }

    @Override
    public void initView() {
        ed_v1 =  findViewById(R.id.tv_input_sebumeter1);
        ed_v2 =  findViewById(R.id.tv_input_sebumeter2);
        ed_v3 =  findViewById(R.id.tv_input_sebumeter3);
        ed_v1.addTextChangedListener(new MyWatcher(3,2));
        ed_v2.addTextChangedListener(new MyWatcher(3,2));
        ed_v3.addTextChangedListener(new MyWatcher(3,2));
    }

    @Override
    protected void saveData() {
        try {
            String v1 = ed_v1.getText().toString();
            String v2 = ed_v2.getText().toString();
            String v3 = ed_v3.getText().toString();
            DeviceSebumMeterUpdateDto dto  = new DeviceSebumMeterUpdateDto();
            // Empty fields are left unset rather than sent as empty strings. The first field goes
            // to the sebum data, the second to waistline and the third to hipline.
            if(!"".equals(v1)){
                // 皮脂测试计测得值
                dto.setSebumData1(v1);
            }
            if(!"".equals(v2)){
                dto.setWaistline(v2);
            }
            if(!"".equals(v3)){
                dto.setHipline(v3);
            }
            deviceExamDataUpdate(dto);
        }catch (OutOfMemoryError error){
            error.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isDataEmpty() {

        String et_sebumv1 = ed_v1.getText().toString();
        String et_sebumv2 = ed_v2.getText().toString();
        String et_sebumv3 = ed_v3.getText().toString();
        // True only when all three fields are blank; one filled field is enough to count as data.
        return et_sebumv1.isEmpty() && et_sebumv2.isEmpty() && et_sebumv3.isEmpty();
    }

    @Override
    protected void resetView() {
        ed_v1.setText("");
        ed_v2.setText("");
        ed_v3.setText("");
        // Focus goes back to the first field, so the next entry starts there.
        ed_v1.setFocusable(true);
        ed_v1.setFocusableInTouchMode(true);
        ed_v1.requestFocus();
    }

    @Override
    protected int getUploadCount() {
        try {
            // If the read throws, the previous uploadCount is kept and returned.
            uploadCount = pare.readsumeterupcount();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writesumeterupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // An empty configured name falls back to the default label.
        return "".equals(pare.readSebumMeterName()) ? "皮脂计" : pare.readSebumMeterName();
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_SebumMeter_ExamResult;
    }
}
