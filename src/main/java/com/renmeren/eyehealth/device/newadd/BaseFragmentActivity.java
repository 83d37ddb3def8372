package com.renmeren.eyehealth.device.newadd;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.renmeren.eyehealth.App;

/**
 *
 * @ClassName      BaseFragmentActivity
 * @Description    承载Fragment的界面父类：加载框；登录失效与未登录时与BaseActivity相同，直接进入登录页
 */
public class BaseFragmentActivity extends AppCompatActivity {

    protected static final String TAG = "BaseFragmentActivity";

    /**
     * Created once in onCreate and reused; open and close only toggle its visibility.
     */
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setIndeterminate(true);
        // A tap outside does not hide it.
        progressDialog.setCanceledOnTouchOutside(false);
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
                    // The isShowing check makes repeated opens harmless, and the dialog is shown
                    // once.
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
            // Closing a dialog that is not showing does nothing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Like BaseActivity: goes straight to the login screen, so no dialog is shown.
     */
    public void showToken456Dialog(){
        // Same as showNoLoginDialog: an expired login and no login lead to the same screen.
        App.getInstance().toLoginActivity(1);
    }

    /**
     * Nothing to close: showToken456Dialog opens the login screen instead of a dialog.
     */
    public void closeToken456Dialog(){
    }

    /**
     * Like BaseActivity: goes straight to the login screen.
     */
    public void showNoLoginDialog(){
        App.getInstance().toLoginActivity(1);
    }

    /**
     * The progress dialog is closed before super.onDestroy so it does not stay attached to a
     * destroyed window.
     */
    @Override
    protected void onDestroy() {
        Log.e(TAG,"onDestroy: ");
        // Not gated by isLiving, which returns false here while the activity is finishing.
        // Otherwise a showing dialog would never be dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
