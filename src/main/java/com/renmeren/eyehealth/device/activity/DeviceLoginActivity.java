/*
 * Runs the device login screen, which takes a tenant code, an account and a password. The login
 * button is enabled only while the trimmed account and password are non-empty. A click is checked
 * first; if both fields equal a fixed account string, it opens the server IP and port settings
 * screen, and otherwise it authenticates over the network. A token response that succeeds stores
 * the token, user id and tenancy name, then starts two requests at once: a current-user lookup,
 * which stores the tenant id and routes to the activity for the saved device type, and an exam
 * setting lookup, which refills organization and screening codes. The fields name, password and
 * tenancyName are shared state, refreshed by the text watchers and again by the click handler
 * before checking.
 */
package com.renmeren.eyehealth.device.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.commonUtils.Utils;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceComputerHandActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceComputerOptometryActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceComputerOptometryMyKidActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceComputerOptometrySkiaActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceLensometerActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceRstScreenBleActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceTenoActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceTenoAirActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceUNTenoActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceVisionActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceWeightHeightActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceColorPanelActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceColorSenseActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceColorVisionActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceComputerMydriasisInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceComputerOptometryDiscreteInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceComputerOptometryInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceComputerSkiascopyInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceDomainEyeActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceFusedOcussActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceGradeActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceKeratometerINputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceLensometerInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceOptometryUniActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceOtherRemarkActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceOtherSickActivity;
import com.renmeren.eyehealth.device.activity.device.input.DevicePhorometerActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceRedFelxActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceRetcamWideAngleInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceSensitivityActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceSlitLampInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceSlitLampSimpleInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceStereopsisInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceStereopsisScanActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceStrabsimActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceSubumeterActivity1;
import com.renmeren.eyehealth.device.activity.device.input.DeviceTenoInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceVisionEdtaActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceVisionFunctionExInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceVisionFunctionInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceVisionInputVActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceWeightHeightInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.Device_Read_Write_Analyzer_InputActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceCornealTopoGraphyActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceDryEyeEditActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceDryEyeEditNewActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceIOLMasterActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceRetCamActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceSlitLampActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceSpecOneActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceCornealTopoGraphyNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceDryEyeEditNewNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceIOLMasterComputerNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceIOLMasterNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceRetCamNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceRstScreenNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceSlitLampNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceSpecOneNetWorkActivity;
import com.renmeren.eyehealth.device.newadd.SharedPreferencesUtils;
import com.renmeren.eyehealth.device.newadd.net.NetworkUtil;
import com.renmeren.eyehealth.device.newadd.net.bean.GetCurrentUserInfoResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetExamAppSettingResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.JsonBean;
import com.renmeren.eyehealth.device.newadd.net.bean.RequestTokenRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.RequestTokenResponse;
import com.renmeren.eyehealth.device.utils.TextMyUtils;
import com.renmeren.eyehealth.device.utils.XClickUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description: [包含-设备登录界面  / 终端客户（APK）登录界面]
 */

public class DeviceLoginActivity extends NotDeviceBaseActivity {

    /**
     * Login button; its enabled state and text colour are set only through loginBtnEnabled, driven
     * by the checks run from the name and password watchers.
     */
    private Button btn_login;
    /**
     * The three input fields; their trimmed contents are copied into name, password and
     * tenancyName before any check or request uses them.
     */
    private EditText ed_name, ed_pass, ed_tenancyName;
    /**
     * Eye icon that toggles password visibility; its image is swapped in onClick to match
     * isShowPassword.
     */
    private ImageButton ibShowPassword;
    /**
     * Request code for the IP and port settings screen; onActivityResult clears the form only when
     * this code comes back with RESULT_OK.
     */
    private static final int TO_SET_IP_REQUEST_CODE = 100;
    /**
     * Account saved after the last successful login, read in initView to prefill the name field;
     * an empty value leaves the field blank.
     */
    private String account = "";// 账号

    /**
     * Password visibility state; it starts false, so the password is masked until the eye button
     * is pressed once.
     */
    private boolean isShowPassword = false;

    //【区分屏幕01】和【体检88】的：全局变量
    private String name, password, tenancyName;


