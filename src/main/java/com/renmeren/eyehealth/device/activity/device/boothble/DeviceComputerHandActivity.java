/*
 * Screen for a handheld refractometer linked over BLE: it connects to the device passed in the
 * intent, or scans for the address stored through pare, and on connection binds a notify channel.
 * Incoming notification chunks are collected from a "<swYGY" start until a ">" appears, then
 * parsed into sphere, cylinder and axis values for the right or left eye and shown in the text
 * views. saveData packs the visible values into a DeviceComputerHandUpdateDto for
 * deviceExamDataUpdate. A timer posts message 3 every 5 s so the handler can restart scanning
 * while no connection has been made. onDestroy sets isStop and tears down the receiver, timer,
 * scan, event bus and BLE state.
 */
package com.renmeren.eyehealth.device.activity.device.boothble;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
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
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceComputerHandUpdateDto;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 手持验光仪；
 */
public class DeviceComputerHandActivity extends BaseActivity {

    /**
     * Time of the last back press; a second press within 2000 ms exits.
     */
    private long mExitTime;

    /**
     * Registered in initBroadcast and unregistered in onDestroy.
     */
    private NetWorkConnectionReceiver connectionReceiver;

    /**
     * The handler reaches the activity only through a weak reference and drops messages once that
     * reference is cleared.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    //布局
    private TextView tv_state,ed_odaxs, ed_odsph, ed_odcyl, ed_osaxs, ed_ossph, ed_oscyl;
    private TextView ed_odkflat,ed_odksteep,ed_pd,ed_oskflat,ed_osksteep;
    /**
     * Device from the "device" intent extra; when null, the screen scans for the stored address
     * instead.
     */
    private BluetoothLeDevice mDevice;

    /**
     * Latest parsed values per eye. A frame for one eye leaves the other eye's strings as they
     * were, so both eyes stay on screen.
     */
    private String odsph="",ossph="",odcyl="",oscyl="",odaxs="",osaxs="";

    /**
     * Collects notification chunks as text until a frame end marker shows up.
     */
    private StringBuffer stringBuffer = new StringBuffer();

