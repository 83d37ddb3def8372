/*
 * Connects over Bluetooth LE to a refraction screening instrument, receives its examination
 * records as notify data, parses fixed-position fields into the on-screen values and an upload
 * DTO, and writes an acknowledgement back to the instrument. onCreate registers on the event bus
 * and then either connects to a device passed in the intent or scans for the one whose address
 * matches the address read from pare. ConnectEvent handling binds the write and notify channels on
 * success and rescans on failure. Notify chunks are buffered from an "SW" start to an "FE" end,
 * then updateValue fills views and dtoToSave and posts message 4 or 5 so MyHandler writes "SUCC"
 * or "FAIL". The flags isConnected, isStop and isScanSuccess are shared by the scan callback, the
 * event handlers and MyHandler to keep a second connect from starting and to stop rescanning once
 * the screen is leaving.
 */
package com.renmeren.eyehealth.device.activity.device.boothble;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.boothble.BluetoothDeviceManager;
import com.renmeren.eyehealth.boothble.CallbackDataEvent;
import com.renmeren.eyehealth.boothble.ConnectEvent;
import com.renmeren.eyehealth.boothble.NotifyDataEvent;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.commonUtils.UIUtils;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.ScreenInstrumentUpdateDto;
import com.renmeren.eyehealth.device.receiver.NetWorkConnectionReceiver;
import com.renmeren.eyehealth.device.utils.DataUtils;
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
import java.util.UUID;

/**
 * 筛查仪蓝牙设备连接界面
 */
public class DeviceRstScreenBleActivity extends BaseActivity {
    /**
     * Fields with an od prefix are filled only by records that go to the DTO's R setters, and os
     * fields only by records that go to its L setters; each set-1 and set-2 pair comes from
     * separate positions of the same record.
     */
    private TextView tv_odse1, tv_ospuil, tv_osse1, tv_odse2, tv_osse2, tv_odds2, tv_osds2, tv_oddc2, tv_osdc2, tv_odaxis1, tv_osaxis1, tv_cyl;
    private ImageView iv_odgazeh, iv_odgazev, iv_osgazeh, iv_osgazev;
    private TextView tv_odds1, tv_oddc1, tv_osds1, tv_osdc1, tv_odaxis2, tv_osaxis2;
    private TextView tv_odgazeh, tv_odgazev, tv_osgazeh, tv_osgazev, tv_pd, tv_odpuil, tv_time;

    /**
     * Collects the values parsed from the latest records until saveData hands it on; resetView
     * replaces it so an earlier patient's values are not sent with the next upload.
     */
    private ScreenInstrumentUpdateDto dtoToSave = new ScreenInstrumentUpdateDto();

    /**
     * Registered in initBroadcast and unregistered in onDestroy.
     */
    private BroadcastReceiver connectionReceiver;

    private TextView tv_state;//连接状态
    private BluetoothLeDevice mDevice;//要连接的蓝牙模块设备
    /**
     * False from startScan until the scan callback reports a found device or a finished scan;
     * MyHandler message 3 reads it after a timeout to decide whether to restart scanning.
     */
    private boolean isScanSuccess = true;
    /**
     * Holds every device reported since the last clear, not only the target, so MyHandler can tell
     * "nothing at all was seen" apart from "devices were seen but none matched".
     */
    private BluetoothLeDeviceStore bluetoothLeDeviceStoreCanScan = new BluetoothLeDeviceStore();  //存放扫描的结果

