/*
 * Shows the personal-center screen. On start it reads the stored tenancy name. If that is empty it
 * shows the base class's no-login dialog; otherwise it requests the current user's info, fills the
 * tenant and user name labels, and saves the tenant id. The quit button opens a confirmation
 * dialog whose confirm button wipes the stored login keys and moves to the login screen. The back
 * arrow and the hardware back key both start DeviceMainActivity and finish this screen. The
 * progress dialog opened before each request is closed in both the response and failure callbacks.
 */
package com.renmeren.eyehealth.device.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.SharedPreferencesUtils;
import com.renmeren.eyehealth.device.newadd.net.NetworkUtil;
import com.renmeren.eyehealth.device.newadd.net.bean.GetCurrentUserInfoResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.JsonBean;
import com.renmeren.eyehealth.device.newadd.net.bean.LogoutRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.LogoutResponse;
import com.renmeren.eyehealth.device.utils.XClickUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CenterActivity extends NotDeviceBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that any view lookups the superclass makes
        // during its own creation resolve against activity_center.
        setContentView(R.layout.activity_center);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // tv_back comes from the superclass and may be null, hence the check; tapping it starts
        // DeviceMainActivity with a new intent and then finishes this screen.
        if (tv_back != null) {// 左侧返回按钮
            tv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CenterActivity.this, DeviceMainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
        ImageButton ib_quit = findViewById(R.id.ib_activity_center_quit);
        LinearLayout ll_feedback = findViewById(R.id.ll_activity_center_feedback);
        LinearLayout ll_policy = findViewById(R.id.ll_activity_center_policy);
        LinearLayout ll_about = findViewById(R.id.ll_activity_center_about);
        LinearLayout ll_changepwd = findViewById(R.id.ll_activity_center_change_password);
        // This activity is the click listener for all five views; onClick dispatches on the view
        // id.
        ib_quit.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        ll_policy.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_changepwd.setOnClickListener(this);
        tvTenancyName = findViewById(R.id.tv_activity_center_tenancy_name);
        tvUserName = findViewById(R.id.tv_activity_center_user_name);
        TextView tvVersion = findViewById(R.id.tv_activity_center_version);
        // The version label is the screen_version string followed by the fixed text "4.0 -".
        tvVersion.setText(getString(R.string.screen_version) + "4.0 -");
        // All four navigation rows are hidden here, so while they stay hidden only the quit button
        // can reach onClick.
        ll_feedback.setVisibility(View.GONE);//意见反馈
        ll_policy.setVisibility(View.GONE);//隐私政策
        ll_about.setVisibility(View.GONE);//关于我们
        ll_changepwd.setVisibility(View.GONE);//修改密码
        // An empty stored tenancy name is taken to mean nobody is logged in; clearData blanks this
        // same key on logout.
        String tenancyName = (String) SharedPreferencesUtils.get(this, "tenancyname", "");
        if (TextUtils.isEmpty(tenancyName)) {
            showNoLoginDialog();
        } else {
            // The progress dialog opened here is closed in both callbacks, whichever way the
            // request ends.
            openProgressDialog();
            Callback<JsonBean<GetCurrentUserInfoResponse>> callback = new Callback<JsonBean<GetCurrentUserInfoResponse>>() {
                @Override
                public void onResponse(Call<JsonBean<GetCurrentUserInfoResponse>> call, Response<JsonBean<GetCurrentUserInfoResponse>> response) {
                    JsonBean<GetCurrentUserInfoResponse> jsonBean = response.body();
                    closeProgressDialog();
                    // Success needs HTTP 200, a non-null body and a non-null result; any other
                    // reply, including a 200 whose result is null, shows the failure toast.
                    if (response.code() == 200 && jsonBean != null && jsonBean.getResult() != null) {
                        tvTenancyName.setText(jsonBean.getResult().getTenantDto().getName());
                        tvUserName.setText(jsonBean.getResult().getUserDto().getName());
                        // Stores the tenant id under tenantId; clearData later resets this key to
                        // an empty string.
                        SharedPreferencesUtils.put(CenterActivity.this, "tenantId", jsonBean.getResult().getTenantDto().getId());
                    } else {
                        ToastUtils.show("查询租户以及个人信息失败");
                    }
                }

                @Override
                public void onFailure(Call<JsonBean<GetCurrentUserInfoResponse>> call, Throwable t) {
                    ToastUtils.show("查询租户以及个人信息失败");
                    closeProgressDialog();
                }
            };
            NetworkUtil.getInstance().getCurrentNewUserInfo(callback, tenancyName);
        }
    }

    /**
     * Created lazily by exitLoginDialog and reused on later taps of the quit button.
     */
    private AlertDialog dialog_exitLogin;


    @Override
    public void onClick(View v) {
        // Each navigation row ignores a second tap on the same view within 1000 ms via XClickUtil,
        // so a fast double tap opens only one screen; the quit button has no such guard, but
        // exitLoginDialog only calls show when the dialog is not already showing.
        switch (v.getId()) {
            case R.id.ib_activity_center_quit:
                exitLoginDialog();
                break;
            case R.id.ll_activity_center_feedback://意见反馈
                if (XClickUtil.isFastDoubleClick(v, 1000))
                    return;
                Intent intent = new Intent(this, ActivityFeedback.class);
                startActivity(intent);
                break;
            case R.id.ll_activity_center_policy://隐私政策
                if (XClickUtil.isFastDoubleClick(v, 1000))
                    return;
                Intent intent1 = new Intent(this, ActivityPolicy.class);
                startActivity(intent1);
                break;
            case R.id.ll_activity_center_about://关于我们
                if (XClickUtil.isFastDoubleClick(v, 1000))
                    return;
                Intent intent2 = new Intent(this, ActivityAboutUs.class);
                startActivity(intent2);
                break;
            case R.id.ll_activity_center_change_password://修改密码
                if (XClickUtil.isFastDoubleClick(v, 1000))
                    return;
                Intent intent3 = new Intent(this, ActivityChangePassword.class);
                startActivity(intent3);
                break;
        }
    }

    private TextView tvTenancyName;// 租户名
    private TextView tvUserName;//个人名

    /**
     * 确定退出登录
     */
    private void sureExitLogin() {
        // Confirming logout clears the local login data and goes to the login screen directly,
        // without sending a request to the server.
        clearData();
    }

    /**
     * Builds a logout request from the stored tenancy name and user id. The user id string goes
     * through Integer.valueOf, so it must be a decimal integer or a NumberFormatException is
     * thrown. The server's message is toasted whenever a result arrives, but local data is cleared
     * only when that result reports isSuccessed.
     */
    private void exitLogin() {//发起退出登录请求
        openProgressDialog();
        LogoutRequest requestBean = new LogoutRequest();
        String tenancyname = (String) SharedPreferencesUtils.get(this, "tenancyname", "");
        requestBean.setTenancyName(tenancyname);
        requestBean.setUserId(Integer.valueOf((String) SharedPreferencesUtils.get(this, "userid", "")));
        NetworkUtil.getInstance().logout(new Callback<JsonBean<LogoutResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<LogoutResponse>> call, Response<JsonBean<LogoutResponse>> response) {
                JsonBean<LogoutResponse> jsonBean = response.body();
                closeProgressDialog();
                if (response.code() == 200 && jsonBean != null && jsonBean.getResult() != null) {
                    ToastUtils.show(jsonBean.getResult().getMsg());
                    if (jsonBean.getResult().isSuccessed()) {
                        clearData();
                    }
                } else {
                    ToastUtils.show("退出登录失败");
                }
            }

            @Override
            public void onFailure(Call<JsonBean<LogoutResponse>> call, Throwable t) {
                ToastUtils.show("退出登录失败");
                closeProgressDialog();
            }
        }, requestBean);
    }

    /**
     * 清除数据
     */
    private void clearData() {//清除数据
        // All four login keys are overwritten with empty strings rather than removed, which
        // matches the empty-string defaults read back in initView and exitLogin.
        SharedPreferencesUtils.put(CenterActivity.this, "userid", "");
        SharedPreferencesUtils.put(CenterActivity.this, "accesstoken", "");
        SharedPreferencesUtils.put(CenterActivity.this, "tenancyname", "");
        SharedPreferencesUtils.put(CenterActivity.this, "tenantId", "");
        // Finishing before starting DeviceLoginActivity means this screen is not left on the back
        // stack behind the login screen.
        finish();
        startActivity(new Intent(this, DeviceLoginActivity.class));
    }

    private void exitLoginDialog() {
        // The dialog is built once with the Dialog style; later calls reuse the same instance.
        if (this.dialog_exitLogin == null) {
            this.dialog_exitLogin = new AlertDialog.Builder(this, R.style.Dialog).create();
        }
        if (!this.dialog_exitLogin.isShowing()) {
            this.dialog_exitLogin.show();
        }
        // The custom layout is installed into the dialog window after show() and on every call, so
        // the title, message and button listeners are set afresh each time the dialog opens.
        Window window = this.dialog_exitLogin.getWindow();
        window.setContentView(R.layout.device_dialog_back_input);
        Button btn_sure = (Button) window.findViewById(R.id.btn_dialog_sure);
        Button btn_cancle = (Button) window.findViewById(R.id.btn_dialog_cancle);
        ((TextView) window.findViewById(R.id.dialog_title_tv)).setText("提示");
        ((TextView) window.findViewById(R.id.dialog_content_tv)).setText("确认要退出登录吗?");
        // Both buttons cancel the dialog first; only confirm goes on to clear the login data.
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exitLogin.cancel();
                sureExitLogin();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exitLogin.cancel();
            }
        });
    }

    @Override
    protected String getStringTitle() {
        return "个人中心";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the tv_back button. Because this branch returns without calling
        // super, the framework's own back handling is not started for this key press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, DeviceMainActivity.class));
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
