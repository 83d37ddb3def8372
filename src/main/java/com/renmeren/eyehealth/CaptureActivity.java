/*
 * Scans a QR code with the camera and returns a screening record id to the caller under
 * RESULT_DATA. Scanning starts in onStart after the camera permission is granted and stops in
 * onStop. onScanQRCodeSuccess passes the text to parseScanResult. That path returns an 18-digit
 * number unchanged; any other text is decrypted and parsed as JSON to get its id. The search row
 * opens SearchPatientActivity, and a record chosen there comes back through onActivityResult to
 * the same setScreenIntentResultData exit. Rejected codes show a toast and resume scanning after
 * one second through a Handler, whose callbacks are removed in onDestroy.
 */
package com.renmeren.eyehealth;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.commonUtils.Des;
import com.renmeren.eyehealth.commonUtils.UIUtils;
import com.renmeren.eyehealth.device.activity.NotDeviceBaseActivity;
import com.renmeren.eyehealth.device.activity.SearchPatientActivity;
import com.renmeren.eyehealth.device.bean.ScanResult;
import com.renmeren.eyehealth.device.utils.DataUtils;
import com.renmeren.eyehealth.device.utils.XClickUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * 扫描二维码，返回筛查记录id
 */
public class CaptureActivity extends NotDeviceBaseActivity implements
        QRCodeView.Delegate{

    /**
     * Camera preview and decoder; this activity is its delegate, so results arrive in
     * onScanQRCodeSuccess.
     */
    private ZXingView mZXingView;
    private LinearLayout scan_search_ll;
    public static final String RESULT_DATA = "result_data";

    private RelativeLayout scan_light_rl;//闪光灯布局
    private ImageView img_scan_light;//闪光灯图标
    /**
     * Kept in step with the flashlight by the toggle in onClick; it starts off.
     */
    private boolean isLightOn = false;
    /**
     * Marks results coming back from SearchPatientActivity in onActivityResult.
     */
    private static final int REQUEST_CODE_SEARCH = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture_layout);
        super.onCreate(savedInstanceState);
        RelativeLayout rl_title = findViewById(R.id.rl_title);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_title.getLayoutParams();
        // Pushes the title bar down by the status bar height so it sits below the status bar.
        params.topMargin = UIUtils.getStatusBarHeight(this);
        rl_title.setLayoutParams(params);
        ImageButton mBtnBack = findViewById(R.id.qr_zbar_back_btn);
        mBtnBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mZXingView = findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
        scan_search_ll = findViewById(R.id.scan_search_ll);

        scan_light_rl = findViewById(R.id.scan_light_rl);
        img_scan_light = findViewById(R.id.img_scan_light);

        scan_search_ll.setVisibility(View.VISIBLE);
        // Both views route through this activity's onClick, which calls the base class first and
        // then switches on the view id.
        scan_search_ll.setOnClickListener(this);
        scan_light_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.scan_search_ll:
                // Taps on this view that come within 1000 ms of the previous one are dropped, so
                // the search screen opens only once.
                if(XClickUtil.isFastDoubleClick(v, 1000)){
                    return;
                }
                startActivityForResult(new Intent(this, SearchPatientActivity.class),REQUEST_CODE_SEARCH);
                break;
            case R.id.scan_light_rl://闪光灯
                //打开或者关闭闪光灯
                isLightOn = !isLightOn;
                if(isLightOn){
                    mZXingView.openFlashlight();
                    scan_light_rl.setBackgroundResource(R.drawable.bg_ffffff_circle);
                    img_scan_light.setImageResource(R.mipmap.scan_icon_flash_light);
                }else {
                    mZXingView.closeFlashlight();
                    scan_light_rl.setBackgroundResource(R.drawable.bg_475266_circle);
                    img_scan_light.setImageResource(R.mipmap.scan_icon_flash_default);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UIUtils.setAndroidNativeLightStatusBar(this,true,true);
    }

    /**
     * 申请相机权限后开始扫码
     */
    private void startScanUnKnowPermission(){
        AndPermission.with(this)
                .permission(Manifest.permission.CAMERA)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        try {
                            startScanWithPermission();
                        }catch (Exception e){

                        }
                    }
                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        // 权限申请失败回调。
                        // 用户拒绝了某些权限的申请，就弹出一个dialog给用户。
                        AndPermission.defaultSettingDialog(CaptureActivity.this).show();
                    }
                })
                .start();
    }

    /**
     * 开始扫码
     */
    private void startScanWithPermission(){
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    /**
     * 解析扫码结果
     */
    private void parseScanResult(String result){
        try {
            Log.e("zlc","scan result->"+result);
            // Empty text is ignored without vibration or a toast.
            if(!TextUtils.isEmpty(result)) {
                vibrate();
                //18位纯数字直接作为结果返回，否则先解密再解析
                if (DataUtils.isNumeric(result) && result.length() == 18) {
                    setScreenIntentResultData(result);
                } else {
                    String decodeValue = Des.decodeValue(result);
                    Log.e("zlc 解密：","scan result->"+decodeValue);
                    // An empty decrypted value counts as an unreadable code: toast, then scan
                    // again one second later.
                    if(TextUtils.isEmpty(decodeValue)){
                        ToastUtils.show("请扫描正确的二维码");
                        restartScan();
                        return;
                    }
                    ScanResult data = new Gson().fromJson(decodeValue, ScanResult.class);
                    // A decrypted value that isn't valid JSON throws; the catch below only prints
                    // it, with no toast and no restarted scan.
                    setScreenIntentResultData(data.getId());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置扫码后的返回值
     */
    private void setIntentResultData(String patName,String patientId,String patientAge,String result){
        if(TextUtils.isEmpty(patName) || TextUtils.isEmpty(patientId) || TextUtils.isEmpty(patientAge)){
            if(!TextUtils.isEmpty(result)
                    && result.split(";").length == 3){
                Intent intent = new Intent();
                intent.putExtra(RESULT_DATA, result);
                setResult(RESULT_OK, intent);
                finish();
            }else{
                ToastUtils.show("请扫描正确的二维码");
                restartScan();
            }
        }else {
            Intent intent = new Intent();
            intent.putExtra(RESULT_DATA, patName + ";" + patientId + ";" + patientAge);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 筛查设置扫码后的返回值
     */
    private void setScreenIntentResultData(String patientId){
        // A non-empty id ends the activity with RESULT_OK; an empty one toasts and rescans, so the
        // caller never receives an empty id.
        if(!TextUtils.isEmpty(patientId)){
            Intent intent = new Intent();
            intent.putExtra(RESULT_DATA, patientId);
            setResult(RESULT_OK, intent);
            finish();
        }else{
            ToastUtils.show("请扫描正确的二维码");
            restartScan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Detection restarts on every return, so scanning goes on if the search was cancelled.
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
        if(requestCode == REQUEST_CODE_SEARCH && resultCode == RESULT_OK){
            // The search screen sends its choice as "examRecordId", which leaves through the same
            // exit as a scanned id.
            String patientId = data.getStringExtra("examRecordId");
            setScreenIntentResultData(patientId);
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        parseScanResult(result);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // The darkness hint is appended once when the scene is dark and cut off again when it is
        // bright. The rest of the tip text is kept.
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("zlc","打开相机出错");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running this in onStart re-checks the permission and restarts the camera every time the
        // screen becomes visible again, to match stopCamera in onStop.
        startScanUnKnowPermission();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending one-second restart so startSpot can't run after the view has been
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        mZXingView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() { //获得震动
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            // 200 ms buzz to confirm that a code was read.
            vibrator.vibrate(200);
        }
    }

    private Handler handler = new Handler();
    private void restartScan(){
        // The one-second delay keeps the same bad code from being decoded again and toasted over
        // and over.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               mZXingView.startSpot();
            }
        },1000);
    }
}
