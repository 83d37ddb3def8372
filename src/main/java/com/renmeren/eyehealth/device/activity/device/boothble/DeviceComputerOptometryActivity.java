package com.renmeren.eyehealth.device.activity.device.boothble;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.boothble.BluetoothDeviceManager;
import com.renmeren.eyehealth.boothble.CallbackDataEvent;
import com.renmeren.eyehealth.boothble.ConnectEvent;
import com.renmeren.eyehealth.boothble.NotifyDataEvent;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;
import com.renmeren.eyehealth.device.adapter.MirrorTypeAdapter;
import com.renmeren.eyehealth.device.adapter.VisionComputerTypeBeanAdapter;
import com.renmeren.eyehealth.device.bean.VisionComputerTypeBean;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.NetworkUtil;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataCheckInputRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataCheckInputResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.JsonBean;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceComputerOptometryUpdateDto;
import com.renmeren.eyehealth.device.receiver.NetWorkConnectionReceiver;
import com.renmeren.eyehealth.device.utils.DisplayUtils;
import com.renmeren.eyehealth.device.utils.SpaceItemDecoration;
import com.renmeren.eyehealth.device.utils.XClickUtil;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 电脑验光仪
 */
@SuppressLint("SetTextI18n")
public class DeviceComputerOptometryActivity extends BaseActivity {

    private TextView ed_odaxs, ed_odcyl, ed_odkflat, ed_odksteep, ed_odsph, ed_osaxs, ed_oscyl, ed_oskflat, ed_osksteep, ed_ossph, ed_pd;

    //右眼球镜、左眼球镜、右眼柱镜、左眼柱镜、右眼轴向、左眼轴向、瞳距
    private String odsph = "", ossph = "", odcyl = "", oscyl = "", odaxs = "", osaxs = "", pd = "";
    //左右眼K值及轴向的陡度、扁度
    private String odksteep = "", odasteep = "", odkflat = "", odaflat = "", oskflat = "", osaflat = "", osksteep = "", osasteep = "";

    private TextView tv_state;

    //判断扫描是否超时
    private boolean isScanSuccess = true;
    //检查项目适配器
    private VisionComputerTypeBeanAdapter mVisionComputerTypeBeanAdapter;
    private List<VisionComputerTypeBean> mVisionComputerTypeBeanList;
    private RecyclerView computer_type_recyclerView;

    //可用的蓝牙设备信息管理
    private BluetoothLeDeviceStore bluetoothLeDeviceStoreCanScan = new BluetoothLeDeviceStore();
    //蓝牙设备
    private BluetoothLeDevice mDevice;
    //蓝牙是否连接
    private boolean isConnected = false;
    private TextView tv_mirror;
    private AlertDialog dlg_mirror;
    private String mirror = "";
    private List<GetEnumResponse.ResultBean.EnumBean> mMirrorTypeBeansList = new ArrayList<>();
    private MirrorTypeAdapter mMirrorTypeAdapter;
    private RecyclerView mirror_recyclerView;
    private List<DeviceExamDataCheckInputResponse.CheckItemsBean> checkItemsBeans = new ArrayList<>();

