/*
 * Collects one visual-function examination in a form and passes it to the base activity's upload
 * call. initView fills the option lists and wires every selector and text field: tapping a
 * selector opens a bottom sheet of options, and BBC is picked from a fixed grid of numbers. Each
 * EditText has a MyWatcher that trims digits, signs and dots while typing and marks the field
 * selected when a value with a dot falls outside its range. saveData runs the numeric checks in a
 * fixed order, stops at the first failure, then copies each non-empty field into a
 * DeviceVisualFunctionUpdateDto, turning shown option labels back into keys. The BBC choice lives
 * in the BBC string as well as its TextView, and saving, the emptiness check and reset all read or
 * clear that string.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.adapter.VisionInputAdapter;
import com.renmeren.eyehealth.device.listener.OnSingleCallbackClearListener;
import com.renmeren.eyehealth.device.listener.OnSingleCallbackConfirmListener;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceVisualFunctionUpdateDto;
import com.renmeren.eyehealth.device.utils.SingleCommonEnumsBottomSheetDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the base activity's overridable hooks (device type, topic, title, upload count, save,
 * reset and emptiness check) for the vision-function form.
 */
public class DeviceVisionFunctionInputActivity extends BaseActivity {

    private TextView tv_Synoptophore;           //同视机
    private TextView tv_Fusion;                 //融像
    private TextView tv_Stereo;                 //立体
    private TextView tv_WorthPoint;             //worth点

    private TextView tv_EyePositionRF;          //远用右眼眼位
    private TextView tv_EyePositionRN;       //近用右眼眼位
    private TextView tv_EyePositionLF;         //远用左眼眼位
    private TextView tv_EyePositionLN;      //近用左眼眼位


    private EditText ed_input_EyePositionDataRF;    //远用右眼眼位输入
    private EditText ed_input_EyePositionDataRN;
    private EditText ed_input_EyePositionDataLF;
    private EditText ed_input_EyePositionDataLN;

    /**
     * Declared as a TextView: the BBC value is not typed but chosen from the grid dialog that
     * onClick opens.
     */
    private TextView ed_input_BBC;

    private EditText ed_input_AFR;
    private EditText ed_input_AFL;
    private EditText ed_input_AFOU;
    private EditText ed_input_NRA;
    private EditText ed_input_PRA;
    private EditText ed_input_ACA;

    private EditText ed_input_AM;
    private EditText ed_input_DryEyeR;
    private EditText ed_input_DryEyeL;

    /**
     * Built on the first BBC tap, then reused for every later tap; cancelled in onDestroy.
     */
    private BottomSheetDialog dlg_visionInput;
    /**
     * Created by getVisionFunctionBBCInputList during initView, before the BBC TextView gets its
     * click listener.
     */
    private VisionInputAdapter mVisionFunctionInputBBCAdapter;

    /**
     * Option lists for the selector TextViews; each bean has a key and a value, the TextView shows
     * the value and saveData maps it back to the key.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mSynoptophoreList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mFusionList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mStereoList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mWorthPointEnumBeansList = new ArrayList<>();

    /**远用右眼眼位*/
    private List<GetEnumResponse.ResultBean.EnumBean> mEyePositionRFEnumBeansList = new ArrayList<>();
    /**近用右眼眼位*/
    private List<GetEnumResponse.ResultBean.EnumBean> mEyePositionRNEnumBeansList = new ArrayList<>();
    /**远用左眼眼位*/
    private List<GetEnumResponse.ResultBean.EnumBean> mEyePositionLFEnumBeansList = new ArrayList<>();
    /**近用左眼眼位*/
    private List<GetEnumResponse.ResultBean.EnumBean> mEyePositionLNEnumBeansList = new ArrayList<>();
    /**
     * Backing list of the BBC grid: 17 formatted steps from -2.00 to 2.00, then a clear entry.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mVisionFunctionBBCBeans = new ArrayList<>();
    /**
     * Two fixed decimals, so -1.75 shows as "-1.75" and 0.5 as "0.50".
     */
    private DecimalFormat format = new DecimalFormat("0.00");
    /**
     * Current BBC choice, empty when none; saveData, isDataEmpty and clearEditText use this string
     * rather than the TextView text.
     */
    private String BBC = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any findViewById reached from the base
        // onCreate already sees this layout's views.
        setContentView(R.layout.device_activity_visionfunction_input);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getWriteDeviceType() {
        // The written device type and the examination type are the same vision-function constant.
        return Consts.DeviceNo_VisionFunction;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_VisionFunction;
    }

    @Override
    public void initView() {
        // getDataList runs first so the BBC adapter and the enum-backed lists exist before any
        // listener below can fire.
        getDataList();
        initSynoptophoreView();
        initFusionView();
        initStereoView();
        initWorthPointView();
        initEyePositionRFView();
        initEyePositionRNView();
        initEyePositionLFView();
        initEyePositionLNView();
        initEditTextView();
    }

