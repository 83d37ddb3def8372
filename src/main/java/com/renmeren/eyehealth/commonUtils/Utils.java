package com.renmeren.eyehealth.commonUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import java.io.File;

/**
 * Input field and file path helpers.
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * At most maxLength characters can be typed or pasted.
     */
    public static void setEditTextMaxLength(EditText editText, int maxLength) {
        // Replaces every filter already set on the field, not just an earlier length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * The hint shows in the normal typeface, typed text in bold.
     */
    public static void setEditTextChangeTypeface(final EditText editText) {
        // Applied once at once, so a field that already holds text is bold before any edit.
        updateTypeface(editText, editText.getText());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTypeface(editText, s);
            }
        });
    }

    private static void updateTypeface(EditText editText, CharSequence text) {
        // Null or empty text gets the normal typeface, which is what the hint is drawn in.
        editText.setTypeface(TextUtils.isEmpty(text) ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
    }

    /**
     * File the update APK is downloaded to: apk/update.apk in the app's external files folder
     * (internal files folder when there is no external storage). The folder is created; an old
     * file there is left for the download to overwrite.
     */
    public static String getApkPath(Context context) {
        // Returns null when external storage is not available.
        File dir = context.getExternalFilesDir("apk");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "apk");
        }
        // A failed mkdirs is only logged, and the path is returned anyway.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "getApkPath: cannot create " + dir.getAbsolutePath());
        }
        return new File(dir, "update.apk").getAbsolutePath();
    }
}
