package com.renmeren.eyehealth.device.activity.device.boothble;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceTenonometerUpdateDto;
import com.renmeren.eyehealth.device.receiver.NetWorkConnectionReceiver;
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

public class DeviceUNTenoActivity extends BaseActivity {
    private TextView tv_od, tv_od1, tv_od2, tv_od3, tv_os, tv_os1, tv_os2, tv_os3, tv_state;
    private long mExitTime;
    private boolean isStop = false;
    private BroadcastReceiver connectionReceiver;
    private BluetoothLeDevice mDevice;

    private Timer timer;
    private BluetoothLeDeviceStore bluetoothLeDeviceStoreCanScan = new BluetoothLeDeviceStore();
    private ScanCallback periodScanCallback = new ScanCallback(new IScanCallback() {
        @Override
        public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
            ViseLog.i("Founded Scan Device:" + bluetoothLeDevice);
            bluetoothLeDeviceStoreCanScan.addDevice(bluetoothLeDevice);
            isScanSuccess = true;

            if (bluetoothLeDevice.getDevice().getAddress().equals(pare.readbluedeviceAddress()) && !BluetoothDeviceManager.getInstance().isConnected(bluetoothLeDevice) && !isStop && !isConnected) {
                stopScan();
                isConnected = true;
                BluetoothDeviceManager.getInstance().connect(bluetoothLeDevice);
            }
        }

        @Override
        public void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
            isScanSuccess = true;
            ViseLog.i("scan finish " + bluetoothLeDeviceStore);
        }

