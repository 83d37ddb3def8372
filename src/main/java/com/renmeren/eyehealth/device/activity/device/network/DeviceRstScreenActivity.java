/*
 * Runs the screen that collects results from a refraction screener over the network and shows
 * them. It displays the Wi-Fi address and port for the device to connect to, and listens for
 * "Receive" local broadcasts carrying raw frames. Each frame has its header, length and CRC
 * checked, and the device gets a one-byte 0xEE or 0xFF reply, posted through MyHandler to
 * DeviceMainActivity.minaServer. Right-eye or left-eye fields are parsed into the TextViews and
 * into dtoToSave, or an image payload is decoded into img. BaseActivity calls saveData,
 * isDataEmpty and resetView to store or clear the collected exam.
 */
package com.renmeren.eyehealth.device.activity.device.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.ScreenInstrumentUpdateDto;
import com.renmeren.eyehealth.device.utils.CRC16;
import com.renmeren.eyehealth.device.utils.DataUtils;

import java.lang.ref.WeakReference;

import top.melsalor.serverlibrary.server.HexUtil;

/**
 * Implements the BaseActivity hooks for this device: the device type and topic strings, the title,
 * the upload counter, saving and resetting. The rest of the class decodes frames and shows their
 * values.
 */
public class DeviceRstScreenActivity extends BaseActivity {
    /**
     * One DTO gathers the whole exam. A right-eye frame and a left-eye frame arrive separately and
     * fill different fields of this same object. Only resetView swaps in a fresh instance, so
     * values from an earlier frame stay until then.
     */
    private ScreenInstrumentUpdateDto dtoToSave = new ScreenInstrumentUpdateDto();
    private TextView tv_time, tv_odaxis1, tv_odaxis2, tv_oddc1, tv_oddc2, tv_odds1, tv_odds2, tv_odse1, tv_odse2;
    private TextView tv_odgazeh, tv_odgazev, tv_osaxis1, tv_osaxis2, tv_osdc1, tv_osdc2, tv_osds1, tv_osds2, tv_osse1, tv_osse2;
    private TextView tv_osgazeh, tv_osgazev, tv_ips, tv_ports, tv_status, tv_pd, tv_cyl, tv_odpuil, tv_ospuil;
    private ImageView iv_odgazeh, iv_odgazev, iv_osgazeh, iv_osgazev, img;
    private LinearLayout ip_address_ll;
    private String odmmhg = "";
    private String osmmhg = "";
    private long mExitTime;//准备再按一次退出系统的判断时间
    private byte[] imageByte;
    private LinearLayout ll_se1, ll_se2, ll_ds1, ll_ds2;

    /**
     * Created while the activity is constructed, so it posts to that thread's looper. The receiver
     * queues codes 4, 5 and 6 here.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    /**
     * Static, holding the activity only weakly, so queued messages don't keep a finished activity
     * alive. Code 4 sends the 0xEE acknowledgement, code 5 sends the 0xFF rejection, and code 6
     * decodes an image carried in the message bundle under "message".
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DeviceRstScreenActivity> mDeviceRstScreenActivityWeakReference;

        MyHandler(DeviceRstScreenActivity activity) {
            mDeviceRstScreenActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity has been collected, pending messages are dropped with no reply to
            // the device.
            DeviceRstScreenActivity activity = mDeviceRstScreenActivityWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Queued after a frame passes the CRC check, or when the device sends a lone EE
                // byte.
                case 4:
                    // 发送校验成功的通知
                    DeviceMainActivity.minaServer.sendBMessage(new byte[]{(byte) 0xEE});
                    break;
                // Queued for frames that are too short, have the wrong start byte, fail the CRC,
                // have an impossible image size, or throw while being parsed.
                case 5:
                    // 发送校验失败的通知
                    DeviceMainActivity.minaServer.sendBMessage(new byte[]{(byte) 0xFF});
                    break;
                case 6:
                    // 显示图片
                    try {
                        Bundle bundle = msg.getData();
                        byte[] b = bundle.getByteArray("message");
                        // An empty or missing payload returns early, so neither a reply nor a view
                        // change happens.
                        if (b == null || b.length == 0 ) return;
                        // decodeByteArray returns null rather than throwing when the bytes are not
                        // a decodable image. In that case only imageByte is cleared, the previous
                        // picture stays as it was, and no 0xFF is sent.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                        if (bitmap != null) {
                            activity.img.setImageBitmap(bitmap);
                        }
                        else {
                            activity.imageByte = null;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        activity.imageByte = null;
                        DeviceMainActivity.minaServer.sendBMessage(new byte[]{(byte) 0xFF});
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_rstscreen);
        super.onCreate(savedInstanceState);
        // A missing "port" extra gives 0, which initIp then shows as "::0".
        int port = getIntent().getIntExtra("port", 0);
        Log.e("zlc", "DeviceRstScreenActivity->port->" + port);
        // The receiver is registered during creation, so frames relayed by the server while this
        // screen exists reach mBroadcastReceiver. onDestroy unregisters it.
        registerBroadcastReceiver();
        initIp(port);
    }

    /**
     * 本地保存
     */
    @Override
    protected void saveData() {
        if (!TextUtils.isEmpty(dtoToSave.getClinicDate())) { // 检查时间不为空，则将数据格式化
            dtoToSave.setClinicDate(DataUtils.getTime(dtoToSave.getClinicDate()));
        }
        // deviceExamDataUpdate receives the DTO as filled by the frames. Fields the parsers
        // rejected are already null in it.
        deviceExamDataUpdate(dtoToSave);
    }

