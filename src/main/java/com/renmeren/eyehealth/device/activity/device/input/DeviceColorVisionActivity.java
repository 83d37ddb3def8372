/*
 * Runs a staged colour-vision plate test in a pager and turns the answers into blue-yellow and
 * red-green results for saving. Each page is a DeviceColorFragment built from one Question read by
 * QuestionsReadUtil.readColor, and answers come back through process, which stores them in the cb
 * fields keyed by plate label and option. The next button calls nextStep, a state machine on
 * currentColornum that moves the pager, may jump to extra plates or restart a stage for a retest,
 * and finally fills the result strings and shows the summary panel. saveData sends those strings
 * as a DeviceColourVisionUpdateDto, and resetView, which MyHandler also runs on message 1, clears
 * every field and rebuilds the pager for a new test.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.activity.DeviceColorFragment;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceColourVisionUpdateDto;
import com.renmeren.eyehealth.device.receiver.NetWorkConnectionReceiver;
import com.renmeren.eyehealth.patient.bean.question.Question;
import com.renmeren.eyehealth.patient.bean.question.QuestionsReadUtil;
import com.renmeren.eyehealth.patient.view.ColorViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements FragmentInteraction so that process can take the plate answers the fragments report.
 */
public class DeviceColorVisionActivity extends BaseActivity implements
        DeviceColorFragment.FragmentInteraction {

    /**
     * Questions from QuestionsReadUtil.readColor, one pager page per entry; nextStep reaches pager
     * position 19, so the list needs at least 20 entries.
     */
    private List<Question> datas;
    /**
     * Result fields sent by saveData; each stays "" until nextStep decides it. Normal and
     * AbnormalMild hold "1" when set, BlindnessType holds "-1", "0", "1" or "2", and
     * BlindnessLevel holds "0", "1" or "2"; resetView returns them all to "".
     */
    private String RGNormal = "";
    private String RGAbnormalMild = "";
    private String RGBlindnessType = "";
    private String RGBlindnessLevel = "";
    private String BYNormal = "";
    private String BYAbnormalMild = "";
    private String BYBlindnessType = "";
    private String BYBlindnessLevel = "";
    /**
     * Label of the plate step on screen, from 5 to 24. Every move in nextStep keeps it equal to
     * the pager position plus 5; for example, label 21 sits at position 16.
     */
    private int currentColornum = 5;
    /**
     * Answer values stored by process, one per plate label and option 1 or 2 (cb51 is label 5,
     * option 1). They stay 0 until a fragment reports; nextStep only tests whether sums are above
     * 0 and whether single values equal 1.
     */
    private int cb51 = 0;
    private int cb52 = 0;
    private int cb61 = 0;
    private int cb62 = 0;
    private int cb71 = 0;
    private int cb72 = 0;
    private int cb81 = 0;
    private int cb82 = 0;
    private int cb91 = 0;
    private int cb92 = 0;
    private int cb101 = 0;
    private int cb102 = 0;
    private int cbg111 = 0;
    private int cbg112 = 0;
    private int cbr121 = 0;
    private int cbr122 = 0;
    private int cbg131 = 0;
    private int cbg132 = 0;
    private int cbr141 = 0;
    private int cbr142 = 0;
    private int cbg151 = 0;
    private int cbg152 = 0;
    private int cbr161 = 0;
    private int cbr162 = 0;
    private int cbg171 = 0;
    private int cbg172 = 0;
    private int cbr181 = 0;
    private int cbr182 = 0;
    private int cbr191 = 0;
    private int cbr192 = 0;
    private int cbr201 = 0;
    private int cbr202 = 0;
    private int cbb211 = 0;
    private int cby212 = 0;
    private int cby221 = 0;
    private int cbb222 = 0;
    private int cby231 = 0;
    private int cbb232 = 0;
    private int cby241 = 0;
    private int cbb242 = 0;
    /**
     * Retest flags for the two stages: 0 on the first pass, set to 1 by nextStep when the extra
     * plates found nothing, so the second pass through labels 5-6 or 7-10 ends that stage instead
     * of branching again.
     */
    private int BYisfrist = 0;
    private int HGisfrist = 0;
    private LinearLayout remark_ll, ll_result;
    private TextView tv_result;
    private NetWorkConnectionReceiver connectionReceiver;
    private String str_result = "";
    private Button bt_next;
    private LinearLayoutCompat bottom_save_ll;
    private FrameLayout fl_color;
    private ColorViewPager readerViewPager;
    private FragAdapter adapter;
    /**
     * Bound to the looper of the thread that builds the activity; onDestroy clears its queue.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate, and the question list is read after it;
        // initBroadcast then registers the connectivity receiver that onDestroy unregisters.
        setContentView(R.layout.device_activity_colorvision);
        super.onCreate(savedInstanceState);
        datas = QuestionsReadUtil.readColor(this);
        initBroadcast();
    }

    @Override

    protected String getWriteDeviceType() {
        return Consts.DeviceNo_ColourVision;
    }

    @Override

    protected String getExaminationType() {
        return Consts.DeviceNo_ColourVision;
    }

    @Override

    protected void initView() {
        bottom_save_ll = (LinearLayoutCompat) findViewById(R.id.bottom_save_ll);
        bt_next = (Button) findViewById(R.id.bt_next);
        tv_result = (TextView) findViewById(R.id.tv_colorvision_result);
        ll_result = (LinearLayout) findViewById(R.id.ll_colorvision5);
        remark_ll = (LinearLayout) findViewById(R.id.remark_ll);
        // The save and remark areas stay hidden until nextStep shows a result.
        bottom_save_ll.setVisibility(View.GONE);
        remark_ll.setVisibility(View.GONE);
        initReadViewPager();
        // The activity handles the click itself; onClick routes bt_next to nextStep.
        bt_next.setOnClickListener(this);
    }

    private void initReadViewPager() {
        readerViewPager = findViewById(R.id.readerViewPager_color);
        // Android's ViewPager raises limits below 1 up to 1; NoPreloadViewPager still makes only
        // the plate on screen.
        readerViewPager.setOffscreenPageLimit(0);
        fl_color = findViewById(R.id.fl_color);
        // This field is the adapter that nextStep later notifies.
        adapter = new FragAdapter(getSupportFragmentManager());
        readerViewPager.setAdapter(adapter);
    }

    @Override

    protected void saveData() {
        // Copies the eight result strings, including any still "" from a stage that never decided
        // them, into the DTO and hands it to deviceExamDataUpdate. An OutOfMemoryError shows a
        // storage-failed toast; any other exception is only printed, so the caller gets no sign of
        // failure.
        try {
            DeviceColourVisionUpdateDto dto = new DeviceColourVisionUpdateDto();
            dto.setBYAbnormalMild(BYAbnormalMild);
            dto.setBYBlindnessLevel(BYBlindnessLevel);
            dto.setBYBlindnessType(BYBlindnessType);
            dto.setBYNormal(BYNormal);

            dto.setRGAbnormalMild(RGAbnormalMild);
            dto.setRGBlindnessLevel(RGBlindnessLevel);
            dto.setRGBlindnessType(RGBlindnessType);
            dto.setRGNormal(RGNormal);
            deviceExamDataUpdate(dto);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override

    protected void resetView() {

        // Returns the screen to plate mode: result and save panels hidden, next button and plate
        // frame shown.
        bottom_save_ll.setVisibility(View.GONE);
        remark_ll.setVisibility(View.GONE);
        bt_next.setVisibility(View.VISIBLE);
        fl_color.setVisibility(View.VISIBLE);
        ll_result.setVisibility(View.GONE);
        RGNormal = "";
        RGAbnormalMild = "";
        RGBlindnessType = "";
        RGBlindnessLevel = "";
        BYNormal = "";
        BYAbnormalMild = "";
        BYBlindnessType = "";
        BYBlindnessLevel = "";
        // Label 5 with both retest flags at 0 starts the test from the first stage again.
        currentColornum = 5;
        cb51 = 0;
        cb52 = 0;
        cb61 = 0;
        cb62 = 0;
        cb71 = 0;
        cb72 = 0;
        cb81 = 0;
        cb82 = 0;
        cb91 = 0;
        cb92 = 0;
        cb101 = 0;
        cb102 = 0;
        cbg111 = 0;
        cbg112 = 0;
        cbr121 = 0;
        cbr122 = 0;
        cbg131 = 0;
        cbg132 = 0;
        cbr141 = 0;
        cbr142 = 0;
        cbg151 = 0;
        cbg152 = 0;
        cbr161 = 0;
        cbr162 = 0;
        cbg171 = 0;
        cbg172 = 0;
        cbr181 = 0;
        cbr182 = 0;
        cbr191 = 0;
        cbr192 = 0;
        cbr201 = 0;
        cbr202 = 0;
        cbb211 = 0;
        cby212 = 0;
        cby221 = 0;
        cbb222 = 0;
        cby231 = 0;
        cbb232 = 0;
        cby241 = 0;
        cbb242 = 0;
        BYisfrist = 0;
        HGisfrist = 0;
        str_result = "";
        // A new adapter makes the pager drop its pages and start again at position 0, which
        // matches label 5. This local variable shadows the field, so the field still refers to the
        // adapter built in initReadViewPager.
        FragAdapter adapter = new FragAdapter(getSupportFragmentManager());
        readerViewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    private void initBroadcast() {
        // Listens for connectivity changes for the life of the activity.
        connectionReceiver = new NetWorkConnectionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionReceiver, intentFilter);
    }

    @Override

    protected void onDestroy() {
        // Each cleanup step has its own try, so a failure in one, such as unregisterReceiver
        // throwing for a receiver that is not registered, does not skip the other.
        super.onDestroy();
        try {
            unregisterReceiver(connectionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mMyHandler != null) {
                // Passing null drops every pending message and callback, so a queued reset cannot
                // reach the activity after it is destroyed.
                mMyHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Here num is the plate label (5 to 24), id is the option (1 or 2), and num2 is the value
     * stored for it. A later call for the same label and option overwrites the earlier value, so a
     * plate answered again on a retest pass replaces its old answer. Labels outside 5-24 and ids
     * other than 1 or 2 are ignored. For example, process(12, 2, 1) sets cbr122 to 1.
     */
    @Override

    public void process(int num, int id, int num2) {
        switch (num) {
            case 5:
                if (1 == id) {
                    cb51 = num2;
                }
                if (2 == id) {
                    cb52 = num2;
                }
                break;
            case 6:
                if (1 == id) {
                    cb61 = num2;
                }
                if (2 == id) {
                    cb62 = num2;
                }
                break;
            case 7:
                if (1 == id) {
                    cb71 = num2;
                }
                if (2 == id) {
                    cb72 = num2;
                }
                break;
            case 8:
                if (1 == id) {
                    cb81 = num2;
                }
                if (2 == id) {
                    cb82 = num2;
                }
                break;
            case 9:
                if (1 == id) {
                    cb91 = num2;
                }
                if (2 == id) {
                    cb92 = num2;
                }
                break;
            case 10:
                if (1 == id) {
                    cb101 = num2;
                }
                if (2 == id) {
                    cb102 = num2;
                }
                break;
            case 11:
                if (1 == id) {
                    cbg111 = num2;
                }
                if (2 == id) {
                    cbg112 = num2;
                }
                break;
            case 12:
                if (1 == id) {
                    cbr121 = num2;
                }
                if (2 == id) {
                    cbr122 = num2;
                }
                break;
            case 13:
                if (1 == id) {
                    cbg131 = num2;
                }
                if (2 == id) {
                    cbg132 = num2;
                }
                break;
            case 14:
                if (1 == id) {
                    cbr141 = num2;
                }
                if (2 == id) {
                    cbr142 = num2;
                }
                break;
            case 15:
                if (1 == id) {
                    cbg151 = num2;
                }
                if (2 == id) {
                    cbg152 = num2;
                }
                break;
            case 16:
                if (1 == id) {
                    cbr161 = num2;
                }
                if (2 == id) {
                    cbr162 = num2;
                }
                break;
            case 17:
                if (1 == id) {
                    cbg171 = num2;
                }
                if (2 == id) {
                    cbg172 = num2;
                }
                break;
            case 18:
                if (1 == id) {
                    cbr181 = num2;
                }
                if (2 == id) {
                    cbr182 = num2;
                }
                break;
            case 19:
                if (1 == id) {
                    cbr191 = num2;
                }
                if (2 == id) {
                    cbr192 = num2;
                }
                break;
            case 20:
                if (1 == id) {
                    cbr201 = num2;
                }
                if (2 == id) {
                    cbr202 = num2;
                }
                break;
            // From label 21 on, the option fields alternate between cbb and cby names, and
            // nextStep sums them by that prefix, not by option number.
            case 21:
                if (1 == id) {
                    cbb211 = num2;
                }
                if (2 == id) {
                    cby212 = num2;
                }
                break;
            case 22:
                if (1 == id) {
                    cby221 = num2;
                }
                if (2 == id) {
                    cbb222 = num2;
                }
                break;
            case 23:
                if (1 == id) {
                    cby231 = num2;
                }
                if (2 == id) {
                    cbb232 = num2;
                }
                break;
            case 24:
                if (1 == id) {
                    cby241 = num2;
                }
                if (2 == id) {
                    cbb242 = num2;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click before the bt_next case runs.
        super.onClick(v);

        switch (v.getId()) {

            case R.id.bt_next:
                nextStep();
                break;

            default:
                break;
        }
    }

    /**
     * Moves the test on by one step. It computes the next pager position j and label from the
     * current label and the stored answers, then shows position j. Plain steps add 1 to both.
     * Decision labels 6, 10, 20 and 24 either jump, restart a stage or show the result panel.
     * Blue-yellow uses labels 5-6 with extra plates 21-24; red-green uses labels 7-10 with extra
     * plates 11-20.
     */
    private void nextStep() {

        // Starts from the page on screen, so here j equals currentColornum minus 5.
        int j = this.readerViewPager.getCurrentItem();

        switch (this.currentColornum) {
            case 5:

                j++;
                this.currentColornum = 6;

                break;
            case 6:
                // First pass: any nonzero answer on labels 5-6 jumps to the extra blue-yellow
                // plates at label 21, position 16. Otherwise blue-yellow is normal and red-green
                // starts at label 7.
                if (this.BYisfrist == 0) {
                    if (cb51 + cb52 + cb61 + cb62 > 0) {

                        this.currentColornum = 21;
                        j = 16;
                    } else {

                        this.BYNormal = "1";
                        this.BYBlindnessType = "-1";
                        str_result = "蓝黄色觉正常";
                        j++;
                        this.currentColornum = 7;
                    }
                } else {
                    // Retest pass, reached from label 24 when the extra plates were all 0. A
                    // nonzero answer now gives the undetermined mild result (type "2", level "0");
                    // either way the test moves on to label 7.
                    if (cb51 + cb52 + cb61 + cb62 > 0) {
                        this.BYAbnormalMild = "1";
                        this.BYBlindnessType = "2";
                        this.BYBlindnessLevel = "0";
                        str_result = "待明确的蓝黄色觉异常 轻度";

                    } else {
                        this.BYNormal = "1";
                        this.BYBlindnessType = "-1";
                        str_result = "蓝黄色觉正常";
                    }
                    j++;
                    this.currentColornum = 7;

                }

                break;
            case 7:

                j++;
                this.currentColornum = 8;

                break;
            case 8:

                j++;
                this.currentColornum = 9;

                break;
            case 9:

                j++;
                this.currentColornum = 10;

                break;
            case 10:
                // First pass through labels 7-10: any nonzero answer jumps to the extra red-green
                // plates at label 11, position 6. Otherwise red-green is normal and the result
                // panel replaces the plates.
                if (this.HGisfrist == 0) {
                    int ok = cb71 + cb72 + cb81 + cb82
                            + cb91 + cb92 + cb101 + cb102;
                    // Logs the sum at error level on every first pass, whatever its value.
                    Log.e(TAG, "nextStep: " + ok + "============error");
                    if (ok > 0) {
                        this.currentColornum = 11;
                        j = 6;

                    } else {

                        this.RGNormal = "1";
                        this.RGBlindnessType = "-1";
                        // Appended after the blue-yellow text already in str_result, so the panel
                        // shows both stages.
                        str_result = str_result + "\n\n红绿色觉正常";
                        bt_next.setVisibility(View.GONE);
                        bottom_save_ll.setVisibility(View.VISIBLE);
                        remark_ll.setVisibility(View.VISIBLE);
                        fl_color.setVisibility(View.GONE);
                        ll_result.setVisibility(View.VISIBLE);
                        tv_result.setText(str_result);

                    }

                } else {

                    // Retest pass, reached after label 20 found nothing: nonzero answers now give
                    // the undetermined mild red-green result, otherwise normal. Both branches end
                    // the test on the result panel.
                    if (cb71 + cb72 + cb81 + cb82 + cb91 + cb92 + cb101
                            + cb102 > 0) {
                        this.RGAbnormalMild = "1";
                        this.RGBlindnessType = "2";
                        this.RGBlindnessLevel = "0";
                        str_result = str_result + "\n\n待明确的红绿色觉异常  轻度";

                    } else {
                        this.RGNormal = "1";
                        this.RGBlindnessType = "-1";
                        str_result = str_result + "\n\n红绿色觉正常";
                    }
                    bottom_save_ll.setVisibility(View.VISIBLE);
                    remark_ll.setVisibility(View.VISIBLE);
                    bt_next.setVisibility(View.GONE);
                    ll_result.setVisibility(View.VISIBLE);
                    fl_color.setVisibility(View.GONE);

                    tv_result.setText(str_result);

                }

                break;
            case 11:

                j++;
                this.currentColornum = 12;

                break;
            case 12:

                j++;
                this.currentColornum = 13;

                break;

            case 13:

                j++;
                this.currentColornum = 14;

                break;
            case 14:

                j++;
                this.currentColornum = 15;

                break;
            case 15:

                j++;
                this.currentColornum = 16;
                break;
            case 16:

                j++;
                this.currentColornum = 17;

                break;
            case 17:

                j++;
                this.currentColornum = 18;

                break;
            case 18:

                j++;
                this.currentColornum = 19;

                break;
            case 19:

                j++;
                this.currentColornum = 20;

                break;
            case 20:

                // Local copies of the red-green fields; cbg111 is still read through this.
                int cbg112 = this.cbg112;
                int cbr121 = this.cbr121;
                int cbr122 = this.cbr122;
                int cbg131 = this.cbg131;
                int cbg132 = this.cbg132;
                int cbg151 = this.cbg151;
                int cbg152 = this.cbg152;
                int cbg171 = this.cbg171;
                int cbg172 = this.cbg172;
                int cbr141 = this.cbr141;
                int cbr142 = this.cbr142;
                int cbr161 = this.cbr161;
                int cbr162 = this.cbr162;
                int cbr181 = this.cbr181;
                int cbr182 = this.cbr182;
                int cbr191 = this.cbr191;
                int cbr192 = this.cbr192;
                int cbr201 = this.cbr201;
                int cbr202 = this.cbr202;
                // All 20 values from labels 11-20 are checked; if every one is 0, the else branch
                // sends the test back to retest labels 7-10.
                if (cbg112 + this.cbg111 + cbr121 + cbr122 + cbg131 + cbg132 + cbg151 + cbg152 + cbg171
                        + cbg172 + cbr141 + cbr142 + cbr161 + cbr162 + cbr181 + cbr182 + cbr191
                        + cbr192 + cbr201 + cbr202 > 0) {
                    // sum totals the cbr fields and sum1 totals the cbg fields; comparing them
                    // picks the type below.
                    int sum = cbr141 + cbr142 + cbr121 + cbr122 + cbr161 + cbr162 + cbr181
                            + cbr182 + cbr191 + cbr192 + cbr201 + cbr202;
                    int sum1 = this.cbg111 + cbg112 + cbg131 + cbg132 + cbg151 + cbg152
                            + cbg171 + cbg172;
                    String bs = "";
                    // Severity groups are tested from labels 11-15 up to labels 19-20, and a later
                    // match overwrites an earlier one, so the highest group holding a 1 wins.
                    // Example: cbg111 = 1 and cbr161 = 1 give bs "中度" and level "1", and sum = 1
                    // with sum1 = 1 gives type "2". If no value equals 1, bs stays "" and the
                    // level is left unset.
                    if (this.cbg111 == 1 || cbg112 == 1 || cbr121 == 1
                            || cbr122 == 1 || cbg131 == 1 || cbg132 == 1 || cbr141 == 1
                            || cbr142 == 1 || cbg151 == 1 || cbg152 == 1) {
                        bs = "轻度";
                        this.RGBlindnessLevel = "0";
                    }

                    if (cbr161 == 1 || cbr162 == 1 || cbg171 == 1
                            || cbg172 == 1 || cbr181 == 1 || cbr182 == 1) {
                        bs = "中度";
                        this.RGBlindnessLevel = "1";
                    }
                    if (cbr191 == 1 || cbr192 == 1 || cbr201 == 1
                            || cbr202 == 1) {
                        bs = "重度";
                        this.RGBlindnessLevel = "2";
                    }
                    // More cbr weight gives type "0", more cbg weight gives type "1", and a tie
                    // gives type "2".
                    if (sum > sum1) {
                        this.RGBlindnessType = "0";
                        this.str_result = str_result + "\n\n红色觉异常 " + bs;
                    } else if (sum < sum1) {
                        this.RGBlindnessType = "1";
                        this.str_result = str_result + "\n\n绿色觉异常 " + bs;
                    } else {
                        this.RGBlindnessType = "2";
                        this.str_result = str_result + "\n\n待明确的红绿色觉异常 "
                                + bs;
                    }
                    fl_color.setVisibility(View.GONE);
                    bt_next.setVisibility(View.GONE);
                    bottom_save_ll.setVisibility(View.VISIBLE);
                    remark_ll.setVisibility(View.VISIBLE);
                    tv_result.setText(str_result);
                    ll_result.setVisibility(View.VISIBLE);
                } else {

                    // Nothing was found on the extra plates, so the test returns to label 7 at
                    // position 2 and marks the red-green retest.
                    this.currentColornum = 7;
                    this.HGisfrist = 1;
                    j = 2;

                }

                break;
            case 21:

                j++;
                this.currentColornum = 22;

                break;
            case 22:

                j++;
                this.currentColornum = 23;

                break;
            case 23:

                j++;
                this.currentColornum = 24;

                break;
            case 24:

                int cbb211 = this.cbb211;
                int cbb222 = this.cbb222;
                int cbb232 = this.cbb232;
                int cby241 = this.cby241;
                int cby212 = this.cby212;
                int cby221 = this.cby221;
                int cby231 = this.cby231;
                int cbb242 = this.cbb242;
                // Any nonzero answer on labels 21-24 ends blue-yellow with a graded result and
                // moves on to red-green at label 7, position 2. Otherwise blue-yellow is retested
                // from label 5.
                if (cbb222 + cbb211 + cbb232 + cby241 + cby212 + cby221 + cby231 + cbb242 > 0) {

                    this.currentColornum = 7;
                    int sum = cbb222 + cbb211 + cbb232 + cbb242;
                    int sum1 = cby212 + cby221 + cby231 + cby241;
                    // bs starts as the moderate label. It stays if cbb211, cbb222, cby212 or
                    // cby221 equals 1 (level "1") and is cleared otherwise. A 1 on cbb232, cbb242,
                    // cby231 or cby241 then raises it to "重度" and level "2". Example: cbb211 = 1
                    // and cby241 = 1 give level "2", and sum = 1 with sum1 = 1 is a tie, so the
                    // type is "2".
                    String bs = "中度";

                    if (cbb211 == 1 || cbb222 == 1 || cby212 == 1
                            || cby221 == 1) {
                        this.BYBlindnessLevel = "1";
                    } else {
                        bs = "";
                    }

                    if (cbb232 == 1 || cby241 == 1 || cbb242 == 1
                            || cby231 == 1) {
                        bs = "重度";
                        this.BYBlindnessLevel = "2";
                    }
                    if (sum > sum1) {
                        this.BYBlindnessType = "0";
                        // str_result is replaced, not appended, because blue-yellow is the first
                        // text in the summary.
                        str_result = "蓝色觉异常 " + bs;
                        j = 2;
                    } else if (sum < sum1) {
                        this.BYBlindnessType = "1";
                        str_result = "黄色觉异常 " + bs;
                        j = 2;
                    } else {
                        this.BYBlindnessType = "2";
                        str_result = "待明确的蓝黄色觉异常 " + bs;
                        j = 2;
                    }
                } else {
                    // Every extra plate was 0, so the test restarts at label 5, position 0, with
                    // BYisfrist set so that label 6 decides without branching again.
                    this.currentColornum = 5;
                    this.BYisfrist = 1;
                    j = 0;
                }

                break;

        }
        // Jumps without animation; because getItemPosition returns POSITION_NONE, the notify call
        // makes the pager rebuild its pages with new fragments.
        readerViewPager.setCurrentItem(j, false);
        adapter.notifyDataSetChanged();
    }

    @Override

    protected int getUploadCount() {
        try {
            // If the read fails, the count already held in uploadCount is returned unchanged.
            uploadCount = pare.readcolorvisionupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override

    protected void saveUploadCount() {
        try {
            pare.writecolorvisionupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override

    protected String getStringTitle() {

        // An empty stored name falls back to the built-in title.
        return "".equals(pare.readColourVisionName()) ? "色觉（详细）" : pare
                .readColourVisionName();
    }

    @Override

    protected String getCurrentTopic() {
        return Topic.Device_ColorVision_ExamResult;
    }

    @Override

    protected boolean isDataEmpty() {
        // Always reports data present, whatever stage the test is in.
        return false;
    }

    /**
     * Pager adapter with one page per Question in datas.
     */
    private class FragAdapter extends FragmentStatePagerAdapter {
        FragmentManager fm;

        FragAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override

        public Fragment getItem(int position) {

            // Called by super.instantiateItem when it has no fragment for the position.
            return DeviceColorFragment.newInstance(datas.get(position));
        }

        @Override

        public int getCount() {
            return datas.size();
        }

        @Override

        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment returned here, whether new or restored from saved state, is removed and
            // swapped for a fresh one built from the same Question, so each page shown starts from
            // a newly built fragment.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            String tag = fragment.getTag();
            // 这里利用getTag方法,得到instantiateItem方法返回的fragment的tag
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);// 移除旧的fragment
            fragment = DeviceColorFragment.newInstance(datas.get(position));// 换成新的fragment
            ft.add(container.getId(), fragment, tag);// 添加新fragment时必须用前面获得的tag
            ft.attach(fragment);
            // commit is asynchronous; the new fragment is added when the manager runs its pending
            // transactions.
            ft.commit();

            return fragment;
        }

        @Override

        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override

        public void destroyItem(View container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }


        @Override

        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so each notifyDataSetChanged destroys and
            // re-creates all pages.
            return POSITION_NONE;
        }
    }


    /**
     * Holds the activity through a WeakReference so that a pending message does not keep a
     * finished activity in memory.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DeviceColorVisionActivity> mDeviceColorVisionActivityWeakReference;

        MyHandler(DeviceColorVisionActivity deviceColorVisionActivity) {
            mDeviceColorVisionActivityWeakReference = new WeakReference<>(deviceColorVisionActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceColorVisionActivity deviceColorVisionActivity = mDeviceColorVisionActivityWeakReference.get();
            // The activity may already have been collected when a delayed message arrives.
            if (deviceColorVisionActivity == null) {
                return;
            }
            if (msg.what == 1) {
                deviceColorVisionActivity.resetView();
            }
        }
    }

}
