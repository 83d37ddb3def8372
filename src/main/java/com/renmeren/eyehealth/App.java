/*
 * Application class that starts the app's shared services once per process and tracks the
 * foreground screen. onCreate stores the static instance and context, registers the class for
 * activity lifecycle callbacks, plugs GlideLoader into the image picker, sets FTP and share
 * defaults, starts logging and Bluetooth, and points Retrofit at the base URL. onActivityResumed
 * records the last resumed BaseActivity or BaseFragmentActivity in currentActivity.
 * showNoLoginDialog and showToken456Dialog forward to that screen, so code without a screen of its
 * own can raise these dialogs.
 */
package com.renmeren.eyehealth;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.hjq.toast.ToastUtils;
import com.hjq.toast.style.ToastAliPayStyle;
import com.lcw.library.imagepicker.manager.ConfigManager;
import com.renmeren.eyehealth.boothble.BluetoothDeviceManager;
import com.renmeren.eyehealth.device.activity.DeviceLoginActivity;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.BaseFragmentActivity;
import com.renmeren.eyehealth.device.newadd.Constant;
import com.renmeren.eyehealth.device.newadd.SharedPreferencesUtils;
import com.renmeren.eyehealth.device.utils.GlideLoader;
import com.renmeren.eyehealth.patient.bean.FTPInformation;
import com.vise.log.ViseLog;
import com.vise.log.inner.LogcatTree;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

