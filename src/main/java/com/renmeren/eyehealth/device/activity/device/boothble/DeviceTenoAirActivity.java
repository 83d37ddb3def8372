/*
 * Connects to a Bluetooth LE tonometer, shows up to three readings and an average for each eye,
 * and uploads the two averages through deviceExamDataUpdate. If the intent carries a "device"
 * extra it connects to it directly; otherwise it scans and connects to the device whose address
 * equals pare.readbluedeviceAddress(). A Timer posts message 3 every 5 seconds, after a 3-second
 * delay, to a handler that restarts scanning when no link exists. Connection and notify results
 * arrive as bus events, and the flags isConnected, isScanSuccess and isStop are shared by the scan
 * callback, handler, event handlers and lifecycle methods.
 */
package com.renmeren.eyehealth.device.activity.device.boothble;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.boothble.BluetoothDeviceManager;
import com.renmeren.eyehealth.boothble.CallbackDataEvent;
import com.renmeren.eyehealth.boothble.ConnectEvent;
import com.renmeren.eyehealth.boothble.NotifyDataEvent;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.TenonometerUpdateDto;
import com.renmeren.eyehealth.patient.utils.Tools;
import com.vise.baseble.ViseBle;
import com.vise.baseble.callback.scan.IScanCallback;
import com.vise.baseble.callback.scan.ScanCallback;
import com.vise.baseble.common.PropertyType;
import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;
import com.vise.baseble.utils.BleUtil;
import com.vise.log.ViseLog;
import com.vise.xsnow.event.BusManager;
import com.vise.xsnow.event.Subscribe;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 喷气眼压提交
 */
public class DeviceTenoAirActivity extends BaseActivity  {
    /**
     * Created in onCreate; cancelled and nulled in onDestroy so no further ticks are posted.
     */
    private Timer timer;
    /**
     * Time of the last first back press; starting at 0 means the first press always shows the exit
     * toast.
     */
    private long mExitTime;

    private TextView tv_od, tv_od1, tv_od2, tv_od3;

    private TextView tv_os, tv_os1, tv_os2, tv_os3;

    private TextView tv_state;

    private BluetoothLeDevice mDevice;

    /**
     * Created during field initialization on the main thread, so messages from the timer thread
     * are handled on the main looper.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    private static class MyHandler extends Handler {

        /**
         * Holds the activity only weakly, so a message still queued after the activity is gone is
         * dropped at the null check below.
         */
        private final WeakReference<DeviceTenoAirActivity> mDeviceTenoAirActivityWeakReference;

