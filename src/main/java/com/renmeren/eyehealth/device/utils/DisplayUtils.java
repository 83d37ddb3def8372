package com.renmeren.eyehealth.device.utils;

import android.content.Context;

/**
 * dp to pixel conversion for the screen's density.
 */
public class DisplayUtils {

    /**
     * Rounded to the nearest pixel, e.g. 15 dp at density 2.0 gives 30 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel, e.g. 0.7 px
        // becomes 1.
        return (int) (dpValue * scale + 0.5f);
    }
}