public class App extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate, so it is null before the Application has been created.
     */
    public static Context applicationContext;// 全局APP的context
    private static App instance;
    private String ftpName;
    private String appPath;
    private String shareTag;
    private FTPInformation ftp;
    /**
     * 记录处于前台的Activity
     */
    private Activity currentActivity = null;

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = this;
        // The lifecycle callbacks below keep currentActivity up to date.
        registerActivityLifecycleCallbacks(this);
        // Every image the picker loads through ConfigManager, including the byte-array preview
        // pages, goes through this GlideLoader.
        ConfigManager.getInstance().setImageLoader(new GlideLoader());
        setFtpName("config.properties");
        FTPInformation ftpInformation = new FTPInformation();
        setFtp(ftpInformation);
        setShareTag("info");
        // Logging and Bluetooth setup share one try, so a failure in either is printed and startup
        // carries on.
        try {
            ViseLog.getLogConfig()
                    .configAllowLog(true);//是否输出日志
            ViseLog.plant(new LogcatTree());//添加Logcat打印信息
            BluetoothDeviceManager.getInstance().init(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Follows BuildConfig.DEBUG.
        RetrofitUrlManager.getInstance().setDebug(BuildConfig.DEBUG);
        // Runs after the logging and Bluetooth setup so Retrofit gets its domain during onCreate.
        resetBaseUrl();
        //吐丝初始化 使用支付宝风格
        ToastUtils.init(App.this, new ToastAliPayStyle(App.this));
    }

    public void showToast(String msg){
        Log.e("zlc","调用了showToast->"+msg);
        ToastUtils.show(msg);
    }

    public void toLoginActivity(int type){
        Intent intent = new Intent(this, DeviceLoginActivity.class);
        intent.putExtra("type", type);
        // The Application context has no task of its own, so NEW_TASK is needed to start an
        // activity from it; CLEAR_TASK drops the existing back stack so the login screen is left
        // on its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Forwards to the screen recorded in currentActivity; when there is none, or it is neither
     * base type, only a log line is written.
     */
    public void showNoLoginDialog(){
        Log.e("zlc","showNoLoginDialog调用currentActivity->"+(currentActivity == null ? "null" : currentActivity.getLocalClassName()));
        if(currentActivity == null){
            Log.e("zlc","showNoLoginDialog时，currentActivity==null");
        }else if(currentActivity instanceof BaseActivity){
            Log.e("zlc","调用了BaseActivity的showNoLoginDialog");
            ((BaseActivity)currentActivity).showNoLoginDialog();
        }else if(currentActivity instanceof BaseFragmentActivity){
            Log.e("zlc","调用了BaseFragmentActivity的showNoLoginDialog");
            ((BaseFragmentActivity)currentActivity).showNoLoginDialog();
        }
    }

    /**
     * Same dispatch as showNoLoginDialog, for the token dialog.
     */
    public void showToken456Dialog(){
        Log.e("zlc","showToken456Dialog调用currentActivity->"+(currentActivity == null ? "null" : currentActivity.getLocalClassName()));
        if(currentActivity == null){
            Log.e("zlc","showToken456Dialog时，currentActivity==null");
        }else if(currentActivity instanceof BaseActivity){
            Log.e("zlc","调用了BaseActivity的showToken456Dialog");
            ((BaseActivity)currentActivity).showToken456Dialog();
        }else if(currentActivity instanceof BaseFragmentActivity){
            Log.e("zlc","调用了BaseFragmentActivity的showToken456Dialog");
            ((BaseFragmentActivity)currentActivity).showToken456Dialog();
        }
    }

    public String getFtpName() {
        return ftpName;
    }

    public void setFtpName(String ftpName) {
        this.ftpName = ftpName;
    }

    public FTPInformation getFtp() {
        return ftp;
    }

    public void setFtp(FTPInformation ftp) {
        this.ftp = ftp;
    }

    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public String getShareTag() {
        return shareTag;
    }

    public void setShareTag(String shareTag) {
        this.shareTag = shareTag;
    }

    public static App getInstance() {
        return instance;
    }
    /******************************************崩溃日志写入文件开始******************************************/

    private String CAHCE_CRASH_LOG = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator; // 缓存目录

    /**
     * 系统崩溃 log
     * 
     * @param thread
     * @param ex
     */
    private void writerCrashLogToFile(Thread thread, Throwable ex) {
        try {
            StringBuilder formatContent = new StringBuilder();

            final StringWriter result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause(); // 循环输出所有的cause
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.flush();
            printWriter.close();
            String catchResult = result.toString();

            formatContent.append("Exception:+\n").append(catchResult + "\n");

            formatContent.append("uncaughtException, thread: \n")
                    .append(thread + "\n")
                    .append("name: \n").append(thread.getName() + "\n")
                    .append("id: \n").append(thread.getId() + "\n");

            // 写入文件
            writerToFile(formatContent.toString());
        } catch (Exception e) {
            Log.e("", "writerCrashLogToFile - " + e.getMessage());
        }
    }

    /**
     * 写入文件
     */
    private void writerToFile(String content) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm-ss");
            String time = dateFormat.format(new Date());
            String timemile = "" + System.currentTimeMillis();
            String crshfilename = "crash-" + time + "-" + timemile + ".log";
            File crashFile = new File(CAHCE_CRASH_LOG);
            if (!crashFile.exists()) {
                crashFile.mkdirs();
            }
            File crshfile = new File(crashFile.getAbsolutePath() + File.separator + crshfilename);
            if (!crshfile.exists())
                crshfile.createNewFile();
            FileWriter fwrite = new FileWriter(crshfile);
            BufferedWriter bwrite = new BufferedWriter(fwrite);
            bwrite.write(content);
            bwrite.flush();
            bwrite.close();

        } catch (Exception e) {
            Log.e("", "writerToFile - " + e.getMessage());
        }

    }
    /******************************************崩溃日志写入文件结束******************************************/


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here because attachBaseContext runs before onCreate, so the extra
        // dex files are loaded before onCreate's initialisation code runs.
        MultiDex.install(this);
    }

    /**
     * Finds this process's name by matching the current pid against the running processes; returns
     * null when there is no match.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only the app's two base screen types are recorded, because those are the types the
        // dialog methods can cast to.
        if(activity instanceof BaseActivity || activity instanceof BaseFragmentActivity){
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * A non-empty "address" stored in SharedPreferences overwrites Constant.BASE_URL, so a saved
     * server address wins over the built-in one; either way the resulting URL becomes Retrofit's
     * global domain.
     */
    protected void resetBaseUrl(){
        try {
            String address = (String) SharedPreferencesUtils.get(this, "address", "");
            if(!TextUtils.isEmpty(address)){
                Constant.BASE_URL = address;
            }
            // Runs even when no address is stored, so Retrofit still gets the default
            // Constant.BASE_URL.
            RetrofitUrlManager.getInstance().setGlobalDomain(Constant.BASE_URL);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
