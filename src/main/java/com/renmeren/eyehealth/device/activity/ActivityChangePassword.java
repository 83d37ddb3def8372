/*
 * Lets the user change a password through three text fields (old, new, confirmation) and a submit
 * button. Text watchers copy each field into a String field and rerun checkInput, which enables
 * the button only while all three hold at least six characters. On click, submit reads the fields
 * again and checks emptiness, a 6–20 length range and that new and confirmation match.
 * updateUserPassword then sends them, with the stored tenancy name, through NetworkUtil. A
 * progress dialog covers the call, and the screen closes only when the server reports success.
 */
package com.renmeren.eyehealth.device.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Utils;
import com.renmeren.eyehealth.device.newadd.JsonUtil;
import com.renmeren.eyehealth.device.newadd.SharedPreferencesUtils;
import com.renmeren.eyehealth.device.newadd.net.NetworkUtil;
import com.renmeren.eyehealth.device.newadd.net.bean.ErrorBean;
import com.renmeren.eyehealth.device.newadd.net.bean.JsonBean;
import com.renmeren.eyehealth.device.newadd.net.bean.UpdateUserPasswordRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.UpdateUserPasswordResponse;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityChangePassword extends NotDeviceBaseActivity implements View.OnClickListener
{
    /**
     * Views are looked up in initView, so they are null until it has run.
     */
    private EditText etPrePassword, etNewPassword, etConfirmPassword;
    private Button btnSubmit;
    private ImageButton ibShowPrePassword, ibShowNewPassword, ibShowConfirmPassword;

    /**
     * These hold the latest text of each field. They stay null until that field is first edited,
     * which is why checkInput tests them with TextUtils.isEmpty rather than calling length()
     * directly.
     */
    private String prePassword, newPassword, confirmPassword; // old,new,confirm

    /**
     * One flag per field records whether its text is shown in plain form. All start false,
     * matching the masked state of a password field.
     */
    private boolean isShowPrePassword = false, isShowNewPassword = false, isShowConfirmPassword = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onCreate, so findViewById in initView can resolve the
        // views listed there.
        setContentView(R.layout.activity_change_password);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView()
    {
        super.initView();
        etPrePassword = findViewById(R.id.et_activity_modify_password_pre_password);
        ibShowPrePassword = findViewById(R.id.ib_activity_modify_password_show_pre_password);
        etNewPassword = findViewById(R.id.et_activity_modify_password_new_password);
        ibShowNewPassword = findViewById(R.id.ib_activity_modify_password_show_new_password);
        etConfirmPassword = findViewById(R.id.et_activity_modify_password_confirm_password);
        ibShowConfirmPassword = findViewById(R.id.ib_activity_modify_password_show_confirm_password);
        btnSubmit = findViewById(R.id.btn_activity_modify_password_submit);

        // 设置EditText的最大长度
        Utils.setEditTextMaxLength(etPrePassword, 20);
        // The limit of 20 is the same upper bound that submit checks again before sending.
        Utils.setEditTextMaxLength(etNewPassword, 20);
        Utils.setEditTextMaxLength(etConfirmPassword, 20);

        // 为控件添加监听器
        ibShowPrePassword.setOnClickListener(this);
        ibShowNewPassword.setOnClickListener(this);
        ibShowConfirmPassword.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // 添加监听器
        etPrePassword.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                prePassword = charSequence.toString();
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
            }
        });

        etNewPassword.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                newPassword = charSequence.toString();
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
            }
        });

        etConfirmPassword.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                confirmPassword = charSequence.toString();
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ib_activity_modify_password_show_pre_password:
                // The assignment inside the condition flips the flag first and then branches on
                // its new value. From the initial false, the first tap makes the text readable and
                // the next tap masks it again.
                if (isShowPrePassword = !isShowPrePassword)
                {
                    ibShowPrePassword.setImageResource(R.mipmap.input_icon_show_selected);
                    etPrePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else
                {
                    ibShowPrePassword.setImageResource(R.mipmap.input_icon_show_default);
                    etPrePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.ib_activity_modify_password_show_new_password:
                // Same toggle as above, applied to the new-password field and its own flag.
                if (isShowNewPassword = !isShowNewPassword)
                {
                    ibShowNewPassword.setImageResource(R.mipmap.input_icon_show_selected);
                    etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else
                {
                    ibShowNewPassword.setImageResource(R.mipmap.input_icon_show_default);
                    etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.ib_activity_modify_password_show_confirm_password:
                // Same toggle as above, applied to the confirmation field and its own flag.
                if (isShowConfirmPassword = !isShowConfirmPassword)
                {
                    ibShowConfirmPassword.setImageResource(R.mipmap.input_icon_show_selected);
                    etConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else
                {
                    ibShowConfirmPassword.setImageResource(R.mipmap.input_icon_show_default);
                    etConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.btn_activity_modify_password_submit:
                // The fields are re-read here instead of relying on the watcher copies, so submit
                // always sees the current text. An untouched field yields an empty string rather
                // than null.
                prePassword = etPrePassword.getText().toString();
                newPassword = etNewPassword.getText().toString();
                confirmPassword = etConfirmPassword.getText().toString();
                // Checks run in a fixed order: all three must be non-empty, each must be 6–20
                // characters long, and new must equal confirmation. The first failure shows a
                // toast and returns, and only a full pass reaches the server.
                submit();
                break;
        }
    }

    // 提交用户编辑的密码
    private void submit()
    {
        // 非空判断
        if (TextUtils.isEmpty(prePassword))
        {
            ToastUtils.show("请先输入旧密码");
            return;
        }

        if (TextUtils.isEmpty(newPassword))
        {
            ToastUtils.show("请先输入新密码");
            return;
        }

        if (TextUtils.isEmpty(confirmPassword))
        {
            ToastUtils.show("请先输入确认密码");
            return;
        }

        // 合法性校验
        if (prePassword.length() < 6 || prePassword.length() > 20)
        {
            ToastUtils.show("请输入正确长度的旧密码");
            return;
        }
        // The range is inclusive. For example, "abc123" (6 characters) passes, while "abc12" (5)
        // and a 21-character string are rejected.
        if (newPassword.length() < 6 || newPassword.length() > 20)
        {
            ToastUtils.show("请输入正确长度的新密码");
            return;
        }
        if (confirmPassword.length() < 6 || confirmPassword.length() > 20)
        {
            ToastUtils.show("请输入正确长度的确认密码");
            return;
        }
        // The comparison is exact and case-sensitive, so "Abc123" and "abc123" count as different
        // and produce the mismatch toast.
        if (newPassword.equals(confirmPassword))
        {
            updateUserPassword(); // 提交用户修改密码到服务器
        } else
        {
            ToastUtils.show("新密码与确认密码不一致");
        }
    }

    // 提交用户修改密码到服务器
    private void updateUserPassword()
    {
        // 显示进度对话框
        openProgressDialog();
        // The dialog opened just above is closed in both onResponse and onFailure, so every
        // outcome of the call dismisses it. The request carries the tenancy name read from shared
        // preferences (empty string if absent) plus the three passwords.
        UpdateUserPasswordRequest request = new UpdateUserPasswordRequest();
        request.setTenancyName((String) SharedPreferencesUtils.get(this, "tenancyname", ""));
        request.setPassword(prePassword);
        request.setNewPassword(newPassword);
        request.setConfirmPassword(confirmPassword);

        // The callback is passed first and the built request second. Both run asynchronously, so
        // this method returns before any result arrives.
        NetworkUtil.getInstance().updateUserPassword(new Callback<JsonBean<UpdateUserPasswordResponse>>()
        {
            @Override
            public void onResponse(Call<JsonBean<UpdateUserPasswordResponse>> call, Response<JsonBean<UpdateUserPasswordResponse>> response)
            {
                JsonBean<UpdateUserPasswordResponse> body = response.body();
                // The dialog is closed before any branching, so each response path below leaves it
                // dismissed.
                closeProgressDialog();
                // A usable reply needs HTTP 200 plus a body with a non-null result. The server's
                // message is toasted whether or not the change succeeded. The screen finishes only
                // when isSuccessed is true, so after a rejection the user can edit the fields and
                // try again.
                if (response.code() == 200 && body != null && body.getResult() != null)
                {
                    ToastUtils.show(body.getResult().getMsg());
                    if (body.getResult().isSuccessed()) // 修改密码成功
                    {
                        finish();
                    }
                } else if (response.code() != 200)
                {
                    // For non-200 replies, the error body is parsed as ErrorBean. Its message is
                    // toasted only if the error object and the message are both present; otherwise
                    // the raw body is only logged.
                    ResponseBody responseBody = response.errorBody();
                    if (responseBody != null)
                    {
                        String string = null;
                        try
                        {
                            // Reading the error body can throw IOException. That case is only
                            // printed, and the user sees no message.
                            string = responseBody.string();
                            Log.e("zlc", "errorBody->" + string);
                            ErrorBean errorBean = (ErrorBean) JsonUtil.stringToObject(string, ErrorBean.class);
                            if (errorBean != null && errorBean.getError() != null && errorBean.getError().getMessage() != null)
                            {
                                ToastUtils.show(errorBean.getError().getMessage());
                            }
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonBean<UpdateUserPasswordResponse>> call, Throwable t)
            {
                // Transport failures, such as no connection, always close the dialog and show a
                // generic failure toast.
                closeProgressDialog();
                ToastUtils.show("修改密码失败");
                Log.e("zlc", "updateUserPassword->onFailure->" + t.getMessage());
            }
        }, request);
    }

    // 校验用户输入，校验成功使button可用
    private void checkInput()
    {
        // Only the minimum length is checked here. The 20-character upper bound and the
        // new/confirm match wait for submit. For example, old "123456", new "abcdef" and confirm
        // "abc" stop at the third check and keep the button disabled and grey.
        if (TextUtils.isEmpty(prePassword) || prePassword.length() < 6)
        {
            btnSubmit.setEnabled(false);
            btnSubmit.setTextColor(Color.parseColor("#626A7A"));
            return;
        }

        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6)
        {
            btnSubmit.setEnabled(false);
            btnSubmit.setTextColor(Color.parseColor("#626A7A"));
            return;
        }

        if (TextUtils.isEmpty(confirmPassword) || confirmPassword.length() < 6)
        {
            btnSubmit.setEnabled(false);
            btnSubmit.setTextColor(Color.parseColor("#626A7A"));
            return;
        }
        // Reaching this line means all three fields hold at least six characters, so the button
        // becomes clickable and its text turns white.
        btnSubmit.setEnabled(true);
        btnSubmit.setTextColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    protected String getStringTitle()
    {
        // This string is returned to the base activity as the screen title.
        return "修改密码";
    }
}
