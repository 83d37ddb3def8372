/*
 * Runs the vision-chart exam input screen. Values for right eye, left eye and both eyes reach the
 * screen in two ways: decoded from the advertised name of one Bluetooth device, or picked from a
 * grid dialog. A Timer posts a tick to MyHandler every five seconds, and each tick refreshes the
 * connection label and restarts the Bluetooth scan when needed. The scan callback keeps only the
 * device whose address matches the stored one, and it applies a value only while a patient is
 * loaded. On save, the displayed values are mapped back to enum keys and sent with the chosen
 * rectify and mirror types, while examDataCheck and showPatientInfo decide which of the six exam
 * types can be selected.
 */
package com.renmeren.eyehealth.device.activity.device.boothble;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;
import com.renmeren.eyehealth.device.adapter.MirrorTypeAdapter;
import com.renmeren.eyehealth.device.adapter.RectifyTypeAdapter;
import com.renmeren.eyehealth.device.adapter.VisionComputerTypeBeanAdapter;
import com.renmeren.eyehealth.device.adapter.VisionInputAdapter;
import com.renmeren.eyehealth.device.adapter.VisionInputContentAdapter;
import com.renmeren.eyehealth.device.bean.VisionComputerTypeBean;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.NetworkUtil;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataCheckInputRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataCheckInputResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.JsonBean;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.VisualChartWithMirrorUpdateDto;
import com.renmeren.eyehealth.device.utils.DisplayUtils;
import com.renmeren.eyehealth.device.utils.SpaceItemDecoration;
import com.renmeren.eyehealth.device.utils.XClickUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.autosize.utils.ScreenUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 类描述：视力监听页面
 */
