package com.renmeren.eyehealth.device.newadd;

import android.app.Activity;
import android.os.Build;

/**
 * Guards for work posted to an activity that may already be gone.
 */
public class ActivityUtil {

    /**
     * True while the activity can still show dialogs: not null, not finishing and not destroyed.
     */
    public static boolean isLiving(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17. On older systems only isFinishing is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return false;
        }
        return true;
    }
}
