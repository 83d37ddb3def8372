/*
 * Static helpers for text widgets. They underline text, set the hint size, toggle password
 * visibility, limit typed decimals, block space input and test whether an EditText has more lines
 * than its maximum. Most helpers do nothing when the widget passed in is null.
 */
package com.renmeren.eyehealth.device.utils;

import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class TextMyUtils {
    /**
     * 小数点后保留数字 的位数
     */
    private static final int DECIMAL_DIGITS = 2;

    /**
     * 添加下划线
     */

    public static void setTextLine(TextView textView) {
        if (null != textView) {
            // setFlags replaces the whole flag set of the paint with the underline flag alone.
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /**
     * 设置 EditText Hit Font Size
     * eg:setEditHitText(binding.loginEtUserName, "1231231", 16);
     *
     * @param editText
     * @param hitStr
     * @param textSize
     */
    public static void setEditHitText(TextView editText, String hitStr, int textSize) {

        SpannableString ss = new SpannableString(hitStr);

        // The true argument makes textSize a size in dip, not pixels.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize, true);

        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (editText != null) {
            editText.setHint(new SpannedString(ss));
        }
    }

    /**
     * 设置 EditText Password EyeStyle
     * eg:setPasswordEye(binding.loginEtUserName, binding.loginEtUserNameEye);
     *
     * @param editText
     * @param imageView
     */
    public static void setPasswordEye(EditText editText, ImageView imageView) {
        if (editText == null || imageView == null) return;
        // Visibility is read from the exact input type value: only TYPE_CLASS_TEXT combined with
        // visible password counts as shown. The imageView's selected state is true while the
        // password is visible.
        if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == editText.getInputType()) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageView.setSelected(false);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageView.setSelected(true);
        }

        // Places the cursor at the end of the text after the input type changes.
        editText.setSelection(editText.getText().toString().length());
    }


    /**
     * 设置 EditText 显示小数点
     *
     * @param editText
     */
    public static void setPoint(EditText editText) {
        // Each setText below changes the text again and fires this watcher once more, which then
        // checks the new text.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // 删除“.”后面超过2位后的的情况
                if (s.toString().contains(".")) {
                    // Keeps at most DECIMAL_DIGITS digits after the dot: "1.234" has its dot at
                    // index 1, is cut to index 4 and becomes "1.23".
                    if (s.length() - 1 - s.toString().indexOf(".") > DECIMAL_DIGITS) {
                        s = s
                                .toString()
                                .subSequence(
                                        0,
                                        s.toString().indexOf(".")
                                                + DECIMAL_DIGITS + 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }

                // 如果"."在起始位置,则在起始位置补0
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // 当数字第一位为0，但数字长度大于1时，检测第二位是为不为小数点
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }


        });
    }

    /**
     * 设置 EditText 不能输入空格 去空格
     *
     * @param editText
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Only a source that is exactly one space is rejected; pasted text containing
                // spaces passes unchanged.
                if (source.toString().equals(" ")) return "";
                return null;
            }
        };
        if (null != editText) {
            // setFilters replaces the whole filter array, so any earlier filters on the field,
            // such as a length limit, are dropped.
            editText.setFilters(new InputFilter[]{filter});
        }
    }

    /**
     * 判断 TextView 中的内容是否超出可见范围
     *
     * @param editText
     * @return
     */
    public static boolean canVerticalScroll(EditText editText) {


        if (null != editText) {
            // Returns true only when the laid-out line count exceeds the field's maxLines value.
            if (editText.getLineCount() > editText.getMaxLines()) {
                return true;
            }
        }
        return false;
    }
}
