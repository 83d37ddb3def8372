/*
 * Abstract base for the device exam-entry screens. It wires the shared title bar, patient header,
 * save and scan buttons, remark box and upload counter, and leaves device-specific fields to
 * subclasses through its abstract hooks. A scanned code runs through onActivityResult,
 * screenDataCheck, then either the overwrite dialog or checkPatientScreening, and finally
 * showPatientInfo, which moves patientTemp into patient. Saving runs through saveResult, the
 * subclass's saveData, then deviceExamDataUpdate; a success resets both panels and bumps the
 * persisted upload count. onCreate runs setWriteDeviceType before initCommonView, so
 * examinationType is set before the subclass's initView is called.
 */
package com.renmeren.eyehealth.device.newadd;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.App;
import com.renmeren.eyehealth.CaptureActivity;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.commonUtils.SharePare;
import com.renmeren.eyehealth.commonUtils.UIUtils;
import com.renmeren.eyehealth.device.activity.DeviceLoginActivity;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;
import com.renmeren.eyehealth.device.newadd.net.NetworkUtil;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataCheckInputNewRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataCheckInputNewResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataCheckInputRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataCheckInputResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataUpdateRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataUpdateResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetCurrentUserInfoResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetPatientByExamRecordIdResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetPatientInfoByIdResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.JsonBean;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceUpdateBase;
import com.renmeren.eyehealth.device.utils.DateUtil;
import com.renmeren.eyehealth.device.utils.DisplayUtils;
import com.renmeren.eyehealth.device.utils.EnumListDataSave;
import com.renmeren.eyehealth.device.utils.XClickUtil;
import com.renmeren.eyehealth.patient.utils.MyActManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * @ClassName      BaseActivity
 * @Description    所有设备父类
 */
public abstract class BaseActivity extends AppCompatActivity  implements View.OnClickListener {

    /**
     * Shared log tag; the network callbacks below log under their own tag instead.
     */
    protected static final String TAG = "BaseActivity";

    /**
     * Label showing the upload counter, written only through setUploadCount.
     */
    protected TextView tv_upload_count;

    protected ScrollView my_scrollView;

    /**
     * Request code for the CaptureActivity scan; onActivityResult acts only on results carrying
     * this code.
     */
    public int REQUEST_CODE = 111;

    protected InputMethodManager inputMethodManager;

    protected EditText ed_input_remark;

    /**
     * Hint panel shown while no patient is loaded; it swaps visibility with patient_info_rl.
     */
    private LinearLayout common_tishi_ll;

    /**
     * Patient header. resetPatientView and showPatientInfo use it and common_tishi_ll without null
     * checks, so layouts that reach those methods must contain both views.
     */
    private RelativeLayout patient_info_rl;

    protected TextView tv_save;

    protected ImageButton tv_back;

    protected ImageButton tv_scan;

    protected TextView tv_name;

    protected TextView tv_sex;

    protected TextView tv_birth;

    /**
     * Preference helper; setWriteDeviceType and sureQuitCurrentDevice store the active device type
     * through it.
     */
    protected SharePare pare;

    protected TextView tv_title;

    /**
     * Exam record of the loaded patient; showPatientInfo sets it and deviceExamDataUpdate copies
     * it into every upload.
     */
    protected String examRecordId;

    protected String patientId;

    /**
     * showPatientInfo sets this to the same value as orderNumber, so the two always match after a
     * patient is shown.
     */
    protected String screeningId;

    /**
     * Tenant id, read from SharedPreferencesUtils in onCreate; getCurrentInfoExam fetches and
     * stores it when it is empty.
     */
    protected String tenantId;

    protected String orderNumber;

    /**
     * Value returned by getExaminationType, cached in onCreate; it is sent in every check and
     * upload request.
     */
    protected String examinationType;

    /**
     * Patient for the current exam. saveResult refuses to save while it is null, and
     * resetPatientView sets it back to null after each upload.
     */
    protected GetPatientInfoByIdResponse patient;

    /**
     * Cleared by resetDataView; the upload itself reads its topic from getCurrentTopic.
     */
    protected String currentTopic;

    protected Context mContext;

    protected MyActManager manger;

    protected LinearLayout net_work_ll;

    protected LinearLayout upload_ll;

    /**
     * Time in ms of the last back press that showed the exit toast; onKeyDown compares against it.
     */
    protected long mExitTime;

    private ProgressDialog progressDialog;

    /**
     * Configured in onCreate with a cancel button that opens DeviceMainActivity and an OK button
     * that opens the login screen.
     */
    protected NormalDialog token456Dialog;

    protected NormalDialog noLoginDialog;

    protected NormalDialog checkDialog;

    protected NormalDialog sureClearUploadCountDialog;

    /**
     * Message from the most recent failed lookup or check; resetPatientView empties it.
     */
    protected String errorMessage = "";

    /**
     * Set by the check callbacks when the server reports existing data for the exam; it chooses
     * between the overwrite dialog and loading the patient.
     */
    protected boolean isCheckDialogShow = false;

    /**
     * Count of successful uploads, seeded from getUploadCount during initCommonView and saved
     * through saveUploadCount after each change.
     */
    protected int uploadCount = 0;

