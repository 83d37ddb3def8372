/*
 * Lets the user enter a server address and port, then confirm it in a dialog before it is applied.
 * On confirm, the text with a trailing "/" is set as the global domain of RetrofitUrlManager,
 * stored under the "address" key, copied into Constant.BASE_URL and applied again; the page then
 * returns RESULT_OK and closes. The last value passed to sure() is held in ipAddress until the
 * dialog's OK listener reads it.
 */
package com.renmeren.eyehealth.device.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.Constant;
import com.renmeren.eyehealth.device.newadd.NormalDialog;
import com.renmeren.eyehealth.device.newadd.SharedPreferencesUtils;

import me.jessyan.retrofiturlmanager.InvalidUrlException;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

public class SetIPAndPortActivity extends NotDeviceBaseActivity {
    private EditText et_ip_address;
    /**
     * Fixed prefix of the dialog text; showSureDialog adds the entered address on a second line,
     * and cancel restores this prefix.
     */
    private String dialogContent="请核对IP地址是否正确";
    private String ipAddress;
    private NormalDialog sureDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views exist by the time the base class's
        // onCreate runs.
        setContentView(R.layout.activity_set_ipand_port);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Keeps the base wiring that hides the scan view and makes back close the page.
        super.initView();

        et_ip_address = findViewById(R.id.et_ip_address);

        // The activity itself is the listener, so clicks are routed through onClick below by view
        // id.
        findViewById(R.id.btn_sure).setOnClickListener(this);
        initSureDialog();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_sure:
                sure();
                break;
        }
    }

    private void sure() {
        ipAddress = et_ip_address.getText().toString().trim();
        // Blank or whitespace-only input only shows a toast; no dialog opens and nothing is
        // applied.
        if(TextUtils.isEmpty(ipAddress)){
            ToastUtils.show("请输入IP地址和端口号");
            return;
        }
        showSureDialog();
    }

    /**
     * Built once, because of the null check, and made non-cancelable by back or outside touch, so
     * the user must pick one of the two buttons.
     */
    private void initSureDialog() {
        if (sureDialog == null) {
            sureDialog = new NormalDialog(this);
        }
        sureDialog.setTitle("温馨提示");
        sureDialog.setBtnOkText("确认使用");
        sureDialog.setBtnCancelText("重新编辑");
        sureDialog.setCancelable(false);
        sureDialog.setCanceledOnTouchOutside(false);
        sureDialog.setContent(dialogContent);
        sureDialog.setBtnOkOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sureDialog.dismiss();
                try {
                    RetrofitUrlManager.getInstance().setGlobalDomain(ipAddress + "/");
                }catch (InvalidUrlException e){
                    ToastUtils.show("请检查IP地址配置");
                    return;
                }
                try {
                    setResult(RESULT_OK);
                    // Stores the same slash-terminated value, then reads it back with "" as
                    // default, so Constant.BASE_URL and the stored value match.
                    SharedPreferencesUtils.put(SetIPAndPortActivity.this,"address",ipAddress+"/");
                    Constant.BASE_URL = (String) SharedPreferencesUtils.get(SetIPAndPortActivity.this, "address", "");
                    RetrofitUrlManager.getInstance().setGlobalDomain(Constant.BASE_URL);

                    // finish runs only after every step above succeeds; any exception leaves the
                    // page open with a toast.
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.show("请检查IP地址配置");
                }
            }
        });
        sureDialog.setBtnCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sureDialog.dismiss();
                dialogContent="请核对IP地址是否正确";
            }
        });
    }

    private void showSureDialog() {
        if (sureDialog != null) {
            // Content is rebuilt from the prefix plus the current address on each show, so
            // repeated confirms do not stack addresses.
            sureDialog.setContent(dialogContent+"\n"+ipAddress);
            if (!sureDialog.isShowing()) {
                sureDialog.show();
            }
        }
    }

    @Override
    protected String getStringTitle() {
        return "IP设置";
    }
}
