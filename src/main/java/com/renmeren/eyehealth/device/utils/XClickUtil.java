package com.renmeren.eyehealth.device.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Guard against double clicks: a second click on the same view within the interval is reported
 * as fast. A click on another view always passes.
 */
public class XClickUtil {

    /**
     * Time of the last accepted click, or -1 before the first one.
     */
    private static long mLastClickTime = -1;

    private static int mLastClickViewId;

    public static boolean isFastDoubleClick(View v, long intervalMillis) {
        // Views without an id all return View.NO_ID, so two such views count as the same view.
        int viewId = v.getId();
        long time = SystemClock.elapsedRealtime();
        if (mLastClickTime >= 0 && viewId == mLastClickViewId
                && time >= mLastClickTime && time - mLastClickTime < intervalMillis) {
            return true;
        }
        // Only an accepted click moves the time, so rapid repeated taps are measured from the last
        // accepted one, not from the last tap.
        mLastClickTime = time;
        mLastClickViewId = viewId;
        return false;
    }
}
