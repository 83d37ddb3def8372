/*
 * Records the red-reflex result for each eye on a form of eight radio buttons in four groups, then
 * passes it to deviceExamDataUpdate. Listeners set up in initView clear the opposite group when an
 * option for the same eye is chosen. saveData maps whichever option is checked to a code from 1 to
 * 4 per eye. isDataEmpty and resetView read and clear the four groups. The remaining overrides
 * give the base activity the device and exam type, the stored upload counter, the page title and
 * the topic.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceRedReflexUpdateDto;

/**
 * - 两眼红光反射结果录入页面
 */

public class DeviceRedFelxActivity extends BaseActivity {

    private RadioButton rb_exisod, rb_exisos, rb_dismissod, rb_dismissos, rb_shadowod, rb_shadowos, rb_unod, rb_unos;
    private RadioGroup rg1, rg2, rg3, rg4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup made while the base class
        // runs its own onCreate can find these views.
        setContentView(R.layout.device_activity_redfelx);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_RedReflex;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_RedReflex;
    }

    @Override
    public void initView() {
        rb_exisod = findViewById(R.id.rb_device_redfelx_exisod);
        rb_exisos = findViewById(R.id.rb_device_redfelx_exisos);
        rb_dismissod = findViewById(R.id.rb_device_redfelx_dismissod);
        rb_dismissos = findViewById(R.id.rb_device_redfelx_dismissos);
        rb_shadowod = findViewById(R.id.rb_device_redfelx_shadowod);
        rb_shadowos = findViewById(R.id.rb_device_redfelx_shadowos);
        rb_unod = findViewById(R.id.rb_device_redfelx_unod);
        rb_unos = findViewById(R.id.rb_device_redfelx_unos);

        rg1 = findViewById(R.id.rg_redfelx_normalod);
        rg2 = findViewById(R.id.rg_redfelx_normalos);
        rg3 = findViewById(R.id.rg_redfelx_unnormalod);
        rg4 = findViewById(R.id.rg_redfelx_unnormalos);

        // This listener fires on both check and uncheck; the isChecked guard means only checking
        // this button clears rg3, so an uncheck caused elsewhere (such as another group being
        // cleared) does not cascade.
        rb_exisod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (rb_exisod.isChecked()){
                    rg3.clearCheck();
                }
            }
        });
        rb_exisos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (rb_exisos.isChecked()){
                    rg4.clearCheck();
                }
            }
        });
        // Clearing rg3 from the listener above calls this with checkedId -1, which matches none of
        // the three ids, so rg1 is left alone and the listeners cannot loop.
        rg3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                /**
                 * - 如果异常模块中选择了之一，那么正常模块直接全部清空
                 */
                if (checkedId == rb_shadowod.getId()){
                    rg1.clearCheck();
                }
                if (checkedId == rb_dismissod.getId()){
                    rg1.clearCheck();
                }
                if (checkedId == rb_unod.getId()){
                    rg1.clearCheck();
                }
            }
        });
        // Left-eye mirror of the rg3 listener: any of its three options clears rg2, and the -1
        // from a clearCheck clears nothing.
        rg4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                /**
                 * - 如果异常模块中选择了之一，那么正常模块直接全部清空
                 */
                if (checkedId == rb_shadowos.getId()){
                    rg2.clearCheck();
                }
                if (checkedId == rb_dismissos.getId()){
                    rg2.clearCheck();
                }
                if (checkedId == rb_unos.getId()){
                    rg2.clearCheck();
                }
            }
        });
    }

    @Override
    protected void saveData() {
        try {
            DeviceRedReflexUpdateDto dto = new DeviceRedReflexUpdateDto();
            /**
             * - 右眼数据
             */
            if (rb_exisod.isChecked()) {
                // The checks run in a fixed order, so the first checked button wins; for example
                // shadow alone gives resultDataR = 2. With nothing checked the setter is never
                // called and the DTO keeps its default.
                dto.setResultDataR(1);
            } else if (rb_shadowod.isChecked()) {
                dto.setResultDataR(2);
            } else if (rb_dismissod.isChecked()) {
                dto.setResultDataR(3);
            } else if (rb_unod.isChecked()) {
                dto.setResultDataR(4);
            }
            /**
             * - 左眼数据
             */
            if (rb_exisos.isChecked()) {
                // Same mapping for the left eye: 1 exis, 2 shadow, 3 dismiss, 4 un.
                dto.setResultDataL(1);
            } else if (rb_shadowos.isChecked()) {
                dto.setResultDataL(2);
            } else if (rb_dismissos.isChecked()) {
                dto.setResultDataL(3);
            } else if (rb_unos.isChecked()) {
                dto.setResultDataL(4);
            }
            deviceExamDataUpdate(dto);
        } catch (OutOfMemoryError e) {
            // Out-of-memory shows a toast; any other exception is only logged, and in both cases
            // the data is not sent.
            e.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isDataEmpty() {
        // getCheckedRadioButtonId returns -1 for a group with nothing checked, so the form counts
        // as empty only when all four groups are unchecked.
        return rg1.getCheckedRadioButtonId() == -1 && rg2.getCheckedRadioButtonId() == -1 && rg3.getCheckedRadioButtonId() == -1 && rg4.getCheckedRadioButtonId() == -1;
    }

    @Override
    protected void resetView() {
        rg1.clearCheck();
        rg2.clearCheck();
        rg3.clearCheck();
        rg4.clearCheck();
    }

    @Override
    protected int getUploadCount() {
        try {
            // uploadCount and pare are inherited; if the read throws, the previous uploadCount is
            // returned unchanged.
            uploadCount = pare.readredrelxupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writeredrelxupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // An empty stored name falls back to the built-in title; the name is read twice, once for
        // the test and once for the result.
        return "".equals(pare.readRedReflexName()) ? "红光反射" : pare.readRedReflexName();
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_RedReflex_ExamResult;
    }
}
