/*
 * Records an "other eye disease" exam result as radio choices plus free text, then sends it as one
 * description string. initView ties the controls together with listeners. Checking rb_wu clears
 * every finding group and the text box. Picking any finding or typing text clears rg1. Emptying
 * the text while no finding is checked turns rb_wu back on. saveData and isDataEmpty build the
 * description the same way: a comma-separated list of the chosen findings, then any free text. The
 * upload counter and screen title are read from, and written to, the pare store.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceOtherOculopathyUpdateDto;

public class DeviceOtherSickActivity extends BaseActivity {

    /**
     * rg1 is the group cleared whenever a finding is chosen. rg2 to rg5 are the finding groups
     * that rb_wu clears.
     */
    private RadioGroup rg1, rg2, rg3, rg4, rg5;

    private EditText ed_othersick;

    private RadioButton rb_4, rb_whiteou, rb_whiteod, rb_whiteos, rb_innerod, rb_innerou, rb_inneros, rb_upod, rb_upou, rb_upos, rb_wu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_othersick);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_OtherOculopathy;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_OtherOculopathy;
    }

    @Override
    public void initView() {
        ed_othersick = findViewById(R.id.ed_input_othersick);
        rb_4 = findViewById(R.id.rb_device_othersick4);
        rb_whiteou = findViewById(R.id.rb_device_othersick_whiteou);
        rb_whiteod = findViewById(R.id.rb_device_othersick_whiteod);
        rb_whiteos = findViewById(R.id.rb_device_othersick_whiteos);
        rb_innerod = findViewById(R.id.rb_device_othersick_innerod);
        rb_innerou = findViewById(R.id.rb_device_othersick_innerou);
        rb_inneros = findViewById(R.id.rb_device_othersick_inneros);
        rb_upod = findViewById(R.id.rb_device_othersick_upod);
        rb_upou = findViewById(R.id.rb_device_othersick_upou);
        rb_upos = findViewById(R.id.rb_device_othersick_upos);
        rb_wu = findViewById(R.id.rb_device_othersick_wu);

        rg1 = findViewById(R.id.rg_device_othersick1);
        rg2 = findViewById(R.id.rg_device_othersick_up);
        rg3 = findViewById(R.id.rg_device_othersick_inner);
        rg4 = findViewById(R.id.rg_device_othersick4);
        rg5 = findViewById(R.id.rg_device_othersick_white);

        // This listener runs on both check and uncheck, but it acts only while rb_wu is checked.
        // Clearing the text here triggers the text watcher with empty text. Since rg2 to rg5 were
        // just cleared, the watcher checks rb_wu again, which is a no-op because it is already
        // checked.
        rb_wu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (rb_wu.isChecked()) {
                    rg2.clearCheck();
                    rg3.clearCheck();
                    rg4.clearCheck();
                    rg5.clearCheck();
                    ed_othersick.setText("");
                }
            }
        });

        rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any of the three ids in this group clears rg1. A cleared group reports a
                // checkedId matching none of them, so clearing rg2 never touches rg1.
                if (checkedId == rb_upod.getId())
                    rg1.clearCheck();
                if (checkedId == rb_upos.getId())
                    rg1.clearCheck();
                if (checkedId == rb_upou.getId())
                    rg1.clearCheck();
            }
        });

        rg3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // This tests the buttons' checked state rather than checkedId, with the same
                // effect: choosing any of the three clears rg1.
                if (rb_innerod.isChecked())
                    rg1.clearCheck();
                else if (rb_inneros.isChecked())
                    rg1.clearCheck();
                else if (rb_innerou.isChecked())
                    rg1.clearCheck();
            }
        });

        rb_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is tested so that only checking rb_4 clears rg1, not unchecking it.
                if (rb_4.isChecked())
                    rg1.clearCheck();
            }
        });

        rg5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == rb_whiteod.getId())
                    rg1.clearCheck();
                if (i == rb_whiteou.getId())
                    rg1.clearCheck();
                if (i == rb_whiteos.getId())
                    rg1.clearCheck();
            }
        });
        ed_othersick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Spaces are stripped before the length test, so text made only of spaces counts
                // as empty and falls through to the else branch.
                if (editable.toString().replace(" ", "").length() > 0)
                    rg1.clearCheck();
                else {
                    Log.e(TAG, "afterTextChanged: " + rg2.getCheckedRadioButtonId() + "---------");
                    // getCheckedRadioButtonId returns -1 when a group has nothing checked, so ">
                    // 0" means some finding is still selected in that group. rb_wu is checked
                    // again only when no group has a selection.
                    if (rg2.getCheckedRadioButtonId() > 0 || rg3.getCheckedRadioButtonId() > 0 || rg4.getCheckedRadioButtonId() > 0 || rg5.getCheckedRadioButtonId() > 0) {
                    } else {
                        rb_wu.setChecked(true);
                    }
                }
            }
        });

    }

    @Override
    protected void saveData() {
        try {
            String other = ed_othersick.getText().toString().trim();
            String data = "";
            DeviceOtherOculopathyUpdateDto deviceOtherOculopathyUpdateDto = new DeviceOtherOculopathyUpdateDto();
            // When rb_wu is checked, the description is the none label alone, and any text in the
            // box is ignored.
            if (rb_wu.isChecked()) {
                data += "无";
            } else {
                if (rb_upod.isChecked()) {
                    data += "" + "上睑下垂(右眼)";
                } else if (rb_upos.isChecked()) {
                    data += "" + "上睑下垂(左眼)";
                } else if (rb_upou.isChecked()) {
                    data += "" + "上睑下垂(双眼) ";
                } else
                    data += "";
                // A comma is added only when something is already in data, so the first item never
                // has a leading comma. Example: rb_upod, rb_4 and the text "abc" give the
                // right-eye ptosis label, a comma, the rb_4 label, then ",其他(abc)".
                if (rb_innerod.isChecked()) {
                    if (!"".equals(data))
                        data += ",";
                    data += "睑内翻和倒睫(右眼)";
                } else if (rb_inneros.isChecked()) {
                    if (!"".equals(data))
                        data += ",";
                    data += "睑内翻和倒睫(左眼)";
                } else if (rb_innerou.isChecked()) {
                    if (!"".equals(data))
                        data += ",";
                    data += "睑内翻和倒睫(双眼)";
                }
                if (rb_4.isChecked()) {
                    if (!"".equals(data))
                        data += ",";
                    data += "内眦赘皮";
                }
                if (rb_whiteod.isChecked()) {
                    if (!"".equals(data))
                        data += ",";
                    data += "先天性白内障(右眼)";
                } else if (rb_whiteos.isChecked()) {
                    if (!"".equals(data))
                        data += ",";
                    data += "先天性白内障(左眼)";
                } else if (rb_whiteou.isChecked()) {
                    if (!"".equals(data))
                        data += ",";
                    data += "先天性白内障(双眼)";
                }

                // The free text goes in wrapped as 其他(...). It gets a leading comma only if
                // earlier items exist. If nothing is checked and the text is blank, data stays "".
                if ("".equals(data)) {
                    if (!"".equals(other)) {
                        data += "其他(" + other + ")";
                    }
                } else if (!"".equals(other)) {
                    data += ",其他(" + other + ")";
                }

            }
            deviceOtherOculopathyUpdateDto.setOculopathyDescription(data);
            deviceExamDataUpdate(deviceOtherOculopathyUpdateDto);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isDataEmpty() {
        String other = ed_othersick.getText().toString().trim();
        String data = "";
        if (rb_wu.isChecked()) {
            data += "无";
        } else {
            if (rb_upod.isChecked()) {
                data += "" + "上睑下垂(右眼)";
            } else if (rb_upos.isChecked()) {
                data += "" + "上睑下垂(左眼)";
            } else if (rb_upou.isChecked()) {
                data += "" + "上睑下垂(双眼) ";
            } else
                data += "";
            if (rb_innerod.isChecked()) {
                if (!"".equals(data))
                    data += ",";
                data += "睑内翻和倒睫(右眼)";
            } else if (rb_inneros.isChecked()) {
                if (!"".equals(data))
                    data += ",";
                data += "睑内翻和倒睫(左眼)";
            } else if (rb_innerou.isChecked()) {
                if (!"".equals(data))
                    data += ",";
                data += "睑内翻和倒睫(双眼)";
            }
            if (rb_4.isChecked()) {
                if (!"".equals(data))
                    data += ",";
                data += "内眦赘皮";
            }
            if (rb_whiteod.isChecked()) {
                if (!"".equals(data))
                    data += ",";
                data += "先天性白内障(右眼)";
            } else if (rb_whiteos.isChecked()) {
                if (!"".equals(data))
                    data += ",";
                data += "先天性白内障(左眼)";
            } else if (rb_whiteou.isChecked()) {
                if (!"".equals(data))
                    data += ",";
                data += "先天性白内障(双眼)";
            }

            if ("".equals(data)) {
                if (!"".equals(other)) {
                    data += "其他(" + other + ")";
                }
            } else if (!"".equals(other)) {
                data += ",其他(" + other + ")";
            }

        }

        return TextUtils.isEmpty(data);
    }

    @Override
    protected void resetView() {
        // Checking rb_wu also fires its listener, which clears rg2 to rg5 and the text. The view
        // is then back to the "none" state.
        rb_wu.setChecked(true);
        ed_othersick.setText("");
        ed_othersick.clearFocus();
        ed_othersick.invalidate();
        ed_othersick.requestLayout();
    }

    @Override
    protected int getUploadCount() {
        try {
            // If reading fails, the previous value of uploadCount is returned unchanged.
            uploadCount = pare.readsickupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writesickupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // When the stored name is the empty string, the fixed default title is used instead.
        return "".equals(pare.readOtherOculopathyName()) ? "其他眼病" : pare.readOtherOculopathyName();
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_OtherOculopathy_ExamResult;
    }

}
