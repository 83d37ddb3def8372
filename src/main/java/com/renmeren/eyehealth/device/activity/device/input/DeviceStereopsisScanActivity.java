/*
 * Records a stereopsis exam result: a yes/no radio choice plus, for yes, an integer value that the
 * user fills in by scanning a QR code rather than by typing. Tapping either value view opens
 * CaptureActivity with request code 222, and onActivityResult parses the returned "result_data"
 * string into the value view. saveData builds a DeviceSterosisDataUpdateDto from the choice and
 * the value and hands it to the inherited deviceExamDataUpdate. The remaining overrides supply the
 * device and exam type codes, the title, the topic and the stored upload counter that the base
 * activity uses.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.CaptureActivity;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceSterosisDataUpdateDto;
import com.renmeren.eyehealth.device.utils.XClickUtil;

public class DeviceStereopsisScanActivity extends BaseActivity {

    /**
     * tv_data holds the scanned value and tv_data_scan is a second tap target that also starts the
     * scan; both are enabled only while the "have" option is selected.
     */
    private TextView tv_data,tv_data_scan;
    private RadioGroup rg_hase;
    private RadioButton rb_wu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_stereosis_scan);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_SeterosisScan;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_Seterosis;
    }

    @Override
    public void initView() {
        rg_hase = (RadioGroup) findViewById(R.id.rg_stereopsis_hase);
        tv_data =  findViewById(R.id.tv_input_setereopsis);
        tv_data_scan =  findViewById(R.id.tv_input_setereopsis_scan);
        RadioButton rb_you =  findViewById(R.id.rb_stereopsis_have);
        rb_wu = (RadioButton) findViewById(R.id.rb_stereopsis_wu);
        // The default choice is "none". It is set before the listener below is attached, so the
        // clear-and-disable steps are done here by hand.
        rb_wu.setChecked(true);
        tv_data.setText("");
        tv_data.setEnabled(false);
        tv_data_scan.setEnabled(false);

        rb_wu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This listener runs whenever rb_wu is checked or unchecked, so it covers both
                // choices: picking "none" clears any scanned value and locks the views, and
                // picking "have" unlocks them.
                if(rb_wu.isChecked()){
                    tv_data.setText("");
                    tv_data.setEnabled(false);
                    tv_data_scan.setEnabled(false);
                }else{
                    tv_data.setEnabled(true);
                    tv_data_scan.setEnabled(true);
                }
            }
        });

        tv_data.setOnClickListener(this);
        tv_data_scan.setOnClickListener(this);
        rb_you.setOnClickListener(this);
    }

    @Override
    protected void saveData() {
        try {
            int status=0;
            int id_stereopsis_have = rg_hase.getCheckedRadioButtonId();
            String str_stereopsis = "";
            // With "have" selected, the status is 1 and a value is required; an empty value shows
            // a prompt and returns without uploading. With "none" selected, the status stays 0 and
            // no value is set.
            if(id_stereopsis_have  == R.id.rb_stereopsis_have){
                status = 1;
                str_stereopsis = tv_data.getText().toString();
                if("".equals(str_stereopsis)) {
                    ToastUtils.show(getResources().getString(R.string.str_check_info_content));
                    return;
                }
            }else{
                // 0 => R.id.rb_stereopsis_wu
                rg_hase.getCheckedRadioButtonId();
            }
            DeviceSterosisDataUpdateDto dto = new DeviceSterosisDataUpdateDto();
            if(!"".equals(str_stereopsis)) {
                try {
                    // The text is parsed again so that only a plain integer is sent, e.g. "040" is
                    // stored as "40". Text that isn't an integer shows an error and stops the
                    // save.
                    dto.setStereopsis("" + Integer.parseInt(str_stereopsis));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("存储失败,数据格式不正确");
                    return;
                }
            }
            //立体视，是或者否
            dto.setStereopsisState(status);
            deviceExamDataUpdate(dto);
        }catch (OutOfMemoryError error){
            error.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void resetView() {
        tv_data.setText("");
        rb_wu.setChecked(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: " + requestCode + "--requestCode--" + resultCode + "--resultCode--");
        // 222 matches the request code used in onClick. A scan that returns no Intent, no extras
        // or an empty result is ignored.
        if (requestCode == 222 && data != null) {//立体视

            try {
                //扫描二维码回传
                if (data.getExtras() == null) {
                    return;
                }
                String result =  data.getStringExtra("result_data");
                if(TextUtils.isEmpty(result)){
                    return;
                }
                checkStereopsis(result);
            }catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "请重新扫描正确二维码", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The scan is accepted only if it parses as an int. For example, "60" fills the view, while
     * "abc" keeps the previous value and shows a rescan prompt.
     */
    private void checkStereopsis(String sters1){
        try {
            int s = Integer.parseInt(sters1);
            tv_data.setText("" + s);
        }catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("扫描二维码不正确，请重新扫描");
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_input_setereopsis:
            case R.id.tv_input_setereopsis_scan: {// 扫描
                // Taps that come within 1000 ms of the last one are dropped, so the scanner is not
                // opened twice.
                if (XClickUtil.isFastDoubleClick(v, 1000)) return;

                Intent it_to_scan = new Intent(this, CaptureActivity.class);
                it_to_scan.putExtra("show", false);
                startActivityForResult(it_to_scan, 222);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected int getUploadCount() {
        try {
            // Loads the stored counter into the inherited uploadCount field. If the read throws,
            // the value already held in memory is returned unchanged.
            uploadCount = pare.readStereopsisupcount();
        } catch (Exception e1) {
            e1.printStackTrace();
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
        // An empty configured name falls back to the default label.
        return "".equals(pare.readStereopsisName()) ? "立体视" : pare.readStereopsisName();
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_Stereopsis_ExamResult;
    }

    @Override
    protected boolean isDataEmpty() {
        // Always false, so this form never counts as empty, even with "none" selected and no
        // value.
        return false;
    }
}
