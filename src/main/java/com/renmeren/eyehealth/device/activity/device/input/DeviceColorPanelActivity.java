/*
 * Shows a colour-vision panel result form of five radio groups and uploads the chosen result as a
 * DeviceColourVisionPanelUpdateDto. The listeners set up in initView keep "normal" and "basically
 * normal" apart from each other and from the green, red and blue groups. One level from each
 * colour group may be chosen at the same time. saveData turns the checked buttons into type/level
 * string fields. isDataEmpty, resetView and the upload-count and title overrides read or clear the
 * same groups and stored preferences.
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
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceColourVisionPanelUpdateDto;

public class DeviceColorPanelActivity extends BaseActivity {

    /**
     * One button per answer: two overall verdicts plus three levels each for green, red and blue,
     * read directly in saveData.
     */
    private RadioButton rb_normal,rb_basicnormal,rb_green1,rb_green2,rb_green3,rb_red1,rb_red2,rb_red3,rb_blue1,rb_blue2,rb_blue3;
    /**
     * rg1 holds "normal", rg2 "basically normal", rg3 green, rg4 red and rg5 blue, as bound in
     * initView.
     */
    private RadioGroup rg1,rg2,rg3,rg4,rg5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that any view lookup made during
        // super.onCreate finds these views.
        setContentView(R.layout.device_activity_colorpanel);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_ColourVisionPanel;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_ColourVisionPanel;
    }

    @Override
    public void initView() {

        rb_normal = findViewById(R.id.rb_device_colorpanel_normal);
        rb_basicnormal = findViewById(R.id.rb_device_colorpanel_exisbasic);
        rb_green1 = findViewById(R.id.rb_device_colorpanel_green1);
        rb_green2 = findViewById(R.id.rb_device_colorpanel_green2);
        rb_green3 = findViewById(R.id.rb_device_colorpanel_green3);
        rb_red1 = findViewById(R.id.rb_device_colorpanel_red1);
        rb_red2 = findViewById(R.id.rb_device_colorpanel_red2);
        rb_red3 = findViewById(R.id.rb_device_colorpanel_red3);
        rb_blue1 = findViewById(R.id.rb_device_colorpanel_blue1);
        rb_blue2 = findViewById(R.id.rb_device_colorpanel_blue2);
        rb_blue3 = findViewById(R.id.rb_device_colorpanel_blue3);

        rg1 = findViewById(R.id.rg_colorpanel_normal);
        rg2 = findViewById(R.id.rg_colorpanel_normalbasic);
        rg3 = findViewById(R.id.rg_colorpanel_green);
        rg4 = findViewById(R.id.rg_colorpanel_red);
        rg5 = findViewById(R.id.rg_colorpanel_blue);



        // Choosing "normal" clears the other four groups, so a normal verdict never coexists with
        // a colour finding.
        rb_normal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener also fires when the button is unchecked, so the clearing only runs
                // when it has just become checked.
                if (rb_normal.isChecked()){
                    rg2.clearCheck();
                    rg3.clearCheck();
                    rg4.clearCheck();
                    rg5.clearCheck();
                }
            }
        });

        // Mirrors the "normal" rule: "basically normal" clears rg1 and all three colour groups.
        rb_basicnormal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (rb_basicnormal.isChecked()){
                    rg1.clearCheck();
                    rg3.clearCheck();
                    rg4.clearCheck();
                    rg5.clearCheck();
                }
            }
        });

        // Any green level clears both verdict groups. When rg3 itself is cleared, checkedId is -1
        // and matches no button, so clearing never cascades back.
        rg3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_green1.getId()) {
                    rg1.clearCheck();
                    rg2.clearCheck();
                }
                if (checkedId == rb_green2.getId()) {
                    rg1.clearCheck();
                    rg2.clearCheck();
                }
                if (checkedId == rb_green3.getId()) {
                    rg1.clearCheck();
                    rg2.clearCheck();
                }
            }
        });

        // Same rule for the red levels: picking one clears rg1 and rg2, leaving green and blue
        // choices intact.
        rg4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_red1.getId()) {
                    rg1.clearCheck();
                    rg2.clearCheck();
                }
                if (checkedId == rb_red2.getId()) {
                    rg1.clearCheck();
                    rg2.clearCheck();
                }
                if (checkedId == rb_red3.getId()) {
                    rg1.clearCheck();
                    rg2.clearCheck();
                }
            }
        });

        // Same rule for the blue levels.
        rg5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_blue1.getId()) {
                    rg1.clearCheck();
                    rg2.clearCheck();
                }
                if (checkedId == rb_blue2.getId()) {
                    rg1.clearCheck();
                    rg2.clearCheck();
                }
                if (checkedId == rb_blue3.getId()) {
                    rg1.clearCheck();
                    rg2.clearCheck();
                }

            }

        });



    }

    //上传检测结果
    @Override
    protected void saveData() {
        try {

            DeviceColourVisionPanelUpdateDto dto = new DeviceColourVisionPanelUpdateDto();

            // Normal, basically normal and red form one if/else chain, while blue and green are
            // tested separately, so several colours can be reported together. The first to third
            // button of each colour maps to level "0" to "2" with type "1". Example: red2 and
            // green3 checked give redType "1", redLevel "1", greenType "1", greenLevel "2", with
            // blue left unset.
            if (rb_normal.isChecked()){
                dto.setNormal("1");
            } else if (rb_basicnormal.isChecked()){
                dto.setBasicallyNormal("1");
            }else if (rb_red1.isChecked()) {
                dto.setRedBlindnessType("1");
                dto.setRedBlindnessLevel(0+"");
            }else if (rb_red2.isChecked()) {
                dto.setRedBlindnessType("1");
                dto.setRedBlindnessLevel(1+"");
            }else if (rb_red3.isChecked()){
                dto.setRedBlindnessType("1");
                dto.setRedBlindnessLevel(2+"");
            }if (rb_blue1.isChecked()) {
                dto.setBlueBlindnessType("1");
                dto.setBlueBlindnessLevel(0+"");
            }else if (rb_blue2.isChecked()) {
                dto.setBlueBlindnessType("1");
                dto.setBlueBlindnessLevel(1+"");
            }else if (rb_blue3.isChecked()) {
                dto.setBlueBlindnessType("1");
                dto.setBlueBlindnessLevel(2+"");
            }
            if (rb_green1.isChecked()){
                dto.setGreenBlindnessLevel(0+"");
                dto.setGreenBlindnessType("1");
            }else if (rb_green2.isChecked()){
                dto.setGreenBlindnessLevel(1+"");
                dto.setGreenBlindnessType("1");
            }else if (rb_green3.isChecked()){
                dto.setGreenBlindnessLevel(2+"");
                dto.setGreenBlindnessType("1");
            }

            // Fields for unchecked groups stay unset on the dto passed to deviceExamDataUpdate.
            deviceExamDataUpdate(dto);

        }catch (OutOfMemoryError e){
            // Only an out-of-memory failure is shown to the user, as a "save failed, not enough
            // memory" toast. Other exceptions are just printed, and no upload happens.
            e.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isDataEmpty() {
        // getCheckedRadioButtonId returns -1 for a group with nothing checked, so this is true
        // only when all five groups are empty.
        return rg1.getCheckedRadioButtonId()== -1 && rg2.getCheckedRadioButtonId() == -1
                && rg3.getCheckedRadioButtonId() == -1 && rg4.getCheckedRadioButtonId() == -1 && rg5.getCheckedRadioButtonId() == -1;
    }

    @Override
    protected void resetView() {

        // Clearing fires the group listeners with -1, which match no button, so these calls do not
        // affect one another.
        rg1.clearCheck();
        rg2.clearCheck();
        rg3.clearCheck();
        rg4.clearCheck();
        rg5.clearCheck();

    }


    @Override
    protected int getUploadCount() {
        try {
            // If reading the stored count throws, the previous value of uploadCount is returned
            // unchanged.
            uploadCount = pare.readcolorpanelupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            // Write failures are only printed, so the stored count may lag behind uploadCount.
            pare.writecolorpanelupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Uses the stored panel name when it is non-empty and otherwise falls back to the literal
        // "色觉（Panel）".
        return !"".equals(pare.readColourVisionPanelName()) ? pare.readColourVisionPanelName() : "色觉（Panel）";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_ColorVisionPanel_ExamResult;
    }

}
