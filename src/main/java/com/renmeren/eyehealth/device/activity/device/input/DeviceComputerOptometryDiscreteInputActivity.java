/*
 * Screen for entering peripheral defocus refraction readings by hand. For each eye it takes a
 * defocus type picked from an enum list, plus seven sphere values: three on each side and one
 * centre. Its overrides of BaseActivity methods set up the views, clear them, test for emptiness
 * and build a DeviceComputerOptometryDiscreteUpdateDto to send. While the user types, a MyWatcher
 * per field reshapes the text to at most two integer and two decimal digits with an optional
 * leading sign, and marks out-of-range input by setting the field selected. On save, saveValue
 * rechecks every field in a fixed order, while the type labels hold display values that are mapped
 * back to keys only when the DTO is built.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.listener.OnSingleCallbackClearListener;
import com.renmeren.eyehealth.device.listener.OnSingleCallbackConfirmListener;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceComputerOptometryDiscreteUpdateDto;
import com.renmeren.eyehealth.device.utils.SingleCommonEnumsBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 电脑验光-周边离焦验光
 */
public class DeviceComputerOptometryDiscreteInputActivity extends BaseActivity {

    private TextView tv_computer_optometry_discrete_type_od; //右眼-周边离焦类型
    private TextView tv_computer_optometry_discrete_type_os; //左眼-周边离焦类型
    private EditText ed_input_RSPHRight01, ed_input_RSPHRight02, ed_input_RSPHRight03;//右眼-周边离焦
    private EditText ed_input_LSPHRight01, ed_input_LSPHRight02, ed_input_LSPHRight03;//左眼-周边离焦
    private EditText ed_input_RSPHMiddle; //右眼-中心
    private EditText ed_input_LSPHMiddle; //左眼-中心
    private EditText ed_input_RSPHLeft01, ed_input_RSPHLeft02, ed_input_RSPHLeft03;//右眼-周边离焦
    private EditText ed_input_LSPHLeft01, ed_input_LSPHLeft02, ed_input_LSPHLeft03;//左眼-周边离焦

