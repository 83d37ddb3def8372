// Replacement for com.hjq.toast.style.ToastAliPayStyle (ToastUtils library): only what this app
// calls. Describes the look of the toast: dark rounded box, white text, centred on the screen.
package com.hjq.toast.style;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;

public class ToastAliPayStyle {

    private final Context context;

    public ToastAliPayStyle(Context context) {
        this.context = context;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public int getBackgroundColor() {
        return Color.argb(0xEE, 0x35, 0x3A, 0x3E);
    }

    public int getTextColor() {
        return Color.WHITE;
    }

    /** Text size in sp. */
    public float getTextSize() {
        return 16;
    }

    public int getCornerRadius() {
        return dp(10);
    }

    public int getPaddingHorizontal() {
        return dp(25);
    }

    public int getPaddingVertical() {
        return dp(15);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