    /**
     * 当前所有textview是否为空
     *
     * @return true 为空，false 不为空
     */
    @Override
    protected boolean isDataEmpty() {
        // Reports empty only when all 23 measurement views show empty text. tv_time is not checked
        // because it always carries the date label prefix.
        String odpupil = tv_odpuil.getText().toString();
        String od_se1 = tv_odse1.getText().toString();
        String od_se2 = tv_odse2.getText().toString();
        String od_ds1 = tv_odds1.getText().toString();
        String od_ds2 = tv_odds2.getText().toString();
        String od_dc1 = tv_oddc1.getText().toString();
        String od_dc2 = tv_oddc2.getText().toString();
        // The axis views show values such as "90°". Removing the degree sign makes a cleared view
        // compare as empty, and any filled one stays non-empty.
        String odaxis1 = tv_odaxis1.getText().toString().replace("°", "");
        String odaxis2 = tv_odaxis2.getText().toString().replace("°", "");
        String god_gazeh = tv_odgazeh.getText().toString();
        String odgazev = tv_odgazev.getText().toString();
        String odspupil = tv_ospuil.getText().toString();
        String os_se1 = tv_osse1.getText().toString();
        String os_se2 = tv_osse2.getText().toString();
        String os_ds1 = tv_osds1.getText().toString();
        String os_ds2 = tv_osds2.getText().toString();
        String os_dc1 = tv_osdc1.getText().toString();
        String os_dc2 = tv_osdc2.getText().toString();
        String osaxis1 = tv_osaxis1.getText().toString().replace("°", "");
        String osaxis2 = tv_osaxis2.getText().toString().replace("°", "");
        String osgazeh = tv_osgazeh.getText().toString();
        String osgazev = tv_osgazev.getText().toString();
        String pd = tv_pd.getText().toString();

        return "".equals(odpupil) && "".equals(od_se1) && "".equals(od_se2) && "".equals(od_ds1) && "".equals(od_ds2) &&
                "".equals(od_dc1) && "".equals(od_dc2) && "".equals(odaxis1) && "".equals(odaxis2) &&
                "".equals(god_gazeh) && "".equals(odgazev) && "".equals(odspupil) && "".equals(os_se1) && "".equals(os_se2) && "".equals(os_ds1)
                && "".equals(os_ds2) && "".equals(os_dc1) && "".equals(os_dc2) && "".equals(osaxis1) && "".equals(osaxis2) && "".equals(osgazeh) &&
                "".equals(osgazev) && "".equals(pd);
    }

    /**
     * 重置数据
     */
    @Override
    protected void resetView() {
        // A fresh DTO is needed here because every parser assigns into whatever instance dtoToSave
        // holds. Without it, the next patient's save would carry fields from the previous exam
        // that the new frames did not overwrite.
        dtoToSave = new ScreenInstrumentUpdateDto();
        // Keeps the label, so isDataEmpty's exclusion of tv_time stays valid after a reset.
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

        // The received picture is released first. The four gaze arrows are then cleared with
        // resource 0, which shows no image.
        recycleImage(img);
        iv_odgazeh.setImageResource(0);
        iv_odgazev.setImageResource(0);
        iv_osgazeh.setImageResource(0);
        iv_osgazev.setImageResource(0);
    }

    /**
     * 主动回收内存
     */
    private void recycleImage(ImageView imageView) {
        // Frees both the background bitmap and the content bitmap of the view. Each is recycled
        // only if it is not already recycled, so repeated resets don't recycle twice.
        if (imageView == null) {
            return;
        }
        try {
            // The cast throws ClassCastException if the background or the drawable is not a
            // BitmapDrawable. The catch below swallows it and leaves the rest of the cleanup
            // undone.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getBackground();
            Bitmap bitmap;
            if (bitmapDrawable != null) {
                bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null) {
                    if (!bitmap.isRecycled()) {
                        Log.e("zlc", "回收图片1");
                        bitmap.recycle();
                    }
                }
            }
            if (imageView.getDrawable() == null) {
                return;
            }
            bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            // The drawable is detached from the view before its bitmap is recycled, so the
            // ImageView never draws a recycled bitmap.
            imageView.setImageDrawable(null);
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    Log.e("zlc", "回收图片2");
                    bitmap.recycle();
                }
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tcp设置端口和ip
     */
    private void initIp(int port) {
        // getIPAddress is evaluated up to three times here. Any non-Wi-Fi or disconnected state
        // yields null and shows the no-network message with an empty port.
        if (getIPAddress(this) != null && !"".equals(getIPAddress(this))) {
            tv_ips.setText(getIPAddress(this));
            tv_ports.setText("::" + port);
        } else {
            tv_ips.setText("当前无网络连接，请连接网络");
            tv_ports.setText("");
        }

    }

