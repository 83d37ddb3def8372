// Replacement for me.jessyan.autosize.utils.ScreenUtils (AndroidAutoSize library): only what this
// app calls.
package me.jessyan.autosize.utils;

import android.content.res.Resources;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Height of the status bar in pixels, from the system's status_bar_height; 0 if unknown. */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
