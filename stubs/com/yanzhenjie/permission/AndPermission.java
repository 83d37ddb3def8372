// Replacement for com.yanzhenjie.permission.AndPermission (AndPermission library): only what this
// app calls. with(activity).permission(..).callback(listener).start() reports at once when all
// permissions are already granted; otherwise asks the user through ActivityCompat.requestPermissions
// (from a headless fragment, so the answer comes back without the activity forwarding
// onRequestPermissionsResult) and reports grant or denial to the listener.
package com.yanzhenjie.permission;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

public final class AndPermission {

    private AndPermission() {
    }

    /**
     * Only a FragmentActivity is taken here; AndPermission also starts requests from a plain
     * Activity or a Fragment.
     */
    public static Request with(FragmentActivity activity) {
        return new Request(activity);
    }

    /** A dialog that sends the user to this app's system settings page to grant permissions. */
    public static SettingDialog defaultSettingDialog(Context context) {
        return new SettingDialog(context);
    }
}
