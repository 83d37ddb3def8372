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
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceLensometerUpdateDto;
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

public class DeviceLensometerActivity extends BaseActivity {

    private BluetoothLeDevice mDevice;
    private long mExitTime;
    private Timer timer;
    private TextView tv_odaxs, tv_odsph, tv_odcyl, tv_osaxs, tv_ossph, tv_oscyl, tv_pd, tv_state;

    private BroadcastReceiver connectionReceiver;

    private String odsph = "", ossph = "", odcyl = "", oscyl = "", odaxs = "", osaxs = "";//右眼球镜,左眼球镜,右眼柱镜,左眼柱镜,右眼散光度,左眼散光度

    private boolean isConnected = false;//判断蓝牙是否建立连接的标志
    private boolean isScanSuccess = true;//判断点击扫描后是否有返回值,如果没有经过一段时间需要重新扫描

    private MyHandler mMyHandler = new MyHandler(this);

    private BluetoothLeDeviceStore bluetoothLeDeviceStoreCanScan = new BluetoothLeDeviceStore();
    private boolean isStop = false;
    //扫描结果
    private ScanCallback periodScanCallback = new ScanCallback(new IScanCallback() {
        @Override
        public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
            isScanSuccess = true;
            bluetoothLeDeviceStoreCanScan.addDevice(bluetoothLeDevice);
            ViseLog.i("Founded Scan Device:" + bluetoothLeDevice);

            String deviceAddress = pare.readbluedeviceAddress();
            String bluetoothDeviceAddress = bluetoothLeDevice.getDevice().getAddress();

            if (bluetoothDeviceAddress.equals(deviceAddress) && !BluetoothDeviceManager.getInstance().isConnected(bluetoothLeDevice) && !isStop && !isConnected) {
                stopScan();
                isConnected = true;
                BluetoothDeviceManager.getInstance().connect(bluetoothLeDevice);
            }
        }

        @Override
        public void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
            isScanSuccess = true;
            //显示扫描结果
            ViseLog.i("scan finish " + bluetoothLeDeviceStore);
        }