    /**
     * Bracketed id of the last frame parsed, used to skip a repeated frame.
     */
    private String str_num="";
    /**
     * Set on destroy and on exit; it blocks reconnecting from the scan callback and the state
     * reset on disconnect.
     */
    private boolean isStop=false;

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_ComputerIHand;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_ComputerHand;
    }

    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_computeroptometry_hand);
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Registered before any connect starts, so the ConnectEvent and NotifyDataEvent
        // subscribers below receive events.
        BusManager.getBus().register(this);
        mDevice = getIntent().getParcelableExtra("device");

        initBlue();
        initBroadcast();

        timer=new Timer();
        // First run after 3000 ms, then every 5000 ms on the timer thread; work is handed to the
        // handler as message 3.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mMyHandler.sendEmptyMessage(3);
            }
        },3000,5000);
    }

    @Override
    protected void initView() {
        //蓝牙连接状态
        tv_state = findViewById(R.id.tv_computeroptometry_hand_state);

        //电脑验光仪
        ed_odaxs= findViewById(R.id.ed_input_computeroptometry_hand_odaxs);
        ed_odsph= findViewById(R.id.ed_input_computeroptometry_hand_odsph);
        ed_odcyl= findViewById(R.id.ed_input_computeroptometry_hand_odcyl);
        ed_osaxs= findViewById(R.id.ed_input_computeroptometry_hand_osaxs);
        ed_ossph= findViewById(R.id.ed_input_computeroptometry_hand_ossph);
        ed_oscyl= findViewById(R.id.ed_input_computeroptometry_hand_oscyl);
        ed_odkflat= findViewById(R.id.ed_input_computeroptometry_hand_odkflat);
        ed_oskflat= findViewById(R.id.ed_input_computeroptometry_hand_oskflat);
        ed_odksteep= findViewById(R.id.ed_input_computeroptometry_hand_odksteep);
        ed_osksteep= findViewById(R.id.ed_input_computeroptometry_hand_osksteep);
        ed_pd= findViewById(R.id.ed_input_computeroptometry_hand_pd);
        LinearLayout ll_computer_kflat=findViewById(R.id.ll_computer_kflat);
        LinearLayout ll_computer_ksteep=findViewById(R.id.ll_computer_ksteep);
        LinearLayout ll_computer_pd=findViewById(R.id.ll_computer_pd);

        ed_odkflat.setVisibility(View.GONE);
        ed_oskflat.setVisibility(View.GONE);
        ed_odksteep.setVisibility(View.GONE);
        ed_osksteep.setVisibility(View.GONE);
        ed_pd.setVisibility(View.GONE);
        ll_computer_kflat.setVisibility(View.GONE);
        ll_computer_ksteep.setVisibility(View.GONE);
        ll_computer_pd.setVisibility(View.GONE);
    }

    private void initBlue() {
        // Unsupported BLE shows a dialog, but the steps below still run.
        if (!BleUtil.isSupportBle(this)) {
            Tools.showDialog(this, "该设备不支持蓝牙，请更换设备");
        }
        if (BleUtil.isBleEnable(this)) {
            if (mDevice != null) {
                //连接设备
                BluetoothDeviceManager.getInstance().connect(mDevice);
            } else {
                scanBluetooth();
            }
        } else {
            //打开蓝牙
            BleUtil.enableBluetooth(this, 1);
        }
    }

    private void scanBluetooth() {
        if (BleUtil.isBleEnable(this)) {
            startScan();
        } else {
            //打开蓝牙
            BleUtil.enableBluetooth(this, 1);
        }
    }
    /**
     * False from startScan until stopScan; the handler only retries a scan while this is false.
     */
    private boolean isScanSuccess=false;

    //扫描
    private void startScan() {
        isScanSuccess=false;
        ViseBle.getInstance().startScan(periodScanCallback);
    }

    private void stopScan(){
        isScanSuccess=true;
        ViseBle.getInstance().stopScan(periodScanCallback);
    }

    private ScanCallback periodScanCallback = new ScanCallback(new IScanCallback() {
        @Override
        public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
            ViseLog.i("Founded Scan Device:" + bluetoothLeDevice);
            // Connects only to the stored address, only if it is not already connected, and not
            // once the screen is stopping.
            if (bluetoothLeDevice.getDevice().getAddress().equals(pare.readbluedeviceAddress()) && !BluetoothDeviceManager.getInstance().isConnected(bluetoothLeDevice)&&!isStop) {
                //停止扫描
                stopScan();
                //连接设备
                BluetoothDeviceManager.getInstance().connect(bluetoothLeDevice);
            }

        }

        @Override
        public void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
            ViseLog.i("scan finish " + bluetoothLeDeviceStore);

        }

        @Override
        public void onScanTimeout() {
            ViseLog.i("scan timeout");

        }

    });

    @Override
    protected void saveData() {
        try {
            // Values are passed in setData's parameter order: right and left sphere, right and
            // left cylinder, left axis, right axis.
            setData(ed_odsph.getText().toString(),ed_ossph.getText().toString(),ed_odcyl.getText().toString(),ed_oscyl.getText().toString(),ed_osaxs.getText().toString(),ed_odaxs.getText().toString());
        }catch (OutOfMemoryError e){
            e.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isDataEmpty() {
        String od_s= ed_odsph.getText().toString();
        String os_s= ed_ossph.getText().toString();
        String od_c= ed_odcyl.getText().toString();
        String os_c= ed_oscyl.getText().toString();

        String os_a= ed_osaxs.getText().toString();
        String od_a= ed_odaxs.getText().toString();

        // True only when all six refraction fields are empty; the hidden K and PD fields are not
        // checked.
        return od_s.isEmpty() && os_s.isEmpty() && od_c.isEmpty() && os_c.isEmpty()
                && os_a.isEmpty()&&od_a.isEmpty();
    }

    private void setData(String odsph,String ossph,String odcyl,String oscyl,String osaxs,String odaxs) {
        DeviceComputerHandUpdateDto computerHandUpdateDto=new DeviceComputerHandUpdateDto();
        // An empty field skips its setter, leaving that DTO field unset.
        if(!"".equals(odsph)){
            computerHandUpdateDto.setRSPH(odsph);
        }
        if(!"".equals(ossph)){
            computerHandUpdateDto.setLSPH(ossph);
        }
        if(!"".equals(odcyl)){
            computerHandUpdateDto.setRCYL(odcyl);
        }
        if(!"".equals(oscyl)){
            computerHandUpdateDto.setLCYL(oscyl);
        }
        if(!"".equals(osaxs)){
            // Axis is sent as a truncated int: "90.0" becomes "90" and "175.6" becomes "175".
            // Non-numeric text throws, which saveData catches, so nothing is uploaded.
            computerHandUpdateDto.setLAXS(""+(int)Double.parseDouble(osaxs));
        }
        if(!"".equals(odaxs)){
            computerHandUpdateDto.setRAXS(""+(int)Double.parseDouble(odaxs));
        }
        deviceExamDataUpdate(computerHandUpdateDto);
    }

    @Override
    protected void resetView() {
        ed_odaxs.setText("");
        ed_osaxs.setText("");
        ed_odcyl.setText("");
        ed_oscyl.setText("");
        ed_odsph.setText("");
        ed_ossph.setText("");

        // Hidden K and PD fields are cleared as well.
        ed_odksteep.setText("");
        ed_odkflat.setText("");
        ed_oskflat.setText("");
        ed_osksteep.setText("");
        ed_pd.setText("");
        ed_odaxs.invalidate();
        ed_odaxs.requestLayout();
    }

    private void initBroadcast() {
        connectionReceiver=new NetWorkConnectionReceiver();
        IntentFilter filter=new IntentFilter();
        // Connectivity-change action handled by NetWorkConnectionReceiver.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectionReceiver,filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any result other than RESULT_CANCELED for request 1 counts as Bluetooth enabled, and
            // the connect or scan is retried.
            if(requestCode == 1 && resultCode != RESULT_CANCELED){
                if (mDevice != null) {
                    //连接设备
                    BluetoothDeviceManager.getInstance().connect(mDevice);
                } else {
                    scanBluetooth();
                }
            } else if (requestCode == 1 && resultCode == RESULT_CANCELED) {
                // On refusal, the device type is reset to "0" and the main device screen opens in
                // place of this one.
                ToastUtils.show("您拒绝开启蓝牙，该功能将不可用，请打开蓝牙");
                Intent mainIntent=new Intent(this, DeviceMainActivity.class);
                pare.writedeviceType("0");
                startActivity(mainIntent);
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected int getUploadCount() {
        // Reads the stored count; if that fails, the current field value is returned unchanged.
        try {
            uploadCount=pare.readcomputerhandupcount();
        }catch (Exception e){
            e.printStackTrace();
        }
        return uploadCount;
    }


    @Override
    protected void saveUploadCount() {
        try {
            pare.writecomputerhandupcount(uploadCount);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_ComputerOptometryHand_ExamResult;
    }

    @Subscribe
    public void showConnectedDevice(ConnectEvent event) {
        if (event != null) {
            if (event.isSuccess()) {
                //连接成功
                tv_state.setText("蓝牙已连接");
                tv_state.setTextColor(Color.parseColor("#FFFFFF"));
                tv_state.setBackgroundResource(R.drawable.bg_009999_12radius);
                ToastUtils.show("连接成功");
                //关闭扫描
                stopScan();
                DeviceMirror deviceMirror = event.getDeviceMirror();
                if (deviceMirror != null) {
                    // Binds notifications on the given service and characteristic UUID pair, then
                    // registers for them, so data arrives as NotifyDataEvent.
                    BluetoothDeviceManager.getInstance().bindChannel(deviceMirror.getBluetoothLeDevice(), PropertyType.PROPERTY_NOTIFY, UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"), null);
                    BluetoothDeviceManager.getInstance().registerNotify(deviceMirror.getBluetoothLeDevice(), false);

                }
            } else if (event.isDisconnected()) {
                //连接断开
                ToastUtils.show("连接断开!");
                if(!isStop){
                    tv_state.setText("蓝牙未连接");
                    tv_state.setTextColor(Color.parseColor("#818999"));
                    tv_state.setBackgroundResource(R.drawable.bg_475266_12radius);
                }
                //重新扫描
                scanBluetooth();
            } else {
                tv_state.setText("蓝牙未连接");
                tv_state.setTextColor(Color.parseColor("#818999"));
                tv_state.setBackgroundResource(R.drawable.bg_475266_12radius);
                //重新扫描
                scanBluetooth();
            }
        }
    }

    @Subscribe
    public void showDeviceCallbackData(CallbackDataEvent event) {
        if (event != null) {
            event.isSuccess();
        }
    }

    @Subscribe
    public void showDeviceNotifyData(NotifyDataEvent event) {
        // Only notifications from the stored device address are handled.
        if (event == null || event.getData() == null || event.getBluetoothLeDevice()==null || !event.getBluetoothLeDevice().getAddress().equals(pare.readbluedeviceAddress())) {
            return;
        }
        // Chunk bytes are decoded with the platform default charset.
        String s = new String(event.getData());
        Log.e(TAG, "showDeviceNotifyData: "+s+"---收到数据" );
        // A chunk starting a new frame discards any earlier incomplete buffer.
        if(s.startsWith("<swYGY")){
            stringBuffer=new StringBuffer();
        }
        stringBuffer.append(s);
        // No ">" yet means the frame is incomplete; wait for more chunks.
        if(!stringBuffer.toString().contains(">")){
            return;
        }

        //解析数据
        updateValue(stringBuffer.toString());
        // Cleared after parsing so the next frame starts empty.
        stringBuffer=new StringBuffer();

    }

    /**
     * Example frame "<swYGY[12]:R:DS[-1.25]DC[-0.50]AC[180]>": split(":") gives three parts, num
     * is "[12" (end bracket excluded), side is "R", and the values are "-1.25", "-0.50" and "180";
     * the trailing ">" falls outside the AC brackets.
     */
    private void updateValue(String s) {
        Log.e(TAG, "updateValue: "+s );
        try {
            String[] str = s.split(":");
            // Any frame without exactly three colon-separated parts is dropped silently.
            if(str.length!=3){
                return;
            }

            String num=str[0].substring(str[0].indexOf("["),str[0].indexOf("]"));
            //说明这个数据已经加载过
            if(str_num.equals(num)){
                return;
            }else{
                str_num=num;
            }

            String str_info=str[2];

            String ds=str_info.substring(str_info.indexOf("DS"),str_info.indexOf("DC"));
            String dc=str_info.substring(str_info.indexOf("DC"),str_info.indexOf("AC"));
            String ac=str_info.substring(str_info.indexOf("AC"),str_info.length());


            String ds_value=ds.substring(ds.indexOf("[")+1,ds.indexOf("]"));
            String dc_value=dc.substring(dc.indexOf("[")+1,dc.indexOf("]"));
            String ac_value=ac.substring(ac.indexOf("[")+1,ac.indexOf("]"));

            // "R" fills the right-eye (od) fields and "L" the left-eye (os) fields; any other side
            // changes nothing.
            if("R".equals(str[1])){
                odsph=ds_value;
                odcyl=dc_value;
                odaxs=ac_value;
            }

            if("L".equals(str[1])){
                ossph=ds_value;
                oscyl=dc_value;
                osaxs=ac_value;
            }


        }catch (Exception e){
            // Parse errors are swallowed, and the UI step below still runs with the previous
            // values.
            e.printStackTrace();

        }

        // 在主线程中更新UI
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ed_odaxs.invalidate();
                ed_odaxs.requestLayout();
                ed_odsph.setText(odsph);
                ed_ossph.setText(ossph);
                ed_odaxs.setText(odaxs);
                ed_osaxs.setText(osaxs);
                ed_odcyl.setText(odcyl);
                ed_oscyl.setText(oscyl);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: " );
        // Each teardown step below has its own try, so one failure does not skip the rest.
        isStop=true;
        try {
            unregisterReceiver(connectionReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            timer.cancel();
            // Cancelling the timer stops new messages, and removing callbacks drops any already
            // queued.
            mMyHandler.removeCallbacksAndMessages(null);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // stopScan also sets isScanSuccess, so a late handler message will not rescan.
            stopScan();
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            BusManager.getBus().unregister(this);
            ViseBle.getInstance().disconnect();
            ViseBle.getInstance().clear();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Presses at t=10000 and t=11500 are 1500 ms apart, within 2000, so the second one
            // exits. At t=12500 the gap is 2500, so the toast shows again and the time is reset.
            // Back never reaches super.onKeyDown.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.show("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
                isStop=true;
                //退出程序
                try {
                    manger.exit();
                    finish();
                    System.gc();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String getStringTitle() {
        return "手持验光仪";
    }

    /**
     * Runs on the main looper, created with the activity's fields, and receives the timer's
     * message 3.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<DeviceComputerHandActivity> mDeviceComputerHandActivityWeakReference;

        MyHandler(DeviceComputerHandActivity activity) {
            mDeviceComputerHandActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final DeviceComputerHandActivity activity = mDeviceComputerHandActivityWeakReference.get();
            if(activity == null){
                return;
            }
            switch (msg.what){
                case 3:
                    //扫描没有成功的话，再次扫描
                    if(!activity.isScanSuccess){
                        if (!activity.periodScanCallback.isScanning()) {
                            ViseBle.getInstance().stopScan(activity.periodScanCallback);
                            ViseBle.getInstance().startScan(activity.periodScanCallback);
                        }
                    }
                    break;
            }
        }
    }
}