    /**
     * Binds the free-entry fields. MyWatcher takes digits before the dot, digits after it, min and
     * max; -1 lifts a digit limit. With AM's 2, 2 and ±20, "-12.75" is kept while "123" is trimmed
     * to "12" and "1.234" to "1.23".
     */
    private void initEditTextView() {
        ed_input_AM = findViewById(R.id.ed_input_AM);                                   //调节幅度
        ed_input_AM.addTextChangedListener(new MyWatcher(ed_input_AM, 2, 2, "-20", "20"));
        ed_input_NRA = findViewById(R.id.ed_input_NRA);                                 //NRA
        ed_input_NRA.addTextChangedListener(new MyWatcher(ed_input_NRA, 2, 2, "0", "20"));
        ed_input_PRA = findViewById(R.id.ed_input_PRA);                                 //PRA
        ed_input_PRA.addTextChangedListener(new MyWatcher(ed_input_PRA, 2, 2, "-20", "0"));
        ed_input_AFR = findViewById(R.id.ed_input_AFR);                                 //调节灵敏度
        // AFR, AFL and AFOU have no digit limits while typing; checkAFValueIsRight later accepts
        // only whole numbers from 0 to 20.
        ed_input_AFR.addTextChangedListener(new MyWatcher(ed_input_AFR, -1, -1, "0", "20"));
        ed_input_AFL = findViewById(R.id.ed_input_AFL);                                 //调节灵敏度
        ed_input_AFL.addTextChangedListener(new MyWatcher(ed_input_AFL, -1, -1, "0", "20"));
        ed_input_AFOU = findViewById(R.id.ed_input_AFOU);                               //调节灵敏度
        ed_input_AFOU.addTextChangedListener(new MyWatcher(ed_input_AFOU, -1, -1, "0", "20"));
        ed_input_ACA = findViewById(R.id.ed_input_ACA);                                 //AC/A
        ed_input_ACA.addTextChangedListener(new MyWatcher(ed_input_ACA, -1, -1, "-10", "10"));
        ed_input_BBC = findViewById(R.id.ed_input_BBC);
        // The BBC TextView opens the grid dialog instead of taking typed text, so it has no
        // watcher.
        ed_input_BBC.setOnClickListener(this);
        ed_input_DryEyeR = findViewById(R.id.ed_input_DryEyeR);                         //干眼右眼
        // Dry-eye limits match checkDryEyeValuesIsRight: two integer and two decimal digits within
        // -99.99 to 99.99.
        ed_input_DryEyeR.addTextChangedListener(new MyWatcher(ed_input_DryEyeR, 2, 2, "-99.99", "99.99"));
        ed_input_DryEyeL = findViewById(R.id.ed_input_DryEyeL);                         //干眼左眼
        ed_input_DryEyeL.addTextChangedListener(new MyWatcher(ed_input_DryEyeL, 2, 2, "-99.99", "99.99"));
    }

    /**
     * 同视机
     */
    private void initSynoptophoreView() {
        tv_Synoptophore = findViewById(R.id.tv_Synoptophore);
        tv_Synoptophore.setOnClickListener(this);
        initSynoptophoreData();
    }

