package com.renmeren.eyehealth.device.newadd;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.renmeren.eyehealth.App;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;

/**
 *
 * @ClassName      BaseFragmentActivity
 * @Description    承载Fragment的界面父类：加载框、登录失效与未登录弹窗，与BaseActivity相同
 */
public class BaseFragmentActivity extends AppCompatActivity {

    protected static final String TAG = "BaseFragmentActivity";

    /**
     * Created once in onCreate and reused; open and close only toggle its visibility.
     */
    protected ProgressDialog progressDialog;

    protected NormalDialog token456Dialog;

    protected NormalDialog noLoginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);

        token456Dialog=new NormalDialog(this);
        token456Dialog.setCancelable(false);
        token456Dialog.setTitle("温馨提示");
        token456Dialog.setContent("您的账号在其他设备上登录，是否重新登录？");
        token456Dialog.setBtnCancelText("暂不登录");
        token456Dialog.setBtnOkText("立即登录");

        token456Dialog.setBtnCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseFragmentActivity.this, DeviceMainActivity.class));
                token456Dialog.dismiss();
            }
        });

        token456Dialog.setBtnOkOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().toLoginActivity(1);
                token456Dialog.dismiss();
            }
        });

        noLoginDialog=new NormalDialog(this);
        noLoginDialog.setTitle("您还未登录");
        noLoginDialog.setContent("请先登录再进行操作");
        noLoginDialog.setBtnOkText("立即登录");
        noLoginDialog.setBtnCancelText("暂不登录");
        noLoginDialog.setBtnCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noLoginDialog.dismiss();
            }
        });
        noLoginDialog.setBtnOkOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().toLoginActivity(1);
                noLoginDialog.dismiss();
            }
        });
    }

    /**
     * Posted to the UI thread so network callbacks may call it; skipped once the activity is no
     * longer living.
     */
    protected void openProgressDialog(){
        if(ActivityUtil.isLiving(BaseFragmentActivity.this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Runs on the calling thread, so callers must already be on the UI thread.
     */
    protected void closeProgressDialog(){
        if(ActivityUtil.isLiving(BaseFragmentActivity.this)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Like BaseActivity: goes straight to the login screen.
     */
    public void showToken456Dialog(){
        App.getInstance().toLoginActivity(1);
    }

    public void closeToken456Dialog(){
        if(ActivityUtil.isLiving(BaseFragmentActivity.this)){
            if(token456Dialog!=null&&token456Dialog.isShowing()){
                token456Dialog.dismiss();
            }
        }
    }

    /**
     * Like BaseActivity: goes straight to the login screen.
     */
    public void showNoLoginDialog(){
        App.getInstance().toLoginActivity(1);
    }

    public void closeNoLoginDialog(){
        if(ActivityUtil.isLiving(BaseFragmentActivity.this)){
            if(noLoginDialog!=null&&noLoginDialog.isShowing()){
                noLoginDialog.dismiss();
            }
        }
    }

    /**
     * Dialogs are closed before super.onDestroy so none stays attached to a destroyed window.
     */
    @Override
    protected void onDestroy() {
        Log.e(TAG,"onDestroy: ");
        closeProgressDialog();
        closeToken456Dialog();
        closeNoLoginDialog();
        super.onDestroy();
    }
}
