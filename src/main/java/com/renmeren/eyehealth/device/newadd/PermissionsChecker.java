/*
 * Checks whether the app still lacks runtime permissions, holding only the application context so
 * a kept checker does not keep an activity alive. The check stops at the first permission that is
 * denied.
 */
package com.renmeren.eyehealth.device.newadd;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检测器
 */
public class PermissionsChecker {

    private final Context mContext;

    public PermissionsChecker(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * True when at least one of the permissions is not granted yet.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        // Reached when every permission is granted, and also when no permissions are passed, since
        // the loop then never runs.
        return false;
    }

    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
