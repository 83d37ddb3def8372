/*
 * Listens for Bluetooth LE advertisements from one height and weight scale, reads weight and
 * height from the advertised local name, and shows them with a computed BMI for the base class to
 * save and upload. The scan callback records every device it sees and, on the UI thread, passes
 * advertisements from the address returned by pare.readbluedeviceAddress() to setValue. A Timer
 * posts message 3 every five seconds to a handler that sets the connection label from whether that
 * address was seen since the last tick, clears the per-tick lists, and restarts scanning when
 * needed. The flags isScanSuccess and isEnableRequesting are shared by the scan callback, the
 * handler, scanBluetooth and onActivityResult.
 */
package com.renmeren.eyehealth.device.activity.device.boothble;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.WeightHeightUpdateDto;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceWeightHeightActivity extends BaseActivity {

    private TextView tv_weight, tv_height, tv_bmi, tv_state;
    /**
     * valueFlag holds the character code of the type character from the last processed
     * advertisement; Flag stays -1 until the first one is processed.
     */
    private int valueFlag = -1;
    private int Flag = -1;
    /**
     * Time of the last back press, used for the two-second double-press exit.
     */
    private long mExitTime;

    /**
     * Advertisements from the target address seen since the last timer tick; the handler reads its
     * size for the connection label and then clears it.
     */
    private List<BluetoothLeDevice> listDevice = new ArrayList<>();
    private boolean isScanSuccess = false;
    private boolean isEnableRequesting = false;
    /**
     * Every device found since the last tick, whatever its address, so the handler can tell
     * whether the scan is still producing results.
     */
    private BluetoothLeDeviceStore bluetoothLeDeviceStoreCanScan = new BluetoothLeDeviceStore();
    private BluetoothLeDeviceStore bluetoothLeDeviceStore;
    private Timer timer;

    private ScanCallback periodScanCallback = new ScanCallback(new IScanCallback() {
        @Override
        public void onDeviceFound(final BluetoothLeDevice bluetoothLeDevice) {
            bluetoothLeDeviceStoreCanScan.addDevice(bluetoothLeDevice);
            ViseLog.i("Founded Scan Device:" + bluetoothLeDevice);
            isScanSuccess = true;

            // Only the scale at the stored address counts as connected and supplies readings.
            if (bluetoothLeDevice.getDevice().getAddress().equals(pare.readbluedeviceAddress())) {
                bluetoothLeDeviceStore.addDevice(bluetoothLeDevice);
                listDevice = bluetoothLeDeviceStore.getDeviceList();
            }
            // setValue writes to TextViews, so it runs on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bluetoothLeDevice.getDevice().getAddress().equals(pare.readbluedeviceAddress())) {
                        // Readings are ignored while patient is null.
                        if (patient == null) {
                            return;
                        }
                        setValue(bluetoothLeDevice);
                    }
                }
            });
        }

        @Override
        public void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
            ViseLog.i("scan finish " + bluetoothLeDeviceStore);
            isScanSuccess = true;
        }

        @Override
        public void onScanTimeout() {
            ViseLog.i("scan timeout");
            // A timeout clears isScanSuccess so the next tick starts a new scan.
            isScanSuccess = false;
        }
    });
    /**
     * handler弱引用，避免内存泄漏
     */
    private MyHandler mMyHandler = new MyHandler(this);

    /**
     * Static, holding the activity weakly, so pending timer messages do not keep a destroyed
     * activity alive; messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<DeviceWeightHeightActivity> mDeviceWeightHeightActivityWeakReference;

        MyHandler(DeviceWeightHeightActivity activity) {
            mDeviceWeightHeightActivityWeakReference = new WeakReference<DeviceWeightHeightActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final DeviceWeightHeightActivity activity = mDeviceWeightHeightActivityWeakReference.get();
            if (null == activity) {
                return;
            }
            // Message 3 is the periodic tick sent by the Timer set up in onCreate.
            if (msg.what == 3) {
                if (activity.listDevice.size() == 0) {
                    activity.tv_state.setText("蓝牙未连接");
                    activity.tv_state.setTextColor(Color.parseColor("#818999"));
                    activity.tv_state.setBackgroundResource(R.drawable.bg_475266_12radius);
                    boolean supportble = BleUtil.isBleEnable(activity);
                    // isEnableRequesting stops a new enable prompt every tick while one is still
                    // open; onActivityResult resets it.
                    if (!supportble && !activity.isEnableRequesting) {
                        activity.isEnableRequesting = true;
                        BleUtil.enableBluetooth(activity, 1);
                    }
                } else {
                    activity.tv_state.setText("蓝牙已连接");
                    activity.tv_state.setTextColor(Color.parseColor("#FFFFFF"));
                    activity.tv_state.setBackgroundResource(R.drawable.bg_009999_12radius);
                }
                // Both target lists are reset so the next tick reflects only advertisements seen
                // during the following five seconds.
                activity.listDevice.clear();
                activity.bluetoothLeDeviceStore = new BluetoothLeDeviceStore();

                try {
                    // A new scan starts if the last one did not succeed and none is running, or if
                    // it succeeded but found no device since the last clear; otherwise the seen
                    // list is cleared so the next tick checks for fresh sightings.
                    if (!activity.isScanSuccess) {
                        if (!activity.periodScanCallback.isScanning()) {
                            ViseBle.getInstance().stopScan(activity.periodScanCallback);
                            activity.scanBluetooth();
                        }
                    } else if (null != activity.bluetoothLeDeviceStoreCanScan && activity.bluetoothLeDeviceStoreCanScan.getDeviceList().size() == 0) {
                        ViseBle.getInstance().stopScan(activity.periodScanCallback);
                        activity.scanBluetooth();
                    } else if (null != activity.bluetoothLeDeviceStoreCanScan) {
                        activity.bluetoothLeDeviceStoreCanScan.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_weightheight);
        super.onCreate(savedInstanceState);

        initBlue();
        scanBluetooth();
        bluetoothLeDeviceStore = new BluetoothLeDeviceStore();

        timer = new Timer();
        // First tick after one second, then every five seconds; the work goes through the handler
        // because TimerTask runs on a background thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mMyHandler.sendEmptyMessage(3);
            }
        }, 1000L, 5000L);
    }

    private void initBlue() {
        boolean supportble = BleUtil.isSupportBle(this);
        if (!supportble) {
            Tools.showDialog(this, "该手机不支持蓝牙，请更换手机");
        }
    }

    private void scanBluetooth() {
        boolean enable = BleUtil.isBleEnable(this);
        if (enable) {
            startScan();
        } else if (!isEnableRequesting) {
            isEnableRequesting = true;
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

    /**
     * Expects names shaped as "SW", one type character, four hex digits of weight and four of
     * height. Example: "SW1" + "1A2C" + "4524" gives weight 0x1A2C = 6700 shown as 67.00, height
     * 0x4524 = 17700 shown as 177.00, and BMI 67 / 1.77 / 1.77 = 21.386.
     */
    private void setValue(BluetoothLeDevice bluetoothLeDevice) {
        String name = bluetoothLeDevice.getAdRecordStore().getLocalNameComplete();
        int weightNum = 0;
        int heightNum = 0;
        int device = -1;
        String heightend = "";
        String weightend = "";
        String heightstart = "";
        String weightstart = "";
        String deviceType = "";

        try {
            // This prefix only records type 'a' (code 97) and shows nothing, so the next
            // advertisement with another type character is displayed.
            if (name.startsWith("SWa____")) {
                valueFlag = 97;
                Flag = 0;
                return;
            } else if (name.startsWith("SW")) {
                // A name shorter than eleven characters, or a null name, throws here and the
                // method returns without changes.
                deviceType = name.substring(2, 3);
                weightstart = name.substring(3, 7);
                heightstart = name.substring(7, 11);
                device = deviceType.charAt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The first advertisement only records its type; values are shown only when the type
        // character differs from the previous one, so repeated copies of one reading are skipped.
        if (-1 == Flag) {
            valueFlag = device;
            Flag = 0;
        } else if (valueFlag != device) {

            try {
                // "----" marks a missing field; that TextView then keeps its old value and the
                // number stays 0.
                if (!weightstart.equals("----")) {
                    weightend = weightstart;
                    weightNum = Integer.parseInt(weightend, 16);
                    setTextValueTwo(tv_weight, "" + weightNum / 100.0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!heightstart.equals("----")) {
                    heightend = heightstart;
                    heightNum = Integer.parseInt(heightend, 16);
                    setTextValueTwo(tv_height, "" + heightNum / 100.0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            DecimalFormat df = new DecimalFormat("######0.000");
            // BMI is computed only when both values were parsed from this same advertisement;
            // height is divided by 100 twice, so 17700 becomes 1.77.
            if (weightNum != 0 && heightNum != 0) {
                double weightdouble = weightNum / 100.0;
                double heightdouble = heightNum / 100.0 / 100.0;
                double bmi = weightdouble / heightdouble / heightdouble;
                try {
                    String bmistring = df.format(bmi);
                    tv_bmi.setText(bmistring);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Recording the type here means further advertisements with the same type character
            // are ignored until it changes.
            valueFlag = device;
        }
    }

    /**
     * Shows the value with two decimals, or clears the field when it is empty, not numeric,
     * negative or above 999.99.
     */
    private void setTextValueTwo(TextView textView, String value) {
        if (null == value || "".equals(value)) {
            textView.setText("");
            return;
        }
        try {
            double v = Double.valueOf(value);
            if (v >= 0 && v <= 999.99) {
                textView.setText(String.format(Locale.US, "%.2f", v));
            } else {
                textView.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            textView.setText("");
        }
    }


    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_WeightHeight;
    }

    @Override
    protected void initView() {
        tv_weight = findViewById(R.id.weight);
        tv_height = findViewById(R.id.height);
        tv_bmi = findViewById(R.id.bmi);
        tv_state = findViewById(R.id.tv_weightheight_state);
    }

    /**
     * The displayed text is parsed back into the update object; any blank field is left unset.
     */
    @Override
    protected void saveData() {
        String height = tv_height.getText().toString();
        String weight = tv_weight.getText().toString();
        String bmi = tv_bmi.getText().toString();
        height = height.replaceAll(" ", "");
        weight = weight.replaceAll(" ", "");
        bmi = bmi.replaceAll(" ", "");
        WeightHeightUpdateDto updateDto = new WeightHeightUpdateDto();
        if (!TextUtils.isEmpty(height)) updateDto.setHeightData(Float.valueOf(height));
        if (!TextUtils.isEmpty(weight)) updateDto.setWeightData(Float.valueOf(weight));
        if (!TextUtils.isEmpty(bmi)) updateDto.setBMI(Float.valueOf(bmi));
        deviceExamDataUpdate(updateDto);
    }

    @Override
    protected boolean isDataEmpty() {
        String height = tv_height.getText().toString();
        String weight = tv_weight.getText().toString();
        String bmi = tv_bmi.getText().toString();
        if ("".equals(height) && "".equals(weight) && "".equals(bmi)) {
            return true;
        }
        return false;
    }

    @Override
    protected void resetView() {
        tv_height.setText("");
        tv_weight.setText("");
        tv_bmi.setText("");
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_WeightHeight;
    }

    /**
     * If the read fails, the previous uploadCount is returned unchanged.
     */
    @Override
    protected int getUploadCount() {
        try {
            uploadCount = pare.readweightheightupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writeweightheightupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the code passed to BleUtil.enableBluetooth, so the flag is
        // cleared whatever the user chose.
        if (requestCode == 1) {
            isEnableRequesting = false;
        }
        if (requestCode == 1 && resultCode != 0) {
            startScan();
        } else if (requestCode == 1 && resultCode == 0) {
            ToastUtils.show("您拒绝开启蓝牙，该功能将不可用，请打开蓝牙");
            Intent intent1 = new Intent(this, DeviceMainActivity.class);
            pare.writedeviceType("0");
            startActivity(intent1);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and removing queued messages stops further ticks from touching this
        // activity's views after destruction.
        try {
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
            mMyHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BusManager.getBus().unregister(this);
            stopScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Falls back to the default title when the stored name is empty.
        return "".equals(pare.readWeightHeightName())?"身高体重": pare.readWeightHeightName();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first back press only shows a toast; a second one within 2000 ms calls onBackPressed
        // and manger.exit(). In both cases super.onKeyDown is skipped for the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.show("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
                try {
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
    protected String getCurrentTopic() {
        return Topic.Device_WeightHeight_ExamResult;
    }
}