    private EnumListDataSave mEnumListDataSave;

    /**
     * Cached enum groups loaded by getEnum; getEnumBeans searches it by type.
     */
    private List<GetEnumResponse.ResultBean> mResultBeanList = new ArrayList<>();

    /**
     * Patient fetched by a lookup but not yet shown; showPatientInfo copies it into patient, so it
     * must be filled before that call.
     */
    private  GetPatientInfoByIdResponse patientTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //界面初始化
        mContext = this;
        // Kept for hideSoftKeyboard.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(getWindow()!=null) {
            // Keeps the keyboard hidden when the screen opens and resizes the layout when it does
            // appear.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getWindow().setFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
        }
        pare = new SharePare(BaseActivity.this);
        // Cached tenant id; an empty value makes checkPatientExam fetch the user info first.
        tenantId=(String) SharedPreferencesUtils.get(BaseActivity.this,"tenantId","");
        // Must run before initCommonView so examinationType is set before initView and any request
        // the subclass starts there.
        setWriteDeviceType();
        // Runs the subclass's initView during super.onCreate, so fields the subclass sets after
        // calling super.onCreate are not yet ready inside initView.
        initCommonView();
        manger = MyActManager.getManager();
        // Registers this screen with the shared activity manager.
        manger.addActivity(this);

        // Created after initCommonView, so openProgressDialog is a no-op if initView calls it,
        // because the dialog is still null there.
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
                startActivity(new Intent(BaseActivity.this, DeviceMainActivity.class));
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
     * Posts to the UI thread, so network code on any thread can call it; the isShowing check stops
     * a second show while one is already up.
     */
    protected void openProgressDialog(){
        if(ActivityUtil.isLiving(BaseActivity.this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (BaseActivity.this.progressDialog != null && !BaseActivity.this.progressDialog.isShowing()) {
                        BaseActivity.this.progressDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Unlike openProgressDialog, this touches the dialog on the calling thread. Callbacks may call
     * it on paths where the dialog was never opened, and the isShowing check makes that harmless.
     */
    protected void closeProgressDialog(){
        if(ActivityUtil.isLiving(BaseActivity.this)) {
            if (BaseActivity.this.progressDialog != null) {
                if (BaseActivity.this.progressDialog.isShowing()) {
                    BaseActivity.this.progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Opens the login screen directly through App.toLoginActivity(1) rather than showing
     * token456Dialog.
     */
    public void showToken456Dialog(){
        App.getInstance().toLoginActivity(1);
    }

    public void closeToken456Dialog(){
        if(ActivityUtil.isLiving(BaseActivity.this)){
            if(token456Dialog.isShowing()){
                token456Dialog.dismiss();
            }
        }
    }

    /**
     * Like showToken456Dialog, this goes straight to the login screen and never shows
     * noLoginDialog.
     */
    public void showNoLoginDialog(){
        App.getInstance().toLoginActivity(1);
    }

    public void closeNoLoginDialog(){
        if(ActivityUtil.isLiving(BaseActivity.this)){
            if(noLoginDialog.isShowing()){
                noLoginDialog.dismiss();
            }
        }
    }

    /**
     * Reuses the dialog when it exists, but rebinds both listeners on every call so they capture
     * the ids of the latest check rather than those of an earlier scan.
     */
    protected void initCheckDialog(String patientId,String examRecordId,String orderNumber){
        if(checkDialog==null){
            checkDialog=new NormalDialog(BaseActivity.this);
        }
        checkDialog.setTitle("检查已完成");
        checkDialog.setContent("重新检查会覆盖上次数据");
        checkDialog.setBtnOkText("覆盖");
        checkDialog.setBtnCancelText("取消");
        checkDialog.setCancelable(false);
        checkDialog.setCanceledOnTouchOutside(false);

        checkDialog.setBtnCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDialogBtnCancelClick(patientId,examRecordId,orderNumber);
            }
        });

        checkDialog.setBtnOkOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDialogBtnOkClick(patientId,examRecordId,orderNumber);
            }
        });
    }

    /**
     * Overridable hook; the base version only dismisses and leaves the loaded patient unchanged.
     */
    protected void checkDialogBtnCancelClick(String patientId,String examRecordId,String orderNumber){
        if(checkDialog!=null){
            checkDialog.dismiss();
        }
    }

    /**
     * Overwrite choice: it goes on to load the patient for the exam record, and the base version
     * ignores patientId and orderNumber. Subclasses may override it to use them.
     */
    protected void checkDialogBtnOkClick(String patientId,String examRecordId,String orderNumber){
        if(checkDialog!=null){
            checkDialog.dismiss();
        }
        checkPatientScreening(examRecordId);
    }

    /**
     * Posted to the UI thread and rebuilt through initCheckDialog each time, so the buttons act on
     * this call's arguments.
     */
    public void showCheckDialog(String patientId,String examRecordId,String orderNumber){
        if(ActivityUtil.isLiving(BaseActivity.this)){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initCheckDialog(patientId,examRecordId,orderNumber);
                    if(checkDialog!=null&&!checkDialog.isShowing()){
                        checkDialog.show();
                    }
                }
            });
        }
    }

    /**
     * The dialog is set to null only when it was showing, so the next showCheckDialog builds a
     * fresh one.
     */
    public void closeCheckDialog(){
        if(ActivityUtil.isLiving(BaseActivity.this)) {
            if (BaseActivity.this.checkDialog != null) {
                if (BaseActivity.this.checkDialog.isShowing()) {
                    BaseActivity.this.checkDialog.dismiss();
                    BaseActivity.this.checkDialog=null;
                }
            }
        }
    }

    //清零上传数量
    protected void initClearUploadCountDialog(){
        if(sureClearUploadCountDialog==null){
            sureClearUploadCountDialog=new NormalDialog(BaseActivity.this);
        }
        sureClearUploadCountDialog.setTitle("温馨提示");
        sureClearUploadCountDialog.setContent("是否重新计数");
        sureClearUploadCountDialog.setBtnOkText("确认");
        sureClearUploadCountDialog.setBtnCancelText("取消");
        sureClearUploadCountDialog.setCancelable(false);
        sureClearUploadCountDialog.setCanceledOnTouchOutside(false);

        sureClearUploadCountDialog.setBtnCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureClearUploadCountDialog.dismiss();
            }
        });

        sureClearUploadCountDialog.setBtnOkOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureClearUploadCountDialog.dismiss();
                clearUploadCount();
            }
        });
    }

    /**
     * Opened from the upload_ll click in onClick.
     */
    public void showClearUploadCountDialog(){
        if(ActivityUtil.isLiving(BaseActivity.this)){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initClearUploadCountDialog();
                    if(sureClearUploadCountDialog!=null&&!sureClearUploadCountDialog.isShowing()){
                        sureClearUploadCountDialog.show();
                    }
                }
            });
        }
    }

    public void closeClearUploadCountDialog(){
        if(ActivityUtil.isLiving(BaseActivity.this)) {
            if (BaseActivity.this.sureClearUploadCountDialog != null) {
                if (BaseActivity.this.sureClearUploadCountDialog.isShowing()) {
                    BaseActivity.this.sureClearUploadCountDialog.dismiss();
                    BaseActivity.this.sureClearUploadCountDialog=null;
                }
            }
        }
    }

    /**
     * The dialogs are closed before super.onDestroy so none stays attached to a destroyed window.
     * The progress dialog is dismissed directly, as closeProgressDialog skips a finishing screen.
     */
    @Override
    protected void onDestroy() {
        Log.e(TAG,"onDestroy: ");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        closeToken456Dialog();
        closeNoLoginDialog();
        closeCheckDialog();
        closeClearUploadCountDialog();
        super.onDestroy();
    }


    /**
     * Subclasses return false to skip the status-bar styling in initCommonView; onResume still
     * applies it on every resume.
     */
    protected boolean needStatusColor(){
        return true;
    }

    protected void updateStatusBar(){
        UIUtils.setAndroidNativeLightStatusBar(BaseActivity.this,true,false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms. Example: a press at t shows the toast and sets
        // mExitTime; a press at t+1500 finishes, and one at t+2500 shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.show("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            }else{
                // On the login screen the process is also ended with System.exit(0) after
                // finishing.
                if(BaseActivity.this instanceof DeviceLoginActivity){
                    Log.e("zlc","在登录界面退出，直接强制结束");
                    finish();
                    System.exit(0);
                }else{
                    finish();
                }
            }
            // Returning false without calling super means the default back handling never runs, so
            // this method alone decides whether the screen closes.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 初始化通用界面
     */
    private void initCommonView() {
        // Loads the cached enum lists first, so getEnumBeans works inside initView.
        getEnum();
        // Views are looked up while super.onCreate runs, so they are found only if the content
        // view is already set by then; otherwise they stay null, which is why most uses are
        // null-checked.
        my_scrollView=findViewById(R.id.my_scrollView);
        tv_name =findViewById(R.id.tv_device_common_title_name);
        tv_sex =findViewById(R.id.tv_device_common_title_sex);
        tv_birth =findViewById(R.id.tv_device_common_title_birth);
        tv_title=findViewById(R.id.tv_device_common_title_title);
        tv_save =findViewById(R.id.tv_eyepress_save);
        patient_info_rl=findViewById(R.id.patient_info_rl);
        common_tishi_ll=findViewById(R.id.common_tishi_ll);
        net_work_ll=findViewById(R.id.net_work_ll);
        tv_upload_count=findViewById(R.id.tv_upload_count);
        upload_ll=findViewById(R.id.upload_ll);
        ed_input_remark = findViewById(R.id.ed_input_remark);

        TextView warn_title_tv =findViewById(R.id.warn_title_tv);

        if (tv_save != null) {
            tv_save.setOnClickListener(this);
        }

        tv_scan =findViewById(R.id.tv_device_common_title_scan);
        if (tv_scan != null) {
            tv_scan.setOnClickListener(this);
        }

        tv_back =findViewById(R.id.tv_device_common_title_back);
        if (tv_back != null) {
            tv_back.setOnClickListener(this);
        }

        if(tv_title!=null){
            tv_title.setText(getStringTitle());
        }

        if(warn_title_tv!=null){
            warn_title_tv.setText("请扫描检查二维码！");
        }

        if(my_scrollView!=null){
            // Pads the scroll view 15 dp on the left and right and 0 on top and bottom, converted
            // to pixels.
            my_scrollView.setPadding(DisplayUtils.dip2px(BaseActivity.this, 15),DisplayUtils.dip2px(BaseActivity.this, 0),DisplayUtils.dip2px(BaseActivity.this, 15), DisplayUtils.dip2px(BaseActivity.this, 0));
        }

        if(net_work_ll!=null){
            net_work_ll.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }

        if(upload_ll!=null){
            upload_ll.setVisibility(View.VISIBLE);
            upload_ll.setOnClickListener(this);
        }

        if(needStatusColor()) {
            updateStatusBar();
        }
        // Shows the stored count before initView, which is the last step here.
        setUploadCount(getUploadCount());
        initView();
    }

    /**
     * Records the active device type through pare and caches examinationType for the requests.
     */
    private void setWriteDeviceType(){
        pare.writedeviceType(getWriteDeviceType());
        examinationType=getExaminationType();
    }

    /**
     * Returns to the scan hint and drops patient and errorMessage, so saveResult refuses to save
     * until a new patient is shown.
     */
    protected void resetPatientView(){
        patient_info_rl.setVisibility(View.GONE);
        common_tishi_ll.setVisibility(View.VISIBLE);
        errorMessage="";
        patient=null;
        if(tv_birth!=null&&tv_sex!=null&&tv_name!=null) {
            tv_birth.setText("          ");
            tv_sex.setText("");
            tv_name.setText("");
        }
    }

    /**
     * Clears the shared remark box, then lets the subclass clear its own fields through resetView.
     */
    protected void resetDataView(){
        currentTopic="";
        if(ed_input_remark!=null){
            ed_input_remark.setText("");
            ed_input_remark.clearFocus();
        }
        resetView();
    }

    /**
     * Subclasses supply the persisted upload count; it seeds the counter during initCommonView.
     */
    protected abstract int getUploadCount();

    /**
     * Called after each change to uploadCount so the subclass can persist it.
     */
    protected abstract void saveUploadCount();

    protected abstract String getExaminationType();

    /**
     * String stored by pare.writedeviceType in onCreate.
     */
    protected abstract String getWriteDeviceType();

    /**
     * Topic sent with each upload request.
     */
    protected abstract String getCurrentTopic();

    protected abstract String getStringTitle();

    protected abstract void initView();

    protected abstract void resetView();

    protected abstract void saveData();

    /**
     * Returning true blocks saveResult with a toast before saveData runs.
     */
    protected abstract boolean isDataEmpty();


    /**
     * Save-button entry point with two guards: no patient gives one toast, and empty data gives
     * another. Only when both pass is the subclass's saveData called; deviceExamDataUpdate is the
     * shared upload step it can use.
     */
    private void saveResult(){
        if(patient==null){
            ToastUtils.show(getResources().getString(R.string.str_toast_content));
            return;
        }
        if(isDataEmpty()){
            ToastUtils.show(getResources().getString(R.string.str_check_info_content));
            return;
        }
        saveData();
    }

    protected void deviceExamDataUpdate(DeviceUpdateBase bean){
        if(bean==null){
            return;
        }
        // The progress dialog is skipped for the five listed device types; the callbacks' close
        // calls are then no-ops because the dialog is not showing.
        if(!(Consts.DeviceNo_RetCam.equals(examinationType)||
                Consts.DeviceNo_CornealTopoGraphy.equals(examinationType)||
                Consts.DeviceNo_SPEC.equals(examinationType)||
                Consts.DeviceNo_RetcamWideAngle.equals(examinationType)||
                Consts.DeviceNo_Slitamp.equals(examinationType))){
            openProgressDialog();
        }
        // These three fields always overwrite whatever the subclass put in the bean, so the upload
        // always targets the loaded exam.
        bean.setExamRecordId(examRecordId);
        bean.setScreeningId(screeningId);
        bean.setExamRecordType(examinationType);
        // Fills the clinic date with the current UTC date only when the subclass left it empty.
        if(TextUtils.isEmpty(bean.getClinicDate())){
            bean.setClinicDate(DateUtil.getCurrentUTCDateString());
        }
        if(ed_input_remark!=null){
            String remark=ed_input_remark.getText().toString().trim();
            // A blank remark box leaves the bean's own remark untouched instead of clearing it.
            if(!TextUtils.isEmpty(remark)){
                bean.setRemark(remark);
            }
        }
        DeviceExamDataUpdateRequest request=new DeviceExamDataUpdateRequest();
        request.setTopic(getCurrentTopic());
        // The whole bean goes as a JSON string inside the request, tagged with the subclass topic.
        request.setMessage(JsonUtil.objectToString(bean));
        Log.e(TAG,"deviceExamDataUpdate: "+request.toString());

        Callback<JsonBean<DeviceExamDataUpdateResponse>> callback = new Callback<JsonBean<DeviceExamDataUpdateResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<DeviceExamDataUpdateResponse>> call, Response<JsonBean<DeviceExamDataUpdateResponse>> response) {
                JsonBean<DeviceExamDataUpdateResponse> jsonBean=response.body();
                // A 200 with a non-null result counts as saved; only its message is read, and it
                // is shown only if non-empty.
                if (response.code() == 200&&jsonBean != null&&jsonBean.getResult()!=null) {
                    if(!TextUtils.isEmpty(jsonBean.getResult().getMsg())) {
                        ToastUtils.show(jsonBean.getResult().getMsg());
                    }
                    // A successful upload resets both panels, so the next exam needs a new scan,
                    // and then increments and persists the counter.
                    resetPatientView();
                    resetDataView();
                    closeProgressDialog();
                    addUploadCount();
                }else{
                    Log.e("zlc","保存失败->response.code()->"+response.code());
                    ToastUtils.show("保存失败");
                    closeProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<JsonBean<DeviceExamDataUpdateResponse>> call, Throwable t) {
                Log.e("zlc","保存失败->Throwable->"+t.getMessage());
                ToastUtils.show("保存失败");
                closeProgressDialog();
            }
        };
        NetworkUtil.getInstance().deviceScreenExamDataUpdate(callback,request);
    }

    /**
     * Validates the exam against the server using the patient, record, order number and tenantId,
     * so checkPatientExam fills tenantId before calling this. It resets isCheckDialogShow first so
     * an earlier result cannot leak into this check.
     */
    protected void examDataCheck(String patientId,String examRecordId,String orderNumber){
        isCheckDialogShow=false;
        DeviceExamDataCheckInputRequest request=new DeviceExamDataCheckInputRequest();
        request.setExaminationType(examinationType);
        request.setExamRecordId(examRecordId);
        request.setOrdernumber(orderNumber);
        request.setPatientid(patientId);
        request.setTenantId(tenantId);
        NetworkUtil.getInstance().deviceExamDataCheck(new Callback<JsonBean<DeviceExamDataCheckInputResponse>>(){
            @Override
            public void onResponse(Call<JsonBean<DeviceExamDataCheckInputResponse>> call, Response<JsonBean<DeviceExamDataCheckInputResponse>> response) {
                JsonBean<DeviceExamDataCheckInputResponse> jsonBean=response.body();
                if (response.code() == 200&&jsonBean != null&&jsonBean.getResult()!=null) {
                    closeProgressDialog();
                    // A server-side rejection is shown as a toast and stored in errorMessage, and
                    // no patient is loaded.
                    if(!jsonBean.getResult().isSuccessed()){
                        errorMessage=jsonBean.getResult().getMsg();
                        ToastUtils.show(errorMessage);
                        return;
                    }
                    List<DeviceExamDataCheckInputResponse.CheckItemsBean> checkItemsBeans= jsonBean.getResult().getCheckItems();
                    if(checkItemsBeans!=null&&checkItemsBeans.size()>0){
                        // Only the first check item is read, and status 2 means the exam already
                        // has data. Example: items [status 2, status 1] open the overwrite dialog,
                        // while [status 1, status 2] load the patient directly.
                        if(checkItemsBeans.get(0).getCheckItemStatus()==2){
                            isCheckDialogShow=true;
                        }
                    }
                    if(isCheckDialogShow){
                        showCheckDialog(patientId,examRecordId,orderNumber);
                    }else{
                        showPatientInfo(patientId,examRecordId,orderNumber);
                    }
                }else{
                    Log.e("zlc","检查校验失败->response.code()->"+response.code());
                    errorMessage="检查校验失败";
                    ToastUtils.show(errorMessage);
                    closeProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<JsonBean<DeviceExamDataCheckInputResponse>> call, Throwable t) {
                Log.e("zlc","保存失败->Throwable->"+t.getMessage());
                errorMessage="检查校验失败";
                ToastUtils.show(errorMessage);
                closeProgressDialog();
            }
        },request);
    }

    /**
     * Scan-result check: it asks the server whether the exam record already holds device data. It
     * does not open the progress dialog itself, but closes it on every outcome.
     */
    protected void screenDataCheck(String examRecordId){
        isCheckDialogShow=false;
        DeviceExamDataCheckInputNewRequest request=new DeviceExamDataCheckInputNewRequest();
        request.setExamRecordId(examRecordId);
        request.setExaminationType(examinationType);
        NetworkUtil.getInstance().deviceExamDataCheck(new Callback<JsonBean<DeviceExamDataCheckInputNewResponse>>(){
            @Override
            public void onResponse(Call<JsonBean<DeviceExamDataCheckInputNewResponse>> call, Response<JsonBean<DeviceExamDataCheckInputNewResponse>> response) {
                JsonBean<DeviceExamDataCheckInputNewResponse> jsonBean=response.body();
                if (response.code() == 200&&jsonBean != null&&jsonBean.getResult()!=null) {
                    closeProgressDialog();
                    // A null successed flag counts as failure, the same as false.
                    if(jsonBean.getResult().getSuccessed() == null || !jsonBean.getResult().getSuccessed()){
                        errorMessage=jsonBean.getResult().getMsg();
                        Log.e("zlc","screenDataCheck  errorMessage->"+errorMessage);
                        ToastUtils.show(errorMessage);
                        return;
                    }
                    if(jsonBean.getResult().getDeviceData() != null && jsonBean.getResult().getDeviceData()){
                        isCheckDialogShow=true;
                    }
                    if(isCheckDialogShow){
                        // Passes the patientId and screeningId fields, which still hold the
                        // previously shown patient's values (or null); the base overwrite path
                        // uses only examRecordId.
                        showCheckDialog(patientId,examRecordId,screeningId);
                    }else{
                        checkPatientScreening(examRecordId);
                    }
                }else{
                    Log.e("zlc","检查校验失败->response.code()->"+response.code());
                    errorMessage="检查校验失败";
                    ToastUtils.show(errorMessage);
                    closeProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<JsonBean<DeviceExamDataCheckInputNewResponse>> call, Throwable t) {
                Log.e("zlc","保存失败->Throwable->"+t.getMessage());
                errorMessage="检查校验失败";
                ToastUtils.show(errorMessage);
                closeProgressDialog();
            }
        },request);
    }

    /**
     * Looks up the patient by id and stores it in patientTemp before any check. If no tenant id is
     * cached, it fetches the user info first, and that then runs examDataCheck, so the check
     * always gets a tenant.
     */
    protected void checkPatientExam(String patientId,String examRecordId,String orderNumber){
        openProgressDialog();
        Callback<JsonBean<GetPatientInfoByIdResponse>> callback = new Callback<JsonBean<GetPatientInfoByIdResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<GetPatientInfoByIdResponse>> call, Response<JsonBean<GetPatientInfoByIdResponse>> response) {
                JsonBean<GetPatientInfoByIdResponse> jsonBean= response.body();
                if (response.code() == 200&&jsonBean != null) {
                    patientTemp= jsonBean.getResult();
                    if(TextUtils.isEmpty(tenantId)){
                        getCurrentInfoExam(patientId,examRecordId,orderNumber);
                    }else{
                        examDataCheck(patientId,examRecordId,orderNumber);
                    }
                }else{
                    closeProgressDialog();
                    // A 401 gets its own expired-login message; every other failure gets the
                    // generic lookup message.
                    if(response.code()==401) {
                        errorMessage = "登录信息已过期，请重新登录";
                    }else{
                        errorMessage = "就诊人信息查询失败";
                    }
                    ToastUtils.show(errorMessage);
                }
            }

            @Override
            public void onFailure(Call<JsonBean<GetPatientInfoByIdResponse>> call, Throwable t) {
                errorMessage="就诊人信息查询失败";
                ToastUtils.show(errorMessage);
                closeProgressDialog();
            }
        };
        NetworkUtil.getInstance().getPatientInfoById(callback,patientId);
    }
    /**
     * Loads the patient for an exam record and shows it. It passes the current patientId and
     * screeningId fields, so only examRecordId changes; screeningId stays the same because
     * showPatientInfo copies orderNumber into it.
     */
    protected void checkPatientScreening(String examRecordId){
        Log.e("zlc","checkPatientScreening调用");
        openProgressDialog();
        Callback<JsonBean<GetPatientByExamRecordIdResponse>> callback = new Callback<JsonBean<GetPatientByExamRecordIdResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<GetPatientByExamRecordIdResponse>> call, Response<JsonBean<GetPatientByExamRecordIdResponse>> response) {
                JsonBean<GetPatientByExamRecordIdResponse> jsonBean= response.body();
                if (response.code() == 200&&jsonBean != null) {
                    // A 200 with no result shows nothing and no toast; the progress dialog is
                    // still closed below.
                    if(jsonBean.getResult()!=null) {
                        GetPatientByExamRecordIdResponse temp = jsonBean.getResult();
                        if (temp != null) {
                            patientTemp = copyPatientInfo(temp);
                            showPatientInfo(patientId, examRecordId, screeningId);
                        }
                    }
                }else {
                    if(response.code()==401) {
                        errorMessage = "登录信息已过期，请重新登录";
                    }else{
                        errorMessage = "就诊人信息查询失败";
                    }
                    ToastUtils.show(errorMessage);
                }
                // Placed after both branches so every response closes the dialog.
                closeProgressDialog();
            }

            @Override
            public void onFailure(Call<JsonBean<GetPatientByExamRecordIdResponse>> call, Throwable t) {
                errorMessage="就诊人信息查询失败";
                ToastUtils.show(errorMessage);
                closeProgressDialog();
            }
        };
        NetworkUtil.getInstance().getPatientByExamRecordId(callback,examRecordId);
    }

    /**
     * Maps the record-based lookup into the by-id response type so showPatientInfo can treat both
     * lookups alike; the id is turned into a string by concatenation.
     */
    private GetPatientInfoByIdResponse copyPatientInfo(GetPatientByExamRecordIdResponse p){
        GetPatientInfoByIdResponse patient = new GetPatientInfoByIdResponse();
        patient.setName(p.getName());
        patient.setBirthdate(p.getBirthdate());
        patient.setGender(p.getGender());
        patient.setCardId(p.getCardId());
        patient.setShowCardId(p.getShowCardId());
        patient.setPhone(p.getPhone());
        patient.setNation(p.getNation());
        patient.setId(p.getId()+"");
        return patient;
    }

    /**
     * Fetches the current user to learn the tenant and stores its id both in the field and in
     * shared preferences, so later screens skip this call. It then continues to examDataCheck,
     * passing screeningId through as the order number.
     */
    protected void getCurrentInfoExam(String patientId,String examRecordId,String screeningId){
        //租户id
        Callback<JsonBean<GetCurrentUserInfoResponse>> getCurrentUserInfoCallback=new Callback<JsonBean<GetCurrentUserInfoResponse>>(){
            @Override
            public void onResponse(Call<JsonBean<GetCurrentUserInfoResponse>> call, Response<JsonBean<GetCurrentUserInfoResponse>> response) {
                JsonBean<GetCurrentUserInfoResponse> jsonBean = response.body();
                if (response.code() == 200 && jsonBean != null&&jsonBean.getResult()!=null) {
                    tenantId=jsonBean.getResult().getTenantDto().getId();
                    SharedPreferencesUtils.put(BaseActivity.this,"tenantId",jsonBean.getResult().getTenantDto().getId());
                    examDataCheck(patientId,examRecordId,screeningId);
                }else{
                    closeProgressDialog();
                    ToastUtils.show("查询租户以及个人信息失败");
                }
            }

            @Override
            public void onFailure(Call<JsonBean<GetCurrentUserInfoResponse>> call, Throwable t) {
                ToastUtils.show("查询租户以及个人信息失败");
                closeProgressDialog();
            }
        };
        NetworkUtil.getInstance().getCurrentUserInfo(getCurrentUserInfoCallback,tenantId);
    }

    /**
     * Returns early when no patient was fetched, leaving the header unchanged. Otherwise it
     * promotes patientTemp and stores the ids; orderNumber becomes screeningId too.
     */
    protected void showPatientInfo(String patientId,String examRecordId,String orderNumber){
        //设置就诊人信息
        Log.e("zlc","showPatientInfo调用");
        if(patientTemp==null){
            return;
        }
        patient=patientTemp;
        this.patientId=patientId;
        this.examRecordId=examRecordId;
        this.orderNumber=orderNumber;
        this.screeningId=orderNumber;
        patient_info_rl.setVisibility(View.VISIBLE);
        common_tishi_ll.setVisibility(View.GONE);
        if(tv_name!=null){
            tv_name.setText(patient.getName());
        }
        if(tv_sex!=null){
            if(patient.getGender()!=null){
                // Codes 0, 1 and 2 map to unknown, male and female; any other code, or null,
                // leaves the previous text in place.
                switch(patient.getGender()){
                    case 0:
                        tv_sex.setText("未知");
                        break;
                    case 1:
                        tv_sex.setText("男");
                        break;
                    case 2:
                        tv_sex.setText("女");
                        break;
                }
            }
        }
        if(tv_birth!=null){
            // The stored birthdate is converted to the device's time zone for display.
            tv_birth.setText(DateUtil.parseTimeToCurrentTimeZone(patient.getBirthdate()));
        }
    }

    @Override
    public void onClick(View v) {
        // Each button ignores a second tap on the same view within 1000 ms.
        switch (v.getId()) {
            case R.id.tv_device_common_title_back: // 返回按钮
                if(!XClickUtil.isFastDoubleClick(v,1000)) {
                    customDialogDemo();
                }
                break;
            case R.id.tv_device_common_title_scan: // 扫码按钮
                if(!XClickUtil.isFastDoubleClick(v,1000)) {
                    startActivityForResult(new Intent(BaseActivity.this, CaptureActivity.class),REQUEST_CODE);
                }
                break;
            case R.id.tv_eyepress_save: // 保存按钮
                if(!XClickUtil.isFastDoubleClick(v,1000)) {
                    saveResult();
                }
                break;
            case R.id.upload_ll: // 上传计数按钮
                if(!XClickUtil.isFastDoubleClick(v,1000)) {
                    showClearUploadCountDialog();
                }
                break;
        }
    }

    /**
     * 自定义dialog弹窗
     */
    private void customDialogDemo() {
        // setContentView on the window comes after show(), because showing installs the dialog's
        // own content and would otherwise replace this layout.
        final AlertDialog dlg = new AlertDialog.Builder(this,R.style.Dialog).create();
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面
        window.setContentView(R.layout.device_dialog_back_input);

        Button btn_sure = (Button) window.findViewById(R.id.btn_dialog_sure);
        Button btn_cancle = (Button) window.findViewById(R.id.btn_dialog_cancle);
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming resets the stored device type to "0", opens DeviceMainActivity and
                // finishes this screen.
                dlg.dismiss();
                sureQuitCurrentDevice();
                skipMainActivity();
            }
        });

        // 关闭alert对话框架
        btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

    }

    protected void sureQuitCurrentDevice(){
        pare.writedeviceType("0");
    }


    private void skipMainActivity() {
        startActivity(new Intent(BaseActivity.this,DeviceMainActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press from the scanner can return with no data, and those results are ignored.
        if(requestCode == REQUEST_CODE && data !=null){//避免直接按返回键照成崩溃
            if (data.getExtras() == null) {
                return;
            }
            // The scanned text is treated as an exam record id and passed to screenDataCheck.
            String result = data.getStringExtra("result_data");

            if (TextUtils.isEmpty(result)) {
                ToastUtils.show("未扫描到二维码");
                return;
            }
            screenDataCheck(result);
        }
    }

    protected void hideSoftKeyboard() {
        // onCreate sets ALWAYS_HIDDEN (3) with ADJUST_RESIZE (16), giving 19, which never equals
        // STATE_HIDDEN (2), so this test passes unless the mode has been changed elsewhere. The
        // keyboard is then hidden when some view has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UIUtils.setAndroidNativeLightStatusBar(BaseActivity.this,true,false);
        // Forces portrait whenever another orientation is requested.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
    }

    /**
     * Zeroes the counter, updates the label and persists it through the subclass.
     */
    private void clearUploadCount(){
        uploadCount=0;
        setUploadCount(uploadCount);
        saveUploadCount();
    }

    /**
     * Writes the field and the label together, so the on-screen count always matches uploadCount.
     */
    private void setUploadCount(int uploadCount){
        this.uploadCount=uploadCount;
        try {
            if(tv_upload_count!=null) {
                tv_upload_count.setText("已上传：" + this.uploadCount);
            }
        }catch (Exception e){
            e.printStackTrace();;
        }
    }

    /**
     * Increments, shows and persists; any exception from the subclass's save is caught here so the
     * upload callback still finishes.
     */
    protected void addUploadCount(){
        try {
            uploadCount++;
            setUploadCount(uploadCount);
            saveUploadCount();
        }catch (Exception e){
            e.printStackTrace();;
        }
    }

    /**
     * Reads the cached enum groups under the key "enumList"; creating the store only once keeps
     * repeated calls cheap.
     */
    private void getEnum(){
        if(mEnumListDataSave==null) {
            mEnumListDataSave = new EnumListDataSave(this, "enumList");
        }
        mResultBeanList=mEnumListDataSave.getDataList("enumList");
    }

    /**
     * Returns the entries of the first group whose type equals enmuType, or an empty list if none
     * matches. The list is new, but its entries are the cached objects, so marking them selected
     * changes the cache too. enmuType must not be null because equals is called on it.
     */
    protected List<GetEnumResponse.ResultBean.EnumBean> getEnumBeans(String enmuType){
        List<GetEnumResponse.ResultBean.EnumBean> enumBeans=new ArrayList<>();
        if(mResultBeanList!=null){
            for(GetEnumResponse.ResultBean bean:mResultBeanList){
                if(enmuType.equals(bean.getEnmuType())){
                    if(bean.getEnumX()!=null){
                        enumBeans.addAll(bean.getEnumX());
                    }
                    return enumBeans;
                }
            }
        }

        return enumBeans;
    }

    /**
     * Clears every entry, selects the one at index, then refreshes the adapter. index must be
     * between 0 and size-1. Example: 3 entries with index 1 give [false, true, false].
     */
    protected void setSingleChoose(List<GetEnumResponse.ResultBean.EnumBean> beanList,int index,BaseQuickAdapter adapter){
        if(beanList==null){
            return;
        }
        if(adapter==null){
            return;
        }
        int length=beanList.size();
        for(int i=0;i<length;i++){
            beanList.get(i).setSelected(false);
        }
        beanList.get(index).setSelected(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Selects the first entry whose value equals the given value and does not notify any adapter.
     * If nothing matches, every entry stays cleared. value must not be null.
     */
    protected void setSingleChoose(List<GetEnumResponse.ResultBean.EnumBean> beanList,String value){
        if(beanList==null){
            return;
        }
        int length=beanList.size();
        for(int i=0;i<length;i++){
            beanList.get(i).setSelected(false);
        }
        for(int i=0;i<length;i++){
            if (value.equals(beanList.get(i).getValue())) {
                beanList.get(i).setSelected(true);
                break;
            }
        }
    }

    /**
     * Same selection as setSingleChoose by value, but also returns the matched entry's key.
     * Example: entries valued "A" and "B" with "B" passed give B's key; a value with no match, or
     * a null list, gives "".
     */
    protected String getKeySingleChoose(List<GetEnumResponse.ResultBean.EnumBean> beanList, String value) {
        String resultKey = "";
        if (beanList == null) {
            return resultKey;
        }
        int length = beanList.size();
        for (int i = 0; i < length; i++) {
            beanList.get(i).setSelected(false);
        }
        for (int i = 0; i < length; i++) {
            if (value.equals(beanList.get(i).getValue())) {
                beanList.get(i).setSelected(true);
                resultKey = beanList.get(i).getKey();
                break;
            }
        }
        return resultKey;
    }

    /**
     * Clears all selections and refreshes the adapter; nothing happens if either argument is null.
     */
    protected void setClearStatus(List<GetEnumResponse.ResultBean.EnumBean> beanList,BaseQuickAdapter adapter) {
        if (beanList == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        int length = beanList.size();
        for (int i = 0; i < length; i++) {
            beanList.get(i).setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears all selections without touching any adapter, so the caller has to refresh the list
     * view.
     */
    protected void setClearStatus(List<GetEnumResponse.ResultBean.EnumBean> beanList) {
        if (beanList == null) {
            return;
        }
        int length = beanList.size();
        for (int i = 0; i < length; i++) {
            beanList.get(i).setSelected(false);
        }
    }


}
