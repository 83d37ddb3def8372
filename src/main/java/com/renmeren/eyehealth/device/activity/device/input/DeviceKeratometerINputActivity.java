/*
 * Lets a user type keratometer readings by hand: K1, K2, A1, A2 and AST for od and for os, ten
 * fields in all. Each field gets a MyWatcher that rewrites the text as it is typed and marks the
 * field selected while its value is out of range. saveData checks the fields in a fixed order and
 * stops at the first bad one with a toast. If all pass, it copies the non-empty texts into a
 * DeviceKeratometerUpdateDto, od fields to the R-prefixed setters and os fields to the L-prefixed
 * ones, and passes the DTO to deviceExamDataUpdate. The remaining overrides supply the emptiness
 * check, reset, upload count, title and topic the base activity asks for.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceKeratometerUpdateDto;

public class DeviceKeratometerINputActivity extends BaseActivity {

    /**
     * The a1/a2 fields take whole numbers from 0 to 180. The k1/k2 and ast fields take up to two
     * digits before and after the point, from -99.99 to 99.99, as set up by the watchers in
     * initView.
     */
    private EditText ed_oda1;
    private EditText ed_oda2;
    private EditText ed_odk1;
    private EditText ed_odk2;
    private EditText ed_osa1;
    private EditText ed_osa2;
    private EditText ed_osk1;
    private EditText ed_osk2;
    private EditText ed_odast;
    private EditText ed_osast;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup made during the base call
        // already finds these views.
        setContentView(R.layout.device_activity_keratometerinput);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        ed_oda1 = (EditText) findViewById(R.id.tv_input_keratometerinput_oda1);
        ed_oda2 = (EditText) findViewById(R.id.tv_input_keratometerinput_oda2);
        ed_odk1 = (EditText) findViewById(R.id.tv_input_keratometerinput_odk1);
        ed_odk2 = (EditText) findViewById(R.id.tv_input_keratometerinput_odk2);
        ed_odast = (EditText) findViewById(R.id.tv_input_keratometerinput_odast);
        ed_osa1 = (EditText) findViewById(R.id.tv_input_keratometerinput_osa1);
        ed_osa2 = (EditText) findViewById(R.id.tv_input_keratometerinput_osa2);
        ed_osk1 = (EditText) findViewById(R.id.tv_input_keratometerinput_osk1);
        ed_osk2 = (EditText) findViewById(R.id.tv_input_keratometerinput_osk2);
        ed_osast = (EditText) findViewById(R.id.tv_input_keratometerinput_osast);

        // The arguments are digits allowed before the point, digits allowed after it, then min and
        // max. With 3 and 0, typing "1805" is cut back to "180", and a digit typed after a point
        // is dropped.
        ed_oda1.addTextChangedListener(new MyWatcher(ed_oda1, 3, 0, "0", "180"));
        ed_oda2.addTextChangedListener(new MyWatcher(ed_oda2, 3, 0, "0", "180"));
        ed_odk1.addTextChangedListener(new MyWatcher(ed_odk1, 2, 2, "-99.99", "99.99"));
        ed_odk2.addTextChangedListener(new MyWatcher(ed_odk2, 2, 2, "-99.99", "99.99"));
        ed_osa1.addTextChangedListener(new MyWatcher(ed_osa1, 3, 0, "0", "180"));
        ed_osa2.addTextChangedListener(new MyWatcher(ed_osa2, 3, 0, "0", "180"));
        ed_osk1.addTextChangedListener(new MyWatcher(ed_osk1, 2, 2, "-99.99", "99.99"));
        ed_osk2.addTextChangedListener(new MyWatcher(ed_osk2, 2, 2, "-99.99", "99.99"));
        ed_odast.addTextChangedListener(new MyWatcher(ed_odast, 2, 2, "-99.99", "99.99"));
        ed_osast.addTextChangedListener(new MyWatcher(ed_osast, 2, 2, "-99.99", "99.99"));


    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_Keratometer;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_Keratometer;
    }


    @Override
    protected void saveData() {
        try {
            String oda1 = ed_oda1.getText().toString();
            String oda2 = ed_oda2.getText().toString();
            String odk1 = ed_odk1.getText().toString();
            String odk2 = ed_odk2.getText().toString();
            String odast = ed_odast.getText().toString();
            String osa1 = ed_osa1.getText().toString();
            String osa2 = ed_osa2.getText().toString();
            String osk1 = ed_osk1.getText().toString();
            String osk2 = ed_osk2.getText().toString();
            String osast = ed_osast.getText().toString();
            // The fields are checked pairwise across both eyes: K1, A1, K2, A2, then AST. The
            // first failure toasts and returns, so later fields keep their old selected state.
            // Fields that pass are deselected. The labels do not name the eye.
            if (save_od_k1(odk1, ed_odk1, "K1")) return;
            if (save_od_k1(osk1, ed_osk1, "K1")) return;
            if (save_od_a1(oda1, ed_oda1, "A1")) return;
            if (save_od_a1(osa1, ed_osa1, "A1")) return;
            if (save_od_k1(odk2, ed_odk2, "K2")) return;
            if (save_od_k1(osk2, ed_osk2, "K2")) return;
            if (save_od_a1(oda2, ed_oda2, "A2")) return;
            if (save_od_a1(osa2, ed_osa2, "A2")) return;
            if (save_od_k1(odast, ed_odast, "AST")) return;
            if (save_od_k1(osast, ed_osast, "AST")) return;


            // Text is stored exactly as typed, not as the parsed number. For example, "12." passes
            // the K check as 12.0 and is sent as "12.". An empty field leaves its DTO property
            // unset.
            DeviceKeratometerUpdateDto update = new DeviceKeratometerUpdateDto();
            if (!"".equals(odk1)){
                update.setRK1(odk1);
            }
            if (!"".equals(oda1)){
                update.setRA1(oda1);
            }
            if (!"".equals(odk2)){
                update.setRK2(odk2);
            }
            if (!"".equals(oda2)){
                update.setRA2(oda2);
            }
            if (!"".equals(odast)){
                update.setRAST(odast);
            }
            if (!"".equals(osk1)){
                update.setLK1(osk1);
            }
            if (!"".equals(osa1)){
                update.setLA1(osa1);
            }
            if (!"".equals(osk2)){
                update.setLK2(osk2);
            }
            if (!"".equals(osa2)){
                update.setLA2(osa2);
            }
            if (!"".equals(osast)){
                update.setLAST(osast);
            }
            deviceExamDataUpdate(update);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isDataEmpty() {
        String oda1 = ed_oda1.getText().toString();
        String oda2 = ed_oda2.getText().toString();
        String odk1 = ed_odk1.getText().toString();
        String odk2 = ed_odk2.getText().toString();
        String odast = ed_odast.getText().toString();
        String osa1 = ed_osa1.getText().toString();
        String osa2 = ed_osa2.getText().toString();
        String osk1 = ed_osk1.getText().toString();
        String osk2 = ed_osk2.getText().toString();
        String osast = ed_osast.getText().toString();
        // Example: with odk1 "43.25", oda1 empty and every other field empty, the od K1 group
        // still counts as empty, so the result is true. AST counts as data on its own, without a
        // paired axis.
        boolean odk1Empty = false;
        boolean osk1Empty = false;
        boolean odk2Empty = false;
        boolean osk2Empty = false;
        // K值与对应轴位都有值时才算该组有数据
        if (odk1.isEmpty() || oda1.isEmpty()) {
            odk1Empty = true;
        }

        if (osk1.isEmpty() || osa1.isEmpty()) {
            osk1Empty = true;
        }
        if (odk2.isEmpty() || oda2.isEmpty()) {
            odk2Empty = true;
        }

        if (osk2.isEmpty() || osa2.isEmpty()) {
            osk2Empty = true;
        }

        return odk1Empty && osk1Empty && odk2Empty && osk2Empty&&
                odast.isEmpty() &&
                osast.isEmpty();
    }

    /**
     * Returns true only when the text parses as an int outside 0 to 180; that result makes
     * saveData stop. Text that fails parseInt, such as "-" or "12.", is caught, and the field is
     * treated as valid and deselected.
     */
    private boolean save_od_a1(String oda1, EditText ed, String label) {
        try {
            if (!"".equals(oda1)) {
                int odA1 = Integer.parseInt(oda1);
                if (odA1 < 0 || odA1 > 180) {
                    toastMessage(ed, label, "0", "180");
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setEditTextAble(ed);
        return false;
    }

    /**
     * A lone "-" is rejected here on purpose, because parseDouble would throw and the catch below
     * would let it pass. Any other text that fails to parse falls through and is accepted.
     * Example: "-99.995" fails the range check, while "-99.99" passes.
     */
    private boolean save_od_k1(String odk1, EditText ed, String label) {
        try {
            if (!TextUtils.isEmpty(odk1)) {
                if ("-".equals(odk1)) {
                    toastMessage(ed, label, "-99.99", "99.99");
                    return true;
                }
                double k1 = Double.parseDouble(odk1);
                if (k1 < -99.99 || k1 > 99.99) {
                    toastMessage(ed, label, "-99.99", "99.99");
                    return true;
                }
            }
        } catch (Exception e) {
        }
        setEditTextAble(ed);
        return false;
    }

    @Override
    protected void resetView() {
        // Clearing each field runs its watcher on empty text, which leaves it deselected. Focus
        // goes to od K1, the first field saveData checks.
        ed_oda1.setText("");
        ed_oda2.setText("");
        ed_odk1.setText("");
        ed_odk2.setText("");
        ed_osa1.setText("");
        ed_osa2.setText("");
        ed_osk1.setText("");
        ed_osk2.setText("");
        ed_odast.setText("");
        ed_osast.setText("");
        setEditTextAble(ed_oda1);
        setEditTextAble(ed_oda2);
        setEditTextAble(ed_odk1);
        setEditTextAble(ed_odk2);
        setEditTextAble(ed_osa1);
        setEditTextAble(ed_osa2);
        setEditTextAble(ed_osk1);
        setEditTextAble(ed_osk2);
        setEditTextAble(ed_odast);
        setEditTextAble(ed_osast);
        ed_odk1.setFocusable(true);
        ed_odk1.setFocusableInTouchMode(true);
        ed_odk1.requestFocus();
    }

    /**
     * Returns true when the field holds a lone "-" or a number outside [min, max]; empty or null
     * input gives false. Example: "181" against 0 and 180 returns true. A text that parseDouble
     * rejects throws here, and afterTextChanged catches it.
     */
    private boolean setInputEditTextEnable(EditText editText, String min, String max) {
        boolean isEnabled = false;
        if (editText==null){
            return isEnabled;
        }
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return isEnabled;
        }
        if ("-".equals(content)) {
            isEnabled = true;
            return isEnabled;
        }
        double value = Double.parseDouble(content);
        double minValue = Double.parseDouble(min);
        double maxValue = Double.parseDouble(max);
        if (value < minValue || value > maxValue) {
            isEnabled = true;
            return isEnabled;
        }
        return isEnabled;
    }

    /**
     * Only clears the selected flag, which toastMessage and the watchers use to mark a value as
     * out of range.
     */
    private void setEditTextAble(EditText editText) {

        editText.setSelected(false);

    }

    /**
     * Shows the label with its range and marks the field selected. With an empty label, nothing is
     * shown or marked.
     */
    private void toastMessage(EditText editText, String name, String min, String max) {
        if (!TextUtils.isEmpty(name)) {
            ToastUtils.show(name + "的值范围" + min + "-" + max);
            editText.setSelected(true);
        }

    }

    /**
     * Edits that judge makes to the Editable fire the watcher again. Most rules make a single fix
     * and return, so the text is corrected one step per pass until no rule applies.
     */
    class MyWatcher implements TextWatcher {
        private int beforeDot;
        private int afterDot;
        private int cursor = 0;
        private EditText mEditText;
        private String maxValue;
        private String minValue;

        MyWatcher(EditText editText, int decimalBegore, int decimalAfter, String min, String max) {
            beforeDot = decimalBegore;
            afterDot = decimalAfter;
            mEditText = editText;
            minValue = min;
            maxValue = max;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Start is the index where the new characters went in. judge uses it to find and drop
            // the character just typed.
            cursor = start;
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Deselect first; the range check at the end of judge selects the field again if
                // the value is still out of range.
                mEditText.setSelected(false);
                judge(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void judge(Editable s) {
            String temp = s.toString();
            // 如果开头是"."，那么变成0.
            if (temp.indexOf(".") == 0) {
                s.insert(0, "0");
                return;
            }

            // Example: "-.5" becomes "-0.5"; the "+" case below does the same for "+.5".
            if (temp.startsWith("-") && temp.indexOf(".") == 1) {
                s.insert(1, "0");
                return;
            }
            if (temp.startsWith("+") && temp.indexOf(".") == 1) {
                s.insert(1, "0");
                return;
            }

            if (temp.equals("00")) {
                s.delete(1, 2);
                return;
            }

            // A doubled sign pair keeps only its first character, so "-+" becomes "-".
            if (temp.equals("--")) {
                s.delete(1, 2);
                return;
            }
            if (temp.equals("++")) {
                s.delete(1, 2);
                return;
            }
            if (temp.equals("-+")) {
                s.delete(1, 2);
                return;
            }

            if (temp.equals("+-")) {
                s.delete(1, 2);
                return;
            }

            // A sign typed after the first character is removed when it lands at the end, so "12-"
            // becomes "12".
            if (temp.length() > 1 && temp.substring(temp.length() - 1, temp.length()).equals("-")) {
                s.delete(temp.length() - 1, temp.length());
                return;
            }

            if (temp.length() > 1 && temp.substring(temp.length() - 1, temp.length()).equals("+")) {
                s.delete(temp.length() - 1, temp.length());
                return;
            }

            // A character inserted mid-text at a nonzero index is checked here. For "1.5" with "."
            // typed at index 2, the text "1..5" loses the new dot. For "15.2" with "." typed at
            // index 1, the text "1.5.2" loses the older dot and becomes "1.52".
            if (cursor != 0 && temp.length() > cursor) {
                if (temp.substring(cursor, cursor + 1).equals("-")) {
                    s.delete(cursor, cursor + 1);
                    return;
                }

                if (temp.substring(cursor, cursor + 1).equals("+")) {
                    s.delete(cursor, cursor + 1);
                    return;
                }

                if (cursor != temp.indexOf(".")) {
                    if (temp.substring(cursor, cursor + 1).equals(".")) {
                        s.delete(cursor, cursor + 1);
                        return;
                    }
                } else {
                    String minutes = temp.substring(temp.indexOf(".") + 1, temp.length());
                    if (minutes.contains(".")) {
                        s.delete(temp.indexOf(".") + minutes.indexOf(".") + 1, temp.indexOf(".") + minutes.indexOf(".") + 2);
                        return;
                    }
                }
            }

            // 第一个是0，并且长度大于1,而且不包含"."或者"."的位置大于1,那么删除 0,使其在输入 "3" 后变成3
            if (temp.startsWith("0") && temp.length() > 1 && (temp.indexOf(".") == -1 || temp.indexOf(".") > 1)) {
                s.delete(0, 1);
                return;
            }
            // 第一个是-，第二个是0，并且长度大于2,而且不包含"."或者"."的位置大于2,那么删除第二位的 0,使其在输入 "3" 后变成-3
            if (temp.startsWith("-0") && temp.length() > 2 && (temp.indexOf(".") == -1 || temp.indexOf(".") > 2)) {
                s.delete(1, 2);
                return;
            }

            // Example: "+03" becomes "+3", the same way "-03" becomes "-3" above.
            if (temp.startsWith("+0") && temp.length() > 2 && (temp.indexOf(".") == -1 || temp.indexOf(".") > 2)) {
                s.delete(1, 2);
                return;
            }

            // 如果没有小数点，并且总长度大于 beforeDot 位数，删除末位
            if (temp.indexOf(".") < 0 && beforeDot == -1) {
                // A beforeDot of -1 turns off the limit on integer digits.
                return;
            }
            if (temp.indexOf(".") < 0 && beforeDot != -1) {

                if (temp.startsWith("-") || temp.startsWith("+")) {
                    // A leading sign takes one place. With beforeDot 3, "-1234" becomes "-123" by
                    // deleting the character at index 4.
                    if (temp.length() > beforeDot + 1) {
                        s.delete(beforeDot + 1, beforeDot + 2);
                    }
                } else {
                    // The character at index beforeDot is deleted, not the one just typed. With
                    // beforeDot 2, "123" becomes "12", and typing "9" in front of "12" gives
                    // "912", which becomes "91".
                    if (temp.length() > beforeDot) {
                        s.delete(beforeDot, beforeDot + 1);
                    }

                }
                return;
            }

            // 如果有小数点，并且小数点前的位数大于 beforeDot，删除光标的前一个数
            if (temp.indexOf(".") > 0 && beforeDot != -1) {
                if (temp.startsWith("-") || temp.startsWith("+")) {
                    if (temp.indexOf(".") > beforeDot + 1) {
                        // This deletes the character at cursor, the one just typed, and falls
                        // through to the decimal checks with the old text. Example: typing "4" in
                        // front of "12.3" in a K field gives "412.3"; the point is at index 3,
                        // past the limit of 2, so it becomes "12.3".
                        s.delete(cursor, cursor + 1);
                    }
                } else {
                    if (temp.indexOf(".") > beforeDot) {
                        s.delete(cursor, cursor + 1);
                    }
                }
            }

            // 小数点后已有内容时，末位若是符号或小数点则删除
            if (temp.length() - temp.indexOf(".") - 1 >= 1 && afterDot != -1) {
                String m = temp.substring(temp.length() - 1, temp.length());
                if ("-".equals(m) || "+".equals(m)) {
                    s.delete(temp.length() - 1, temp.length());
                    return;
                }
                if (".".equals(m)) {
                    s.delete(temp.length() - 1, temp.length());
                    return;
                }
            }
            // 小数点后的位数大于 afterDot 时删除多出的一位
            if (temp.length() - temp.indexOf(".") - 1 > afterDot && afterDot != -1) {
                // Example: with afterDot 2, "43.256" loses index 5 and becomes "43.25". With
                // afterDot 0, "12.5" becomes "12.", keeping the trailing point.
                s.delete(temp.indexOf(".") + afterDot + 1, temp.indexOf(".") + afterDot + 2);
            }
            // The range check reads the field's own trimmed text, which is the same as s here.
            if (setInputEditTextEnable(mEditText, minValue, maxValue)) {
                mEditText.setSelected(true);
            } else {
                mEditText.setSelected(false);
            }
        }
    }

    @Override
    protected int getUploadCount() {
        try {
            // The stored count replaces the inherited uploadCount. If the read throws, the
            // previous uploadCount is returned unchanged.
            int count = pare.readkerameteupcount();
            uploadCount = count;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            // Writes back whatever uploadCount holds at this moment.
            pare.writekerameteupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Uses the stored keratometer name when it is not empty, otherwise the built-in default
        // title. The name is read twice.
        return  !"".equals(pare.readKeratometerName())? pare.readKeratometerName():"曲率仪";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_Keratometer_ExamResult;
    }
}
