/*
 * Reads eye-pressure results from a paired Bluetooth LE device by scanning its advertisements, not
 * by connecting: a continuous scan hands each found device to a callback, and when its address
 * matches the stored device address, its advertised local name is parsed in setValue and shown as
 * three right-eye (OD) and three left-eye (OS) readings plus a rounded average per eye. A Timer
 * fires every 5 seconds, after a 3 second delay, and posts message 3 to a main-thread Handler. The
 * handler sets the connection label from whether the matched device was seen since the previous
 * tick, clears that record, and restarts the scan when the last scan failed or found nothing. Scan
 * state is held in fields shared by the scan callback and the handler: listDevice, the two device
 * stores, isScanSuccess and isEnableRequesting. saveData later sends the two averages through the
 * base class.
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
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.TenonometerUpdateDto;
import com.renmeren.eyehealth.patient.utils.Tools;
import com.vise.baseble.ViseBle;
import com.vise.baseble.callback.scan.IScanCallback;
import com.vise.baseble.callback.scan.ScanCallback;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;
import com.vise.baseble.utils.BleUtil;
import com.vise.log.ViseLog;
import com.vise.xsnow.event.BusManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceTenoActivity extends BaseActivity {

    /**
     * Time of the last Back press that showed the exit prompt, used by onKeyDown to detect a
     * second press within 2 seconds.
     */
    private long mExitTime;

    /**
     * Holds the activity only through a WeakReference, so a pending timer message neither keeps a
     * finished activity alive nor runs against one that has been collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DeviceTenoActivity> mDeviceTenoActivityWeakReference;

        MyHandler(DeviceTenoActivity deviceTenoActivity) {
            mDeviceTenoActivityWeakReference = new WeakReference<>(deviceTenoActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final DeviceTenoActivity deviceTenoActivity = mDeviceTenoActivityWeakReference.get();
            if (deviceTenoActivity == null) return;
            // 3 is the only message sent, posted by the Timer in onCreate every 5 seconds.
            if (msg.what == 3) {
                // An empty listDevice means the stored device address was not matched in any
                // advertisement since the last tick.
                if (deviceTenoActivity.listDevice.size() == 0) {
                    deviceTenoActivity.tv_state.setText("蓝牙未连接");
                    deviceTenoActivity.tv_state.setTextColor(Color.parseColor("#818999"));
                    deviceTenoActivity.tv_state.setBackgroundResource(R.drawable.bg_475266_12radius);
                    // isEnableRequesting stops a second enable prompt from opening while one is
                    // pending; onActivityResult resets it for request code 1.
                    if (!BleUtil.isBleEnable(deviceTenoActivity) && !deviceTenoActivity.isEnableRequesting) {
                        deviceTenoActivity.isEnableRequesting = true;
                        BleUtil.enableBluetooth(deviceTenoActivity, 1);
                    }
                } else {
                    deviceTenoActivity.tv_state.setText("蓝牙已连接");
                    deviceTenoActivity.tv_state.setTextColor(Color.parseColor("#FFFFFF"));
                    deviceTenoActivity.tv_state.setBackgroundResource(R.drawable.bg_009999_12radius);
                }
                // Clearing the list and replacing the store makes the next tick report only the
                // devices seen during the coming 5 second window.
                deviceTenoActivity.listDevice.clear();//循环清除
                
                deviceTenoActivity.bluetoothLeDeviceStore=new BluetoothLeDeviceStore();
                try{
                    // A failed last scan is restarted only when the callback is not scanning now;
                    // stopScan first releases any earlier use of the same callback.
                    if (!deviceTenoActivity.isScanSuccess) {
                        if (!deviceTenoActivity.periodScanCallback.isScanning()) {
                            ViseBle.getInstance().stopScan(deviceTenoActivity.periodScanCallback);
                            deviceTenoActivity.scanBluetooth();
                        }
                    } else {
                        // After a successful scan, an empty candidate store means no device at all
                        // was seen this window, so the scan is restarted; otherwise the store is
                        // only emptied for the next window.
                        if(deviceTenoActivity.bluetoothLeDeviceStoreCanScan!=null&&deviceTenoActivity.bluetoothLeDeviceStoreCanScan.getDeviceList().size()==0){
                            ViseBle.getInstance().stopScan(deviceTenoActivity.periodScanCallback);
                            deviceTenoActivity.scanBluetooth();
                        }else {
                            if(deviceTenoActivity.bluetoothLeDeviceStoreCanScan!=null){
                                deviceTenoActivity.bluetoothLeDeviceStoreCanScan.clear();
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Created with the instance, so the Timer started in onCreate can post to it at once.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    private TextView tv_od;
    private TextView tv_os;
    private TextView tv_od1;
    private TextView tv_od2;
    private TextView tv_od3;
    private TextView tv_os1;
    private TextView tv_os2;
    private TextView tv_os3;
    private TextView tv_state;
    /**
     * Sequence code of the last result handled, taken from the third character of the advertised
     * name; setValue skips a name whose code equals it.
     */
    private int valueFlag = -1;
    private Timer timer;
    /**
     * -1 until the first parsed name arrives; setValue treats that first name as a baseline and
     * does not display it.
     */
    private int Flag = -1;
    private BluetoothLeDeviceStore bluetoothLeDeviceStore;
    /**
     * Matched devices seen since the last timer tick; onDeviceFound replaces it with the store's
     * list and the handler clears it.
     */
    private List<BluetoothLeDevice> listDevice = new ArrayList<>();
    private boolean isScanSuccess = false;//上次扫描设备是否成功
    private boolean isEnableRequesting = false;
    /**
     * Collects every device the scan reports, matched or not, so the handler can tell an empty
     * scan from a scan that only missed the paired device.
     */
    private BluetoothLeDeviceStore bluetoothLeDeviceStoreCanScan = new BluetoothLeDeviceStore();
    private ScanCallback periodScanCallback = new ScanCallback(new IScanCallback() {
        @Override
        public void onDeviceFound(final BluetoothLeDevice bluetoothLeDevice) {
            // Any found device marks the scan as working, even when its address is not the stored
            // one.
            bluetoothLeDeviceStoreCanScan.addDevice(bluetoothLeDevice);
            isScanSuccess = true;
            // Only the device whose address matches the stored address is recorded as connected.
            if (bluetoothLeDevice.getDevice().getAddress().equals(pare.readbluedeviceAddress())) {
                ViseLog.i("Founded Scan Device:" + bluetoothLeDevice);
                bluetoothLeDeviceStore.addDevice(bluetoothLeDevice);
                listDevice = bluetoothLeDeviceStore.getDeviceList();
            }
            // setValue touches views, so it runs on the UI thread; nothing is shown while the base
            // class has no patient.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bluetoothLeDevice.getDevice().getAddress().equals(pare.readbluedeviceAddress())) {
                        if (patient == null) return;
                        setValue(bluetoothLeDevice);
                    }
                }
            });
        }

        @Override
        public void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
            ViseLog.i("scan finish " + bluetoothLeDeviceStore);
            // A finished scan counts as successful, so the handler does not restart it unless the
            // candidate store is empty.
            isScanSuccess = true;
        }

        @Override
        public void onScanTimeout() {
            ViseLog.i("scan timeout");
            // A timeout marks the scan as failed, so the next timer tick restarts it.
            isScanSuccess = false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_eyepress);
        super.onCreate(savedInstanceState);
        initBlue();
        scanBluetooth();
        bluetoothLeDeviceStore = new BluetoothLeDeviceStore();
        timer = new Timer();
        // First tick after 3000 ms, then every 5000 ms until onDestroy cancels the timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mMyHandler.sendEmptyMessage(3);
            }
        }, 3000, 5000);

    }

    /**
     * 先检测是否支持蓝牙设备
     */
    private void initBlue() {
        // Only a dialog is shown here; onCreate goes on to scanBluetooth whatever the result.
        if (!BleUtil.isSupportBle(this)) {
            Tools.showDialog(this, "该设备不支持蓝牙，请更换设备");

        }
    }

    /**
     * 如果支持就扫描连接
     * 打开蓝牙
     */
    private void scanBluetooth() {
        // When Bluetooth is off, the enable request uses request code 1, and onActivityResult
        // starts the scan once the user accepts.
        if (BleUtil.isBleEnable(this)) { //判断蓝牙是否打开
            startScan();
        } else {
            //弹出对话框提示用户是后打开
            if (!isEnableRequesting) {
                isEnableRequesting = true;
                BleUtil.enableBluetooth(this, 1);
            }
        }
    }

    /**
     * 扫描蓝牙设备
     */
    private void startScan() {
        // Cleared at each start so that only a later device, finish or timeout event decides
        // whether the scan worked.
        isScanSuccess = false;
        ViseBle.getInstance().startScan(periodScanCallback);
    }

    private void stopScan() {
        // Set to true so a timer tick that races with teardown does not restart the scan.
        isScanSuccess = true;
        ViseBle.getInstance().stopScan(periodScanCallback);
    }
    
    /**
     * 数据渲染
     * @param bluetoothDevice
     */
    private void setValue(BluetoothLeDevice bluetoothDevice) {
        tv_od.invalidate();
        tv_od.requestLayout();
        // Expected layout: "SH", one sequence character, "R" or "L", then three two-digit readings
        // at positions 4–5, 6–7 and 8–9; a null name throws inside the try and the method returns.
        String name = bluetoothDevice.getAdRecordStore().getLocalNameComplete();
        Log.e("zlc","眼压收到的数据->"+name+"   valueFlag->"+valueFlag+"    Flag->"+Flag);
        String RL = "";
        int Q = -1;

        try {
            // This prefix resets the baseline: valueFlag takes 97, the value Q would get from the
            // character 'a' in position 2, and nothing is displayed.
            if (name.startsWith("SHa___")) {
                valueFlag = 97;
                Flag = 0;
                return;
            }

            if (name.startsWith("SH")) {
                // Q is the character's numeric code, not a digit value; for "SH5R151617" Q is the
                // code of '5' and RL is "R".
                Q = name.substring(2, 3).charAt(0);
                RL = name.substring(3, 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        // First name received: its code is stored as the baseline and nothing is shown, so a
        // result already on the device before the page opened is not displayed.
        if (-1 == Flag) {
            valueFlag = Q;
            Flag = 0;
            return;
        }
        // Repeated advertisements of one result carry the same code and are skipped; a name
        // without "SH" keeps Q at -1 and RL empty, so it only updates valueFlag.
        if (valueFlag != Q) {
            if ("R".equals(RL)) {
                String strOD1;
                String strOD2;
                String strOD3;
                try {
                    // "00" in the first reading slot clears the eye's fields and returns before
                    // valueFlag is updated, so the same code is handled again next time.
                    if ("00".equals(name.substring(4, 6))) {
                        tv_od1.setText("");
                        tv_od2.setText("");
                        tv_od3.setText("");
                        tv_od.setText("");
                        return;
                    }

                    strOD1 = name.substring(4, 6);
                    strOD2 = name.substring(6, 8);
                    strOD3 = name.substring(8, 10);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                int od1 = 0;
                try {
                    od1 = Integer.parseInt(strOD1);
                    tv_od1.setText(strOD1);
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_od1.setText("");
                }

                int od2 = 0;
                int cntOD;
                try {
                    od2 = Integer.parseInt(strOD2);
                    tv_od2.setText(strOD2);
                    // Only non-zero readings are counted: "151617" gives 15+16+17=48 over 3,
                    // rounded to 16 and shown as "16.0"; "180000" gives 18 over 1, shown as
                    // "18.0".
                    cntOD = od2 != 0 ? 2 : 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_od2.setText("");
                    cntOD = 1;
                }

                int od3 = 0;
                try {
                    od3 = Integer.parseInt(strOD3);
                    tv_od3.setText(strOD3);
                    // A non-zero third reading sets the count to 3 even when the second reading is
                    // zero.
                    if (od3 != 0) {
                        cntOD = 3;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_od3.setText("");
                }

                // A zero total leaves the average field as it was instead of writing 0.
                int totalOD = od1 + od2 + od3;
                if (totalOD != 0) {
                    //取四舍五入
                    String aveOD = "" + Math.round((double) totalOD / cntOD);

                    setTextValueOne(tv_od, aveOD);
                }
            }

            // Same parsing and averaging as the right-eye branch, written to the OS fields.
            if ("L".equals(RL)) {
                String strOS1;
                String strOS2;
                String strOS3;
                try {
                    if ("00".equals(name.substring(4, 6))) {
                        tv_os1.setText("");
                        tv_os2.setText("");
                        tv_os3.setText("");
                        tv_os.setText("");
                        return;
                    }

                    strOS1 = name.substring(4, 6);
                    strOS2 = name.substring(6, 8);
                    strOS3 = name.substring(8, 10);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                int os1 = 0;
                try {
                    os1 = Integer.parseInt(strOS1);
                    tv_os1.setText(strOS1);
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_os1.setText("");
                }

                int os2 = 0;
                int cntOS;
                try {
                    os2 = Integer.parseInt(strOS2);
                    tv_os2.setText(strOS2);
                    if (os2 != 0) {
                        cntOS = 2;
                    } else {
                        cntOS = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_os2.setText("");
                    cntOS = 1;
                }

                int os3 = 0;
                try {
                    os3 = Integer.parseInt(strOS3);
                    tv_os3.setText(strOS3);
                    // Same count rule as the right eye: 3 if the third reading is non-zero,
                    // otherwise the count from the second reading.
                    cntOS = os3 != 0 ? 3 : cntOS;
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_os3.setText("");
                }

                int totalOS = os1 + os2 + os3;
                if (totalOS != 0) {
                    //取四舍五入
                    String aveOS = "" + Math.round((double) totalOS / cntOS);
                    setTextValueOne(tv_os, aveOS);
                }
            }

            // Reached only after an R or L branch finishes without returning early, so the next
            // advertisement with this code is skipped.
            valueFlag = Q;
        }

    }

    @Override
    protected boolean isDataEmpty() {
        String stateOD = tv_od.getText().toString();
        String stateOS = tv_os.getText().toString();
        // The data counts as empty only when neither eye has an average; one eye is enough to
        // save.
        if ("".equals(stateOD) && "".equals(stateOS)) {
            return true;
        }
        return false;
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

    private void setTextValueOne(TextView tv_view, String value) {
        if (value == null || "".equals(value)) {
            tv_view.setText("");
        } else {
            try {
                double dValue = Double.valueOf(value);
                // Values below 0 or from 99.9 up are blanked, so an out-of-range average is
                // neither shown nor saved.
                if (dValue < 0 || dValue >= 99.9) {
                    tv_view.setText("");
                } else {
                    // Locale.US keeps '.' as the decimal separator, which Float.valueOf in
                    // saveData needs to parse the text back.
                    tv_view.setText(String.format(Locale.US, "%.1f", dValue));
                }

            } catch (Exception e) {
                e.printStackTrace();
                tv_view.setText("");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one passed to BleUtil.enableBluetooth, so any answer to that
        // prompt allows a new prompt later.
        if (requestCode == 1) {
            isEnableRequesting = false;
        }
        // A resultCode of 0 is Activity.RESULT_CANCELED; any other result starts the scan.
        if (requestCode == 1 && resultCode != 0) {
            startScan();
        } else if (requestCode == 1 && resultCode == 0) {
            ToastUtils.show("您拒绝开启蓝牙，该功能将不可用，请打开蓝牙");
            Intent intent = new Intent(DeviceTenoActivity.this, DeviceMainActivity.class);
            pare.writedeviceType("0");
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void saveData() {
        String strOD = tv_od.getText().toString();
        String strOS = tv_os.getText().toString();
        // Spaces are removed before parsing; an empty average leaves that eye's field unset in the
        // DTO, so a one-eye exam sends only that eye.
        strOD = strOD.replaceAll(" ", "");
        strOS = strOS.replaceAll(" ", "");

        TenonometerUpdateDto examForm = new TenonometerUpdateDto();
        if (!TextUtils.isEmpty(strOD)) {
            examForm.setRmmHg(Float.valueOf(strOD));
        }

        if (!TextUtils.isEmpty(strOS)) {
            examForm.setLmmHg(Float.valueOf(strOS));
        }

        deviceExamDataUpdate(examForm);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            //销毁页面前需要停止并销毁定时器
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // A null token removes every pending message and callback, so no queued tick runs
            // after destruction.
            mMyHandler.removeCallbacksAndMessages(null);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            BusManager.getBus().unregister(this);
            // Stops the scan so the callback no longer reports devices to this destroyed activity.
            stopScan();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first Back press only shows a prompt and records the time; a second press within
            // 2000 ms exits.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastUtils.show("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
                try {
                    manger.exit();
                    finish();
                    System.gc();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Returning false for Back in both branches stops the default key handling from also
            // finishing the page.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void initView() {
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
        return Consts.DeviceNo_Teno;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_Teno;
    }

    @Override
    protected int getUploadCount() {
        try {
            // Loads the stored count into the inherited uploadCount; if reading fails, the current
            // value is returned unchanged.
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
        // A stored eye-pressure name is used as the title when it is non-empty; otherwise the
        // default "眼压" is shown.
        if (!"".equals(pare.readEyePressName())) {
            return pare.readEyePressName();
        } else {
            return "眼压";
        }
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_Tenonometer_ExamResult;
    }
}
