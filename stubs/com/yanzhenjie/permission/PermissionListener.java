// Replacement for com.yanzhenjie.permission.PermissionListener (AndPermission library): only what
// this app uses. Called on the main thread.
package com.yanzhenjie.permission;

import java.util.List;

public interface PermissionListener {

    /** Every permission asked for is granted. */
    void onSucceed(int requestCode, List<String> grantPermissions);

    /** At least one permission was refused; the refused ones are listed. */
    void onFailed(int requestCode, List<String> deniedPermissions);
}
