/*
 * Base for device screens that follow network changes and connect to a server. On create it writes
 * the string from getClientWriteDevice through SharePareClient and registers a connectivity
 * receiver that reports back through isConnected, which subclasses implement. When started with
 * the isIntent extra, it also opens a client to the stored server address. Subclasses supply the
 * client, the UDP listener, the device type byte and the data handling, and this class gives them
 * a local IP label and a double-press back-to-exit.
 */
package com.renmeren.eyehealth.device.activity.device.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.device.listener.NetWorkConnectedListener;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.receiver.NetWorkConnectionReceiver;

import top.melsalor.serverlibrary.client.SharePareClient;

public abstract class DeviceBaseNetWorkActivity extends BaseActivity implements NetWorkConnectedListener {

    private NetWorkConnectionReceiver connectionReceiver;
    protected TextView tv_status;
    protected TextView tv_status_ip;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows it.
     */
    private long mExitTime = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        new SharePareClient(this).writeDevice(getClientWriteDevice());
        initBroadcast();
        try {
            if (getIntent().getBooleanExtra("isIntent",false)){
                // A non-numeric stored port makes parseInt throw, and the catch below then skips
                // the connect.
                initClient(pare.readtcpserverip(),Integer.parseInt(pare.readtcpport()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBroadcast() {
        connectionReceiver = new NetWorkConnectionReceiver();
        connectionReceiver.setNetWorkConnectedListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is unregistered in onDestroy.
        registerReceiver(connectionReceiver, intentFilter);
    }

    protected abstract String getClientWriteDevice();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Presses at 0 ms and 1500 ms exit; presses 2500 ms apart show the hint again and
            // restart the window.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.show("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                onBackPressed();
                try {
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

    protected abstract void initClient(String ip, int prot);
    protected abstract byte getDeviceTypeByte();

    protected abstract void messageReceivedData(byte[] data);

    private String intIP2StringIP(int ip) {

        // The lowest byte becomes the first octet, so 0x0101A8C0 becomes 192.168.1.1.
        return (ip & 0xFF) + "." +

                ((ip >> 8) & 0xFF) + "." +

                ((ip >> 16) & 0xFF) + "." +

                (ip >> 24 & 0xFF);

    }

    protected String getCurrentIPAddress(Context context){
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // Returns a display label rather than a bare address; a disconnected network and a
        // non-Wi-Fi network both give the same no-Wi-Fi message.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager =(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();

                return "本机IP:" + intIP2StringIP(ipAddress);
            }else{
                return "当前无Wifi网络,请连接Wifi网络";
            }
        }else{
            return "当前无Wifi网络,请连接Wifi网络";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is only logged here.
            unregisterReceiver(connectionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void initUDPServer();
}
