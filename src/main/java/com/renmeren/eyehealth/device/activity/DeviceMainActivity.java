/*
 * Main device-selection screen: it loads the examination list from the server, splits it into
 * pages of twelve shown in a ViewPager, and routes the chosen examination to its own screen. A
 * selection sets a group of string flags: flagName filters Bluetooth LE devices by the start of
 * their advertised name, intentFlag and newIntentFlag pick the next screen, and NetFlagName and
 * newNetFlagName tell the handler which network device types count as found. A three-second timer
 * sends MyHandler a check that restarts ViseBle scans that have failed or stalled. A UDP server,
 * started when Wi-Fi connects, passes each packet to MyUdpMessageReceivedService, whose results
 * come back through updateUI into the same handler. A Mina TCP server, tried on ports from 7000
 * upward, opens the screening screen once it binds. After a successful list load the app version
 * is checked, and an update is downloaded and installed only if its signature matches the
 * installed app.
 */
package com.renmeren.eyehealth.device.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.JsonUtil;
import com.renmeren.eyehealth.commonUtils.SharePare;
import com.renmeren.eyehealth.commonUtils.UIUtils;
import com.renmeren.eyehealth.commonUtils.Utils;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceComputerHandActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceComputerOptometryActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceComputerOptometryMyKidActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceComputerOptometrySkiaActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceLensometerActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceRstScreenBleActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceTenoActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceTenoAirActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceUNTenoActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceVisionActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceWeightHeightActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceColorPanelActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceColorSenseActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceColorVisionActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceComputerMydriasisInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceComputerOptometryDiscreteInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceComputerOptometryInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceComputerSkiascopyInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceDomainEyeActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceFeedingApparatusInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceFusedOcussActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceGradeActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceKeratometerINputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceLensometerInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceOptometryUniActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceOtherRemarkActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceOtherSickActivity;
import com.renmeren.eyehealth.device.activity.device.input.DevicePhorometerActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceRedFelxActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceRetcamWideAngleInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceSensitivityActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceSlitLampInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceSlitLampSimpleInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceStereopsisInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceStrabsimActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceSubumeterActivity1;
import com.renmeren.eyehealth.device.activity.device.input.DeviceTenoInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceVisionEdtaActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceVisionFunctionExInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceVisionFunctionInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceVisionInputVActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceWeightHeightInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.Device_Read_Write_Analyzer_InputActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceCornealTopoGraphyActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceDryEyeEditActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceDryEyeEditNewActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceIOLMasterActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceRetCamActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceRstScreenActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceSlitLampActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceSpecOneActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceCornealTopoGraphyNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceDryEyeEditNewNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceIOLMasterComputerNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceIOLMasterNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceRetCamNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceRstScreenNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceSlitLampNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceSpecOneNetWorkActivity;
import com.renmeren.eyehealth.device.adapter.FragmentAdapter;
import com.renmeren.eyehealth.device.adapter.NetDeviceResultAdapter;
import com.renmeren.eyehealth.device.adapter.ResultAdapter;
import com.renmeren.eyehealth.device.bean.NetDeviceInfo;
import com.renmeren.eyehealth.device.fragment.FragmentDeviceMain;
import com.renmeren.eyehealth.device.listener.DeviceSelectedListener;
import com.renmeren.eyehealth.device.newadd.ActivityUtil;
import com.renmeren.eyehealth.device.newadd.BaseFragmentActivity;
import com.renmeren.eyehealth.device.newadd.Constant;
import com.renmeren.eyehealth.device.newadd.DownloadDialog;
import com.renmeren.eyehealth.device.newadd.NormalDialog;
import com.renmeren.eyehealth.device.newadd.PermissionsChecker;
import com.renmeren.eyehealth.device.newadd.SharedPreferencesUtils;
import com.renmeren.eyehealth.device.newadd.net.DownloadUtil;
import com.renmeren.eyehealth.device.newadd.net.NetworkUtil;
import com.renmeren.eyehealth.device.newadd.net.bean.ExaminationBean;
import com.renmeren.eyehealth.device.newadd.net.bean.GetAllExaminationsByTenantIdResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetCurrentAppVisionResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse.ResultBean;
import com.renmeren.eyehealth.device.newadd.net.bean.JsonBean;
import com.renmeren.eyehealth.device.service.MyUdpMessageReceivedService;
import com.renmeren.eyehealth.device.utils.DisplayUtils;
import com.renmeren.eyehealth.device.utils.EnumListDataSave;
import com.renmeren.eyehealth.device.utils.UrlUtils;
import com.renmeren.eyehealth.device.utils.XClickUtil;
import com.renmeren.eyehealth.device.utils.roundedimageview.GlideRoundTransform;
import com.renmeren.eyehealth.patient.utils.MyActManager;
import com.renmeren.eyehealth.patient.utils.Tools;
import com.renmeren.eyehealth.patient.view.CustomDialog;
import com.vise.baseble.ViseBle;
import com.vise.baseble.callback.scan.IScanCallback;
import com.vise.baseble.callback.scan.ScanCallback;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;
import com.vise.baseble.utils.BleUtil;
import com.vise.xsnow.event.BusManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.melsalor.serverlibrary.server.MinaServer;
import top.melsalor.serverlibrary.server.ServerConfig;
import top.melsalor.serverlibrary.udp.UDPServer;
import top.melsalor.serverlibrary.udp.UDPServerConfig;

/**
 * Acts as the page listener for its own pager, as the listener the grid fragments call when a tile
 * is tapped, and as the UpdateUI callback that MyUdpMessageReceivedService uses to send
 * network-device lists back.
 */