    private LinearLayout mirror_ll;
    private long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_computeroptometry);
        super.onCreate(savedInstanceState);
        //默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mDevice = getIntent().getParcelableExtra("device");
        //获取电源锁
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "DPA");
        }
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
        getMirrorTypeList();
        tv_state = this.findViewById(R.id.tv_computeroptometry_state);
        ed_odaxs = this.findViewById(R.id.ed_input_computeroptometry_odaxs);
        ed_odsph = this.findViewById(R.id.ed_input_computeroptometry_odsph);
        ed_odcyl = this.findViewById(R.id.ed_input_computeroptometry_odcyl);
        ed_osaxs = this.findViewById(R.id.ed_input_computeroptometry_osaxs);
        ed_ossph = this.findViewById(R.id.ed_input_computeroptometry_ossph);
        ed_oscyl = this.findViewById(R.id.ed_input_computeroptometry_oscyl);
        ed_odkflat = this.findViewById(R.id.ed_input_computeroptometry_odkflat);
        ed_oskflat = this.findViewById(R.id.ed_input_computeroptometry_oskflat);
        ed_odksteep = this.findViewById(R.id.ed_input_computeroptometry_odksteep);
        ed_osksteep = this.findViewById(R.id.ed_input_computeroptometry_osksteep);
        ed_pd = this.findViewById(R.id.ed_input_computeroptometry_pd);
        TextView tv_device_type_nidek = this.findViewById(R.id.tv_device_type_nidek);

        tv_mirror = this.findViewById(R.id.tv_visioninput_mirror);
        Button btn_mirror = this.findViewById(R.id.btn_visioninput_mirror);

        mirror_ll = this.findViewById(R.id.mirror_ll);

        btn_mirror.setOnClickListener(this);
        getVisionTypeBeanList();
        computer_type_recyclerView.setVisibility(View.GONE);

    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_Computer;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_Computer;
    }


    private void initBlue() {
        if (!BleUtil.isSupportBle(this)) {
            Tools.showDialog(this, "该设备不支持蓝牙，请更换设备");
            return;
        }
        if (!BleUtil.isBleEnable(this)) {
            //引导用户打开蓝牙
            BleUtil.enableBluetooth(this, 1);
        } else {
            if (mDevice != null) {
                isConnected = true;
                BluetoothDeviceManager.getInstance().connect(mDevice);
            } else {
                scanBluetooth();
            }
        }
    }

    private void scanBluetooth() {
        if (BleUtil.isBleEnable(this)) {
            //扫描蓝牙
            startScan();
        } else {
            //引导用户打开蓝牙
            BleUtil.enableBluetooth(this, 1);
        }
    }

    /**
     * 开始蓝牙扫描
     */
    private void startScan() {
        isScanSuccess = false;
        ViseBle.getInstance().startScan(periodScanCallback);
    }

    /**
     * 停止蓝牙扫描
     */
    private void stopScan() {
        isScanSuccess = true;
        ViseBle.getInstance().stopScan(periodScanCallback);
    }

    /**
     * 扫描蓝牙
     */
    private ScanCallback periodScanCallback = new ScanCallback(new IScanCallback() {
        @Override
        public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
            //发现设备
            bluetoothLeDeviceStoreCanScan.addDevice(bluetoothLeDevice);
            isScanSuccess = true;
            if (bluetoothLeDevice.getDevice().getAddress().equals(pare.readbluedeviceAddress())) {
                if (!BluetoothDeviceManager.getInstance().isConnected(bluetoothLeDevice)) {
                    if (!isStop) {
                        if (!isConnected) {
                            isConnected = true;
                            //连接蓝牙
                            BluetoothDeviceManager.getInstance().connect(bluetoothLeDevice);
                            //关闭扫描
                            stopScan();
                        }
                    }
                }
            }
        }

        @Override
        public void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
            //扫描结束
            isScanSuccess = true;
            ViseLog.i("scan finish " + bluetoothLeDeviceStore);

        }

        @Override
        public void onScanTimeout() {
            isScanSuccess = false;
            ViseLog.i("scan timeout");
        }
    });

    //初始化电脑验光仪设备网络连接广播
    private void initBroadcast() {
        connectionReceiver = new NetWorkConnectionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectionReceiver, filter);
    }

    @Override
    protected void saveData() {

        String odsphs = "", ossphs = "", odcyls = "", oscyls = "", osaxss = "", odaxss = "", odkflats = "", odksteeps = "", oskflats = "", osksteeps = "";
        String pds = "";
        try {
            odsphs = ed_odsph.getText().toString();
            ossphs = ed_ossph.getText().toString();
            odcyls = ed_odcyl.getText().toString();
            oscyls = ed_oscyl.getText().toString();
            osaxss = ed_osaxs.getText().toString();
            odaxss = ed_odaxs.getText().toString();
            odkflats = ed_odkflat.getText().toString();
            oskflats = ed_oskflat.getText().toString();
            odksteeps = ed_odksteep.getText().toString();
            osksteeps = ed_osksteep.getText().toString();
            pds = ed_pd.getText().toString();

            String odkflatss = "", odkaflats = "", oskflatss = "", oskaflats = "", odksteepss = "", odkasteepss = "", osksteepss = "", oskasteepss = "";
            try {
                //右眼K值扁度
                if (!"".equals(odkflats)) {
                    if (odkflats.contains("D@")) {
                        String[] fDk = odkflats.split("D@");
                        odkflatss = fDk[0];
                        odkaflats = fDk[1];
                        odkaflats = odkaflats.replace("°", "");
                    } else if (odkflats.contains("@")) {
                        odkaflats = odkflats.replace("@", "");
                        odkaflats = odkaflats.replace("°", "");
                    } else {
                        odkflatss = odkflats;
                    }
                } else {
                    odkflatss = "";
                    odkaflats = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //左眼K值扁度
                if (!"".equals(oskflats)) {
                    if (oskflats.contains("D@")) {
                        String[] fDl = oskflats.split("D@");
                        oskflatss = fDl[0];
                        oskaflats = fDl[1];
                        oskaflats = oskaflats.replace("°", "");
                    } else if (oskflats.contains("@")) {
                        oskaflats = oskflats.replace("@", "");
                        oskaflats = oskaflats.replace("°", "");
                    } else {
                        oskflatss = oskflats;
                    }
                } else {
                    oskflatss = "";
                    oskaflats = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //右眼K值陡度
                if (!"".equals(odksteeps)) {
                    if (odksteeps.contains("D@")) {
                        String[] fDk = odksteeps.split("D@");
                        odksteepss = fDk[0];
                        odkasteepss = fDk[1];
                        odkasteepss = odkasteepss.replace("°", "");
                    } else if (odksteeps.contains("@")) {
                        odkasteepss = odksteeps.replace("@", "");
                        odkasteepss = odkasteepss.replace("°", "");
                    } else {
                        odksteepss = odksteeps;
                    }
                } else {
                    odksteepss = "";
                    odkasteepss = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //左眼K值陡度
                if (!"".equals(osksteeps)) {
                    if (osksteeps.contains("D@")) {
                        String[] fDl = osksteeps.split("D@");
                        osksteepss = fDl[0];
                        oskasteepss = fDl[1];
                        oskasteepss = oskasteepss.replace("°", "");
                    } else if (osksteeps.contains("@")) {
                        oskasteepss = osksteeps.replace("@", "");
                        oskasteepss = oskasteepss.replace("°", "");
                    } else {
                        osksteepss = osksteeps;
                        oskasteepss = "";
                    }
                } else {
                    osksteepss = "";
                    oskasteepss = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            currentTopic = Topic.Device_ComputerOptometry_ExamResult;
            if (saveComputerOptometryData(
                    odsphs, ossphs, odcyls, oscyls, osaxss, odaxss,
                    odkflatss, odkaflats,
                    odksteepss, odkasteepss,
                    oskflatss, oskaflats,
                    osksteepss, oskasteepss,
                    pds)) {
                return;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected boolean isDataEmpty() {
        String odsphs = "", ossphs = "", odcyls = "", oscyls = "", osaxss = "", odaxss = "", odkflats = "", odksteeps = "", oskflats = "", osksteeps = "";
        String pds = "";
        boolean value;
        odsphs = ed_odsph.getText().toString();
        ossphs = ed_ossph.getText().toString();
        odcyls = ed_odcyl.getText().toString();
        oscyls = ed_oscyl.getText().toString();
        osaxss = ed_osaxs.getText().toString();
        odaxss = ed_odaxs.getText().toString();
        odkflats = ed_odkflat.getText().toString();
        oskflats = ed_oskflat.getText().toString();
        odksteeps = ed_odksteep.getText().toString();
        osksteeps = ed_osksteep.getText().toString();
        pds = ed_pd.getText().toString();

        String odkflatss = "", odkaflats = "", oskflatss = "", oskaflats = "", odksteepss = "", odkasteepss = "", osksteepss = "", oskasteepss = "";
        try {
            //右眼K值扁度
            if (!"".equals(odkflats)) {
                if (odkflats.contains("D@")) {
                    String[] fDk = odkflats.split("D@");
                    odkflatss = fDk[0];
                    odkaflats = fDk[1];
                    odkaflats = odkaflats.replace("°", "");
                } else if (odkflats.contains("@")) {
                    odkaflats = odkflats.replace("@", "");
                    odkaflats = odkaflats.replace("°", "");
                } else {
                    odkflatss = odkflats;
                }
            } else {
                odkflatss = "";
                odkaflats = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //左眼K值扁度
            if (!"".equals(oskflats)) {
                if (oskflats.contains("D@")) {
                    String[] fDl = oskflats.split("D@");
                    oskflatss = fDl[0];
                    oskaflats = fDl[1];
                    oskaflats = oskaflats.replace("°", "");
                } else if (oskflats.contains("@")) {
                    oskaflats = oskflats.replace("@", "");
                    oskaflats = oskaflats.replace("°", "");
                } else {
                    oskflatss = oskflats;
                }
            } else {
                oskflatss = "";
                oskaflats = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //右眼K值陡度
            if (!"".equals(odksteeps)) {
                if (odksteeps.contains("D@")) {
                    String[] fDk = odksteeps.split("D@");
                    odksteepss = fDk[0];
                    odkasteepss = fDk[1];
                    odkasteepss = odkasteepss.replace("°", "");
                } else if (odksteeps.contains("@")) {
                    odkasteepss = odksteeps.replace("@", "");
                    odkasteepss = odkasteepss.replace("°", "");
                } else {
                    odksteepss = odksteeps;
                }
            } else {
                odksteepss = "";
                odkasteepss = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            //左眼K值陡度
            if (!"".equals(osksteeps)) {
                if (osksteeps.contains("D@")) {
                    String[] fDl = osksteeps.split("D@");
                    osksteepss = fDl[0];
                    oskasteepss = fDl[1];
                    oskasteepss = oskasteepss.replace("°", "");
                } else if (osksteeps.contains("@")) {
                    oskasteepss = osksteeps.replace("@", "");
                    oskasteepss = oskasteepss.replace("°", "");
                } else {
                    osksteepss = osksteeps;
                    oskasteepss = "";
                }
            } else {
                osksteepss = "";
                oskasteepss = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean odkollflats = false, oskollflats = false, odksteepolls = false, oskksteepolls = false;

        if (odkflatss.isEmpty() && odkaflats.isEmpty()) {
            odkollflats = true;
        }

        if (oskflatss.isEmpty() && oskaflats.isEmpty()) {
            oskollflats = true;
        }

        if (odksteepss.isEmpty() && odkasteepss.isEmpty()) {
            odksteepolls = true;
        }

        if (osksteepss.isEmpty() && oskasteepss.isEmpty()) {
            oskksteepolls = true;
        }

        value = odsphs.isEmpty() && ossphs.isEmpty() && odcyls.isEmpty() && oscyls.isEmpty() && osaxss.isEmpty() && odaxss.isEmpty() &&
                pds.isEmpty() &&
                odkollflats && oskollflats &&
                odksteepolls && oskksteepolls;

        return value;
    }


    /**
     * 保存电脑验光仪的检查数据
     *
     * @param RSPH    右眼球镜
     * @param LSPH    左眼球镜
     * @param RCYL    右眼柱镜
     * @param LCYL    左眼柱镜
     * @param LAXS    左眼轴向
     * @param RAXS    右眼轴向
     * @param pd      瞳距
     * @param RKFlat  右眼K值扁度
     * @param RAFlat  右眼A值扁度
     * @param LKFlat  左眼K值扁度
     * @param LAFlat  左眼A值扁度
     * @param RKSteep 右眼K值陡度
     * @param RASteep 右眼A值陡度
     * @param LKSteep 左眼K值陡度
     * @param LASteep 左眼A值陡度
     */
    private boolean saveComputerOptometryData(String RSPH, String LSPH,
                                              String RCYL, String LCYL,
                                              String LAXS, String RAXS,
                                              String RKFlat, String RAFlat,
                                              String RKSteep, String RASteep,
                                              String LKFlat, String LAFlat,
                                              String LKSteep, String LASteep,
                                              String pd) {

        DeviceComputerOptometryUpdateDto updateDto = new DeviceComputerOptometryUpdateDto();

        if (!"".equals(RSPH)) {
            updateDto.setRSPH(RSPH);
        }
        if (!"".equals(LSPH)) {
            updateDto.setLSPH(LSPH);
        }
        if (!"".equals(RCYL)) {
            updateDto.setRCYL(RCYL);
        }
        if (!"".equals(LCYL)) {
            updateDto.setLCYL(LCYL);
        }
        if (!"".equals(LAXS)) {
            updateDto.setLAXS(LAXS);
        }
        if (!"".equals(RAXS)) {
            updateDto.setRAXS(RAXS);
        }
        if (!"".equals(RKFlat)) {
            updateDto.setRKFlat(RKFlat);
        }
        if (!"".equals(RAFlat)) {
            updateDto.setRAFlat(RAFlat);
        }
        if (!"".equals(LKFlat)) {
            updateDto.setLKFlat(LKFlat);
        }
        if (!"".equals(LAFlat)) {
            updateDto.setLAFlat(LAFlat);
        }
        if (!"".equals(RKSteep)) {
            updateDto.setRKSteep(RKSteep);
        }
        if (!"".equals(RASteep)) {
            updateDto.setRASteep(RASteep);
        }
        if (!"".equals(LKSteep)) {
            updateDto.setLKSteep(LKSteep);
        }
        if (!"".equals(LASteep)) {
            updateDto.setLASteep(LASteep);
        }
        if (!"".equals(pd)) {
            updateDto.setPD(pd);
        }
        updateDto.setMirrorType(TextUtils.isEmpty(mirror) ? null : mirror);

        deviceExamDataUpdate(updateDto);
        return false;
    }

    private boolean saveExam() {
        int selectedPosition = getSelectedPosition();
        if (selectedPosition == -1) {
            ToastUtils.show("请先选择一个检查项");
            return true;
        }
        if (mVisionComputerTypeBeanList.get(selectedPosition).isMirrorTypeVisible()) {
            if (TextUtils.isEmpty(mirror)) {
                ToastUtils.show("请先选择一个镜类型");
                return true;
            }
        }
        return false;
    }

    private void setMirrorType(DeviceComputerOptometryUpdateDto updateDto) {
        int selectedPosition = getSelectedPosition();
        if (selectedPosition != -1 && mVisionComputerTypeBeanList.get(selectedPosition).isMirrorTypeVisible()) {
            updateDto.setMirrorType(TextUtils.isEmpty(mirror) ? null : mirror);
        } else {
            updateDto.setMirrorType(null);
        }
    }

    private int getSelectedPosition() {
        for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++) {
            if (mVisionComputerTypeBeanList.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }


    @Override
    protected void resetView() {
        ed_odaxs.setText("");
        ed_osaxs.setText("");
        ed_odcyl.setText("");
        ed_oscyl.setText("");
        ed_odsph.setText("");
        ed_ossph.setText("");
        ed_odksteep.setText("");
        ed_odkflat.setText("");
        ed_oskflat.setText("");
        ed_osksteep.setText("");
        ed_pd.setText("");

        mirror = "";
        tv_mirror.setText("");
        mirror_ll.setVisibility(View.GONE);
        setClearStatus(mMirrorTypeBeansList, mMirrorTypeAdapter);
        resetVisionTypeBeanList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_visioninput_mirror:
                if (XClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                showNewMirrorDialog();
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: " + requestCode + "--requestCode--" + resultCode + "--resultCode--");
        try {
            if (requestCode == 1 && resultCode != 0) {
                if (mDevice != null) {
                    isConnected = true;
                    BluetoothDeviceManager.getInstance().connect(mDevice);
                } else {
                    scanBluetooth();
                }
            } else if (requestCode == 1 && resultCode == 0) {
                ToastUtils.show("您拒绝开启蓝牙，该功能将不可用");
                Intent intent1 = new Intent(DeviceComputerOptometryActivity.this, DeviceMainActivity.class);
                pare.writedeviceType("0");
                startActivity(intent1);
                finish();
            }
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
                //连接成功后停止蓝牙扫描
                stopScan();
                DeviceMirror deviceMirror = event.getDeviceMirror();
                if (deviceMirror != null) {
                    BluetoothDeviceManager.getInstance().bindChannel(deviceMirror.getBluetoothLeDevice(),
                            PropertyType.PROPERTY_NOTIFY, UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"), null);
                    BluetoothDeviceManager.getInstance().registerNotify(deviceMirror.getBluetoothLeDevice(), false);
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


    private StringBuffer stringBuffer = new StringBuffer();

    @Subscribe
    public void showDeviceNotifyData(NotifyDataEvent event) {
        if (event != null && event.getData() != null
                && event.getBluetoothLeDevice() != null
                && event.getBluetoothLeDevice().getAddress().equals(pare.readbluedeviceAddress())) {
            //patient为null时不处理数据
            if (patient == null) {
                return;
            }
            //notify回调
            String valueHex = new String(event.getData());
            Log.e(TAG, "showDeviceNotifyData: " + valueHex + "---收到数据-");
            //新一组数据开头，清空缓存
            if (valueHex.startsWith("\u0001Drm") || valueHex.startsWith("\u0001DRM")) {
                stringBuffer.setLength(0);
            }
            stringBuffer.append(valueHex);
            if (stringBuffer.toString().contains("\u0004")) {// 结束符
                updateValue(stringBuffer.toString());
                stringBuffer.setLength(0);
            }

        }
    }

    /**
     * 根据数据类型不同使用不同的显示方式
     *
     * @param valueHex 接受的数据
     */
    private void updateValue(String valueHex) {
        Log.e(TAG, "updateValue: " + valueHex + "--------电脑验光解析数据");
        try {
            odsph = "";
            ossph = "";
            odcyl = "";
            oscyl = "";
            odaxs = "";
            osaxs = "";
            pd = "";
            odkflat = "";
            odaflat = "";
            odksteep = "";
            odasteep = "";
            oskflat = "";
            osaflat = "";
            osksteep = "";
            osasteep = "";
            if (valueHex.contains("DKM")) {//Nidek
                if (valueHex.contains("DRM") && valueHex.contains("DKM")) {
                    String drm = valueHex.substring(valueHex.indexOf("DRM"), valueHex.indexOf("DKM"));
                    try {
                        if (drm.contains("OL")) {
                            ossph = drm.substring(drm.indexOf("OL") + 2, drm.indexOf("OL") + 8);
                            Log.e(TAG, "updateValue: ossph==" + ossph);
                            oscyl = drm.substring(drm.indexOf("OL") + 8, drm.indexOf("OL") + 14);
                            Log.e(TAG, "updateValue: oscyl==" + oscyl);
                            osaxs = drm.substring(drm.indexOf("OL") + 14, drm.indexOf("OL") + 17);
                            Log.e(TAG, "updateValue: osaxs==" + osaxs);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (drm.contains("OR")) {
                            odsph = drm.substring(drm.indexOf("OR") + 2, drm.indexOf("OR") + 8);
                            Log.e(TAG, "updateValue: odsph==" + odsph);
                            odcyl = drm.substring(drm.indexOf("OR") + 8, drm.indexOf("OR") + 14);
                            Log.e(TAG, "updateValue: odcyl==" + odcyl);
                            odaxs = drm.substring(drm.indexOf("OR") + 14, drm.indexOf("OR") + 17);
                            Log.e(TAG, "updateValue: odaxs==" + odaxs);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (drm.contains("PD")) {
                            pd = drm.substring(drm.indexOf("PD") + 2, drm.indexOf("PD") + 10);
                            pd = pd.replace("?", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (valueHex.contains("DKM")) {
                    String dkm = valueHex.substring(valueHex.indexOf("DKM"), valueHex.length());
                    Log.e(TAG, "updateValue: dkm==" + dkm);
                    try {
                        if (dkm.contains("DL")) {
                            oskflat = dkm.substring(dkm.indexOf("DL") + 2, dkm.indexOf("DL") + 7);
                            osksteep = dkm.substring(dkm.indexOf("DL") + 7, dkm.indexOf("DL") + 12);
                            osaflat = dkm.substring(dkm.indexOf("DL") + 12, dkm.indexOf("DL") + 15);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (dkm.contains("DR")) {
                            odkflat = dkm.substring(dkm.indexOf("DR") + 2, dkm.indexOf("DR") + 7);
                            odksteep = dkm.substring(dkm.indexOf("DR") + 7, dkm.indexOf("DR") + 12);
                            odaflat = dkm.substring(dkm.indexOf("DR") + 12, dkm.indexOf("DR") + 15);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else if (valueHex.contains("AR") || valueHex.contains("AL")) {
                String[] datas = valueHex.split("\r");
                for (String da : datas) {
                    if (da.contains("AR") && da.length() == 19) {
                        odsph = da.substring(4, 10);
                        odsph = odsph.replaceAll(" ", "");
                        Log.e(TAG, "updateValue: odsph==" + odsph);
                        odcyl = da.substring(10, 16);
                        odcyl = odcyl.replaceAll(" ", "");
                        Log.e(TAG, "updateValue: odcyl==" + odcyl);
                        odaxs = da.substring(16, 19);
                        odaxs = odaxs.replaceAll(" ", "");
                        Log.e(TAG, "updateValue: odaxs==" + odaxs);
                    }
                    if (da.contains("AL") && da.length() == 19) {
                        ossph = da.substring(4, 10);
                        ossph = ossph.replaceAll(" ", "");
                        Log.e(TAG, "updateValue: ossph==" + ossph);
                        oscyl = da.substring(10, 16);
                        oscyl = oscyl.replaceAll(" ", "");
                        Log.e(TAG, "updateValue: oscyl==" + oscyl);
                        osaxs = da.substring(16, 19);
                        osaxs = osaxs.replaceAll(" ", "");
                        Log.e(TAG, "updateValue: osaxs==" + osaxs);
                    }
                    if (da.contains("PD") && da.length() == 8) {
                        pd = da.substring(2, da.length());
                        pd = pd.replaceAll(" ", "");
                    }
                }
            } else {
                String[] datas = valueHex.split("\r");
                if (valueHex.contains("R") && valueHex.contains("L")) {
                    if (datas.length > 11) {
                        odsph = datas[2];
                        odsph = odsph.replaceAll(" ", "");
                        odcyl = datas[3];
                        odcyl = odcyl.replaceAll(" ", "");
                        odaxs = datas[4];
                        odaxs = odaxs.replaceAll(" ", "");
                        ossph = datas[7];
                        ossph = ossph.replaceAll(" ", "");
                        oscyl = datas[8];
                        oscyl = oscyl.replaceAll(" ", "");
                        osaxs = datas[9];
                        osaxs = osaxs.replaceAll(" ", "");
                        pd = datas[11];
                        pd = pd.replaceAll(" ", "");
                    }
                } else if (valueHex.contains("R")) {
                    odsph = datas[2];
                    odsph = odsph.replaceAll(" ", "");
                    odcyl = datas[3];
                    odcyl = odcyl.replaceAll(" ", "");
                    odaxs = datas[4];
                    odaxs = odaxs.replaceAll(" ", "");
                } else if (valueHex.contains("L")) {
                    ossph = datas[2];
                    ossph = ossph.replaceAll(" ", "");
                    oscyl = datas[3];
                    oscyl = oscyl.replaceAll(" ", "");
                    osaxs = datas[4];
                    osaxs = osaxs.replaceAll(" ", "");
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initValue();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initValue();
                }
            });
        }
    }


    private void initValue() {
        Log.e(TAG, "initValue: " + odsph + ":" + odcyl + ":" + odaxs + ":" + ossph + ":" + oscyl + ":" + osaxs);
        ed_odsph.invalidate();
        ed_odsph.requestLayout();
        ed_ossph.invalidate();
        ed_ossph.requestLayout();
        ed_odkflat.invalidate();
        ed_odkflat.requestLayout();
        ed_oskflat.invalidate();
        ed_oskflat.requestLayout();
        ed_odksteep.invalidate();
        ed_odksteep.requestLayout();
        ed_osksteep.invalidate();
        ed_osksteep.requestLayout();
        try {
            if (!"".equals(odaxs)) {
                if (odaxs.contains("+")) {
                    odaxs = odaxs.replace("+", "");
                }
                int a = Integer.parseInt(odaxs);
                if (a <= 180 && a >= 0) {
                    ed_odaxs.setText(a + "");
                } else {
                    ed_odaxs.setText("");
                }
            } else {
                ed_odaxs.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ed_odaxs.setText("");
        }

        try {
            if (!"".equals(osaxs)) {
                if (osaxs.contains("+")) {
                    osaxs = osaxs.replace("+", "");
                }
                int a = Integer.parseInt(osaxs);
                if (a <= 180 && a >= 0) {
                    ed_osaxs.setText(a + "");
                } else {
                    ed_osaxs.setText("");
                }
            } else {
                ed_osaxs.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ed_osaxs.setText("");
        }

        setTextValueAddTwo(ed_odsph, odsph, -99.99, 99.99);
        setTextValueAddTwo(ed_odcyl, odcyl, -99.99, 99.99);
        setTextValueAddTwo(ed_ossph, ossph, -99.99, 99.99);
        setTextValueAddTwo(ed_oscyl, oscyl, -99.99, 99.99);
        setTextValueOne(ed_pd, pd);
        try {
            if (!"".equals(odaflat)) {
                if (odaflat.contains("+")) {
                    odaflat = odaflat.replace("+", "");
                }
                int a = Integer.parseInt(odaflat);
                if (a <= 180 && a >= 0) {
                    odaflat = a + "";
                    int add = (a + 90) % 180;
                    if (add <= 180 && add >= 0) {
                        odasteep = add + "";
                    } else {
                        odasteep = "";
                    }
                } else {
                    odaflat = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            odaflat = "";
            odasteep = "";
        }

        try {
            if (!"".equals(osaflat)) {
                if (osaflat.contains("+")) {
                    osaflat = osaflat.replace("+", "");
                }
                int a = Integer.parseInt(osaflat);
                if (a <= 180 && a >= 0) {
                    osaflat = a + "";
                    int add = (a + 90) % 180;
                    if (add <= 180 && add >= 0) {
                        osasteep = add + "";
                    } else {
                        osasteep = "";
                    }
                } else {
                    osaflat = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            osaflat = "";
            osasteep = "";
        }

        odkflat = setValueTwo(odkflat);
        odksteep = setValueTwo(odksteep);
        oskflat = setValueTwo(oskflat);
        osksteep = setValueTwo(osksteep);
        setKAValueStyle(ed_odkflat, odkflat, odaflat);
        setKAValueStyle(ed_odksteep, odksteep, odasteep);
        setKAValueStyle(ed_oskflat, oskflat, osaflat);
        setKAValueStyle(ed_osksteep, osksteep, osasteep);
    }

    private void setKAValueStyle(TextView textView, String k, String a) {
        if ("".equals(k) && "".equals(a)) {
            textView.setText("");
        } else if ("".equals(k)) {
            textView.setText("@" + a + "°");
        } else if ("".equals(a)) {
            textView.setText(k);
        } else {
            textView.setText(k + "D@" + a + "°");
        }
    }

    private String setValueTwo(String s) {
        try {
            if ("".equals(s)) {
                return "";
            }
            float odskfl = Float.valueOf(s);
            if (odskfl >= 0 && odskfl < 100) {
                return String.format(Locale.US, "%.2f", odskfl);
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }


    private void setTextValueOne(TextView textView, String s) {
        if (s != null && !"".equals(s)) {
            try {
                float a = Float.valueOf(s);
                if (a >= 0 && a < 100) {
                    textView.setText(String.format(Locale.US, "%.1f", a));
                } else {
                    textView.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                textView.setText("");
            }
        } else {
            textView.setText("");
        }
    }

    private void setTextValueAddTwo(TextView textView, String s, double down, double up) {
        if (s != null && !"".equals(s)) {
            try {
                double a = Double.valueOf(s);
                if (a <= up && a >= down) {
                    String result = String.format(Locale.US, "%.2f", a);
                    if (a > 0) {
                        textView.setText("+" + result);
                    } else if (a < 0) {
                        textView.setText(result);
                    } else {
                        if (result.contains("-")) {
                            textView.setText(result);
                        } else {
                            textView.setText("+" + result);
                        }
                    }
                } else {
                    textView.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                textView.setText("");
            }
        } else {
            textView.setText("");
        }
    }

    private static class MyHandler extends Handler {//修改handler的引用
        private final WeakReference<DeviceComputerOptometryActivity> mDeviceComputerOptometryActivityWeakReference;

        MyHandler(DeviceComputerOptometryActivity activities) {//将对象传参
            mDeviceComputerOptometryActivityWeakReference = new WeakReference<>(activities);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceComputerOptometryActivity deviceComputerOptometryActivity = mDeviceComputerOptometryActivityWeakReference.get();//获取当前页面的对象，根据修改引用
            if (null == deviceComputerOptometryActivity) {
                return;
            }
            switch (msg.what) {
                case 1:
                    deviceComputerOptometryActivity.resetView();
                    break;
                case 3:
                    try {
                        if (!deviceComputerOptometryActivity.isScanSuccess) {
                            //扫描超时，重启扫描
                            if (!deviceComputerOptometryActivity.periodScanCallback.isScanning()) {
                                ViseBle.getInstance().stopScan(deviceComputerOptometryActivity.periodScanCallback);
                                ViseBle.getInstance().startScan(deviceComputerOptometryActivity.periodScanCallback);
                            }
                        } else if (!deviceComputerOptometryActivity.isConnected && deviceComputerOptometryActivity.bluetoothLeDeviceStoreCanScan != null &&
                                deviceComputerOptometryActivity.bluetoothLeDeviceStoreCanScan.getDeviceList().size() == 0
                                && !deviceComputerOptometryActivity.isStop) {
                            ViseBle.getInstance().stopScan(deviceComputerOptometryActivity.periodScanCallback);
                            ViseBle.getInstance().startScan(deviceComputerOptometryActivity.periodScanCallback);
                        } else {
                            if (deviceComputerOptometryActivity.bluetoothLeDeviceStoreCanScan != null) {
                                deviceComputerOptometryActivity.bluetoothLeDeviceStoreCanScan.clear();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private Timer timer;
    private MyHandler mMyHandler = new MyHandler(this);

    private BroadcastReceiver connectionReceiver;

    /**
     * 停止验光
     */
    private boolean isStop = false;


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
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            mMyHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            stopScan();//扫描结束运行函数
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BusManager.getBus().unregister(this);
            ViseBle.getInstance().disconnect();
            ViseBle.getInstance().clear();
            if (wakeLock != null) {
                wakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastUtils.show("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
                try {
                    isStop = true;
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
    protected void sureQuitCurrentDevice() {
        super.sureQuitCurrentDevice();
        try {
            isStop = true;
            if (mDevice != null) {
                ViseBle.getInstance().disconnect(mDevice);
                ViseBle.getInstance().clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;

    @Override
    protected void onResume() {
        super.onResume();
        if (wakeLock != null) {
            wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //超时后电源锁已自动释放，再次释放会抛异常
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }


    @Override
    protected void examDataCheck(String patientId, String examRecordId, String OrderNumber) {
        isCheckDialogShow = false;
        DeviceExamDataCheckInputRequest request = new DeviceExamDataCheckInputRequest();
        request.setExamRecordId(examRecordId);
        request.setOrdernumber(OrderNumber);
        request.setPatientid(patientId);
        request.setTenantId(tenantId);
        checkItemsBeans.clear();
        NetworkUtil.getInstance().deviceExamDataCheck(new Callback<JsonBean<DeviceExamDataCheckInputResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<DeviceExamDataCheckInputResponse>> call, Response<JsonBean<DeviceExamDataCheckInputResponse>> response) {
                JsonBean<DeviceExamDataCheckInputResponse> body = response.body();

                if (response.code() == 200 && body != null && body.getResult() != null) {
                    closeProgressDialog();
                    if (body.getResult().isSuccessed()) {
                        if (body.getResult().getCheckItems() != null) {
                            checkItemsBeans.addAll(body.getResult().getCheckItems());
                        }

                        List<DeviceExamDataCheckInputResponse.CheckItemsBean> checkItemsBeansLast = new ArrayList<>();
                        checkItemsBeansLast.clear();
                        boolean isCanExam = false;
                        isCheckDialogShow = false;
                        int size1 = checkItemsBeans.size();

                        for (int j = 0; j < mVisionComputerTypeBeanList.size(); j++) {
                            for (int i = 0; i < size1; i++) {
                                if (mVisionComputerTypeBeanList.get(j).getExaminationType().equals(checkItemsBeans.get(i).getExaminationType())) {
                                    checkItemsBeansLast.add(checkItemsBeans.get(i));
                                    isCanExam = true;
                                }
                            }
                        }

                        if (!isCanExam) {
                            errorMessage = "没有该检查项";
                            ToastUtils.show(errorMessage);
                            return;
                        }

                        int k = 0;
                        int size = checkItemsBeansLast.size();
                        for (int j = 0; j < size && checkItemsBeansLast.get(j).getCheckItemStatus() == 2; j++) {
                            k++;
                        }
                        if (k == size) {
                            isCheckDialogShow = true;
                        }

                        if (isCheckDialogShow) {
                            showCheckDialog(patientId, examRecordId, OrderNumber);
                        } else {
                            showPatientInfo(patientId, examRecordId, OrderNumber);
                        }
                    } else {
                        errorMessage = body.getResult().getMsg();
                        ToastUtils.show(errorMessage);
                    }
                } else {
                    Log.e("zlc", "检查校验失败->response.code()->" + response.code());
                    errorMessage = "检查校验失败";
                    ToastUtils.show(errorMessage);
                    closeProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<JsonBean<DeviceExamDataCheckInputResponse>> call, Throwable t) {
                Log.e("zlc", "保存失败->Throwable->" + t.getMessage());
                errorMessage = "检查校验失败";
                ToastUtils.show(errorMessage);
                closeProgressDialog();
            }
        }, request);
    }

    @Override
    protected void showPatientInfo(String patientId, String examRecordId, String OrderNumber) {
        super.showPatientInfo(patientId, examRecordId, OrderNumber);
        resetVisionTypeBeanList();
        currentTopic = "";
        mirror_ll.setVisibility(View.GONE);
        int size = checkItemsBeans.size();
        for (int j = 0; j < mVisionComputerTypeBeanList.size(); j++) {
            for (int i = 0; i < size; i++) {
                if (mVisionComputerTypeBeanList.get(j).getExaminationType().equals(checkItemsBeans.get(i).getExaminationType())) {
                    mVisionComputerTypeBeanList.get(j).setUsable(true);
                }
            }
        }
        mVisionComputerTypeBeanAdapter.notifyDataSetChanged();
    }

    private void showNewMirrorDialog() {
        if (dlg_mirror == null) {
            dlg_mirror = new AlertDialog.Builder(this, R.style.right_dialog).create();
            dlg_mirror.show();
            Window window = dlg_mirror.getWindow();
            if (window != null) {
                //右侧显示
                window.setGravity(Gravity.RIGHT);
                //宽度自适应，高度铺满
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
                //设置自定义dialog内容
                window.setContentView(R.layout.device_dialog_new_mirror);
                mirror_recyclerView = window.findViewById(R.id.mirror_recyclerView);
                mirror_recyclerView.setLayoutManager(new LinearLayoutManager(this));
                mirror_recyclerView.setAdapter(mMirrorTypeAdapter);
            }
        } else {
            dlg_mirror.show();
        }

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

    private void getMirrorTypeList() {
        mMirrorTypeBeansList.clear();
        mMirrorTypeBeansList.addAll(getEnumBeans("MirrorType"));
        if (mMirrorTypeAdapter == null) {
            mMirrorTypeAdapter = new MirrorTypeAdapter();
        }
        mMirrorTypeAdapter.setNewData(mMirrorTypeBeansList);
        mMirrorTypeAdapter.notifyDataSetChanged();
    }


    private void getVisionTypeBeanList() {
        mVisionComputerTypeBeanList = new ArrayList<>();
        computer_type_recyclerView = this.findViewById(R.id.computer_type_recyclerView);
        computer_type_recyclerView.setNestedScrollingEnabled(false);
        int space = DisplayUtils.dip2px(this, 8);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(space, 3);
        //添加分割线
        computer_type_recyclerView.addItemDecoration(spaceItemDecoration);
        //设置布局管理器
        computer_type_recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        if (mVisionComputerTypeBeanAdapter == null) {
            mVisionComputerTypeBeanAdapter = new VisionComputerTypeBeanAdapter(mVisionComputerTypeBeanList);
        }
        computer_type_recyclerView.setAdapter(mVisionComputerTypeBeanAdapter);

        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChart), Consts.DeviceNo_Computer, Topic.Device_ComputerOptometry_ExamResult,false));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartMirrorNoMydriasis), Consts.DeviceNo_ComputerOptometryMirrorNoMydriasis, Topic.Device_ComputerOptometryMirrorNoMydriasis_ExamResult,true));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartNoMirrorNoMydriasis), Consts.DeviceNo_ComputerOptometryNoMirrorNoMydriasis, Topic.Device_ComputerOptometryNoMirrorNoMydriasis_ExamResult,true));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartMydriasis), Consts.DeviceNo_ComputerOptometryMydriasis, Topic.Device_ComputerOptometryMydriasis_ExamResult,false));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartMirrorMydriasis), Consts.DeviceNo_ComputerOptometryMirrorMydriasis, Topic.Device_ComputerOptometryMirrorMydriasis_ExamResult,true));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartNoMirrorMydriasis), Consts.DeviceNo_ComputerOptometryNoMirrorMydriasis, Topic.Device_ComputerOptometryNoMirrorMydriasis_ExamResult,true));

        mVisionComputerTypeBeanAdapter.notifyDataSetChanged();
        mVisionComputerTypeBeanAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_vision_btn:
                        if (patient == null) {
                            ToastUtils.show(getResources().getString(R.string.str_toast_content));
                            return;
                        }
                        if (!mVisionComputerTypeBeanList.get(position).isUsable()) {
                            ToastUtils.show("当前项未开单");
                            return;
                        }
                        //单选当前点击的检查项
                        for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++) {
                            mVisionComputerTypeBeanList.get(i).setSelected(false);
                        }
                        mVisionComputerTypeBeanList.get(position).setSelected(true);
                        mVisionComputerTypeBeanAdapter.notifyDataSetChanged();
                        currentTopic = mVisionComputerTypeBeanList.get(position).getCurrentTopic();
                        if (mVisionComputerTypeBeanList.get(position).isMirrorTypeVisible()) {
                            mirror_ll.setVisibility(View.VISIBLE);
                        } else {
                            mirror_ll.setVisibility(View.GONE);
                        }
                        break;
                }

            }
        });
    }

    private void resetVisionTypeBeanList() {
        for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++) {
            mVisionComputerTypeBeanList.get(i).setUsable(false);
            mVisionComputerTypeBeanList.get(i).setSelected(false);
        }
        mVisionComputerTypeBeanAdapter.notifyDataSetChanged();
    }


    @Override
    protected int getUploadCount() {
        try {
            uploadCount = pare.readoptoupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writeoptoupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        return !"".equals(pare.readComputerOptoName()) ? pare.readComputerOptoName() : "电脑验光";
    }

    @Override
    protected String getCurrentTopic() {
        return currentTopic;
    }
}