    /**
     * Fixed two-option list: the key comes from R.string.one or R.string.zero and the label is the
     * normal or abnormal text.
     */
    private void initSynoptophoreData() {
        mSynoptophoreList.clear();
        mSynoptophoreList.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.one), getString(R.string.normal)));
        mSynoptophoreList.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.zero), getString(R.string.abnormal)));
    }


    /**
     * Same two options as initSynoptophoreData, but in a separate list per selector.
     */
    private void initFusionData() {
        mFusionList.clear();
        mFusionList.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.one), getString(R.string.normal)));
        mFusionList.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.zero), getString(R.string.abnormal)));
    }

    private void initStereoData() {
        mStereoList.clear();
        mStereoList.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.one), getString(R.string.normal)));
        mStereoList.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.zero), getString(R.string.abnormal)));
    }

    /**
     * 融像
     */
    private void initFusionView() {
        tv_Fusion = findViewById(R.id.tv_Fusion);
        tv_Fusion.setOnClickListener(this);
        initFusionData();
    }

    /**
     * 立体
     */
    private void initStereoView() {
        tv_Stereo = findViewById(R.id.tv_Stereo);
        tv_Stereo.setOnClickListener(this);
        initStereoData();
    }

    /**
     * Worth点
     */
    private void initWorthPointView() {
        tv_WorthPoint = findViewById(R.id.tv_WorthPoint);
        // Unlike the three selectors above, its options come from getWorthPointTypeList, which
        // getDataList has already run.
        tv_WorthPoint.setOnClickListener(this);
    }

    /**
     * 远用右眼眼位
     */
    private void initEyePositionRFView() {
        tv_EyePositionRF = findViewById(R.id.tv_EyePositionRF);
        ed_input_EyePositionDataRF = findViewById(R.id.ed_input_EyePositionDataRF);
        // Eye-position amount: no digit limits while typing, range -20 to 20; saveData stores it
        // as an Integer.
        ed_input_EyePositionDataRF.addTextChangedListener(new MyWatcher(ed_input_EyePositionDataRF, -1, -1, "-20", "20"));
        tv_EyePositionRF.setOnClickListener(this);
    }

    /**
     * 近用右眼眼位
     */
    private void initEyePositionRNView() {
        tv_EyePositionRN = findViewById(R.id.tv_EyePositionRN);
        ed_input_EyePositionDataRN = findViewById(R.id.ed_input_EyePositionDataRN);
        ed_input_EyePositionDataRN.addTextChangedListener(new MyWatcher(ed_input_EyePositionDataRN, -1, -1, "-20", "20"));
        tv_EyePositionRN.setOnClickListener(this);
    }

    /**
     * 远用左眼眼位
     */
    private void initEyePositionLFView() {
        tv_EyePositionLF = findViewById(R.id.tv_EyePositionLF);
        ed_input_EyePositionDataLF = findViewById(R.id.ed_input_EyePositionDataLF);
        ed_input_EyePositionDataLF.addTextChangedListener(new MyWatcher(ed_input_EyePositionDataLF, -1, -1, "-20", "20"));
        tv_EyePositionLF.setOnClickListener(this);
    }

    /**
     * 近用左眼眼位
     */
    private void initEyePositionLNView() {
        tv_EyePositionLN = findViewById(R.id.tv_EyePositionLN);
        ed_input_EyePositionDataLN = findViewById(R.id.ed_input_EyePositionDataLN);
        ed_input_EyePositionDataLN.addTextChangedListener(new MyWatcher(ed_input_EyePositionDataLN, -1, -1, "-20", "20"));
        tv_EyePositionLN.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs before the form's own cases.
        super.onClick(v);
        // Each selector opens the same kind of bottom sheet with its own option list and writes
        // the picked label back into the tapped TextView; the BBC field opens the number grid
        // instead.
        switch (v.getId()) {
            case R.id.tv_Synoptophore:
                showSingleCommonEnumsBottomSheetDialog(mSynoptophoreList, tv_Synoptophore);
                break;
            case R.id.tv_Fusion:
                showSingleCommonEnumsBottomSheetDialog(mFusionList, tv_Fusion);
                break;
            case R.id.tv_Stereo:
                showSingleCommonEnumsBottomSheetDialog(mStereoList, tv_Stereo);
                break;
            case R.id.tv_WorthPoint:
                showSingleCommonEnumsBottomSheetDialog(mWorthPointEnumBeansList, tv_WorthPoint);
                break;
            case R.id.tv_EyePositionRF:
                showSingleCommonEnumsBottomSheetDialog(mEyePositionRFEnumBeansList, tv_EyePositionRF);
                break;
            case R.id.tv_EyePositionRN:
                showSingleCommonEnumsBottomSheetDialog(mEyePositionRNEnumBeansList, tv_EyePositionRN);
                break;
            case R.id.tv_EyePositionLF:
                showSingleCommonEnumsBottomSheetDialog(mEyePositionLFEnumBeansList, tv_EyePositionLF);
                break;
            case R.id.tv_EyePositionLN:
                showSingleCommonEnumsBottomSheetDialog(mEyePositionLNEnumBeansList, tv_EyePositionLN);
                break;
            case R.id.ed_input_BBC:
                showBBCDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Creates the BBC grid dialog on the first tap only; later taps re-show the same dialog, which
     * keeps its adapter and item listener.
     */
    private void showBBCDialog() {
        if (dlg_visionInput == null) {
            dlg_visionInput = new BottomSheetDialog(this, R.style.bottom_dialog);
            dlg_visionInput.setContentView(R.layout.vision_input_dialog);
            dlg_visionInput.show();
            RecyclerView rvPop = dlg_visionInput.findViewById(R.id.vision_input_recyclerView);
            // Four columns: the 18 entries lay out as four full rows and a last row of two.
            rvPop.setLayoutManager(new GridLayoutManager(this, 4));
            // ed_input_BBC only gets its click listener in initView after getDataList has built
            // the adapter, so the adapter exists by the first tap.
            if (mVisionFunctionInputBBCAdapter != null) {
                rvPop.setAdapter(mVisionFunctionInputBBCAdapter);
                mVisionFunctionInputBBCAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Dismisses first, then applies the pick: the clear entry empties both BBC
                        // and the TextView, any other entry copies its formatted value, e.g.
                        // "-0.75", into both.
                        dlg_visionInput.dismiss();
                        if ("清空".equals(mVisionFunctionInputBBCAdapter.getData().get(position).getValue())) {
                            BBC = "";
                            ed_input_BBC.setText(BBC);
                        } else {
                            BBC = mVisionFunctionInputBBCAdapter.getData().get(position).getValue();
                            ed_input_BBC.setText(BBC);
                        }
                    }
                });
            }
        } else {
            dlg_visionInput.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the reused BBC dialog if one was ever built.
        destroyDialog(dlg_visionInput);
    }

    private void destroyDialog(BottomSheetDialog dlg) {
        if (dlg != null) {
            dlg.cancel();
        }
    }


    /**
     * Dry-eye check: empty text passes since the field is optional; a lone "-" or a value outside
     * -99.99 to 99.99 shows the range toast, marks the field selected and returns false. Text that
     * cannot be parsed goes to the catch, which marks the field and returns false without a toast.
     */
    private boolean checkDryEyeValuesIsRight(EditText editText, String str) {
        try {
            String temp = editText.getText().toString().trim();

            if (!"".equals(temp)) {
                if ("-".equals(temp)) {
                    toastMessage(editText, str, "-99.99", "99.99");
                    editText.setSelected(true);
                    return false;
                }
                double diopter = Double.valueOf(temp);
                if (diopter < -99.99 || diopter > (double) 99.99) {
                    toastMessage(editText, str, "-99.99", "99.99");
                    editText.setSelected(true);
                    return false;
                }
                editText.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            editText.setSelected(true);
            return false;
        }
        return true;
    }

    private boolean checkBBCValueIsRight(EditText editText, String str) {
        try {
            String temp = editText.getText().toString().trim();

            if (!"".equals(temp)) {
                if ("-".equals(temp)) {
                    toastMessage(editText, str, "-2", "2");
                    editText.setSelected(true);
                    return false;
                }
                double diopter = Double.valueOf(temp);
                if (diopter < -2 || diopter > (double) 2) {
                    toastMessage(editText, str, "-2", "2");
                    editText.setSelected(true);
                    return false;
                }
                editText.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            editText.setSelected(true);
            return false;
        }
        return true;

    }

    /**
     * AC/A is parsed with Integer.valueOf, so only whole numbers from -10 to 10 pass; text such as
     * "2.5" throws and returns false through the catch without a toast.
     */
    private boolean checkACAValueIsRight(EditText editText, String str) {
        try {
            String temp = editText.getText().toString().trim();

            if (!"".equals(temp)) {
                if ("-".equals(temp)) {
                    toastMessage(editText, str, "-10", "10");
                    editText.setSelected(true);
                    return false;
                }
                int diopter = Integer.valueOf(temp);
                if (diopter < -10 || diopter > 10) {
                    toastMessage(editText, str, "-10", "10");
                    editText.setSelected(true);
                    return false;
                }
                editText.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            editText.setSelected(true);
            return false;
        }
        return true;
    }

    /**
     * Shared by AFR, AFL and AFOU: whole numbers from 0 to 20 inclusive, parsed with
     * Integer.valueOf.
     */
    private boolean checkAFValueIsRight(EditText editText, String str) {
        try {
            String temp = editText.getText().toString().trim();

            if (!"".equals(temp)) {
                if ("-".equals(temp)) {
                    toastMessage(editText, str, "0", "20");
                    editText.setSelected(true);
                    return false;
                }
                int diopter = Integer.valueOf(temp);
                if (diopter < 0 || diopter > 20) {
                    toastMessage(editText, str, "0", "20");
                    editText.setSelected(true);
                    return false;
                }
                editText.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            editText.setSelected(true);
            return false;
        }
        return true;
    }

    /**
     * PRA must lie from -20 to 0 inclusive and may have decimals; "-2.5" passes, while "1" fails
     * with the toast "PRA的值范围-20-0".
     */
    private boolean checkPRAValueIsRight(EditText editText, String str) {
        try {
            String temp = editText.getText().toString().trim();

            if (!"".equals(temp)) {
                if ("-".equals(temp)) {
                    toastMessage(editText, str, "-20", "0");
                    editText.setSelected(true);
                    return false;
                }
                double diopter = Double.valueOf(temp);
                if (diopter < -20 || diopter > 0) {
                    toastMessage(editText, str, "-20", "0");
                    editText.setSelected(true);
                    return false;
                }
                editText.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            editText.setSelected(true);
            return false;
        }
        return true;
    }

    /**
     * NRA mirrors PRA on the positive side: 0 to 20 inclusive, decimals allowed.
     */
    private boolean checkNRAValueIsRight(EditText editText, String str) {
        try {
            String temp = editText.getText().toString().trim();

            if (!"".equals(temp)) {
                if ("-".equals(temp)) {
                    toastMessage(editText, str, "0", "20");
                    editText.setSelected(true);
                    return false;
                }
                double diopter = Double.valueOf(temp);
                if (diopter < 0 || diopter > 20) {
                    toastMessage(editText, str, "0", "20");
                    editText.setSelected(true);
                    return false;
                }
                editText.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            editText.setSelected(true);
            return false;
        }
        return true;

    }

    /**
     * AM check: -20 to 20 inclusive, decimals allowed, the same bounds its watcher uses.
     */
    private boolean checkAMValueIsRight(EditText editText, String str) {

        try {
            String temp = editText.getText().toString().trim();

            if (!"".equals(temp)) {
                if ("-".equals(temp)) {
                    toastMessage(editText, str, "-20", "20");
                    editText.setSelected(true);
                    return false;
                }
                double diopter = Double.valueOf(temp);
                if (diopter < -20 || diopter > 20) {
                    toastMessage(editText, str, "-20", "20");
                    editText.setSelected(true);
                    return false;
                }
                editText.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            editText.setSelected(true);
            return false;
        }
        return true;
    }


    /**
     * Shared by all four eye-position amounts: integers only, -20 to 20, matching the
     * Integer.valueOf that saveData uses when filling the DTO.
     */
    private boolean checkEyePositionValueIsRight(EditText editText, String str) {
        try {
            String temp = editText.getText().toString().trim();

            if (!"".equals(temp)) {
                if ("-".equals(temp)) {
                    toastMessage(editText, str, "-20", "20");
                    editText.setSelected(true);
                    return false;
                }

                int diopter = Integer.valueOf(temp);
                if (diopter < -20 || diopter > 20) {
                    toastMessage(editText, str, "-20", "20");
                    editText.setSelected(true);
                    return false;
                }
                editText.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            editText.setSelected(true);
            return false;
        }
        return true;
    }


    private boolean checkValueIsRight(EditText editText, String str) {
        try {
            String temp = editText.getText().toString().trim();

            if (!"".equals(temp)) {
                if ("-".equals(temp)) {
                    toastMessage(editText, str, "-99.99", "99.99");
                    editText.setSelected(true);
                    return false;
                }
                editText.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            editText.setSelected(true);
            return false;
        }
        return true;
    }

    /**
     * Reads every text first, runs the checks in screen order and returns at the first failure,
     * then sets each non-empty field on the DTO and hands it to deviceExamDataUpdate. Empty fields
     * stay unset on the DTO.
     */
    @Override
    protected void saveData() {
        try {
            String tvEyePositionDataRF = ed_input_EyePositionDataRF.getText().toString().trim();   //远用右眼眼位
            String tvEyePositionDataRN = ed_input_EyePositionDataRN.getText().toString().trim();   //近用右眼眼位
            String tvEyePositionDataLF = ed_input_EyePositionDataLF.getText().toString().trim();   //远用左眼眼位
            String tvEyePositionDataLN = ed_input_EyePositionDataLN.getText().toString().trim();   //近用左眼眼位

            String editText_AM = ed_input_AM.getText().toString().trim();           //调节幅度
            String editText_NRA = ed_input_NRA.getText().toString().trim();         //NRA
            String editText_PRA = ed_input_PRA.getText().toString().trim();         //PRA
            String editText_AFR = ed_input_AFR.getText().toString().trim();         //AFR 调节灵敏度
            String editText_AFL = ed_input_AFL.getText().toString().trim();         //AFL 调节灵敏度
            String editText_AFOU = ed_input_AFOU.getText().toString().trim();       //AFOU 调节灵敏度
            String editText_ACA = ed_input_ACA.getText().toString().trim();         //ACA
            String editText_DryEyeR = ed_input_DryEyeR.getText().toString().trim(); //干眼右眼
            String editText_DryEyeL = ed_input_DryEyeL.getText().toString().trim(); //干眼左眼

            // Only the first failing field gets a toast and the error mark; the fields after it
            // are not checked in that call.
            if (!checkEyePositionValueIsRight(ed_input_EyePositionDataRF, "眼位")) {
                return;
            }
            if (!checkEyePositionValueIsRight(ed_input_EyePositionDataRN, "眼位")) {
                return;
            }
            if (!checkEyePositionValueIsRight(ed_input_EyePositionDataLF, "眼位")) {
                return;
            }
            if (!checkEyePositionValueIsRight(ed_input_EyePositionDataLN, "眼位")) {
                return;
            }

            if (!checkAMValueIsRight(ed_input_AM, "调节幅度")) {
                return;
            }
            if (!checkNRAValueIsRight(ed_input_NRA, "NRA")) {
                return;
            }
            if (!checkPRAValueIsRight(ed_input_PRA, "PRA")) {
                return;
            }
            if (!checkAFValueIsRight(ed_input_AFR, "调节灵敏度")) {
                return;
            }
            if (!checkAFValueIsRight(ed_input_AFL, "调节灵敏度")) {
                return;
            }
            if (!checkAFValueIsRight(ed_input_AFOU, "调节灵敏度")) {
                return;
            }
            if (!checkACAValueIsRight(ed_input_ACA, "AC/A")) {
                return;
            }
            if (!checkDryEyeValuesIsRight(ed_input_DryEyeR, "干眼")) {
                return;
            }
            if (!checkDryEyeValuesIsRight(ed_input_DryEyeL, "干眼")) {
                return;
            }

            DeviceVisualFunctionUpdateDto dto = new DeviceVisualFunctionUpdateDto();
            // Selector texts are labels; the shown label and the list the dialog drew from go to
            // getKeySingleChoose, whose result is stored on the DTO.
            if (!TextUtils.isEmpty(tv_Synoptophore.getText().toString().trim())) {
                dto.setSynoptophore(getKeySingleChoose(mSynoptophoreList, tv_Synoptophore.getText().toString().trim()));
            }
            if (!TextUtils.isEmpty(tv_Fusion.getText().toString().trim())) {
                dto.setFusion(getKeySingleChoose(mFusionList, tv_Fusion.getText().toString().trim()));
            }
            if (!TextUtils.isEmpty(tv_Stereo.getText().toString().trim())) {
                dto.setStereo(getKeySingleChoose(mStereoList, tv_Stereo.getText().toString().trim()));
            }
            if (!TextUtils.isEmpty(tv_WorthPoint.getText().toString().trim())) {
                dto.setWorthPoint(getKeySingleChoose(mWorthPointEnumBeansList, tv_WorthPoint.getText().toString().trim()));
            }
            if (!TextUtils.isEmpty(tv_EyePositionRF.getText().toString().trim())) {
                dto.setEyePositionRF(getKeySingleChoose(mEyePositionRFEnumBeansList, tv_EyePositionRF.getText().toString().trim()));
            }
            if (!TextUtils.isEmpty(tvEyePositionDataRF)) {
                // Integer.valueOf cannot meet a non-integer here, since
                // checkEyePositionValueIsRight already parsed this same field's text.
                dto.setEyePositionDataRF(Integer.valueOf(tvEyePositionDataRF));
            }
            if (!TextUtils.isEmpty(tv_EyePositionRN.getText().toString().trim())) {
                dto.setEyePositionRN(getKeySingleChoose(mEyePositionRNEnumBeansList, tv_EyePositionRN.getText().toString().trim()));
            }
            if (!TextUtils.isEmpty(tvEyePositionDataRN)) {
                dto.setEyePositionDataRN(Integer.valueOf(tvEyePositionDataRN));
            }
            if (!TextUtils.isEmpty(tv_EyePositionLF.getText().toString().trim())) {
                dto.setEyePositionLF(getKeySingleChoose(mEyePositionLFEnumBeansList, tv_EyePositionLF.getText().toString().trim()));
            }

            if (!TextUtils.isEmpty(tvEyePositionDataLF)) {
                dto.setEyePositionDataLF(Integer.valueOf(tvEyePositionDataLF));
            }

            if (!TextUtils.isEmpty(tv_EyePositionLN.getText().toString().trim())) {
                dto.setEyePositionLN(getKeySingleChoose(mEyePositionLNEnumBeansList, tv_EyePositionLN.getText().toString().trim()));
            }
            if (!TextUtils.isEmpty(tvEyePositionDataLN)) {
                dto.setEyePositionDataLN(Integer.valueOf(tvEyePositionDataLN));
            }
            if (!TextUtils.isEmpty(editText_AM)) {
                // The remaining numeric fields go to the DTO as trimmed strings, not as parsed
                // numbers.
                dto.setAM(editText_AM);
            }
            if (!TextUtils.isEmpty(editText_NRA)) {
                dto.setNRA(editText_NRA);
            }
            if (!TextUtils.isEmpty(editText_PRA)) {
                dto.setPRA(editText_PRA);
            }
            if (!TextUtils.isEmpty(editText_AFR)) {
                dto.setAFR(editText_AFR);
            }
            if (!TextUtils.isEmpty(editText_AFL)) {
                dto.setAFL(editText_AFL);
            }
            if (!TextUtils.isEmpty(editText_AFOU)) {
                dto.setAFOU(editText_AFOU);
            }
            if (!TextUtils.isEmpty(editText_ACA)) {
                dto.setACA(editText_ACA);
            }
            // BBC comes from the string set by the grid dialog, not from the TextView.
            if (!TextUtils.isEmpty(BBC)) {
                dto.setBBC(BBC);
            }
            if (!TextUtils.isEmpty(editText_DryEyeR)) {
                dto.setDryEyeR(editText_DryEyeR);
            }
            if (!TextUtils.isEmpty(editText_DryEyeL)) {
                dto.setDryEyeL(editText_DryEyeL);
            }

            deviceExamDataUpdate(dto);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when every selector text, every text field and the BBC string is empty after
     * trimming; one filled field makes it false.
     */
    @Override
    protected boolean isDataEmpty() {
        String tvEyePositionDataRF = ed_input_EyePositionDataRF.getText().toString().trim();    //远用右眼眼位
        String tvEyePositionDataRN = ed_input_EyePositionDataRN.getText().toString().trim();    //近用右眼眼位
        String tvEyePositionDataLF = ed_input_EyePositionDataLF.getText().toString().trim();    //远用左眼眼位
        String tvEyePositionDataLN = ed_input_EyePositionDataLN.getText().toString().trim();    //近用左眼眼位

        String editText_AM = ed_input_AM.getText().toString().trim();           //调节幅度
        String editText_NRA = ed_input_NRA.getText().toString().trim();         //NRA
        String editText_PRA = ed_input_PRA.getText().toString().trim();         //PRA
        String editText_AFR = ed_input_AFR.getText().toString().trim();         //AFR 调节灵敏度
        String editText_AFL = ed_input_AFL.getText().toString().trim();         //AFL 调节灵敏度
        String editText_AFOU = ed_input_AFOU.getText().toString().trim();       //AFOU 调节灵敏度
        String editText_ACA = ed_input_ACA.getText().toString().trim();         //ACA
        String editText_DryEyeR = ed_input_DryEyeR.getText().toString().trim(); //干眼
        String editText_DryEyeL = ed_input_DryEyeL.getText().toString().trim(); //干眼

        return TextUtils.isEmpty(tv_Synoptophore.getText().toString().trim())
                && TextUtils.isEmpty(tv_Fusion.getText().toString().trim())
                && TextUtils.isEmpty(tv_Stereo.getText().toString().trim())
                && TextUtils.isEmpty(tv_WorthPoint.getText().toString().trim())
                && TextUtils.isEmpty(tv_EyePositionRF.getText().toString().trim())
                && tvEyePositionDataRF.isEmpty()
                && TextUtils.isEmpty(tv_EyePositionRN.getText().toString().trim())
                && tvEyePositionDataRN.isEmpty()
                && TextUtils.isEmpty(tv_EyePositionLF.getText().toString().trim())
                && tvEyePositionDataLF.isEmpty()
                && TextUtils.isEmpty(tv_EyePositionLN.getText().toString().trim())
                && tvEyePositionDataLN.isEmpty()
                && editText_AM.isEmpty()
                && editText_NRA.isEmpty()
                && editText_PRA.isEmpty()
                && editText_AFR.isEmpty()
                && editText_AFL.isEmpty()
                && editText_AFOU.isEmpty()
                && editText_ACA.isEmpty()
                && BBC.isEmpty()
                && editText_DryEyeR.isEmpty()
                && editText_DryEyeL.isEmpty();
    }

    /**
     * Clears every selector with its option list state and every text field, including the BBC
     * string.
     */
    @Override
    protected void resetView() {
        clearSynoptophore();
        clearFusion();
        clearStereo();
        clearWorthPoint();
        clearEyePositionRF();
        clearEyePositionRN();
        clearEyePositionLF();
        clearEyePositionLN();
        clearEditText();
    }

    private void clearSynoptophore() {
        tv_Synoptophore.setText("");
        setClearStatus(mSynoptophoreList);
    }

    private void clearFusion() {
        tv_Fusion.setText("");
        setClearStatus(mFusionList);
    }

    private void clearStereo() {
        tv_Stereo.setText("");
        setClearStatus(mStereoList);
    }

    private void clearWorthPoint() {
        tv_WorthPoint.setText("");
        setClearStatus(mWorthPointEnumBeansList);
    }

    private void clearEyePositionRF() {
        tv_EyePositionRF.setText("");
        ed_input_EyePositionDataRF.setText("");
        // Focus is dropped after clearing so no field keeps the cursor after a reset.
        ed_input_EyePositionDataRF.clearFocus();
        setClearStatus(mEyePositionRFEnumBeansList);
    }

    private void clearEyePositionRN() {
        tv_EyePositionRN.setText("");
        ed_input_EyePositionDataRN.setText("");
        ed_input_EyePositionDataRN.clearFocus();
        setClearStatus(mEyePositionRNEnumBeansList);
    }

    private void clearEyePositionLF() {
        tv_EyePositionLF.setText("");
        ed_input_EyePositionDataLF.setText("");
        ed_input_EyePositionDataLF.clearFocus();
        setClearStatus(mEyePositionLFEnumBeansList);
    }

    private void clearEyePositionLN() {
        tv_EyePositionLN.setText("");
        ed_input_EyePositionDataLN.setText("");
        ed_input_EyePositionDataLN.clearFocus();
        setClearStatus(mEyePositionLNEnumBeansList);
    }

    private void clearEditText() {
        ed_input_AM.setText("");
        ed_input_AM.clearFocus();
        ed_input_NRA.setText("");
        ed_input_NRA.clearFocus();
        ed_input_PRA.setText("");
        ed_input_PRA.clearFocus();
        ed_input_AFR.setText("");
        ed_input_AFR.clearFocus();
        ed_input_AFL.setText("");
        ed_input_AFL.clearFocus();
        ed_input_AFOU.setText("");
        ed_input_AFOU.clearFocus();
        ed_input_ACA.setText("");
        ed_input_ACA.clearFocus();
        // The string is cleared along with its TextView; clearing only the TextView would leave
        // the old value for saveData and isDataEmpty.
        BBC = "";
        ed_input_BBC.setText("");
        ed_input_BBC.clearFocus();
        ed_input_DryEyeR.setText("");
        ed_input_DryEyeR.clearFocus();
        ed_input_DryEyeL.setText("");
        ed_input_DryEyeL.clearFocus();
    }


    /**
     * Returns true when the field should be marked out of range: a lone "-" counts as out of
     * range, empty text does not, and any other text is parsed and compared with the inclusive
     * bounds. With bounds 0 and 20, "20" gives false and "20.5" gives true.
     */
    private boolean setInputEditTextEnable(EditText editText, String ed_MinValue, String ed_MaxValue) {
        if (editText == null)
            return false;
        String temp = editText.getText().toString().trim();
        if (TextUtils.isEmpty(temp)) {
            return false;
        }
        if ("-".equals(temp)) {
            return true;
        }
        double value = Double.parseDouble(temp);
        double minValue = Double.parseDouble(ed_MinValue);
        double maxValue = Double.parseDouble(ed_MaxValue);

        if (value < minValue || value > maxValue) {
            return true;
        }
        return false;
    }

    private void setEditTextAble(EditText editText) {
        editText.setSelected(false);
    }

    /**
     * Shows "<name>的值范围<min>-<max>", e.g. "AC/A的值范围-10-10", and marks the field; with an empty
     * name it does nothing.
     */
    private void toastMessage(EditText editText, String string, String MinValue, String MaxValue) {
        if (!TextUtils.isEmpty(string)) {
            ToastUtils.show(string + "的值范围" + MinValue + "-" + MaxValue);
            editText.setSelected(true);
        }
    }

    /**
     * Fills the enum-backed lists and the BBC grid; initView calls it before wiring any view.
     */
    private void getDataList() {
        getWorthPointTypeList();
        getEyePositionRFEnumBeansList();
        getEyePositionRNEnumBeansList();
        getEyePositionLFEnumBeansList();
        getEyePositionLNEnumBeansList();
        getVisionFunctionBBCInputList();
    }

    /**
     * Options come from getEnumBeans by type name; clearing first keeps a second call from
     * duplicating entries.
     */
    private void getWorthPointTypeList() {
        mWorthPointEnumBeansList.clear();
        mWorthPointEnumBeansList.addAll(getEnumBeans("VisualFunctionWorthPointType"));
    }

    /**
     * Returns a new list on each call, so each eye-position field below holds its own list object.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getEyePositionEnumBeansList() {
        List<GetEnumResponse.ResultBean.EnumBean> eyePositionEnumBeansList = new ArrayList<>();
        eyePositionEnumBeansList.addAll(getEnumBeans("VisualFunctionEyePositionType"));
        return eyePositionEnumBeansList;
    }

    private void getEyePositionRFEnumBeansList() {
        mEyePositionRFEnumBeansList.clear();
        mEyePositionRFEnumBeansList.addAll(getEyePositionEnumBeansList());
    }

    private void getEyePositionRNEnumBeansList() {
        mEyePositionRNEnumBeansList.clear();
        mEyePositionRNEnumBeansList.addAll(getEyePositionEnumBeansList());
    }

    private void getEyePositionLFEnumBeansList() {
        mEyePositionLFEnumBeansList.clear();
        mEyePositionLFEnumBeansList.addAll(getEyePositionEnumBeansList());
    }

    private void getEyePositionLNEnumBeansList() {
        mEyePositionLNEnumBeansList.clear();
        mEyePositionLNEnumBeansList.addAll(getEyePositionEnumBeansList());
    }

    /**
     * Steps from -2 by 0.25 while temp <= 2. 0.25 is exact in binary, so the sum reaches 2.0
     * exactly and the loop yields 17 values, -2.00, -1.75 up to 2.00; the clear entry makes 18.
     */
    private void getVisionFunctionBBCInputList() {
        mVisionFunctionBBCBeans.clear();
        double temp = -2;
        do {
            mVisionFunctionBBCBeans.add(new GetEnumResponse.ResultBean.EnumBean("", format.format(temp)));
            temp += 0.25;
        } while (temp <= 2);
        GetEnumResponse.ResultBean.EnumBean enumBean = new GetEnumResponse.ResultBean.EnumBean("", "清空");
        mVisionFunctionBBCBeans.add(enumBean);
        // The adapter is created once; later calls only replace its data.
        if (mVisionFunctionInputBBCAdapter == null) {
            mVisionFunctionInputBBCAdapter = new VisionInputAdapter();
        }
        mVisionFunctionInputBBCAdapter.setNewData(mVisionFunctionBBCBeans);
        mVisionFunctionInputBBCAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the stored count into the inherited uploadCount; if reading throws, the previous
     * uploadCount is returned unchanged.
     */
    @Override
    protected int getUploadCount() {
        try {
            uploadCount = pare.readvisionfunctionupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writevisionfunctionupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Uses the stored name unless it equals "", in which case the fixed default title is
        // shown.
        return !"".equals(pare.readVisualFunctionName()) ? pare.readVisualFunctionName() : "视功能基础版";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_VisualFunction_ExamResult;
    }


    /**
     * Pre-marks the option matching the TextView's current text with setSingleChoose, then opens a
     * new cancelable sheet on each call. Confirm writes the chosen label into the TextView and
     * clear empties it; no dialog reference is kept.
     */
    private void showSingleCommonEnumsBottomSheetDialog(final List<GetEnumResponse.ResultBean.EnumBean> enumBeansList, final TextView textView) {
        if (textView == null)
            return;
        String key = textView.getText().toString().trim();
        setSingleChoose(enumBeansList, key);
        new SingleCommonEnumsBottomSheetDialog(DeviceVisionFunctionInputActivity.this)
                .isCancelable(true)
                .items(enumBeansList, new OnSingleCallbackConfirmListener() {
                    @Override
                    public void onSingleCallbackConfirmed(SingleCommonEnumsBottomSheetDialog dialog, int position) {
                        textView.setText(enumBeansList.get(position).getValue());
                    }
                }, new OnSingleCallbackClearListener() {
                    @Override
                    public void onSingleCallbackClear(SingleCommonEnumsBottomSheetDialog dialog) {
                        textView.setText("");
                    }
                })
                .show();
    }


    /**
     * Per-field input normaliser. Each edit judge makes to the Editable fires the watcher again,
     * so judge fixes one thing and returns, and the next pass goes on until the text is stable.
     */
    class MyWatcher implements TextWatcher {
        private EditText mEditText;
        private String minValue;
        private String maxValue;
        /**
         * Start offset of the latest change, taken from onTextChanged; judge reads the character
         * at this offset as the one just entered.
         */
        private int cursor = 0;
        /**
         * Maximum digits before and after the dot; -1 means no limit.
         */
        private int beforeDot;
        private int afterDot;

        MyWatcher(EditText editText, int beforeDot, int afterDot, String minValue, String maxValue) {
            this.beforeDot = beforeDot;
            this.afterDot = afterDot;
            this.mEditText = editText;
            this.minValue = minValue;
            this.maxValue = maxValue;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //获取当前光标
            this.cursor = start;
        }

        @Override
        public void afterTextChanged(final Editable s) {
            try {
                // The mark is cleared on every edit and set again at the end of judge only when
                // the value is out of range.
                mEditText.setSelected(false);

                judge(s);

            } catch (Exception e) {
                // A parse failure in setInputEditTextEnable lands here: it is logged and the text
                // is left as it is.
                e.printStackTrace();
            }
        }

        /**
         * Each rule fixes one case and returns: ".5" becomes "0.5", "-.5" becomes "-0.5", a
         * doubled start such as "--", "+-" or "00" keeps its first character, and a sign typed
         * after other characters is dropped, e.g. "12-" becomes "12".
         */
        private void judge(final Editable s) {
            String text = s.toString();
            int index = text.indexOf(".");
            if (index == 0) {
                s.insert(0, "0");
                return;
            } else if (text.startsWith("-") && index == 1) {
                s.insert(1, "0");
                return;
            } else if (text.startsWith("+") && index == 1) {
                s.insert(1, "0");
                return;
            }

            if (text.equals("00")) {
                s.delete(1, 2);
                return;
            }
            if (text.equals("--")) {
                s.delete(1, 2);
                return;
            }
            if (text.equals("++")) {
                s.delete(1, 2);
                return;
            }
            if (text.equals("-+")) {
                s.delete(1, 2);
                return;
            }
            if (text.equals("+-")) {
                s.delete(1, 2);
                return;
            }
            if (text.length() > 1 && text.substring(text.length() - 1, text.length()).equals("-")) {
                s.delete(text.length() - 1, text.length());
                return;
            }
            if (text.length() > 1 && text.substring(text.length() - 1, text.length()).equals("+")) {
                s.delete(text.length() - 1, text.length());
                return;
            }

            // Looks at the character now at the change offset, i.e. one entered in the middle;
            // offset 0 is skipped so a sign or digit can be entered at the start.
            if (cursor != 0 && text.length() > cursor) {

                String remove = text.substring(cursor, cursor + 1);

                // A sign inside the number is removed: "1-2" with the offset at 1 becomes "12".
                if (remove.equals("-") || remove.equals("+")) {
                    s.delete(cursor, cursor + 1);
                    return;
                }


                // A dot at the offset that is not the first dot is a second dot and is removed:
                // typing "." at offset 3 of "1.2" gives "1.2.", which returns to "1.2".
                if (cursor != text.indexOf(".")) {
                    if (remove.equals(".")) {
                        s.delete(cursor, cursor + 1);
                        return;
                    }
                } else {
                    // Here the new dot sits before an older one: typing "." at offset 1 of "12.3"
                    // gives "1.2.3", and the later dot at index 3 is removed, leaving "1.23".
                    String reserve = text.substring(text.indexOf(".") + 1, text.length());  //不超过一个小数点
                    if (reserve.contains(".")) {
                        // reserve.indexOf(".") is relative to the text after the first dot, so the
                        // later dot sits at index + 1 + reserve.indexOf(".").
                        s.delete(text.indexOf(".") + reserve.indexOf(".") + 1, text.indexOf(".") + reserve.indexOf(".") + 2);
                        return;
                    }
                }

            }

            // The zero stays only when it is the "0" of "0.x": "05" becomes "5", while "0.5" is
            // kept.
            if (text.startsWith("0") && text.length() > 1 && (index == -1 || index > 1)) { // 删除前面多余的0
                s.delete(0, 1);
                return;
            }
            // Same for signed values: "-05" becomes "-5", while "-0.5" is kept.
            if (text.startsWith("-0") && text.length() > 2 && (index == -1 || index > 2)) { // 删除前面多余的0
                s.delete(1, 2);
                return;
            }
            if (text.startsWith("+0") && text.length() > 2 && (index == -1 || index > 2)) { // 删除前面多余的0
                s.delete(1, 2);
                return;
            }

            // From here the text either has no dot or a dot after the first character. Without a
            // dot judge returns in this block, so the range mark at the end is reached only by
            // values that contain a dot.
            if (index < 0 && beforeDot == -1) {
                return;   //不限制整数位数
            } else if (index < 0 && beforeDot != -1) {   //无小数点

                if (text.startsWith("-") || text.startsWith("+")) {

                    // A sign takes one character, so a signed value may be beforeDot + 1 long: with
                    // beforeDot 2, "-123" becomes "-12".
                    if (text.length() > beforeDot + 1)
                        s.delete(beforeDot + 1, beforeDot + 2); //删除多余输入的
                } else {
                    // Unsigned text over the limit loses the character at index beforeDot: with
                    // limit 2, "123" becomes "12".
                    if (text.length() > beforeDot)
                        s.delete(beforeDot, beforeDot + 1); //删除多余输入的
                }

                return;
            } else if (index > 0 && beforeDot != -1) {  //有小数点

                // With a dot, the integer part is too long when the dot sits past the limit, and
                // the character at the change offset is removed: typing 3 at offset 2 of "12.5"
                // gives "123.5", then "12.5". There is no return here, so the later checks still
                // run in this pass.
                if (text.startsWith("-") || text.startsWith("+")) {
                    if (index > beforeDot + 1)
                        s.delete(cursor, cursor + 1); //删除多余输入的
                } else {
                    if (index > beforeDot)
                        s.delete(cursor, cursor + 1); //删除多余输入的
                }

            }

            if (text.length() - index - 1 >= 1 && afterDot != -1) {
                String remove = text.substring(text.length() - 1, text.length());

                if ("-".equals(remove) || "+".equals(remove)) {
                    s.delete(text.length() - 1, text.length()); //删除多余输入的
                    return;
                } else if (".".equals(remove)) {
                    s.delete(text.length() - 1, text.length()); //删除多余输入的
                    return;
                }
            }

            // Decimals beyond afterDot are cut at the first surplus position: with afterDot 2,
            // "1.234" has three decimals and loses index 4, giving "1.23".
            if (text.length() - index - 1 > afterDot && afterDot != -1) {
                s.delete(index + afterDot + 1, index + afterDot + 2); //删除多余输入的
            }

            // Out-of-range text or a lone "-" marks the field selected; saveData's checks later
            // stop such values from being saved.
            if (setInputEditTextEnable(mEditText, minValue, maxValue)) {
                mEditText.setSelected(true);
            } else {
                mEditText.setSelected(false);
            }
        }


    }

}