        MyHandler(DeviceTenoAirActivity deviceTenoAirActivity) {
            mDeviceTenoAirActivityWeakReference = new WeakReference<>(deviceTenoAirActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceTenoAirActivity activity = mDeviceTenoAirActivityWeakReference.get();
            if (activity == null) {
                return;
            }
            // Each tick picks one of three actions. If no scan has succeeded and none is running,
            // it restarts scanning. If a scan succeeded but nothing is connected, the store is
            // empty and the screen is not stopping, it also restarts. Otherwise it clears the
            // store, so a still-unconnected tick 5 seconds later sees size 0 and rescans.
            if (msg.what == 3) {
                try {
                    if (!activity.isScanSuccess) {
                        // Skips the restart while a scan is already running, so a live scan is not
                        // cut short every 5 seconds.
                        if (!activity.periodScanCallback.isScanning()) {
                            ViseBle.getInstance().stopScan(activity.periodScanCallback);
                            ViseBle.getInstance().startScan(activity.periodScanCallback);
                        }
                    } else if (!activity.isConnected && activity.bluetoothLeDeviceStoreCanScan != null
                            && activity.bluetoothLeDeviceStoreCanScan.getDeviceList().size() == 0 && !activity.isStop) {
                        ViseBle.getInstance().stopScan(activity.periodScanCallback);
                        ViseBle.getInstance().startScan(activity.periodScanCallback);
                    } else if (activity.bluetoothLeDeviceStoreCanScan != null) {
                        activity.bluetoothLeDeviceStoreCanScan.clear();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Set in onDestroy and on back-key exit; once true it blocks auto-connect in onDeviceFound and
     * rescans from the handler and disconnect events.
     */
    private boolean isStop = false;
    /**
     * Holds the char code of the packet's type character (index 2). Starting at -1 guarantees that
     * the first packet also refreshes the other eye's fields.
     */
    private int valueFlag = -1;//数据标识
    //扫描模块相关属性
    private BluetoothLeDeviceStore bluetoothLeDeviceStoreCanScan = new BluetoothLeDeviceStore();
    /**
     * Set to true before a connect is attempted, so it means a connect is pending or established;
     * this stops onDeviceFound from starting a second connect.
     */
    private boolean isConnected = false;


    private ScanCallback periodScanCallback = new ScanCallback(new IScanCallback() {
        @Override
        public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
            ViseLog.i("Founded Scan Device:" + bluetoothLeDevice);
            bluetoothLeDeviceStoreCanScan.addDevice(bluetoothLeDevice);
            isScanSuccess = true;
            // Connects only to the stored address, only if that device is not already connected,
            // and only while the screen is not stopping.
            if (bluetoothLeDevice.getDevice().getAddress().equals(pare.readbluedeviceAddress()) && !BluetoothDeviceManager.getInstance().isConnected(bluetoothLeDevice) && !isStop) {
                if (!isConnected) {
                    // Stops the scan before connecting; stopScan also marks the scan as
                    // successful, so the handler will not restart it.
                    stopScan();
                    isConnected = true;
                    BluetoothDeviceManager.getInstance().connect(bluetoothLeDevice);
                }
            }
        }

        @Override
        public void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore) {

            isScanSuccess = true;
            ViseLog.i("scan finish " + bluetoothLeDeviceStore);
        }

        @Override
        public void onScanTimeout() {
            // A timeout marks the scan as failed, so the next timer tick restarts it if no scan is
            // running.
            isScanSuccess = false;
            ViseLog.i("scan timeout");

        }
    });
    /**
     * False from startScan until a device is found, the scan finishes or stopScan runs; false
     * again after a timeout.
     */
    private boolean isScanSuccess = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_eyepress);
        super.onCreate(savedInstanceState);
        // May be null, in which case initBlue falls back to scanning.
        mDevice = getIntent().getParcelableExtra("device");
        // Registers before initBlue so that connect events from its direct connect are not missed.
        BusManager.getBus().register(this);

        initBlue();
        //开定时器定时检测联通情况
        timer = new Timer();
        // Runs on a timer thread and only posts a message, so the scan calls run in the handler on
        // the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mMyHandler.sendEmptyMessage(3);
            }
        }, 3 * 1000, 5 * 1000);
    }

    /*--------- 蓝牙相关动作 start-------*/

    private void initBlue() {
        // Unsupported hardware only shows a dialog; otherwise it connects directly, scans, or asks
        // to enable Bluetooth.
        if (!BleUtil.isSupportBle(this)) {
            Tools.showDialog(this,
                    "该设备不支持蓝牙，请更换设备");
        } else {
            if (BleUtil.isBleEnable(this)) {
                if (mDevice != null) {
                    isConnected = true;
                    BluetoothDeviceManager.getInstance().connect(mDevice);
                } else {
                    scanBluetooth();
                }
            } else {
                // Request code 1 is handled in onActivityResult, which resumes the connect-or-scan
                // path.
                BleUtil.enableBluetooth(this, 1);
            }
        }
    }

    private void scanBluetooth() {
        if (BleUtil.isBleEnable(this)) {
            startScan();
        } else {
            BleUtil.enableBluetooth(this, 1);
        }
    }

    private void startScan() {
        // Cleared before starting so the handler can tell a scan that has not found anything yet
        // or has timed out.
        isScanSuccess = false;
        ViseBle.getInstance().startScan(periodScanCallback);
    }

    private void stopScan() {
        isScanSuccess = true;
        ViseBle.getInstance().stopScan(periodScanCallback);
    }

    /*-------------蓝牙相关动作 end-------*/
    @Override
    protected void saveData() {
        // tv_od holds the formatted R average and tv_os the L average. Both empty, both "APL", or
        // one "APL" with the other empty resets the view and uploads nothing.
        String od = tv_od.getText().toString();
        String os1 = tv_os.getText().toString();
        if ("".equals(od) && "".equals(os1)) {
            resetView();
            ToastUtils.show("该检查信息不符合数据格式，请重新测量");
            return;
        }
        if ("APL".equals(od) && "APL".equals(os1)) {
            resetView();
            ToastUtils.show("该检查信息不符合数据格式，将不上传");
            return;
        }
        if ("APL".equals(od) && "".equals(os1) || "APL".equals(os1) && "".equals(od)) {
            resetView();
            ToastUtils.show("该检查信息不符合数据格式，将不上传");
            return;
        }
        // Spaces are removed before parsing, and an empty side is left unset on the dto. For
        // example, od "15.3" and os "" set only the right value, 15.3.
        String os = tv_os.getText().toString().replaceAll(" ", "");
        String re = tv_od.getText().toString().replaceAll(" ", "");
        TenonometerUpdateDto dto = new TenonometerUpdateDto();
        if (!TextUtils.isEmpty(re)) {
            dto.setRmmHg(Float.valueOf(re));
        }
        if (!TextUtils.isEmpty(os)) {
            dto.setLmmHg(Float.valueOf(os));
        }
        deviceExamDataUpdate(dto);
    }

    @Override
    protected boolean isDataEmpty() {
        // True only when all eight reading fields are empty.
        return "".equals(tv_od1.getText().toString()) && "".equals(tv_od2.getText().toString())
                && "".equals(tv_od3.getText().toString()) && "".equals(tv_os1.getText().toString())
                && "".equals(tv_os2.getText().toString()) && "".equals(tv_os3.getText().toString())
                && "".equals(tv_od.getText().toString()) && "".equals(tv_os.getText().toString());
    }

    @Override
    protected void resetView() {
        tv_od.setText("");
        tv_od1.setText("");
        tv_od2.setText("");
        tv_od3.setText("");
        tv_os.setText("");
        tv_os1.setText("");
        tv_os2.setText("");
        tv_os3.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than 0, the value of RESULT_CANCELED, resumes the same connect-or-scan
        // choice made in initBlue.
        if (requestCode == 1 && resultCode != 0) {
            if (mDevice != null) {
                isConnected = true;
                BluetoothDeviceManager.getInstance().connect(mDevice);
            } else {
                scanBluetooth();
            }
        } else if (requestCode == 1 && resultCode == 0) {
            ToastUtils.show("您拒绝开启蓝牙，该功能将不可用，请打开蓝牙");
            // After a refusal it writes device type "0", opens DeviceMainActivity and closes this
            // screen.
            Intent intent = new Intent(this, DeviceMainActivity.class);
            pare.writedeviceType("0");
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flags are set before teardown so late scan or disconnect callbacks neither connect
        // nor rescan.
        isStop = true;
        isConnected = true;
        try {
            BusManager.getBus().unregister(this);
            stopScan();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // Drops any tick already queued by the timer before it was cancelled.
            mMyHandler.removeCallbacksAndMessages(null);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {

            ViseBle.getInstance().disconnect();
            ViseBle.getInstance().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接状态事件
     */
    @Subscribe
    public void showConnectedDevice(ConnectEvent event) {
        if (event != null) {
            if (event.isSuccess()) {
                tv_state.setText("蓝牙已连接");
                tv_state.setTextColor(Color.parseColor("#FFFFFF"));
                tv_state.setBackgroundResource(R.drawable.bg_009999_12radius);
                isConnected = true;
                ToastUtils.show("连接成功");
                stopScan();
                DeviceMirror deviceMirror = event.getDeviceMirror();
                if (deviceMirror != null) {
                    // Subscribes to notifications on service ffe0 and characteristic ffe1, which
                    // are 16-bit UUIDs on the Bluetooth base UUID. The readings then arrive as
                    // NotifyDataEvent.
                    BluetoothDeviceManager.getInstance().bindChannel(deviceMirror.getBluetoothLeDevice(),
                            PropertyType.PROPERTY_NOTIFY, UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")
                            , UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"), null);
                    //注册通知事件
                    BluetoothDeviceManager.getInstance().registerNotify(deviceMirror.getBluetoothLeDevice(), false);
                }
            } else {
                // On a disconnect, rescanning waits for isStop to be false; on any other failure
                // it rescans unconditionally.
                if (event.isDisconnected()) {
                    ToastUtils.show("连接断开!");
                    if (!isStop) {
                        scanBluetooth();
                    }
                    tv_state.setText("蓝牙未连接");
                    tv_state.setTextColor(Color.parseColor("#818999"));
                    tv_state.setBackgroundResource(R.drawable.bg_475266_12radius);
                } else {
                    tv_state.setText("蓝牙未连接");
                    tv_state.setTextColor(Color.parseColor("#818999"));
                    tv_state.setBackgroundResource(R.drawable.bg_475266_12radius);
                    scanBluetooth();
                }
                // Lets onDeviceFound and the timer handler try again.
                isConnected = false;
            }

        }
    }

    @Subscribe
    public void showDeviceCallbackData(CallbackDataEvent event) {
        if (event != null) {
            // The write-callback result is read but not acted on.
            event.isSuccess();
        }
    }

    @Subscribe
    public void showDeviceNotifyData(NotifyDataEvent event) {
        if (event != null && event.getData() != null && event.getBluetoothLeDevice() != null) {
            // Ignores data from any device except the stored address.
            if (event.getBluetoothLeDevice().getAddress().equals(pare.readbluedeviceAddress())) {
                // Readings that arrive before a patient is set are dropped without display.
                if (patient == null) {
                    return;
                }
                //用以接收数据显示在界面上
                String data = new String(event.getData());
                Log.e(TAG, "showDeviceNotifyData: " + data + "---收到数据");
                // Only packets starting with "ST" are parsed; anything else is logged and ignored.
                if (data.startsWith("ST")) {
                    updateValue(data);
                }

            }
        }
    }


    /**
     * Reset to "" at the start of every updateValue, so they never carry values from one packet to
     * the next.
     */
    private String lvalue1 = "";
    private String lvalue2 = "";
    private String lvalue3 = "";
    private String lvalueavg = "";
    private String rvalue1 = "";
    private String rvalue2 = "";
    private String rvalue3 = "";
    private String rvalueavg = "";
    private String left = "";
    private String right = "";

    private void updateValue(String value) {
        Log.e("zlc", "喷气眼压接收->" + value);
        try {
            // Because everything is cleared first, the other-eye refresh below writes empty
            // strings: a packet whose type character differs from valueFlag clears the opposite
            // eye's fields.
            lvalue1 = "";
            lvalue2 = "";
            lvalue3 = "";
            lvalueavg = "";
            rvalue1 = "";
            rvalue2 = "";
            rvalue3 = "";
            rvalueavg = "";
            left = "";
            right = "";
            tv_od1.requestLayout();
            tv_od1.invalidate();

            // Layout: "ST", a type character, "R" or "L", then four 4-character fields for reading
            // 1, reading 2, reading 3 and the average. For example, "ST" + type +
            // "R15.216.014.815.3" shows 15.2, 16.0 and 14.8, plus 15.3 in tv_od. Packets of any
            // other length are ignored.
            if (value.length() == 20) {
                char type = value.substring(2, 3).charAt(0);
                Log.e(TAG, "updateValue: " + (int) type + "----------valueFlag-----" + valueFlag);
                String r_l = value.substring(3, 4);
                if (r_l.equals("R")) {//右眼
                    rvalue1 = value.substring(4, 8);
                    rvalue2 = value.substring(8, 12);
                    rvalue3 = value.substring(12, 16);
                    rvalueavg = value.substring(16, 20);

                    setTextValue(tv_od1, rvalue1);
                    setTextValue(tv_od2, rvalue2);
                    setTextValue(tv_od3, rvalue3);
                    setTextValueOne(tv_od, rvalueavg);
                    // Compares the int flag with the char code, so only a change of type character
                    // clears the left side and records the new type.
                    if (valueFlag != type) {
                        setTextValue(tv_os1, lvalue1);
                        setTextValue(tv_os2, lvalue2);
                        setTextValue(tv_os3, lvalue3);
                        setTextValueOne(tv_os, lvalueavg);
                        valueFlag = type;
                    }

                } else if (r_l.equals("L")) {//左眼
                    lvalue1 = value.substring(4, 8);
                    lvalue2 = value.substring(8, 12);
                    lvalue3 = value.substring(12, 16);
                    lvalueavg = value.substring(16, 20);

                    setTextValue(tv_os1, lvalue1);
                    setTextValue(tv_os2, lvalue2);
                    setTextValue(tv_os3, lvalue3);
                    setTextValueOne(tv_os, lvalueavg);
                    // The same logic as the R branch, with the eyes swapped.
                    if (valueFlag != type) {
                        setTextValue(tv_od1, rvalue1);
                        setTextValue(tv_od2, rvalue2);
                        setTextValue(tv_od3, rvalue3);
                        setTextValueOne(tv_od, rvalueavg);
                        valueFlag = type;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Parses the value and shows it with one decimal only in the range 0 to 99.9; Locale.US keeps
     * '.' as the separator. For example, "015.3" shows "15.3", while "abcd" or "120.0" leaves the
     * field empty.
     */
    private void setTextValueOne(TextView tv, String value) {
        if (value == null || "".equals(value)) {
            tv.setText("");
        } else {
            try {
                double aDouble = Double.valueOf(value);
                if (aDouble >= 0 && aDouble <= 99.9) {
                    tv.setText(String.format(Locale.US, "%.1f", aDouble));
                } else {
                    tv.setText("");
                }
            } catch (Exception e) {
                tv.setText("");
            }
        }
    }

    /**
     * Same range check, but it shows the raw text unchanged and returns the parsed value, or -1
     * when the field is left empty. The callers here ignore the result.
     */
    private double setTextValue(TextView tv, String value) {
        if (value == null || "".equals(value)) {
            tv.setText("");
        } else {
            try {
                double aDouble = Double.valueOf(value);
                if (aDouble >= 0 && aDouble <= 99.9) {
                    tv.setText(value);
                    return aDouble;
                } else {
                    tv.setText("");
                }
            } catch (Exception e) {
                tv.setText("");
            }
        }
        return -1;
    }


    /**
     * 监听返回--是否退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 2000 ms exits; otherwise it only shows the toast and
            // records the time.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.show("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                // The super call is qualified to run the base back-press handling, and then BLE is
                // torn down and manger.exit() is called.
                DeviceTenoAirActivity.super.onBackPressed();
                try {
                    isStop = true;
                    try {

                        ViseBle.getInstance().disconnect();
                        ViseBle.getInstance().clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    manger.exit();

                    finish();
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The back key is always reported as unhandled here, after either branch.
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void initView() {
        // od views receive "R" packets and os views receive "L" packets in updateValue.
        tv_od = (TextView) findViewById(R.id.tv_eyepress_od);
        tv_od1 = (TextView) findViewById(R.id.tv_eyepress_od1);
        tv_od2 = (TextView) findViewById(R.id.tv_eyepress_od2);
        tv_od3 = (TextView) findViewById(R.id.tv_eyepress_od3);

        tv_os = (TextView) findViewById(R.id.tv_eyepress_os);
        tv_os1 = (TextView) findViewById(R.id.tv_eyepress_os1);
        tv_os2 = (TextView) findViewById(R.id.tv_eyepress_os2);

        tv_os3 = (TextView) findViewById(R.id.tv_eyepress_os3);

        tv_state = (TextView) findViewById(R.id.tv_eyepress_state);

    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_TenoAir;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_Teno;
    }

    @Override
    protected int getUploadCount() {
        try {
            // If reading fails, the current uploadCount field is returned unchanged.
            uploadCount = pare.readtenoupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writetenoupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Uses the stored name unless it is empty, in which case it uses the default title.
        return !"".equals(pare.readEyePressName()) ? pare.readEyePressName() : "眼压";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_Tenonometer_ExamResult;
    }
}