        @Override
        public void onScanTimeout() {
            isScanSuccess = false;
            ViseLog.i("scan timeout");
        }
    });
    private boolean isScanSuccess = true;
    private boolean isConnected = false;


    private String lvalue1 = "", lvalue2 = "", lvalue3 = "", lvalueavg = "";
    private String rvalue1 = "", rvalue2 = "", rvalue3 = "", rvalueavg = "";
    private String left = "";
    private String right = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_eyepress);
        super.onCreate(savedInstanceState);
        mDevice = getIntent().getParcelableExtra("device");
        BusManager.getBus().register(this);
        initBlue();
        initBroadcast();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mMyHandler.sendEmptyMessage(3);
            }
        }, 3000, 5000);
    }

    @Override
    protected void initView() {
        tv_od = findViewById(R.id.tv_eyepress_od);
        tv_od1 = findViewById(R.id.tv_eyepress_od1);
        tv_od2 = findViewById(R.id.tv_eyepress_od2);
        tv_od3 = findViewById(R.id.tv_eyepress_od3);
        tv_os = findViewById(R.id.tv_eyepress_os);
        tv_os1 = findViewById(R.id.tv_eyepress_os1);
        tv_os2 = findViewById(R.id.tv_eyepress_os2);
        tv_os3 = findViewById(R.id.tv_eyepress_os3);
        tv_state = findViewById(R.id.tv_eyepress_state);
    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_TenoUN;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_Teno;
    }

    private void initBlue() {
        // 判断设备是否支持蓝牙
        if (!BleUtil.isSupportBle(this)) {
            Tools.showDialog(this, "该设备不支持蓝牙，请更换设备");
        }
        if (BleUtil.isBleEnable(this)) {
            if (mDevice != null) {
                isConnected = true;
                BluetoothDeviceManager.getInstance().connect(mDevice);
            } else {
                scanBluetooth();
            }
        } else {
            BleUtil.enableBluetooth(this, 1);
        }
    }

    /**
     * 扫描蓝牙设备
     */
    private void scanBluetooth() {
        if (BleUtil.isBleEnable(this)) {
            startScan();
        } else {
            BleUtil.enableBluetooth(this, 1);
        }
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        isScanSuccess = false;
        ViseBle.getInstance().startScan(periodScanCallback);
    }

    /**
     * 结束扫描
     */
    private void stopScan() {
        isScanSuccess = true;
        ViseBle.getInstance().stopScan(periodScanCallback);
    }

    @Override
    protected void saveData() {
        try {
            String od = tv_od.getText().toString();
            String os = tv_os.getText().toString();
            if ("APL".equals(od) && "APL".equals(os)) {//都异常时
                mMyHandler.sendEmptyMessage(1);
                ToastUtils.show("该检查信息不符合数据格式，将不上传");
                return;
            } else if ("APL".equals(od) && "".equals(os)) {//右眼异常
                mMyHandler.sendEmptyMessage(1);
                ToastUtils.show("该检查信息不符合数据格式，将不上传");
                return;
            } else if ("APL".equals(os) && "".equals(od)) {//左眼异常
                mMyHandler.sendEmptyMessage(1);
                ToastUtils.show("该检查信息不符合数据格式，将不上传");
                return;
            }
            DeviceTenonometerUpdateDto device = new DeviceTenonometerUpdateDto();
            try {
                if (!"".equals(od)) {
                    device.setRmmHg("" + Double.parseDouble(od));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!"".equals(os)) {
                    device.setLmmHg("" + Double.parseDouble(os));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            deviceExamDataUpdate(device);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("保存失败，请重新保存");
        }
    }

    @Override
    protected boolean isDataEmpty() {
        String od = tv_od.getText().toString();
        String od1 = tv_od1.getText().toString();
        String od2 = tv_od2.getText().toString();
        String od3 = tv_od3.getText().toString();
        String os = tv_os.getText().toString();
        String os1 = tv_os1.getText().toString();
        String os2 = tv_os2.getText().toString();
        String os3 = tv_os3.getText().toString();
        return ("".equals(od1) && "".equals(od2) && "".equals(od3) && "".equals(os1) && "".equals(os2) && "".equals(os3)) && ("".equals(od) && "".equals(os));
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
        //刷新控件状态
        tv_birth.requestLayout();
        tv_sex.requestLayout();
        tv_name.requestLayout();
        tv_od.requestLayout();
        tv_od1.requestLayout();
        tv_od2.requestLayout();
        tv_od3.requestLayout();
        tv_os.requestLayout();
        tv_os1.requestLayout();
        tv_os2.requestLayout();
        tv_os3.requestLayout();

        tv_birth.invalidate();
        tv_sex.invalidate();
        tv_name.invalidate();
        tv_od.invalidate();
        tv_od1.invalidate();
        tv_od2.invalidate();
        tv_od3.invalidate();
        tv_os.invalidate();
        tv_os1.invalidate();
        tv_os2.invalidate();
        tv_os3.invalidate();
    }

    private void initBroadcast() {
        connectionReceiver = new NetWorkConnectionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        registerReceiver(connectionReceiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 1 && resultCode != 0) {
                if (mDevice != null) {
                    isConnected = true;
                    BluetoothDeviceManager.getInstance().connect(mDevice);
                } else {
                    scanBluetooth();
                }
            } else if (requestCode == 1 && resultCode == 0) {
                ToastUtils.show("您拒绝开启蓝牙，该功能将不可用，请打开蓝牙");
                Intent intent = new Intent(this, DeviceMainActivity.class);
                pare.writedeviceType("0");// 取消某台设备
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isStop = true;
        isConnected = true;
        try {
            unregisterReceiver(connectionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BusManager.getBus().unregister(this);
            stopScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            mMyHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ViseBle.getInstance().disconnect();
            ViseBle.getInstance().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
                DeviceMirror mDevice = event.getDeviceMirror();//打开通道
                if (mDevice != null) {
                    BluetoothDeviceManager.getInstance().bindChannel(mDevice.getBluetoothLeDevice(), PropertyType.PROPERTY_NOTIFY, UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"), null);
                    BluetoothDeviceManager.getInstance().registerNotify(mDevice.getBluetoothLeDevice(), false);
                }
            } else if (event.isDisconnected()) {
                ToastUtils.show("连接断开!");
                if (!isStop) {
                    scanBluetooth();
                }
                tv_state.setText("蓝牙未连接");
                tv_state.setTextColor(Color.parseColor("#818999"));
                tv_state.setBackgroundResource(R.drawable.bg_475266_12radius);
                isConnected = false;
            } else {
                tv_state.setText("蓝牙未连接");
                tv_state.setTextColor(Color.parseColor("#818999"));
                tv_state.setBackgroundResource(R.drawable.bg_475266_12radius);
                scanBluetooth();
                isConnected = false;
            }
        }
    }


    @Subscribe
    public void showDeviceCallbackData(CallbackDataEvent event) {
        if (event != null) {
            event.isSuccess();
        }
    }

    private MyHandler mMyHandler = new MyHandler(this);

    private static class MyHandler extends Handler {
        private final WeakReference<DeviceUNTenoActivity> mDeviceUNTenoActivityWeakReference;

        MyHandler(DeviceUNTenoActivity activity) {
            mDeviceUNTenoActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceUNTenoActivity activity = mDeviceUNTenoActivityWeakReference.get();
            if (activity == null)
                return;
            switch (msg.what) {
                case 1:
                    activity.resetView();
                    break;
                case 3:
                    try {
                        if (!activity.isScanSuccess) {
                            if (!activity.periodScanCallback.isScanning()) {
                                ViseBle.getInstance().stopScan(activity.periodScanCallback);
                                ViseBle.getInstance().startScan(activity.periodScanCallback);
                            }
                        } else if (!activity.isConnected && activity.bluetoothLeDeviceStoreCanScan != null && activity.bluetoothLeDeviceStoreCanScan.getDeviceList().size() == 0 && !activity.isStop) {
                            ViseBle.getInstance().stopScan(activity.periodScanCallback);
                            ViseBle.getInstance().startScan(activity.periodScanCallback);
                        } else {
                            if (activity.bluetoothLeDeviceStoreCanScan != null) {
                                activity.bluetoothLeDeviceStoreCanScan.clear();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private StringBuffer stringBuffer = new StringBuffer();

    @Subscribe
    public void showDeviceNotifyData(NotifyDataEvent event) {
        if (event != null) {
            if (event.getData() != null) {
                if (event.getBluetoothLeDevice() != null) {
                    if (event.getBluetoothLeDevice().getAddress().equals(pare.readbluedeviceAddress())) {
                        if (patient == null) return;
                        String bytesToHexString = new String(event.getData());
                        Log.e(TAG, "showDeviceNotifyData: ---收到数据");
                        if (bytesToHexString.startsWith("\u0001DNT")) {//协议标志位
                            stringBuffer = new StringBuffer();
                        }
                        stringBuffer.append(bytesToHexString);
                        if (stringBuffer.toString().contains("\u0004")) {//协议结束位
                            updateValue(stringBuffer.toString());
                            stringBuffer = new StringBuffer();
                        }
                    }
                }
            }
        }
    }

    private void updateValue(String bytesToHexString) {
        try {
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
            Log.e(TAG, "updateValue: ------------");
            String split[] = bytesToHexString.split("\u0017");
            Log.e(TAG, "updateValue: " + split.length + "=====length");
            // parse errors still show whatever values were read
            try {
                if (split.length == 6) {
                    left = split[3];
                    right = split[4];
                    if (split[3].contains("L")) {
                        String substring = left.substring(left.indexOf("L") + 1, left.indexOf("L") + 3);
                        if ("01".equals(substring)) {
                            lvalue1 = left.substring(left.indexOf("/") - 2, left.indexOf("/"));
                        } else if ("02".equals(substring)) {
                            lvalue1 = left.substring(left.indexOf("/") - 2, left.indexOf("/"));
                            lvalue2 = left.substring(left.indexOf("/", left.indexOf("/") + 1) - 2, left.indexOf("/", left.indexOf("/") + 1));
                        } else if ("03".equals(substring)) {
                            lvalue1 = left.substring(left.indexOf("/") - 2, left.indexOf("/"));
                            lvalue2 = left.substring(left.indexOf("/", left.indexOf("/") + 1) - 2, left.indexOf("/", left.indexOf("/") + 1));
                            lvalue3 = left.substring(left.lastIndexOf("/", left.lastIndexOf("/") - 1) - 2, left.lastIndexOf("/", left.lastIndexOf("/") - 1));
                        }
                        lvalueavg = left.substring(left.indexOf("AV") + 2, left.lastIndexOf("/"));
                    }
                    if (split[4].contains("R")) {
                        String substring = right.substring(right.indexOf("R") + 1, right.indexOf("R") + 3);
                        if ("01".equals(substring)) {
                            rvalue1 = right.substring(right.indexOf("/") - 2, right.indexOf("/"));
                        } else if ("02".equals(substring)) {
                            rvalue1 = right.substring(right.indexOf("/") - 2, right.indexOf("/"));
                            rvalue2 = right.substring(right.indexOf("/", right.indexOf("/") + 1) - 2, right.indexOf("/", right.indexOf("/") + 1));
                        } else if ("03".equals(substring)) {
                            rvalue1 = right.substring(right.indexOf("/") - 2, right.indexOf("/"));
                            rvalue2 = right.substring(right.indexOf("/", right.indexOf("/") + 1) - 2, right.indexOf("/", right.indexOf("/") + 1));
                            rvalue3 = right.substring(right.lastIndexOf("/", right.lastIndexOf("/") - 1) - 2, right.lastIndexOf("/", right.lastIndexOf("/") - 1));
                        }
                        rvalueavg = right.substring(right.indexOf("AV") + 2, right.lastIndexOf("/"));
                    }
                } else if (split.length == 5) {
                    if (split[3].contains("R")) {
                        right = split[3];
                        String substring = right.substring(right.indexOf("R") + 1, right.indexOf("R") + 3);
                        if ("01".equals(substring)) {
                            rvalue1 = right.substring(right.indexOf("/") - 2, right.indexOf("/"));
                        } else if ("02".equals(substring)) {
                            rvalue1 = right.substring(right.indexOf("/") - 2, right.indexOf("/"));
                            rvalue2 = right.substring(right.indexOf("/", right.indexOf("/") + 1) - 2, right.indexOf("/", right.indexOf("/") + 1));
                        } else if ("03".equals(substring)) {
                            rvalue1 = right.substring(right.indexOf("/") - 2, right.indexOf("/"));
                            rvalue2 = right.substring(right.indexOf("/", right.indexOf("/") + 1) - 2, right.indexOf("/", right.indexOf("/") + 1));
                            rvalue3 = right.substring(right.lastIndexOf("/", right.lastIndexOf("/") - 1) - 2, right.lastIndexOf("/", right.lastIndexOf("/") - 1));
                        }
                        rvalueavg = right.substring(right.indexOf("AV") + 2, right.lastIndexOf("/"));
                    } else if (split[3].contains("L")) {
                        left = split[3];
                        String substring = left.substring(left.indexOf("L") + 1, left.indexOf("L") + 3);
                        Log.e(TAG, "updateValue: " + substring + "----------");
                        if ("01".equals(substring)) {
                            lvalue1 = left.substring(left.indexOf("/") - 2, left.indexOf("/"));
                        } else if ("02".equals(substring)) {
                            lvalue1 = left.substring(left.indexOf("/") - 2, left.indexOf("/"));
                            lvalue2 = left.substring(left.indexOf("/", left.indexOf("/") + 1) - 2, left.indexOf("/", left.indexOf("/") + 1));
                        } else if ("03".equals(substring)) {
                            lvalue1 = left.substring(left.indexOf("/") - 2, left.indexOf("/"));
                            lvalue2 = left.substring(left.indexOf("/", left.indexOf("/") + 1) - 2, left.indexOf("/", left.indexOf("/") + 1));
                            lvalue3 = left.substring(left.lastIndexOf("/", left.lastIndexOf("/") - 1) - 2, left.lastIndexOf("/", left.lastIndexOf("/") - 1));
                        }
                        lvalueavg = left.substring(left.indexOf("AV") + 2, left.lastIndexOf("/"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTextValueOne(tv_os, lvalueavg);
                    setTextValue(tv_os1, lvalue1);
                    setTextValue(tv_os2, lvalue2);
                    setTextValue(tv_os3, lvalue3);
                    setTextValueOne(tv_od, rvalueavg);
                    setTextValue(tv_od1, rvalue1);
                    setTextValue(tv_od2, rvalue2);
                    setTextValue(tv_od3, rvalue3);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTextValueOne(TextView tv, String value) {
        if (value != null && !"".equals(value)) {
            try {
                double pressure = Double.valueOf(value);
                if (pressure >= 0.0 && pressure <= 99.9) {
                    tv.setText(String.format(Locale.US, "%.1f", pressure));
                } else {
                    tv.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                tv.setText("");
            }
        } else {
            tv.setText("");
        }
    }

    private void setTextValue(TextView tv, String value) {
        if (value != null && !"".equals(value)) {
            try {
                double pressure = Double.valueOf(value);
                if (pressure >= 0.0 && pressure <= 99.9) {
                    tv.setText(value);
                } else {
                    tv.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                tv.setText("");
            }
        } else {
            tv.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 退出程序
     * 按两次退出时间间隔2s
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.show("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
                try {
                    isStop = true;
                    manger.exit();
                    finish();
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void sureQuitCurrentDevice() {
        super.sureQuitCurrentDevice();
        try {
            isStop = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getUploadCount() {
        try {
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
        return !"".equals(pare.readEyePressName()) ? pare.readEyePressName() : "眼压";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_Tenonometer_ExamResult;
    }
}