public class DeviceVisionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Eye selectors for incoming values. The click handlers and resetView keep exactly one of
     * bea_r, bea_l and bea_u true, so setValue writes to a single slot.
     */
    private boolean bea_r = true;  //右眼
    private boolean bea_l = false;  //左眼
    private boolean bea_u = false;  //双眼

    /**
     * Chooses the target list. When true, readings go to mVisionContentBeansList; when false, they
     * go to mVisionRectifyContentBeansList.
     */
    private boolean bea_v = true;  //视力

    /**
     * valueFlag holds the flag character code of the last accepted broadcast. Flag starts at -1,
     * so the first decoded frame only primes valueFlag and writes nothing. Flag is only ever set
     * to 0 in this class.
     */
    private int valueFlag = -1;
    private int Flag = -1;

    private RecyclerView vision_recyclerView;//点击输入值弹出框

    private RecyclerView rectify_recyclerView;//头镜弹出框

    private RecyclerView mirror_recyclerView;//镜子类型弹出框

    private AlertDialog dlg_head;//头镜弹出框

    private AlertDialog dlg_mirror;//镜子类型弹出框

    /**
     * Filled by the scan callback when the matching address is seen. Each handler tick shows
     * "connected" if it is non-empty and then clears it, so the label reflects only the last
     * interval.
     */
    private List<BluetoothLeDevice> listDevice = new ArrayList<>();

    /**
     * Replaced with a new store after every sighting and on every tick, so it holds at most the
     * latest matching device.
     */
    private BluetoothLeDeviceStore bluetoothLeDeviceStore;
    private RecyclerView vision_type_recyclerView;
    private VisionComputerTypeBeanAdapter mVisionComputerTypeBeanAdapter;
    private List<VisionComputerTypeBean> mVisionComputerTypeBeanList;


    /**
     * Key of the chosen rectify enum entry. An empty string means none was chosen, and
     * saveResultData then sends null.
     */
    private String str_refy = ""; //头镜类型

    /**
     * Set to false when a scan starts or times out, and to true when a device is found, the scan
     * finishes or the scan is stopped. The handler reads it to decide whether to restart scanning.
     */
    private boolean isScanSuccess = false;
    /**
     * Blocks a second enable-Bluetooth request while one is pending. onActivityResult clears it
     * for request code 1.
     */
    private boolean isEnableRequesting = false;

    private TextView tv_r,tv_l,tv_u,tv_v,tv_f,tv_mirror,tv_refy;
    private TextView tv_state;
    private Button btn_mirror,btn_refy;
    private AlertDialog dlg_visionInput;
    private VisionInputContentAdapter mVisionInputContentAdapter;
    private VisionInputAdapter mVisionInputAdapter;
    private TextView tv_cancel;
    private VisionInputContentAdapter mVisionRectifyInputContentAdapter;

    private Timer timer;
    /**
     * Collects every device seen, whatever its address. The handler restarts the scan if it is
     * empty at a tick; otherwise it clears it so the next interval starts fresh.
     */
    private BluetoothLeDeviceStore bluetoothLeDeviceStoreCanScan = new BluetoothLeDeviceStore();
    /**
     * Key of the chosen mirror enum entry. An empty string means none was chosen.
     */
    private String mirror = ""; //镜子类型

    private MirrorTypeAdapter mMirrorTypeAdapter;
    private RectifyTypeAdapter mRectifyTypeAdapter;

    /**
     * Options loaded from the "VisionType" enum plus a trailing clear entry. The input dialog
     * shows these options, and the upload methods look values up here to find their keys.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mVisionInputBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mRectifyTypeEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mMirrorTypeBeansList = new ArrayList<>();
    /**
     * Items from the latest check response. examDataCheck fills it, and showPatientInfo reads it
     * to mark which exam types are usable.
     */
    private List<DeviceExamDataCheckInputResponse.CheckItemsBean> checkItemsBeans = new ArrayList<>();

    /**
     * Each list gets exactly three beans in setVision*ContentView: index 0 is right eye, 1 is left
     * eye, 2 is both eyes. These indexes match setValue and the upload setters. The capacity
     * argument does not add elements.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mVisionContentBeansList = new ArrayList<>(3);
    private List<GetEnumResponse.ResultBean.EnumBean> mVisionRectifyContentBeansList = new ArrayList<>(3);

    /**
     * Built while the activity is being instantiated, so it runs on that thread's looper. Timer
     * ticks can therefore touch views inside handleMessage.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a destroyed
     * activity reachable. A message that arrives after the activity is gone is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DeviceVisionActivity> mDeviceVisionActivityWeakReference;

        MyHandler(DeviceVisionActivity deviceVisionActivity) {
            mDeviceVisionActivityWeakReference = new WeakReference<>(deviceVisionActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceVisionActivity deviceVisionActivity = mDeviceVisionActivityWeakReference.get();
            if (deviceVisionActivity == null) {
                return;
            }
            // Only what 3 is handled; the Timer posts exactly this code.
            switch (msg.what) {
                case 3:
                    // An empty listDevice means the configured device was not seen since the last
                    // tick. The handler shows "not connected" and also asks to turn Bluetooth on
                    // if it is off and no request is pending.
                    if (deviceVisionActivity.listDevice.size() == 0) {
                        deviceVisionActivity.tv_state.setText("蓝牙未连接");
                        deviceVisionActivity.tv_state.setTextColor(Color.parseColor("#818999"));
                        deviceVisionActivity.tv_state.setBackgroundResource(R.drawable.bg_475266_12radius);
                        if (!BleUtil.isBleEnable(deviceVisionActivity) && !deviceVisionActivity.isEnableRequesting) {
                            deviceVisionActivity.isEnableRequesting = true;
                            //没开启蓝牙，请求打开蓝牙
                            BleUtil.enableBluetooth(deviceVisionActivity, 1);
                        }

                    } else {
                        deviceVisionActivity.tv_state.setText("蓝牙已连接");
                        deviceVisionActivity.tv_state.setTextColor(Color.parseColor("#FFFFFF"));
                        deviceVisionActivity.tv_state.setBackgroundResource(R.drawable.bg_009999_12radius);
                    }
                    // Cleared so the next tick judges only sightings made during the next five
                    // seconds.
                    deviceVisionActivity.listDevice.clear();
                    deviceVisionActivity.bluetoothLeDeviceStore = new BluetoothLeDeviceStore();
                    try {
                        // If nothing was found since the last start, the scan restarts only when
                        // it is no longer running. If something was found, the scan restarts only
                        // when no device at all arrived since the last tick. For example, tick one
                        // clears a non-empty store, and if nothing new arrives, tick two finds it
                        // empty and restarts.
                        if (!deviceVisionActivity.isScanSuccess) {
                            //未扫描到设备
                            if (!deviceVisionActivity.periodScanCallback.isScanning()) {
                                // Stopping before scanBluetooth avoids starting the same callback
                                // while it is still registered.
                                ViseBle.getInstance().stopScan(deviceVisionActivity.periodScanCallback);
                                deviceVisionActivity.scanBluetooth();
                            }
                        } else {
                            if (deviceVisionActivity.bluetoothLeDeviceStoreCanScan != null && deviceVisionActivity.bluetoothLeDeviceStoreCanScan.getDeviceList().size() == 0) {
                                ViseBle.getInstance().stopScan(deviceVisionActivity.periodScanCallback);
                                deviceVisionActivity.scanBluetooth();
                            } else if (deviceVisionActivity.bluetoothLeDeviceStoreCanScan != null) {
                                deviceVisionActivity.bluetoothLeDeviceStoreCanScan.clear();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_vision);
        super.onCreate(savedInstanceState);
        initBlue();
        scanBluetooth();
        bluetoothLeDeviceStore = new BluetoothLeDeviceStore();
        // The first tick comes after 1000 ms, then one every 5000 ms. TimerTask runs on the
        // Timer's own thread, so it only posts a message and leaves the UI work to the handler.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mMyHandler.sendEmptyMessage(3);
            }
        }, 1000, 5000);
    }

    private void initBlue() {
        // Only shows a dialog. onCreate still goes on to scan and start the timer.
        if (!BleUtil.isSupportBle(this)) {
            Tools.showDialog(this, "该设备不支持蓝牙，请更换设备");
        }
    }

    //开始扫描
    private void scanBluetooth() {
        //判断蓝牙打开状态
        if (BleUtil.isBleEnable(this)) {
            startScan();
        } else if (!isEnableRequesting) {
            isEnableRequesting = true;
            //没开启蓝牙，请求打开蓝牙
            BleUtil.enableBluetooth(this, 1);
        }
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        // Reset before starting, so the handler treats the scan as unsuccessful until a device or
        // finish callback arrives.
        isScanSuccess = false;
        ViseBle.getInstance().startScan(periodScanCallback);
    }

    /**
     * 停止扫描
     */
    private void stopScan() {
        // Marks the scan as successful so a handler tick does not restart it. It is called from
        // onDestroy.
        isScanSuccess = true;
        ViseBle.getInstance().stopScan(periodScanCallback);
    }

    private ScanCallback periodScanCallback = new ScanCallback(new IScanCallback() {
        @Override
        public void onDeviceFound(final BluetoothLeDevice bluetoothLeDevice) {
            ViseLog.i("Founded Scan Device:" + bluetoothLeDevice);
            // Every device is recorded here, whatever its address, so the handler can tell whether
            // the scan is still delivering results.
            bluetoothLeDeviceStoreCanScan.addDevice(bluetoothLeDevice);
            isScanSuccess = true;
            // Compares against the address stored in pare. Only that device feeds listDevice and,
            // below, the displayed values.
            if (bluetoothLeDevice.getDevice().getAddress().equals(pare.readbluedeviceAddress())) {
                bluetoothLeDeviceStore.addDevice(bluetoothLeDevice);
                listDevice = bluetoothLeDeviceStore.getDeviceList();
            }
            // Decoding and view updates run on the main thread. They are skipped for other
            // addresses and while no patient is loaded, so stray broadcasts never change the input
            // slots.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!bluetoothLeDevice.getDevice().getAddress().equals(pare.readbluedeviceAddress())) {
                        return;
                    }
                    if (patient == null) {
                        return;
                    }
                    setValue(bluetoothLeDevice);

                }
            });
            // 重新实例化对象
            bluetoothLeDeviceStore = new BluetoothLeDeviceStore();
        }

        @Override
        public void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
            isScanSuccess = true;
            ViseLog.i("scan finish " + bluetoothLeDeviceStore);
            //扫描结束
        }

        @Override
        public void onScanTimeout() {
            isScanSuccess = false;
            ViseLog.i("scan timeout");

        }
    });


    // 解码设备广播
    private void setValue(BluetoothLeDevice bluetoothLeDevice) {
        int fvlue = -1;
        String vlue = bluetoothLeDevice.getAdRecordStore().getLocalNameComplete();
        String datavlue = "";
        try {
            // This exact name only primes valueFlag and Flag and writes nothing. The next frame
            // with a different flag is applied.
            if (vlue.equals("SEa___")){
                valueFlag = 97;
                Flag = 0;
                return;
            }
            if (vlue.startsWith("SE")) {
                datavlue = vlue.substring(2, 3);//标志位
                vlue = vlue.substring(3, vlue.length());//data
                // The char is widened to its int code, which is compared with valueFlag.
                fvlue = datavlue.charAt(0);
            } else {
                vlue = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The first frame after startup is only used as the baseline flag.
        if (-1 == Flag) {
            valueFlag = fvlue;
            Flag = 0;
            return;
        }
        //判断前后两次是否一致
        if (valueFlag != fvlue) {
            //赋值
            if (bea_r && bea_v) {
                mVisionContentBeansList.get(0).setValue(vlue);
            }
            if (bea_l && bea_v) {
                mVisionContentBeansList.get(1).setValue(vlue);
            }
            if (bea_u && bea_v) {
                mVisionContentBeansList.get(2).setValue(vlue);
            }
            if (bea_r && !bea_v) {
                mVisionRectifyContentBeansList.get(0).setValue(vlue);
            }
            if (bea_l && !bea_v) {
                mVisionRectifyContentBeansList.get(1).setValue(vlue);
            }
            if (bea_u && !bea_v) {
                mVisionRectifyContentBeansList.get(2).setValue(vlue);
            }
            valueFlag = fvlue;

            // Both grids are refreshed because either list may have changed. The null checks cover
            // a frame that arrives before the grids exist.
            if (mVisionInputContentAdapter != null) {
                mVisionInputContentAdapter.notifyDataSetChanged();
            }
            if (mVisionRectifyInputContentAdapter != null) {
                mVisionRectifyInputContentAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void saveData() {
        currentTopic = Topic.Device_VisualChart_ExamResult;
        VisualChartWithMirrorUpdateDto visualChartUpdateDto = new VisualChartWithMirrorUpdateDto();
        upLoadVisionData(visualChartUpdateDto);
        upLoadVisionRectifyData(visualChartUpdateDto);
        saveResultData(visualChartUpdateDto);
    }

    @Override
    protected boolean isDataEmpty() {
        return isListDataEmpty(mVisionContentBeansList) && isListDataEmpty(mVisionRectifyContentBeansList);
    }

    /**
     * Returns false at the first slot that holds a real value. An empty list, or one with only
     * blank or clear entries, returns true.
     */
    private boolean isListDataEmpty(List<GetEnumResponse.ResultBean.EnumBean> enumBeansList) {
        boolean isEmpty = false;
        for (int i = 0; i < enumBeansList.size(); i++) {
            if (!TextUtils.isEmpty(enumBeansList.get(i).getValue()) && !"清空".equals(enumBeansList.get(i).getValue())) {
                return isEmpty;
            }
        }
        return true;
    }

    /**
     * 保存上传检查项目
     */
    private boolean saveExam() {
        int position = getSelectedPosition();
        if (position == -1) {
            ToastUtils.show("请先选择一个检查项");
            return true;
        }
        if (mVisionComputerTypeBeanList.get(position).isMirrorTypeVisible()) {
            if (TextUtils.isEmpty(mirror)) {
                ToastUtils.show("请先选择一个镜类型");
                return true;
            }
        }
        return false;
    }

    private void saveResultData(VisualChartWithMirrorUpdateDto visualChartUpdateDto) {
        // Empty keys become null so the DTO omits them rather than sending empty strings.
        visualChartUpdateDto.setRectify(TextUtils.isEmpty(str_refy) ? null : str_refy);
        visualChartUpdateDto.setMirrorType(TextUtils.isEmpty(mirror) ? null : mirror);
        deviceExamDataUpdate(visualChartUpdateDto);
    }

    /**
     * Slots store display values, so each one is matched back to the first VisionType entry with
     * equal value, and that entry's key is set on the right, left or both-eye field. Example: slot
     * 1 holds value V and the entry (K, V) exists, so setLVision(K) is called. If no entry
     * matches, the field stays unset.
     */
    private void upLoadVisionData(VisualChartWithMirrorUpdateDto visualChartUpdateDto) {
        Map<Integer, String> map = getUploadMap(mVisionContentBeansList);
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            switch (entry.getKey()) {
                case 0:
                    if (mVisionInputBeansList != null) {
                        for (GetEnumResponse.ResultBean.EnumBean enumBean : mVisionInputBeansList) {
                            if (entry.getValue().equals(enumBean.getValue())) {
                                visualChartUpdateDto.setRVision(enumBean.getKey());
                                break;
                            }
                        }
                    }
                    break;
                case 1:
                    if (mVisionInputBeansList != null) {
                        for (GetEnumResponse.ResultBean.EnumBean enumBean : mVisionInputBeansList) {
                            if (entry.getValue().equals(enumBean.getValue())) {
                                visualChartUpdateDto.setLVision(enumBean.getKey());
                                break;
                            }
                        }
                    }
                    break;
                case 2:
                    if (mVisionInputBeansList != null) {
                        for (GetEnumResponse.ResultBean.EnumBean enumBean : mVisionInputBeansList) {
                            if (entry.getValue().equals(enumBean.getValue())) {
                                visualChartUpdateDto.setUVision(enumBean.getKey());
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Maps slot index to value, skipping blank and clear entries. Example: ["", "X", "清空"] gives
     * {1: "X"}. HashMap order is not defined, but each index is handled on its own by the callers.
     */
    private Map<Integer, String> getUploadMap(List<GetEnumResponse.ResultBean.EnumBean> enumBeansList) {
        Map<Integer, String> map = new HashMap<>();
        map.clear();
        for (int i = 0; i < enumBeansList.size(); i++) {
            if (!TextUtils.isEmpty(enumBeansList.get(i).getValue()) && !"清空".equals(enumBeansList.get(i).getValue())) {
                map.put(i, enumBeansList.get(i).getValue());
            }
        }
        return map;
    }

    /**
     * Same lookup as upLoadVisionData, but it fills the corrected-vision fields of the DTO.
     */
    private void upLoadVisionRectifyData(VisualChartWithMirrorUpdateDto visualChartUpdateDto) {
        Map<Integer, String> map = getUploadMap(mVisionRectifyContentBeansList);
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            switch (entry.getKey()) {
                case 0:
                    if (mVisionInputBeansList != null) {
                        for (GetEnumResponse.ResultBean.EnumBean enumBean : mVisionInputBeansList) {
                            if (entry.getValue().equals(enumBean.getValue())) {
                                visualChartUpdateDto.setRVisionRectify(enumBean.getKey());
                                break;
                            }
                        }
                    }
                    break;
                case 1:
                    if (mVisionInputBeansList != null) {
                        for (GetEnumResponse.ResultBean.EnumBean enumBean : mVisionInputBeansList) {
                            if (entry.getValue().equals(enumBean.getValue())) {
                                visualChartUpdateDto.setLVisionRectify(enumBean.getKey());
                                break;
                            }
                        }
                    }
                    break;
                case 2:
                    if (mVisionInputBeansList != null) {
                        for (GetEnumResponse.ResultBean.EnumBean enumBean : mVisionInputBeansList) {
                            if (entry.getValue().equals(enumBean.getValue())) {
                                visualChartUpdateDto.setUVisionRectify(enumBean.getKey());
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void setMirrorType(VisualChartWithMirrorUpdateDto visualChartUpdateDto) {
        int position = getSelectedPosition();
        if (position == -1) {
            visualChartUpdateDto.setMirrorType(null);
        } else {
            if (mVisionComputerTypeBeanList.get(position).isMirrorTypeVisible()) {
                visualChartUpdateDto.setMirrorType(TextUtils.isEmpty(mirror) ? null : mirror);
            } else {
                visualChartUpdateDto.setMirrorType(null);
            }
        }
    }

    /**
     * Returns the first selected exam type or -1. The grid click handler deselects all others
     * first, so at most one is selected.
     */
    private int getSelectedPosition() {
        int position = -1;
        for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++) {
            if (mVisionComputerTypeBeanList.get(i).isSelected()) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    protected void resetView() {
        bea_r = true;  //右眼
        bea_l = false;  //左眼
        bea_u = false;  //双眼
        bea_v = true;  //视力

        tv_r.setTextColor(Color.parseColor("#009999"));
        tv_l.setTextColor(Color.parseColor("#818999"));
        tv_u.setTextColor(Color.parseColor("#818999"));
        tv_v.setTextColor(Color.parseColor("#009999"));
        tv_f.setTextColor(Color.parseColor("#818999"));

        tv_refy.setText("");
        str_refy = "";

        mirror = "";
        tv_mirror.setText("");

        setClearStatus(mRectifyTypeEnumBeansList, mRectifyTypeAdapter);
        setClearStatus(mMirrorTypeBeansList, mMirrorTypeAdapter);

        btn_mirror.setVisibility(View.GONE);
        tv_mirror.setVisibility(View.GONE);

        resetVisionTypeBeanList();
        resetVisionContentList(mVisionContentBeansList, mVisionInputContentAdapter);
        resetVisionContentList(mVisionRectifyContentBeansList, mVisionRectifyInputContentAdapter);
    }

    //请求开启蓝牙
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the enableBluetooth calls. The pending flag is cleared on any
        // result so a later tick may ask again. A result other than 0 (RESULT_CANCELED) starts
        // scanning; a refusal writes device type "0", opens DeviceMainActivity and finishes this
        // screen.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            isEnableRequesting = false;
        }
        if (requestCode == 1 && resultCode != 0) {
            //开启蓝牙成功，开始扫描
            startScan();
        } else if (requestCode == 1 && resultCode == 0) {
            //拒绝蓝牙
            ToastUtils.show("您拒绝开启蓝牙，该功能将不可用，请打开蓝牙");

            Intent intent = new Intent(DeviceVisionActivity.this, DeviceMainActivity.class);
            pare.writedeviceType("0");
            startActivity(intent);
            finish();

        }
    }

    @Override
    protected void examDataCheck(String currentPatientId, String currentExamRecordId, String currentOrdernumber) {
        isCheckDialogShow = false;
        DeviceExamDataCheckInputRequest deviceExamDataCheckInputRequest = new DeviceExamDataCheckInputRequest();
        deviceExamDataCheckInputRequest.setExamRecordId(currentExamRecordId);
        deviceExamDataCheckInputRequest.setOrdernumber(currentOrdernumber);
        deviceExamDataCheckInputRequest.setPatientid(currentPatientId);
        deviceExamDataCheckInputRequest.setTenantId(tenantId);
        checkItemsBeans.clear();
        NetworkUtil.getInstance().deviceExamDataCheck(new Callback<JsonBean<DeviceExamDataCheckInputResponse>>() {

            @Override
            public void onResponse(Call<JsonBean<DeviceExamDataCheckInputResponse>> call, Response<JsonBean<DeviceExamDataCheckInputResponse>> response) {
                JsonBean<DeviceExamDataCheckInputResponse> jsonBean = response.body();
                if (response.code() != 200 || jsonBean == null || jsonBean.getResult() == null) {
                    Log.e("ExamCheck", "检查校验失败->response.code()->" + response.code());
                    errorMessage = "检查校验失败";
                    ToastUtils.show(errorMessage);
                    closeProgressDialog();
                    return;
                }
                closeProgressDialog();
                if (!jsonBean.getResult().isSuccessed()) {
                    errorMessage = jsonBean.getResult().getMsg();
                    ToastUtils.show(errorMessage);
                    return;
                }
                if (jsonBean.getResult().getCheckItems() != null) {
                    checkItemsBeans.addAll(jsonBean.getResult().getCheckItems());
                }
                // Keeps the response items whose examination type matches one of the six grid
                // entries. If none match, the flow ends with a toast.
                List<DeviceExamDataCheckInputResponse.CheckItemsBean> checkItemsBeansList = new ArrayList<>();
                checkItemsBeansList.clear();
                isCheckDialogShow = false;
                boolean isThisItemExist = false;
                int size = checkItemsBeans.size();
                for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++) {
                    for (int n = 0; n < size; n++) {
                        if (mVisionComputerTypeBeanList.get(i).getExaminationType().equals(checkItemsBeans.get(n).getExaminationType())) {
                            checkItemsBeansList.add(checkItemsBeans.get(n));
                            isThisItemExist = true;
                        }
                    }
                }
                if (!isThisItemExist) {
                    errorMessage = "没有该检查项";
                    ToastUtils.show(errorMessage);
                    return;
                }
                // Counts matching items from the front while their status is 2. Example: statuses
                // [2, 2] give num 2, which equals the size, so the check dialog opens. Statuses
                // [2, 1, 2] stop at index 1, giving num 1, so patient info is shown instead. The
                // list is non-empty at this point.
                int num = 0;
                for (int j = 0; j < checkItemsBeansList.size(); j++) {
                    if (checkItemsBeansList.get(j).getCheckItemStatus() != 2) {
                        break;
                    }
                    num++;
                }
                if (num == checkItemsBeansList.size()) {
                    isCheckDialogShow = true;
                }
                if (isCheckDialogShow) {
                    showCheckDialog(currentPatientId, currentExamRecordId, currentOrdernumber);
                } else {
                    showPatientInfo(currentPatientId, currentExamRecordId, currentOrdernumber);
                }
            }

            @Override
            public void onFailure(Call<JsonBean<DeviceExamDataCheckInputResponse>> call, Throwable t) {
                Log.e("ExamCheck", "保存失败->Throwable->" + t.getMessage());
                errorMessage = "检查校验失败";
                ToastUtils.show(errorMessage);
                closeProgressDialog();
            }
        }, deviceExamDataCheckInputRequest);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled and queued ticks are removed, so no handler work runs after
        // destruction. The second try still unregisters the bus and stops the scan even if the
        // first block throws.
        super.onDestroy();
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
            BusManager.getBus().unregister(this);
            stopScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Time of the last back press that showed the exit prompt. Zero at start, so the first press
     * always prompts.
     */
    private long mExitTime;

    /**
     * 两次按返回键退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A back press more than 2000 ms after the last prompt only shows the toast and records
        // the time. A second press within 2000 ms leaves through onBackPressed, manger.exit() and
        // finish(). The method returns false for back in both cases.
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
    protected void initView() {
        // Loads the enum lists and their adapters first, so the dialogs and the upload lookups
        // have data. Then it finds views and wires this as click listener, including for the
        // inherited tv_scan and tv_save. It builds the exam-type grid and the two slot grids, and
        // hides the type grid.
        getDataList();

        tv_state = findViewById(R.id.tv_input_state);
        tv_r = findViewById(R.id.tv_vision_r);
        tv_l = findViewById(R.id.tv_vision_l);
        tv_u = findViewById(R.id.tv_vision_u);
        tv_v = findViewById(R.id.tv_vision_vison);
        tv_f = findViewById(R.id.tv_vision_visonedit);
        tv_mirror = findViewById(R.id.tv_visioninput_mirror);
        btn_mirror = findViewById(R.id.btn_visioninput_mirror);
        btn_mirror.setOnClickListener(this);
        tv_refy = findViewById(R.id.tv_vision_refy);
        btn_refy = findViewById(R.id.btn_vision_refy);
        btn_refy.setOnClickListener(this);


        tv_scan.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_r.setOnClickListener(this);
        tv_l.setOnClickListener(this);
        tv_u.setOnClickListener(this);
        tv_v.setOnClickListener(this);
        tv_f.setOnClickListener(this);

        getVisionTypeBeanList();

        // 输入值
        setVisionContentView();
        vision_type_recyclerView.setVisibility(View.GONE);
    }

    @Override
    protected String getWriteDeviceType() {
        // Both this and getExaminationType return the same vision-chart constant.
        return Consts.DeviceNo_VisualChart;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_VisualChart;
    }

    @Override
    public void onClick(View v) {

        // The base class handles its own views first. Views it does not know fall through to the
        // switch below.
        super.onClick(v);

        switch (v.getId()) {

            // The three eye selectors each set exactly one eye flag and highlight the matching
            // label. They do not change the vision and corrected-vision mode.
            case R.id.tv_vision_r://右眼
                bea_r = true;
                bea_l = false;
                bea_u = false;

                tv_r.setTextColor(Color.parseColor("#009999"));
                tv_l.setTextColor(Color.parseColor("#818999"));
                tv_u.setTextColor(Color.parseColor("#818999"));

                break;

            case R.id.tv_vision_l:

                bea_r = false;
                bea_l = true;
                bea_u = false;

                tv_r.setTextColor(Color.parseColor("#818999"));
                tv_l.setTextColor(Color.parseColor("#009999"));
                tv_u.setTextColor(Color.parseColor("#818999"));

                break;

            case R.id.tv_vision_u:
                bea_r = false;
                bea_l = false;
                bea_u = true;

                tv_r.setTextColor(Color.parseColor("#818999"));
                tv_l.setTextColor(Color.parseColor("#818999"));
                tv_u.setTextColor(Color.parseColor("#009999"));
                break;

            // Switching to vision mode or to corrected-vision mode also resets the eye to right.
            // The next decoded value therefore lands in slot 0 of the chosen list.
            case R.id.tv_vision_vison:
                bea_v = true;
                bea_r = true;
                bea_l = false;
                bea_u = false;

                tv_r.setTextColor(Color.parseColor("#009999"));
                tv_l.setTextColor(Color.parseColor("#818999"));
                tv_u.setTextColor(Color.parseColor("#818999"));

                tv_v.setTextColor(Color.parseColor("#009999"));
                tv_f.setTextColor(Color.parseColor("#818999"));
                break;

            case R.id.tv_vision_visonedit:
                bea_v = false;  //视力
                bea_r = true;

                bea_l = false;
                bea_u = false;

                tv_r.setTextColor(Color.parseColor("#009999"));
                tv_l.setTextColor(Color.parseColor("#818999"));
                tv_u.setTextColor(Color.parseColor("#818999"));

                tv_f.setTextColor(Color.parseColor("#009999"));
                tv_v.setTextColor(Color.parseColor("#818999"));


                break;//屈光

            case R.id.btn_vision_refy:
                showNewHeadDialog();
                break;

            // 镜子类型
            case R.id.btn_visioninput_mirror:
                showNewMirrorDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void showPatientInfo(String currentPatientId, String currentExamRecordId, String currentOrdernumber) {
        // After the base class shows the patient, every exam type is disabled and deselected, the
        // topic is cleared and the mirror controls are hidden. Then each type found in
        // checkItemsBeans becomes usable. Example: items of the plain chart type and the plain
        // mydriasis type enable grid entries 0 and 3.
        super.showPatientInfo(currentPatientId, currentExamRecordId, currentOrdernumber);
        resetVisionTypeBeanList();
        //切换类型，设置topic默认没有
        currentTopic = "";
        //切换患者，镜类型设置为不可见
        btn_mirror.setVisibility(View.GONE);
        tv_mirror.setVisibility(View.GONE);
        int size = checkItemsBeans.size();
        for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++) {
            for (int n = 0; n < size; n++) {
                if (mVisionComputerTypeBeanList.get(i).getExaminationType().equals(checkItemsBeans.get(n).getExaminationType())) {
                    mVisionComputerTypeBeanList.get(i).setUsable(true);
                }
            }
        }
        mVisionComputerTypeBeanAdapter.notifyDataSetChanged();
    }


    //**************************************************** 头镜类型 ******************************************************//

    private void getDataList() {
        // 头镜数据
        getRectifyTypeList();

        // 镜类型
        getMirrorTypeList();

        // 输入的值
        getVisionInputList();
    }


    /**
     * The same list instance is cleared and refilled, and the adapter is created only once, so
     * dialogs that already hold this adapter show the new data.
     */
    private void getRectifyTypeList() {
        mRectifyTypeEnumBeansList.clear();
        mRectifyTypeEnumBeansList.addAll(getEnumBeans("RectifyType"));
        if (mRectifyTypeAdapter == null) {
            mRectifyTypeAdapter = new RectifyTypeAdapter();
        }
        mRectifyTypeAdapter.setNewData(mRectifyTypeEnumBeansList);
        mRectifyTypeAdapter.notifyDataSetChanged();
    }

    private void getMirrorTypeList() {
        mMirrorTypeBeansList.clear();
        mMirrorTypeBeansList.addAll(getEnumBeans("MirrorType"));
        if (mMirrorTypeAdapter == null) {
            mMirrorTypeAdapter = new MirrorTypeAdapter();
        }
        mMirrorTypeAdapter.setNewData(mMirrorTypeBeansList);
        mMirrorTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Appends a clear entry with key "" and value "清空". Choosing it writes that text into a slot,
     * and isListDataEmpty and getUploadMap treat that text as no value.
     */
    private void getVisionInputList() {
        mVisionInputBeansList.clear();
        mVisionInputBeansList.addAll(getEnumBeans("VisionType"));
        GetEnumResponse.ResultBean.EnumBean empty = new GetEnumResponse.ResultBean.EnumBean();
        empty.setKey("");
        empty.setValue("清空");
        mVisionInputBeansList.add(empty);
        if (mVisionInputAdapter == null) {
            mVisionInputAdapter = new VisionInputAdapter();
        }
        mVisionInputAdapter.setNewData(mVisionInputBeansList);
        mVisionInputAdapter.notifyDataSetChanged();
    }

    /**
     * 头镜类型选择对话框
     */
    private void showNewHeadDialog() {
        // The dialog is built once on first open and only shown again on later opens. It uses a
        // right-side window that wraps its width (-2) and fills its height (-1).
        if (dlg_head == null) {
            dlg_head = new AlertDialog.Builder(this, R.style.right_dialog).create();
            dlg_head.show();
            Window window = dlg_head.getWindow();
            window.setGravity(Gravity.RIGHT); //此处可以设置dialog显示的位置
            window.setLayout(-2, -1); //设置宽度
            window.setContentView(R.layout.device_dialog_new_vision);

            rectify_recyclerView = window.findViewById(R.id.rectify_recyclerView);
            rectify_recyclerView.setLayoutManager(new LinearLayoutManager(this));
            rectify_recyclerView.setAdapter(mRectifyTypeAdapter);

            tv_cancel = window.findViewById(R.id.tv_visioninput_dialog_cancel);
        } else {
            dlg_head.show();
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg_head.dismiss();
            }
        });

        // The listener is set again on every open. A pick closes the dialog, stores the entry's
        // key in str_refy, shows its value and marks it as the only chosen entry.
        mRectifyTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dlg_head.dismiss();
                str_refy = mRectifyTypeAdapter.getData().get(position).getKey();
                tv_refy.setText(mRectifyTypeAdapter.getData().get(position).getValue());
                setSingleChoose(mRectifyTypeEnumBeansList, position, mRectifyTypeAdapter);
            }
        });

    }

    /**
     * 镜类型选择对话框
     */
    private void showNewMirrorDialog() {

        // Built once like the rectify dialog, but without a cancel button.
        if (dlg_mirror == null) {
            dlg_mirror = new AlertDialog.Builder(this, R.style.right_dialog).create();
            dlg_mirror.show();
            Window window = dlg_mirror.getWindow();

            window.setGravity(Gravity.RIGHT); //此处可以设置dialog显示的位置
            window.setLayout(-2, -1); //设置宽度

            window.setContentView(R.layout.device_dialog_new_mirror);

            mirror_recyclerView = window.findViewById(R.id.mirror_recyclerView);
            mirror_recyclerView.setLayoutManager(new LinearLayoutManager(this));
            mirror_recyclerView.setAdapter(mMirrorTypeAdapter);
        } else {
            dlg_mirror.show();
        }

        // A pick stores the key in mirror, shows the value in tv_mirror and marks it as the single
        // chosen entry.
        mMirrorTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dlg_mirror.dismiss();
                mirror = mMirrorTypeAdapter.getData().get(position).getKey();
                tv_mirror.setText(mMirrorTypeAdapter.getData().get(position).getValue());
                setSingleChoose(mMirrorTypeBeansList, position, mMirrorTypeAdapter);
            }
        });

    }

    /**
     * 视力输入框选择对话框
     */
    private void showNewEditDialog(final List<GetEnumResponse.ResultBean.EnumBean> enumBeans, BaseQuickAdapter baseQuickAdapter, final int position) {
        // The dialog height is 80% of the screen height minus the status bar. Example: for a
        // height of 1920 px and a 50 px status bar, 0.8 * 1920 - 50 = 1486. Options appear in a
        // 4-column grid.
        int height = getScreenHeight(this);
        if (dlg_visionInput == null) {
            dlg_visionInput = new AlertDialog.Builder(this, R.style.bottom_dialog).create();
            dlg_visionInput.show();

            Window window = dlg_visionInput.getWindow();
            //设置宽高
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((0.8 * height) - ScreenUtils.getStatusBarHeight()));
            window.setContentView(R.layout.vision_input_dialog);

            window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置

            vision_recyclerView = window.findViewById(R.id.vision_input_recyclerView);
            vision_recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            vision_recyclerView.setAdapter(mVisionInputAdapter);

        } else {
            dlg_visionInput.show();

        }

        // Set again on each open, so the listener captures the list and slot position that opened
        // the dialog. The chosen option's value (position1) is written into that slot. Clicks
        // within 1000 ms of the previous one are ignored.
        mVisionInputAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position1) {
                if (XClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                dlg_visionInput.dismiss();
                enumBeans.get(position).setValue(mVisionInputAdapter.getData().get(position1).getValue());
                baseQuickAdapter.notifyDataSetChanged();

            }
        });

    }


    private static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        // Uses the default display's size in pixels and returns its height (y).
        wm.getDefaultDisplay().getSize(outSize);
        return outSize.y;
    }

    /**
     * 获取视力检查项目
     */
    private void getVisionTypeBeanList() {
        // Builds the six exam types in a 3-column grid with 8 dp spacing. Entries 1, 2, 4 and 5
        // pass true as the last constructor argument.
        mVisionComputerTypeBeanList = new ArrayList<>();
        vision_type_recyclerView = findViewById(R.id.vision_type_recyclerView);
        vision_type_recyclerView.setNestedScrollingEnabled(false);
        int space = DisplayUtils.dip2px(this, 8);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(space, 3);
        vision_type_recyclerView.addItemDecoration(spaceItemDecoration);
        vision_type_recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        if (mVisionComputerTypeBeanAdapter == null) {
            mVisionComputerTypeBeanAdapter = new VisionComputerTypeBeanAdapter(mVisionComputerTypeBeanList);
        }
        vision_type_recyclerView.setAdapter(mVisionComputerTypeBeanAdapter);
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChart), Consts.DeviceNo_VisualChart, Topic.Device_VisualChart_ExamResult, false));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartMirrorNoMydriasis), Consts.DeviceNo_VisualChartMirrorNoMydriasis, Topic.Device_VisualChartMirrorNoMydriasis_ExamResult, true));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartNoMirrorNoMydriasis), Consts.DeviceNo_VisualChartNoMirrorNoMydriasis, Topic.Device_VisualChartNoMirrorNoMydriasis_ExamResult, true));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartMydriasis), Consts.DeviceNo_VisualChartMydriasis, Topic.Device_VisualChartMydriasis_ExamResult, false));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartMirrorMydriasis), Consts.DeviceNo_VisualChartMirrorMydriasis, Topic.Device_VisualChartMirrorMydriasis_ExamResult, true));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartNoMirrorMydriasis), Consts.DeviceNo_VisualChartNoMirrorMydriasis, Topic.Device_VisualChartNoMirrorMydriasis_ExamResult, true));
        mVisionComputerTypeBeanAdapter.notifyDataSetChanged();
        mVisionComputerTypeBeanAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Selecting a type requires a loaded patient and a usable item. It then deselects
                // all other items, selects this one, takes its topic as currentTopic, and shows
                // the mirror controls only when the item reports isMirrorTypeVisible.
                if (view.getId() == R.id.item_vision_btn) {
                    if (patient == null) {
                        ToastUtils.show(getResources().getString(R.string.str_toast_content));
                        return;
                    }
                    if (!mVisionComputerTypeBeanList.get(position).isUsable()) {
                        ToastUtils.show("当前项未开单");
                        return;
                    }
                    for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++) {
                        mVisionComputerTypeBeanList.get(i).setSelected(false);
                    }
                    mVisionComputerTypeBeanList.get(position).setSelected(true);
                    mVisionComputerTypeBeanAdapter.notifyDataSetChanged();
                    currentTopic = mVisionComputerTypeBeanList.get(position).getCurrentTopic();
                    if (mVisionComputerTypeBeanList.get(position).isMirrorTypeVisible()) {
                        tv_mirror.setVisibility(View.VISIBLE);
                        btn_mirror.setVisibility(View.VISIBLE);
                    } else {
                        tv_mirror.setVisibility(View.GONE);
                        btn_mirror.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 重置视力类型检测列表
     */
    private void resetVisionTypeBeanList() {
        // Makes every type unusable and unselected until a check response enables some of them
        // again.
        for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++) {
            mVisionComputerTypeBeanList.get(i).setUsable(false);
            mVisionComputerTypeBeanList.get(i).setSelected(false);
        }
        mVisionComputerTypeBeanAdapter.notifyDataSetChanged();
    }


    private void resetVisionContentList(List<GetEnumResponse.ResultBean.EnumBean> enumBeansList, BaseQuickAdapter baseQuickAdapter) {
        // The null guard covers calls made before the slot grids have adapters. The values are set
        // to "" so the three slots stay in place.
        if (enumBeansList == null || baseQuickAdapter == null) {
            return;
        }
        for (int i = 0; i < enumBeansList.size(); i++) {
            enumBeansList.get(i).setValue("");
        }
        baseQuickAdapter.notifyDataSetChanged();

    }

    /**
     * 设置视力和矫正视力输入框列表 的 布局
     */
    private void setVisionContentView() {
        setVisionInputContentView();//视力
        setVisionInputRectifyContentView();//矫正视力
    }

    /**
     * 设置矫正视力输入框列表 的 布局
     */
    private void setVisionInputRectifyContentView() {
        RecyclerView mVisionRectifyContentRecyclerView = findViewById(R.id.vision_rectify_recyclerView);
        mVisionRectifyContentRecyclerView.setNestedScrollingEnabled(false);
        mVisionRectifyContentRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        if (mVisionRectifyInputContentAdapter == null) {
            mVisionRectifyInputContentAdapter = new VisionInputContentAdapter();
        }
        mVisionRectifyContentRecyclerView.setAdapter(mVisionRectifyInputContentAdapter);
        // Adds the three slots: right, left and both eyes. Each call appends three more, so
        // initView calls it once.
        mVisionRectifyContentBeansList.add(new GetEnumResponse.ResultBean.EnumBean());
        mVisionRectifyContentBeansList.add(new GetEnumResponse.ResultBean.EnumBean());
        mVisionRectifyContentBeansList.add(new GetEnumResponse.ResultBean.EnumBean());
        mVisionRectifyInputContentAdapter.setNewData(mVisionRectifyContentBeansList);
        mVisionRectifyInputContentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the shared input dialog aimed at this list and the tapped slot index.
                showNewEditDialog(mVisionRectifyContentBeansList, mVisionRectifyInputContentAdapter, position);
            }
        });
    }

    /**
     * 设置视力输入框列表 的 布局
     */
    private void setVisionInputContentView() {
        RecyclerView mVisionInputContentRecyclerView = findViewById(R.id.vision_content_recyclerView);
        mVisionInputContentRecyclerView.setNestedScrollingEnabled(false);
        mVisionInputContentRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        if (mVisionInputContentAdapter == null) {
            mVisionInputContentAdapter = new VisionInputContentAdapter();
        }
        mVisionInputContentRecyclerView.setAdapter(mVisionInputContentAdapter);
        // Adds the three vision slots in the same order as the corrected-vision list.
        mVisionContentBeansList.add(new GetEnumResponse.ResultBean.EnumBean());
        mVisionContentBeansList.add(new GetEnumResponse.ResultBean.EnumBean());
        mVisionContentBeansList.add(new GetEnumResponse.ResultBean.EnumBean());
        mVisionInputContentAdapter.setNewData(mVisionContentBeansList);
        mVisionInputContentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showNewEditDialog(mVisionContentBeansList, mVisionInputContentAdapter, position);
            }
        });
    }

    @Override
    protected int getUploadCount() {
        try {
            // Loads the stored count. If reading fails, the previous field value is returned
            // unchanged.
            uploadCount = pare.readvisionupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            // Persists the current uploadCount. A failure is only logged.
            pare.writevisionupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        String str = "";
        // Uses the stored input device name unless it equals "", in which case the fixed title
        // "视力" is used.
        if (!"".equals(pare.readInputDeviceName())) {
            str = pare.readInputDeviceName();
        } else {
            str = "视力";
        }
        return str;
    }

    @Override
    protected String getCurrentTopic() {
        // Set by the exam-type click, cleared by showPatientInfo and overridden by saveData.
        return currentTopic;
    }
}