    /**
     * Sets the layout before the base onCreate runs, so the views exist when the base class's own
     * setup looks them up; the transparent status bar is applied afterwards and again in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate because this class's initView calls findViewById on this
        // layout; with the order swapped, those lookups would find no views.
        setContentView(R.layout.device_activity_login);
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
    }

    /**
     * Reads the launch intent, prepares the three inputs and their watchers, prefills the saved
     * account, and wires both clickable views to this activity's onClick.
     */
    @Override
    protected void initView() {
        super.initView();

        //登录信息过期时提示
        Intent intent = getIntent();
        // The "type" extra defaults to 0 when absent; only the value 2 means the previous login
        // expired, and it shows a toast asking the user to log in again.
        int type = intent.getIntExtra("type", 0);
        if (type == 2) {
            ToastUtils.show("登录信息已过期，请重新登录");
        }

        // Keeps the soft keyboard hidden when the screen opens, even though the account field may
        // already hold text.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//隐藏键盘
        ed_name = (EditText) findViewById(R.id.ed_device_name);
        ed_pass = (EditText) findViewById(R.id.ed_device_pass);
        ed_tenancyName = (EditText) findViewById(R.id.et_activity_login_tenancy_name);
        TextMyUtils.setEditHitText(ed_tenancyName, "请输入租户编码", 14);
        TextMyUtils.setEditHitText(ed_name, "请输入您的登录账号", 14);
        TextMyUtils.setEditHitText(ed_pass, "请输入您的登录密码", 14);//设置输入框中的内容hits字体大小为14

        // Version label is built from the screen_version string followed by the literal "4.0 -",
        // so it does not read the package version.
        TextView tvVersion = findViewById(R.id.tv_device_version);//显示版本号
        tvVersion.setText(getString(R.string.screen_version) + "4.0 -");

        //读取账号
        account = pare.readuserPhone();
        // Prefills only when a previous successful login stored the account through writeuserPhone
        // in startOpenActivity; the password is never prefilled because that method clears it.
        if (!account.isEmpty()) {
            ed_name.setText(account);
        }


        // Every change to the account text recomputes the button state, so typing the first
        // character can enable login as long as the password is already filled.
        ed_name.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkLoginAble();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Same recheck for the password field; once either field is cleared back to empty or to
        // whitespace only, the button is disabled again.
        ed_pass.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkLoginAble();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Tenant code watcher with empty callbacks. Editing only this field does not refresh
        // tenancyName or the button state; the value is picked up the next time the account or
        // password changes, or when login is clicked.
        ed_tenancyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clicks are routed to this activity's onClick, which switches on the view id.
        btn_login = (Button) findViewById(R.id.btn_device_login);
        btn_login.setOnClickListener(this);

        // The eye button shares the same onClick handler and is told apart by its id.
        ibShowPassword = (ImageButton) findViewById(R.id.ib_activity_login_show_password);
        ibShowPassword.setOnClickListener(this);


        // Applies the shared typeface helper to all three inputs so they are styled the same way.
        Utils.setEditTextChangeTypeface(ed_tenancyName);
        Utils.setEditTextChangeTypeface(ed_name);
        Utils.setEditTextChangeTypeface(ed_pass);

    }

    /**
     * 判断是否合法
     */
    private boolean isLegal() {
        //【区分屏幕01】：判断
        return screen_legal();
    }

    /**
     * 账号密码是否合法（体检）
     *
     * @return
     */
    private boolean exam_legal() {

        // Checks in a fixed order of tenant code, then account, then password, and stops at the
        // first failure with one toast. Limits are 64 characters for the tenant code and 256 for
        // the other two. For example, an empty tenant code with a valid account shows only the
        // tenant toast and returns false.
        if (TextUtils.isEmpty(tenancyName)) {
            ToastUtils.show("请先输入租户编号");
            return false;
        } else if (tenancyName.length() > 64) {
            ToastUtils.show("租户编号过长");
            return false;
        }

        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请先输入手机号或用户名");
            return false;
        } else if (name.length() > 256) {
            ToastUtils.show("手机号或用户名过长");
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请先输入密码");
            return false;
        } else if (password.length() > 256) {
            ToastUtils.show("密码过长");
            return false;
        }

