// Part of the com.yanzhenjie.permission (AndPermission) replacement: the dialog
// AndPermission.defaultSettingDialog shows after a refusal; it opens this app's page in the system
// settings, where the permissions can be granted.
package com.yanzhenjie.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingDialog {

    private final AlertDialog.Builder builder;

    SettingDialog(final Context context) {
        builder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("权限申请失败")
                .setMessage("您拒绝了该功能需要的权限，请在设置中授予权限后再使用。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        if (!(context instanceof android.app.Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null);
    }

    public void show() {
        builder.show();
    }
}