    /**
     * 存储检查数据时使用的设备类型
     */
    @Override
    protected String getWriteDeviceType() {
        // Both this and getExaminationType return the same Consts value. Storage and upload
        // therefore label the data identically.
        return Consts.DeviceNo_RstScreen;
    }

    /**
     * 上传的检测名称
     */
    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_RstScreen;
    }

    /**
     * 获取当前wifi的ip地址信息
     */
    private String getIPAddress(Context context) {
        // Only an active, connected network of TYPE_WIFI produces an address. Mobile data or no
        // connection returns null.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {//当前使用WiFi网络
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                int ip = wifiManager.getConnectionInfo().getIpAddress();

                return intIP2StringIP(ip);
            }
        }
        return null;
    }

    /**
     * 将int类型的IP转换为字符串
     */
    private String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
                + (ip >> 24 & 0xFF);
    }

    private boolean setTextData(TextView tv, String data, double min, double max) {
        try {
            double get_data = Double.valueOf(data);
            if (get_data >= min && get_data <= max) {
                tv.setText(data);
            } else {
                tv.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText("");
            return false;
        }
        return true;
    }

    // 校正数值
    private Float correctFloatTextData(TextView tv, String data, double min, double max) {
        // Shows the text and returns its Float only if it parses as a number within [min, max]. An
        // out-of-range number clears the view and returns null. Unparseable or empty text makes
        // Double.valueOf throw, which also clears the view and returns null. For example, "-1.25"
        // with bounds ±99.99 is shown and returns -1.25f, while "120.00" gives an empty view and
        // null.
        Float correctData = null;
        try {
            double get_data = Double.valueOf(data);
            if (get_data >= min && get_data <= max) {
                tv.setText(data);
                correctData = Float.valueOf(data);
            } else {
                tv.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText("");
        }
        return correctData;
    }

    private boolean setTextIntDataAxis(TextView tv, String data, int min, int max) {
        try {
            int get_data = Integer.parseInt(data);
            if (get_data >= min && get_data <= max) {
                tv.setText(get_data + "°");
            } else {
                tv.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText("");
            return false;
        }
        return true;
    }

    // 校正数值
    private Integer correctIntegerTextData(TextView tv, String data, int min, int max) {
        // Whole numbers only. "90" in [0, 180] shows "90°" and returns 90, while "181" or "90.5"
        // clears the view and returns null, the latter through a NumberFormatException from
        // parseInt.
        Integer correctData = null;
        try {
            int get_data = Integer.parseInt(data);
            if (get_data >= min && get_data <= max) {
                correctData = get_data;
                tv.setText(get_data + "°");
            } else {
                tv.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText("");
        }
        return correctData;
    }

    /**
     * Used for PD. A leading "+" is removed before parsing. The value is shown without a unit, and
     * the same null-on-failure rule applies: "+62" in [35, 80] shows "62" and returns 62, while
     * "30" returns null.
     */
    private Integer setTextIntData(TextView tv, String data, int min, int max) {
        Integer correctData = null;
        try {
            if (data.contains("+")) {
                data = data.replace("+", "");
            }
            int get_data = Integer.parseInt(data);
            if (get_data >= min && get_data <= max) {
                correctData = get_data;
                tv.setText(get_data + "");
            } else {
                tv.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText("");
        }
        return correctData;
    }

    /**
     * Right-eye horizontal gaze. The sign chooses the arrow on iv_odgazeh and the magnitude is
     * shown. "+7" shows the left icon with "7°", "-12" shows the right icon with "12°", and 0
     * clears the icon and shows "0°". The stored value keeps its sign.
     */
    private Integer setTextIntDataOdGazeH(TextView tv, String data, int min, int max) {
        int get_data;
        Integer correctData = null;
        try {
            if (data.contains("+")) {
                data = data.replace("+", "");
            }
            get_data = Integer.parseInt(data);
            if (get_data >= min && get_data <= max) {
                correctData = get_data;
                if (get_data > 0) {
                    iv_odgazeh.setImageResource(R.mipmap.rstscreen_icon_left);
                    tv.setText(get_data + "°");
                } else if (get_data < 0) {
                    String str_data = get_data + "";
                    str_data = str_data.replaceFirst("^-", "");
                    iv_odgazeh.setImageResource(R.mipmap.rstscreen_icon_right);
                    tv.setText(str_data + "°");
                } else {
                    iv_odgazeh.setImageResource(0);
                    tv.setText("0°");
                }
            } else {
                tv.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText("");
        }
        return correctData;
    }

    /**
     * Right-eye vertical gaze on iv_odgazev. A positive value shows the down icon, a negative one
     * the up icon, and 0 clears it. Only the magnitude plus "°" goes into the text, and the signed
     * value is returned for the DTO.
     */
    private Integer setTextIntDataOdGazeV(TextView tv, String data, int min, int max) {
        int get_data;
        Integer correctData = null;
        try {
            if (data.contains("+")) {
                data = data.replace("+", "");
            }
            get_data = Integer.parseInt(data);
            if (get_data >= min && get_data <= max) {
                correctData = get_data;
                if (get_data > 0) {
                    iv_odgazev.setImageResource(R.mipmap.rstscreen_icon_down);
                    tv.setText(get_data + "°");
                } else if (get_data < 0) {
                    String str_data = get_data + "";
                    str_data = str_data.replaceFirst("^-", "");
                    iv_odgazev.setImageResource(R.mipmap.rstscreen_icon_up);
                    tv.setText(str_data + "°");
                } else {
                    iv_odgazev.setImageResource(0);
                    tv.setText("0°");
                }
            } else {
                tv.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText("");
        }
        return correctData;
    }

    /**
     * Same sign-to-arrow rule as the right-eye horizontal parser, but it drives iv_osgazeh. The
     * four gaze parsers differ only in which arrow view they set and which icons they use.
     */
    private Integer setTextIntDataOsGazeH(TextView tv, String data, int min, int max) {
        int get_data;
        Integer correctData = null;
        try {
            if (data.contains("+")) {
                data = data.replace("+", "");
            }
            get_data = Integer.parseInt(data);
            if (get_data >= min && get_data <= max) {
                correctData = get_data;
                if (get_data > 0) {
                    iv_osgazeh.setImageResource(R.mipmap.rstscreen_icon_left);
                    tv.setText(get_data + "°");
                } else if (get_data < 0) {
                    String str_data = get_data + "";
                    str_data = str_data.replaceFirst("^-", "");
                    iv_osgazeh.setImageResource(R.mipmap.rstscreen_icon_right);
                    tv.setText(str_data + "°");
                } else {
                    iv_osgazeh.setImageResource(0);
                    tv.setText("0°");
                }
            } else {
                tv.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText("");
        }
        return correctData;
    }

    /**
     * Left-eye vertical gaze on iv_osgazev. A positive value shows the down icon, a negative one
     * the up icon; the text is the magnitude with "°" and the return value stays signed.
     */
    private Integer setTextIntDataOsGazeV(TextView tv, String data, int min, int max) {
        int get_data;
        Integer correctData = null;
        try {
            if (data.contains("+")) {
                data = data.replace("+", "");
            }
            get_data = Integer.parseInt(data);
            if (get_data >= min && get_data <= max) {
                correctData = get_data;
                if (get_data > 0) {
                    iv_osgazev.setImageResource(R.mipmap.rstscreen_icon_down);
                    tv.setText(get_data + "°");
                } else if (get_data < 0) {
                    String str_data = get_data + "";
                    str_data = str_data.replaceFirst("^-", "");
                    iv_osgazev.setImageResource(R.mipmap.rstscreen_icon_up);
                    tv.setText(str_data + "°");
                } else {
                    iv_osgazev.setImageResource(0);
                    tv.setText("0°");
                }
            } else {
                tv.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText("");
        }
        return correctData;
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in three separate try blocks, so a failure in one step does not skip the
        // others.
        super.onDestroy();

        try {
            // The connection lives in a static field on DeviceMainActivity. Nulling it after
            // disconnecting stops later code from using a closed server. MyHandler calls into this
            // field and would throw once it is null, which is one reason pending messages are
            // removed below.
            if (DeviceMainActivity.minaServer != null) {
                DeviceMainActivity.minaServer.disConnect();
                DeviceMainActivity.minaServer = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Passing null removes every queued message and callback, so no acknowledgement or
            // image decode runs after the screen is gone.
            mMyHandler.removeCallbacksAndMessages(null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 再按一次返回键退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requires two back presses within 2000 ms. mExitTime starts at 0, so the first press
        // always just shows the toast and records the time. A second press within the window calls
        // onBackPressed, then manger.exit() and finish(). For the back key, super.onKeyDown is
        // never called, so the default back handling does not run on the first press.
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
        // Binds every view the parsers and resetView write to. It hides the status text and shows
        // the address row, so the address that initIp fills in is visible.
        ll_se1 = (LinearLayout) findViewById(R.id.ll_se1);
        ll_se2 = (LinearLayout) findViewById(R.id.ll_se2);
        ll_ds1 = (LinearLayout) findViewById(R.id.ll_ds1);
        ll_ds2 = (LinearLayout) findViewById(R.id.ll_ds2);
        tv_ips = (TextView) findViewById(R.id.tv_rstscreen_ip);
        tv_ports = (TextView) findViewById(R.id.tv_rstscreen_port);
        tv_status = (TextView) findViewById(R.id.tv_rstscreen_state);
        ip_address_ll = (LinearLayout) findViewById(R.id.ip_address_ll);
        tv_status.setVisibility(View.GONE);
        ip_address_ll.setVisibility(View.VISIBLE);
        tv_time = (TextView) findViewById(R.id.tv_rstscreen_time);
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
        tv_osaxis1 = (TextView) findViewById(R.id.tv_rstscreen_osaxis1);
        tv_osaxis2 = (TextView) findViewById(R.id.tv_rstscreen_osaxis2);
        iv_odgazeh = (ImageView) findViewById(R.id.iv_rstscreen_odgazeh);
        iv_odgazev = (ImageView) findViewById(R.id.iv_rstscreen_odgazev);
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
        img = (ImageView) findViewById(R.id.img_rstscreen_image);
        // Only the CYL label is clickable. onClick uses it to switch which of the two refraction
        // column sets is visible.
        tv_cyl.setOnClickListener(this);
    }

    // 数据不符合的原始值剔除
    private void correctDtoToSave(ScreenInstrumentUpdateDto correctData) {
        if (correctData.getRPupil() != null && (correctData.getRPupil() < 0f || correctData.getRPupil() > 9.9)) {
            correctData.setRPupil(null);
        }

        if (correctData.getRSE1() != null && (correctData.getRSE1() < -99.99 || correctData.getRSE1() > 99.99)) {
            correctData.setRSE1(null);
        }

        if (correctData.getRDS1() != null && (correctData.getRDS1() < -99.99 || correctData.getRDS1() > 99.99)) {
            correctData.setRDS1(null);
        }

        if (correctData.getRDC1() != null && (correctData.getRDC1() < -99.99 || correctData.getRDC1() > 99.99)) {
            correctData.setRDC1(null);
        }

        if (correctData.getRAxis1() != null && (correctData.getRAxis1() < 0 || correctData.getRAxis1() > 180)) {
            correctData.setRAxis1(null);
        }

        if (correctData.getRSE2() != null && (correctData.getRSE2() < -99.99 || correctData.getRSE2() > 99.99)) {
            correctData.setRSE2(null);
        }

        if (correctData.getRDS2() != null && (correctData.getRDS2() < -99.99 || correctData.getRDS2() > 99.99)) {
            correctData.setRDS2(null);
        }

        if (correctData.getRDC2() != null && (correctData.getRDC2() < -99.99 || correctData.getRDC2() > 99.99)) {
            correctData.setRDC2(null);
        }

        if (correctData.getRAxis2() != null && (correctData.getRAxis2() < 0 || correctData.getRAxis2() > 180)) {
            correctData.setRAxis2(null);
        }

        if (correctData.getPD() != null && (correctData.getPD() < 0 || correctData.getPD() > 99)) {
            correctData.setPD(null);
        }

        if (correctData.getRGazeH() != null && (correctData.getRGazeH() < -99.99 || correctData.getRGazeH() > 99.99)) {
            correctData.setRGazeH(null);
        }

        if (correctData.getRGazeV() != null && (correctData.getRGazeV() < -99.99 || correctData.getRGazeV() > 99.99)) {
            correctData.setRGazeV(null);
        }

        if (correctData.getLPupil() != null && (correctData.getLPupil() < 0f || correctData.getLPupil() > 9.9)) {
            correctData.setLPupil(null);
        }

        if (correctData.getLSE1() != null && (correctData.getLSE1() < -99.99 || correctData.getLSE1() > 99.99)) {
            correctData.setLSE1(null);
        }

        if (correctData.getLDS1() != null && (correctData.getLDS1() < -99.99 || correctData.getLDS1() > 99.99)) {
            correctData.setLDS1(null);
        }

        if (correctData.getLDC1() != null && (correctData.getLDC1() < -99.99 || correctData.getLDC1() > 99.99)) {
            correctData.setLDC1(null);
        }

        if (correctData.getLAxis1() != null && (correctData.getLAxis1() < 0 || correctData.getLAxis1() > 180)) {
            correctData.setLAxis1(null);
        }

        if (correctData.getLSE2() != null && (correctData.getLSE2() < -99.99 || correctData.getLSE2() > 99.99)) {
            correctData.setLSE2(null);
        }

        if (correctData.getLDS2() != null && (correctData.getLDS2() < -99.99 || correctData.getLDS2() > 99.99)) {
            correctData.setLDS2(null);
        }

        if (correctData.getLDC2() != null && (correctData.getLDC2() < -99.99 || correctData.getLDC2() > 99.99)) {
            correctData.setLDC2(null);
        }

        if (correctData.getLAxis2() != null && (correctData.getLAxis2() < 0 || correctData.getLAxis2() > 180)) {
            correctData.setLAxis2(null);
        }

        if (correctData.getLGazeH() != null && (correctData.getLGazeH() < -99.99 || correctData.getLGazeH() > 99.99)) {
            correctData.setLGazeH(null);
        }

        if (correctData.getLGazeV() != null && (correctData.getLGazeV() < -99.99 || correctData.getLGazeV() > 99.99)) {
            correctData.setLGazeV(null);
        }

        if (!TextUtils.isEmpty(correctData.getClinicDate())) { // 检查时间不为空，则将数据格式化
            correctData.setClinicDate(DataUtils.getTime(correctData.getClinicDate()));
        }
    }

    /**
     * LocalBroadcastManager delivers on the main thread, so this receiver can write to views
     * directly. Replies to the device still go through mMyHandler.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registration also includes "Close", but only "Receive" is handled. Any other action
            // falls through without effect.
            if (intent.getAction().equals("Receive")) {
                // Frames that arrive while patient is null are dropped with no reply, so nothing
                // is recorded without a selected patient.
                if(patient==null) return;
                byte[] b = intent.getByteArrayExtra("message");
                try {
                    // Each byte becomes one two-digit hex entry. The checks below compare entries
                    // to text such as "FE" and "EE", and index positions in data match byte
                    // positions in b.
                    String[] data = HexUtil.bytesToHexString(b);
                    String sdata = "";
                    // A one-byte EE from the device is echoed back as EE through code 4.
                    if (data.length == 1 && data[0].equals("EE")) {
                        mMyHandler.sendEmptyMessage(4);
                    } else {
                        // 41 entries is the smallest frame: the 39 header bytes before the payload
                        // offset plus the 2 trailing checksum bytes.
                        if (data.length < 41) {
                            mMyHandler.sendEmptyMessage(5);
                        } else {
                            if (!data[0].equals("FE")) {
                                mMyHandler.sendEmptyMessage(5);
                            } else {
                                // Bytes 1 through 18, 18 in all, form the identifier field logged
                                // after conversion. Their hex text is gathered here and converted
                                // once the CRC passes.
                                for (int i = 1; i < 19; i++) {
                                    sdata = sdata + data[i];
                                }
                                // The date is stamped on the view and the DTO before the checksum
                                // is verified. A frame that then fails the CRC still updates the
                                // shown date and dtoToSave's clinic date.
                                tv_time.setText("检查日期：" + DataUtils.getDate());
                                dtoToSave.setClinicDate(DataUtils.getDate());

                                // The checksum sits in the last two bytes, low byte first, so they
                                // are joined in reverse. A frame ending in 1A 2B gives "2B1A".
                                // That is compared, ignoring case, with the CRC16 of every byte
                                // before them, after any "0x" prefix is removed.
                                String rdata = data[data.length - 1] + data[data.length - 2];
                                byte[] crcdata = new byte[data.length - 2];
                                // The CRC is computed over the raw bytes from b, not the hex
                                // strings. b and data have the same length, one entry per byte.
                                System.arraycopy(b, 0, crcdata, 0, data.length - 2);
                                String crc = CRC16.getCRC(crcdata).replace("0x", "");
                                Log.e("zlc", crc + "--ss");
                                Log.e("zlc", rdata + "----crc");
                                // A match is acknowledged before any field is parsed. A mismatch
                                // sends 0xFF and stops without touching any measurement view.
                                if (rdata.equalsIgnoreCase(crc)) {
                                    mMyHandler.sendEmptyMessage(4);
                                } else {
                                    mMyHandler.sendEmptyMessage(5);
                                    return;
                                }
                                sdata = HexUtil.hexStr2Str(sdata);
                                Log.e("zlc", sdata + "--idcard");

                                // Byte 19 must be 02 for any data to be applied. Byte 35 selects
                                // the payload kind: 01 for measurements, 02 for an image. Byte 20
                                // selects the eye: 01 for right, 02 for left.
                                if (data[19].equals("02")) {
                                    // pd
                                    if (data[35].equals("01")) {
                                        sdata = "";
                                        for (int i = 78; i < 80; i++) {
                                            sdata = sdata + data[i];
                                        }
                                        sdata = HexUtil.hexStr2Str(sdata);
                                        Log.e("zlc", sdata + "--pd");
                                        if (!"00".equals(sdata)) {
                                            dtoToSave.setPD(setTextIntData(tv_pd, sdata, 35, 80));
                                        }
                                    }

                                    // 右眼
                                    if (data[20].equals("01")) {
                                        // 瞳孔 范围 0-9.9
                                        if (data[35].equals("01")) {
                                            // Bytes 36–38 hold the payload length with the low
                                            // byte first. If bytes 36, 37 and 38 are 33 00 00, the
                                            // parsed string is "000033", which is 51. The layout
                                            // consumes exactly 51 bytes: pupil 39–41, SE 42–46, DS
                                            // 47–51, DC 52–56, axis 57–59, then SE 60–64, DS
                                            // 65–69, DC 70–74, axis 75–77, PD 78–79, pressure
                                            // 80–83, gaze H 84–86 and gaze V 87–89.
                                            int size = Integer.parseInt(data[38] + data[37] + data[36], 16);
                                            Log.e("zlc", size + "---count--" + (data.length - 39 - 2));

                                            // Each field subtracts its width from the remaining
                                            // length and reads its bytes only if the result is
                                            // still non-negative. With a declared length of 20,
                                            // the pupil (17 left), SE (12), DS (7) and DC (2) are
                                            // read, and the first axis and every later field are
                                            // not.
                                            size -= 3;
                                            // 瞳孔
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 39; i < 42; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--odpupil");
                                            // The pupil value is valid from 0 to 9.9. Anything
                                            // else, or text that does not parse, leaves the view
                                            // empty and RPupil null.
                                            dtoToSave.setRPupil(correctFloatTextData(tv_odpuil, sdata, 0, 9.9));

                                            // SE
                                            size -= 5;
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 42; i < 47; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--odse1");
                                            // The first SE/DS/DC/axis group, at bytes 42–59,
                                            // belongs to the rows in ll_se1 and ll_ds1. The second
                                            // group, at 60–77, feeds the rows in ll_se2 and
                                            // ll_ds2, which the CYL toggle shows instead.
                                            dtoToSave.setRSE1(correctFloatTextData(tv_odse1, sdata, -99.99, 99.99));

                                            // DS
                                            size -= 5;
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 47; i < 52; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--odds1");
                                            dtoToSave.setRDS1(correctFloatTextData(tv_odds1, sdata, -99.99, 99.99));


                                            // 柱镜DC
                                            size -= 5;
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 52; i < 57; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--oddc1");
                                            dtoToSave.setRDC1(correctFloatTextData(tv_oddc1, sdata, -99.99, 99.99));

                                            // 柱镜轴位
                                            size -= 3;
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 57; i < 60; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--odaxis1");
                                            // Axis values must be whole degrees from 0 to 180.
                                            // They are shown with "°" and stored as Integer.
                                            dtoToSave.setRAxis1(correctIntegerTextData(tv_odaxis1, sdata, 0, 180));


                                            // SE
                                            size -= 5;
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 60; i < 65; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--odse2");
                                            dtoToSave.setRSE2(correctFloatTextData(tv_odse2, sdata, -99.99, 99.99));

                                            // DS
                                            size -= 5;
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 65; i < 70; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--odse2");
                                            dtoToSave.setRDS2(correctFloatTextData(tv_odds2, sdata, -99.99, 99.99));

                                            // 柱镜DC
                                            size -= 5;
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 70; i < 75; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--oddc2");
                                            dtoToSave.setRDC2(correctFloatTextData(tv_oddc2, sdata, -99.99, 99.99));

                                            // 柱镜轴位
                                            size -= 3;
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 75; i < 78; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--odaxis2");
                                            dtoToSave.setRAxis2(correctIntegerTextData(tv_odaxis2, sdata, 0, 180));

                                            // pd
                                            size -= 2;

                                            // 压力
                                            size -= 4;
                                            if (size >= 0) {
                                                for (int i = 80; i < 84; i++) {
                                                    odmmhg = odmmhg + data[i];
                                                }
                                            }
                                            odmmhg = HexUtil.hexStr2Str(odmmhg);
                                            Log.e("zlc", odmmhg + "--odmmhg");

                                            // gazeH
                                            size -= 3;
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 84; i < 87; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--odgazeh");
                                            // Gaze is limited to ±99. The helper sets the
                                            // direction arrow from the sign and returns the signed
                                            // value for RGazeH.
                                            dtoToSave.setRGazeH(setTextIntDataOdGazeH(tv_odgazeh, sdata, -99, 99));

                                            // gazeV
                                            size -= 3;
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 87; i < 90; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--odgazev");
                                            dtoToSave.setRGazeV(setTextIntDataOdGazeV(tv_odgazev, sdata, -99, 99));
                                        } else if (data[35].equals("02")) {
                                            // 显示传输的图像
                                            img.setImageBitmap(null);
                                            Log.e("zlc", "图片---");
                                            Log.e(TAG, "onReceive: " + data[38] + data[37] + data[36] + "--");
                                            // Uses the same three little-endian length bytes as
                                            // the measurement branch, but here the length counts
                                            // raw image bytes starting at offset 39.
                                            int size = Integer.parseInt(data[38] + data[37] + data[36], 16);
                                            // The payload must fit in the frame after the header.
                                            // With b.length 1041, a size of 1000 passes (≤ 1002)
                                            // and copies bytes 39–1038, while a size of 1003 is
                                            // rejected with 0xFF. The bound allows up to the two
                                            // checksum bytes to be included.
                                            if (size < 0 || size > b.length - 39) {
                                                mMyHandler.sendEmptyMessage(5);
                                                return;
                                            }
                                            // The bytes are copied out of the broadcast array so
                                            // the message carries its own buffer. Decoding is left
                                            // to MyHandler's code 6, after this receiver returns.
                                            imageByte = new byte[size];
                                            System.arraycopy(b, 39, imageByte, 0, size);
                                            Message msg = new Message();
                                            msg.what = 6;
                                            Bundle bundle = new Bundle();
                                            bundle.putByteArray("message", imageByte);
                                            msg.setData(bundle);
                                            mMyHandler.sendMessage(msg);
                                        }
                                    } else if (data[20].equals("02")) { //左眼
                                        if (data[35].equals("01")) {
                                            // Same length rule as the right eye: for example,
                                            // bytes 36–38 of 33 00 00 give 51, enough for every
                                            // field through gaze V at 87–89.
                                            int size = Integer.parseInt(data[38] + data[37] + data[36], 16);
                                            size -= 3;
                                            // 瞳孔
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 39; i < 42; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--ospupil");
                                            dtoToSave.setLPupil(correctFloatTextData(tv_ospuil, sdata, 0, 9.9));

                                            // SE
                                            size -= 5;
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 42; i < 47; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--osse1");
                                            dtoToSave.setLSE1(correctFloatTextData(tv_osse1, sdata, -99.99, 99.99));

                                            // DS
                                            size -= 5;
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 47; i < 52; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--osds1");
                                            dtoToSave.setLDS1(correctFloatTextData(tv_osds1, sdata, -99.99, 99.99));


                                            // 柱镜DC
                                            size -= 5;
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 52; i < 57; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--osdc1");
                                            dtoToSave.setLDC1(correctFloatTextData(tv_osdc1, sdata, -99.99, 99.99));

                                            // 柱镜轴位
                                            size -= 3;
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 57; i < 60; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--osaxis1");
                                            dtoToSave.setLAxis1(correctIntegerTextData(tv_osaxis1, sdata, 0, 180));


                                            // SE
                                            size -= 5;
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 60; i < 65; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--osse2");
                                            dtoToSave.setLSE2(correctFloatTextData(tv_osse2, sdata, -99.99, 99.99));

                                            // DS
                                            size -= 5;
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 65; i < 70; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--osse2");
                                            dtoToSave.setLDS2(correctFloatTextData(tv_osds2, sdata, -99.99, 99.99));


                                            // 柱镜DC
                                            size -= 5;
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 70; i < 75; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--osdc2");
                                            dtoToSave.setLDC2(correctFloatTextData(tv_osdc2, sdata, -99.99, 99.99));

                                            // 柱镜轴位
                                            size -= 3;
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 75; i < 78; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--osaxis2");
                                            dtoToSave.setLAxis2(correctIntegerTextData(tv_osaxis2, sdata, 0, 180));

                                            // pd
                                            size -= 2;
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 78; i < 80; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--pd");
                                            sdata.replace("+", "");

                                            // 压力
                                            size -= 4;
                                            if (size >= 0) {
                                                for (int i = 80; i < 84; i++) {
                                                    osmmhg = osmmhg + data[i];
                                                }
                                            }
                                            osmmhg = HexUtil.hexStr2Str(osmmhg);
                                            Log.e("zlc", osmmhg + "--osmmhg");

                                            // gazeH
                                            size -= 3;
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 84; i < 87; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--osgazeh");
                                            // Left-eye gaze goes through the Os helpers, so it
                                            // drives iv_osgazeh and iv_osgazev rather than the
                                            // right-eye arrows.
                                            dtoToSave.setLGazeH(setTextIntDataOsGazeH(tv_osgazeh, sdata, -99, 99));

                                            // gazeV
                                            size -= 3;
                                            sdata = "";
                                            if (size >= 0) {
                                                for (int i = 87; i < 90; i++) {
                                                    sdata = sdata + data[i];
                                                }
                                            }
                                            sdata = HexUtil.hexStr2Str(sdata);
                                            Log.e("zlc", sdata + "--osgazev");
                                            dtoToSave.setLGazeV(setTextIntDataOsGazeV(tv_osgazev, sdata, -99, 99));
                                        } if (data[35].equals("02")) {
                                            // 显示传输的图像
                                            img.setImageBitmap(null);
                                            Log.e(TAG, "onReceive: " + data[38] + data[37] + data[36] + "--");
                                            int size = Integer.parseInt(data[38] + data[37] + data[36], 16);
                                            if (size < 0 || size > b.length - 39) {
                                                mMyHandler.sendEmptyMessage(5);
                                                return;
                                            }
                                            imageByte = new byte[size];
                                            System.arraycopy(b, 39, imageByte, 0, size);
                                            Message msg = new Message();
                                            msg.what = 6;
                                            Bundle bundle = new Bundle();
                                            bundle.putByteArray("message", imageByte);
                                            msg.setData(bundle);
                                            mMyHandler.sendMessage(msg);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown during parsing ends here and queues a 0xFF reply. This
                    // includes reading past the end of a frame shorter than the field layout, a
                    // bad length or hex conversion, and a null array. Views already set by earlier
                    // fields of the same frame keep their new values.
                    e.printStackTrace();
                    mMyHandler.sendEmptyMessage(5);
                }
            }
        }
    };


    /**
     * Registration is with the app-local LocalBroadcastManager, so only broadcasts sent inside
     * this process arrive. onDestroy unregisters the same receiver instance.
     */
    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("Receive");
        filter.addAction("Close");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Switches between the two refraction column sets. The label shows the mode being switched
        // to: from "-CYL" it becomes "+CYL" and shows the second SE and DS rows, and from "+CYL"
        // it becomes "-CYL" and shows the first rows. Any other label text does nothing.
        switch (v.getId()) {
            case R.id.tv_rstscreen_cyl:
                String data = tv_cyl.getText().toString();
                if (data.equals("-CYL")) {
                    tv_cyl.setText("+CYL");
                    ll_se2.setVisibility(View.VISIBLE);
                    ll_ds2.setVisibility(View.VISIBLE);
                    ll_ds1.setVisibility(View.GONE);
                    ll_se1.setVisibility(View.GONE);
                } else if (data.equals("+CYL")) {
                    tv_cyl.setText("-CYL");
                    ll_se1.setVisibility(View.VISIBLE);
                    ll_ds1.setVisibility(View.VISIBLE);
                    ll_ds2.setVisibility(View.GONE);
                    ll_se2.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected int getUploadCount() {
        // If reading from pare throws, the exception is logged and the uploadCount already in
        // memory is returned unchanged.
        try {
            uploadCount = pare.readrstscreenupcount();
        }catch (Exception e){
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            // Stores the current counter through pare. A failure is only logged, so the in-memory
            // count and the stored one can then differ.
            pare.writerstscreenupcount(uploadCount);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // A non-empty device name configured in pare becomes the title. An empty one falls back to
        // the default screener title.
        return !"".equals(pare.readscreenName()) ? pare.readscreenName() : "屈光筛查仪";
    }

    @Override
    protected String getCurrentTopic() {
        // Names the result topic this screen's exam data is published under.
        return Topic.Device_ScreenInstrument_ExamResult;
    }
}
