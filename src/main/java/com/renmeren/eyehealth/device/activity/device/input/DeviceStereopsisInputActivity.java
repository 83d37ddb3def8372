/*
 * Records a stereopsis exam result. The operator picks one of four chart types, only that chart's
 * answer groups are shown, and the checked answer becomes a DeviceSterosisUpdateDto that is passed
 * to deviceExamDataUpdate. The chosen type is kept in flag: initView loads it from pare, the side
 * dialog changes it and writes it back, and saveData and isDataEmpty both use it to decide which
 * buttons to read. The have/none group rg_hase gates every answer: with the none button checked,
 * all answer groups are cleared and disabled, and otherwise they are enabled. Listeners on charts
 * whose choices span several RadioGroups clear the sibling groups, so each chart still yields a
 * single answer.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.adapter.ChoosePictureAdapter;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.ChoosePictureBean;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceSterosisUpdateDto;
import com.renmeren.eyehealth.device.utils.StereopsisUtils;
import com.renmeren.eyehealth.device.utils.XClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for entering one stereopsis result. The BaseActivity hooks below supply its device type,
 * topic, title, upload counter and save logic, and the base class calls them.
 */
public class DeviceStereopsisInputActivity extends BaseActivity {
    /**
     * Answer groups, one or more per chart type. The student, other and circle charts each spread
     * their choices over several groups, and the listeners in initView keep those groups mutually
     * exclusive.
     */
    private RadioGroup rg_baby;
    private RadioGroup rg_hase;
    private RadioGroup rg_student1;
    private RadioGroup rg_student2;
    private RadioGroup rg_other1;
    private RadioGroup rg_other2;
    private RadioGroup rg_other3;
    private RadioGroup rg_other4;
    private RadioGroup rg_circle1;
    private RadioGroup rg_circle2;
    private RadioGroup rg_circle3;
    private RadioGroup rg_animal1;

    /**
     * Answer buttons. For flags 1 to 3 the checked button's text is the stored value; for flag 4
     * the circle and animal texts are first turned into ints by StereopsisUtils.getValue.
     */
    private RadioButton rb_baby1;
    private RadioButton rb_baby2;
    private RadioButton rb_baby3;

    private RadioButton rb_st1;
    private RadioButton rb_st2;
    private RadioButton rb_st3;
    private RadioButton rb_st4;
    private RadioButton rb_st5;
    private RadioButton rb_st6;

    private RadioButton rb_other1;
    private RadioButton rb_other2;
    private RadioButton rb_other3;
    private RadioButton rb_other4;
    private RadioButton rb_other5;
    private RadioButton rb_other6;
    private RadioButton rb_other7;
    private RadioButton rb_other8;
    private RadioButton rb_other9;
    private RadioButton rb_other10;
    private RadioButton rb_other11;

    private RadioButton rb_cirlce1;
    private RadioButton rb_cirlce2;
    private RadioButton rb_cirlce3;
    private RadioButton rb_cirlce4;
    private RadioButton rb_cirlce5;
    private RadioButton rb_cirlce6;
    private RadioButton rb_cirlce7;
    private RadioButton rb_cirlce8;
    private RadioButton rb_cirlce9;

    private RadioButton rb_animal1;
    private RadioButton rb_animal2;
    private RadioButton rb_anima3;
    /**
     * The none button of rg_hase. Checking it, directly or through resetView, clears and disables
     * every answer group.
     */
    private RadioButton rb_wu;
    /**
     * Selects which answer groups are shown and read. With 0, nothing is shown or read, so
     * saveData sends only the have/none state.
     */
    private int flag = 0; // 0 未选择   1 婴幼儿  2 学龄前 3 学龄期 4 其他

    private RecyclerView choose_picture_recyclerView;
    /**
     * Created on the first press of the chart button and then kept, so its item listener is
     * registered only once.
     */
    private AlertDialog choosePictureDialog;

    private TextView tv_choose_picture;
    private LinearLayout rg_stereopsis_student_ll;
    private LinearLayout rg_stereopsis_other_ll;
    private LinearLayout other_ll;