    /**
     * 扫描结果回调
     */
    private ScanCallback periodScanCallback = new ScanCallback(new IScanCallback() {
                                                                   @Override
                                                                   public void onDeviceFound(final BluetoothLeDevice bluetoothLeDevice) {
                                                                       // Recorded before any filtering, which is what lets
                                                                       // message 3 see a non-empty store even when the
                                                                       // wanted device was absent.
                                                                       bluetoothLeDeviceStoreCanScan.addDevice(bluetoothLeDevice);
                                                                       isScanSuccess = true;
                                                                       // Only the device whose address equals the address
                                                                       // stored in pare goes further; every other
                                                                       // advertiser is ignored.
                                                                       if (!bluetoothLeDevice.getDevice().getAddress().equals(pare.readbluedeviceAddress())) {
                                                                           return;
                                                                       }
                                                                       if (BluetoothDeviceManager.getInstance().isConnected(bluetoothLeDevice)) {
                                                                           return;
                                                                       }
                                                                       // Once the screen is leaving, found devices are no
                                                                       // longer connected to, even if they match.
                                                                       if (isStop) {
                                                                           return;
                                                                       }
                                                                       // isConnected is set before connect is called, so
                                                                       // further scan results for the same address, which
                                                                       // can arrive before the ConnectEvent, do not start a
                                                                       // second connection.
                                                                       if (!isConnected) {
                                                                           mDevice = bluetoothLeDevice;
                                                                           isConnected = true;
                                                                           //连接设备
                                                                           BluetoothDeviceManager.getInstance().connect(mDevice);

                                                                           // Scanning ends as soon as a connection attempt
                                                                           // begins; if that attempt fails, showConnectedDevice
                                                                           // starts a new scan.
                                                                           stopScan();
                                                                       }
                                                                   }

                                                                   @Override
                                                                   public void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
                                                                       // A finished scan counts as successful, so the next
                                                                       // message 3 takes the found-device branch rather
                                                                       // than an immediate restart.
                                                                       isScanSuccess = true;
                                                                       ViseLog.i("scan finish " + bluetoothLeDeviceStore);
                                                                   }

                                                                   @Override
                                                                   public void onScanTimeout() {
                                                                       // The timeout runs on the scan callback, so the
                                                                       // restart is posted as message 3 to mMyHandler and
                                                                       // runs on the thread that created the activity.
                                                                       isScanSuccess = false;
                                                                       ViseLog.i("scan timeout");
                                                                       mMyHandler.sendEmptyMessage(3);
                                                                   }
                                                               }
    );

    //是否已连接
    private boolean isConnected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_rstscreen);
        // setContentView is called before super.onCreate, and the base class's onCreate runs after
        // the layout is already set.
        super.onCreate(savedInstanceState);
        UIUtils.setAndroidNativeLightStatusBar(this, true, false);

        // When the launching intent carries a "device" extra, initBlue connects to it directly;
        // when it is absent, mDevice stays null and a scan is started instead.
        mDevice = getIntent().getParcelableExtra("device");

        // Registration comes before initBlue so that the ConnectEvent produced by the connect call
        // has a subscriber.
        BusManager.getBus().register(this);
        // Drops whatever ViseBle still holds from an earlier screen before a new scan or
        // connection starts.
        ViseBle.getInstance().clear();
        initBlue();

        //注册广播
        initBroadcast();
    }

    @Override
    protected void initView() {
        ll_se1 = (LinearLayout) findViewById(R.id.ll_se1);
        ll_se2 = (LinearLayout) findViewById(R.id.ll_se2);
        ll_ds1 = (LinearLayout) findViewById(R.id.ll_ds1);
        ll_ds2 = (LinearLayout) findViewById(R.id.ll_ds2);
        // The state label starts in the "not connected" style and changes only when
        // showConnectedDevice handles a ConnectEvent.
        tv_state = (TextView) findViewById(R.id.tv_rstscreen_state);
        ((LinearLayout) findViewById(R.id.ip_address_ll)).setVisibility(View.GONE);                //隐藏ip地址
        tv_state.setVisibility(View.VISIBLE);              //显示连接状态
        tv_state.setText("蓝牙未连接");
        tv_state.setTextColor(Color.parseColor("#818999"));
        tv_state.setBackgroundResource(R.drawable.bg_475266_12radius);
        tv_odaxis1 = (TextView) findViewById(R.id.tv_rstscreen_odaxis1);
        tv_odaxis2 = (TextView) findViewById(R.id.tv_rstscreen_odaxis2);
        tv_oddc1 = (TextView) findViewById(R.id.tv_rstscreen_oddc1);
        tv_oddc2 = (TextView) findViewById(R.id.tv_rstscreen_oddc2);
        tv_odds1 = (TextView) findViewById(R.id.tv_rstscreen_odds1);
        tv_odds2 = (TextView) findViewById(R.id.tv_rstscreen_odds2);
        tv_odse1 = (TextView) findViewById(R.id.tv_rstscreen_odse1);
        tv_odse2 = (TextView) findViewById(R.id.tv_rstscreen_odse2);
        tv_odgazeh = (TextView) findViewById(R.id.tv_rstscreen_odgazeh);
        tv_odgazev = (TextView) findViewById(R.id.tv_rstscreen_odgazev);
        iv_odgazeh = (ImageView) findViewById(R.id.iv_rstscreen_odgazeh);
        iv_odgazev = (ImageView) findViewById(R.id.iv_rstscreen_odgazev);
        tv_osaxis1 = (TextView) findViewById(R.id.tv_rstscreen_osaxis1);
        tv_osaxis2 = (TextView) findViewById(R.id.tv_rstscreen_osaxis2);
        tv_osdc1 = (TextView) findViewById(R.id.tv_rstscreen_osdc1);
        tv_osdc2 = (TextView) findViewById(R.id.tv_rstscreen_osdc2);
        tv_osds1 = (TextView) findViewById(R.id.tv_rstscreen_osds1);
        tv_osds2 = (TextView) findViewById(R.id.tv_rstscreen_osds2);
        tv_osse1 = (TextView) findViewById(R.id.tv_rstscreen_osse1);
        tv_osse2 = (TextView) findViewById(R.id.tv_rstscreen_osse2);
        tv_osgazeh = (TextView) findViewById(R.id.tv_rstscreen_osgazeh);
        tv_osgazev = (TextView) findViewById(R.id.tv_rstscreen_osgazev);
        iv_osgazeh = (ImageView) findViewById(R.id.iv_rstscreen_osgazeh);
        iv_osgazev = (ImageView) findViewById(R.id.iv_rstscreen_osgazev);
        tv_pd = (TextView) findViewById(R.id.tv_rstscreen_pd);
        tv_odpuil = (TextView) findViewById(R.id.tv_rstscreen_odpupil);
        tv_ospuil = (TextView) findViewById(R.id.tv_rstscreen_ospupil);
        tv_cyl = (TextView) findViewById(R.id.tv_rstscreen_cyl);
        tv_time = (TextView) findViewById(R.id.tv_rstscreen_time);

        // Taps on the CYL label are routed to onClick, which swaps the visible layout groups.
        tv_cyl.setOnClickListener(this);


    }

    /**
     * Ends in one of four ways: a dialog when BLE is unsupported, a direct connect to the intent's
     * device, a scan, or a request to enable Bluetooth whose result arrives in onActivityResult
     * with request code 1.
     */
    private void initBlue() {
        //判断是否支持蓝牙
        if (!BleUtil.isSupportBle(this)) {
            Tools.showDialog(this, "该设备不支持蓝牙，请更换设备");
            return;
        }

        //判断蓝牙是否在使用
        if (BleUtil.isBleEnable(this)) {
            //连接设备
            if (mDevice == null) {
                scanBluetooth();
            } else {
                // Marks a connection as pending so that onDeviceFound will not start another
                // connect for the same device.
                isConnected = true;
                BluetoothDeviceManager.getInstance().connect(mDevice);
            }
        } else {
            //请求开启蓝牙，结果在onActivityResult中处理
            BleUtil.enableBluetooth(this, 1);
        }

    }

    //扫描蓝牙设备
    private void scanBluetooth() {
        // Checks again whether Bluetooth is on, because this is also called from the reconnect
        // paths after a disconnect or a failed connection, when Bluetooth may have been turned
        // off.
        if (BleUtil.isBleEnable(this)) {
            startScan();
        } else {
            //请求开启蓝牙，结果在onActivityResult中处理
            BleUtil.enableBluetooth(this, 1);
        }
    }

    /**
     * 开始扫描设备
     */
    private void startScan() {
        // The flag is cleared before the scan starts so that a timeout with no results leads
        // MyHandler to restart the scan.
        isScanSuccess = false;
        ViseBle.getInstance().startScan(periodScanCallback);
    }


    /**
     * 停止扫描设备
     */
    private void stopScan() {

        // Stopping counts as success, which keeps a later message 3 from restarting a scan that
        // was ended on purpose.
        isScanSuccess = true;
        ViseBle.getInstance().stopScan(periodScanCallback);

    }

    @Override
    protected void saveData() {
        // The clinic date is converted with DataUtils.getTime only when it has been set; an empty
        // date is passed on unchanged.
        if (!TextUtils.isEmpty(dtoToSave.getClinicDate())) {
            dtoToSave.setClinicDate(DataUtils.getTime(dtoToSave.getClinicDate()));
        }
        deviceExamDataUpdate(dtoToSave);

    }

    @Override
    protected boolean isDataEmpty() {

        // Returns true only when every eye field and the PD field has empty text, so a single
        // parsed value makes the screen count as holding data.
        String odpupil = tv_odpuil.getText().toString();
        String odse1 = tv_odse1.getText().toString();
        String odse2 = tv_odse2.getText().toString();
        String odds1 = tv_odds1.getText().toString();
        String odds2 = tv_odds2.getText().toString();
        String oddc1 = tv_oddc1.getText().toString();
        String oddc2 = tv_oddc2.getText().toString();
        // The degree sign is removed before comparing, so an axis field is treated the same way as
        // the number fields; the gaze fields keep theirs, so a gaze shown as "0°" counts as data.
        String odaxis1 = tv_odaxis1.getText().toString().replace("°", "");
        String odaxis2 = tv_odaxis2.getText().toString().replace("°", "");
        String odgazeh = tv_odgazeh.getText().toString();
        String odgazev = tv_odgazev.getText().toString();

        String ospupil = tv_ospuil.getText().toString();
        String osse1 = tv_osse1.getText().toString();
        String osse2 = tv_osse2.getText().toString();
        String osds1 = tv_osds1.getText().toString();
        String osds2 = tv_osds2.getText().toString();
        String osdc1 = tv_osdc1.getText().toString();
        String osdc2 = tv_osdc2.getText().toString();
        String osaxis1 = tv_osaxis1.getText().toString().replace("°", "");
        String osaxis2 = tv_osaxis2.getText().toString().replace("°", "");
        String osgazeh = tv_osgazeh.getText().toString();
        String osgazev = tv_osgazev.getText().toString();

        String pd = tv_pd.getText().toString();

        // tv_time is not checked, so a record whose eye or status codes match no branch still sets
        // the date but leaves the screen counted as empty.
        return "".equals(odpupil) &&
                "".equals(odse1) &&
                "".equals(odse2) &&
                "".equals(odds1) &&
                "".equals(odds2) &&
                "".equals(oddc1) &&
                "".equals(oddc2) &&
                "".equals(odaxis1) &&
                "".equals(odaxis2) &&
                "".equals(odgazeh) &&
                "".equals(odgazev) &&
                "".equals(ospupil) &&
                "".equals(osse1) &&
                "".equals(osse2) &&
                "".equals(osds1) &&
                "".equals(osds2) &&
                "".equals(osdc1) &&
                "".equals(osdc2) &&
                "".equals(osaxis1) &&
                "".equals(osaxis2) &&
                "".equals(osgazeh) &&
                "".equals(osgazev) &&
                "".equals(pd);
    }


    @Override
    protected void resetView() {
        // A new DTO is made here together with clearing the views, so the screen and the data to
        // upload are emptied at the same time.
        dtoToSave = new ScreenInstrumentUpdateDto();
        tv_time.setText("检查日期：");
        tv_odaxis1.setText("");
        tv_odaxis2.setText("");
        tv_oddc1.setText("");
        tv_oddc2.setText("");
        tv_odds1.setText("");
        tv_odds2.setText("");
        tv_odse1.setText("");
        tv_odse2.setText("");
        tv_odgazeh.setText("");
        tv_odgazev.setText("");
        tv_osaxis1.setText("");
        tv_osaxis2.setText("");
        tv_osdc1.setText("");
        tv_osdc2.setText("");
        tv_osds1.setText("");
        tv_osds2.setText("");
        tv_osse1.setText("");
        tv_osse2.setText("");
        tv_osgazeh.setText("");
        tv_osgazev.setText("");
        tv_pd.setText("");
        tv_odpuil.setText("");
        tv_ospuil.setText("");
        // Resource id 0 removes the direction arrows drawn by the gaze setters.
        iv_odgazeh.setImageResource(0);
        iv_odgazev.setImageResource(0);
        iv_osgazeh.setImageResource(0);
        iv_osgazev.setImageResource(0);
    }

    //蓝牙设备连接状态返回
    @Subscribe
    public void showConnectedDevice(ConnectEvent event) {
        // Handles the connection results that BluetoothDeviceManager posts on the event bus:
        // success binds channels, while a disconnect or a failed connection resets the label and
        // starts scanning again.
        if (event != null) {
            if (event.isSuccess()) {
                tv_state.setText("蓝牙已连接");
                tv_state.setTextColor(Color.parseColor("#FFFFFF"));
                tv_state.setBackgroundResource(R.drawable.bg_009999_12radius);
                isConnected = true;
                ToastUtils.show("连接成功");
                // The scan may still be running when a connection that was started directly, or
                // from an earlier scan, succeeds.
                stopScan();

                DeviceMirror deviceMirror = event.getDeviceMirror();
                if (deviceMirror != null) {
                    // Both the write and the notify channels are bound to the same service and
                    // characteristic pair; the write channel carries the "SUCC"/"FAIL" replies
                    // from MyHandler, and the notify channel delivers NotifyDataEvent.
                    BluetoothDeviceManager.getInstance().bindChannel(deviceMirror.getBluetoothLeDevice(), PropertyType.PROPERTY_WRITE,
                            UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb"), UUID.fromString("00002a39-0000-1000-8000-00805f9b34fb"), null);
                    BluetoothDeviceManager.getInstance().bindChannel(deviceMirror.getBluetoothLeDevice(), PropertyType.PROPERTY_NOTIFY,
                            UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb"), UUID.fromString("00002a39-0000-1000-8000-00805f9b34fb"), null);
                    BluetoothDeviceManager.getInstance().registerNotify(deviceMirror.getBluetoothLeDevice(), false);
                }

            } else {
                // After a dropped connection, scanning restarts only if the screen is not
                // stopping; a connection that failed outright rescans regardless of isStop.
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
                // Clearing the flag lets the next matching scan result in onDeviceFound start a
                // new connection.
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

    @Subscribe
    public void showDeviceNotifyData(NotifyDataEvent event) {
        // Chunks are used only when they come from the stored device address and a patient is
        // selected; with no patient, incoming data is dropped without being buffered.
        if (event != null) {
            if (event.getData() != null) {
                if (null == event.getBluetoothLeDevice()) {
                    return;
                }
                if (event.getBluetoothLeDevice().getAddress().equals(pare.readbluedeviceAddress())) {
                    if (patient == null) {
                        return;
                    }
                    // Bytes are turned into text with the platform default charset, and the
                    // parsing that follows relies on character positions.
                    String s = new String(event.getData());
                    // A chunk that begins with "SW" throws away any partial record already
                    // buffered, so a record broken off mid-way cannot be joined to the next one.
                    if (s.startsWith("SW")) {  //检查数据过来
                        stringBuffer = new StringBuffer();
                    }
                    stringBuffer.append(s);
                    // Parsing waits for the buffer to end with "FE"; for example, chunks "SW…" and
                    // "…FE" are joined and parsed once, and the buffer is then emptied for the
                    // next record.
                    if (stringBuffer.toString().endsWith("FE")) { //检查数据完成,开始处理数据
                        updateValue(stringBuffer.toString());
                        stringBuffer = new StringBuffer();
                    }
                }
            }
        }
    }

    /**
     * 通过广播判断网络是否正常
     */
    private void initBroadcast() {
        // Connectivity-change broadcasts go to NetWorkConnectionReceiver for as long as this
        // screen is alive.
        connectionReceiver = new NetWorkConnectionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectionReceiver, filter);
    }

    /**
     * Returns true whenever the text parses, even if the value is out of range and the field is
     * cleared, and returns false only on a parse failure; for example, "12.5" with a range of 0 to
     * 9.9 clears the field but still returns true.
     */
    private boolean setTextData(TextView data, String str, double min, double max) {
        try {
            double d = Double.valueOf(str);
            if (d >= min && d <= max) {
                data.setText(str);
            } else {
                data.setText("");
            }
            return true;
        } catch (Exception e) {
            data.setText("");
            return false;
        }
    }

    /**
     * Shows the raw string unchanged and returns its Float only when it parses and lies within the
     * range, otherwise it clears the field and returns null; for example, "-1.25" in the range
     * -99.99 to 99.99 shows "-1.25" and returns -1.25f.
     */
    private Float correctFloatTextData(TextView data, String str, double min, double max) {
        Float newValue = null;
        try {
            double d = Double.valueOf(str);
            if (d >= min && d <= max) {
                data.setText(str);
                newValue = Float.valueOf(str);
            } else {
                data.setText("");
            }
        } catch (Exception e) {
            data.setText("");
        }
        return newValue;
    }

    /**
     * Works like correctIntegerTextData but reports whether the text parsed rather than returning
     * the value.
     */
    private boolean setTextIntDataAxis(TextView data, String str, int min, int max) {
        try {
            int aInt = Integer.parseInt(str);
            if (aInt >= min && aInt <= max) {
                data.setText(String.valueOf(aInt) + "°");
            } else {
                data.setText("");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            data.setText("");
            return false;
        }
    }

    /**
     * Integer.parseInt allows a leading sign but no spaces, so a three-character axis such as
     * "090" shows "90°" and returns 90, while " 90" throws, clears the field and returns null.
     */
    private Integer correctIntegerTextData(TextView data, String str, int min, int max) {
        Integer newValue = null;
        try {
            int aInt = Integer.parseInt(str);
            if (aInt >= min && aInt <= max) {
                data.setText(String.valueOf(aInt) + "°");
                newValue = Integer.valueOf(aInt);
            } else {
                data.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            data.setText("");
        }
        return newValue;
    }

    /**
     * A '+' is removed before parsing and the normalised number is shown; for example, "62" with a
     * range of 35 to 80 shows "62" and returns 62, while "30" clears the field and returns null.
     */
    private Integer setTextIntData(TextView data, String str, int min, int max) {
        Integer newValue = null;
        try {
            if (str.contains("+")) {
                str = str.replace("+", "");
            }
            int aInt = Integer.parseInt(str);
            if (aInt >= min && aInt <= max) {
                data.setText(String.valueOf(aInt));
                newValue = Integer.valueOf(aInt);
            } else {
                data.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            data.setText("");
        }
        return newValue;
    }

    /**
     * The sign picks the arrow: a positive value gets the left icon, a negative one gets the right
     * icon with its minus sign dropped from the text, and zero shows "0°" with no icon. For
     * example, "-05" parses to -5, shows "5°" with the right arrow and returns -5. An out-of-range
     * or unparseable value clears the text but leaves the arrow as it was.
     */
    private Integer setTextIntDataOdGazeh(TextView data, String str, int min, int max) {
        Integer newValue = null;
        try {
            if (str.contains("+")) {
                str = str.replace("+", "");
            }
            int aInt = Integer.parseInt(str);
            if (aInt >= min && aInt <= max) {
                newValue = Integer.valueOf(aInt);
                if (aInt > 0) {
                    iv_odgazeh.setImageResource(R.mipmap.rstscreen_icon_left);
                    data.setText(aInt + "°");
                } else if (aInt < 0) {
                    String str1 = aInt + "";
                    str1 = str1.replaceFirst("^-", "");///去掉-号

                    iv_odgazeh.setImageResource(R.mipmap.rstscreen_icon_right);
                    data.setText(str1 + "°");
                } else {
                    iv_odgazeh.setImageResource(0);
                    data.setText("0°");
                }

            } else {
                data.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            data.setText("");
        }
        return newValue;
    }

    /**
     * Same scheme as the horizontal setter, but positive values get the down icon and negative
     * values the up icon, drawn on iv_odgazev.
     */
    private Integer setTextIntDataOdGazeV(TextView data, String str, int min, int max) {
        Integer newValue = null;
        try {
            if (str.contains("+")) {
                str = str.replace("+", "");
            }
            int aInt = Integer.parseInt(str);
            if (aInt >= min && aInt <= max) {
                newValue = Integer.valueOf(aInt);
                if (aInt > 0) {
                    iv_odgazev.setImageResource(R.mipmap.rstscreen_icon_down);
                    data.setText(aInt + "°");
                } else if (aInt < 0) {
                    String str1 = aInt + "";
                    str1 = str1.replaceFirst("^-", "");///去掉-号

                    iv_odgazev.setImageResource(R.mipmap.rstscreen_icon_up);
                    data.setText(str1 + "°");
                } else {
                    iv_odgazev.setImageResource(0);
                    data.setText("0°");
                }

            } else {
                data.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            data.setText("");
        }
        return newValue;
    }

    /**
     * Same as setTextIntDataOdGazeh, but draws its arrows on iv_osgazeh.
     */
    private Integer setTextIntDataOsGazeh(TextView data, String str, int min, int max) {
        Integer newValue = null;
        try {
            if (str.contains("+")) {
                str = str.replace("+", "");
            }
            int aInt = Integer.parseInt(str);
            if (aInt >= min && aInt <= max) {
                newValue = Integer.valueOf(aInt);
                if (aInt > 0) {
                    iv_osgazeh.setImageResource(R.mipmap.rstscreen_icon_left);
                    data.setText(aInt + "°");
                } else if (aInt < 0) {
                    String str1 = aInt + "";
                    str1 = str1.replaceFirst("^-", "");///去掉-号
                    iv_osgazeh.setImageResource(R.mipmap.rstscreen_icon_right);
                    data.setText(str1 + "°");
                } else {
                    iv_osgazeh.setImageResource(0);
                    data.setText("0°");
                }

            } else {
                data.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            data.setText("");
        }
        return newValue;
    }

    /**
     * Same as setTextIntDataOdGazeV, but draws its arrows on iv_osgazev.
     */
    private Integer setTextIntDataOsGazeV(TextView data, String str, int min, int max) {
        Integer newValue = null;
        try {
            if (str.contains("+")) {
                str = str.replace("+", "");
            }
            int aInt = Integer.parseInt(str);
            if (aInt >= min && aInt <= max) {
                newValue = Integer.valueOf(aInt);
                if (aInt > 0) {
                    iv_osgazev.setImageResource(R.mipmap.rstscreen_icon_down);
                    data.setText(aInt + "°");
                } else if (aInt < 0) {
                    String str1 = aInt + "";
                    str1 = str1.replaceFirst("^-", "");///去掉-号
                    iv_osgazev.setImageResource(R.mipmap.rstscreen_icon_up);
                    data.setText(str1 + "°");
                } else {
                    iv_osgazev.setImageResource(0);
                    data.setText("0°");
                }

            } else {
                data.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            data.setText("");
        }
        return newValue;
    }

    /**
     * 蓝牙开启请求结果处理
     *
     * @param requestCode 请求码，1为开启蓝牙
     * @param resultCode  0表示用户拒绝开启蓝牙
     * @param data
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("zlc", requestCode + "--requestCode--" + resultCode + "--resultCode--");
        try {
            // Request code 1 comes from BleUtil.enableBluetooth; any result code other than 0 is
            // taken as Bluetooth now being on, so the stored device is connected or a scan is
            // started.
            if (requestCode == 1 && resultCode != 0) {
                if (mDevice != null) {
                    BluetoothDeviceManager.getInstance().connect(mDevice);
                } else {
                    scanBluetooth();
                }

            } else if (requestCode == 1 && resultCode == 0) {
                // When enabling is refused, the device type "0" is written and the app goes back
                // to DeviceMainActivity, because this screen cannot work without Bluetooth.
                ToastUtils.show("您拒绝开启蓝牙，该功能将不可用");
                Intent intent = new Intent(this, DeviceMainActivity.class);
                pare.writedeviceType("0");
                startActivity(intent);
                finish();


            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Time of the last back press that showed the exit hint; zero until the first press.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 2000 ms exits; for example, a press at 10000 ms sets
            // mExitTime, and a press at 11500 ms differs by 1500, which is not over 2000, so the
            // app exits.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.show("再按一次退出程序");
                mExitTime = System.currentTimeMillis();

            } else {
                super.onBackPressed();
                try {
                    // isStop is set before disconnecting so that the disconnect ConnectEvent does
                    // not start a rescan.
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
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_RstScreen_ble;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_RstScreen;
    }

    /**
     * Static, holding only a weak reference, so messages still queued do not keep a finished
     * activity alive; when the activity has been collected, a message is ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DeviceRstScreenBleActivity> mDeviceRstScreenBleActivityWeakReference;

        MyHandler(DeviceRstScreenBleActivity mDeviceRstScreenBleActivity) {
            mDeviceRstScreenBleActivityWeakReference = new WeakReference<DeviceRstScreenBleActivity>(mDeviceRstScreenBleActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceRstScreenBleActivity mDeviceRstScreenBleActivity = mDeviceRstScreenBleActivityWeakReference.get();
            if (mDeviceRstScreenBleActivity == null) {
                return;
            }
            switch (msg.what) {
                // Message 4 comes from updateValue after a record has been parsed and writes
                // "SUCC" to the instrument over the bound write channel.
                case 4:
                    Log.e("zlc", "发送写数据");
                    if (mDeviceRstScreenBleActivity.mDevice != null) {
                        BluetoothDeviceManager.getInstance().write(mDeviceRstScreenBleActivity.mDevice, "SUCC".getBytes());
                    }
                    break;
                // Message 5 comes from updateValue when parsing throws and writes "FAIL" instead.
                case 5:
                    if (mDeviceRstScreenBleActivity.mDevice != null) {
                        BluetoothDeviceManager.getInstance().write(mDeviceRstScreenBleActivity.mDevice, "FAIL".getBytes());
                    }
                    break;
                // Message 3 follows a scan timeout. onScanTimeout clears isScanSuccess just before
                // posting, so the scan is restarted unless a device was found or a scan finished
                // in between. In that case it restarts only while not connected, not stopping and
                // with nothing seen at all, and otherwise empties the store so the next timeout
                // judges fresh results.
                case 3:
                    try {
                        if (!mDeviceRstScreenBleActivity.isScanSuccess) {
                            ViseBle.getInstance().stopScan(mDeviceRstScreenBleActivity.periodScanCallback);
                            ViseBle.getInstance().startScan(mDeviceRstScreenBleActivity.periodScanCallback);
                        } else {
                            if ((!mDeviceRstScreenBleActivity.isConnected) && mDeviceRstScreenBleActivity.bluetoothLeDeviceStoreCanScan != null &&
                                    mDeviceRstScreenBleActivity.bluetoothLeDeviceStoreCanScan.getDeviceList().size() == 0
                                    && (!mDeviceRstScreenBleActivity.isStop)) {
                                //没有搜到匹配的设备，需要停止再重启
                                ViseBle.getInstance().stopScan(mDeviceRstScreenBleActivity.periodScanCallback);
                                //为了连续搜索，这里重启搜索
                                ViseBle.getInstance().startScan(mDeviceRstScreenBleActivity.periodScanCallback);
                            } else if (mDeviceRstScreenBleActivity.bluetoothLeDeviceStoreCanScan != null) {
                                //已经搜到设备之后需要清空扫描的数据
                                mDeviceRstScreenBleActivity.bluetoothLeDeviceStoreCanScan.clear();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

            }
        }
    }

    /**
     * Created when the activity is constructed, so it uses that thread's Looper; onDestroy removes
     * its pending messages.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    /**
     * Set by a back-press exit, sureQuitCurrentDevice and onDestroy, and read by the scan
     * callback, showConnectedDevice and message 3 to stop any reconnecting once the screen is
     * leaving.
     */
    private boolean isStop = false;

    /**
     * Holds the notify chunks of the record being received, from the "SW" chunk until the text
     * ends with "FE".
     */
    private StringBuffer stringBuffer = new StringBuffer();

    /**
     * Reads the record by fixed character positions. Char 20 must be "2", char 21 picks the R
     * setters and od views for "1" or the L setters and os views for "2", and char 36 must be "1"
     * before any values are read. The clinic date is set and "SUCC" is sent even when these codes
     * match no branch. A record shorter than 91 characters in a matching branch throws on
     * substring, which ends in "FAIL".
     */
    private void updateValue(String str) {
        try {
            Log.e("zlc", str + "筛查仪收到数据");
            tv_time.setText("检查日期：" + DataUtils.getDate());
            dtoToSave.setClinicDate(DataUtils.getDate());
            Log.e("zlc", str.substring(2, 20) + "--idcard");
            if (str.substring(20, 21).equals("2")) {
                if (str.substring(21, 22).equals("1")) {
                    Log.e("zlc", str.substring(22, 30) + "--date");
                    Log.e("zlc", str.substring(30, 36) + "--time");
                    if (str.substring(36, 37).equals("1")) {
                        Log.e("zlc", str.substring(37, 40) + "--length");
                        String value = str.substring(40, 43);
                        Log.e("zlc", value + "--odpupil");
                        // Field widths used in both branches: pupil is 3 characters, each SE, DS
                        // and DC value is 5, each axis is 3, PD is 2, then 4 logged characters,
                        // then horizontal and vertical gaze at 3 each; for example, SE1 occupies
                        // characters 43 to 47.
                        dtoToSave.setRPupil(correctFloatTextData(tv_odpuil, value, 0, 9.9));
                        value = str.substring(43, 48);
                        Log.e("zlc", value + "--odse1");
                        dtoToSave.setRSE1(correctFloatTextData(tv_odse1, value, -99.99, 99.99));
                        value = str.substring(48, 53);
                        Log.e("zlc", value + "--odds1");
                        dtoToSave.setRDS1(correctFloatTextData(tv_odds1, value, -99.99, 99.99));
                        value = str.substring(53, 58);
                        Log.e("zlc", value + "--oddc1");
                        dtoToSave.setRDC1(correctFloatTextData(tv_oddc1, value, -99.99, 99.99));
                        value = str.substring(58, 61);
                        Log.e("zlc", value + "--odaxis1");
                        dtoToSave.setRAxis1(correctIntegerTextData(tv_odaxis1, value, 0, 180));

                        value = str.substring(61, 66);
                        Log.e("zlc", value + "--odse2");
                        dtoToSave.setRSE2(correctFloatTextData(tv_odse2, value, -99.99, 99.99));
                        value = str.substring(66, 71);
                        Log.e("zlc", value + "--odse2");
                        dtoToSave.setRDS2(correctFloatTextData(tv_odds2, value, -99.99, 99.99));
                        value = str.substring(71, 76);
                        Log.e("zlc", value + "--oddc2");
                        dtoToSave.setRDC2(correctFloatTextData(tv_oddc2, value, -99.99, 99.99));
                        value = str.substring(76, 79);
                        Log.e("zlc", value + "--odaxis2");
                        dtoToSave.setRAxis2(correctIntegerTextData(tv_odaxis2, value, 0, 180));

                        value = str.substring(79, 81);
                        Log.e("zlc", value + "--pd");
                        // PD is written by both the R record and the L record, so the record
                        // handled last sets the value kept in the DTO.
                        dtoToSave.setPD(setTextIntData(tv_pd, value, 35, 80));

                        Log.e("zlc", str.substring(81, 85) + "--odmmhg");
                        value = str.substring(85, 88);
                        Log.e("zlc", value + "--odgazeh");
                        dtoToSave.setRGazeH(setTextIntDataOdGazeh(tv_odgazeh, value, -99, 99));
                        value = str.substring(88, 91);
                        Log.e("zlc", value + "--odgazev");
                        dtoToSave.setRGazeV(setTextIntDataOdGazeV(tv_odgazev, value, -99, 99));

                    }
                }
                // Checked separately from the first branch; a given record has a single value at
                // char 21, so at most one of the two branches runs.
                if (str.substring(21, 22).equals("2")) {
                    Log.e("zlc", str.substring(22, 30) + "--date");
                    Log.e("zlc", str.substring(30, 36) + "--time");
                    if (str.substring(36, 37).equals("1")) {
                        Log.e("zlc", str.substring(37, 40) + "--length");
                        String value = str.substring(40, 43);
                        Log.e("zlc", value + "--ospupil");
                        dtoToSave.setLPupil(correctFloatTextData(tv_ospuil, value, 0, 9.9));
                        value = str.substring(43, 48);
                        Log.e("zlc", value + "--osse1");
                        dtoToSave.setLSE1(correctFloatTextData(tv_osse1, value, -99.99, 99.99));
                        value = str.substring(48, 53);
                        Log.e("zlc", value + "--osds1");
                        dtoToSave.setLDS1(correctFloatTextData(tv_osds1, value, -99.99, 99.99));
                        value = str.substring(53, 58);
                        Log.e("zlc", value + "--osdc1");
                        dtoToSave.setLDC1(correctFloatTextData(tv_osdc1, value, -99.99, 99.99));
                        value = str.substring(58, 61);
                        Log.e("zlc", value + "--osaxis1");
                        dtoToSave.setLAxis1(correctIntegerTextData(tv_osaxis1, value, 0, 180));

                        value = str.substring(61, 66);
                        Log.e("zlc", value + "--osse2");
                        dtoToSave.setLSE2(correctFloatTextData(tv_osse2, value, -99.99, 99.99));
                        value = str.substring(66, 71);
                        Log.e("zlc", value + "--osse2");
                        dtoToSave.setLDS2(correctFloatTextData(tv_osds2, value, -99.99, 99.99));
                        value = str.substring(71, 76);
                        Log.e("zlc", value + "--osdc2");
                        dtoToSave.setLDC2(correctFloatTextData(tv_osdc2, value, -99.99, 99.99));
                        value = str.substring(76, 79);
                        Log.e("zlc", value + "--osaxis2");
                        dtoToSave.setLAxis2(correctIntegerTextData(tv_osaxis2, value, 0, 180));

                        value = str.substring(79, 81);
                        Log.e("zlc", value + "--pd");
                        dtoToSave.setPD(setTextIntData(tv_pd, value, 35, 80));

                        Log.e("zlc", str.substring(81, 85) + "--osmmhg");
                        value = str.substring(85, 88);
                        Log.e("zlc", value + "--osgazeh");
                        dtoToSave.setLGazeH(setTextIntDataOsGazeh(tv_osgazeh, value, -99, 99));
                        value = str.substring(88, 91);
                        Log.e("zlc", value + "--osgazev");
                        dtoToSave.setLGazeV(setTextIntDataOsGazeV(tv_osgazev, value, -99, 99));
                    }
                }
            }
            //传输完数据之后需要发送写的数据通知设备
            mMyHandler.sendEmptyMessage(4);
        } catch (Exception e) {
            e.printStackTrace();
            mMyHandler.sendEmptyMessage(5);
        }
    }

    /**
     * Sets to null every DTO value outside its bounds, using the same limits as the display
     * setters except PD (0 to 99) and gaze (±99.99), and then converts a non-empty clinic date the
     * same way saveData does.
     */
    private void correctDtoToSave(ScreenInstrumentUpdateDto dto) {
        if (dto.getRPupil() != null) {
            if (dto.getRPupil() < 0 || dto.getRPupil() > 9.9) {
                dto.setRPupil(null);
            }
        }
        if (dto.getRSE1() != null) {
            if (dto.getRSE1() < -99.99 || dto.getRSE1() > 99.99) {
                dto.setRSE1(null);
            }
        }
        if (dto.getRDS1() != null) {
            if (dto.getRDS1() < -99.99 || dto.getRDS1() > 99.99) {
                dto.setRDS1(null);
            }
        }
        if (dto.getRDC1() != null) {
            if (dto.getRDC1() < -99.99 || dto.getRDC1() > 99.99) {
                dto.setRDC1(null);
            }
        }
        if (dto.getRAxis1() != null) {
            if (dto.getRAxis1() < 0 || dto.getRAxis1() > 180) {
                dto.setRAxis1(null);
            }
        }
        if (dto.getRSE2() != null) {
            if (dto.getRSE2() < -99.99 || dto.getRSE2() > 99.99) {
                dto.setRSE2(null);
            }
        }
        if (dto.getRDS2() != null) {
            if (dto.getRDS2() < -99.99 || dto.getRDS2() > 99.99) {
                dto.setRDS2(null);
            }
        }
        if (dto.getRDC2() != null) {
            if (dto.getRDC2() < -99.99 || dto.getRDC2() > 99.99) {
                dto.setRDC2(null);
            }
        }
        if (dto.getRAxis2() != null) {
            if (dto.getRAxis2() < 0 || dto.getRAxis2() > 180) {
                dto.setRAxis2(null);
            }
        }
        if (dto.getPD() != null) {
            if (dto.getPD() < 0 || dto.getPD() > 99) {
                dto.setPD(null);
            }
        }
        if (dto.getRGazeH() != null) {
            if (dto.getRGazeH() < -99.99 || dto.getRGazeH() > 99.99) {
                dto.setRGazeH(null);
            }
        }
        if (dto.getRGazeV() != null) {
            if (dto.getRGazeV() < -99.99 || dto.getRGazeV() > 99.99) {
                dto.setRGazeV(null);
            }
        }
        if (dto.getLPupil() != null) {
            if (dto.getLPupil() < 0 || dto.getLPupil() > 9.9) {
                dto.setLPupil(null);
            }
        }
        if (dto.getLSE1() != null) {
            if (dto.getLSE1() < -99.99 || dto.getLSE1() > 99.99) {
                dto.setLSE1(null);
            }
        }
        if (dto.getLDS1() != null) {
            if (dto.getLDS1() < -99.99 || dto.getLDS1() > 99.99) {
                dto.setLDS1(null);
            }
        }
        if (dto.getLDC1() != null) {
            if (dto.getLDC1() < -99.99 || dto.getLDC1() > 99.99) {
                dto.setLDC1(null);
            }
        }
        if (dto.getLAxis1() != null) {
            if (dto.getLAxis1() < 0 || dto.getLAxis1() > 180) {
                dto.setLAxis1(null);
            }
        }
        if (dto.getLSE2() != null) {
            if (dto.getLSE2() < -99.99 || dto.getLSE2() > 99.99) {
                dto.setLSE2(null);
            }
        }
        if (dto.getLDS2() != null) {
            if (dto.getLDS2() < -99.99 || dto.getLDS2() > 99.99) {
                dto.setLDS2(null);
            }
        }
        if (dto.getLDC2() != null) {
            if (dto.getLDC2() < -99.99 || dto.getLDC2() > 99.99) {
                dto.setLDC2(null);
            }
        }
        if (dto.getLAxis2() != null) {
            if (dto.getLAxis2() < 0 || dto.getLAxis2() > 180) {
                dto.setLAxis2(null);
            }
        }
        if (dto.getLGazeH() != null) {
            if (dto.getLGazeH() < -99.99 || dto.getLGazeH() > 99.99) {
                dto.setLGazeH(null);
            }
        }
        if (dto.getLGazeV() != null) {
            if (dto.getLGazeV() < -99.99 || dto.getLGazeV() > 99.99) {
                dto.setLGazeV(null);
            }
        }

        if (!TextUtils.isEmpty(dto.getClinicDate())) {
            dto.setClinicDate(DataUtils.getTime(dto.getClinicDate()));
        }
    }

    @Override
    protected void sureQuitCurrentDevice() {
        // isStop is set before any disconnect, for the same reason as on the back-press exit, so
        // the disconnect event does not trigger a rescan.
        super.sureQuitCurrentDevice();
        try {
            isStop = true;
            if (mDevice != null) {
                BluetoothDeviceManager.getInstance().disconnect(mDevice);
            }
            ViseBle.getInstance().disconnect();
            ViseBle.getInstance().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        // Each teardown step has its own try so that one failure does not skip the rest. Setting
        // isStop and isConnected first makes late scan results and ConnectEvents do nothing.
        super.onDestroy();
        isStop = true;
        isConnected = true;
        try {
            stopScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(connectionReceiver);//销毁广播

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BusManager.getBus().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            if (mDevice != null) {
                ViseBle.getInstance().disconnect(mDevice);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ViseBle.getInstance().disconnect();

            ViseBle.getInstance().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Passing null removes every pending message 3, 4 and 5, so none runs after the
            // activity is gone.
            mMyHandler.removeCallbacksAndMessages(null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Toggles the label between "-CYL" and "+CYL". "+CYL" shows ll_se2 and ll_ds2, and "-CYL"
        // shows ll_se1 and ll_ds1; any other label text is left unchanged. Only visibility
        // changes, not the parsed values.
        if (v.getId() == R.id.tv_rstscreen_cyl) {
            String text = tv_cyl.getText().toString();
            if (text.equals("-CYL")) {
                tv_cyl.setText("+CYL");
                ll_se2.setVisibility(View.VISIBLE);
                ll_ds2.setVisibility(View.VISIBLE);
                ll_ds1.setVisibility(View.GONE);
                ll_se1.setVisibility(View.GONE);
            } else if (text.equals("+CYL")) {
                tv_cyl.setText("-CYL");
                ll_se1.setVisibility(View.VISIBLE);
                ll_ds1.setVisibility(View.VISIBLE);
                ll_ds2.setVisibility(View.GONE);
                ll_se2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getUploadCount() {
        // If reading from pare throws, the current uploadCount field is returned unchanged.
        try {
            uploadCount = pare.readrstscreenupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writerstscreenupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Uses the screen name stored in pare, or the fixed default title when the stored name is
        // an empty string.
        return !"".equals(pare.readscreenName()) ? pare.readscreenName() : "屈光筛查仪";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_ScreenInstrument_ExamResult;
    }

    /**
     * Layout groups whose visibility onClick switches when the CYL label is tapped.
     */
    private LinearLayout ll_se1, ll_se2, ll_ds1, ll_ds2;

}
