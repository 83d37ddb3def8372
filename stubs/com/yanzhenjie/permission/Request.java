// Part of the com.yanzhenjie.permission (AndPermission) replacement: one permission request, built
// by AndPermission.with(activity).
package com.yanzhenjie.permission;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This stub reports every request with the fixed code 100, while AndPermission's own Request lets
 * the caller choose the code with requestCode(int).
 */
public class Request {

    /** Request code reported to the listener. */
    public static final int DEFAULT_REQUEST_CODE = 100;

    private final FragmentActivity activity;
    private String[] permissions = new String[0];
    private PermissionListener listener;

    Request(FragmentActivity activity) {
        this.activity = activity;
    }

    public Request permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Request callback(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (listener != null) {
                listener.onSucceed(DEFAULT_REQUEST_CODE, Arrays.asList(permissions));
            }
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.isDestroyed()) {
            return;
        }
        PermissionFragment fragment = PermissionFragment.newInstance(permissions, DEFAULT_REQUEST_CODE);
        fragment.setListener(listener);
        manager.beginTransaction().add(fragment, PermissionFragment.TAG + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
    }
}
