/*
 * Turns each system connectivity broadcast into a connected-or-not flag for Wi-Fi and hands it to
 * one listener set beforehand.
 */
package com.renmeren.eyehealth.device.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.renmeren.eyehealth.device.listener.NetWorkConnectedListener;

/**
 * 网络变化广播：Wi-Fi 连上或断开时通知监听者（设备页据此开启 UDP 监听或断开 TCP）。
 * 没有设置监听者时只接收不处理。
 */
public class NetWorkConnectionReceiver extends BroadcastReceiver {

    private static final String TAG = "NetWorkConnectionReceiver";

    /**
     * Holds one listener at a time; setting a new one replaces the old one.
     */
    private NetWorkConnectedListener netWorkConnectedListener;

    public void setNetWorkConnectedListener(NetWorkConnectedListener listener) {
        this.netWorkConnectedListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions delivered to this receiver are ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        if (manager != null) {
            // Wi-Fi is checked on every connectivity broadcast, even one caused by another
            // network. So the listener can get the same value several times in a row.
            NetworkInfo network = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            connected = network != null && network.isConnected();
        }
        Log.e(TAG, "onReceive: Wi-Fi " + (connected ? "已连接" : "已断开"));
        // A missing ConnectivityManager is reported as disconnected.
        if (netWorkConnectedListener != null) {
            netWorkConnectedListener.isConnected(connected);
        }
    }
}