public class DeviceMainActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
    DeviceSelectedListener, MyUdpMessageReceivedService.UpdateUI {

  private static final String TAG = "MainActivity";
  /**
   * Time of the last back press that showed the exit toast; onKeyDown compares the next press
   * against it with a 2000 ms window.
   */
  private long mExitTime;
  private ViewPager vpMain;
  private FragmentManager mFragmentManager;
  private LinearLayout llLines;
  /**
   * Page indicator bars, one per fragment page in the same order; setTab recolours them by index,
   * so they must stay aligned with fragments.
   */
  private List<View> vLines = new ArrayList<>();
  /**
   * Backing list shared with fragmentAdapter; the examination callbacks clear it and showFragment
   * appends one FragmentDeviceMain per page before notifying the adapter.
   */
  private List<Fragment> fragments = new ArrayList<>();
  private FragmentAdapter fragmentAdapter;
  private LinearLayout llConnect, llNoDevice;
  private RelativeLayout rlConnectInput;
  private LinearLayout ll_activity_main_tab_net;
  private LinearLayoutCompat rlConnectNet;
  private TextView tab_common_device_net;
  private TextView tab_self_device_net;

  private ImageView ivConnectIcon;
  private TextView tvConnectName, tv_status;
  private TextView tvIp, tvTip, tvRstScreenIpPort;
  private ListView lvBlueTooth, lvNet, lvNewNet;
  private ResultAdapter adapter;
  private NetDeviceResultAdapter netDeviceResultAdapter;
  private NetDeviceResultAdapter newNetDeviceResultAdapter;
  private TranslateAnimation showAnim, hideAnim;
  /**
   * Bluetooth devices shown in lvBlueTooth; onDeviceFound replaces it with the filtered store's
   * list, and the item click handler reads entries by position from it.
   */
  private List<BluetoothLeDevice> listDevice = new ArrayList<>();
  /**
   * Classic network device list; it is replaced with a new empty list whenever the connect panel
   * or the Wi-Fi state resets the network views.
   */
  private List<NetDeviceInfo> listNetDevice = new ArrayList<>();
  private List<NetDeviceInfo> newListNetDevice = new ArrayList<>();
  /**
   * Holds only devices that pass the flagName filter; startScan and onDeviceSelected clear it so
   * results from an earlier examination do not remain.
   */
  private BluetoothLeDeviceStore bluetoothLeDeviceStore = new BluetoothLeDeviceStore();
  /**
   * Holds every device seen, with no filter; watchdog message 3 treats it as empty to mean nothing
   * at all was heard in the last three seconds, then clears it after a good window.
   */
  private BluetoothLeDeviceStore bluetoothLeDeviceStoreCanScan = new BluetoothLeDeviceStore();
  /**
   * Prefix filter for advertised Bluetooth names; "SH", anything containing "YGY" or "SW800", and
   * exactly "SW" get their own rules in onDeviceFound, and any other value is a plain prefix
   * match.
   */
  private String flagName = "SS";
  /**
   * Device type that handler message 1 matches against each NetDeviceInfo in the classic list; "0"
   * means no classic network device is expected, which suppresses the IP hint.
   */
  private String NetFlagName = "0";
  /**
   * Same role as NetFlagName for the new-socket list; the empty string means none is expected.
   */
  private String newNetFlagName = "";
  /**
   * Examination type of the current selection, as a string; the Bluetooth, classic network and
   * manual-input click handlers all branch on it.
   */
  private String intentFlag = "0";
  /**
   * Routing key for lvNewNet clicks; onDeviceSelected and the screen-layout methods set it to
   * numeric strings such as "4" or "10".
   */
  private String newIntentFlag = "";
  /**
   * Static, so the Mina server built by the latest initTcpServer call can be reached without a
   * reference to this activity.
   */
  public static MinaServer minaServer;
  /**
   * Port for the next TCP bind attempt; each sessionError adds one and retries, and initTcpServer
   * refuses once the value passes 7025, so at most ports 7000 to 7025 are tried.
   */
  private int TCP_Port = 7000;
  private SharePare pare;
  private UDPServer udpServer;
  private PermissionsChecker mPermissionsChecker; // 权限检测器
  private static final int PERMISSION_REQUEST_CODE = 0x114; // 权限请求码
  private static final int REQUEST_CODE_APP_INSTALL = 0x3DB; //   安装应用的权限申请
  /**
   * Name of the examination last tapped; it is sent with every UDP packet to the service so the
   * service knows which examination is active.
   */
  private String currentChinesName = "";

  /**
   * Sets up the update dialogs, the pager, the optional TCP server, the connectivity receiver, the
   * device lists and the scan watchdog timer, and loads the examination list when a network is
   * available.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.device_main);
    mPermissionsChecker = new PermissionsChecker(this);
    // Asks for the enum list at once, independent of login, so EnumListDataSave is refreshed
    // before any examination screen opens.
    getEnum();
    UIUtils.setAndroidNativeLightStatusBar(DeviceMainActivity.this, true, true);
    // The dialog is configured here but shown only by getCurrentAppVision once a newer version is
    // reported.
    if (updateDialog == null) {
      updateDialog = new NormalDialog(this);
    }
    updateDialog.setTitle("版本更新");
    updateDialog.setBtnOkText("确认");
    updateDialog.setBtnCancelText("取消");
    updateDialog.setCancelable(false);
    // Confirm hides the prompt, shows the download progress dialog and starts updateApk;
    // updateDialog is only shown after updateInfo is set, so updateApk can read it.
    updateDialog.setBtnOkOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        updateDialog.dismiss();
        closeToken456Dialog();
        if (downloadDialog != null) {
          downloadDialog.show();
        }
        updateApk();
      }
    });
    // With a forced update (isForce true) refusing closes this screen; with an optional update the
    // dialog is just dismissed.
    updateDialog.setBtnCancelOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (isForce) {
          finish();
        } else {
          updateDialog.dismiss();
        }

      }
    });
    // Progress starts at zero; updateApk's listener raises it as download progress arrives.
    if (downloadDialog == null) {
      downloadDialog = new DownloadDialog(this);
    }
    downloadDialog.setCancelable(false);
    downloadDialog.setProgress(0);

    // Pushes the title bar down by the status bar height, since the light status bar set above is
    // drawn over the content.
    RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.rl_activity_main_title);
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlTitle.getLayoutParams();
    params.topMargin = UIUtils.getStatusBarHeight(this);
    rlTitle.setLayoutParams(params);
    ImageButton ibCenter = (ImageButton) findViewById(R.id.ib_activity_main_center);
    // UDP and scanning are stopped before the double-click check, so even a rejected second tap
    // has already stopped them.
    ibCenter.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        stopUdp();
        stopScan();
        if (XClickUtil.isFastDoubleClick(view, 1000)) {
          return;
        }
        Intent intent = new Intent(DeviceMainActivity.this, CenterActivity.class);
        startActivity(intent);
        finish();
      }
    });

    vpMain = (ViewPager) findViewById(R.id.vp_activity_main);
    mFragmentManager = getSupportFragmentManager();
    // On re-creation every back stack entry is popped at once, so the pager starts from the
    // freshly built fragment list.
    if (savedInstanceState != null) {
      mFragmentManager = getSupportFragmentManager();
      mFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
    fragmentAdapter = new FragmentAdapter(mFragmentManager, fragments);
    vpMain.setAdapter(fragmentAdapter);

    // Keeps up to three pages on each side of the current one alive, so up to seven pages stay
    // alive at once.
    vpMain.setOffscreenPageLimit(3);
    vpMain.setOnPageChangeListener(this);
    llLines = (LinearLayout) findViewById(R.id.ll_activity_main_lines);
    llConnect = (LinearLayout) findViewById(R.id.ll_activity_main_connect);
    ImageButton ibClose = (ImageButton) findViewById(R.id.ib_activity_main_ll_connect_close);
    ivConnectIcon = (ImageView) findViewById(R.id.iv_activity_main_ll_connect_icon);
    tvConnectName = (TextView) findViewById(R.id.tv_activity_main_ll_connect_name);
    tvIp = (TextView) findViewById(R.id.tv_activity_main_ip);
    tvTip = (TextView) findViewById(R.id.tv_activity_main_tip);
    llNoDevice = (LinearLayout) findViewById(R.id.ll_activity_main_no_device);
    TextView tvNoDevice = (TextView) findViewById(R.id.tv_activity_main_no_device);

    // Close both slides the connect panel down and sets it to GONE right away; the hide
    // animation's end listener sets GONE again.
    ibClose.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        llConnect.setVisibility(View.GONE);
        closeConnectDialog();
      }
    });

    // Stored device type decides whether the TCP server starts during onCreate; getIPAddress
    // returns null unless the active network is Wi-Fi, so mobile data alone shows the toast.
    pare = new SharePare(this);
    String deviceNo = pare.readdeviceType();
    if (deviceNo.equals(Consts.DeviceNo_RstScreen)) {
      String ip = getIPAddress(this);
      if (ip != null && !"".equals(ip)) {
        initTcpServer(TCP_Port);
      } else {
        ToastUtils.show("网络不可用,请开启网络");
      }
    }
    // The receiver is what creates the UDP server when Wi-Fi connects; onDestroy unregisters it.
    initBroadcast();

    findView();

    // Without a network the retry hint stays on tv_status; tapping it runs the same check again
    // through its listener in findView.
    if (!Tools.checkNetworkAvailable(DeviceMainActivity.this)) {
      showNoNetWorkDialog();
      tv_status.setText("网络未连接，请连接网络，点击重试~");
      tv_status.setVisibility(View.VISIBLE);
    } else {
      getMatchDeviceList();
    }

    // A new store replaces the one from the field initializer, so onDeviceFound and startScan
    // always work on this instance.
    bluetoothLeDeviceStore = new BluetoothLeDeviceStore();
    adapter = new ResultAdapter(this);
    lvBlueTooth.setAdapter(adapter);
    netDeviceResultAdapter = new NetDeviceResultAdapter(this);
    newNetDeviceResultAdapter = new NetDeviceResultAdapter(this);
    lvNet.setAdapter(netDeviceResultAdapter);
    lvNewNet.setAdapter(newNetDeviceResultAdapter);

    // Registration with MyActManager lets the double-back exit in onKeyDown close every registered
    // activity through ma.exit().
    ma = MyActManager.getManager();
    ma.addActivity(this);
    // The first check runs after 3 s and then every 3 s on the timer's thread; the empty message 3
    // hands the work to MyHandler on the main thread.
    timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        mMyHandler.sendEmptyMessage(3);
      }
    }, 3000, 3000);
    // Drops any Bluetooth connection left open by an earlier screen before new scans start.
    clearConnect();
  }

  /**
   * Looks up the list and panel views and attaches every click handler; onCreate must call it
   * before using tv_status or the list views.
   */
  private void findView() {
    lvBlueTooth = (ListView) findViewById(R.id.listview);
    // Nested scrolling is turned off on all three lists so they scroll with the panel that holds
    // them.
    lvBlueTooth.setNestedScrollingEnabled(false);
    lvNet = (ListView) findViewById(R.id.listview_net);
    lvNet.setNestedScrollingEnabled(false);
    lvNewNet = (ListView) findViewById(R.id.listview_net_new);
    lvNewNet.setNestedScrollingEnabled(false);
    tv_status = (TextView) findViewById(R.id.tv_device_main_status);
    // Retry for the examination list: it shows the no-network dialog again, or calls
    // getMatchDeviceList, which also reports login and server errors.
    tv_status.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!Tools.checkNetworkAvailable(DeviceMainActivity.this)) {
          showNoNetWorkDialog();
          tv_status.setText("网络未连接，请连接网络，点击重试~");
          tv_status.setVisibility(View.VISIBLE);
        } else {
          getMatchDeviceList();
        }
      }
    });
    rlConnectInput = (RelativeLayout) findViewById(R.id.rl_activity_main_ll_connect_input);
    rlConnectNet = (LinearLayoutCompat) findViewById(R.id.rl_activity_main_ll_connect_net);
    tvRstScreenIpPort = (TextView) findViewById(R.id.tv_activity_main_rst_screen_ip_port);
    ll_activity_main_tab_net = (LinearLayout) findViewById(R.id.ll_activity_main_tab_net);
    tab_common_device_net = (TextView) findViewById(R.id.tab_common_device_net);
    // The common tab starts selected, matching the layout changeUIToTabScreen sets when the
    // screening device is chosen.
    tab_common_device_net.setSelected(true);
    tab_self_device_net = (TextView) findViewById(R.id.tab_self_device_net);
    tab_self_device_net.setSelected(false);

    // 蓝牙设备
    lvBlueTooth.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The address is saved before routing, so every Bluetooth screen that opens next reads the
        // chosen device from the prefs. Routing uses intentFlag and the start of the advertised
        // name; every entry in listDevice passed onDeviceFound's non-empty name check, so the
        // startsWith calls have a name to test. A tap that matches no branch shows only the toast.
        Log.e("zlc", "写进去的蓝牙address->" + listDevice.get(position).getDevice().getAddress());
        pare.writebluedeviceAddress(listDevice.get(position).getDevice().getAddress());
        if (Consts.DeviceNo_VisualChart.equals(intentFlag)) {
          stopScan();
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this, DeviceVisionActivity.class);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_WeightHeight.equals(intentFlag)) {
          stopScan();
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this, DeviceWeightHeightActivity.class);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_Teno.equals(intentFlag) && listDevice.get(position)
            .getAdRecordStore().getLocalNameComplete().startsWith("SH")) {
          stopScan();
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this, DeviceTenoActivity.class);
          startActivity(intent);
          finish();

        } else if (Consts.DeviceNo_Teno.equals(intentFlag) && listDevice.get(position)
            .getAdRecordStore().getLocalNameComplete().startsWith("YYJ")) {

          // For the "YYJ" and "ST" name prefixes the device object itself is passed as the
          // "device" extra to the tonometer screen, as for the other screens below that take a
          // device.
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this, DeviceUNTenoActivity.class);
          intent.putExtra("device", listDevice.get(position));
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_Teno.equals(intentFlag) && listDevice.get(position)
            .getAdRecordStore().getLocalNameComplete().startsWith("ST")) {
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this, DeviceTenoAirActivity.class);
          intent.putExtra("device", listDevice.get(position));
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_Lensometer.equals(intentFlag)) {
          stopScan();
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this, DeviceLensometerActivity.class);
          intent.putExtra("device", listDevice.get(position));
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_Computer.equals(intentFlag) && listDevice.get(position)
            .getAdRecordStore().getLocalNameComplete().startsWith("YGYmini")) {
          // This "YGYmini" branch must stay ahead of the plain "YGY" branch: startsWith("YGY")
          // also matches "YGYmini", so swapping them would send hand-held units to the desktop
          // screen.
          stopScan();
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this, DeviceComputerHandActivity.class);
          intent.putExtra("device", listDevice.get(position));
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_Computer.equals(intentFlag) && listDevice.get(position)
            .getAdRecordStore().getLocalNameComplete().startsWith("YGY")) {
          // Both the Skiascopy and Mydriasis branches below also accept any name starting "YGY",
          // so the chosen examination, not the device name, picks the screen.
          stopScan();
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this, DeviceComputerOptometryActivity
              .class);
          intent.putExtra("device", listDevice.get(position));
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_ComputerOptometrySkiascopy.equals(intentFlag) && listDevice
            .get(position).getAdRecordStore().getLocalNameComplete().startsWith("YGY")) {
          stopScan();
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this, DeviceComputerOptometrySkiaActivity
              .class);
          intent.putExtra("device", listDevice.get(position));
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_ComputerOptometryMydriasis.equals(intentFlag) && listDevice
            .get(position).getAdRecordStore().getLocalNameComplete().startsWith("YGY")) {
          stopScan();
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this, DeviceComputerOptometryMyKidActivity
              .class);
          intent.putExtra("device", listDevice.get(position));
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_RstScreen.equals(intentFlag) && listDevice.get(position)
            .getAdRecordStore().getLocalNameComplete().startsWith("SW800")) {
          // The SW800 screen needs API 23 or higher; on older phones only a dialog appears and
          // scanning and UDP keep running.
          if (Build.VERSION.SDK_INT < 23) {
            Tools.showDialog(DeviceMainActivity.this, "手机版本太低，该功能无法使用，请更换手机");
          } else {
            stopScan();
            stopUdp();
            Intent intent = new Intent(DeviceMainActivity.this, DeviceRstScreenBleActivity.class);
            intent.putExtra("device", listDevice.get(position));
            startActivity(intent);
            finish();
          }
        } else {
          ToastUtils.show("该设备正在研发中");
        }
      }
    });
    // 普通wifi
    lvNet.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Device number, IP and port come from the adapter's own list at the tapped position, not
        // from listNetDevice, and are written before routing; if intentFlag matches no branch the
        // values stay stored and this screen stays open.
        pare.writetcpDeviceNo(netDeviceResultAdapter.getDeviceList().get(position).getDeviceNo());
        pare.writetcpserverip(netDeviceResultAdapter.getDeviceList().get(position).getDeviceIp());
        pare.writetcpport(netDeviceResultAdapter.getDeviceList().get(position).getDevicePort());
        // Every classic network screen gets "isIntent" true; RetCam and SlitLamp also get "input"
        // false, which separates them from their manual-input entry through rlConnectInput.
        if (Consts.DeviceNo_IOLMaster.equals(intentFlag)) {
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this, DeviceIOLMasterActivity.class);
          intent.putExtra("isIntent", true);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_SPEC.equals(intentFlag)) {
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this, DeviceSpecOneActivity.class);
          intent.putExtra("isIntent", true);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_CornealTopoGraphy.equals(intentFlag)) {
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this, DeviceCornealTopoGraphyActivity
              .class);
          intent.putExtra("isIntent", true);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_RetCam.equals(intentFlag)) {
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this, DeviceRetCamActivity.class);
          intent.putExtra("isIntent", true);
          intent.putExtra("input", false);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_DryEye.equals(intentFlag)) {
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this, DeviceDryEyeEditActivity.class);
          intent.putExtra("isIntent", true);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_Slitamp.equals(intentFlag)) {
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this, DeviceSlitLampActivity.class);
          intent.putExtra("isIntent", true);
          intent.putExtra("input", false);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_DryEyeNew.equals(intentFlag)) {
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this, DeviceDryEyeEditNewActivity.class);
          intent.putExtra("isIntent", true);
          startActivity(intent);
          finish();
        }
      }
    });
    // 新SOCKET
    lvNewNet.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the same three connection values as the classic list, then routes on
        // newIntentFlag; values with no branch, such as "-1" set for the DryEye examination, only
        // store the values.
        pare.writetcpDeviceNo(
            newNetDeviceResultAdapter.getDeviceList().get(position).getDeviceNo());
        pare.writetcpserverip(newNetDeviceResultAdapter.getDeviceList().get(position).getDeviceIp());
        pare.writetcpport(newNetDeviceResultAdapter.getDeviceList().get(position).getDevicePort());
        // Each numeric key pairs with one examination in onDeviceSelected, for example "4" with
        // IOLMaster and "10" with the screening device set by the screen-layout methods.
        if ("4".equals(newIntentFlag)) {
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this, DeviceIOLMasterNetWorkActivity.class);
          intent.putExtra("isIntent", true);
          startActivity(intent);
          finish();
        } else if ("5".equals(newIntentFlag)) {
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this, DeviceSpecOneNetWorkActivity.class);
          intent.putExtra("isIntent", true);
          startActivity(intent);
          finish();
        } else if ("3".equals(newIntentFlag)) {
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this,
              DeviceCornealTopoGraphyNetWorkActivity.class);
          intent.putExtra("isIntent", true);
          startActivity(intent);
          finish();
        } else if ("0".equals(newIntentFlag)) {
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this, DeviceRetCamNetWorkActivity.class);
          intent.putExtra("isIntent", true);
          intent.putExtra("input", false);
          startActivity(intent);
          finish();
        } else if ("9".equals(newIntentFlag)) {
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this, DeviceSlitLampNetWorkActivity.class);
          intent.putExtra("isIntent", true);
          intent.putExtra("input", false);
          startActivity(intent);
          finish();
        } else if ("6".equals(newIntentFlag)) {
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this,
              DeviceDryEyeEditNewNetWorkActivity.class);
          intent.putExtra("isIntent", true);
          startActivity(intent);
          finish();
        } else if ("10".equals(newIntentFlag)) {
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this,
              DeviceRstScreenNetWorkActivity.class);
          intent.putExtra("isIntent", true);
          startActivity(intent);
          finish();
        } else if ("7".equals(newIntentFlag)) {
          stopUdp();
          Intent intent = new Intent(DeviceMainActivity.this,
              DeviceIOLMasterComputerNetWorkActivity.class);
          intent.putExtra("isIntent", true);
          startActivity(intent);
          finish();
        }
      }
    });

    rlConnectInput.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // Manual-input entry: for each examination it stops UDP, ignores taps less than 1000 ms
        // apart, and opens that examination's input screen in place of this one.
        if (Consts.DeviceNo_RetCam.equals(intentFlag)) {
          stopUdp();
          // The double-click check comes after stopUdp, so a rejected second tap has still stopped
          // the UDP server.
          if (XClickUtil.isFastDoubleClick(view, 1000)) {
            return;
          }
          Intent intent = new Intent(DeviceMainActivity.this, DeviceRetCamActivity.class);
          intent.putExtra("input", true);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_Slitamp.equals(intentFlag)) {
          stopUdp();
          if (XClickUtil.isFastDoubleClick(view, 1000)) {
            return;
          }
          Intent intent = new Intent(DeviceMainActivity.this, DeviceSlitLampInputActivity.class);
          intent.putExtra("input", true);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_VisionFunction.equals(intentFlag)) {
          stopUdp();
          if (XClickUtil.isFastDoubleClick(view, 1000)) {
            return;
          }
          Intent intent = new Intent(DeviceMainActivity.this,
              DeviceVisionFunctionInputActivity.class);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_Lensometer.equals(intentFlag)) {
          stopUdp();
          if (XClickUtil.isFastDoubleClick(view, 1000)) {
            return;
          }
          Intent intent = new Intent(DeviceMainActivity.this, DeviceLensometerInputActivity.class);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_SebuMeter.equals(intentFlag)) {
          stopUdp();
          if (XClickUtil.isFastDoubleClick(view, 1000)) {
            return;
          }
          Intent intent = new Intent(DeviceMainActivity.this, DeviceSubumeterActivity1.class);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_Computer.equals(intentFlag)) {
          stopUdp();
          if (XClickUtil.isFastDoubleClick(view, 1000)) {
            return;
          }
          Intent intent = new Intent(DeviceMainActivity.this, DeviceComputerOptometryInputActivity
              .class);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_Optometry.equals(intentFlag)) {
          stopUdp();
          if (XClickUtil.isFastDoubleClick(view, 1000)) {
            return;
          }
          Intent intent = new Intent(DeviceMainActivity.this, DeviceOptometryUniActivity.class);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_Keratometer.equals(intentFlag)) {
          stopUdp();
          if (XClickUtil.isFastDoubleClick(view, 1000)) {
            return;
          }
          Intent intent = new Intent(DeviceMainActivity.this, DeviceKeratometerINputActivity.class);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_ComputerOptometryMydriasis.equals(intentFlag)) {
          stopUdp();
          if (XClickUtil.isFastDoubleClick(view, 1000)) {
            return;
          }
          Intent intent = new Intent(DeviceMainActivity.this,
              DeviceComputerMydriasisInputActivity.class);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_ComputerOptometrySkiascopy.equals(intentFlag)) {
          stopUdp();
          if (XClickUtil.isFastDoubleClick(view, 1000)) {
            return;
          }
          Intent intent = new Intent(DeviceMainActivity.this,
              DeviceComputerSkiascopyInputActivity.class);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_VisualChart.equals(intentFlag)) {
          stopUdp();
          if (XClickUtil.isFastDoubleClick(view, 1000)) {
            return;
          }
          Intent intent = new Intent(DeviceMainActivity.this, DeviceVisionInputVActivity.class);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_Seterosis.equals(intentFlag)) {
          stopUdp();
          if (XClickUtil.isFastDoubleClick(view, 1000)) {
            return;
          }
          Intent intent = new Intent(DeviceMainActivity.this, DeviceStereopsisInputActivity.class);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_Teno.equals(intentFlag)) {
          stopUdp();
          if (XClickUtil.isFastDoubleClick(view, 1000)) {
            return;
          }
          Intent intent = new Intent(DeviceMainActivity.this, DeviceTenoInputActivity.class);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_WeightHeight.equals(intentFlag)) {
          stopUdp();
          if (XClickUtil.isFastDoubleClick(view, 1000)) {
            return;
          }
          Intent intent = new Intent(DeviceMainActivity.this, DeviceWeightHeightInputActivity
              .class);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_RstScreen.equals(intentFlag)) {
          // For the screening device this button starts the TCP server on the current TCP_Port and
          // stays on this screen; handler message 222 opens the next screen once the server binds.
          String ip = getIPAddress(DeviceMainActivity.this);
          if (ip != null && !"".equals(ip)) {
            initTcpServer(TCP_Port);
          } else {
            ToastUtils.show("网络不可用");
          }
        } else if (Consts.DeviceNo_Feeding_Apparatus.equals(intentFlag)) {
          stopUdp();
          if (XClickUtil.isFastDoubleClick(view, 1000)) {
            return;
          }
          Intent intent = new Intent(DeviceMainActivity.this, DeviceFeedingApparatusInputActivity
              .class);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_SlitLampSimple.equals(intentFlag)) {
          stopUdp();
          if (XClickUtil.isFastDoubleClick(view, 1000)) {
            return;
          }
          Intent intent = new Intent(DeviceMainActivity.this, DeviceSlitLampSimpleInputActivity
              .class);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_VisionFunctionEx.equals(intentFlag)) {
          stopUdp();
          if (XClickUtil.isFastDoubleClick(view, 1000)) {
            return;
          }
          Intent intent = new Intent(DeviceMainActivity.this,
              DeviceVisionFunctionExInputActivity.class);
          startActivity(intent);
          finish();
        } else if (Consts.DeviceNo_Read_Write_Analyzer.equals(intentFlag)) {
          stopUdp();
          if (XClickUtil.isFastDoubleClick(view, 1000)) {
            return;
          }
          Intent intent = new Intent(DeviceMainActivity.this, Device_Read_Write_Analyzer_InputActivity.class);
          startActivity(intent);
          finish();
        }
      }
    });

    // Same TCP start as the screening branch of the input button, but without checking intentFlag;
    // a Wi-Fi IP is required.
    rlConnectNet.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        String ip = getIPAddress(DeviceMainActivity.this);
        if (ip != null && !"".equals(ip)) {
          initTcpServer(TCP_Port);
        } else {
          ToastUtils.show("网络不可用");
        }
      }
    });

    // Tab switches only redraw the panel and reset the lists and flags; they neither start nor
    // stop any server.
    tab_common_device_net.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        changeUIToCommonTabScreen();
      }
    });
    tab_self_device_net.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        changeUIToSelfTabScreen();
      }
    });
  }

  /**
   * The tenancy name only serves as a login check here; the screen-level request that follows does
   * not send it.
   */
  private void getMatchDeviceList() {
    String tenancyname = (String) SharedPreferencesUtils.get(this, "tenancyname", "");
    if (TextUtils.isEmpty(tenancyname)) {
      ToastUtils.show("请先登录");
    } else {
      // The progress dialog opened here is closed by getDevicesFail, by showFragment, or by the
      // version check that showFragment starts.
      openProgressDialog();
      getAllExaminations_Screen();
    }
  }

  /**
   * Tenant-scoped form of the list request: same merge rules as getAllExaminations_Screen, plus a
   * server success flag whose failure shows the server message in a toast and leaves the retry
   * hint hidden.
   */
  private void getAllExaminations_Exam(String tenancyname) {
    NetworkUtil.getInstance().getAllExaminationsByTenantId(new Callback<JsonBean<GetAllExaminationsByTenantIdResponse>>() {
      @Override
      public void onResponse(Call<JsonBean<GetAllExaminationsByTenantIdResponse>> call, Response<JsonBean<GetAllExaminationsByTenantIdResponse>> response) {
        JsonBean<GetAllExaminationsByTenantIdResponse> temp = response.body();
        // Any non-200 status, empty body or missing result goes to getDevicesFail, which shows the
        // tap-to-retry hint.
        if (response.code() == 200) {
          if (temp != null) {
            if (temp.getResult() != null) {
              if (temp.getResult().isSuccess()) {
                // Old pages are dropped before the merge; showFragment rebuilds the whole list
                // from the merged result.
                fragments.clear();
                int visionId = 0;
                int computerId = 0;
                List<ExaminationBean> examinationList_Input = new ArrayList<>();
                List<Integer> listInt = new ArrayList<>();
                // Names with neither keyword pass through unchanged. The first name containing the
                // computer-optometry keyword is kept, renamed and retyped to 7. The first non-24
                // name containing the vision keyword is kept, renamed and retyped to 5. Type 24
                // entries always pass. Example: types [1, 30 computer, 31 computer, 40 vision, 24
                // vision] give listInt [1, 7, 5, 24].
                for (int i = 0; i < temp.getResult().getExaminationList().size(); i++) {
                  if (!temp.getResult().getExaminationList().get(i).getExaminationName().contains
                      ("电脑验光") && !temp.getResult().getExaminationList().get(i)
                      .getExaminationName().contains
                          ("视力")) {
                    examinationList_Input.add(temp.getResult().getExaminationList().get(i));
                    listInt.add(temp.getResult().getExaminationList().get(i).getExaminationType());
                  } else {
                    if (temp.getResult().getExaminationList().get(i).getExaminationName().contains
                        ("电脑验光")) {
                      // After the first computer entry the continue skips the rest of this pass,
                      // so later computer entries never reach the vision or type-24 checks either.
                      if (computerId != 0) {
                        continue;
                      }
                      ExaminationBean examinationBean = temp.getResult().getExaminationList()
                          .get(i);
                      examinationBean.setExaminationName("电脑验光");
                      examinationBean.setExaminationType(7);
                      examinationList_Input.add(examinationBean);
                      listInt.add(7);
                      computerId = 1;
                    }
                    // Type 24 is left out here and caught by the next check, so a vision-named
                    // type 24 entry is kept with its own name and type and does not take the
                    // single vision slot.
                    if (temp.getResult().getExaminationList().get(i).getExaminationType() != 24 &&
                        temp.getResult().getExaminationList().get(i).getExaminationName().contains
                            ("视力")) {
                      if (visionId == 0) {
                        ExaminationBean examinationBean = temp.getResult().getExaminationList()
                            .get(i);
                        examinationBean.setExaminationName("视力");
                        examinationBean.setExaminationType(5);
                        examinationList_Input.add(examinationBean);
                        listInt.add(5);
                        visionId = 1;
                      }
                    }
                    // Every type 24 entry is added, so several of them can appear, unlike types 5
                    // and 7, which appear at most once.
                    if (temp.getResult().getExaminationList().get(i).getExaminationType() == 24) {
                      examinationList_Input.add(temp.getResult().getExaminationList().get(i));
                      listInt.add(temp.getResult().getExaminationList()
                          .get(i).getExaminationType());
                    }
                  }
                }
                // A combined tile is added only when both type 7 and type 1 are present; the new
                // bean carries only a name and type 99967 and is always placed last.
                if (listInt.contains(7) && listInt.contains(1)) {
                  ExaminationBean newExam = new ExaminationBean();
                  newExam.setExaminationName("光A+验光仪");
                  newExam.setExaminationType(99967);
                  examinationList_Input.add(newExam);
                  listInt.add(99967);
                }
                showFragment(examinationList_Input);
              } else {
                // A server-side failure shows its message in a toast and closes the spinner but
                // does not show the retry hint.
                ToastUtils.show(temp.getResult().getMsg());
                closeProgressDialog();
              }
            } else {
              getDevicesFail();
            }
          } else {
            getDevicesFail();
          }
        } else {
          getDevicesFail();
        }
      }

      @Override
      public void onFailure(Call<JsonBean<GetAllExaminationsByTenantIdResponse>> call, Throwable temp) {
        if (temp != null) {
          if (!TextUtils.isEmpty(temp.getMessage())) {
            Log.e("zlc", "onFailure: " + temp.getMessage());
          }
        }
        getDevicesFail();
      }
    }, tenancyname);
  }

  /**
   * Loads the list with no tenant and builds the pages with the same merge rules as
   * getAllExaminations_Exam, with no server success flag to check; getMatchDeviceList uses this
   * one.
   */
  private void getAllExaminations_Screen() {

    NetworkUtil.getInstance().getAllExaminations(new Callback<JsonBean<List<ExaminationBean>>>() {
      @Override
      public void onResponse(Call<JsonBean<List<ExaminationBean>>> call, Response<JsonBean<List<ExaminationBean>>> response) {
        JsonBean<List<ExaminationBean>> temp = response.body();
        if (response.code() == 200) {
          if (temp != null) {
            if (temp.getResult() != null) {
              // A non-null result is enough here; an empty list reaches showFragment, which then
              // builds no pages.
              fragments.clear();
              int visionId = 0;
              int computerId = 0;
              List<ExaminationBean> examinationList_Input = new ArrayList<>();
              List<Integer> listInt = new ArrayList<>();
              // Entries are changed in place through their setters, so the response objects
              // themselves end up with the new names and types.
              for (int i = 0; i < temp.getResult().size(); i++) {
                if (!temp.getResult().get(i).getExaminationName().contains
                    ("电脑验光") && !temp.getResult().get(i)
                    .getExaminationName().contains
                        ("视力")) {
                  examinationList_Input.add(temp.getResult().get(i));
                  listInt.add(temp.getResult().get(i).getExaminationType());
                } else {
                  if (temp.getResult().get(i).getExaminationName().contains
                      ("电脑验光")) {
                    if (computerId != 0) {
                      continue;
                    }
                    ExaminationBean examinationBean = temp.getResult().get(i);
                    examinationBean.setExaminationName("电脑验光");
                    examinationBean.setExaminationType(7);
                    examinationList_Input.add(examinationBean);
                    listInt.add(7);
                    computerId = 1;
                  }
                  if (temp.getResult().get(i).getExaminationType() != 24 &&
                      temp.getResult().get(i).getExaminationName().contains
                          ("视力")) {
                    if (visionId == 0) {
                      ExaminationBean examinationBean = temp.getResult().get(i);
                      examinationBean.setExaminationName("视力");
                      examinationBean.setExaminationType(5);
                      examinationList_Input.add(examinationBean);
                      listInt.add(5);
                      visionId = 1;
                    }
                  }
                  if (temp.getResult().get(i).getExaminationType() == 24) {
                    examinationList_Input.add(temp.getResult().get(i));
                    listInt.add(temp.getResult()
                        .get(i).getExaminationType());
                  }
                }
              }
              // Same rule as the tenant path: the 99967 tile needs both type 7 and type 1 in the
              // merged list.
              if (listInt.contains(7) && listInt.contains(1)) {
                ExaminationBean newExam = new ExaminationBean();
                newExam.setExaminationName("光A+验光仪");
                newExam.setExaminationType(99967);
                examinationList_Input.add(newExam);
                listInt.add(99967);
              }
              // Rebuilds the pages, then starts the version check; that check runs only after a
              // list has loaded.
              showFragment(examinationList_Input);
            } else {
              getDevicesFail();
            }
          } else {
            getDevicesFail();
          }
        } else {
          getDevicesFail();
        }
      }

      @Override
      public void onFailure(Call<JsonBean<List<ExaminationBean>>> call, Throwable temp) {
        if (temp != null) {
          if (!TextUtils.isEmpty(temp.getMessage())) {
            Log.e("zlc", "onFailure: " + temp.getMessage());
          }
        }
        getDevicesFail();
      }
    });
  }

  /**
   * Every failed list load ends here: the spinner closes and tv_status shows the hint whose tap
   * runs getMatchDeviceList again.
   */
  private void getDevicesFail() {
    closeProgressDialog();
    tv_status.setText("获取设备列表失败,点击重试~");
    tv_status.setVisibility(View.VISIBLE);
  }

  /**
   * Splits the merged list into pages of twelve tiles, each a FragmentDeviceMain that reports taps
   * back through onDeviceSelected, and adds one indicator bar per page.
   */
  private void showFragment(List<ExaminationBean> listData) {
    int pageSum = 0;
    // Page count is the size divided by 12, rounded up: 24 tiles give 2 pages, 25 give 3, and 0
    // gives none.
    if (listData.size() > 0) {
      if (listData.size() % 12 == 0) {
        pageSum = listData.size() / 12;
      } else {
        pageSum = listData.size() / 12 + 1;
      }
    }
    for (int i = 0; i < pageSum; i++) {
      FragmentDeviceMain main = new FragmentDeviceMain().setDeviceSelectedListener(this);
      Bundle bundle = new Bundle();
      List<ExaminationBean> listData_Page = new ArrayList<>();
      // Page i takes indexes 12i to 12i+11, and the bound check trims the last page; with 25 tiles
      // page 2 holds only index 24.
      for (int j = i * 12; j < (i + 1) * 12; j++) {
        if (j < listData.size()) {
          listData_Page.add(listData.get(j));
        }
      }
      // Each fragment gets its page as a JSON string under "data", and rebuilds its tiles from
      // that argument.
      bundle.putString("data", JsonUtil.objectToString(listData_Page));

      main.setArguments(bundle);
      fragments.add(main);

      View view = new View(this);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.getPixelsFromDp
          (this, 32), UIUtils.getPixelsFromDp(this, 4));
      // The first bar starts highlighted to match page 0; the others sit 12 dp apart in the muted
      // colour until setTab changes them.
      if (i == 0) {
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.bg_14cccc_2radius);
        llLines.addView(view);
        vLines.add(view);
      } else {
        params.leftMargin = UIUtils.getPixelsFromDp(this, 12);
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.bg_3a4559_2radius);
        llLines.addView(view);
        vLines.add(view);
      }
    }
    // Notifies after every page is added, so the adapter sees the full list in one update.
    fragmentAdapter.notifyDataSetChanged();
    tv_status.setVisibility(View.GONE);
    // The spinner closes here, and getCurrentAppVision, which runs next, closes it again on each
    // of its paths.
    closeProgressDialog();
    // 是否更新 数据就在getUpdateInfo的result里面，在更新app的时候要用的。
    getCurrentAppVision();
  }

  @Override
  protected void onResume() {
    // Runs on every resume, so returning from Bluetooth or permission settings triggers a new
    // permission check and scan.
    super.onResume();
    initBluetooth();
  }

  /**
   * Checks BLE support, registers with the event bus, asks for Bluetooth, location and storage
   * permissions, then scans; any exception shows the same "Bluetooth unavailable" dialog as no BLE
   * support.
   */
  private void initBluetooth() {
    try {
      if (!BleUtil.isSupportBle(this)) {
        Tools.showDialog(DeviceMainActivity.this, "该手机蓝牙不可用，请更换手机或使用该应用其他功能");
      } else {
        BusManager.getBus().register(this);
        String[] permissions = new String[]{
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        // With any permission missing the scan waits for onRequestPermissionsResult; otherwise it
        // starts at once.
        if (mPermissionsChecker.lacksPermissions(permissions)) {
          // 请求权限
          Log.e("zlc", "缺少某些权限");
          ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        } else {
          Log.e("zlc", "权限都有");
          scanBluetooth();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      Tools.showDialog(DeviceMainActivity.this, "该手机蓝牙不可用，请更换手机或使用该应用其他功能");
    }
  }

  /**
   * Only this activity's request code counts; the scan starts only if every permission in the
   * result was granted.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
      grantResults) {
    if (requestCode == PERMISSION_REQUEST_CODE) {
      if (hasAllPermissionsGranted(grantResults)) {
        scanBluetooth();
      }
    }
  }

  /**
   * Any single denial returns false; an empty result array returns true, because the loop finds no
   * denial in it.
   */
  private boolean hasAllPermissionsGranted(int[] grantResults) {
    for (int grantResult : grantResults) {
      if (grantResult == PackageManager.PERMISSION_DENIED) {
        return false;
      }
    }
    return true;
  }

  /**
   * Builds the UDP server on Consts.PORT_UDP; only the connectivity receiver calls it, after Wi-Fi
   * connects and only when no server exists.
   */
  private void initUDPServer() {
    try {
      UDPServerConfig config = new UDPServerConfig.Builder().setPort(Consts.PORT_UDP).build();
      udpServer = new UDPServer(config);
      udpServer.setServerStateListener(new UDPServer.ServerStateListener() {
        @Override
        public void sessionCreated() {
          Log.d(TAG, "UDP sessionCreated ");
        }

        @Override
        public void sessionOpened() {
          Log.d(TAG, "UDP sessionOpened ");
        }

        @Override
        public void sessionClosed() {
          Log.d(TAG, "UDP sessionClosed ");
        }

        // A session error, which the handler reports as the UDP port being taken by another app,
        // goes through message 333 so the dialog is shown on the main thread.
        @Override
        public void sessionError() {
          mMyHandler.sendEmptyMessage(333);
        }

        @Override
        public void messageReceived(String msg) {
        }

        // Each packet is handed to MyUdpMessageReceivedService with the current examination name;
        // the service's results come back through updateUI as handler message 1.
        @Override
        public void messageReceived(byte[] message) {
          try {
            Log.d(TAG, "UDP messageReceived: " + new String(message));
            Intent intent = new Intent(DeviceMainActivity.this, MyUdpMessageReceivedService.class);
            intent.putExtra("message", message);
            intent.putExtra("currentChinesName", currentChinesName);
            startService(intent);
            // The callback is registered after startService on every packet, so the service always
            // reports to this activity.
            MyUdpMessageReceivedService.setUpdateUI(DeviceMainActivity.this);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void messageSent(String msg) {
          Log.d(TAG, "UDP messageSent " + msg);
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      Tools.showDialog(DeviceMainActivity.this, "无法获取网络，请重启软件");
    }
  }

  /**
   * Local cache of the enum list under the key "enumList"; getEnum fills it from the server.
   */
  private EnumListDataSave mEnumListDataSave;
  /**
   * Latest enum list from the server; the success callback replaces it with the response list.
   */
  private List<ResultBean> mResultBeanList = new ArrayList<>();



  /**
   * Each teardown step has its own try block, so an exception in one step does not skip the ones
   * after it.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Nulling udpServer after disconnecting lets stopUdp, which may still run, find nothing left
    // to close.
    try {
      if (udpServer != null) {
        udpServer.disConnect();
        udpServer = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      unregisterReceiver(connectionReceiver);
      BusManager.getBus().unregister(this);
      Intent intent = new Intent(DeviceMainActivity.this, MyUdpMessageReceivedService.class);
      stopService(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      stopScan();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The timer is cancelled before queued messages are removed, so no new scan check can be
    // posted after the handler queue is emptied.
    try {
      timer.cancel();
      mMyHandler.removeCallbacksAndMessages(null);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The Bluetooth disconnect sits outside any try here, but clearConnect catches its own
    // exceptions.
    clearConnect();

    try {
      llConnect.clearAnimation();
      if (showAnim != null) {
        showAnim.cancel();
        showAnim = null;
      }
      if (hideAnim != null) {
        hideAnim.cancel();
        hideAnim = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      if (updateDialog != null) {
        updateDialog.cancel();
        updateDialog = null;
      }
      if (downloadDialog != null) {
        downloadDialog.cancel();
        downloadDialog = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Disconnects through the ViseBle singleton; the watchdog calls it every three seconds, as do
   * onCreate, onDestroy and the exit path.
   */
  private void clearConnect() {
    try {
      ViseBle.getInstance().disconnect();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * runOnUiThread puts the adapter update on the main thread whichever thread calls it.
   */
  private void setBluetoothAdapterList() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        adapter.setDeviceList(listDevice);
      }
    });
  }

  /**
   * If Bluetooth is off, the system enable prompt is shown with request code 1, and
   * onActivityResult starts the scan when the user agrees.
   */
  private void scanBluetooth() {
    if (BleUtil.isBleEnable(this)) {
      startScan();
    } else {
      BleUtil.enableBluetooth(this, 1);
    }
  }

  /**
   * Handles the Bluetooth enable prompt (request code 1) and the install-permission settings
   * screen (REQUEST_CODE_APP_INSTALL).
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Log.e(TAG, "onActivityResult: " + resultCode + "---------111-----");
    // Any result other than cancelled for request 1 starts scanning; any cancelled result shows
    // the Bluetooth toast.
    if (requestCode == 1 && resultCode != RESULT_CANCELED) {
      startScan();
    } else if (resultCode == RESULT_CANCELED) {
      ToastUtils.show("您拒绝开启蓝牙，该应用部分功能将不可用，请打开蓝牙");
    }
    // Returning OK from the unknown-sources settings retries the install with the file kept from
    // the download.
    if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_APP_INSTALL) {
      installApk(DeviceMainActivity.this, updateFile);
    }
  }

  /**
   * Clears the filtered store and the visible list so only devices matching the current flagName
   * show, then starts a ViseBle scan.
   */
  private void startScan() {
    if (bluetoothLeDeviceStore != null) {
      bluetoothLeDeviceStore.clear();
    }
    if (adapter != null) {
      if (listDevice != null) {
        listDevice.clear();
        adapter.setDeviceList(listDevice);
      }
    }
    try {
      // Marked as failed until the first device or finish callback, so a scan that reports nothing
      // is restarted by the next watchdog tick.
      isScanSuccess = false;
      ViseBle.getInstance().startScan(periodScanCallback);
      Log.e("zlc", "扫描蓝牙");
    } catch (Exception e) {
      e.printStackTrace();
      Log.e("zlc", "扫描蓝牙异常->" + e.getMessage());
      ViseBle.getInstance().stopScan(periodScanCallback);
      ViseBle.getInstance().startScan(periodScanCallback);
    }
  }

  /**
   * Scan callback shared by every start and stop call, including the watchdog's restarts in
   * MyHandler.
   */
  private ScanCallback periodScanCallback = new ScanCallback(new IScanCallback() {
    @Override
    public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
      // Any device counts as a working scan, even one the name filter rejects.
      isScanSuccess = true;
      // Recorded before filtering, so the watchdog can tell a silent scan from one that hears only
      // non-matching devices.
      bluetoothLeDeviceStoreCanScan.addDevice(bluetoothLeDevice);
      // "SH" selects the tonometer family, which also accepts names starting "YYJ" or "ST"; the
      // Bluetooth item click handler then picks the screen by that prefix.
      if (flagName.equals("SH")) {
        if (bluetoothLeDeviceStore != null && bluetoothLeDevice.getAdRecordStore()
            .getLocalNameComplete() != null && !"".equals(bluetoothLeDevice.getAdRecordStore()
            .getLocalNameComplete())) {
          // Devices with no name or an empty name never reach any store, so the click handler can
          // always read a name.
          if (bluetoothLeDevice.getAdRecordStore().getLocalNameComplete().startsWith(flagName) ||
              bluetoothLeDevice.getAdRecordStore().getLocalNameComplete().startsWith("YYJ") ||
              bluetoothLeDevice.getAdRecordStore().getLocalNameComplete().startsWith("ST")) {
            bluetoothLeDeviceStore.addDevice(bluetoothLeDevice);
            listDevice = bluetoothLeDeviceStore.getDeviceList();
          }
        }
      } else if (flagName.contains("YGY")) {
        if (bluetoothLeDeviceStore != null && bluetoothLeDevice.getAdRecordStore()
            .getLocalNameComplete() != null && !"".equals(bluetoothLeDevice.getAdRecordStore()
            .getLocalNameComplete())) {
          // With flagName "YGY", names such as "YGYmini1" and "YGY2" both pass; the item click
          // handler separates them.
          if (bluetoothLeDevice.getAdRecordStore().getLocalNameComplete().startsWith(flagName)) {
            bluetoothLeDeviceStore.addDevice(bluetoothLeDevice);
            listDevice = bluetoothLeDeviceStore.getDeviceList();
          }
        }
      } else if (flagName.contains("SW800")) {
        if (bluetoothLeDeviceStore != null && bluetoothLeDevice.getAdRecordStore()
            .getLocalNameComplete() != null && !"".equals(bluetoothLeDevice.getAdRecordStore()
            .getLocalNameComplete())) {
          // The "SW800" rule is checked before the exact "SW" rule, so flagName "SW800" never
          // reaches the weight-height branch.
          if (bluetoothLeDevice.getAdRecordStore().getLocalNameComplete().startsWith(flagName)) {
            bluetoothLeDeviceStore.addDevice(bluetoothLeDevice);
            listDevice = bluetoothLeDeviceStore.getDeviceList();
          }
        }
      } else if (flagName.equals("SW")) {
        if (bluetoothLeDeviceStore != null && bluetoothLeDevice.getAdRecordStore()
            .getLocalNameComplete() != null && !"".equals(bluetoothLeDevice.getAdRecordStore()
            .getLocalNameComplete())) {
          // For the weight-height filter "SW", only a name of exactly "SW800" is dropped; "SW12"
          // is accepted, and so is any longer name such as "SW800A".
          if (!bluetoothLeDevice.getAdRecordStore().getLocalNameComplete().equals("SW800")) {
            if (bluetoothLeDevice.getAdRecordStore().getLocalNameComplete().startsWith(flagName)) {
              bluetoothLeDeviceStore.addDevice(bluetoothLeDevice);
              listDevice = bluetoothLeDeviceStore.getDeviceList();
            }
          }
        }
      } else {
        if (bluetoothLeDeviceStore != null && bluetoothLeDevice.getAdRecordStore()
            .getLocalNameComplete() != null && !"".equals(bluetoothLeDevice.getAdRecordStore()
            .getLocalNameComplete())) {
          // Any other flagName, such as "SE", "JDJ" or the default "SS", is a plain prefix match.
          if (bluetoothLeDevice.getAdRecordStore().getLocalNameComplete().startsWith(flagName)) {
            bluetoothLeDeviceStore.addDevice(bluetoothLeDevice);
            listDevice = bluetoothLeDeviceStore.getDeviceList();
          }
        }
      }
      // The list is pushed to the adapter after every callback, even when the device was filtered
      // out.
      setBluetoothAdapterList();
    }

    // A finished scan counts as a success, so the watchdog's restart then depends on whether any
    // device was heard.
    @Override
    public void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
      Log.e("zlc", "onScanFinish " + bluetoothLeDeviceStore);
      isScanSuccess = true;
    }

    // A timeout marks failure, so the next watchdog tick restarts the scan.
    @Override
    public void onScanTimeout() {
      Log.e("zlc", "onScanTimeout");
      isScanSuccess = false;
    }
  });

  /**
   * Read by watchdog message 3; starts true so the first tick before any scan does not count as a
   * failure.
   */
  private boolean isScanSuccess = true;

  /**
   * Setting the flag first means the watchdog does not take its failed-scan branch for a stop made
   * here.
   */
  private void stopScan() {
    isScanSuccess = true;
    ViseBle.getInstance().stopScan(periodScanCallback);
  }

  /**
   * Listens for general connectivity changes and Wi-Fi state changes; onDestroy unregisters the
   * receiver.
   */
  private void initBroadcast() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    registerReceiver(connectionReceiver, intentFilter);
  }

  /**
   * Starts or stops the UDP server as Wi-Fi comes and goes, clears the network lists that are
   * visible, and keeps the IP labels up to date.
   */
  private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      try {
        // Only the Wi-Fi NetworkInfo is checked, so a change on mobile data alone is judged by
        // Wi-Fi's state.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
          ConnectivityManager manager = (ConnectivityManager) getSystemService(Context
              .CONNECTIVITY_SERVICE);
          if (manager != null) {
            // A connected Wi-Fi creates the UDP server only if none exists, so repeated broadcasts
            // do not open a second socket.
            NetworkInfo network = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (network != null) {
              if (network.isConnected()) {
                Log.e("zlc", "有来网了1");
                if (udpServer == null) {
                  initUDPServer();
                }
                tvIp.setText("本机IP：" + getCurrentIPAddress(DeviceMainActivity.this));
                tvRstScreenIpPort.setText(getCurrentIPAddress(DeviceMainActivity.this));
              } else {
                Log.e("zlc", "断网了1");
                // Only lists that are showing are cleared, and the IP line is shown so the user
                // sees the no-Wi-Fi text from getCurrentIPAddress.
                if (lvNet.getVisibility() == View.VISIBLE) {
                  netDeviceResultAdapter.clear();
                  listNetDevice = new ArrayList<>();
                  tvIp.setVisibility(View.VISIBLE);
                }
                if (lvNewNet.getVisibility() == View.VISIBLE) {
                  newNetDeviceResultAdapter.clear();
                  newListNetDevice = new ArrayList<>();
                  tvIp.setVisibility(View.VISIBLE);
                }
                stopUdp();
                tvIp.setText("本机IP：" + getCurrentIPAddress(DeviceMainActivity.this));
                tvRstScreenIpPort.setText(getCurrentIPAddress(DeviceMainActivity.this));
              }
            } else {
              // With no Wi-Fi info at all, UDP is stopped and the labels show the no-Wi-Fi text.
              Log.e("zlc", "断网了2");
              stopUdp();
              tvIp.setText("本机IP：" + getCurrentIPAddress(DeviceMainActivity.this));
              tvRstScreenIpPort.setText(getCurrentIPAddress(DeviceMainActivity.this));
            }
          }
        } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
          // A Wi-Fi DISCONNECTED state clears the visible lists but leaves the UDP server to the
          // connectivity branch above.
          NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
          if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
            tvRstScreenIpPort.setText(getCurrentIPAddress(DeviceMainActivity.this));
            if (lvNet.getVisibility() == View.VISIBLE) {
              netDeviceResultAdapter.clear();
              listNetDevice = new ArrayList<>();
              tvIp.setVisibility(View.VISIBLE);
            }
            if (lvNewNet.getVisibility() == View.VISIBLE) {
              newNetDeviceResultAdapter.clear();
              newListNetDevice = new ArrayList<>();
              tvIp.setVisibility(View.VISIBLE);
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

  /**
   * Can be called any number of times: it closes and nulls the server only if one exists, and the
   * receiver can create a new one later.
   */
  private void stopUdp() {
    try {
      if (udpServer != null) {
        udpServer.disConnect();
        udpServer = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  /**
   * Keeps the indicator bars in step with the page shown.
   */
  @Override
  public void onPageSelected(int position) {
    setTab(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  /**
   * Highlights the bar at position and dims the rest; a position with no bar changes nothing.
   */
  private void setTab(int position) {
    if (position < vLines.size()) {
      for (int i = 0; i < vLines.size(); i++) {
        if (position == i) {
          vLines.get(i).setBackgroundResource(R.drawable.bg_14cccc_2radius);
        } else {
          vLines.get(i).setBackgroundResource(R.drawable.bg_3a4559_2radius);
        }
      }
    }
  }

  /**
   * Maps an examination type, passed as a string, to its tile icon by comparing it with the Consts
   * device numbers in order; the first match wins and unknown types get the default icon.
   */
  private int getIconResIdByEnumId(String enumId) {
    if (Consts.DeviceNo_IOLMaster.equals(enumId)) {
      return R.mipmap.renmeren_icon_iolmaster_normal;
    }
    if (Consts.DeviceNo_RstScreen.equals(enumId)) {
      return R.mipmap.renmeren_icon_rstscreen_normal;
    }
    if (Consts.DeviceNo_SPEC.equals(enumId)) {
      return R.mipmap.renmeren_icon_spec_normal;
    }
    if (Consts.DeviceNo_CornealTopoGraphy.equals(enumId)) {
      return R.mipmap.renmeren_icon_qulv_normal;
    }
    if (Consts.DeviceNo_VisualChart.equals(enumId)) {
      return R.mipmap.renmeren_icon_vision_normal;
    }
    if (Consts.DeviceNo_VisualChartEDTA.equals(enumId)) {
      return R.mipmap.renmeren_icon_vision_normal;
    }
    if (Consts.DeviceNo_Optometry.equals(enumId)) {
      return R.mipmap.renmeren_icon_optoture_normal;
    }
    if (Consts.DeviceNo_Computer.equals(enumId)) {
      return R.mipmap.renmeren_icon_computer_normal;
    }
    if (Consts.DeviceNo_WeightHeight.equals(enumId)) {
      return R.mipmap.renmeren_icon_weight_normal;
    }
    if (Consts.DeviceNo_Teno.equals(enumId)) {
      return R.mipmap.renmeren_icon_teno_normal;
    }
    if (Consts.DeviceNo_RetCam.equals(enumId)) {
      return R.mipmap.renmeren_icon_retcam_press;
    }
    if (Consts.DeviceNo_Lensometer.equals(enumId)) {
      return R.mipmap.renmeren_icon_lensomer;
    }
    if (Consts.DeviceNo_Phorometer.equals(enumId)) {
      return R.mipmap.renmeren_icon_phorometer;
    }
    if (Consts.DeviceNo_Seterosis.equals(enumId)) {
      return R.mipmap.renmeren_icon_setereopsis;
    }
    if (Consts.DeviceNo_Sensitivity.equals(enumId)) {
      return R.mipmap.renmeren_icon_sensitivity;
    }
    if (Consts.DeviceNo_Slitamp.equals(enumId)) {
      return R.mipmap.renmeren_icon_slitamp;
    }
    if (Consts.DeviceNo_Domaineye.equals(enumId)) {
      return R.mipmap.renmeren_icon_domaineye;
    }
    if (Consts.DeviceNo_Grade.equals(enumId)) {
      return R.mipmap.renmeren_icon_grade_device;
    }
    if (Consts.DeviceNo_Keratometer.equals(enumId)) {
      return R.mipmap.renmeren_icon_qulv_normal;
    }
    if (Consts.DeviceNo_SebuMeter.equals(enumId)) {
      return R.mipmap.renmeren_icon_sebumeter;
    }
    if (Consts.DeviceNo_DryEye.equals(enumId)) {
      return R.mipmap.renmeren_icon_dryeye;
    }
    if (Consts.DeviceNo_VisionFunction.equals(enumId)) {
      return R.mipmap.renmeren_icon_fouced;
    }
    if (Consts.DeviceNo_ColorSense.equals(enumId)) {
      return R.mipmap.renmeren_icon_color;
    }
    if (Consts.DeviceNo_ColourVision.equals(enumId)) {
      return R.mipmap.renmeren_icon_color;
    }
    if (Consts.DeviceNo_VisualChartEDTA.equals(enumId)) {
      return R.mipmap.renmeren_icon_vision_normal;
    }
    if (Consts.DeviceNo_ColourVisionPanel.equals(enumId)) {
      return R.mipmap.renmeren_icon_color;
    }
    if (Consts.DeviceNo_Strabismus.equals(enumId)) {
      return R.mipmap.renmeren_icon_strabsism;
    }
    if (Consts.DeviceNo_ComputerOptometrySkiascopy.equals(enumId)) {
      return R.mipmap.renmeren_icon_computer_normal;
    }
    if (Consts.DeviceNo_ComputerOptometryMydriasis.equals(enumId)) {
      return R.mipmap.renmeren_icon_computer_normal;
    }
    if (Consts.DeviceNo_FusedCrossCylinder.equals(enumId)) {
      return R.mipmap.renmeren_icon_fouced;
    }
    if (Consts.DeviceNo_RedReflex.equals(enumId)) {
      return R.mipmap.renmeren_icon_redrelx;
    }
    if (Consts.DeviceNo_OtherOculopathy.equals(enumId)) {
      return R.mipmap.renmeren_icon_othersick;
    }
    if (Consts.DeviceNo_OtherRemark.equals(enumId)) {
      return R.mipmap.renmeren_icon_otherremark;
    }
    if (Consts.DeviceNo_ComputerHand.equals(enumId)) {
      return R.mipmap.renmeren_icon_computerhand;
    }
    if (Consts.DeviceNo_OCT.equals(enumId)) {
      return R.mipmap.renmeren_icon_oct;
    }
    if (Consts.DeviceNo_RetcamWideAngle.equals(enumId)) {
      return R.mipmap.renmeren_icon_wide_angle;
    }
    if (Consts.DeviceNo_ComputerOptometryDiscrete.equals(enumId)) {
      return R.mipmap.renmeren_icon_defocus;
    }
    if (Consts.DeviceNo_EyeHealthCheck.equals(enumId)) {
      return R.mipmap.renmeren_icon_general;
    }
    if (Consts.DeviceNo_DryEyeNew.equals(enumId)) {
      return R.mipmap.renmeren_icon_dryeye;
    }
    if (Consts.DeviceNo_Feeding_Apparatus.equals(enumId)) {
      return R.mipmap.bugungyi;
    }
    if (Consts.DeviceNo_VisionFunctionEx.equals(enumId)) {
      return R.mipmap.renmeren_icon_fouced;
    }
    if (Consts.DeviceNo_SlitLampSimple.equals(enumId)) {
      return R.mipmap.home_icon_slitlampsimple;
    }
    if (Consts.DeviceNo_Read_Write_Analyzer.equals(enumId)) {
      return R.mipmap.renmeren_icon_read_write_analyzer;
    }
    if (Consts.DeviceNo_IOLMaster_Computer.equals(enumId)) {
      return R.mipmap.iolmaster_computer;
    }
    // Default icon for any type not listed above.
    return R.mipmap.normal;
  }

  /**
   * Called by a grid fragment when a tile is tapped. It sets the panel title and icon, then either
   * opens that examination's screen at once or sets the routing and filter flags and shows the
   * connect panel in Bluetooth, Wi-Fi, input-plus-Wi-Fi or screening layout.
   */
  @Override
  public void onDeviceSelected(View view, ExaminationBean bean) {
    tvConnectName.setText(bean.getExaminationName());
    // The type number is turned into a string so it can be compared with the Consts strings; Glide
    // draws the icon at 105 by 80 dp with fit-center and rounded corners.
    Glide.with(this).load(getIconResIdByEnumId("" + bean.getExaminationType()))
        .transform(new FitCenter(this), new GlideRoundTransform(this))
        .placeholder(R.mipmap.normal)
        .skipMemoryCache(false)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .override(DisplayUtils.dip2px(this, 105),
            DisplayUtils.dip2px(this, 80)).into(ivConnectIcon);
    // Saved before any branch, so the UDP service gets the name of the tile just tapped even for
    // direct-launch types.
    currentChinesName = bean.getExaminationName();
    // Wi-Fi-only examinations set both filter flags and both routing keys, so a device on either
    // list can be tapped; "4" is the new-socket key for this examination.
    if (Consts.DeviceNo_IOLMaster.equals("" + bean.getExaminationType())) {
      pare.writeiolChineseName(bean.getExaminationName());
      NetFlagName = Consts.DeviceNo_IOLMaster;
      intentFlag = Consts.DeviceNo_IOLMaster;
      newIntentFlag = "4";
      newNetFlagName = "4";
      changeUIToWifi();
    } else if (Consts.DeviceNo_SPEC.equals("" + bean.getExaminationType())) {
      pare.writespecName(bean.getExaminationName());
      NetFlagName = Consts.DeviceNo_SPEC;
      intentFlag = Consts.DeviceNo_SPEC;
      newIntentFlag = "5";
      newNetFlagName = "5";
      changeUIToWifi();
    } else if (Consts.DeviceNo_CornealTopoGraphy.equals("" + bean.getExaminationType())) {
      pare.writeCornealGraphyName(bean.getExaminationName());
      intentFlag = Consts.DeviceNo_CornealTopoGraphy;
      NetFlagName = Consts.DeviceNo_CornealTopoGraphy;
      newIntentFlag = "3";
      newNetFlagName = "3";
      changeUIToWifi();
    } else if (Consts.DeviceNo_RstScreen.equals("" + bean.getExaminationType())) {
      pare.writescreenName(bean.getExaminationName());
      // flagName is set before startScan so the new filter applies to the fresh scan;
      // changeUIToTabScreen then sets intentFlag and the network flags for the screening device.
      flagName = "SW800";
      startScan();
      changeUIToTabScreen();
    } else if (Consts.DeviceNo_VisualChart.equals("" + bean.getExaminationType())) {
      intentFlag = Consts.DeviceNo_VisualChart;
      pare.writeInputDeviceName(bean.getExaminationName());
      // The vision chart uses Bluetooth, with names starting "SE"; changeUIToInputAndBlueTooth
      // resets the network flags so handler message 1 stays quiet.
      flagName = "SE";
      if (adapter != null) {
        if (listDevice != null) {
          listDevice.clear();
          adapter.setDeviceList(listDevice);
        }
      }
      if (bluetoothLeDeviceStore != null) {
        bluetoothLeDeviceStore.clear();
      }
      startScan();
      changeUIToInputAndBlueTooth();
    } else if (Consts.DeviceNo_Optometry.equals("" + bean.getExaminationType())) {
      // Direct-launch examinations clear both network flags, stop UDP, and open their screen
      // unless the tap comes within 1000 ms of the last one.
      NetFlagName = "0";
      newNetFlagName = "";
      pare.writeOptometryUniName(bean.getExaminationName());
      stopUdp();
      // A fast second tap returns after the flags and UDP changes above have already been applied.
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceOptometryUniActivity.class));
      finish();
    } else if (Consts.DeviceNo_Computer.equals("" + bean.getExaminationType())) {
      pare.writeComputerOptoName(bean.getExaminationName());
      intentFlag = Consts.DeviceNo_Computer;
      // "YGY" matches both hand-held and desktop names; the item click handler picks the screen by
      // the longer prefix.
      flagName = "YGY";
      if (adapter != null) {
        if (listDevice != null) {
          listDevice.clear();
          adapter.setDeviceList(listDevice);
        }
      }
      if (bluetoothLeDeviceStore != null) {
        bluetoothLeDeviceStore.clear();
      }
      startScan();
      changeUIToInputAndBlueTooth();
    } else if (Consts.DeviceNo_WeightHeight.equals("" + bean.getExaminationType())) {
      intentFlag = Consts.DeviceNo_WeightHeight;
      pare.writeWeightHeightName(bean.getExaminationName());
      flagName = "SW";
      if (adapter != null) {
        if (listDevice != null) {
          listDevice.clear();
          adapter.setDeviceList(listDevice);
        }
      }
      if (bluetoothLeDeviceStore != null) {
        bluetoothLeDeviceStore.clear();
      }
      startScan();
      changeUIToInputAndBlueTooth();
    } else if (Consts.DeviceNo_Teno.equals("" + bean.getExaminationType())) {
      pare.writeEyePressName(bean.getExaminationName());
      intentFlag = Consts.DeviceNo_Teno;
      // "SH" also lets "YYJ" and "ST" devices through in onDeviceFound.
      flagName = "SH";
      if (adapter != null) {
        if (listDevice != null) {
          listDevice.clear();
          adapter.setDeviceList(listDevice);
        }
      }
      if (bluetoothLeDeviceStore != null) {
        bluetoothLeDeviceStore.clear();
      }
      startScan();
      changeUIToInputAndBlueTooth();
    } else if (Consts.DeviceNo_RetCam.equals("" + bean.getExaminationType())) {
      pare.writeRetcamName(bean.getExaminationName());
      intentFlag = Consts.DeviceNo_RetCam;
      NetFlagName = Consts.DeviceNo_RetCam;
      newIntentFlag = "0";
      newNetFlagName = "0";
      changeUIToInputAndWifi();
    } else if (Consts.DeviceNo_Lensometer.equals("" + bean.getExaminationType())) {
      pare.writeLensometerName(bean.getExaminationName());
      intentFlag = Consts.DeviceNo_Lensometer;
      // Lensometer devices are matched by names starting "JDJ".
      flagName = "JDJ";
      if (adapter != null) {
        if (listDevice != null) {
          listDevice.clear();
          adapter.setDeviceList(listDevice);
        }
      }
      if (bluetoothLeDeviceStore != null) {
        bluetoothLeDeviceStore.clear();
      }
      startScan();
      changeUIToInputAndBlueTooth();
    } else if (Consts.DeviceNo_Phorometer.equals("" + bean.getExaminationType())) {
      pare.writePhorometerName(bean.getExaminationName());
      NetFlagName = "0";
      newNetFlagName = "";
      stopUdp();
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DevicePhorometerActivity.class));
      finish();
    } else if (Consts.DeviceNo_Seterosis.equals("" + bean.getExaminationType())) {
      pare.writeStereopsisName(bean.getExaminationName());
      NetFlagName = "0";
      newNetFlagName = "";
      stopUdp();
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceStereopsisInputActivity.class));
      finish();
    } else if (Consts.DeviceNo_Sensitivity.equals("" + bean.getExaminationType())) {
      pare.writeSensitivityName(bean.getExaminationName());
      NetFlagName = "0";
      newNetFlagName = "";
      stopUdp();
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceSensitivityActivity.class));
      finish();
    } else if (Consts.DeviceNo_Slitamp.equals("" + bean.getExaminationType())) {
      pare.writeSlitLampName(bean.getExaminationName());
      NetFlagName = Consts.DeviceNo_Slitamp;
      intentFlag = Consts.DeviceNo_Slitamp;
      newIntentFlag = "9";
      newNetFlagName = "9";
      changeUIToInputAndWifi();
    } else if (Consts.DeviceNo_Domaineye.equals("" + bean.getExaminationType())) {
      pare.writeDominantEyeName(bean.getExaminationName());
      NetFlagName = "0";
      newNetFlagName = "";
      stopUdp();
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceDomainEyeActivity.class));
      finish();
    } else if (Consts.DeviceNo_Grade.equals("" + bean.getExaminationType())) {
      NetFlagName = "0";
      newNetFlagName = "";
      pare.writeQuestionnaireName(bean.getExaminationName());
      stopUdp();
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceGradeActivity.class));
      finish();
    } else if (Consts.DeviceNo_Keratometer.equals("" + bean.getExaminationType())) {
      NetFlagName = "0";
      newNetFlagName = "";
      intentFlag = Consts.DeviceNo_Keratometer;
      pare.writerKeratometerName(bean.getExaminationName());
      stopUdp();
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceKeratometerINputActivity.class));
      finish();
    } else if (Consts.DeviceNo_SebuMeter.equals("" + bean.getExaminationType())) {
      NetFlagName = "0";
      newNetFlagName = "";
      pare.writeSebumMeterName(bean.getExaminationName());
      intentFlag = Consts.DeviceNo_SebuMeter;
      stopUdp();
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceSubumeterActivity1.class));
      finish();
    } else if (Consts.DeviceNo_DryEye.equals("" + bean.getExaminationType())) {
      pare.writeDryEyeName(bean.getExaminationName());
      NetFlagName = Consts.DeviceNo_DryEye;
      intentFlag = Consts.DeviceNo_DryEye;
      // "-1" has no branch in the new-socket click handler, so only the classic list leads to a
      // DryEye screen.
      newNetFlagName = "-1";
      newIntentFlag = "-1";
      changeUIToWifi();
    } else if (Consts.DeviceNo_VisionFunction.equals("" + bean.getExaminationType())) {
      NetFlagName = "0";
      newNetFlagName = "";
      stopUdp();
      pare.writeVisualFunctionName(bean.getExaminationName());
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceVisionFunctionInputActivity.class));
      finish();
    } else if (Consts.DeviceNo_ColorSense.equals("" + bean.getExaminationType())) {
      NetFlagName = "0";
      newNetFlagName = "";
      stopUdp();
      pare.writeColorSenseName(bean.getExaminationName());
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceColorSenseActivity.class));
      finish();
    } else if (Consts.DeviceNo_ColourVision.equals("" + bean.getExaminationType())) {
      NetFlagName = "0";
      newNetFlagName = "";
      stopUdp();
      pare.writeColourVisionName(bean.getExaminationName());
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceColorVisionActivity.class));
      finish();
    } else if (Consts.DeviceNo_VisualChartEDTA.equals("" + bean.getExaminationType())) {
      NetFlagName = "0";
      newNetFlagName = "";
      stopUdp();
      pare.writeVisualChartEDTAName(bean.getExaminationName());
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceVisionEdtaActivity.class));
      finish();
    } else if (Consts.DeviceNo_ColourVisionPanel.equals("" + bean.getExaminationType())) {
      NetFlagName = "0";
      newNetFlagName = "";
      stopUdp();
      pare.writeColourVisionPanelName(bean.getExaminationName());
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceColorPanelActivity.class));
      finish();
    } else if (Consts.DeviceNo_Strabismus.equals("" + bean.getExaminationType())) {
      NetFlagName = "0";
      newNetFlagName = "";
      stopUdp();
      pare.writeStrabismusName(bean.getExaminationName());
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceStrabsimActivity.class));
      finish();
    } else if (Consts.DeviceNo_ComputerOptometryMydriasis.equals("" + bean.getExaminationType())) {
      pare.writeComputerOptometryMydriasisName(bean.getExaminationName());
      intentFlag = Consts.DeviceNo_ComputerOptometryMydriasis;
      flagName = "YGY";
      if (adapter != null) {
        if (listDevice != null) {
          listDevice.clear();
          adapter.setDeviceList(listDevice);
        }
      }
      if (bluetoothLeDeviceStore != null) {
        bluetoothLeDeviceStore.clear();
      }
      startScan();
      changeUIToInputAndBlueTooth();
    } else if (Consts.DeviceNo_ComputerOptometrySkiascopy.equals("" + bean.getExaminationType())) {
      pare.writeComputerOptometrySkiascopyName(bean.getExaminationName());
      intentFlag = Consts.DeviceNo_ComputerOptometrySkiascopy;
      flagName = "YGY";
      if (adapter != null) {
        if (listDevice != null) {
          listDevice.clear();
          adapter.setDeviceList(listDevice);
        }
      }
      if (bluetoothLeDeviceStore != null) {
        bluetoothLeDeviceStore.clear();
      }
      startScan();
      changeUIToInputAndBlueTooth();
    } else if (Consts.DeviceNo_FusedCrossCylinder.equals("" + bean.getExaminationType())) {
      NetFlagName = "0";
      newNetFlagName = "";
      stopUdp();
      pare.writeFusedCrossCylinderName(bean.getExaminationName());
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceFusedOcussActivity.class));
      finish();
    } else if (Consts.DeviceNo_RedReflex.equals("" + bean.getExaminationType())) {
      NetFlagName = "0";
      newNetFlagName = "";
      stopUdp();
      pare.writeRedReflexName(bean.getExaminationName());
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceRedFelxActivity.class));
      finish();
    } else if (Consts.DeviceNo_OtherOculopathy.equals("" + bean.getExaminationType())) {
      NetFlagName = "0";
      newNetFlagName = "";
      stopUdp();
      pare.writeOtherOculopathyName(bean.getExaminationName());
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceOtherSickActivity.class));
      finish();
    } else if (Consts.DeviceNo_OtherRemark.equals("" + bean.getExaminationType())) {
      NetFlagName = "0";
      newNetFlagName = "";
      stopUdp();
      pare.writeOtherRemarkName(bean.getExaminationName());
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceOtherRemarkActivity.class));
      finish();
    } else if (Consts.DeviceNo_DryEyeNew.equals("" + bean.getExaminationType())) {
      pare.writeDryEyeNewName(bean.getExaminationName());
      NetFlagName = Consts.DeviceNo_DryEyeNew;
      intentFlag = Consts.DeviceNo_DryEyeNew;
      newIntentFlag = "6";
      newNetFlagName = "6";
      changeUIToWifi();
    } else if (Consts.DeviceNo_Feeding_Apparatus.equals("" + bean.getExaminationType())) {
      NetFlagName = "0";
      newNetFlagName = "";
      stopUdp();
      pare.writeFeedingApparatusName(bean.getExaminationName());
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceFeedingApparatusInputActivity.class));
      finish();
    } else if (Consts.DeviceNo_RetcamWideAngle.equals("" + bean.getExaminationType())) {
      pare.writeWideAngleName(bean.getExaminationName());
      NetFlagName = "0";
      newNetFlagName = "";
      stopUdp();
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceRetcamWideAngleInputActivity.class));
      finish();
    } else if (Consts.DeviceNo_ComputerOptometryDiscrete.equals("" + bean.getExaminationType())) {
      pare.writeComputerOptometryDiscreteName(bean.getExaminationName());
      NetFlagName = "0";
      newNetFlagName = "";
      stopUdp();
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceComputerOptometryDiscreteInputActivity.class));
      finish();
    } else if (Consts.DeviceNo_SlitLampSimple.equals("" + bean.getExaminationType())) {
      NetFlagName = "0";
      newNetFlagName = "";
      stopUdp();
      pare.writeSlitLampSimpleName(bean.getExaminationName());
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceSlitLampSimpleInputActivity.class));
      finish();
    } else if (Consts.DeviceNo_VisionFunctionEx.equals("" + bean.getExaminationType())) {
      NetFlagName = "0";
      newNetFlagName = "";
      stopUdp();
      pare.writeVisualFunctionExName(bean.getExaminationName());
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, DeviceVisionFunctionExInputActivity.class));
      finish();
    } else if (Consts.DeviceNo_Read_Write_Analyzer.equals("" + bean.getExaminationType())) {
      NetFlagName = "0";
      newNetFlagName = "";
      stopUdp();
      pare.writeReadWriteAnalyzerName(bean.getExaminationName());
      if (XClickUtil.isFastDoubleClick(view, 1000)) {
        return;
      }
      startActivity(new Intent(this, Device_Read_Write_Analyzer_InputActivity.class));
      finish();
    } else if (Consts.DeviceNo_IOLMaster_Computer.equals("" + bean.getExaminationType())) {
      pare.writeiolComputerChineseName(bean.getExaminationName());
      // Here the classic flags are "-1" and only the new-socket key "7" routes, so only the
      // new-socket list leads to a screen.
      NetFlagName = "-1";
      intentFlag = "-1";
      newIntentFlag = "7";
      newNetFlagName = "7";
      changeUIToWifi();
    } else {
      // Unknown types clear both network flags and show the toast, leaving the panel and
      // intentFlag as they were.
      NetFlagName = "0";
      newNetFlagName = "";
      ToastUtils.show("该设备正在研发中");
    }
  }

  /**
   * Slides the connect panel up from one panel height below to its place in 200 ms; the animation
   * is created once and reused.
   */
  private void showConnectDialog() {
    if (showAnim == null) {
      // Relative Y goes from 1 to 0, that is from fully below to its normal position.
      showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
          Animation.RELATIVE_TO_SELF, 0.0f,
          Animation.RELATIVE_TO_SELF, 1f,
          Animation.RELATIVE_TO_SELF, 0.0f);
      llConnect.clearAnimation();
    }
    showAnim.setDuration(200);
    llConnect.startAnimation(showAnim);
    llConnect.setVisibility(View.VISIBLE);
  }

  /**
   * Slides the panel down by its own height in 200 ms and sets it to GONE when the animation ends.
   */
  private void closeConnectDialog() {
    if (hideAnim == null) {
      hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
          Animation.RELATIVE_TO_SELF, 0.0f,
          Animation.RELATIVE_TO_SELF, 0.0f,
          Animation.RELATIVE_TO_SELF, 1.0f);
      llConnect.clearAnimation();
    }
    hideAnim.setDuration(200);
    llConnect.startAnimation(hideAnim);
    // The listener is set on each call, replacing the one set before.
    hideAnim.setAnimationListener(new TranslateAnimation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        llConnect.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
  }

  /**
   * Binds the Mina TCP server for the screening device. On a bind error it moves to the next port
   * and retries through handler message 111; on success message 222 opens the device screen with
   * the port. Example: 7000 busy, 7001 free gives one sessionError, TCP_Port 7001, a retry, then
   * message 222 with 7001.
   */
  private void initTcpServer(int port) {
    // The guard reads the field, not the argument; every caller passes TCP_Port, so after 26
    // failed ports the field reaches 7026 and only the toast appears.
    if (TCP_Port > 7025) {
      ToastUtils.show("网络不可用");
    } else {
      ServerConfig config = new ServerConfig.Builder().setPort(port).build();
      // The static field is replaced on each call, so it always points to the newest server.
      minaServer = new MinaServer(config);
      minaServer.setServerStateListener(new MinaServer.ServerStateListener() {
        @Override
        public void sessionCreated() {
          Log.d(TAG, "sessionCreated ");
        }

        @Override
        public void sessionOpened() {
          Log.d(TAG, "sessionOpened ");
        }

        @Override
        public void sessionClosed() {
          Log.d(TAG, "sessionClosed----- ");
          // Session close and incoming bytes are sent as local broadcasts named "Close" and
          // "Receive", so the screen that listens gets them after this activity has finished.
          Intent intent = new Intent("Close");
          LocalBroadcastManager.getInstance(DeviceMainActivity.this).sendBroadcast(intent);
        }

        @Override
        public void sessionError() {
          // The port moves on before message 111 is sent, so the retry in the handler binds the
          // next port.
          TCP_Port += 1;
          mMyHandler.sendEmptyMessage(111);
        }

        @Override
        public void sessionSuccess() {
          // Message 222 opens the screening screen on the main thread and ends this one.
          mMyHandler.sendEmptyMessage(222);
        }

        @Override
        public void messageReceived(String msg) {
          Log.d(TAG, "messageReceived ");
        }

        @Override
        public void messageReceived(byte[] message) {
          Log.d(TAG, "messageReceived ");
          // The raw bytes go out under "message" with no parsing here.
          Intent intent = new Intent("Receive");
          intent.putExtra("message", message);
          LocalBroadcastManager.getInstance(DeviceMainActivity.this).sendBroadcast(intent);
        }

        @Override
        public void messageSent(String msg) {
          Log.d(TAG, "messageSent " + msg);
        }
      });
    }
  }

  /**
   * Returns the dotted Wi-Fi IPv4 address, or null when nothing is connected or the active network
   * is not Wi-Fi; callers treat null or "" as no network.
   */
  private String getIPAddress(Context context) {
    NetworkInfo info = ((ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    if (info != null && info.isConnected()) {
      if (info.getType() == ConnectivityManager.TYPE_WIFI) {
        // Wifi
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return intIP2StringIP(ipAddress);
      }
    }
    return null;
  }

  /**
   * Android stores the Wi-Fi address with the first octet in the low byte, so bytes are read from
   * low to high. Example: 0x0101A8C0 gives 192.168.1.1.
   */
  private String intIP2StringIP(int ip) {
    return (ip & 0xFF) + "." +
        ((ip >> 8) & 0xFF) + "." +
        ((ip >> 16) & 0xFF) + "." +
        (ip >> 24 & 0xFF);
  }

  /**
   * Same lookup as getIPAddress but for display: with no Wi-Fi it returns a message for the user
   * instead of null.
   */
  private String getCurrentIPAddress(Context context) {
    NetworkInfo info = ((ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    if (info != null && info.isConnected()) {
      if (info.getType() == ConnectivityManager.TYPE_WIFI) {
        // Wifi
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return intIP2StringIP(ipAddress);
      }
    }
    return "当前无Wifi网络连接,请连接Wifi网络";
  }

  /**
   * Back must be pressed twice within 2000 ms to exit. Example: presses at 0 ms and 1500 ms exit;
   * at 0 ms and 2500 ms the second press only shows the toast again and resets the time.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if ((System.currentTimeMillis() - mExitTime) > 2000) {
        ToastUtils.show("再按一次退出程序");
        mExitTime = System.currentTimeMillis();
      } else {
        // The exit path also drops Bluetooth and closes every activity registered with
        // MyActManager.
        super.onBackPressed();
        try {
          clearConnect();
          ma.exit();
          finish();
          System.gc();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // Back returns false in both branches, so the press is not passed on through super.
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Offers the system settings page or a cancel; nothing is retried after settings, so the user
   * taps tv_status to reload.
   */
  private void showNoNetWorkDialog() {

    CustomDialog.Builder builder = new CustomDialog.Builder(this);
    builder.setTitle("");
    builder.setMessage("当前无网络，请检查网络连接");
    builder.setPositiveButton("去设置", new
        android.content.DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Intent intent = null;
            // 判断手机系统的版本 即API大于10 就是3.0或以上版本
            if (android.os.Build.VERSION.SDK_INT > 10) {
              // Versions above API 10 open the general settings action; older ones set the
              // component by class name.
              intent = new Intent(Settings.ACTION_SETTINGS);
            } else {
              intent = new Intent();
              intent.setClassName("com.android.settings", "com.android.settings");
            }
            startActivity(intent);
          }
        });

    builder.setNegativeButton("取消",
        new android.content.DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

    builder.create().show();
  }

  /**
   * Runs all main-thread work posted by the timer, the UDP and TCP listeners and the UDP service,
   * and looks up the activity through a weak reference.
   */
  private static class MyHandler extends Handler {

    /**
     * A weak reference lets the activity be collected when only this handler refers to it;
     * messages that arrive after that are dropped.
     */
    private final WeakReference<DeviceMainActivity> mDeviceMainActivityWeakReference;

    MyHandler(DeviceMainActivity deviceMainActivity) {
      mDeviceMainActivityWeakReference = new WeakReference<>(deviceMainActivity);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // No activity left means the message is ignored.
      DeviceMainActivity deviceMainActivity = mDeviceMainActivityWeakReference.get();
      if (deviceMainActivity == null) {
        return;
      }
      switch (msg.what) {
        // Message 333 comes from the UDP server's sessionError.
        case 333:
          Tools.showDialog(deviceMainActivity, "UDP端口被其他应用占用，无法监听设备信息，请关闭其他应用"
              + "，重新启动该应用");
          break;
        // Message 1 comes from the UDP service through updateUI, with the classic and new-socket
        // device lists in its data bundle.
        case 1:
          if (msg.getData() != null) {
            List<NetDeviceInfo> listNetDevices = msg.getData().getParcelableArrayList
                ("listNetDevice");
            List<NetDeviceInfo> newListNetDevices = msg.getData().getParcelableArrayList
                ("newListNetDevice");
            List<NetDeviceInfo> nDeviceInfos = new ArrayList<>();
            List<NetDeviceInfo> nDeviceInfos_New = new ArrayList<>();
            // Each adapter gets the full list plus the current filter flag. The local lists only
            // collect matching, non-repeated entries to test whether any device of the selected
            // type was found.
            if (listNetDevices != null) {
              deviceMainActivity.netDeviceResultAdapter.setDeviceList(listNetDevices,
                  deviceMainActivity
                      .NetFlagName);
              for (int j = 0; j < listNetDevices.size(); j++) {
                if (listNetDevices.get(j).getDeviceType().equals(deviceMainActivity
                    .NetFlagName)) {
                  if (!nDeviceInfos.contains(listNetDevices.get(j))) {
                    nDeviceInfos.add(listNetDevices.get(j));
                  }
                }
              }
            }
            if (newListNetDevices != null) {
              deviceMainActivity.newNetDeviceResultAdapter.setDeviceList(newListNetDevices,
                  deviceMainActivity

                  .newNetFlagName);
              for (int j = 0; j < newListNetDevices.size(); j++) {
                if (newListNetDevices.get(j).getDeviceType().equals(deviceMainActivity
                    .newNetFlagName)) {
                  if (!nDeviceInfos_New.contains(newListNetDevices.get(j))) {
                    nDeviceInfos_New.add(newListNetDevices.get(j));
                  }
                }
              }
            }
            // The IP hint shows only when both lists have no match and both flags are active.
            // Example: NetFlagName set for IOLMaster, newNetFlagName "4", and no matching device
            // yields the hint; a Bluetooth selection sets the flags to "0" and "" and never does.
            if (nDeviceInfos.size() == 0 && !"0".equals
                (deviceMainActivity.NetFlagName)) {
              if (nDeviceInfos_New.size() == 0 && !"".equals(
                  deviceMainActivity.newNetFlagName)) {
                deviceMainActivity.tvIp.setVisibility(View.VISIBLE);
                deviceMainActivity.tvIp.setText("本机IP：" + deviceMainActivity
                    .getCurrentIPAddress
                        (deviceMainActivity));
              }
            }
          }
          break;
        // Message 3 is the three-second scan watchdog posted by the Timer in onCreate.
        case 3:
          try {
            // A scan with no device, finish or timeout callback since it started is stopped and
            // started again.
            if (!deviceMainActivity.isScanSuccess) {
              // 表示本次扫描失败，现在要重新扫描
              ViseBle.getInstance().stopScan(deviceMainActivity.periodScanCallback);
              ViseBle.getInstance().startScan(deviceMainActivity.periodScanCallback);
            } else if (deviceMainActivity.bluetoothLeDeviceStoreCanScan != null
                && deviceMainActivity.bluetoothLeDeviceStoreCanScan.getDeviceList().size() == 0) {
              // 当前界面一个蓝牙也扫描不到
              Log.e("zlc", "停止了扫描---------------");
              ViseBle.getInstance().stopScan(deviceMainActivity.periodScanCallback);
              ViseBle.getInstance().startScan(deviceMainActivity.periodScanCallback);
            } else {
              // Devices were heard, so the set is emptied and the next tick judges only the next
              // three seconds.
              deviceMainActivity.bluetoothLeDeviceStoreCanScan.clear();
            }
            // The Bluetooth connection is dropped on every tick, whichever branch ran.
            deviceMainActivity.clearConnect();
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        // Message 111 is a TCP bind retry; TCP_Port was already raised in sessionError.
        case 111:
          deviceMainActivity.tvRstScreenIpPort.setText(deviceMainActivity
              .getCurrentIPAddress(deviceMainActivity));
          deviceMainActivity.initTcpServer(deviceMainActivity.TCP_Port);
          break;
        // Message 222 means the TCP server bound; the port in use goes to the screening screen,
        // then scanning and UDP stop before this screen closes.
        case 222:
          Intent rstIntent = new Intent(deviceMainActivity, DeviceRstScreenActivity.class);
          rstIntent.putExtra("port", deviceMainActivity.TCP_Port);
          deviceMainActivity.startActivity(rstIntent);
          deviceMainActivity.stopScan();
          deviceMainActivity.stopUdp();
          deviceMainActivity.finish();
          break;
      }
    }
  }

  /**
   * Built during field initialisation on the main thread, so messages are handled there.
   */
  private MyHandler mMyHandler = new MyHandler(DeviceMainActivity.this);
  /**
   * Created in onCreate and cancelled in onDestroy.
   */
  private Timer timer;

  /**
   * Set by the version check: true when a version greater than 4 is reported, false for version 4
   * with a build above 0; it decides whether declining the update closes this screen.
   */
  private boolean isForce = false;

  /**
   * Input-only layout: just the manual-input entry, with no device list, tip or IP line.
   */
  private void changeUIToInput() {
    tvIp.setVisibility(View.GONE);
    tvTip.setVisibility(View.GONE);
    rlConnectInput.setVisibility(View.VISIBLE);
    rlConnectNet.setVisibility(View.GONE);
    ll_activity_main_tab_net.setVisibility(View.GONE);
    lvBlueTooth.setVisibility(View.GONE);
    lvNet.setVisibility(View.GONE);
    lvNewNet.setVisibility(View.GONE);
    llNoDevice.setVisibility(View.GONE);
    showConnectDialog();
  }

  /**
   * Bluetooth layout: clearing both network flags keeps handler message 1 from showing the IP hint
   * while the user picks a Bluetooth device.
   */
  private void changeUIToInputAndBlueTooth() {
    NetFlagName = "0";
    newNetFlagName = "";
    tvIp.setVisibility(View.GONE);
    tvTip.setText("请确认手机已开启蓝牙功能");
    tvTip.setVisibility(View.VISIBLE);
    rlConnectInput.setVisibility(View.VISIBLE);
    rlConnectNet.setVisibility(View.GONE);
    ll_activity_main_tab_net.setVisibility(View.GONE);
    lvBlueTooth.setVisibility(View.VISIBLE);
    lvNet.setVisibility(View.GONE);
    lvNewNet.setVisibility(View.GONE);
    llNoDevice.setVisibility(View.GONE);
    showConnectDialog();
  }

  /**
   * Input plus Wi-Fi layout: both network lists are emptied before showing, so devices from an
   * earlier examination are not shown.
   */
  private void changeUIToInputAndWifi() {
    netDeviceResultAdapter.clear();
    listNetDevice = new ArrayList<>();
    newNetDeviceResultAdapter.clear();
    newListNetDevice = new ArrayList<>();
    tvIp.setText("本机IP：" + getCurrentIPAddress(DeviceMainActivity.this));
    tvIp.setVisibility(View.VISIBLE);
    tvTip.setText("请确认手机与设备在同一WiFi网络");
    tvTip.setVisibility(View.VISIBLE);
    rlConnectInput.setVisibility(View.VISIBLE);
    rlConnectNet.setVisibility(View.GONE);
    ll_activity_main_tab_net.setVisibility(View.GONE);
    lvBlueTooth.setVisibility(View.GONE);
    lvNet.setVisibility(View.VISIBLE);
    lvNewNet.setVisibility(View.VISIBLE);
    llNoDevice.setVisibility(View.GONE);
    showConnectDialog();
  }

  /**
   * Wi-Fi-only layout: same as changeUIToInputAndWifi but without the manual-input entry.
   */
  private void changeUIToWifi() {
    netDeviceResultAdapter.clear();
    listNetDevice = new ArrayList<>();
    newNetDeviceResultAdapter.clear();
    newListNetDevice = new ArrayList<>();
    tvIp.setText("本机IP：" + getCurrentIPAddress(DeviceMainActivity.this));
    tvIp.setVisibility(View.VISIBLE);
    tvTip.setText("请确认手机与设备在同一WiFi网络");
    tvTip.setVisibility(View.VISIBLE);
    rlConnectInput.setVisibility(View.GONE);
    rlConnectNet.setVisibility(View.GONE);
    ll_activity_main_tab_net.setVisibility(View.GONE);
    lvBlueTooth.setVisibility(View.GONE);
    lvNet.setVisibility(View.VISIBLE);
    lvNewNet.setVisibility(View.VISIBLE);
    llNoDevice.setVisibility(View.GONE);
    showConnectDialog();
  }

  /**
   * Screening layout without tabs: sets all routing and filter flags for the screening device and
   * shows the Bluetooth list with the TCP start button.
   */
  private void changeUIToScreen() {
    netDeviceResultAdapter.clear();
    listNetDevice = new ArrayList<>();
    newNetDeviceResultAdapter.clear();
    newListNetDevice = new ArrayList<>();
    intentFlag = Consts.DeviceNo_RstScreen;
    NetFlagName = Consts.DeviceNo_RstScreen;
    newIntentFlag = "10";
    newNetFlagName = "10";
    tvRstScreenIpPort.setText(getCurrentIPAddress(DeviceMainActivity.this));
    tvIp.setVisibility(View.VISIBLE);
    tvTip.setText("请确认手机与设备在同一WiFi网络");
    tvTip.setVisibility(View.VISIBLE);
    rlConnectInput.setVisibility(View.GONE);
    rlConnectNet.setVisibility(View.VISIBLE);
    ll_activity_main_tab_net.setVisibility(View.GONE);
    lvBlueTooth.setVisibility(View.VISIBLE);
    lvNet.setVisibility(View.GONE);
    lvNewNet.setVisibility(View.GONE);
    llNoDevice.setVisibility(View.GONE);
    showConnectDialog();
  }

  /**
   * Entry layout for the screening device: the same as changeUIToScreen plus the tab bar with the
   * common tab selected, and it slides the panel in.
   */
  private void changeUIToTabScreen() {
    netDeviceResultAdapter.clear();
    listNetDevice = new ArrayList<>();
    newNetDeviceResultAdapter.clear();
    newListNetDevice = new ArrayList<>();
    intentFlag = Consts.DeviceNo_RstScreen;
    NetFlagName = Consts.DeviceNo_RstScreen;
    newIntentFlag = "10";
    newNetFlagName = "10";
    tvRstScreenIpPort.setText(getCurrentIPAddress(DeviceMainActivity.this));
    tvIp.setVisibility(View.VISIBLE);
    tvTip.setText("请确认手机与设备在同一WiFi网络");
    tvTip.setVisibility(View.VISIBLE);
    rlConnectInput.setVisibility(View.GONE);
    rlConnectNet.setVisibility(View.VISIBLE);
    ll_activity_main_tab_net.setVisibility(View.VISIBLE);
    tab_common_device_net.setSelected(true);
    tab_self_device_net.setSelected(false);
    lvBlueTooth.setVisibility(View.VISIBLE);
    lvNet.setVisibility(View.GONE);
    lvNewNet.setVisibility(View.GONE);
    llNoDevice.setVisibility(View.GONE);
    showConnectDialog();
  }

  /**
   * Common tab: same state as changeUIToTabScreen but without the slide, since the panel is
   * already showing.
   */
  private void changeUIToCommonTabScreen() {
    netDeviceResultAdapter.clear();
    listNetDevice = new ArrayList<>();
    newNetDeviceResultAdapter.clear();
    newListNetDevice = new ArrayList<>();
    intentFlag = Consts.DeviceNo_RstScreen;
    NetFlagName = Consts.DeviceNo_RstScreen;
    newIntentFlag = "10";
    newNetFlagName = "10";
    tvRstScreenIpPort.setText(getCurrentIPAddress(DeviceMainActivity.this));
    tvIp.setVisibility(View.VISIBLE);
    tvTip.setText("请确认手机与设备在同一WiFi网络");
    tvTip.setVisibility(View.VISIBLE);
    rlConnectInput.setVisibility(View.GONE);
    rlConnectNet.setVisibility(View.VISIBLE);
    ll_activity_main_tab_net.setVisibility(View.VISIBLE);
    tab_common_device_net.setSelected(true);
    tab_self_device_net.setSelected(false);
    lvBlueTooth.setVisibility(View.VISIBLE);
    lvNet.setVisibility(View.GONE);
    lvNewNet.setVisibility(View.GONE);
    llNoDevice.setVisibility(View.GONE);
  }

  /**
   * Self tab: hides the Bluetooth list and TCP button and shows only the new-socket list, where
   * key "10" opens the network screening screen.
   */
  private void changeUIToSelfTabScreen() {
    netDeviceResultAdapter.clear();
    listNetDevice = new ArrayList<>();
    newNetDeviceResultAdapter.clear();
    newListNetDevice = new ArrayList<>();
    intentFlag = Consts.DeviceNo_RstScreen;
    NetFlagName = Consts.DeviceNo_RstScreen;
    newIntentFlag = "10";
    newNetFlagName = "10";
    tvRstScreenIpPort.setText(getCurrentIPAddress(DeviceMainActivity.this));
    tvIp.setVisibility(View.VISIBLE);
    tvTip.setText("请确认手机与设备在同一WiFi网络");
    tvTip.setVisibility(View.VISIBLE);
    rlConnectInput.setVisibility(View.GONE);
    rlConnectNet.setVisibility(View.GONE);
    ll_activity_main_tab_net.setVisibility(View.VISIBLE);
    tab_common_device_net.setSelected(false);
    tab_self_device_net.setSelected(true);
    lvBlueTooth.setVisibility(View.GONE);
    lvNet.setVisibility(View.GONE);
    lvNewNet.setVisibility(View.VISIBLE);
    llNoDevice.setVisibility(View.GONE);
  }

  private MyActManager ma;//Activity管理类

  /**
   * Saves no state: super is not called, so no view or fragment state is put into outState.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
  }

  /**
   * Version data from the last successful check; updateApk reads its download URL.
   */
  private GetCurrentAppVisionResponse updateInfo;
  private NormalDialog updateDialog;
  private DownloadDialog downloadDialog;

  /**
   * 获取version
   */
  private void getCurrentAppVision() {
    // Versions greater than 4 force the update; version 4 with a build above 0 offers it; any
    // other value shows nothing. Example: version 5 forces, version 4 build 2 offers, version 4
    // build 0 shows nothing. Every path closes the progress dialog opened by getMatchDeviceList.
    Callback callback = new Callback<JsonBean<GetCurrentAppVisionResponse>>() {
      @Override
      public void onResponse(Call<JsonBean<GetCurrentAppVisionResponse>> call, Response<JsonBean<GetCurrentAppVisionResponse>> response) {
        JsonBean<GetCurrentAppVisionResponse> temp = response.body();
        if (response.code() == 200 && temp != null) {
          if (temp.getResult() == null) {
            Log.e("zlc", "temp.toString()->" + temp.toString());
            closeProgressDialog();
          } else {
            closeProgressDialog();
            if (ActivityUtil.isLiving(DeviceMainActivity.this)) {
              updateInfo = temp.getResult();
              Log.e("zlc", "updateInfo->" + updateInfo.toString());
              // The dialog is shown only while ActivityUtil.isLiving reports this activity alive,
              // so a late response after leaving does nothing.
              if (updateInfo.getVision() > 4) {
                closeProgressDialog();
                isForce = true;
                if (updateDialog != null) {
                  updateDialog.setContent("检测到新版本，是否立即更新？");
                  updateDialog.show();
                }
              } else if (updateInfo.getVision() == 4 && updateInfo.getBuild() > 0) {
                closeProgressDialog();
                // An optional update lets cancel just dismiss the dialog.
                isForce = false;
                if (updateDialog != null) {
                  updateDialog.setContent("检测到新版本，是否立即更新？");
                  updateDialog.show();
                }
              }
            }
          }
        } else {
          Log.e("zlc", "getCurrentAppVision->response.code()->" + response.code());
          closeProgressDialog();
        }
      }

      @Override
      public void onFailure(Call<JsonBean<GetCurrentAppVisionResponse>> call, Throwable temp) {
        closeProgressDialog();
      }
    };
    NetworkUtil.getInstance()
        .getNewCurrentAppVision(callback);
  }

  /**
   * 更新Apk
   */
  private void updateApk() {
    // The download URL is split in two: the base goes into the static
    // Constant.DOWNLOAD_APK_BASE_URL and the path is passed to DownloadUtil, which saves to the
    // path from Utils.getApkPath.
    Constant.DOWNLOAD_APK_BASE_URL = UrlUtils.getDownLoadBaseUrl(updateInfo.getDownLoadUrl());
    DownloadUtil.download(UrlUtils.getPath(updateInfo.getDownLoadUrl()), Utils.getApkPath(this),
        new DownloadUtil.DownloadListener() {
          @Override
          public void onStart() {
            Log.e("zlc", "DownloadListener->onStart");
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                closeToken456Dialog();
                if (downloadDialog != null) {
                  downloadDialog.show();
                }
              }
            });
          }

          @Override
          public void onProgress(final int progress) {
            Log.e("zlc", "DownloadListener->onProgress->" + progress);
            // Only values 0 to 99 update the bar; completion is handled in onFinish, which closes
            // the dialog.
            if (progress >= 0 && progress < 100) {
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  if (downloadDialog != null) {
                    downloadDialog.setProgress(progress);
                  }
                }
              });
            }
          }

          @Override
          public void onFinish(final String path) {
            Log.e("zlc", "DownloadListener->onFinish->" + path);
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (downloadDialog != null) {
                  downloadDialog.dismiss();
                }
                // The file is kept in updateFile so onActivityResult can retry the install after
                // the user allows unknown sources.
                updateFile = new File(path);
                installApk(DeviceMainActivity.this, updateFile);
              }
            });
          }

          @Override
          public void onFail(final String errorInfo) {
            Log.e("zlc", "DownloadListener->onFail->" + errorInfo);
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                ToastUtils.show("抱歉，更新失败");
                if (downloadDialog != null) {
                  downloadDialog.dismiss();
                }
              }
            });
          }
        });
  }

  /**
   * Downloaded package; null until a download finishes, and installApk rejects null.
   */
  private File updateFile = null;

  /**
   * Installs the downloaded package only if isSameSignedPackage passes. On API 24 and up it shares
   * the file through FileProvider with read access; on API 26 and up it first needs install
   * permission, otherwise it opens settings and returns. Starting the installer also finishes the
   * passed activity.
   */
  private void installApk(final Activity act, final File apkFile) {
    // A mismatched or missing file ends here with the failure toast and no installer.
    if (!isSameSignedPackage(act, apkFile)) {
      ToastUtils.show("抱歉，更新失败");
      return;
    }
    Intent install = new Intent(Intent.ACTION_VIEW);
    Uri mUri;
    //版本在7.0以上是不能直接通过uri访问的
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // Without install permission the method returns after opening settings; a RESULT_OK from
      // that screen calls installApk again through onActivityResult.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        //先判断是否有安装未知来源应用的权限
        if (!isHasInstallPermissionWithO(DeviceMainActivity.this)) {
          //跳转设置页让用户手动打开
          startInstallPermissionSettingActivity(DeviceMainActivity.this);
          //此方法需要API>=26才能使用
          return;
        }
      }
      // The authority is the package name plus ".fileprovider" and must match the provider
      // declared for the app.
      mUri = FileProvider.getUriForFile(act, act.getPackageName() + ".fileprovider", apkFile);
      install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    } else {
      mUri = Uri.fromFile(apkFile);
    }
    install.setDataAndType(mUri, "application/vnd.android.package-archive");
    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    act.startActivity(install);
    act.finish();
  }

  /**
   * True only when the file exists, its package name equals this app's, it carries at least one
   * signature, and its signature array equals the installed one element by element in order.
   */
  private boolean isSameSignedPackage(Context context, File apkFile) {
    if (context == null || apkFile == null || !apkFile.exists()) {
      return false;
    }
    PackageManager pm = context.getPackageManager();
    PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
        PackageManager.GET_SIGNATURES);
    // An unreadable archive or a different package name fails before any signature is read.
    if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)) {
      return false;
    }
    try {
      PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(),
          PackageManager.GET_SIGNATURES);
      // An empty or missing signature array fails even if the installed app had none.
      return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
          && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * 8.0安装权限判断
   */
  private boolean isHasInstallPermissionWithO(Context context) {
    // Only called under the API 26 check, where canRequestPackageInstalls exists.
    if (context == null) {
      return false;
    }
    return context.getPackageManager().canRequestPackageInstalls();
  }

  /**
   * Opens the unknown-sources settings with REQUEST_CODE_APP_INSTALL so onActivityResult can retry
   * the install.
   */
  private void startInstallPermissionSettingActivity(Context context) {
    if (context == null) {
      return;
    }
    //注意这个是8.0新API
    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
    ((Activity) context).startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
    // With a forced update this screen closes right after opening settings.
    if (isForce) {
      finish();
    }
  }

  /**
   * Fetches the enum list and saves it under "enumList" in EnumListDataSave; failures are only
   * logged, so the old cache stays.
   */
  private void getEnum() {
    if (mEnumListDataSave == null) {
      mEnumListDataSave = new EnumListDataSave(this, "enumList");
    }
    if (mResultBeanList != null) {
      mResultBeanList.clear();
    }
    // The old list is cleared before the request, so mResultBeanList stays empty until the
    // response arrives.
    NetworkUtil.getInstance().getEnum(new Callback<JsonBean<List<ResultBean>>>() {
      @Override
      public void onResponse(Call<JsonBean<List<ResultBean>>> call, Response<JsonBean<List<ResultBean>>> response) {
        JsonBean<List<ResultBean>> temp = response.body();
        if (response.code() == 200 && temp != null) {
          if (temp.getResult() != null) {
            mResultBeanList = temp.getResult();
            if (mEnumListDataSave != null) {
              // Clears any list already cached before saving the new one under the same key.
              if (mEnumListDataSave.getDataList("enumList") != null && mEnumListDataSave
                  .getDataList("enumList").size() != 0) {
                mEnumListDataSave.getDataList("enumList").clear();
              }
              mEnumListDataSave.setDataList("enumList", mResultBeanList);
            }
          } else {
            Log.e("zlc", "获取枚举值失败");
          }
        } else {
          Log.e("zlc", "获取枚举值失败->response.code()->" + response.code());
        }
      }

      @Override
      public void onFailure(Call<JsonBean<List<ResultBean>>> call, Throwable temp) {
        Log.e("zlc", "获取枚举值->Throwable->" + temp.getMessage());
      }
    });
  }

  /**
   * Closes the progress dialog on pause unless the activity is finishing.
   */
  @Override
  protected void onPause() {
    super.onPause();
    if (progressDialog!=null) {
      if (progressDialog != null && !isFinishing()) {
        progressDialog.dismiss();
      }
    }
  }

  /**
   * Entry point for MyUdpMessageReceivedService: it hands the message to MyHandler, where message
   * 1 fills the network device lists on the main thread.
   */
  @Override
  public void updateUI(Message msg) {
    mMyHandler.sendMessage(msg);
  }
}