    /**
     * Each eye's type list serves as the picker's items and selection state, and also as the
     * lookup that saveData uses to turn the label text back into a key.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mRDiscreteTypeEnumBeansList = new ArrayList<>();//右眼-周边离焦类型
    private List<GetEnumResponse.ResultBean.EnumBean> mLDiscreteTypeEnumBeansList = new ArrayList<>();//左眼-周边离焦类型

    /**
     * The layout is attached before super.onCreate runs, so whatever the base creation step does
     * already finds this screen's views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_device_computer_optometry_discrete_input);
        super.onCreate(savedInstanceState);
    }

    /**
     * The write device type and the examination type both return the same device number constant,
     * so the two always match for this screen.
     */
    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_ComputerOptometryDiscrete;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_ComputerOptometryDiscrete;
    }

    /**
     * Fills both type lists before wiring the views, so the type pickers have entries as soon as
     * they can be clicked. Every sphere field gets its own MyWatcher limited to two digits before
     * and after the point and to the range -99.99 to 99.99.
     */
    @Override
    protected void initView() {
        getRDiscreteTypeList();
        getLDiscreteTypeList();

        tv_computer_optometry_discrete_type_od = findViewById(R.id.tv_computer_optometry_discrete_type_od);
        tv_computer_optometry_discrete_type_os = findViewById(R.id.tv_computer_optometry_discrete_type_os);

        ed_input_RSPHRight01 = findViewById(R.id.ed_input_RSPHRight01);//周边离焦
        ed_input_LSPHRight01 = findViewById(R.id.ed_input_LSPHRight01);
        ed_input_RSPHRight02 = findViewById(R.id.ed_input_RSPHRight02);
        ed_input_LSPHRight02 = findViewById(R.id.ed_input_LSPHRight02);
        ed_input_RSPHRight03 = findViewById(R.id.ed_input_RSPHRight03);
        ed_input_LSPHRight03 = findViewById(R.id.ed_input_LSPHRight03);

        ed_input_RSPHMiddle = findViewById(R.id.ed_input_RSPHMiddle); //中心
        ed_input_LSPHMiddle = findViewById(R.id.ed_input_LSPHMiddle);

        ed_input_RSPHLeft01 = findViewById(R.id.ed_input_RSPHLeft01);
        ed_input_LSPHLeft01 = findViewById(R.id.ed_input_LSPHLeft01);
        ed_input_RSPHLeft02 = findViewById(R.id.ed_input_RSPHLeft02);
        ed_input_LSPHLeft02 = findViewById(R.id.ed_input_LSPHLeft02);
        ed_input_RSPHLeft03 = findViewById(R.id.ed_input_RSPHLeft03);
        ed_input_LSPHLeft03 = findViewById(R.id.ed_input_LSPHLeft03);

        // Each field needs its own watcher instance, because the watcher stores its field and the
        // position of the last change in instance fields.
        ed_input_RSPHRight01.addTextChangedListener(new MyWatcher(ed_input_RSPHRight01, 2, 2, "-99.99", "99.99"));
        ed_input_LSPHRight01.addTextChangedListener(new MyWatcher(ed_input_LSPHRight01, 2, 2, "-99.99", "99.99"));
        ed_input_RSPHRight02.addTextChangedListener(new MyWatcher(ed_input_RSPHRight02, 2, 2, "-99.99", "99.99"));
        ed_input_LSPHRight02.addTextChangedListener(new MyWatcher(ed_input_LSPHRight02, 2, 2, "-99.99", "99.99"));
        ed_input_RSPHRight03.addTextChangedListener(new MyWatcher(ed_input_RSPHRight03, 2, 2, "-99.99", "99.99"));
        ed_input_LSPHRight03.addTextChangedListener(new MyWatcher(ed_input_LSPHRight03, 2, 2, "-99.99", "99.99"));

        ed_input_RSPHMiddle.addTextChangedListener(new MyWatcher(ed_input_RSPHMiddle, 2, 2, "-99.99", "99.99"));
        ed_input_LSPHMiddle.addTextChangedListener(new MyWatcher(ed_input_LSPHMiddle, 2, 2, "-99.99", "99.99"));

        ed_input_RSPHLeft01.addTextChangedListener(new MyWatcher(ed_input_RSPHLeft01, 2, 2, "-99.99", "99.99"));
        ed_input_LSPHLeft01.addTextChangedListener(new MyWatcher(ed_input_LSPHLeft01, 2, 2, "-99.99", "99.99"));
        ed_input_RSPHLeft02.addTextChangedListener(new MyWatcher(ed_input_RSPHLeft02, 2, 2, "-99.99", "99.99"));
        ed_input_LSPHLeft02.addTextChangedListener(new MyWatcher(ed_input_LSPHLeft02, 2, 2, "-99.99", "99.99"));
        ed_input_RSPHLeft03.addTextChangedListener(new MyWatcher(ed_input_RSPHLeft03, 2, 2, "-99.99", "99.99"));
        ed_input_LSPHLeft03.addTextChangedListener(new MyWatcher(ed_input_LSPHLeft03, 2, 2, "-99.99", "99.99"));

        // Clicks on the two type labels go to this activity's onClick, which opens the picker
        // bound to that eye's list.
        tv_computer_optometry_discrete_type_od.setOnClickListener(this);
        tv_computer_optometry_discrete_type_os.setOnClickListener(this);
    }

    /**
     * Returns the screen to blank. It clears the selection marks in both type lists, empties every
     * text, drops focus and clears each field's selected flag, which serves as its out-of-range
     * mark. Setting empty text fires the watchers, but judge makes no change to empty text.
     */
    @Override
    protected void resetView() {
        setClearStatus(mRDiscreteTypeEnumBeansList);
        setClearStatus(mLDiscreteTypeEnumBeansList);
        tv_computer_optometry_discrete_type_od.setText("");
        tv_computer_optometry_discrete_type_os.setText("");

        ed_input_RSPHRight01.setText("");
        ed_input_RSPHRight01.clearFocus();
        ed_input_LSPHRight01.setText("");
        ed_input_LSPHRight01.clearFocus();
        ed_input_RSPHRight02.setText("");
        ed_input_RSPHRight02.clearFocus();
        ed_input_LSPHRight02.setText("");
        ed_input_LSPHRight02.clearFocus();
        ed_input_RSPHRight03.setText("");
        ed_input_RSPHRight03.clearFocus();
        ed_input_LSPHRight03.setText("");
        ed_input_LSPHRight03.clearFocus();
        ed_input_RSPHMiddle.setText("");
        ed_input_RSPHMiddle.clearFocus();
        ed_input_LSPHMiddle.setText("");
        ed_input_LSPHMiddle.clearFocus();
        ed_input_RSPHLeft01.setText("");
        ed_input_RSPHLeft01.clearFocus();
        ed_input_LSPHLeft01.setText("");
        ed_input_LSPHLeft01.clearFocus();
        ed_input_RSPHLeft02.setText("");
        ed_input_RSPHLeft02.clearFocus();
        ed_input_LSPHLeft02.setText("");
        ed_input_LSPHLeft02.clearFocus();
        ed_input_RSPHLeft03.setText("");
        ed_input_RSPHLeft03.clearFocus();
        ed_input_LSPHLeft03.setText("");
        ed_input_LSPHLeft03.clearFocus();
        setEditTextAble(ed_input_RSPHRight01);
        setEditTextAble(ed_input_LSPHRight01);
        setEditTextAble(ed_input_RSPHRight02);
        setEditTextAble(ed_input_LSPHRight02);
        setEditTextAble(ed_input_RSPHRight03);
        setEditTextAble(ed_input_LSPHRight03);
        setEditTextAble(ed_input_RSPHMiddle);
        setEditTextAble(ed_input_LSPHMiddle);
        setEditTextAble(ed_input_RSPHLeft01);
        setEditTextAble(ed_input_LSPHLeft01);
        setEditTextAble(ed_input_RSPHLeft02);
        setEditTextAble(ed_input_LSPHLeft02);
        setEditTextAble(ed_input_RSPHLeft03);
        setEditTextAble(ed_input_LSPHLeft03);
    }

    /**
     * Validates all fourteen sphere fields in a fixed order, right eye before left at each
     * position, and stops at the first field saveValue rejects. Nothing is sent until every field
     * is empty or in range. Only non-empty values and chosen types are set on the DTO, which then
     * goes to deviceExamDataUpdate.
     */
    @Override
    protected void saveData() {
        final String rSPHRight01 = ed_input_RSPHRight01.getText().toString().trim();
        final String lSPHRight01 = ed_input_LSPHRight01.getText().toString().trim();
        final String rSPHRight02 = ed_input_RSPHRight02.getText().toString().trim();
        final String lSPHRight02 = ed_input_LSPHRight02.getText().toString().trim();
        final String rSPHRight03 = ed_input_RSPHRight03.getText().toString().trim();
        final String lSPHRight03 = ed_input_LSPHRight03.getText().toString().trim();
        final String rSPHMiddle = ed_input_RSPHMiddle.getText().toString().trim();
        final String lSPHMiddle = ed_input_LSPHMiddle.getText().toString().trim();
        final String rSPHLeft01 = ed_input_RSPHLeft01.getText().toString().trim();
        final String lSPHLeft01 = ed_input_LSPHLeft01.getText().toString().trim();
        final String rSPHLeft02 = ed_input_RSPHLeft02.getText().toString().trim();
        final String lSPHLeft02 = ed_input_LSPHLeft02.getText().toString().trim();
        final String rSPHLeft03 = ed_input_RSPHLeft03.getText().toString().trim();
        final String lSPHLeft03 = ed_input_LSPHLeft03.getText().toString().trim();

        // A true result means the field was rejected and the toast already shown; returning here
        // leaves the later fields unchecked and their marks untouched.
        if (saveValue(rSPHRight01, ed_input_RSPHRight01, "右1")) {
            return;
        }
        if (saveValue(lSPHRight01, ed_input_LSPHRight01, "右1")) {
            return;
        }
        if (saveValue(rSPHRight02, ed_input_RSPHRight02, "右2")) {
            return;
        }
        if (saveValue(lSPHRight02, ed_input_LSPHRight02, "右2")) {
            return;
        }
        if (saveValue(rSPHRight03, ed_input_RSPHRight03, "右3")) {
            return;
        }
        if (saveValue(lSPHRight03, ed_input_LSPHRight03, "右3")) {
            return;
        }

        if (saveValue(rSPHMiddle, ed_input_RSPHMiddle, "中")) {
            return;
        }
        if (saveValue(lSPHMiddle, ed_input_LSPHMiddle, "中")) {
            return;
        }

        if (saveValue(rSPHLeft01, ed_input_RSPHLeft01, "左1")) {
            return;
        }
        if (saveValue(lSPHLeft01, ed_input_LSPHLeft01, "左1")) {
            return;
        }
        if (saveValue(rSPHLeft02, ed_input_RSPHLeft02, "左2")) {
            return;
        }
        if (saveValue(lSPHLeft02, ed_input_LSPHLeft02, "左2")) {
            return;
        }
        if (saveValue(rSPHLeft03, ed_input_RSPHLeft03, "左3")) {
            return;
        }
        if (saveValue(lSPHLeft03, ed_input_LSPHLeft03, "左3")) {
            return;
        }

        // The type labels show display values; getKeySingleChoose maps each one back to its key in
        // that eye's list before it is put into the DTO.
        DeviceComputerOptometryDiscreteUpdateDto dto = new DeviceComputerOptometryDiscreteUpdateDto();
        if (!TextUtils.isEmpty(tv_computer_optometry_discrete_type_od.getText().toString().trim())) {
            final String rDiscreteType = getKeySingleChoose(mRDiscreteTypeEnumBeansList, tv_computer_optometry_discrete_type_od.getText().toString().trim());
            dto.setRDiscreteType(rDiscreteType);
        }
        if (!TextUtils.isEmpty(tv_computer_optometry_discrete_type_os.getText().toString().trim())) {
            final String lDiscreteType = getKeySingleChoose(mLDiscreteTypeEnumBeansList, tv_computer_optometry_discrete_type_os.getText().toString().trim());
            dto.setLDiscreteType(lDiscreteType);
        }
        // An empty field is skipped rather than sent as an empty string, so that DTO property
        // stays unset.
        if (!TextUtils.isEmpty(rSPHRight01)) {
            dto.setRSPHRight01(rSPHRight01);
        }
        if (!TextUtils.isEmpty(lSPHRight01)) {
            dto.setLSPHRight01(lSPHRight01);
        }
        if (!TextUtils.isEmpty(rSPHRight02)) {
            dto.setRSPHRight02(rSPHRight02);
        }
        if (!TextUtils.isEmpty(lSPHRight02)) {
            dto.setLSPHRight02(lSPHRight02);
        }
        if (!TextUtils.isEmpty(rSPHRight03)) {
            dto.setRSPHRight03(rSPHRight03);
        }
        if (!TextUtils.isEmpty(lSPHRight03)) {
            dto.setLSPHRight03(lSPHRight03);
        }
        if (!TextUtils.isEmpty(rSPHMiddle)) {
            dto.setRSPHMiddle(rSPHMiddle);
        }
        if (!TextUtils.isEmpty(lSPHMiddle)) {
            dto.setLSPHMiddle(lSPHMiddle);
        }
        if (!TextUtils.isEmpty(rSPHLeft01)) {
            dto.setRSPHLeft01(rSPHLeft01);
        }
        if (!TextUtils.isEmpty(lSPHLeft01)) {
            dto.setLSPHLeft01(lSPHLeft01);
        }
        if (!TextUtils.isEmpty(rSPHLeft02)) {
            dto.setRSPHLeft02(rSPHLeft02);
        }
        if (!TextUtils.isEmpty(lSPHLeft02)) {
            dto.setLSPHLeft02(lSPHLeft02);
        }
        if (!TextUtils.isEmpty(rSPHLeft03)) {
            dto.setRSPHLeft03(rSPHLeft03);
        }
        if (!TextUtils.isEmpty(lSPHLeft03)) {
            dto.setLSPHLeft03(lSPHLeft03);
        }

        // Reached only when every field has passed saveValue.
        deviceExamDataUpdate(dto);
    }

    /**
     * True only when both type labels and all fourteen sphere fields are blank after trimming; any
     * single filled field makes it false.
     */
    @Override
    protected boolean isDataEmpty() {
        final String rSPHRight01 = ed_input_RSPHRight01.getText().toString().trim();
        final String lSPHRight01 = ed_input_LSPHRight01.getText().toString().trim();
        final String rSPHRight02 = ed_input_RSPHRight02.getText().toString().trim();
        final String lSPHRight02 = ed_input_LSPHRight02.getText().toString().trim();
        final String rSPHRight03 = ed_input_RSPHRight03.getText().toString().trim();
        final String lSPHRight03 = ed_input_LSPHRight03.getText().toString().trim();
        final String rSPHMiddle = ed_input_RSPHMiddle.getText().toString().trim();
        final String lSPHMiddle = ed_input_LSPHMiddle.getText().toString().trim();
        final String rSPHLeft01 = ed_input_RSPHLeft01.getText().toString().trim();
        final String lSPHLeft01 = ed_input_LSPHLeft01.getText().toString().trim();
        final String rSPHLeft02 = ed_input_RSPHLeft02.getText().toString().trim();
        final String lSPHLeft02 = ed_input_LSPHLeft02.getText().toString().trim();
        final String rSPHLeft03 = ed_input_RSPHLeft03.getText().toString().trim();
        final String lSPHLeft03 = ed_input_LSPHLeft03.getText().toString().trim();
        return TextUtils.isEmpty(tv_computer_optometry_discrete_type_od.getText().toString().trim())
                && TextUtils.isEmpty(tv_computer_optometry_discrete_type_os.getText().toString().trim())
                && TextUtils.isEmpty(rSPHRight01) && TextUtils.isEmpty(lSPHRight01)
                && TextUtils.isEmpty(rSPHRight02) && TextUtils.isEmpty(lSPHRight02)
                && TextUtils.isEmpty(rSPHRight03) && TextUtils.isEmpty(lSPHRight03)
                && TextUtils.isEmpty(rSPHMiddle) && TextUtils.isEmpty(lSPHMiddle)
                && TextUtils.isEmpty(rSPHLeft01) && TextUtils.isEmpty(lSPHLeft01)
                && TextUtils.isEmpty(rSPHLeft02) && TextUtils.isEmpty(lSPHLeft02)
                && TextUtils.isEmpty(rSPHLeft03) && TextUtils.isEmpty(lSPHLeft03);
    }

    /**
     * 校验输入值是否超出范围，超出则提示并返回true
     */
    private boolean saveValue(String value, EditText eyeSPH, String eyeSPHStr) {
        // Returning true means stop. A lone "-", text that Double.parseDouble rejects, or a value
        // outside -99.99 to 99.99 all show a toast and mark the field. Example: "100" parses to
        // 100.0, which is above 99.99, so the toast reads "右1的值范围-99.99-99.99" and true is
        // returned. Empty text counts as valid.
        try {
            if (!TextUtils.isEmpty(value)) {
                if ("-".equals(value)) {
                    toastMessage(eyeSPH, eyeSPHStr, "-99.99", "99.99");
                    return true;
                }
                // Double.parseDouble accepts a leading "+", so "+5" passes as 5.0, while a lone
                // "+" throws and lands in the catch.
                final double sph = Double.parseDouble(value);
                if (sph < -99.99 || sph > 99.99) {
                    toastMessage(eyeSPH, eyeSPHStr, "-99.99", "99.99");
                    return true;
                }
            }
        } catch (Exception e) {
            toastMessage(eyeSPH, eyeSPHStr, "-99.99", "99.99");
            return true;
        }
        // A valid or empty field has its out-of-range mark cleared here, so a field that failed an
        // earlier save is unmarked once it is corrected.
        setEditTextAble(eyeSPH);
        return false;
    }


    @Override
    public void onClick(View v) {
        // The base class handles its own views first; this switch only adds the two type pickers,
        // each bound to its own eye's list and label.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_computer_optometry_discrete_type_od:
                showSingleCommonEnumsBottomSheetDialog(mRDiscreteTypeEnumBeansList, tv_computer_optometry_discrete_type_od);
                break;
            case R.id.tv_computer_optometry_discrete_type_os:
                showSingleCommonEnumsBottomSheetDialog(mLDiscreteTypeEnumBeansList, tv_computer_optometry_discrete_type_os);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a message built from the label, the text 的值范围, min, a dash and max, for example
     * "中的值范围-99.99-99.99", then marks the field selected. An empty label skips both the toast and
     * the mark.
     */
    private void toastMessage(EditText edit, String edit_str, String mineStr, String maxStr) {
        if (TextUtils.isEmpty(edit_str)) {
            return;
        }

        ToastUtils.show(edit_str + "的值范围" + mineStr + "-" + maxStr);
        setEditTextEnable(edit);
    }

    /**
     * 判断输入值是否超出范围
     *
     * @return true为超出范围（或仅输入了-），false为未超出
     */
    private boolean setInputEditTextEnable(EditText editText, String mineStr, String maxStr) {
        // Called by MyWatcher after each edit to decide the field's mark. Null or blank text
        // counts as in range, and a lone "-" as out of range. A NumberFormatException from
        // parsing, for instance on a lone "+", propagates to MyWatcher.afterTextChanged, whose
        // catch prints it, and the mark stays cleared.
        if (editText == null) {
            return false;
        }

        final String inputStr = editText.getText().toString().trim();
        if (TextUtils.isEmpty(inputStr)) {
            return false;
        }

        if ("-".equals(inputStr)) {
            return true;
        }
        final double inputDouble = Double.parseDouble(inputStr);
        final double mineDouble = Double.parseDouble(mineStr);
        final double maxDouble = Double.parseDouble(maxStr);
        // Bounds are inclusive, so -99.99 and 99.99 themselves are accepted.
        if (inputDouble < mineDouble || inputDouble > maxDouble) {
            return true;
        }

        return false;
    }

    /**
     * The selected state is the field's out-of-range mark; false clears it, as on every valid save
     * and every reset.
     */
    private void setEditTextAble(EditText editText) {
        editText.setSelected(false);
    }

    /**
     * Sets the mark; toastMessage calls this each time it shows a range toast.
     */
    private void setEditTextEnable(EditText editText) {
        editText.setSelected(true);
    }

    /**
     * Reshapes a field's text after each change and then updates its out-of-range mark. Most
     * corrections in judge edit the Editable and return at once. Editing inside afterTextChanged
     * calls the watcher again, so the text is fixed one step per pass until no rule fires and the
     * range check runs.
     */
    class MyWatcher implements TextWatcher {
        /**
         * Set in onTextChanged to the start of the latest change. judge treats it as the index of
         * the character just typed, and the watcher's own edits overwrite it too.
         */
        private int cursor = 0; // 光标
        /**
         * A value of -1 turns off the integer-digit checks in judge.
         */
        private int beforeDot; // 小数点之前可输入的数字个数 如：3，就是小数点前只能输入3个数字
        /**
         * A value of -1 turns off the decimal-digit checks in judge.
         */
        private int afterDot;// 小数点之后可输入的数字个数 如：2，就是小数点后只能输入2个数字
        private EditText mEditText;
        /**
         * Kept as strings and parsed by setInputEditTextEnable on every pass.
         */
        private String minValue;
        private String maxValue;

        MyWatcher(EditText pEditText, int pBeforeDot, int pAfterDot, String pMinValue, String pMaxValue) {
            beforeDot = pBeforeDot;
            afterDot = pAfterDot;
            mEditText = pEditText;
            minValue = pMinValue;
            maxValue = pMaxValue;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            cursor = start;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // The mark is cleared before judge runs, so if judge throws, the field is left
                // unmarked rather than keeping a stale mark; the exception is printed and
                // otherwise ignored.
                mEditText.setSelected(false);
                judge(editable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Rules are tried in order, and most stop after a single edit, relying on the re-entrant
         * call for the rest. posDot is the index of the first point, or -1 if there is none.
         */
        private void judge(Editable editable) {
            String temp = editable.toString();
            int posDot = temp.indexOf(".");

            // Example: typing "." into an empty field gives ".", which becomes "0."; a signed "-."
            // becomes "-0." through the next rule.
            if (posDot == 0) {//如果.在第1个 则在.前面补0
                editable.insert(0, "0");
                return;
            }
            if (temp.startsWith("-") && posDot == 1) {//如果.前为-，且.在第2个 则在.前面补0
                editable.insert(1, "0"); // 修改成-0.
                return;
            }
            if (temp.startsWith("+") && posDot == 1) {//如果.前为+，且.在第2个 则在.前面补0
                editable.insert(1, "0"); // 修改成+0.
                return;
            }
            // These two-character cases collapse a doubled zero or sign and keep the first sign
            // when both are typed, so "+-" becomes "+".
            if (temp.equals("00")) {//输入00 则只能输入單0
                editable.delete(1, 2);
                return;
            }
            if (temp.equals("--")) {//输入-- 则只能输入單-
                editable.delete(1, 2);
                return;
            }
            if (temp.equals("++")) {//输入++ 则只能输入單+
                editable.delete(1, 2);
                return;
            }
            if (temp.equals("-+")) {//输入-+ 则只能输入單-
                editable.delete(1, 2);
                return;
            }
            if (temp.equals("+-")) {//输入+- 则只能输入單+
                editable.delete(1, 2);
                return;
            }
            //如果末尾输入-则去掉
            if (temp.length() > 1 && temp.substring(temp.length() - 1, temp.length()).equals("-")) {
                // A sign typed after anything else is dropped, so "5-" becomes "5"; a sign that is
                // the whole text is kept.
                editable.delete(temp.length() - 1, temp.length());
                return;
            }
            //如果末尾输入+则去掉
            if (temp.length() > 1 && temp.substring(temp.length() - 1, temp.length()).equals("+")) {
                editable.delete(temp.length() - 1, temp.length());
                return;
            }
            //非首位不允许输入-+
            if (cursor != 0 && temp.length() > cursor) {
                // Covers a sign or point inserted inside the text, where cursor is past 0 and
                // within it. Example: inserting "-" into "12" at index 1 gives "1-2", and the "-"
                // at index 1 is deleted.
                String s1 = temp.substring(cursor, cursor + 1);
                if (s1.equals("-") || s1.equals("+")) {
                    editable.delete(cursor, cursor + 1);
                    return;
                }
                //只允许输入一个小数点
                if (cursor != temp.indexOf(".")) {
                    // A new point after the first one is deleted: adding "." to "1.5" gives
                    // "1.5.", and index 3 is removed.
                    if (s1.equals(".")) {
                        editable.delete(cursor, cursor + 1);
                        return;
                    }
                } else {
                    // When the new point lands before an existing one, the new point becomes the
                    // first point, so the older one is removed instead. Inserting "." at index 1
                    // of "15.2" gives "1.5.2"; the second point sits at 1 + 1 + 1 = 3 and is
                    // removed, giving "1.52".
                    String substring = temp.substring(temp.indexOf(".") + 1, temp.length());
                    if (substring.contains(".")) {
                        editable.delete(temp.indexOf(".") + substring.indexOf(".") + 1, temp.indexOf(".") + substring.indexOf(".") + 2);
                        return;
                    }
                }
            }

            // A leading zero is dropped unless the point follows it: "05" becomes "5", while "0.5"
            // stays. The signed rules do the same after the sign, so "-05" becomes "-5".
            if (temp.startsWith("0") && temp.length() > 1 && (posDot == -1 || posDot > 1)) { //如果以0开头 则删除 0
                editable.delete(0, 1);
                return;
            }
            if (temp.startsWith("-0") && temp.length() > 2 && (posDot == -1 || posDot > 2)) {//如果以-0开头 则删除 0
                editable.delete(1, 2);
                return;
            }
            if (temp.startsWith("+0") && temp.length() > 2 && (posDot == -1 || posDot > 2)) {//如果以+0开头 则删除 0
                editable.delete(1, 2);
                return;
            }

            // Reached only when the limit is -1; every watcher on this screen is given 2.
            if (posDot < 0 && beforeDot == -1) {//没有输入. 小数点位数也没有限制则不管
                return;
            }
            // Without a point, the length is capped at beforeDot digits, plus one for a sign. The
            // character at index beforeDot (or beforeDot + 1 when signed) is removed, whatever was
            // typed. Example: inserting "3" at the front of "12" gives "312", which becomes "31".
            if (posDot < 0 && beforeDot != -1) {//没有输入. 小数点位数有限制 且内容长度大于限制 则删除超出部分
                if (!(temp.startsWith("-") || temp.startsWith("+"))) {//没有输入. 开头没有输入+-号 小数点位数有限制 且内容长度大于限制 则删除超出部分
                    if (temp.length() > beforeDot) {
                        editable.delete(beforeDot, beforeDot + 1);
                    }
                } else {
                    if (temp.length() > beforeDot + 1) {//没有输入. 开头有输入+-号 小数点位数有限制 且内容长度大于限制 则删除超出部分
                        editable.delete(beforeDot + 1, beforeDot + 2);
                    }
                }
                return;
            }
            // With a point, the integer part may hold beforeDot digits plus the sign; when it is
            // longer, the character at the change position is removed. Example: inserting "3" at
            // index 0 of "12.5" gives "312.5"; posDot is 3, which exceeds 2, so index 0 goes and
            // "12.5" returns. This branch does not return, so the later checks still run on the
            // old text.
            if (posDot > 0 && beforeDot != -1) { //如果输入. 小数点前位数有限制 则按开头有没有+-号判断
                if (!(temp.startsWith("-") || temp.startsWith("+"))) {
                    if (posDot > beforeDot) { //不带+-号 整数部分超出位数 则删除刚输入的字符
                        editable.delete(cursor, cursor + 1);
                    }
                } else {//带+-号 整数部分超出位数（符号占1位） 则删除刚输入的字符
                    if (posDot > beforeDot + 1) {
                        editable.delete(cursor, cursor + 1);
                    }
                }
            }

            // Runs only when at least one character follows the first point. A "." at the end here
            // is a second point and is removed.
            if (!(temp.length() - posDot - 1 < 1 || afterDot == -1)) {//小数点后有内容 且小数位数有限制
                String substring = temp.substring(temp.length() - 1, temp.length());
                //删除在最后输入+-的情况
                if ("-".equals(substring) || "+".equals(substring)) {//删除最后的+-
                    editable.delete(temp.length() - 1, temp.length());
                    return;
                }
                //删除在最后输入“.”的情况
                if (".".equals(substring)) {
                    editable.delete(temp.length() - 1, temp.length());
                    return;
                }
            }

            // Extra decimals are cut at index posDot + afterDot + 1. Example: "1.234" has 5 - 1 -
            // 1 = 3 decimals, more than 2, so index 4 is removed, giving "1.23".
            if (temp.length() - posDot - 1 > afterDot && afterDot != -1) { //输入. 小数点后超出部分删除
                editable.delete(posDot + afterDot + 1, posDot + afterDot + 2);
            }

            // The range check reads the field's current text rather than temp, so it sees any
            // deletion made just above.
            if (setInputEditTextEnable(mEditText, minValue, maxValue)) {
                mEditText.setSelected(true);
            } else {
                mEditText.setSelected(false);
            }
        }

    }

    /**
     * Builds a new list from the "DiscreteType" enum entries, so each eye's list is its own
     * container even though both are filled from the same enum name.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getDiscreteTypeList() {
        List<GetEnumResponse.ResultBean.EnumBean> enumBeanList = new ArrayList<>();
        final List<GetEnumResponse.ResultBean.EnumBean> enumBeans = getEnumBeans("DiscreteType");
        enumBeanList.addAll(enumBeans);
        return enumBeanList;
    }

    private void getRDiscreteTypeList() {
        // Cleared first so that running initView again replaces the entries instead of appending a
        // second copy.
        mRDiscreteTypeEnumBeansList.clear();
        mRDiscreteTypeEnumBeansList.addAll(getDiscreteTypeList());
    }

    private void getLDiscreteTypeList() {
        mLDiscreteTypeEnumBeansList.clear();
        mLDiscreteTypeEnumBeansList.addAll(getDiscreteTypeList());
    }

    @Override
    protected int getUploadCount() {
        // If reading the stored count fails, the current uploadCount field is returned unchanged.
        try {
            uploadCount = pare.readComputerOptometryDiscreteupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        // A failed write is printed and ignored, so the stored count can lag behind the in-memory
        // one.
        try {
            pare.writeComputerOptometryDiscreteupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // An empty stored name falls back to the default title 周边离焦验光.
        return !"".equals(pare.readComputerOptometryDiscreteName()) ? pare.readComputerOptometryDiscreteName() : "周边离焦验光";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_ComputerOptometryDiscrete_ExamResult;
    }

    /**
     * Marks the entry matching the label's current text as chosen before the sheet opens, so the
     * sheet reflects what is shown. Confirming writes the picked entry's value, not its key, into
     * the label, and clearing empties it; saveData later turns that value back into a key.
     */
    private void showSingleCommonEnumsBottomSheetDialog(List<GetEnumResponse.ResultBean.EnumBean> enumBeans, TextView textView) {
        if (textView == null) {
            return;
        }
        setSingleChoose(enumBeans, textView.getText().toString().trim());

        new SingleCommonEnumsBottomSheetDialog(this)
                .isCancelable(true)
                .items(enumBeans, new OnSingleCallbackConfirmListener() {
                    @Override
                    public void onSingleCallbackConfirmed(SingleCommonEnumsBottomSheetDialog dialog, int position) {
                        textView.setText(enumBeans.get(position).getValue());
                    }
                }, new OnSingleCallbackClearListener() {
                    @Override
                    public void onSingleCallbackClear(SingleCommonEnumsBottomSheetDialog dialog) {
                        textView.setText("");
                    }
                })
                .show();
    }
}
