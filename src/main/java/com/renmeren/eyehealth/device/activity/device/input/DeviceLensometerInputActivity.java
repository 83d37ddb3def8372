/*
 * Manual entry screen for lensometer readings: seven text fields hold right and left SPH, CYL and
 * AXS plus PD. Each field gets its own MyWatcher, which corrects the text as it is typed (a
 * leading dot, doubled signs, extra zeros, digit limits) and marks the field selected while its
 * value is out of range. saveData re-checks the fields in a fixed order and stops at the first one
 * out of range with a toast. Otherwise it copies only the non-empty values into a
 * DeviceLensometerUpdateDto and passes it to deviceExamDataUpdate. The overridden hooks give the
 * base class its device codes, view reset, emptiness test, upload counter, title and topic.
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
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceLensometerUpdateDto;

public class DeviceLensometerInputActivity extends BaseActivity {

    /**
     * The od fields feed the R* setters of the DTO and the os fields the L* setters; the same
     * pairing holds in every method below.
     */
    private EditText tv_odaxs;
    private EditText tv_odsph;
    private EditText tv_odcyl;
    private EditText tv_osaxs;
    private EditText tv_ossph;
    private EditText tv_oscyl;
    private EditText tv_pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the ids used in initView resolve even if the
        // base class reaches initView from its own onCreate.
        setContentView(R.layout.device_activity_lensometer_input);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getWriteDeviceType() {
        // The written device type and the examination type are two different constants; both are
        // needed by the base class.
        return Consts.DeviceNo_LensometerInput;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_Lensometer;
    }

    @Override
    protected void initView() {
        tv_odaxs=findViewById(R.id.tv_input_lensometer_odaxs);
        tv_odsph=(EditText)findViewById(R.id.tv_input_lensometer_odsph);
        tv_odcyl=findViewById(R.id.tv_input_lensometer_odcyl);
        tv_osaxs=findViewById(R.id.tv_input_lensometer_osaxs);
        tv_ossph=findViewById(R.id.tv_input_lensometer_ossph);
        tv_oscyl=findViewById(R.id.tv_input_lensometer_oscyl);
        tv_pd=findViewById(R.id.tv_input_lensometer_pd);

        // Arguments are digits before the dot, digits after it, then min and max as text. SPH and
        // CYL allow up to 2+2 digits in -99.99..99.99. AXS allows 3 digits, no decimals, in
        // 0..180. PD allows 2+1 digits in 0..99.9.
        tv_odsph.addTextChangedListener(new MyWatcher(tv_odsph,2,2,"-99.99","99.99"));
        tv_odcyl.addTextChangedListener(new MyWatcher(tv_odcyl,2,2,"-99.99","99.99"));
        tv_ossph.addTextChangedListener(new MyWatcher(tv_ossph,2,2,"-99.99","99.99"));
        tv_oscyl.addTextChangedListener(new MyWatcher(tv_oscyl,2,2,"-99.99","99.99"));
        tv_odaxs.addTextChangedListener(new MyWatcher(tv_odaxs,3,0,"0","180"));
        tv_osaxs.addTextChangedListener(new MyWatcher(tv_osaxs,3,0,"0","180"));
        tv_pd.addTextChangedListener(new MyWatcher(tv_pd,2,1,"0","99.9"));
    }

    @Override
    protected void resetView() {
        // Clearing each field fires its watcher with empty text, which also clears its selected
        // mark.
        tv_odaxs.setText("");
        tv_osaxs.setText("");
        tv_odcyl.setText("");
        tv_oscyl.setText("");
        tv_odsph.setText("");
        tv_ossph.setText("");
        tv_pd.setText("");

        // Focus returns to the right-eye SPH field, so a new entry starts there.
        tv_odsph.setFocusable(true);
        tv_odsph.setFocusableInTouchMode(true);
        tv_odsph.requestFocus();

        setEditTextAble(tv_odaxs);
        setEditTextAble(tv_osaxs);
        setEditTextAble(tv_odcyl);
        setEditTextAble(tv_oscyl);
        setEditTextAble(tv_odsph);
        setEditTextAble(tv_ossph);
        setEditTextAble(tv_pd);
    }

    @Override
    protected void saveData() {
        try {
            String _tv_odsph = tv_odsph.getText().toString();
            String _tv_ossph = tv_ossph.getText().toString();
            String _tv_odcyl = tv_odcyl.getText().toString();
            String _tv_oscyl = tv_oscyl.getText().toString();
            String _tv_osaxs = tv_osaxs.getText().toString();
            String _tv_odaxs = tv_odaxs.getText().toString();
            String _tv_pd = tv_pd.getText().toString();

            // Checks run in this fixed order, and the first failing field shows its range toast
            // and aborts the save. The SPH check is shared by CYL, because both use -99.99..99.99
            // and differ only in the label.
            if (save_od_sph(_tv_odsph,tv_odsph,"SPH"))return;
            if (save_od_sph(_tv_ossph,tv_ossph,"SPH"))return;
            if (save_od_sph(_tv_odcyl, tv_odcyl,"CYL"))return;
            if (save_od_sph(_tv_oscyl,tv_oscyl,"CYL"))return;
            if (save_od_axs(_tv_odaxs,tv_odaxs))return;
            if (save_od_axs(_tv_osaxs,tv_osaxs))return;
            if (save_pd(_tv_pd))return;

            // Empty fields are left unset on the DTO rather than sent as empty strings.
            DeviceLensometerUpdateDto dto = new DeviceLensometerUpdateDto();
            if (!"".equals(_tv_odsph)) {
                dto.setRSPH(_tv_odsph);
            }
            if (!"".equals(_tv_ossph)) {
                dto.setLSPH(_tv_ossph);
            }
            if (!"".equals(_tv_odcyl)) {
                dto.setRCYL(_tv_odcyl);
            }
            if (!"".equals(_tv_oscyl)) {
                dto.setLCYL(_tv_oscyl);
            }
            if (!"".equals(_tv_osaxs)) {
                dto.setLAXS(_tv_osaxs);
            }
            if (!"".equals(_tv_odaxs)) {
                dto.setRAXS(_tv_odaxs);
            }
            if (!"".equals(_tv_pd)) {
                dto.setPD(_tv_pd);
            }
            deviceExamDataUpdate(dto);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isDataEmpty() {
        String _tv_odsph = tv_odsph.getText().toString();
        String _tv_ossph = tv_ossph.getText().toString();
        String _tv_odcyl = tv_odcyl.getText().toString();
        String _tv_oscyl = tv_oscyl.getText().toString();
        String _tv_osaxs = tv_osaxs.getText().toString();
        String _tv_odaxs = tv_odaxs.getText().toString();
        String _tv_pd = tv_pd.getText().toString();
        // True only when all seven fields are empty. The text is not trimmed, so a field holding a
        // space counts as data.
        return _tv_odsph.isEmpty()
                && _tv_ossph.isEmpty()
                && _tv_odcyl.isEmpty()
                && _tv_oscyl.isEmpty()
                && _tv_osaxs.isEmpty()
                && _tv_odaxs.isEmpty()
                && _tv_pd.isEmpty();
    }

    /**
     * Empty input passes. For example "100.0" parses to 100.0, which is above 99.9, so the toast
     * shows, the field is marked and true is returned.
     */
    private boolean save_pd(String input) {
        try {
            if (!"".equals(input)){
                double v = Double.parseDouble(input);
                if (v < 0 || v > 99.9){
                    toastMessage(tv_pd,"PD","0","99.9");
                    return  true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setEditTextAble(tv_pd);
        return  false;
    }

    /**
     * Axis is parsed as an integer. For example "181" is above 180, so the AXS range toast shows
     * and true is returned.
     */
    private boolean save_od_axs(String input, EditText editText) {
       try {
           if (!"".equals(input)) {
               int axs = Integer.parseInt(input);
               if (axs < 0 || axs > 180){
                   toastMessage(editText,"AXS","0","180");
                   return  true;
               }
           }
       }catch (Exception e){
           e.printStackTrace();
       }
        setEditTextAble(editText);
       return  false;
    }

    /**
     * A lone "-" is rejected up front because Double.parseDouble would throw on it, and the catch
     * below would let it pass.
     */
    private boolean save_od_sph(String input, EditText editText, String title) {
        try {
            if ("-".equals(input)){
                toastMessage(editText,title,"-99.99","99.99");
                return  true;
            }else if (!"".equals(input)){
                double v = Double.parseDouble(input);
                if (v < -99.99 || v > 99.99){
                    toastMessage(editText,title,"-99.99","99.99");
                    return  true;
                }
            }
        } catch (Exception e) {
        }
        // Reaching here means the value is accepted, so any earlier out-of-range mark is cleared.
        setEditTextAble(editText);
        return  false;
    }

    /**
     * 判断对应的edittext中的值是否超出范围
     * @return　true 超出范围
     * return false 在范围内
     */
    private boolean setInputEditTextEnable(EditText editText, String minValue, String maxValue) {
        // A null field, empty text or an in-range value gives false; a lone "-" counts as out of
        // range. For example, with axis limits "0" and "180", the text "181" gives true.
        if (editText==null)return false;
        String trim = editText.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            return false;
        } else  if ("-".equals(trim)) {
            return true;
        }else {
            double v = Double.parseDouble(trim);
            double min = Double.parseDouble(minValue);
            double max = Double.parseDouble(maxValue);
            return v < min || v > max;
        }
    }

    private void setEditTextAble(EditText editText){
        editText.setSelected(false);
    }

    /**
     * Builds a message such as "AXS的值范围0-180". It then sets selected, which this class uses as the
     * out-of-range mark and clears with setEditTextAble.
     */
    private void toastMessage(EditText mEditText,String desc,String minValue,String maxValue){
        if (!TextUtils.isEmpty(desc)){
            ToastUtils.show(desc+"的值范围"+minValue+"-"+maxValue);
            mEditText.setSelected(true);
        }
    }

    /**
     * Modifying the Editable inside afterTextChanged makes Android call the watcher again. So
     * judge makes one correction and returns, and the next pass handles whatever is left.
     */
    class MyWatcher implements TextWatcher {

        /**
         * A value of -1 for beforeDot or afterDot turns that limit off, but every watcher built in
         * initView passes limits of 0 or more.
         */
        private int beforeDot;
        private int afterDot;
        private String minValue;
        private String maxValue;

        /**
         * Start of the last change, saved in onTextChanged so judge knows where the new character
         * went.
         */
        private int cursor = 0;
        private EditText mEditText;
        MyWatcher( EditText editText , int beforeDot, int afterDot, String minValue, String maxValue) {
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
            //获取用户在第几个位置做的输入,我们在afterTextChanged((Editable s)这个方法里面只能知道
            //输入之后的内容,不知道输入的位置
            cursor = start;

        }

        @Override
        public void afterTextChanged(Editable s) {
            //先重置为在值范围之内的状态
            try {
                // The mark is cleared first, so a value that comes back in range loses it even if
                // judge returns early.
                mEditText.setSelected(false);
                judge(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        private void judge(Editable s) {
            String temp = s.toString();

            //如果用户第一个输入.的话,会自动转成0.
            int posDot = temp.indexOf(".");//获取.的位置
            // Leading-dot repair, e.g. ".5" becomes "0.5" and "-." becomes "-0.".
            if (posDot == 0) {
                s.insert(0, "0");
                return;
            }else if (temp.startsWith("-")&&posDot==1){
                s.insert(1, "0");
                return;
            }else if (temp.startsWith("+")&&posDot==1){
                s.insert(1, "0");
                return;
            }else if (temp.equals("00")){
                s.delete(1,2);
                return;
            }else if (temp.equals("--")){
                s.delete(1,2);
                return;
            }else if (temp.equals("++")){
                s.delete(1, 2);
                return;
            }else if (temp.equals("-+")){
                s.delete(1, 2);
                return;
            }else if (temp.equals("+-")){
                s.delete(1, 2);
                return;
            }
            // A sign typed after the first character is dropped, e.g. "12-" becomes "12".
            if (temp.length()>1&&temp.substring(temp.length() - 1, temp.length()).equals("-")) {
                s.delete(temp.length() - 1, temp.length());
                return;
            }
            if (temp.length()>1&&temp.substring(temp.length() - 1, temp.length()).equals("+")) {
                s.delete(temp.length() - 1, temp.length());
                return;
            }
            //根据输入的位置做判断
            if (cursor != 0 && temp.length() > cursor) {
                String str = temp.substring(cursor, cursor + 1);
                if (str.equals("-") || str.equals("+")) {
                    s.delete(cursor, cursor + 1);
                    return;
                }
                //适用于 0.1.1这样子的,删除多输入的.
                if (cursor != temp.indexOf(".")
                        && str.equals(".")) {
                    s.delete(cursor, cursor + 1);
                    return;
                }
                //输入的位置就是第一个.的位置时
                //先拿到.之后的字符串
                //判断剩下的字符串还有没有包含.
                if (cursor == temp.indexOf(".")) {
                    String substring = temp.substring(temp.indexOf(".") + 1, temp.length());
                    if (substring.contains(".")) {
                        s.delete(temp.indexOf(".") + substring.indexOf(".") + 1
                                , temp.indexOf(".") + substring.indexOf(".") + 2);
                        return;
                    }
                }
            }
            //如果用户输入了0,后面的不是.
            //如果用户输入了-0呢?后面的不是.呢?
            if (temp.startsWith("0") && temp.length() > 1 && (posDot == -1 || posDot > 1)) {
                s.delete(0, 1);
                return;
            }else if (temp.startsWith("-0") && temp.length() > 2 && (posDot == -1 || posDot > 2)) {
                s.delete(1, 2);
                return;
            }else if (temp.startsWith("+0") && temp.length() > 2 && (posDot == -1 || posDot > 2)) {
                s.delete(1, 2);
                return;
            }

            //beforeDot .之前的位数
            if (posDot < 0 && beforeDot == -1) {
                //直接返回,不对输入的内容进行判断
                return;
            } else if (posDot < 0 && beforeDot != -1) {//用户不输入.,但是代码对.之前的位数有要求
                // Without a dot, a leading sign raises the allowed length by one. With SPH limits,
                // "123" is cut to "12" and "-123" to "-12".
                if (temp.startsWith("-") || temp.startsWith("+")) {
                    //超过了长度
                    if (temp.length() > beforeDot  + 1) {
                        //删除一下输入的字符
                        s.delete(beforeDot  + 1, beforeDot  + 2);
                    }
                } else {
                    if (temp.length() > beforeDot ) {
                        //删除一下输入的字符
                        s.delete(beforeDot , beforeDot  + 1);
                    }
                }
                return;
            } else if (posDot > 0 && beforeDot != -1) {//用户输入了.,代码声明.之前有对应位数
                if (temp.startsWith("-") || temp.startsWith("+")) {
                    if (posDot > beforeDot  + 1) {
                        s.delete(cursor, cursor + 1);
                    }
                } else {
                    if (posDot > beforeDot ) {
                        s.delete(cursor, cursor + 1);
                    }
                }
            }

            //用户输入了.,判断.之后的位数
            if ((temp.length() - posDot - 1) >= 1 && afterDot != -1) {
                //用户输入-.1  .1-  .1+  +.1
                String substring = temp.substring(temp.length() - 1, temp.length());
                if ("-".equals(substring) || "+".equals(substring)) {
                    s.delete(temp.length() - 1, temp.length());
                    return;
                } else if (".".equals(substring)) {
                    s.delete(temp.length() - 1, temp.length());
                    return;
                }
            }

            // One digit past the decimal limit is cut, e.g. SPH "1.234" has posDot 1, so index
            // 1+2+1=4 goes, giving "1.23".
            if ((temp.length() - posDot - 1) > afterDot && afterDot != -1) {
                //小数位数超出时删除多余的一位
                s.delete(posDot + afterDot + 1, posDot + afterDot + 2);
            }


            // The final range check marks or clears the field. A parse failure here ends up in the
            // catch of afterTextChanged.
            if (setInputEditTextEnable(mEditText,minValue,maxValue)) {
                mEditText.setSelected(true);
            } else {
                mEditText.setSelected(false);
            }

        }

    }

    @Override
    protected int getUploadCount() {
        try {
            // If reading fails, the uploadCount field keeps its current value and that value is
            // returned.
            uploadCount = pare.readlensomeupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writelensomeupcount(uploadCount);
        } catch (Exception e) {e.printStackTrace();}
    }

    @Override
    protected String getStringTitle() {
        // The stored lensometer name is used unless it is empty; then the fixed default title is
        // shown.
        return !"".equals(pare.readLensometerName())?pare.readLensometerName():"焦度计";
    }

    @Override
    protected String getCurrentTopic() {
        // Topic under which this screen's exam results are identified to the base class.
        return Topic.Device_Lensometer_ExamResult;
    }

}
