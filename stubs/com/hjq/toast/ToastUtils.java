// Replacement for com.hjq.toast.ToastUtils (ToastUtils library): only what this app calls.
// Shows a real android.widget.Toast in the style given to init(); callable from any thread.
package com.hjq.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.style.ToastAliPayStyle;

public final class ToastUtils {

    private static final String TAG = "ToastUtils";

    private static Application sApplication;
    private static ToastAliPayStyle sStyle;
    private static Toast sToast;
    private static Handler sHandler;

    private ToastUtils() {
    }

    public static void init(Application application, ToastAliPayStyle style) {
        sApplication = application;
        sStyle = style;
        sHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Shows the text; a toast still on screen is replaced. Empty text shows nothing.
     */
    public static void show(final CharSequence text) {
        // If init was not called, this stub logs the text and returns; the ToastUtils library
        // instead throws IllegalStateException.
        if (sApplication == null) {
            Log.e(TAG, "ToastUtils.init was not called: " + text);
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(text);
                }
            });
        }
    }

    private static void showNow(CharSequence text) {
        if (sToast != null) {
            sToast.cancel();
        }
        int duration = text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(sApplication, text, duration);
        if (sStyle != null) {
            TextView view = new TextView(sApplication);
            view.setText(text);
            view.setTextColor(sStyle.getTextColor());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sStyle.getTextSize());
            view.setPadding(sStyle.getPaddingHorizontal(), sStyle.getPaddingVertical(),
                    sStyle.getPaddingHorizontal(), sStyle.getPaddingVertical());
            GradientDrawable background = new GradientDrawable();
            background.setColor(sStyle.getBackgroundColor());
            background.setCornerRadius(sStyle.getCornerRadius());
            view.setBackground(background);
            toast.setView(view);
            toast.setGravity(sStyle.getGravity(), 0, 0);
        }
        toast.show();
        sToast = toast;
    }
}
