package com.renmeren.eyehealth.patient.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check and a plain message dialog.
 */
public class Tools {

    /**
     * True when the phone has a connected network of any kind.
     */
    public static boolean checkNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means no default network is up.
        return info != null && info.isConnected();
    }

    /**
     * Shows message with one "确定" button; nothing is shown on a screen that is closing.
     */
    public static void showDialog(Context context, String message) {
        if (context == null) {
            return;
        }
        // Showing a dialog on a closing activity can fail because its window is going away, so
        // nothing is shown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
