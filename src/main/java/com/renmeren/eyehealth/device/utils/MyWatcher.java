/*
 * Enforces a signed decimal format on an editable field, capping integer digits at beforeDot and
 * fraction digits at afterDot, where -1 lifts a cap. onTextChanged records where the edit started,
 * and afterTextChanged then runs judge, which makes one corrective edit and usually returns. Each
 * edit to the Editable fires the watcher again, so a bad input is repaired over several passes.
 */
package com.renmeren.eyehealth.device.utils;

import android.text.Editable;
import android.text.TextWatcher;

public class MyWatcher implements TextWatcher {
    /**
     * Largest count of integer digits; a leading + or - is not counted, so the cap is 3 for
     * "-123".
     */
    private int beforeDot;
    private int afterDot;
    /**
     * Start offset of the latest change, taken from onTextChanged; later checks look at the
     * character typed there.
     */
    private int cursor = 0;//当前光标
    public MyWatcher(int beforeDot, int afterDot) {

        this.beforeDot = beforeDot;
        this.afterDot = afterDot;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        cursor = start;
    }

    @Override
    public void afterTextChanged(Editable s) {

        try {
            judge(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks run in priority order, and an early return leaves any remaining fixes to the pass
     * fired by this edit. For ".5", dotIndex is 0, so "0" is inserted and the result is "0.5".
     */
    private void judge(Editable s) {
        String word = s.toString();
        int dotIndex = word.indexOf(".");//找到.的坐标
        if (dotIndex == 0) {//以.开头
            s.insert(0, "0");
            return;
        } else if (word.startsWith("-") && dotIndex == 1) {//.前不是0,前面只有-的情况
            s.insert(1, "0");
            return;
        } else if (word.startsWith("+") && dotIndex == 1) {
            s.insert(1, "0");
            return;
        } else if (word.equals("00")) {//00
            s.delete(1, 2);
            return;
        } else if (word.equals("--")) {//--
            s.delete(1, 2);
            return;
        } else if (word.equals("++")) {//++
            s.delete(1, 2);
            return;
        } else if (word.equals("-+")) {//-+
            s.delete(1, 2);
            return;
        } else if (word.equals("+-")) {//+-
            s.delete(1, 2);
            return;
        } else if (word.length() > 1 && word.substring(word.length() - 1, word.length()).equals("-")) {//出现多次-，删除当前的-
            s.delete(word.length() - 1, word.length());
            return;
        } else if (word.length() > 1 && word.substring(word.length() - 1, word.length()).equals("+")) {//出现多次+，删除当前的+
            s.delete(word.length() - 1, word.length());
            return;
        } else if (cursor != 0 && word.length() > cursor && (word.substring(cursor, cursor + 1).equals("-") || word.substring(cursor, cursor + 1).equals("+"))) {//从当前位置获取字符，如果是出现在中间的数字/.后面
            s.delete(cursor, cursor + 1);
            return;
        } else if (cursor != 0 && word.length() > cursor
                && ((cursor != word.indexOf(".") && word.substring(cursor, cursor + 1).equals(".")))) {//从当前位置获取字符，如果是出现在中间的数字/.后面
            s.delete(cursor, cursor + 1);
            return;
        } else if (cursor != 0 && word.length() > cursor) { //防止在.后面出现多个.的处理
            // The cursor is on the first dot, so a second dot later in the text is found and
            // removed.
            if (cursor == word.indexOf(".")) {
                String dotStr = word.substring(word.indexOf(".") + 1, word.length());
                if (dotStr.contains(".")) {
                    s.delete(word.indexOf(".") + 1 + dotStr.indexOf("."),
                            word.indexOf(".") + 1 + dotStr.indexOf(".") + 1);
                    return;
                }
            }
        }

        // Drops a redundant leading zero: "07" becomes "7", while "0.7" stays because its dot is
        // at index 1.
        if (word.startsWith("0") && word.length() > 1 && (dotIndex == -1 || dotIndex > 1)) {//有0，且0的后面还有字符,但是.的坐标不是1，删掉当前多余0
            s.delete(0, 1);
            return;
        } else if (word.startsWith("-0") && word.length() > 2 && (dotIndex == -1 || dotIndex > 2)) {//有-0，且0的后面还有字符,但是.的坐标不是2，删掉当前多余0
            s.delete(1, 2);
            return;
        } else if (word.startsWith("+0") && word.length() > 2 && (dotIndex == -1 || dotIndex > 2)) {//有+0，且0的后面还有字符,但是.的坐标不是2，删掉当前多余0
            s.delete(1, 2);
            return;
        }

        //整数的处理
        if (dotIndex < 0 && beforeDot == -1) {//没有.,不限制整数位数
            return;
        } else if (dotIndex < 0 && beforeDot != -1) {//没有.,限制整数位数

            // With no dot, one sign character is allowed beyond the cap. When beforeDot is 3,
            // "1234" loses its fourth character and becomes "123".
            if (word.startsWith("-") || word.startsWith("+")) {
                if (word.length() > beforeDot + 1) {
                    s.delete(beforeDot + 1, beforeDot + 2);
                }
            } else {
                if (word.length() > beforeDot) {
                    s.delete(beforeDot, beforeDot + 1);
                }
            }
            return;

        } else if (dotIndex > 0 && beforeDot != -1) {//有.,限制整数位数

            // The integer part is too long, so the character typed at the cursor is removed. There
            // is no return, so the checks below still run on the text as it was before this
            // deletion.
            if (word.startsWith("-") || word.startsWith("+")) {
                if (dotIndex > beforeDot + 1) {
                    s.delete(cursor, cursor + 1);
                }
            } else {
                if (dotIndex > beforeDot) {
                    s.delete(cursor, cursor + 1);
                }
            }
        }

        //判断个中状态下输入-,.的处理和小数位数
        if (word.length() - dotIndex - 1 >= 1 && afterDot != -1) {//有小数
            String dot = word.substring(word.length() - 1, word.length());
            if ("-".equals(dot) || "+".equals(dot)) {
                s.delete(word.length() - 1, word.length());
                return;
            } else if (".".equals(dot)) {
                s.delete(word.length() - 1, word.length());
                return;
            }
        }


        // Trims to afterDot fraction digits. When afterDot is 2, "1.234" gives 5-1-1=3>2, so index
        // 4 is removed and the result is "1.23".
        if (word.length() - dotIndex - 1 > afterDot && afterDot != -1) {//有小数但是限位
            s.delete(dotIndex + afterDot + 1, dotIndex + afterDot + 2);
            return;
        }
    }
}
