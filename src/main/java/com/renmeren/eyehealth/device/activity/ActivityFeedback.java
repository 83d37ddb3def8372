/*
 * Collects written feedback and a name, then submits it in two network steps. On click, isLegal
 * validates the trimmed input and the shared-preferences access token is checked; a missing token
 * opens the no-login dialog instead of sending anything. submitSuggestions first fetches an
 * editable suggestion object from the server, fills in the name and text, then posts that object
 * back with updateSuggestion. One progress dialog spans both calls and is closed on every outcome.
 */
package com.renmeren.eyehealth.device.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.App;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.SharedPreferencesUtils;
import com.renmeren.eyehealth.device.newadd.net.NetworkUtil;
import com.renmeren.eyehealth.device.newadd.net.bean.JsonBean;
import com.renmeren.eyehealth.device.newadd.net.bean.UpdateSuggestionRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityFeedback extends NotDeviceBaseActivity implements View.OnClickListener
{
    /**
     * Both fields are read again at submit time, so nothing is cached between keystrokes.
     */
    private EditText etText;
    private EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onCreate, so the view lookups in initView find these
        // views.
        setContentView(R.layout.activity_feedback);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView()
    {
        super.initView();
        etText = findViewById(R.id.et_activity_feedback_feedback);
        etName = findViewById(R.id.et_activity_feedback_name);
        EditText etPhone = findViewById(R.id.et_activity_feedback_phone);
        // Only the click listener needs the button, so it stays a local variable.
        Button btnSubmit = findViewById(R.id.btn_activity_feedback_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_activity_feedback_submit:
                // Input is validated before the token check, so invalid input gets its toast even
                // when the user has no token. An empty or absent "accesstoken" entry shows the
                // login dialog and sends no request.
                if (isLegal()) // 合法
                {
                    if (TextUtils.isEmpty((String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "")))
                    {
                        Log.e("zlc", "sp取到的access_token为空");
                        App.getInstance().showNoLoginDialog();
                    } else
                    {
                        submitSuggestions();
                    }
                }
                break;
        }
    }

    // 提交用户意见反馈
    private void submitSuggestions()
    {
        // The second request is started only from inside the first one's successful response. This
        // order lets the object returned by the server carry every other field back unchanged.
        openProgressDialog();
        NetworkUtil.getInstance().getSuggestionForEdit(new Callback<JsonBean<UpdateSuggestionRequest>>()
        {
            @Override
            public void onResponse(Call<JsonBean<UpdateSuggestionRequest>> call, Response<JsonBean<UpdateSuggestionRequest>> response)
            {
                JsonBean<UpdateSuggestionRequest> body = response.body();
                if (response.code() == 200 && body != null && body.getResult() != null)
                {
                    // Only the submitter name and text are overwritten, both trimmed, so the rest
                    // of the server-provided object is sent back as received.
                    UpdateSuggestionRequest req = body.getResult();
                    Log.e("zlc", "getSuggestionForEdit->" + req.toString());
                    req.getSuggestion().setSubmitterName(etName.getText().toString().trim());
                    req.getSuggestion().setSubmitterText(etText.getText().toString().trim());
                    Log.e("zlc", "req->" + req.toString());
                    NetworkUtil.getInstance().updateSuggestion(new Callback<Object>()
                    {
                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response)
                        {
                            closeProgressDialog();
                            // Success is judged by HTTP status alone. The response body is not
                            // inspected, and a 200 closes the screen.
                            if (response.code() == 200)
                            {
                                ToastUtils.show("提交成功");
                                finish();
                            } else
                            {
                                Log.e("zlc", "updateSuggestion->response.code()->" + response.code());
                                ToastUtils.show("抱歉，提交失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<Object> call, Throwable t)
                        {
                            closeProgressDialog();
                            Log.e("zlc", "updateSuggestion->onFailure->" + t.getMessage());
                            ToastUtils.show("抱歉，提交失败");
                        }
                    }, req);
                } else
                {
                    // A non-200 status or an empty body or result from the first step ends the
                    // flow here, without attempting the update.
                    closeProgressDialog();
                    ToastUtils.show("抱歉，提交失败");
                    Log.e("zlc", "getSuggestionForEdit->response.code()->" + response.code());
                }
            }

            @Override
            public void onFailure(Call<JsonBean<UpdateSuggestionRequest>> call, Throwable t)
            {
                // A transport failure in the first step closes the dialog and logs, but shows no
                // toast.
                Log.e("zlc", "getSuggestionForEdit->onFailure->" + t.getMessage());
                closeProgressDialog();
            }
        });
    }

    // 判断输入是否合法
    private boolean isLegal()
    {
        // All checks use trimmed text and stop at the first failure, in this order: empty
        // feedback, empty name, feedback over 200 characters, name over 10. For example, "  hi  "
        // becomes "hi" and counts as 2 characters.
        if (TextUtils.isEmpty(etText.getText().toString().trim()))
        {
            ToastUtils.show("请先输入您要反馈的内容");
            return false;
        }
        if (TextUtils.isEmpty(etName.getText().toString().trim()))
        {
            ToastUtils.show("请先输入您的姓名");
            return false;
        }
        if (etText.getText().toString().trim().length() > 200)
        {
            ToastUtils.show("反馈内容不得超过200字");
            return false;
        }
        if (etName.getText().toString().trim().length() > 10)
        {
            ToastUtils.show("姓名不得超过10个字符");
            return false;
        }
        return true;
    }

    @Override
    protected String getStringTitle()
    {
        // This string is returned to the base activity as the screen title.
        return "意见反馈";
    }
}