        @Override
        public void onScanTimeout() {
            isScanSuccess = false;
            ViseLog.i("scan timeout");
        }
    });
    private StringBuffer stringBuffer = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_lensometer);
        super.onCreate(savedInstanceState);

        mDevice = getIntent().getParcelableExtra("device");
        BusManager.getBus().register(this);
        initBlue();
        initBroadcast();

        // 定时检查扫描状态，必要时重新扫描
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
        tv_odaxs = (TextView) findViewById(R.id.tv_input_lensometer_odaxs);
        tv_odsph = (TextView) findViewById(R.id.tv_input_lensometer_odsph);
        tv_odcyl = (TextView) findViewById(R.id.tv_input_lensometer_odcyl);
        tv_osaxs = (TextView) findViewById(R.id.tv_input_lensometer_osaxs);
        tv_ossph = (TextView) findViewById(R.id.tv_input_lensometer_ossph);
        tv_oscyl = (TextView) findViewById(R.id.tv_input_lensometer_oscyl);
        tv_pd = (TextView) findViewById(R.id.tv_input_lensometer_pd);
        tv_state = (TextView) findViewById(R.id.tv_lensometer_state);
    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_Lensometer;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_Lensometer;
    }

    private void initBlue() {
        if (!BleUtil.isSupportBle(this)) {
            Tools.showDialog(this, "该设备不支持蓝牙，请更换设备");
            return;
        }
        if (BleUtil.isBleEnable(this)) {
            if (mDevice != null) {
                isConnected = true;
                BluetoothDeviceManager.getInstance().connect(mDevice);
            } else {
                //搜索设备
                scanBluetooth();
            }
        } else {
            BleUtil.enableBluetooth(this, 1);
        }
    }

    private void scanBluetooth() {
        if (BleUtil.isBleEnable(this)) {
            //扫描蓝牙
            startScan();
        } else {
            BleUtil.enableBluetooth(this, 1);
        }
    }


    private void startScan() {
        isScanSuccess = false;
        ViseBle.getInstance().startScan(periodScanCallback);
    }

    private void stopScan() {

        isScanSuccess = true;
        ViseBle.getInstance().stopScan(periodScanCallback);
    }

    @Override
    protected void saveData() {
        try{
            String odsph = tv_odsph.getText().toString();//右眼球镜
            String ossph = tv_ossph.getText().toString();//左眼球镜
            String odcyl = tv_odcyl.getText().toString();//右眼柱镜
            String oscyl = tv_oscyl.getText().toString();//左眼柱镜
            String osaxs = tv_osaxs.getText().toString();//左眼散光
            String odaxs = tv_odaxs.getText().toString();//右眼散光
            String pd = tv_pd.getText().toString();//瞳距

            DeviceLensometerUpdateDto deviceLensometerUpdateDto = new DeviceLensometerUpdateDto();

            if (!"".equals(odsph)) {
                deviceLensometerUpdateDto.setRSPH(odsph);
            }
            if (!"".equals(ossph)) {
                deviceLensometerUpdateDto.setLSPH(ossph);
            }
            if (!"".equals(odcyl)) {
                deviceLensometerUpdateDto.setRCYL(odcyl);
            }
            if (!"".equals(oscyl)) {
                deviceLensometerUpdateDto.setLCYL(oscyl);
            }
            if (!"".equals(osaxs)) {
                deviceLensometerUpdateDto.setLAXS(osaxs);
            }
            if (!"".equals(odaxs)) {
                deviceLensometerUpdateDto.setRAXS(odaxs);
            }
            if (!"".equals(pd)) {
                deviceLensometerUpdateDto.setPD(pd);
            }

            deviceExamDataUpdate(deviceLensometerUpdateDto);

        }catch (OutOfMemoryError outOfMemoryError){
            outOfMemoryError.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    protected boolean isDataEmpty() {
        String odsph = tv_odsph.getText().toString();//右眼球镜
        String ossph = tv_ossph.getText().toString();//左眼球镜
        String odcyl = tv_odcyl.getText().toString();//右眼柱镜
        String oscyl = tv_oscyl.getText().toString();//左眼柱镜
        String osaxs = tv_osaxs.getText().toString();//左眼散光
        String odaxs = tv_odaxs.getText().toString();//右眼散光
        String pd = tv_pd.getText().toString();//瞳距

        return odsph.isEmpty() && ossph.isEmpty() && odcyl.isEmpty() && oscyl.isEmpty() && osaxs.isEmpty() && odaxs.isEmpty() && pd.isEmpty();
    }

    @Override
    protected void resetView() {
        tv_odaxs.setText("");
        tv_osaxs.setText("");
        tv_odcyl.setText("");
        tv_oscyl.setText("");
        tv_odsph.setText("");
        tv_ossph.setText("");
        tv_pd.setText("");
    }

    private void initBroadcast() {
        //注册网络监听广播
        connectionReceiver = new NetWorkConnectionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectionReceiver, filter);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: " + requestCode + "--requestCode--" + resultCode + "--resultCode--");
        try{
            if (requestCode == 1 && resultCode != 0) {
                if (mDevice != null) {
                    isConnected = true;
                    BluetoothDeviceManager.getInstance().connect(mDevice);
                } else {
                    //搜索设备
                    scanBluetooth();
                }
            } else if (requestCode == 1 && resultCode == 0) {
                ToastUtils.show("您拒绝开启蓝牙，该功能将不可用");
                Intent intent = new Intent(this, DeviceMainActivity.class);
                pare.writedeviceType("0");
                startActivity(intent);
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @SuppressWarnings("unused")
    @Subscribe
    public void showConnectedDevice(ConnectEvent event) {
        if (event != null) {
            //成功
            if (event.isSuccess()) {
                tv_state.setText("蓝牙已连接");
                tv_state.setTextColor(Color.parseColor("#FFFFFF"));
                tv_state.setBackgroundResource(R.drawable.bg_009999_12radius);
                isConnected = true;
                ToastUtils.show("连接成功");
                stopScan();
                //获取设备并更新界面
                DeviceMirror deviceMirror = event.getDeviceMirror();
                if (deviceMirror != null) {
                    //读取数据
                    BluetoothDeviceManager.getInstance().bindChannel(deviceMirror.getBluetoothLeDevice(), PropertyType.PROPERTY_NOTIFY, UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"), null);
                    BluetoothDeviceManager.getInstance().registerNotify(deviceMirror.getBluetoothLeDevice(), false);
                }
                //失败
            } else {
                //断开连接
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
                isConnected = false;
            }
        }
    }


    @SuppressWarnings("unused")
    @Subscribe
    public void showDeviceCallbackData(final CallbackDataEvent event) {
        if (event != null) {
            if (event.isSuccess() && event.getBluetoothGattChannel() != null && event.getBluetoothGattChannel().getCharacteristic() != null) {
                PropertyType propertyType = event.getBluetoothGattChannel().getPropertyType();
                if (propertyType == PropertyType.PROPERTY_READ) {
                }
            }
        }
    }


    @SuppressWarnings("unused")
    @Subscribe
    public void showDeviceNotifyData(final NotifyDataEvent event) {
        if (event != null && event.getData() != null && event.getBluetoothLeDevice() != null) {
            if (event.getBluetoothLeDevice().getAddress().equals(pare.readbluedeviceAddress())) {
                //获取当前设备用户
                if (patient == null) {
                    return;
                }
                String text = new String(event.getData());
                Log.e(TAG, "showDeviceNotifyData: " + text + "---收到数据");
                if (text.startsWith("\u0001DLM")){
                    stringBuffer = new StringBuffer();
                }
                stringBuffer.append(text);

                String result = stringBuffer.toString();
                if (result.contains("\u0004")){
                    updateValue(stringBuffer.toString());
                    stringBuffer = new StringBuffer();
                }

            }
        }
    }


    /**
     * 处理数据转换，从收到的完整数据中截取左右眼的球镜、柱镜和散光值
     */
    private void updateValue(String hex) {
        try {
            //先清空
            odaxs = "";
            osaxs = "";
            odcyl = "";
            oscyl = "";
            odsph = "";
            ossph = "";

            try {
                //右眼验光
                if (hex.contains("\u0017" + " " + "R")) {
                    odsph = hex.substring(hex.indexOf("\u0017" + " " + "R") + 3, hex.indexOf("\u0017" + " " + "R") + 9);//右眼球镜
                    Log.e(TAG, "updateValue: odsph==" + odsph);
                    odcyl = hex.substring(hex.indexOf("\u0017" + " " + "R") + 9, hex.indexOf("\u0017" + " " + "R") + 15);//右眼柱镜
                    Log.e(TAG, "updateValue: odcyl==" + odcyl);
                    odaxs = hex.substring(hex.indexOf("\u0017" + " " + "R") + 15, hex.indexOf("\u0017" + " " + "R") + 18);//右眼散光
                    Log.e(TAG, "updateValue: odaxs==" + odaxs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            //左眼验光
            try {
                if (hex.contains("\u0017" + " " + "L")) {
                    ossph = hex.substring(hex.indexOf("\u0017" + " " + "L") + 3, hex.indexOf("\u0017" + " " + "L") + 9);//左眼球镜
                    Log.e(TAG, "updateValue:ossph== " + ossph);
                    oscyl = hex.substring(hex.indexOf("\u0017" + " " + "L") + 9, hex.indexOf("\u0017" + " " + "L") + 15);//左眼柱镜
                    Log.e(TAG, "updateValue: oscyl==" + oscyl);
                    osaxs = hex.substring(hex.indexOf("\u0017" + " " + "L") + 15, hex.indexOf("\u0017" + " " + "L") + 18);//左眼散光
                    Log.e(TAG, "updateValue: osaxs==" + osaxs);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            initValue();
        } catch (Exception e) {
            e.printStackTrace();
            initValue();
        }

    }

    /**
     * 赋值并校验是否合法
     */
    private void initValue() {
        tv_odsph.invalidate();
        tv_odsph.requestLayout();
        tv_ossph.invalidate();
        tv_ossph.requestLayout();
        tv_odaxs.invalidate();
        tv_odaxs.requestLayout();
        setTextValueAddTwo(tv_odsph, odsph, -999.99, 999.99);
        setTextValueAddTwo(tv_odcyl, odcyl, -99.99, 99.99);
        setTextValueAddTwo(tv_ossph, ossph, -999.99, 999.99);
        setTextValueAddTwo(tv_oscyl, oscyl, -99.99, 99.99);
        //右眼散光
        try {
            if (!"".equals(odaxs)) {
                int odaxsString = Integer.parseInt(odaxs);
                if (odaxsString >= 0 && odaxsString <= 180) {
                    tv_odaxs.setText(odaxsString + "");
                } else {
                    tv_odaxs.setText("");
                }
            } else {
                tv_odaxs.setText("");
            }

        } catch (Exception e) {
            e.printStackTrace();
            tv_odaxs.setText("");
        }

        //左眼散光
        try {
            if (!"".equals(osaxs)) {
                int osaxsString = Integer.parseInt(osaxs);
                if (osaxsString >= 0 && osaxsString <= 180) {
                    tv_osaxs.setText(osaxsString + "");
                } else {
                    tv_osaxs.setText("");
                }
            } else {
                tv_osaxs.setText("");
            }

        } catch (Exception e) {
            e.printStackTrace();
            tv_osaxs.setText("");
        }

    }

    private void setTextValueAddTwo(TextView tv, String text, double left, double right) {

        if (null == text || "".equals(text)) {
            tv.setText("");
            return;
        }
        try {
            double sph = Double.valueOf(text);

            if (sph >= left && sph <= right) {
                String sphText = String.format(Locale.US, "%.2f", sph);
                if (sph > 0) {
                    tv.setText("+" + sphText);
                } else if (sph < 0) {
                    tv.setText(sphText);
                } else {
                    if (sphText.contains("-")) {
                        tv.setText(sphText);
                    } else {
                        tv.setText("+" + sphText);
                    }
                }
            } else {
                tv.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText("");
        }

    }

    /**
     * 在退出时判断当前设备是否连接并且停止所有操作
     */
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
            stopScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BusManager.getBus().unregister(this);
            ViseBle.getInstance().disconnect();
            ViseBle.getInstance().clear();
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

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.show("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
                isStop = true;
                try {
                    manger.exit();
                    finish();
                    System.gc();
                } catch ( Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void sureQuitCurrentDevice() {
        super.sureQuitCurrentDevice();
        try {
            isStop = true;
            if (null != mDevice) {
                ViseBle.getInstance().disconnect(mDevice);
                ViseBle.getInstance().clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected int getUploadCount() {
        try{
            uploadCount = pare.readlensomeupcount();
        }catch (Exception e){
            e.printStackTrace();
        }

        return uploadCount;
    }


    @Override
    protected void saveUploadCount() {
        try{
            pare.writelensomeupcount(uploadCount);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected String getStringTitle() {
        return !"".equals(pare.readLensometerName()) ? pare.readLensometerName() : "焦度计";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_Lensometer_ExamResult;
    }


    private static class MyHandler extends Handler {

        private final WeakReference<DeviceLensometerActivity> mDeviceLensometerActivityWeakReference;

        MyHandler(DeviceLensometerActivity lensometerActivity) {
            mDeviceLensometerActivityWeakReference = new WeakReference<DeviceLensometerActivity>(lensometerActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceLensometerActivity lensometerActivity = mDeviceLensometerActivityWeakReference.get();
            if (lensometerActivity == null) {
                return;
            }

            if (msg.what == 3) {
                try{
                    if (!lensometerActivity.isScanSuccess) {
                        if (!lensometerActivity.periodScanCallback.isScanning()) {
                            ViseBle.getInstance().stopScan(lensometerActivity.periodScanCallback);
                            ViseBle.getInstance().startScan(lensometerActivity.periodScanCallback);
                        }
                    } else {
                        if (!lensometerActivity.isConnected && lensometerActivity.bluetoothLeDeviceStoreCanScan != null && lensometerActivity.bluetoothLeDeviceStoreCanScan.getDeviceList().size() == 0 && !lensometerActivity.isStop) {
                            ViseBle.getInstance().stopScan(lensometerActivity.periodScanCallback);
                            ViseBle.getInstance().startScan(lensometerActivity.periodScanCallback);
                        } else {
                            if (lensometerActivity.bluetoothLeDeviceStoreCanScan != null) {
                                lensometerActivity.bluetoothLeDeviceStoreCanScan.clear();
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }

}
