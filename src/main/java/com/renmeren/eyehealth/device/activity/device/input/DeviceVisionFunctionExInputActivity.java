/*
 * Android form screen for entering an extended binocular vision-function exam and handing it to
 * the inherited deviceExamDataUpdate. Picker TextViews open single-choice dialogs over option
 * lists filled in initView, and each picker shows the chosen option's text until saveData resolves
 * that text against the same list. Each of the 27 numeric EditTexts has a MyWatcher that trims
 * keystrokes to a sign-and-digit pattern and flags out-of-range values through the view's selected
 * state. saveData re-checks the fields in a fixed order, stops at the first bad one with a toast,
 * and otherwise sends a DeviceVisualFunctionExUpdateDto holding only the non-empty fields.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.listener.OnSingleCallbackClearListener;
import com.renmeren.eyehealth.device.listener.OnSingleCallbackConfirmListener;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceVisualFunctionExUpdateDto;
import com.renmeren.eyehealth.device.utils.SingleCommonEnumsBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

//视功能扩展
public class DeviceVisionFunctionExInputActivity extends BaseActivity {

    /**
     * Numeric inputs. Each one gets its own MyWatcher during init, and the same min and max
     * strings reappear in saveData's checks, so a range change has to be made in both places.
     */
    private EditText ed_input_SynoptophoreFusion, ed_input_DH, ed_input_DV, ed_input_NH, ed_input_NV,
            ed_input_ACA, ed_inputFCC, ed_input_NRA, ed_inputPRA, ed_input_MaxRegulatingForce, ed_input_AMP, ed_input_AssembleNearPoint, ed_input_DVFBI1, ed_input_DVFBI2,
            ed_input_DVFBI3, ed_input_DVFBO1, ed_input_DVFBO2, ed_input_DVFBO3, ed_input_NVFBI1, ed_input_NVFBI2,
            ed_input_NVFBI3, ed_input_NVFBO1, ed_input_NVFBO2, ed_input_NVFBO3, ed_input_AFR, ed_input_AFL, ed_input_AFU;
    /**
     * Row holding the fusion input. It is hidden at start and after a clear, and it is shown only
     * while the Synoptophore picker reads "融合".
     */
    private LinearLayout SynoptophoreFusion_ll;
    /**
     * Picker displays. Each holds the getValue() text of the option last confirmed in its dialog,
     * or "" when nothing is picked, and that text is what saveData and isDataEmpty test.
     */
    private TextView tv_CoverTypeR, tv_CoverTypeL, tv_DominantEyeType, tv_Synoptophore, tv_Aniseikonia, tv_WorthPoint, tv_Stereo;
    /**
     * Option lists, one per picker. getDataList fills them in place rather than reassigning them,
     * because the dialog listeners capture the list object and index into it with the chosen
     * position.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mCoverTypeREnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mCoverTypeLEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mDominantEyeTypeEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mSynoptophoreTypeEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mAniseikoniaList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mWorthPointEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mStereoList = new ArrayList<>();

    /**
     * The layout is installed before the base onCreate runs, so view lookups made during or after
     * that call resolve against this screen's views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_vision_function_ex_input);
        super.onCreate(savedInstanceState);
    }

    /**
     * Fills the option lists first, then wires the pickers and then the EditTexts. The init
     * helpers don't depend on one another, but all of them need the layout set in onCreate.
     */
    @Override
    protected void initView() {
        getDataList();
        initCoverTypeRView();
        initCoverTypeLView();
        initDominantEyeTypeView();
        initSynoptophoreView();
        initAniseikoniaView();
        initWorthPointView();
        initStereoView();
        initEditTextView();
    }

    /**
     * The base handler runs first for any ids it owns, and each picker id then opens its dialog
     * over its own list. Synoptophore uses a separate dialog method because its choice also
     * controls the fusion row.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_CoverTypeR: {
                showSingleCommonEnumsBottomSheetDialog(mCoverTypeREnumBeansList, tv_CoverTypeR);
                break;
            }
            case R.id.tv_CoverTypeL: {
                showSingleCommonEnumsBottomSheetDialog(mCoverTypeLEnumBeansList, tv_CoverTypeL);
                break;
            }
            case R.id.tv_DominantEyeType: {
                showSingleCommonEnumsBottomSheetDialog(mDominantEyeTypeEnumBeansList, tv_DominantEyeType);
                break;
            }
            case R.id.tv_Synoptophore: {
                showSynoptophoreBottomSheetDialog(mSynoptophoreTypeEnumBeansList, tv_Synoptophore);
                break;
            }
            case R.id.tv_Aniseikonia: {
                showSingleCommonEnumsBottomSheetDialog(mAniseikoniaList, tv_Aniseikonia);
                break;
            }
            case R.id.tv_WorthPoint: {
                showSingleCommonEnumsBottomSheetDialog(mWorthPointEnumBeansList, tv_WorthPoint);
                break;
            }
            case R.id.tv_Stereo: {
                showSingleCommonEnumsBottomSheetDialog(mStereoList, tv_Stereo);
                break;
            }
        }
    }

    //双眼/CoverType(R)
    private void initCoverTypeRView() {
        // Each picker TextView routes its clicks to this activity's onClick, which chooses the
        // list by view id.
        tv_CoverTypeR = findViewById(R.id.tv_CoverTypeR);
        tv_CoverTypeR.setOnClickListener(this);
    }

    //双眼/CoverType(L)
    private void initCoverTypeLView() {
        tv_CoverTypeL = findViewById(R.id.tv_CoverTypeL);
        tv_CoverTypeL.setOnClickListener(this);
    }

    //双眼/DominantEyeType
    private void initDominantEyeTypeView() {
        tv_DominantEyeType = findViewById(R.id.tv_DominantEyeType);
        tv_DominantEyeType.setOnClickListener(this);
    }

    //双眼/SynoptophoreFusion
    private void initSynoptophoreView() {
        tv_Synoptophore = findViewById(R.id.tv_Synoptophore);
        // The fusion row starts hidden; only confirming "融合" in the Synoptophore dialog shows it.
        SynoptophoreFusion_ll = findViewById(R.id.SynoptophoreFusion_ll);
        SynoptophoreFusion_ll.setVisibility(View.GONE);
        ed_input_SynoptophoreFusion = findViewById(R.id.ed_input_SynoptophoreFusion);
        // Fusion accepts up to three integer digits and no decimals, matching the -999..999 check
        // that saveData applies to it.
        ed_input_SynoptophoreFusion.addTextChangedListener(new MyWatcher(ed_input_SynoptophoreFusion, 3, 0, "-999", "999"));
        tv_Synoptophore.setOnClickListener(this);
    }

    //双眼/Aniseikonia
    private void initAniseikoniaView() {
        tv_Aniseikonia = findViewById(R.id.tv_Aniseikonia);
        tv_Aniseikonia.setOnClickListener(this);
    }

    //双眼/WorthPoint
    private void initWorthPointView() {
        tv_WorthPoint = findViewById(R.id.tv_WorthPoint);
        tv_WorthPoint.setOnClickListener(this);
    }

    //双眼/Stereo
    private void initStereoView() {
        tv_Stereo = findViewById(R.id.tv_Stereo);
        tv_Stereo.setOnClickListener(this);
    }

    //双眼/EditText
    private void initEditTextView() {
        // Each MyWatcher gets the field, the maximum digits before the dot, the maximum digits
        // after it, and the min and max as strings. Here 3 and 0 allow whole numbers such as -999
        // or 42.
        ed_input_DH = findViewById(R.id.ed_input_DH);
        ed_input_DH.addTextChangedListener(new MyWatcher(ed_input_DH, 3, 0, "-999", "999"));

        ed_input_DV = findViewById(R.id.ed_input_DV);
        ed_input_DV.addTextChangedListener(new MyWatcher(ed_input_DV, 3, 0, "-999", "999"));

        ed_input_NH = findViewById(R.id.ed_input_NH);
        ed_input_NH.addTextChangedListener(new MyWatcher(ed_input_NH, 3, 0, "-999", "999"));

        ed_input_NV = findViewById(R.id.ed_input_NV);
        ed_input_NV.addTextChangedListener(new MyWatcher(ed_input_NV, 3, 0, "-999", "999"));

        ed_input_ACA = findViewById(R.id.ed_input_ACA);
        ed_input_ACA.addTextChangedListener(new MyWatcher(ed_input_ACA, 3, 0, "-999", "999"));

        ed_inputFCC = findViewById(R.id.ed_inputFCC);
        // Two digits on each side of the dot, so a value such as -12.75 is accepted while extra
        // digits are trimmed as they are typed.
        ed_inputFCC.addTextChangedListener(new MyWatcher(ed_inputFCC, 2, 2, "-99.99", "99.99"));

        ed_input_NRA = findViewById(R.id.ed_input_NRA);
        ed_input_NRA.addTextChangedListener(new MyWatcher(ed_input_NRA, 2, 2, "-99.99", "99.99"));

        ed_inputPRA = findViewById(R.id.ed_inputPRA);
        ed_inputPRA.addTextChangedListener(new MyWatcher(ed_inputPRA, 2, 2, "-99.99", "99.99"));

        ed_input_MaxRegulatingForce = findViewById(R.id.ed_input_MaxRegulatingForce);
        ed_input_MaxRegulatingForce.addTextChangedListener(new MyWatcher(ed_input_MaxRegulatingForce, 2, 2, "-99.99", "99.99"));

        ed_input_AMP = findViewById(R.id.ed_input_AMP);
        ed_input_AMP.addTextChangedListener(new MyWatcher(ed_input_AMP, 2, 2, "-99.99", "99.99"));

        ed_input_AssembleNearPoint = findViewById(R.id.ed_input_AssembleNearPoint);
        // One decimal place only: typing 12.34 leaves 12.3.
        ed_input_AssembleNearPoint.addTextChangedListener(new MyWatcher(ed_input_AssembleNearPoint, 2, 1, "-99.9", "99.9"));

        // BI棱镜
        ed_input_DVFBI1 = findViewById(R.id.ed_input_DVFBI1);
        ed_input_DVFBI1.addTextChangedListener(new MyWatcher(ed_input_DVFBI1, 3, 0, "-999", "999"));
        ed_input_DVFBI2 = findViewById(R.id.ed_input_DVFBI2);
        ed_input_DVFBI2.addTextChangedListener(new MyWatcher(ed_input_DVFBI2, 3, 0, "-999", "999"));
        ed_input_DVFBI3 = findViewById(R.id.ed_input_DVFBI3);
        ed_input_DVFBI3.addTextChangedListener(new MyWatcher(ed_input_DVFBI3, 3, 0, "-999", "999"));

        ed_input_DVFBO1 = findViewById(R.id.ed_input_DVFBO1);
        ed_input_DVFBO2 = findViewById(R.id.ed_input_DVFBO2);
        ed_input_DVFBO3 = findViewById(R.id.ed_input_DVFBO3);
        ed_input_DVFBO1.addTextChangedListener(new MyWatcher(ed_input_DVFBO1, 3, 0, "-999", "999"));
        ed_input_DVFBO2.addTextChangedListener(new MyWatcher(ed_input_DVFBO2, 3, 0, "-999", "999"));
        ed_input_DVFBO3.addTextChangedListener(new MyWatcher(ed_input_DVFBO3, 3, 0, "-999", "999"));

        // BI棱镜
        ed_input_NVFBI1 = findViewById(R.id.ed_input_NVFBI1);
        ed_input_NVFBI2 = findViewById(R.id.ed_input_NVFBI2);
        ed_input_NVFBI3 = findViewById(R.id.ed_input_NVFBI3);
        ed_input_NVFBI1.addTextChangedListener(new MyWatcher(ed_input_NVFBI1, 3, 0, "-999", "999"));
        ed_input_NVFBI2.addTextChangedListener(new MyWatcher(ed_input_NVFBI2, 3, 0, "-999", "999"));
        ed_input_NVFBI3.addTextChangedListener(new MyWatcher(ed_input_NVFBI3, 3, 0, "-999", "999"));

        ed_input_NVFBO1 = findViewById(R.id.ed_input_NVFBO1);
        ed_input_NVFBO2 = findViewById(R.id.ed_input_NVFBO2);
        ed_input_NVFBO3 = findViewById(R.id.ed_input_NVFBO3);
        ed_input_NVFBO1.addTextChangedListener(new MyWatcher(ed_input_NVFBO1, 3, 0, "-999", "999"));
        ed_input_NVFBO2.addTextChangedListener(new MyWatcher(ed_input_NVFBO2, 3, 0, "-999", "999"));
        ed_input_NVFBO3.addTextChangedListener(new MyWatcher(ed_input_NVFBO3, 3, 0, "-999", "999"));

        // 调节灵敏度
        ed_input_AFR = findViewById(R.id.ed_input_AFR);
        ed_input_AFL = findViewById(R.id.ed_input_AFL);
        ed_input_AFU = findViewById(R.id.ed_input_AFU);
        ed_input_AFR.addTextChangedListener(new MyWatcher(ed_input_AFR, 3, 0, "-999", "999"));
        ed_input_AFL.addTextChangedListener(new MyWatcher(ed_input_AFL, 3, 0, "-999", "999"));
        ed_input_AFU.addTextChangedListener(new MyWatcher(ed_input_AFU, 3, 0, "-999", "999"));
    }

    /**
     * The write device type and the examination type both return the same constant.
     */
    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_VisionFunctionEx;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_VisionFunctionEx;
    }

    /**
     * Restores the empty state: every picker's text and list selection, the fusion row and its
     * input, and all numeric fields. Clearing a field fires its watcher, which also resets the
     * field's selected border flag.
     */
    @Override
    protected void resetView() {
        clearCoverTypeR();
        clearCoverTypeL();
        clearDominantEyeType();
        clearSynoptophore();
        clearAniseikonia();
        clearWorthPoint();
        clearStereo();
        clearEditText(ed_input_DH);
        clearEditText(ed_input_DV);
        clearEditText(ed_input_NH);
        clearEditText(ed_input_NV);
        clearEditText(ed_input_ACA);
        clearEditText(ed_inputFCC);
        clearEditText(ed_input_NRA);
        clearEditText(ed_inputPRA);
        clearEditText(ed_input_MaxRegulatingForce);
        clearEditText(ed_input_AMP);
        clearEditText(ed_input_AssembleNearPoint);
        clearEditText(ed_input_DVFBI1);
        clearEditText(ed_input_DVFBI2);
        clearEditText(ed_input_DVFBI3);
        clearEditText(ed_input_DVFBO1);
        clearEditText(ed_input_DVFBO2);
        clearEditText(ed_input_DVFBO3);
        clearEditText(ed_input_NVFBI1);
        clearEditText(ed_input_NVFBI2);
        clearEditText(ed_input_NVFBI3);
        clearEditText(ed_input_NVFBO1);
        clearEditText(ed_input_NVFBO2);
        clearEditText(ed_input_NVFBO3);
        clearEditText(ed_input_AFR);
        clearEditText(ed_input_AFL);
        clearEditText(ed_input_AFU);
    }

    /**
     * Empties the displayed choice and passes its list to setClearStatus. saveData and isDataEmpty
     * look only at the TextView text.
     */
    private void clearCoverTypeR() {
        tv_CoverTypeR.setText("");
        setClearStatus(mCoverTypeREnumBeansList);
    }

    private void clearCoverTypeL() {
        tv_CoverTypeL.setText("");
        setClearStatus(mCoverTypeLEnumBeansList);
    }

    private void clearDominantEyeType() {
        tv_DominantEyeType.setText("");
        setClearStatus(mDominantEyeTypeEnumBeansList);
    }

    /**
     * Besides clearing the picker itself, this hides the fusion row and empties its input, so the
     * input does not keep an old value after the Synoptophore choice is cleared.
     */
    private void clearSynoptophore() {
        tv_Synoptophore.setText("");
        setClearStatus(mSynoptophoreTypeEnumBeansList);
        SynoptophoreFusion_ll.setVisibility(View.GONE);
        clearEditText(ed_input_SynoptophoreFusion);
    }

    private void clearAniseikonia() {
        tv_Aniseikonia.setText("");
        setClearStatus(mAniseikoniaList);
    }

    private void clearWorthPoint() {
        tv_WorthPoint.setText("");
        setClearStatus(mWorthPointEnumBeansList);
    }

    private void clearStereo() {
        tv_Stereo.setText("");
        setClearStatus(mStereoList);
    }

    /**
     * setText("") fires the field's MyWatcher. afterTextChanged calls setSelected(false) before
     * judge, and judge returns early on empty text, so the border flag is cleared as well.
     */
    private void clearEditText(EditText editText) {
        editText.setText("");
        editText.clearFocus();
    }


    /**
     * Save-time check for whole-number fields. An empty field passes, since every field is
     * optional. A lone "-", anything Integer.valueOf rejects (for example "1.5"), and a value
     * outside the bounds each fail. A failure toasts the field's label and range and marks the
     * field.
     */
    private boolean checkIntegerValueIsRight(EditText editText, String contentValueString, String minValueString, String maxValueString) {
        try {
            String currentValueString;
            currentValueString = editText.getText().toString().trim();
            // The text is trimmed, so a field holding only whitespace counts as empty and passes.
            if (!"".equals(currentValueString)) {
                // A lone "-" gets the same toast and false result that the parse failure in the
                // catch block would give.
                if ("-".equals(currentValueString)) {
                    toastMessage(editText, contentValueString, minValueString, maxValueString);
                    return false;
                }

                // The bounds arrive as strings, matching MyWatcher's constructor, and are parsed
                // on each call. With "-999" and "999", the value 500 passes and -1000 fails.
                int currentValue = Integer.valueOf(currentValueString);
                int minValue = Integer.valueOf(minValueString);
                int maxValue = Integer.valueOf(maxValueString);
                if (currentValue < minValue || currentValue > maxValue) {
                    toastMessage(editText, contentValueString, minValueString, maxValueString);
                    return false;
                }
                // Clears a mark left by an earlier failed save, now that the value passes.
                setEditTextAble(editText);
            }
            // Reached both for an empty field and for a valid one. Only the two explicit checks
            // and the catch block return false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            toastMessage(editText, contentValueString, minValueString, maxValueString);
            return false;
        }
    }

    /**
     * Same flow as the integer check, but Double.valueOf parses the text, so "12.5" and "-0.75"
     * are accepted where the integer check would throw. The bounds themselves pass because the
     * comparisons are strict: 99.99 is accepted.
     */
    private boolean checkDoubleValueIsRight(EditText editText, String contentValueString, String minValueString, String maxValueString) {
        try {
            String currentValueString;
            currentValueString = editText.getText().toString().trim();
            if (!"".equals(currentValueString)) {
                if ("-".equals(currentValueString)) {
                    toastMessage(editText, contentValueString, minValueString, maxValueString);
                    return false;
                }

                // For example, "-0.5" parses to -0.5 and passes against -99.99..99.99.
                double currentValue = Double.valueOf(currentValueString);
                double minValue = Double.valueOf(minValueString);
                double maxValue = Double.valueOf(maxValueString);
                if (currentValue < minValue || currentValue > maxValue) {
                    toastMessage(editText, contentValueString, minValueString, maxValueString);
                    return false;
                }
                setEditTextAble(editText);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            toastMessage(editText, contentValueString, minValueString, maxValueString);
            return false;
        }
    }


    /**
     * Reads every field up front, then validates in a fixed order and returns at the first
     * failure, so at most one toast shows per tap and nothing is sent until every field passes.
     * Empty fields are left unset on the DTO.
     */
    @Override
    protected void saveData() {
        // The fusion text is read even when its row is hidden; it is used only in the "融合"
        // branches below.
        String SynoptophoreFusion_ed = ed_input_SynoptophoreFusion.getText().toString().trim();
        String DH_ed = ed_input_DH.getText().toString().trim();
        String DV_ed = ed_input_DV.getText().toString().trim();
        String NH_ed = ed_input_NH.getText().toString().trim();
        String NV_ed = ed_input_NV.getText().toString().trim();
        String ACA_ed = ed_input_ACA.getText().toString().trim();
        String FCC_ed = ed_inputFCC.getText().toString().trim();
        String NRA_ed = ed_input_NRA.getText().toString().trim();
        String PRA_ed = ed_inputPRA.getText().toString().trim();
        String MaxRegulatingForce_ed = ed_input_MaxRegulatingForce.getText().toString().trim();
        String AMP_ed = ed_input_AMP.getText().toString().trim();
        String AssembleNearPoint_ed = ed_input_AssembleNearPoint.getText().toString().trim();
        String DVFBI1_ed = ed_input_DVFBI1.getText().toString().trim();
        String DVFBI2_ed = ed_input_DVFBI2.getText().toString().trim();
        String DVFBI3_ed = ed_input_DVFBI3.getText().toString().trim();
        String DVFBO1_ed = ed_input_DVFBO1.getText().toString().trim();
        String DVFBO2_ed = ed_input_DVFBO2.getText().toString().trim();
        String DVFBO3_ed = ed_input_DVFBO3.getText().toString().trim();
        String NVFBI1_ed = ed_input_NVFBI1.getText().toString().trim();
        String NVFBI2_ed = ed_input_NVFBI2.getText().toString().trim();
        String NVFBI3_ed = ed_input_NVFBI3.getText().toString().trim();
        String NVFBO1_ed = ed_input_NVFBO1.getText().toString().trim();
        String NVFBO2_ed = ed_input_NVFBO2.getText().toString().trim();
        String NVFBO3_ed = ed_input_NVFBO3.getText().toString().trim();
        String AFR_ed = ed_input_AFR.getText().toString().trim();
        String AFL_ed = ed_input_AFL.getText().toString().trim();
        String AFU_ed = ed_input_AFU.getText().toString().trim();

        // 校验输入值范围
        if ("融合".equals(tv_Synoptophore.getText().toString().trim())) {
            if (!checkIntegerValueIsRight(ed_input_SynoptophoreFusion, "融合度", "-999", "999")) {
                return;
            }
        }
        // The bounds and labels here must match the arguments given to each field's MyWatcher. The
        // label goes into the toast, as in "AC/A的值范围-999-999".
        if (!checkIntegerValueIsRight(ed_input_DH, "远距离水平隐斜视", "-999", "999")) {
            return;
        }
        if (!checkIntegerValueIsRight(ed_input_DV, "远距离垂直隐斜视", "-999", "999")) {
            return;
        }
        if (!checkIntegerValueIsRight(ed_input_NH, "近水平隐斜视", "-999", "999")) {
            return;
        }
        if (!checkIntegerValueIsRight(ed_input_NV, "近垂直隐斜视", "-999", "999")) {
            return;
        }
        if (!checkIntegerValueIsRight(ed_input_ACA, "AC/A", "-999", "999")) {
            return;
        }
        if (!checkDoubleValueIsRight(ed_inputFCC, "FCC", "-99.99", "99.99")) {
            return;
        }
        if (!checkDoubleValueIsRight(ed_input_NRA, "NRA负相对调节", "-99.99", "99.99")) {
            return;
        }
        if (!checkDoubleValueIsRight(ed_inputPRA, "PRA正相对调节", "-99.99", "99.99")) {
            return;
        }
        if (!checkDoubleValueIsRight(ed_input_MaxRegulatingForce, "最大调节力", "-99.99", "99.99")) {
            return;
        }
        if (!checkDoubleValueIsRight(ed_input_AMP, "调节幅度", "-99.99", "99.99")) {
            return;
        }
        if (!checkDoubleValueIsRight(ed_input_AssembleNearPoint, "集合近点", "-99.9", "99.9")) {
            return;
        }
        // The DVFB and NVFB fields share one label per BI or BO group, so a toast does not say
        // which of the three fields failed.
        if (!checkIntegerValueIsRight(ed_input_DVFBI1, "BI棱镜", "-999", "999")) {
            return;
        }
        if (!checkIntegerValueIsRight(ed_input_DVFBI2, "BI棱镜", "-999", "999")) {
            return;
        }
        if (!checkIntegerValueIsRight(ed_input_DVFBI3, "BI棱镜", "-999", "999")) {
            return;
        }
        if (!checkIntegerValueIsRight(ed_input_DVFBO1, "BO棱镜", "-999", "999")) {
            return;
        }
        if (!checkIntegerValueIsRight(ed_input_DVFBO2, "BO棱镜", "-999", "999")) {
            return;
        }
        if (!checkIntegerValueIsRight(ed_input_DVFBO3, "BO棱镜", "-999", "999")) {
            return;
        }
        if (!checkIntegerValueIsRight(ed_input_NVFBI1, "BI棱镜", "-999", "999")) {
            return;
        }
        if (!checkIntegerValueIsRight(ed_input_NVFBI2, "BI棱镜", "-999", "999")) {
            return;
        }
        if (!checkIntegerValueIsRight(ed_input_NVFBI3, "BI棱镜", "-999", "999")) {
            return;
        }
        if (!checkIntegerValueIsRight(ed_input_NVFBO1, "BO棱镜", "-999", "999")) {
            return;
        }
        if (!checkIntegerValueIsRight(ed_input_NVFBO2, "BO棱镜", "-999", "999")) {
            return;
        }
        if (!checkIntegerValueIsRight(ed_input_NVFBO3, "BO棱镜", "-999", "999")) {
            return;
        }
        if (!checkIntegerValueIsRight(ed_input_AFR, "调节灵敏度", "-999", "999")) {
            return;
        }
        if (!checkIntegerValueIsRight(ed_input_AFL, "调节灵敏度", "-999", "999")) {
            return;
        }
        if (!checkIntegerValueIsRight(ed_input_AFU, "调节灵敏度", "-999", "999")) {
            return;
        }

        // Built only after every check has passed. Any setter that is never called leaves the
        // DTO's default for that field.
        DeviceVisualFunctionExUpdateDto saveData = new DeviceVisualFunctionExUpdateDto();

        //双眼
        if (!TextUtils.isEmpty(tv_CoverTypeR.getText().toString().trim())) {
            saveData.setCoverTypeR(getKeySingleChoose(mCoverTypeREnumBeansList, tv_CoverTypeR.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_CoverTypeL.getText().toString().trim())) {
            saveData.setCoverTypeL(getKeySingleChoose(mCoverTypeLEnumBeansList, tv_CoverTypeL.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_DominantEyeType.getText().toString().trim())) {
            saveData.setDominantEyeType(getKeySingleChoose(mDominantEyeTypeEnumBeansList, tv_DominantEyeType.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_Synoptophore.getText().toString().trim())) {
            saveData.setSynoptophore(getKeySingleChoose(mSynoptophoreTypeEnumBeansList, tv_Synoptophore.getText().toString().trim()));
        }
        // Fusion is stored only when Synoptophore reads "融合" and the input is non-empty.
        // Integer.valueOf cannot throw here, because checkIntegerValueIsRight already accepted the
        // same trimmed text.
        if ("融合".equals(tv_Synoptophore.getText().toString().trim())) {
            if (!TextUtils.isEmpty(SynoptophoreFusion_ed)) {
                saveData.setSynoptophoreFusion(Integer.valueOf(SynoptophoreFusion_ed));
            }
        }
        if (!TextUtils.isEmpty(tv_Aniseikonia.getText().toString().trim())) {
            saveData.setAniseikonia(getKeySingleChoose(mAniseikoniaList, tv_Aniseikonia.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_WorthPoint.getText().toString().trim())) {
            saveData.setWorthPoint(getKeySingleChoose(mWorthPointEnumBeansList, tv_WorthPoint.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_Stereo.getText().toString().trim())) {
            saveData.setStereo(getKeySingleChoose(mStereoList, tv_Stereo.getText().toString().trim()));
        }
        // DH, DV, NH and NV are stored as Integers; the same text was already parsed successfully
        // during validation.
        if (!TextUtils.isEmpty(DH_ed)) {
            saveData.setDH(Integer.valueOf(DH_ed));
        }
        if (!TextUtils.isEmpty(DV_ed)) {
            saveData.setDV(Integer.valueOf(DV_ed));
        }
        if (!TextUtils.isEmpty(NH_ed)) {
            saveData.setNH(Integer.valueOf(NH_ed));
        }
        if (!TextUtils.isEmpty(NV_ed)) {
            saveData.setNV(Integer.valueOf(NV_ed));
        }
        // From ACA on, values are stored as the trimmed typed text without conversion, even for
        // the fields that were checked as integers above.
        if (!TextUtils.isEmpty(ACA_ed)) {
            saveData.setACA(ACA_ed);
        }
        if (!TextUtils.isEmpty(FCC_ed)) {
            saveData.setFCC(FCC_ed);
        }
        if (!TextUtils.isEmpty(NRA_ed)) {
            saveData.setNRA(NRA_ed);
        }
        if (!TextUtils.isEmpty(PRA_ed)) {
            saveData.setPRA(PRA_ed);
        }
        if (!TextUtils.isEmpty(MaxRegulatingForce_ed)) {
            saveData.setMaxRegulatingForce(MaxRegulatingForce_ed);
        }
        if (!TextUtils.isEmpty(AMP_ed)) {
            saveData.setAMP(AMP_ed);
        }
        if (!TextUtils.isEmpty(AssembleNearPoint_ed)) {
            saveData.setAssembleNearPoint(AssembleNearPoint_ed);
        }
        if (!TextUtils.isEmpty(DVFBI1_ed)) {
            saveData.setDVFBI1(DVFBI1_ed);
        }
        if (!TextUtils.isEmpty(DVFBI2_ed)) {
            saveData.setDVFBI2(DVFBI2_ed);
        }
        if (!TextUtils.isEmpty(DVFBI3_ed)) {
            saveData.setDVFBI3(DVFBI3_ed);
        }
        if (!TextUtils.isEmpty(DVFBO1_ed)) {
            saveData.setDVFBO1(DVFBO1_ed);
        }
        if (!TextUtils.isEmpty(DVFBO2_ed)) {
            saveData.setDVFBO2(DVFBO2_ed);
        }
        if (!TextUtils.isEmpty(DVFBO3_ed)) {
            saveData.setDVFBO3(DVFBO3_ed);
        }
        if (!TextUtils.isEmpty(NVFBI1_ed)) {
            saveData.setNVFBI1(NVFBI1_ed);
        }
        if (!TextUtils.isEmpty(NVFBI2_ed)) {
            saveData.setNVFBI2(NVFBI2_ed);
        }
        if (!TextUtils.isEmpty(NVFBI3_ed)) {
            saveData.setNVFBI3(NVFBI3_ed);
        }
        if (!TextUtils.isEmpty(NVFBO1_ed)) {
            saveData.setNVFBO1(NVFBO1_ed);
        }
        if (!TextUtils.isEmpty(NVFBO2_ed)) {
            saveData.setNVFBO2(NVFBO2_ed);
        }
        if (!TextUtils.isEmpty(NVFBO3_ed)) {
            saveData.setNVFBO3(NVFBO3_ed);
        }
        if (!TextUtils.isEmpty(AFR_ed)) {
            saveData.setAFR(AFR_ed);
        }
        if (!TextUtils.isEmpty(AFL_ed)) {
            saveData.setAFL(AFL_ed);
        }
        if (!TextUtils.isEmpty(AFU_ed)) {
            saveData.setAFU(AFU_ed);
        }
        // Reached only when all validation has passed.
        deviceExamDataUpdate(saveData);
    }


    /**
     * True only when all seven pickers and all 26 other numeric fields are empty. The fusion input
     * is not read, because it counts only when Synoptophore reads "融合", and that choice already
     * makes the picker non-empty.
     */
    @Override
    protected boolean isDataEmpty() {
        // The same trimmed reads as in saveData, without the fusion input.
        String DH_ed = ed_input_DH.getText().toString().trim();
        String DV_ed = ed_input_DV.getText().toString().trim();
        String NH_ed = ed_input_NH.getText().toString().trim();
        String NV_ed = ed_input_NV.getText().toString().trim();
        String ACA_ed = ed_input_ACA.getText().toString().trim();
        String FCC_ed = ed_inputFCC.getText().toString().trim();
        String NRA_ed = ed_input_NRA.getText().toString().trim();
        String PRA_ed = ed_inputPRA.getText().toString().trim();
        String MaxRegulatingForce_ed = ed_input_MaxRegulatingForce.getText().toString().trim();
        String AMP_ed = ed_input_AMP.getText().toString().trim();
        String AssembleNearPoint_ed = ed_input_AssembleNearPoint.getText().toString().trim();
        String DVFBI1_ed = ed_input_DVFBI1.getText().toString().trim();
        String DVFBI2_ed = ed_input_DVFBI2.getText().toString().trim();
        String DVFBI3_ed = ed_input_DVFBI3.getText().toString().trim();
        String DVFBO1_ed = ed_input_DVFBO1.getText().toString().trim();
        String DVFBO2_ed = ed_input_DVFBO2.getText().toString().trim();
        String DVFBO3_ed = ed_input_DVFBO3.getText().toString().trim();
        String NVFBI1_ed = ed_input_NVFBI1.getText().toString().trim();
        String NVFBI2_ed = ed_input_NVFBI2.getText().toString().trim();
        String NVFBI3_ed = ed_input_NVFBI3.getText().toString().trim();
        String NVFBO1_ed = ed_input_NVFBO1.getText().toString().trim();
        String NVFBO2_ed = ed_input_NVFBO2.getText().toString().trim();
        String NVFBO3_ed = ed_input_NVFBO3.getText().toString().trim();
        String AFR_ed = ed_input_AFR.getText().toString().trim();
        String AFL_ed = ed_input_AFL.getText().toString().trim();
        String AFU_ed = ed_input_AFU.getText().toString().trim();

        return TextUtils.isEmpty(tv_CoverTypeR.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_CoverTypeL.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_DominantEyeType.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_Synoptophore.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_Aniseikonia.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_WorthPoint.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_Stereo.getText().toString().trim()) &&
                DH_ed.isEmpty() && DV_ed.isEmpty() && NH_ed.isEmpty() &&
                NV_ed.isEmpty() && ACA_ed.isEmpty() &&
                FCC_ed.isEmpty() && NRA_ed.isEmpty() && PRA_ed.isEmpty() &&
                MaxRegulatingForce_ed.isEmpty() && AMP_ed.isEmpty() &&
                AssembleNearPoint_ed.isEmpty() && DVFBI1_ed.isEmpty() &&
                DVFBI2_ed.isEmpty() && DVFBI3_ed.isEmpty() && DVFBO1_ed.isEmpty() &&
                DVFBO2_ed.isEmpty() && DVFBO3_ed.isEmpty() && NVFBI1_ed.isEmpty() &&
                NVFBI2_ed.isEmpty() && NVFBI3_ed.isEmpty() && NVFBO1_ed.isEmpty() &&
                NVFBO2_ed.isEmpty() && NVFBO3_ed.isEmpty() && AFR_ed.isEmpty() &&
                AFL_ed.isEmpty() && AFU_ed.isEmpty();
    }

    /**
     * Rebuilds every option list in place. CoverType R and L are filled from the same enum type,
     * while Aniseikonia and Stereo are built locally instead of coming from getEnumBeans.
     */
    private void getDataList() {
        getCoverTypeREnumBeansList();
        geCoverTypeLEnumBeansList();
        getDominantEyeTypeEnumBeansList();
        getSynoptophoreTypeEnumBeansList();
        getAniseikoniaList();
        getWorthPointTypeList();
        getStereoList();
    }

    /**
     * Returns a new ArrayList on each call, so the R and L lists are filled from separate copies
     * rather than sharing one list object.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getCoverTypeEnumBeansList() {
        //CoverType
        List<GetEnumResponse.ResultBean.EnumBean> enumBeanList = new ArrayList<>();
        enumBeanList.addAll(getEnumBeans("VisualFunctionExEyePositionType"));
        return enumBeanList;
    }

    /**
     * Clearing and then adding keeps the same list instance that onClick hands to the dialog.
     */
    private void getCoverTypeREnumBeansList() {
        mCoverTypeREnumBeansList.clear();
        mCoverTypeREnumBeansList.addAll(getCoverTypeEnumBeansList());
    }

    private void geCoverTypeLEnumBeansList() {
        mCoverTypeLEnumBeansList.clear();
        mCoverTypeLEnumBeansList.addAll(getCoverTypeEnumBeansList());
    }

    /**
     * DominantEyeType and SynoptophoreType options come from getEnumBeans under those type names.
     */
    private void getDominantEyeTypeEnumBeansList() {
        mDominantEyeTypeEnumBeansList.clear();
        mDominantEyeTypeEnumBeansList.addAll(getEnumBeans("DominantEyeType"));
    }

    private void getSynoptophoreTypeEnumBeansList() {
        mSynoptophoreTypeEnumBeansList.clear();
        mSynoptophoreTypeEnumBeansList.addAll(getEnumBeans("SynoptophoreType"));
    }

    /**
     * Two fixed entries built from string resources; Stereo uses the same pair. Their order
     * matters, because the dialog's chosen index maps straight into this list.
     */
    private void getAniseikoniaList() {
        mAniseikoniaList.clear();
        mAniseikoniaList.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.one), getString(R.string.you)));
        mAniseikoniaList.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.zero), getString(R.string.wu)));
    }

    private void getStereoList() {
        mStereoList.clear();
        mStereoList.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.one), getString(R.string.you)));
        mStereoList.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.zero), getString(R.string.wu)));
    }

    /**
     * WorthPoint options come from getEnumBeans under "VisualFunctionWorthPointType".
     */
    private void getWorthPointTypeList() {
        mWorthPointEnumBeansList.clear();
        mWorthPointEnumBeansList.addAll(getEnumBeans("VisualFunctionWorthPointType"));
    }

    //判断输入值是否无效或超出范围
    private boolean setInputEditTextEnable(EditText editText, String minValueString, String maxValueString) {
        // Returns true when the field should be flagged: a lone "-", text that Double.parseDouble
        // rejects, or a value outside min..max. Empty text and a null view return false, so an
        // empty field is never flagged. With -999..999, "-" gives true and "12" gives false.
        boolean flag = false;
        try {
            if (editText == null) return false;
            String currentValueString = editText.getText().toString().trim();
            if (TextUtils.isEmpty(currentValueString)) {
                return false;
            }
            if ("-".equals(currentValueString)) {
                return true;
            }
            double currentValue = Double.parseDouble(currentValueString);
            double minValue = Double.parseDouble(minValueString);
            double maxValue = Double.parseDouble(maxValueString);
            if (currentValue < minValue || currentValue > maxValue) {
                flag = true;
            }
        } catch (Exception e) {
            flag = true;
        }
        return flag;
    }

    // 通过setSelected改变EditText边框
    private void setEditTextAble(EditText editText) {
        // Called when a save-time check passes, undoing a flag that an earlier failed save or the
        // watcher had set.
        editText.setSelected(false);
    }

    // 提示输入范围
    private void toastMessage(EditText editText, String contentValueString, String minValueString, String maxValueString) {
        // Builds the toast as label + "的值范围" + min + "-" + max, for example "FCC的值范围-99.99-99.99",
        // and marks the field. With an empty label nothing happens, not even the marking.
        if (!TextUtils.isEmpty(contentValueString)) {
            ToastUtils.show(contentValueString + "的值范围" + minValueString + "-" + maxValueString);
            editText.setSelected(true);
        }
    }


    /**
     * Corrects the field's own Editable after each change. Each correction edits the text, which
     * calls this watcher again with the new text, so most rules make one edit and return, and the
     * process settles once no rule applies.
     */
    class MyWatcher implements TextWatcher {
        /**
         * Maximum digits before the dot, not counting a leading sign; -1 turns the limit off.
         */
        private int beforeDot;
        /**
         * Maximum digits after the dot; -1 turns the limit off.
         */
        private int afterDot;
        /**
         * Start offset of the most recent change. onTextChanged records it, and judge uses it to
         * find the character just typed.
         */
        private int cursor = 0;
        private EditText mEditText;

        /**
         * Range bounds as strings. They are checked only to set the selected flag and never block
         * input.
         */
        private String minValue;
        private String maxValue;

        MyWatcher(EditText editText, int beforeDot, int afterDot, String minValue, String maxValue) {
            this.beforeDot = beforeDot;
            this.afterDot = afterDot;
            mEditText = editText;
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // 记录改动位置
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // start is where the new text begins; for a single typed character it is that
            // character's index in the resulting text.
            cursor = start;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The flag is cleared before judge, so a field brought back into range loses its mark.
            // Exceptions from judge are printed and the text is left as it is.
            try {
                mEditText.setSelected(false);
                judge(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Applies the first rule that matches and usually returns. The digit-limit rule for text
         * with a dot and the decimal-length rule fall through, so the range flag at the end is
         * still updated.
         */
        private void judge(Editable s) {
            String etbString = s.toString();
            // dot is the position of the first '.', or -1 if there is none; the later rules split
            // on it.
            int dot = etbString.indexOf(".");

            // A leading dot gains a zero: ".5" becomes "0.5".
            if (dot == 0) {
                s.insert(0, "0");
                return;
            }
            // "-.5" becomes "-0.5", and the next rule does the same for "+.5".
            if (etbString.startsWith("-") && dot == 1) {
                s.insert(1, "0");   //-.XX
                return;
            }
            if (etbString.startsWith("+") && dot == 1) {
                s.insert(1, "0");   //+.XX
                return;
            }
            // Doubled starts collapse to one character: "00" becomes "0", "--" becomes "-", and
            // the mixed "-+" or "+-" keep only the first sign.
            if (etbString.equals("00")) {
                s.delete(1, 2);
                return;
            }
            if (etbString.equals("--")) {
                s.delete(1, 2);
                return;
            }
            if (etbString.equals("++")) {
                s.delete(1, 2);
                return;
            }
            if (etbString.equals("-+")) {
                s.delete(1, 2);
                return;
            }
            if (etbString.equals("+-")) {
                s.delete(1, 2);
                return;
            }
            // A sign landing at the end of longer text is removed: "12-" becomes "12".
            if (etbString.length() > 1 && etbString.substring(etbString.length() - 1, etbString.length()).equals("-")) {
                s.delete(etbString.length() - 1, etbString.length());
                return;
            }
            if (etbString.length() > 1 && etbString.substring(etbString.length() - 1, etbString.length()).equals("+")) {
                s.delete(etbString.length() - 1, etbString.length());
                return;
            }
            // Applies only to changes that do not start at index 0. A sign inserted mid-text is
            // removed, so "1-2" becomes "12". A dot typed anywhere other than the first dot's
            // position is also removed: in "1.2." with the cursor on the last '.', the result is
            // "1.2".
            if (cursor != 0 && (etbString.length() > cursor)) {
                String s1 = etbString.substring(cursor, cursor + 1);
                if (s1.equals("-") || s1.equals("+")) {
                    s.delete(cursor, cursor + 1);
                    return;
                }
                if (cursor != etbString.indexOf(".")) {
                    if (s1.equals(".")) {
                        s.delete(cursor, cursor + 1);
                        return;
                    }
                } else {
                    String s2 = etbString.substring(etbString.indexOf(".") + 1, etbString.length());
                    if (s2.contains(".")) {
                        s.delete(etbString.indexOf(".") + s2.indexOf("."), etbString.indexOf(".") + s2.indexOf(".") + 1);
                        return;
                    }
                }
            }
            // Drops a redundant leading zero while keeping the "0.x" form: "05" becomes "5" and
            // "00.5" becomes "0.5", but "0.5" stays because its dot is at index 1.
            if (etbString.startsWith("0") && (etbString.length() > 1) && ((dot == -1) || (dot > 1))) {
                s.delete(0, 1);         //去掉多余的前导0
                return;
            }
            // Same rule for signed text: "-07" becomes "-7" and "+00.5" becomes "+0.5", while
            // "-0.5" is kept.
            if (etbString.startsWith("-0") && (etbString.length() > 2) && ((dot == -1) || (dot > 2))) {
                s.delete(1, 2);         //去掉-后多余的0
                return;
            }
            if (etbString.startsWith("+0") && (etbString.length() > 2) && ((dot == -1) || (dot > 2))) {
                s.delete(1, 2);         //去掉+后多余的0
                return;
            }
            // With no dot and no integer limit there is nothing more to check, so the range flag
            // is not updated on this path.
            if (dot < 0 && this.beforeDot == -1) {
                return;
            }
            // No dot: removes the one digit past the limit. With beforeDot 3, "1234" becomes "123"
            // and "-1234" becomes "-123"; the sign is not counted.
            if (dot < 0 && this.beforeDot != -1) {
                if (etbString.startsWith("-") || etbString.startsWith("+")) {
                    if (etbString.length() > this.beforeDot + 1) {
                        s.delete(this.beforeDot + 1, this.beforeDot + 2);
                    }
                } else {
                    if (etbString.length() > this.beforeDot) {
                        s.delete(this.beforeDot, this.beforeDot + 1);
                    }
                }
                return;
            }
            // With a dot, an integer part longer than the limit loses the character at cursor,
            // which is the one just typed. With beforeDot 2, typing 1 in front of "23.4" gives
            // "123.4", which goes back to "23.4".
            if (dot > 0 && this.beforeDot != -1) {
                if (etbString.startsWith("-") || etbString.startsWith("+")) {
                    if (dot > this.beforeDot + 1) {
                        s.delete(cursor, cursor + 1);
                    }
                } else {
                    if (dot > this.beforeDot) {
                        s.delete(cursor, cursor + 1);
                    }
                }
            }
            // Once the dot has at least one character after it, a trailing sign or dot is removed.
            if (((etbString.length() - dot - 1) >= 1) && (this.afterDot != -1)) {
                String endItem = etbString.substring(etbString.length() - 1, etbString.length());
                if ("-".equals(endItem) || "+".equals(endItem)) {
                    s.delete(etbString.length() - 1, etbString.length());
                    return;
                }
                if (".".equals(endItem)) {
                    s.delete(etbString.length() - 1, etbString.length());
                    return;
                }
            }
            // Cuts the decimal part to afterDot digits by deleting the first extra one: with
            // afterDot 2, "1.234" becomes "1.23".
            if ((etbString.length() - dot - 1) > this.afterDot && this.afterDot != -1) {
                s.delete(dot + this.afterDot + 1, dot + this.afterDot + 2);
            }
            // Marks the field when the text is a lone "-", cannot be parsed, or lies outside
            // minValue..maxValue. This only changes the border state and never removes characters.
            if (setInputEditTextEnable(mEditText, minValue, maxValue)) {
                mEditText.setSelected(true);
            } else {
                mEditText.setSelected(false);
            }
        }
    }

    /**
     * Loads the stored upload counter into the inherited uploadCount. If the read throws, the
     * previous in-memory value is returned.
     */
    @Override
    protected int getUploadCount() {
        try {
            uploadCount = pare.readvisionfunctionexupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    /**
     * Persists the current uploadCount; a failed write is only logged.
     */
    @Override
    protected void saveUploadCount() {
        try {
            pare.writevisionfunctionexupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Uses the stored display name as the title, falling back to "视功能扩展版" only when the stored
        // name is exactly empty.
        return "".equals(pare.readVisualFunctionExName()) ? "视功能扩展版" : pare.readVisualFunctionExName();
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_VisualFunctionEx_ExamResult;
    }


    /**
     * Opens a cancelable single-choice sheet over the given list. The TextView's current text is
     * passed to setSingleChoose before the sheet is built. Confirming writes the picked entry's
     * getValue() text back, and clearing empties the TextView.
     */
    private void showSingleCommonEnumsBottomSheetDialog(final List<GetEnumResponse.ResultBean.EnumBean> enumBeans, final TextView textView) {
        if (textView == null) return;
        setSingleChoose(enumBeans, textView.getText().toString().trim());
        new SingleCommonEnumsBottomSheetDialog(this)
                .isCancelable(true)
                .items(enumBeans,
                        new OnSingleCallbackConfirmListener() {
                            @Override
                            public void onSingleCallbackConfirmed(SingleCommonEnumsBottomSheetDialog dialog, int which) {
                                // which indexes the same list instance the sheet was built from,
                                // so the list must not be refilled or reordered while a sheet is
                                // open.
                                textView.setText(enumBeans.get(which).getValue());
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
     * Same sheet as the common picker, but confirming also shows or hides the fusion row, and
     * clearing runs clearSynoptophore so the row is hidden and its input emptied.
     */
    private void showSynoptophoreBottomSheetDialog(final List<GetEnumResponse.ResultBean.EnumBean> enumBeans, final TextView textView) {
        if (textView == null) return;
        setSingleChoose(enumBeans, textView.getText().toString().trim());
        new SingleCommonEnumsBottomSheetDialog(this)
                .isCancelable(true)
                .items(enumBeans,
                        new OnSingleCallbackConfirmListener() {
                            @Override
                            public void onSingleCallbackConfirmed(SingleCommonEnumsBottomSheetDialog dialog, int which) {
                                textView.setText(enumBeans.get(which).getValue());
                                // Visibility follows the displayed text: "融合" shows the fusion
                                // row, and any other choice hides it but leaves its input text,
                                // which saveData then ignores.
                                if ("融合".equals(textView.getText().toString().trim())) {
                                    SynoptophoreFusion_ll.setVisibility(View.VISIBLE);
                                } else {
                                    SynoptophoreFusion_ll.setVisibility(View.GONE);
                                }
                            }
                        }, new OnSingleCallbackClearListener() {
                            @Override
                            public void onSingleCallbackClear(SingleCommonEnumsBottomSheetDialog dialog) {
                                clearSynoptophore();
                            }
                        })
                .show();
    }
}