        return true;
    }

    /**
     * 账号密码是否合法（非体检）
     *
     * @return
     */
    private boolean screen_legal() {

        // This is the check isLegal runs, and it covers only the account and password. An empty
        // tenant code passes here and is sent to login as an empty string.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请先输入手机号或用户名");
            return false;
        } else if (name.length() > 256) {
            ToastUtils.show("手机号或用户名过长");
            return false;
        }
        // Password rules match the account: it must be non-empty after trimming and at most 256
        // characters, otherwise one toast is shown and false is returned.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请先输入密码");
            return false;
        } else if (password.length() > 256) {
            ToastUtils.show("密码过长");
            return false;
        }


        return true;
    }


    /**
     * @param tenancyName 租户编码
     * @param userName    用户名
     * @param password    密码
     */
    private void login(String tenancyName, String userName, String password) {
        // Opens the progress dialog before the request. Every exit path of the callbacks below
        // closes it: failure, a server error, a server refusal, the set-password case, and the
        // user-info result.
        openProgressDialog();
        // Builds the token request; the same tenant code goes into both the tenant name and
        // tenancy name setters, and the device UUID is sent as null.
        RequestTokenRequest requestTokenRequest = new RequestTokenRequest();
        requestTokenRequest.setTenantName(tenancyName);
        requestTokenRequest.setTenancyName(tenancyName);
        requestTokenRequest.setUserNameOrPhoneNumber(userName);
        requestTokenRequest.setPassword(password);
        requestTokenRequest.setDeviceUUID(null);
        // Handles the token response. Only a response that succeeds and does not require a
        // password reset goes on to store credentials and start the two follow-up requests.
        Callback<JsonBean<RequestTokenResponse>> callback = new Callback<JsonBean<RequestTokenResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<RequestTokenResponse>> call, Response<JsonBean<RequestTokenResponse>> response) {

                // Logs the HTTP status of every token response before the body is inspected.
                Log.e("zlc", "requestToken->response.code->" + response.code());
                JsonBean<RequestTokenResponse> requestTokenResponseJsonBean = response.body();
                // Treated as usable only when the status is 200 and both the body and its result
                // are non-null. A 500 status, or a 200 with an empty body, falls to the generic
                // server error toast.
                if (response.code() == 200 && requestTokenResponseJsonBean != null && requestTokenResponseJsonBean.getResult() != null) {
                    Log.e("zlc", "RequestTokenResponse->success=" + requestTokenResponseJsonBean.getResult().isSuccess());
                    // A result that parses but reports failure shows the server's own message from
                    // getMsg instead of a fixed text.
                    if (requestTokenResponseJsonBean.getResult().isSuccess()) {
                        // The server can accept the credentials yet require a password to be set
                        // first; in that case no token is stored and the screen stays open.
                        if (requestTokenResponseJsonBean.getResult().isSetPassword()) {
                            closeProgressDialog();
                            ToastUtils.show("此账号需要设置密码");
                        } else {

                            // Token, user id and tenant code are written to shared preferences
                            // before the follow-up requests are issued; they remain stored even if
                            // the user-info lookup later fails.
                            SharedPreferencesUtils.put(DeviceLoginActivity.this, "accesstoken", requestTokenResponseJsonBean.getResult().getAccessToken());
                            SharedPreferencesUtils.put(DeviceLoginActivity.this, "userid", requestTokenResponseJsonBean.getResult().getUserId());
                            SharedPreferencesUtils.put(DeviceLoginActivity.this, "tenancyname", tenancyName);
                            //用户登陆成功
                            Callback<JsonBean<GetCurrentUserInfoResponse>> getCurrentUserInfoResponseCallback = new Callback<JsonBean<GetCurrentUserInfoResponse>>() {
                                @Override
                                public void onResponse(Call<JsonBean<GetCurrentUserInfoResponse>> call, Response<JsonBean<GetCurrentUserInfoResponse>> response) {
                                    // Result of the current-user lookup; this is the only callback
                                    // that leads on to the next screen.
                                    JsonBean<GetCurrentUserInfoResponse> getCurrentUserInfoResponseJsonBean = response.body();

                                    // Closes the dialog first, so it is dismissed whether the
                                    // lookup's body is usable or not.
                                    closeProgressDialog();
                                    // Navigation also needs a non-null tenant object; its id is
                                    // stored as "tenantId" before startOpenActivity runs, so the
                                    // next screen can read it.
                                    if (response.code() == 200 && getCurrentUserInfoResponseJsonBean != null && getCurrentUserInfoResponseJsonBean.getResult() != null
                                            && getCurrentUserInfoResponseJsonBean.getResult().getTenantDto() != null) {
                                        SharedPreferencesUtils.put(DeviceLoginActivity.this, "tenantId", getCurrentUserInfoResponseJsonBean.getResult().getTenantDto().getId());
                                        // 跳转
                                        startOpenActivity(requestTokenResponseJsonBean);
                                    } else {
                                        // On an unusable user-info response the user stays on the
                                        // login screen with a toast, while the token saved above
                                        // is kept.
                                        ToastUtils.show("查询租户以及个人信息失败");
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonBean<GetCurrentUserInfoResponse>> call, Throwable t) {
                                    // A transport failure in the user-info lookup shows the same
                                    // toast as an unusable response and closes the dialog.
                                    ToastUtils.show("查询租户以及个人信息失败");
                                    closeProgressDialog();
                                }
                            };
                            // Blanks the organization and screening code and display name before
                            // the setting request runs. Without this, values from an earlier login
                            // would remain whenever the new request fails or returns no unit.
                            pare.writeOrganization_Code("");
                            pare.writeOrganization_DisplayName("");
                            pare.writeScreening_Code("");
                            pare.writeScreening_DisplayName("");
                            // Starts the current-user lookup with the tenant code; its callback
                            // above decides whether to leave this screen.
                            NetworkUtil.getInstance().getCurrentNewUserInfo(getCurrentUserInfoResponseCallback, tenancyName);

                            // Runs at the same time as the user-info lookup, and navigation does
                            // not wait for it. Its values may therefore be written after the next
                            // activity has already started.
                            NetworkUtil.getInstance().getExamAppSetting(new Callback<JsonBean<GetExamAppSettingResponse>>() {
                                @Override
                                public void onResponse(Call<JsonBean<GetExamAppSettingResponse>> call, Response<JsonBean<GetExamAppSettingResponse>> response) {

                                    JsonBean<GetExamAppSettingResponse> getExamAppSettingResponseJsonBean = response.body();

                                    // Only a 200 status with a non-null body and result updates
                                    // the cached values; anything else leaves them as the empty
                                    // strings set above.
                                    if (response.code() == 200 && getExamAppSettingResponseJsonBean != null && getExamAppSettingResponseJsonBean.getResult() != null) {
                                        GetExamAppSettingResponse result = getExamAppSettingResponseJsonBean.getResult();
                                        GetExamAppSettingResponse.OrganizationUnitBean organizationUnit = result.getOrganizationUnit();
                                        GetExamAppSettingResponse.ScreeningUnitBean screeningUnit = result.getScreeningUnit();
                                        // Each unit is written on its own; a missing organization
                                        // unit leaves its code and name empty while a present
                                        // screening unit is still stored.
                                        if (organizationUnit != null) {
                                            pare.writeOrganization_Code(organizationUnit.getCode());
                                            pare.writeOrganization_DisplayName(organizationUnit.getDisplayName());
                                        }
                                        if (screeningUnit != null) {
                                            pare.writeScreening_Code(screeningUnit.getCode());
                                            pare.writeScreening_DisplayName(screeningUnit.getDisplayName());
                                        }
                                    }
                                }

                                // A failed setting request is ignored without a toast, and the
                                // four values stay empty.
                                @Override
                                public void onFailure(Call<JsonBean<GetExamAppSettingResponse>> call, Throwable t) {

                                }
                            });


                        }
                    } else {
                        // Server refusal such as wrong credentials; the message text comes from
                        // the response result.
                        ToastUtils.show(requestTokenResponseJsonBean.getResult().getMsg());
                    }
                } else {
                    // Reached for any non-200 status or a missing body or result.
                    ToastUtils.show("服务器错误，请稍候再试");
                }
                // Runs after every branch of the token response. In the success path it closes the
                // dialog right after the two follow-up requests are sent, not when they finish.
                closeProgressDialog();
            }

            @Override
            public void onFailure(Call<JsonBean<RequestTokenResponse>> call, Throwable t) {
                // Network-level failure such as no connection or a timeout; no response body is
                // available here.
                ToastUtils.show("请求失败，请检查您的网络");
                closeProgressDialog();
            }
        };

        // Sends the token request; everything after this happens in the callbacks above.
        NetworkUtil.getInstance().authenticate(callback, requestTokenRequest);

    }


    /**
     * 检查登陆按钮是否可点击
     */
    private void checkLoginAble() {
        // Trims before checking, so input made only of spaces counts as empty and keeps the button
        // disabled. All three shared fields are refreshed here, including the tenant code.
        name = ed_name.getText().toString().trim();
        password = ed_pass.getText().toString().trim();
        tenancyName = ed_tenancyName.getText().toString().trim();


        //【区分屏幕01】：判断
        screen_checkLoginAble();
    }

    /**
     * 检查登陆按钮是否可点击（体检）
     */
    private void exam_checkLoginAble() {
        // Enables the button only when the account, password and tenant code are all non-empty;
        // otherwise it greys the text with the hint colour.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password) || TextUtils.isEmpty(tenancyName) || name.length() <= 0 || password.length() <= 0 || tenancyName.length() <= 0) {
            loginBtnEnabled(false, R.color.common_text_color_hint);
        } else {
            loginBtnEnabled(true, R.color.white);
        }
    }

    /**
     * 检查登陆按钮是否可点击（非体检）
     */
    private void screen_checkLoginAble() {
        // Enables the button with white text when both the trimmed account and password are
        // non-empty. For example, an account "abc" with a password "  " trims to "abc" and "" and
        // disables it.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password) || name.length() <= 0 || password.length() <= 0) {
            loginBtnEnabled(false, R.color.common_text_color_hint);
        } else {
            loginBtnEnabled(true, R.color.white);
        }
    }

    /**
     * Sets enabled state and text colour together so the two never disagree; the colour argument
     * is a resource id, resolved through getResources.
     */
    private void loginBtnEnabled(boolean isClick, int color) {
        btn_login.setEnabled(isClick);
        btn_login.setTextColor(getResources().getColor(color));
    }


    /**
     * 登陆成功，跳转主界面
     *
     * @param jsonBean
     */
    private void startOpenActivity(JsonBean<RequestTokenResponse> jsonBean) {
        //保存登陆的账号，清空密码
        pare.writeuserPhone(name);
        // Keeps the account for prefilling next time but stores an empty password, then marks the
        // session logged in with the returned user id and flag 3, and clears the patient and
        // doctor phone values.
        pare.writeuserPass("");
        pare.writeIsLogin(true);
        pare.writeuserId(jsonBean.getResult().getUserId());
        pare.writeFlag(3);
        pare.writePatientPhone("");
        pare.writeDoctorPhone("");
        // The stored device type selects the next screen. An empty string or "0" goes to the main
        // activity; any other value is compared with the Consts device numbers in order, and the
        // first match wins.
        String deviceType = pare.readdeviceType();
        Log.e("zlc", "登录成功后跳转页面时候的type->" + deviceType);
        if ("".equals(deviceType) || "0".equals(deviceType)) {
            startActivity(new Intent(this, DeviceMainActivity.class));
        } else {
            // Each branch starts one device-specific screen. The RetCam and slit lamp entries also
            // pass an "input" extra that tells the target whether it is the manual-input variant.
            if (Consts.DeviceNo_IOLMaster.equals(deviceType)) {
                //IOL Master
                startActivity(new Intent(this, DeviceIOLMasterActivity.class));
            } else if (Consts.DeviceNo_SPEC.equals(deviceType)) {
                //角膜内皮细胞计数
                startActivity(new Intent(this, DeviceSpecOneActivity.class));
            } else if (Consts.DeviceNo_CornealTopoGraphy.equals(deviceType)) {
                //角膜地形图
                startActivity(new Intent(this, DeviceCornealTopoGraphyActivity.class));
            } else if (Consts.DeviceNo_RstScreen_ble.equals(deviceType)) {
                //自助筛查
                startActivity(new Intent(this, DeviceRstScreenBleActivity.class));
            } else if (Consts.DeviceNo_VisualChart.equals(deviceType)) {
                //视力表
                startActivity(new Intent(this, DeviceVisionActivity.class));
            } else if (Consts.DeviceNo_VisionInput.equals(deviceType)) {
                //视力数字输入法
                startActivity(new Intent(this, DeviceVisionInputVActivity.class));
            } else if (Consts.DeviceNo_Optometry.equals(deviceType)) {
                //综合验光仪
                startActivity(new Intent(this, DeviceOptometryUniActivity.class));
            } else if (Consts.DeviceNo_Computer.equals(deviceType)) {
                //电脑验光仪
                startActivity(new Intent(this, DeviceComputerOptometryActivity.class));
            } else if (Consts.DeviceNo_ComputerIHand.equals(deviceType)) {
                //手持验光仪
                startActivity(new Intent(this, DeviceComputerHandActivity.class));
            } else if (Consts.DeviceNo_ComputerInput.equals(deviceType)) {
                //电脑验光仪Input
                startActivity(new Intent(this, DeviceComputerOptometryInputActivity.class));
            } else if (Consts.DeviceNo_WeightHeight.equals(deviceType)) {
                //身高体重仪
                startActivity(new Intent(this, DeviceWeightHeightActivity.class));
            } else if (Consts.DeviceNo_WeightHeight_Input.equals(deviceType)) {
                //身高体重仪
                startActivity(new Intent(this, DeviceWeightHeightInputActivity.class));

            } else if (Consts.DeviceNo_Teno.equals(deviceType)) {
                //眼压仪
                startActivity(new Intent(this, DeviceTenoActivity.class));
            } else if (Consts.DeviceNo_TenoInput.equals(deviceType)) {
                //眼压仪Input
                startActivity(new Intent(this, DeviceTenoInputActivity.class));
            } else if (Consts.DeviceNo_TenoUN.equals(deviceType)) {
                //UN眼压仪
                startActivity(new Intent(this, DeviceUNTenoActivity.class));
            } else if (Consts.DeviceNo_TenoAir.equals(deviceType)) {
                //空气眼压仪
                startActivity(new Intent(this, DeviceTenoAirActivity.class));
            } else if (Consts.DeviceNo_RetCam.equals(deviceType)) {
                //免散瞳眼底照相
                startActivity(new Intent(this, DeviceRetCamActivity.class).putExtra("input", false));
            } else if (Consts.DeviceNo_RetCamINput.equals(deviceType)) {
                //免散瞳眼底照相Input
                startActivity(new Intent(this, DeviceRetCamActivity.class).putExtra("input", true));
            } else if (Consts.DeviceNo_Lensometer.equals(deviceType)) {
                //焦度计
                startActivity(new Intent(this, DeviceLensometerActivity.class));
            } else if (Consts.DeviceNo_LensometerInput.equals(deviceType)) {
                //焦度计Input
                startActivity(new Intent(this, DeviceLensometerInputActivity.class));
            } else if (Consts.DeviceNo_Phorometer.equals(deviceType)) {
                //四棱镜
                startActivity(new Intent(this, DevicePhorometerActivity.class));
            } else if (Consts.DeviceNo_Seterosis.equals(deviceType)) {
                //立体图 inputactivity
                startActivity(new Intent(this, DeviceStereopsisInputActivity.class));
            } else if (Consts.DeviceNo_SeterosisScan.equals(deviceType)) {
                //立体图 scanactivity
                startActivity(new Intent(this, DeviceStereopsisScanActivity.class));
            } else if (Consts.DeviceNo_Sensitivity.equals(deviceType)) {
                //对比敏感度
                startActivity(new Intent(this, DeviceSensitivityActivity.class));

            } else if (Consts.DeviceNo_Slitamp.equals(deviceType)) {
                //裂隙灯
                startActivity(new Intent(this, DeviceSlitLampActivity.class).putExtra("input", false));
            } else if (Consts.DeviceNo_SlitampInput.equals(deviceType)) {
                //裂隙灯input
                startActivity(new Intent(this, DeviceSlitLampInputActivity.class).putExtra("input", true));
            } else if (Consts.DeviceNo_Domaineye.equals(deviceType)) {
                //优势眼
                startActivity(new Intent(this, DeviceDomainEyeActivity.class));
            } else if (Consts.DeviceNo_Grade.equals(deviceType)) {
                //遮盖
                startActivity(new Intent(this, DeviceGradeActivity.class));
            } else if (Consts.DeviceNo_Keratometer.equals(deviceType)) {
                //电脑角膜镜
                startActivity(new Intent(this, DeviceKeratometerINputActivity.class));
            } else if (Consts.DeviceNo_SebuMeter.equals(deviceType)) {
                //油脂仪
                startActivity(new Intent(this, DeviceSubumeterActivity1.class));
            } else if (Consts.DeviceNo_DryEye.equals(deviceType)) {
                //干眼分析仪
                startActivity(new Intent(this, DeviceDryEyeEditActivity.class));
            } else if (Consts.DeviceNo_VisionFunction.equals(deviceType)) {
                //视功能
                startActivity(new Intent(this, DeviceVisionFunctionInputActivity.class));
            } else if (Consts.DeviceNo_ColorSense.equals(deviceType)) {
                //色觉
                startActivity(new Intent(this, DeviceColorSenseActivity.class));
            } else if (Consts.DeviceNo_ColourVision.equals(deviceType)) {
                //色觉
                startActivity(new Intent(this, DeviceColorVisionActivity.class));
            } else if (Consts.DeviceNo_VisualChartEDTA.equals(deviceType)) {
                //视机能表
                startActivity(new Intent(this, DeviceVisionEdtaActivity.class));
            } else if (Consts.DeviceNo_ColourVisionPanel.equals(deviceType)) {
                //色觉仪
                startActivity(new Intent(this, DeviceColorPanelActivity.class));
            } else if (Consts.DeviceNo_Strabismus.equals(deviceType)) {
                //斜视
                startActivity(new Intent(this, DeviceStrabsimActivity.class));
            } else if (Consts.DeviceNo_ComputerOptometryMydriasis.equals(deviceType)) {
                // 电脑验光仪检查 散瞳
                startActivity(new Intent(this, DeviceComputerOptometryMyKidActivity.class));
            } else if (Consts.DeviceNo_ComputerOptometrySkiascopy.equals(deviceType)) {
                // 电脑验光仪检查 检影
                startActivity(new Intent(this, DeviceComputerOptometrySkiaActivity.class));
            } else if (Consts.DeviceNo_ComputerOptometryMydriasis_input.equals(deviceType)) {
                // 电脑验光仪手录 散瞳
                startActivity(new Intent(this, DeviceComputerMydriasisInputActivity.class));
            } else if (Consts.DeviceNo_ComputerOptometrySkiascopy_input.equals(deviceType)) {
                // 电脑验光仪手录 检影
                startActivity(new Intent(this, DeviceComputerSkiascopyInputActivity.class));
            } else if (Consts.DeviceNo_FusedCrossCylinder.equals(deviceType)) {
                // 融合散光
                startActivity(new Intent(this, DeviceFusedOcussActivity.class));
            } else if (Consts.DeviceNo_RedReflex.equals(deviceType)) {
                // 红光反射
                startActivity(new Intent(this, DeviceRedFelxActivity.class));
            } else if (Consts.DeviceNo_OtherOculopathy.equals(deviceType)) {
                //其它-其他眼疾
                startActivity(new Intent(this, DeviceOtherSickActivity.class));
            } else if (Consts.DeviceNo_OtherRemark.equals(deviceType)) {
                //其它-备注
                startActivity(new Intent(this, DeviceOtherRemarkActivity.class));
            } else if (Consts.DeviceNo_DryEyeNew.equals(deviceType)) {
                //干眼仪新
                startActivity(new Intent(this, DeviceDryEyeEditNewActivity.class));
            } else if (Consts.DeviceNo_RetcamWideAngle.equals(deviceType)) {
                //眼底镜新
                startActivity(new Intent(this, DeviceRetcamWideAngleInputActivity.class));
            } else if (Consts.DeviceNo_ComputerOptometryDiscrete.equals(deviceType)) {
                //电脑验光仪新手录
                startActivity(new Intent(this, DeviceComputerOptometryDiscreteInputActivity.class));
            } else if (Consts.DeviceNo_SlitLampSimple.equals(deviceType)) {
                //裂隙灯简易版
                startActivity(new Intent(this, DeviceSlitLampSimpleInputActivity.class));
            } else if (Consts.DeviceNo_VisionFunctionEx.equals(deviceType)) {
                //视功能增强
                startActivity(new Intent(this, DeviceVisionFunctionExInputActivity.class));
            } else if (Consts.DeviceNo_SELF_SCREEN.equals(deviceType)) {
                //自助筛查（网络）
                startActivity(new Intent(this, DeviceRstScreenNetWorkActivity.class));
            } else if (Consts.DeviceNo_NEW_SPEC.equals(deviceType)) {
                //角膜内皮细胞计数仪（网络）
                startActivity(new Intent(this, DeviceSpecOneNetWorkActivity.class));
            } else if (Consts.DeviceNo_NEW_IOLMaster.equals(deviceType)) {
                //IOL Master（网络）
                startActivity(new Intent(this, DeviceIOLMasterNetWorkActivity.class));
            } else if (Consts.DeviceNo_NEW_CornealTopoGraphy.equals(deviceType)) {
                //角膜地形（网络）
                startActivity(new Intent(this, DeviceCornealTopoGraphyNetWorkActivity.class));
            } else if (Consts.DeviceNo_NEW_DryEyeNew.equals(deviceType)) {
                //干眼仪新（网络）
                startActivity(new Intent(this, DeviceDryEyeEditNewNetWorkActivity.class));
            } else if (Consts.DeviceNo_NEW_RetCam.equals(deviceType)) {
                //眼底镜（网络）
                startActivity(new Intent(this, DeviceRetCamNetWorkActivity.class));
            } else if (Consts.DeviceNo_NEW_Slitamp.equals(deviceType)) {
                //裂隙灯（网络）
                startActivity(new Intent(this, DeviceSlitLampNetWorkActivity.class));
            } else if (Consts.DeviceNo_Read_Write_Analyzer.equals(deviceType)) {
                //读写分析仪
                startActivity(new Intent(this, Device_Read_Write_Analyzer_InputActivity.class));
            } else if (Consts.DeviceNo_IOLMaster_Computer.equals(deviceType)) {
                //IOL Master的电脑版
                startActivity(new Intent(this, DeviceIOLMasterComputerNetWorkActivity.class));
            } else {
                // A device type that matches none of the known numbers falls back to the main
                // activity, the same as an empty or "0" type.
                startActivity(new Intent(this, DeviceMainActivity.class));
            }
        }
        // Removes the login screen after the next screen is started, so pressing back from the
        // device screen does not return here.
        finish();
    }

    @Override
    public void onClick(View view) {
        // Lets the base class handle the click before this activity's own switch on the view id.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.btn_device_login:
                // Ignores a second tap on the login button within 1000 ms, so one press cannot
                // send two token requests.
                if (XClickUtil.isFastDoubleClick(view, 1000)) {//防重复点击
                    return;
                }

                // Reads the fields again at click time, because the tenant watcher never updates
                // tenancyName and the shared values could otherwise be stale.
                name = ed_name.getText().toString().trim();
                password = ed_pass.getText().toString().trim();

                tenancyName = ed_tenancyName.getText().toString().trim();

                //判断合法性
                if (isLegal()) {
                    // When both the account and the password equal the fixaccount string resource,
                    // no login is attempted; the IP and port settings screen opens for a result
                    // instead.
                    if (getResources().getString(R.string.fixaccount).equals(name) && getResources().getString(R.string.fixaccount).equals(password)) {
                        startActivityForResult(new Intent(this, SetIPAndPortActivity.class), TO_SET_IP_REQUEST_CODE);
                    } else {

                        // Any other valid input is sent to the server using the trimmed values.
                        login(tenancyName, name, password);
                    }
                }

                break;

            case R.id.ib_activity_login_show_password:
                // Flips the visibility state on each press, then updates the icon and the field to
                // match.
                isShowPassword = !isShowPassword;
                if (isShowPassword) {
                    ibShowPassword.setImageResource(R.mipmap.input_icon_show_selected);
                    // HideReturnsTransformationMethod shows the password as plain text.
                    ed_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ibShowPassword.setImageResource(R.mipmap.input_icon_show_default);
                    // PasswordTransformationMethod masks the characters again.
                    ed_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only when the settings screen confirms with RESULT_OK; a cancelled settings
        // screen leaves the form as it was.
        if (requestCode == TO_SET_IP_REQUEST_CODE && resultCode == RESULT_OK) {
            // Clearing the account and password fires their watchers, which disables the login
            // button again.
            ed_name.setText("");
            ed_pass.setText("");
            ed_tenancyName.setText("");
            // Moves input focus to the tenant code field so the user starts from the first field
            // after changing the server.
            ed_tenancyName.setFocusable(true);
            ed_tenancyName.setFocusableInTouchMode(true);
            ed_tenancyName.requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms to exit. For example, a first press with mExitTime
        // at 0 shows the toast and records the time, and a second press 1500 ms later exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键，两秒内再按一次退出
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastUtils.show("再按一次退出程序");
                // Records the first press; a press more than 2000 ms later counts as a new first
                // press and shows the toast again.
                mExitTime = System.currentTimeMillis();
            } else {
                // On this screen the exit branch finishes the activity and then ends the whole
                // process with System.exit(0).
                if (DeviceLoginActivity.this instanceof DeviceLoginActivity) {// 在登录界面退出，直接强制结束
                    Log.e("zlc", "在登录界面退出，直接强制结束");
                    finish();
                    System.exit(0);
                } else {
                    finish();
                }
            }
            // Returning false for the back key skips super.onKeyDown, so the default back action
            // does not finish the screen on the first press.
            return false;
        }
        // Every key other than back gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Applies the status bar setup again whenever the screen returns to the foreground, not
        // only once in onCreate.
        super.onResume();
        setStatusBarTransparent();
    }

    private void setStatusBarTransparent() {
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These layout flags let the content draw under the status bar while keeping the
            // insets stable, and the transparent colour on the next line lets that content show
            // through.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//布局延伸到状态栏
            getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏透明
        }
    }
}