    /**
     * Holds the four chart-type entries. Their getType values 1 to 4 are the values flag can take
     * from the dialog.
     */
    private ChoosePictureAdapter mChoosePictureAdapter;
    private List<ChoosePictureBean> mChoosePictureBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup the base class makes during
        // its own onCreate already finds these views.
        setContentView(R.layout.device_activity_stereosis);
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks up the views, applies the stored chart type and wires the listeners.
     * getPictureChooseList must run first, because the chart-type helpers called below dereference
     * mChoosePictureAdapter and read mChoosePictureBeanList.
     */
    @Override
    protected void initView() {
        getPictureChooseList();

        // Restores the last chart type chosen in the dialog, so the screen reopens on the same
        // chart.
        flag = pare.readstereopsistype();

        RelativeLayout rl_device_stereopsis_circle = (RelativeLayout) findViewById(R.id.rl_device_stereopsis_circle);


        RelativeLayout rl_device_stereopsis_animal = (RelativeLayout) findViewById(R.id.rl_device_stereopsis_animal);


        rg_baby = (RadioGroup) findViewById(R.id.rg_stereopsis_baby);
        rg_hase = (RadioGroup) findViewById(R.id.rg_stereopsis_hase);
        rg_other1 = (RadioGroup) findViewById(R.id.rg_stereopsis_other);
        rg_other2 = (RadioGroup) findViewById(R.id.rg_stereopsis_other2);
        rg_other3 = (RadioGroup) findViewById(R.id.rg_stereopsis_other3);
        rg_other4 = (RadioGroup) findViewById(R.id.rg_stereopsis_other4);
        rg_student1 = (RadioGroup) findViewById(R.id.rg_stereopsis_student);
        rg_student2 = (RadioGroup) findViewById(R.id.rg_stereopsis_student2);
        rg_circle1 = (RadioGroup) findViewById(R.id.rg_stereopsis_circle1);
        rg_circle2 = (RadioGroup) findViewById(R.id.rg_stereopsis_circle2);
        rg_circle3 = (RadioGroup) findViewById(R.id.rg_stereopsis_circle3);
        rg_animal1 = (RadioGroup) findViewById(R.id.rg_stereopsis_animal);
        rb_baby1 = (RadioButton) findViewById(R.id.rb_stereopsis_baby1);
        rb_baby2 = (RadioButton) findViewById(R.id.rb_stereopsis_baby2);
        rb_baby3 = (RadioButton) findViewById(R.id.rb_stereopsis_baby3);
        rb_other1 = (RadioButton) findViewById(R.id.rb_stereopsis_other1);
        rb_other2 = (RadioButton) findViewById(R.id.rb_stereopsis_other2);
        rb_other3 = (RadioButton) findViewById(R.id.rb_stereopsis_other3);
        rb_other4 = (RadioButton) findViewById(R.id.rb_stereopsis_other4);
        rb_other5 = (RadioButton) findViewById(R.id.rb_stereopsis_other5);
        rb_other6 = (RadioButton) findViewById(R.id.rb_stereopsis_other6);
        rb_other7 = (RadioButton) findViewById(R.id.rb_stereopsis_other7);
        rb_other8 = (RadioButton) findViewById(R.id.rb_stereopsis_other8);
        rb_other9 = (RadioButton) findViewById(R.id.rb_stereopsis_other9);
        rb_other10 = (RadioButton) findViewById(R.id.rb_stereopsis_other10);
        rb_other11 = (RadioButton) findViewById(R.id.rb_stereopsis_other11);
        rb_st1 = (RadioButton) findViewById(R.id.rb_stereopsis_student1);
        rb_st2 = (RadioButton) findViewById(R.id.rb_stereopsis_student2);
        rb_st3 = (RadioButton) findViewById(R.id.rb_stereopsis_student3);
        rb_st4 = (RadioButton) findViewById(R.id.rb_stereopsis_student4);
        rb_st5 = (RadioButton) findViewById(R.id.rb_stereopsis_student5);
        rb_st6 = (RadioButton) findViewById(R.id.rb_stereopsis_student6);
        rb_cirlce1 = (RadioButton) findViewById(R.id.rb_stereopsis_circle1);
        rb_cirlce2 = (RadioButton) findViewById(R.id.rb_stereopsis_circle2);
        rb_cirlce3 = (RadioButton) findViewById(R.id.rb_stereopsis_circle3);
        rb_cirlce4 = (RadioButton) findViewById(R.id.rb_stereopsis_circle4);
        rb_cirlce5 = (RadioButton) findViewById(R.id.rb_stereopsis_circle5);
        rb_cirlce6 = (RadioButton) findViewById(R.id.rb_stereopsis_circle6);
        rb_cirlce7 = (RadioButton) findViewById(R.id.rb_stereopsis_circle7);
        rb_cirlce8 = (RadioButton) findViewById(R.id.rb_stereopsis_circle8);
        rb_cirlce9 = (RadioButton) findViewById(R.id.rb_stereopsis_circle9);
        rb_animal1 = (RadioButton) findViewById(R.id.rb_stereopsis_animal1);
        rb_animal2 = (RadioButton) findViewById(R.id.rb_stereopsis_animal2);
        rb_anima3 = (RadioButton) findViewById(R.id.rb_stereopsis_animal3);
        RadioButton rb_have = (RadioButton) findViewById(R.id.rb_stereopsis_have);
        rb_wu = (RadioButton) findViewById(R.id.rb_stereopsis_wu);

        Button btn_choose_picture = (Button) findViewById(R.id.btn_choose_picture);
        tv_choose_picture = (TextView) findViewById(R.id.tv_choose_picture);
        rg_stereopsis_student_ll = (LinearLayout) findViewById(R.id.rg_stereopsis_student_ll);
        rg_stereopsis_other_ll = (LinearLayout) findViewById(R.id.rg_stereopsis_other_ll);

        other_ll = (LinearLayout) findViewById(R.id.other_ll);




        btn_choose_picture.setOnClickListener(this);
        // All three calls use the restored flag. For 0, no entry is marked, the layout's own
        // visibility stays and no label is set until a chart is picked.
        setSingleChoosePicture(flag);
        setLayoutVisibleOrGone(flag);
        setChoosePictureText(flag);

        // The student chart splits its six buttons over rg_student1 and rg_student2, and checking
        // any of rb_st1 to rb_st3 clears rg_student2, so at most one of the six stays checked.
        // Clearing the other group fires that group's own listener. None of its buttons are then
        // checked, so that listener does nothing and the clearing does not loop back.
        rg_student1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rb_st1.isChecked()) {//选中
                    clear2();
                }
                if (rb_st2.isChecked()) {//选中
                    clear2();
                }
                //选中
                if (rb_st3.isChecked()) {
                    clear2();
                }
            }
        });
        // Mirror of the listener above: a choice among rb_st4 to rb_st6 clears rg_student1.
        rg_student2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rb_st4.isChecked()) {//选中
                    clear3();
                }
                if (rb_st5.isChecked()) {//选中
                    clear3();
                }
                //选中
                if (rb_st6.isChecked()) {
                    clear3();
                }
            }
        });
        // The other chart spans four groups. A choice here clears the other three through clear4,
        // and the next three listeners do the same through clear5 to clear7, so at most one of the
        // eleven buttons stays checked.
        rg_other1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rb_other1.isChecked()) {//选中
                    clear4();
                }
                if (rb_other2.isChecked()) {//选中
                    clear4();
                }
                //选中
                if (rb_other3.isChecked()) {
                    clear4();
                }
            }
        });
        rg_other2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rb_other4.isChecked()) {//选中
                    clear5();
                }
                if (rb_other5.isChecked()) {//选中
                    clear5();
                }
                //选中
                if (rb_other6.isChecked()) {
                    clear5();
                }
            }
        });
        rg_other3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rb_other7.isChecked()) {//选中
                    clear6();
                }
                if (rb_other8.isChecked()) {//选中
                    clear6();
                }
                //选中
                if (rb_other9.isChecked()) {
                    clear6();
                }
            }
        });
        // This last group of the other chart holds only two buttons, rb_other10 and rb_other11.
        rg_other4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rb_other10.isChecked()) {//选中
                    clear7();
                }
                //选中
                if (rb_other11.isChecked()) {
                    clear7();
                }
            }
        });
        // The circle chart spans three groups, kept exclusive through clear8 to clear10.
        // rg_animal1 gets no such listener because its answer is separate, and saveData combines
        // it with the circle answer instead of letting one replace the other.
        rg_circle1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rb_cirlce1.isChecked()) {//选中
                    clear8();
                }
                if (rb_cirlce2.isChecked()) {//选中
                    clear8();
                }
                //选中
                if (rb_cirlce3.isChecked()) {
                    clear8();
                }
            }
        });
        rg_circle2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rb_cirlce4.isChecked()) {//选中
                    clear9();
                }
                if (rb_cirlce5.isChecked()) {//选中
                    clear9();
                }
                //选中
                if (rb_cirlce6.isChecked()) {
                    clear9();
                }
            }
        });
        rg_circle3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rb_cirlce7.isChecked()) {//选中
                    clear10();
                }
                if (rb_cirlce8.isChecked()) {//选中
                    clear10();
                }
                //选中
                if (rb_cirlce9.isChecked()) {
                    clear10();
                }
            }
        });

        // Every answer group starts disabled. Only a change in rg_hase to a button other than none
        // enables them.
        disableRadioGroup(rg_baby);
        disableRadioGroup(rg_student1);
        disableRadioGroup(rg_student2);
        disableRadioGroup(rg_other1);
        disableRadioGroup(rg_other2);
        disableRadioGroup(rg_other3);
        disableRadioGroup(rg_other4);
        disableRadioGroup(rg_animal1);
        disableRadioGroup(rg_circle1);
        disableRadioGroup(rg_circle2);
        disableRadioGroup(rg_circle3);

        // Choosing the none button wipes every answer and locks the groups, so no stale selection
        // remains if the operator switches back to have. Any other change re-enables the groups
        // without restoring earlier choices.
        rg_hase.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rb_wu.isChecked()) {
                    rg_baby.clearCheck();
                    rg_student1.clearCheck();
                    rg_student2.clearCheck();
                    rg_other1.clearCheck();
                    rg_other2.clearCheck();
                    rg_other3.clearCheck();
                    rg_other4.clearCheck();
                    rg_animal1.clearCheck();
                    rg_circle1.clearCheck();
                    rg_circle2.clearCheck();
                    rg_circle3.clearCheck();
                    disableRadioGroup(rg_baby);
                    disableRadioGroup(rg_student1);
                    disableRadioGroup(rg_student2);
                    disableRadioGroup(rg_other1);
                    disableRadioGroup(rg_other2);
                    disableRadioGroup(rg_other3);
                    disableRadioGroup(rg_other4);
                    disableRadioGroup(rg_animal1);
                    disableRadioGroup(rg_circle1);
                    disableRadioGroup(rg_circle2);
                    disableRadioGroup(rg_circle3);

                } else {
                    // Any checked id other than the none button enables the groups, including the
                    // case where rg_hase is cleared and no button is checked.
                    enableRadioGroup(rg_baby);
                    enableRadioGroup(rg_student1);
                    enableRadioGroup(rg_student2);
                    enableRadioGroup(rg_other1);
                    enableRadioGroup(rg_other2);
                    enableRadioGroup(rg_other3);
                    enableRadioGroup(rg_other4);
                    enableRadioGroup(rg_animal1);
                    enableRadioGroup(rg_circle1);
                    enableRadioGroup(rg_circle2);
                    enableRadioGroup(rg_circle3);
                }
            }
        });


    }


    /**
     * Called from the rg_student1 listener to drop a choice held in rg_student2; clear3 does the
     * reverse.
     */
    private void clear2() {
        rg_student2.clearCheck();
    }

    private void clear3() {
        rg_student1.clearCheck();
    }

    /**
     * Keeps rg_other1's choice by clearing the other three groups of the other chart. clear5,
     * clear6 and clear7 each leave their own caller's group and clear the rest.
     */
    private void clear4() {
        rg_other2.clearCheck();
        rg_other3.clearCheck();
        rg_other4.clearCheck();
    }

    private void clear5() {
        rg_other1.clearCheck();
        rg_other3.clearCheck();
        rg_other4.clearCheck();
    }

    private void clear6() {
        rg_other2.clearCheck();
        rg_other1.clearCheck();
        rg_other4.clearCheck();
    }

    private void clear7() {
        rg_other1.clearCheck();
        rg_other2.clearCheck();
        rg_other3.clearCheck();
    }

    /**
     * Same pattern for the circle chart: each of clear8 to clear10 clears the two circle groups
     * other than the caller's.
     */
    private void clear8() {
        rg_circle2.clearCheck();
        rg_circle3.clearCheck();
    }

    private void clear9() {
        rg_circle1.clearCheck();
        rg_circle3.clearCheck();
    }

    private void clear10() {
        rg_circle2.clearCheck();
        rg_circle1.clearCheck();
    }

    /**
     * Disables each direct child. This blocks taps but not programmatic check or clearCheck calls,
     * and children nested deeper than one level are not reached.
     */
    private void disableRadioGroup(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * Re-enables the same direct children that disableRadioGroup turned off.
     */
    private void enableRadioGroup(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(true);
        }
    }


    /**
     * The device type and the examination type use the same Consts constant.
     */
    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_Seterosis;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_Seterosis;
    }



    /**
     * Returns the form to its blank state by checking the none button. When that button was not
     * already checked, the rg_hase listener then clears and disables all answer groups.
     */
    @Override
    protected void resetView() {
        rb_wu.setChecked(true);
    }

    /**
     * Builds the DTO from the current chart. The stereopsis state is 1 when the have button is
     * checked and 0 otherwise, and the stereopsis value is the chosen answer normalised through
     * Integer.parseInt.
     */
    @Override
    protected void saveData() {
        try {
            // Stays empty when none is checked, when flag is 0 or when no button of flags 1 to 3
            // is checked. An empty value leaves the DTO's stereopsis field unset.
            String inputValue = "";
            int realyResult = 0;
            if (rg_hase.getCheckedRadioButtonId() == R.id.rb_stereopsis_have) {
                int val1 = 0;
                int val2 = 0;
                realyResult = 1;

                // Only the groups of the current flag are read. Buttons still checked in hidden
                // charts from before a chart change are ignored.
                if (flag == 1) {
                    if (rb_baby1.isChecked()) {
                        inputValue = rb_baby1.getText().toString();
                    } else if (rb_baby2.isChecked()) {
                        inputValue = rb_baby2.getText().toString();
                    } else if (rb_baby3.isChecked()) {
                        inputValue = rb_baby3.getText().toString();
                    }
                } else if (flag == 2) {
                    if (rb_st1.isChecked()) {
                        inputValue = rb_st1.getText().toString();
                    } else if (rb_st2.isChecked()) {
                        inputValue = rb_st2.getText().toString();
                    } else if (rb_st3.isChecked()) {
                        inputValue = rb_st3.getText().toString();
                    } else if (rb_st4.isChecked()) {
                        inputValue = rb_st4.getText().toString();
                    } else if (rb_st5.isChecked()) {
                        inputValue = rb_st5.getText().toString();
                    } else if (rb_st6.isChecked()) {
                        inputValue = rb_st6.getText().toString();
                    }
                } else if (flag == 3) {
                    if (rb_other1.isChecked()) {
                        inputValue = rb_other1.getText().toString();
                    } else if (rb_other2.isChecked()) {
                        inputValue = rb_other2.getText().toString();
                    } else if (rb_other3.isChecked()) {
                        inputValue = rb_other3.getText().toString();
                    } else if (rb_other4.isChecked()) {
                        inputValue = rb_other4.getText().toString();
                    } else if (rb_other5.isChecked()) {
                        inputValue = rb_other5.getText().toString();
                    } else if (rb_other6.isChecked()) {
                        inputValue = rb_other6.getText().toString();
                    } else if (rb_other7.isChecked()) {
                        inputValue = rb_other7.getText().toString();
                    } else if (rb_other8.isChecked()) {
                        inputValue = rb_other8.getText().toString();
                    } else if (rb_other9.isChecked()) {
                        inputValue = rb_other9.getText().toString();
                    } else if (rb_other10.isChecked()) {
                        inputValue = rb_other10.getText().toString();
                    } else if (rb_other11.isChecked()) {
                        inputValue = rb_other11.getText().toString();
                    }
                } else if (flag == 4) {
                    // The circle and animal answers are independent. Each is turned into an int
                    // with StereopsisUtils.getValue, and 0 stands for no choice.
                    if (rb_cirlce1.isChecked()) {
                        val1 = StereopsisUtils.getValue(rb_cirlce1.getText().toString());
                    } else if (rb_cirlce2.isChecked()) {
                        val1 = StereopsisUtils.getValue(rb_cirlce2.getText().toString());
                    } else if (rb_cirlce3.isChecked()) {
                        val1 = StereopsisUtils.getValue(rb_cirlce3.getText().toString());
                    } else if (rb_cirlce4.isChecked()) {
                        val1 = StereopsisUtils.getValue(rb_cirlce4.getText().toString());
                    } else if (rb_cirlce5.isChecked()) {
                        val1 = StereopsisUtils.getValue(rb_cirlce5.getText().toString());
                    } else if (rb_cirlce6.isChecked()) {
                        val1 = StereopsisUtils.getValue(rb_cirlce6.getText().toString());
                    } else if (rb_cirlce7.isChecked()) {
                        val1 = StereopsisUtils.getValue(rb_cirlce7.getText().toString());
                    } else if (rb_cirlce8.isChecked()) {
                        val1 = StereopsisUtils.getValue(rb_cirlce8.getText().toString());
                    } else if (rb_cirlce9.isChecked()) {
                        val1 = StereopsisUtils.getValue(rb_cirlce9.getText().toString());
                    }


                    if (rb_animal1.isChecked()) {
                        val2 = StereopsisUtils.getValue(rb_animal1.getText().toString());
                    } else if (rb_animal2.isChecked()) {
                        val2 = StereopsisUtils.getValue(rb_animal2.getText().toString());
                    } else if (rb_anima3.isChecked()) {
                        val2 = StereopsisUtils.getValue(rb_anima3.getText().toString());
                    }

                    // Keeps the larger of the two values. For example, if getValue gives 40 for
                    // the circle choice and 100 for the animal choice, 40 < 100 and inputValue
                    // becomes "100". With neither checked the result is "0", which is sent as 0
                    // rather than left out.
                    if (val1 < val2) {
                        inputValue = (val2 + "");
                    } else {
                        inputValue = (val1 + "");
                    }
                }
            }
            DeviceSterosisUpdateDto DeviceSterosisUpdateDto = new DeviceSterosisUpdateDto();
            // Parsing and converting back to a string normalises the value, so a button text like
            // "060" is stored as "60". Text that is not a plain integer shows a toast and returns
            // before anything is sent.
            if (!"".equals(inputValue)){
                try {
                    DeviceSterosisUpdateDto.setStereopsis(Integer.parseInt(inputValue) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("存储失败,数据格式不正确");
                    return;
                }
            }
            // The state is set even when the value is unset, so a none result is still uploaded.
            DeviceSterosisUpdateDto.setStereopsisState(realyResult);
            deviceExamDataUpdate(DeviceSterosisUpdateDto);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_Stereopsis_ExamResult;
    }

    /**
     * Repeats saveData's selection logic without the parsing step. The two must change together,
     * or the empty check and the saved value will disagree.
     */
    @Override
    protected boolean isDataEmpty() {
        String inputValue = "";
        // Answers are collected only while have is checked; with none checked inputValue stays
        // empty, but the final test below still reports not empty.
        if (rg_hase.getCheckedRadioButtonId() == R.id.rb_stereopsis_have) {
            int val1 = 0;
            int val2 = 0;
            if (flag == 1) {
                if (rb_baby1.isChecked()) {
                    inputValue = rb_baby1.getText().toString();
                } else if (rb_baby2.isChecked()) {
                    inputValue = rb_baby2.getText().toString();
                } else if (rb_baby3.isChecked()) {
                    inputValue = rb_baby3.getText().toString();
                }
            } else if (flag == 2) {
                if (rb_st1.isChecked()) {
                    inputValue = rb_st1.getText().toString();
                } else if (rb_st2.isChecked()) {
                    inputValue = rb_st2.getText().toString();
                } else if (rb_st3.isChecked()) {
                    inputValue = rb_st3.getText().toString();
                } else if (rb_st4.isChecked()) {
                    inputValue = rb_st4.getText().toString();
                } else if (rb_st5.isChecked()) {
                    inputValue = rb_st5.getText().toString();
                } else if (rb_st6.isChecked()) {
                    inputValue = rb_st6.getText().toString();
                }
            } else if (flag == 3) {
                if (rb_other1.isChecked()) {
                    inputValue = rb_other1.getText().toString();
                } else if (rb_other2.isChecked()) {
                    inputValue = rb_other2.getText().toString();
                } else if (rb_other3.isChecked()) {
                    inputValue = rb_other3.getText().toString();
                } else if (rb_other4.isChecked()) {
                    inputValue = rb_other4.getText().toString();
                } else if (rb_other5.isChecked()) {
                    inputValue = rb_other5.getText().toString();
                } else if (rb_other6.isChecked()) {
                    inputValue = rb_other6.getText().toString();
                } else if (rb_other7.isChecked()) {
                    inputValue = rb_other7.getText().toString();
                } else if (rb_other8.isChecked()) {
                    inputValue = rb_other8.getText().toString();
                } else if (rb_other9.isChecked()) {
                    inputValue = rb_other9.getText().toString();
                } else if (rb_other10.isChecked()) {
                    inputValue = rb_other10.getText().toString();
                } else if (rb_other11.isChecked()) {
                    inputValue = rb_other11.getText().toString();
                }
            } else if (flag == 4) {
                if (rb_cirlce1.isChecked()) {
                    val1 = StereopsisUtils.getValue(rb_cirlce1.getText().toString());
                } else if (rb_cirlce2.isChecked()) {
                    val1 = StereopsisUtils.getValue(rb_cirlce2.getText().toString());
                } else if (rb_cirlce3.isChecked()) {
                    val1 = StereopsisUtils.getValue(rb_cirlce3.getText().toString());
                } else if (rb_cirlce4.isChecked()) {
                    val1 = StereopsisUtils.getValue(rb_cirlce4.getText().toString());
                } else if (rb_cirlce5.isChecked()) {
                    val1 = StereopsisUtils.getValue(rb_cirlce5.getText().toString());
                } else if (rb_cirlce6.isChecked()) {
                    val1 = StereopsisUtils.getValue(rb_cirlce6.getText().toString());
                } else if (rb_cirlce7.isChecked()) {
                    val1 = StereopsisUtils.getValue(rb_cirlce7.getText().toString());
                } else if (rb_cirlce8.isChecked()) {
                    val1 = StereopsisUtils.getValue(rb_cirlce8.getText().toString());
                } else if (rb_cirlce9.isChecked()) {
                    val1 = StereopsisUtils.getValue(rb_cirlce9.getText().toString());
                }


                if (rb_animal1.isChecked()) {
                    val2 = StereopsisUtils.getValue(rb_animal1.getText().toString());
                } else if (rb_animal2.isChecked()) {
                    val2 = StereopsisUtils.getValue(rb_animal2.getText().toString());
                } else if (rb_anima3.isChecked()) {
                    val2 = StereopsisUtils.getValue(rb_anima3.getText().toString());
                }

                if (val1 < val2) {
                    inputValue = ("" + val2);
                } else {
                    inputValue = ("" + val1);
                }
            }
        }

        // Empty means have is checked but no usable answer exists: no text was picked for flags 0
        // to 3, or the flag 4 maximum is 0. A none result is never empty, and a button whose text
        // is exactly "0" also counts as empty.
        if (rg_hase.getCheckedRadioButtonId() == R.id.rb_stereopsis_have && (inputValue.isEmpty() || "0".equals(inputValue))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the right-hand chart-type panel on first use and reuses it afterwards.
     */
    private void showChoosePictureDialog() {
        if (choosePictureDialog == null) {
            choosePictureDialog = new AlertDialog.Builder(DeviceStereopsisInputActivity.this, R.style.right_dialog).create();
            // show comes before setContentView because AlertDialog installs its own layout when
            // first shown, which would replace a content view set earlier. The window lookups
            // below therefore also depend on show having run.
            choosePictureDialog.show();
            Window window = choosePictureDialog.getWindow();
            window.setGravity(Gravity.RIGHT);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setContentView(R.layout.device_dialog_choose_picture);
            choose_picture_recyclerView = (RecyclerView) window.findViewById(R.id.choose_picture_recyclerView);
            choose_picture_recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The adapter is created in getPictureChooseList, called from initView, so this check
            // only matters if that call has not run.
            if (mChoosePictureAdapter != null) {
                choose_picture_recyclerView.setAdapter(mChoosePictureAdapter);

                mChoosePictureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        choosePictureDialog.dismiss();
                        // A tap switches the chart type. The new flag is saved through pare so
                        // initView restores it, and the label, selection marks and visible groups
                        // follow. Answers already checked in other charts are kept but are no
                        // longer read.
                        flag = mChoosePictureAdapter.getItem(position).getType();
                        pare.writestereopsistype(flag);
                        tv_choose_picture.setText(mChoosePictureAdapter.getItem(position).getPicture());
                        setSingleChoosePicture(flag);
                        setLayoutVisibleOrGone(flag);
                    }
                });

            }
        } else {
            // Later presses only reshow the existing dialog. Its list already reflects the latest
            // choice through setSingleChoosePicture.
            choosePictureDialog.show();
        }

    }

    /**
     * Fills the four chart-type entries, types 1 to 4, matching the flag values handled by
     * setLayoutVisibleOrGone and saveData. It hands them to the adapter, creating the adapter if
     * needed.
     */
    private void getPictureChooseList() {
        // Clearing first keeps a second call from duplicating the entries.
        mChoosePictureBeanList.clear();
        mChoosePictureBeanList.add(new ChoosePictureBean(1, "婴幼儿"));
        mChoosePictureBeanList.add(new ChoosePictureBean(2, "学龄前"));
        mChoosePictureBeanList.add(new ChoosePictureBean(3, "学龄期"));
        mChoosePictureBeanList.add(new ChoosePictureBean(4, "其他"));


        if (mChoosePictureAdapter == null) {
            mChoosePictureAdapter = new ChoosePictureAdapter();
        }
        mChoosePictureAdapter.setNewData(mChoosePictureBeanList);
        mChoosePictureAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the entry whose type equals mFlag as selected, unmarks the rest and then redraws. With
     * 0 or any other unknown value, no entry stays marked.
     */
    private void setSingleChoosePicture(int mFlag) {
        for (int i = 0; i < mChoosePictureBeanList.size(); i++) {
            if (mFlag == mChoosePictureBeanList.get(i).getType()) {
                mChoosePictureBeanList.get(i).setSelected(true);
            } else {
                mChoosePictureBeanList.get(i).setSelected(false);
            }
        }
        mChoosePictureAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the one container belonging to mFlag and hides the other three, so only the groups
     * that saveData reads for that flag are visible.
     */
    private void setLayoutVisibleOrGone(int mFlag) {
        switch (mFlag) {
            case 1:
                rg_baby.setVisibility(View.VISIBLE);
                rg_stereopsis_student_ll.setVisibility(View.GONE);
                rg_stereopsis_other_ll.setVisibility(View.GONE);
                other_ll.setVisibility(View.GONE);
                break;
            case 2:
                rg_baby.setVisibility(View.GONE);
                rg_stereopsis_student_ll.setVisibility(View.VISIBLE);
                rg_stereopsis_other_ll.setVisibility(View.GONE);
                other_ll.setVisibility(View.GONE);
                break;
            case 3:
                rg_baby.setVisibility(View.GONE);
                rg_stereopsis_student_ll.setVisibility(View.GONE);
                rg_stereopsis_other_ll.setVisibility(View.VISIBLE);
                other_ll.setVisibility(View.GONE);
                break;
            case 4:
                rg_baby.setVisibility(View.GONE);
                rg_stereopsis_student_ll.setVisibility(View.GONE);
                rg_stereopsis_other_ll.setVisibility(View.GONE);
                other_ll.setVisibility(View.VISIBLE);
                break;
            // Any value outside 1 to 4, such as 0, changes nothing and leaves visibility as set in
            // the layout.
            default:
                break;
        }
    }

    /**
     * Puts the label of the entry matching mFlag into tv_choose_picture. With no match, the text
     * is left as it was.
     */
    private void setChoosePictureText(int mFlag) {
        for (int i = 0; i < mChoosePictureBeanList.size(); i++) {
            if (mFlag == mChoosePictureBeanList.get(i).getType()) {
                // Reads through the adapter at the list's index, which relies on the adapter
                // holding the entries in the order of mChoosePictureBeanList.
                tv_choose_picture.setText(mChoosePictureAdapter.getItem(i).getPicture());
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the clicks the base class handles keep working; only the
        // chart button is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_choose_picture://点击选择图谱
                // Repeat clicks that XClickUtil flags within the 1000 interval are dropped, so a
                // quick double tap does not reopen the dialog.
                if (XClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                showChoosePictureDialog();
                break;
        }
    }


    /**
     * Loads the stored upload counter into the inherited uploadCount. If reading fails, the
     * field's earlier value is returned unchanged.
     */
    @Override
    protected int getUploadCount() {
        try {
            uploadCount = pare.readStereopsisupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uploadCount;
    }

    /**
     * Writes the inherited uploadCount back through pare. A failure is only printed, so the stored
     * count can fall behind the field.
     */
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
        // Falls back to the built-in title when the stored stereopsis name is empty; otherwise the
        // stored name is read a second time and returned.
        return (!"".equals(pare.readStereopsisName())) ? pare.readStereopsisName() : "立体视";
    }

}
