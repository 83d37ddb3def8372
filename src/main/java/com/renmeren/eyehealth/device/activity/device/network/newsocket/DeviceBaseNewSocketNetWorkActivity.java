/*
 * Finds the TCP server through UDP broadcasts and keeps a TCP client connected to it for device
 * activities. initUDPServer listens for broadcasts that carry the server IP, device number and TCP
 * port as JSON. When one matches the stored device number, it creates, reconnects or replaces the
 * MinaNewClient and saves the address. The client's session callbacks update the status text and
 * the isConnect and isFirst flags that decide when a delayed reconnect runs. Incoming TCP bytes go
 * to the subclass's messageReceivedData only while a patient is set. isConnected and onDestroy
 * tear down both sockets when the network drops or the activity ends.
 */
package com.renmeren.eyehealth.device.activity.device.network.newsocket;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.activity.device.network.DeviceBaseNetWorkActivity;

import org.json.JSONObject;

import top.melsalor.serverlibrary.client.ClientConfig;
import top.melsalor.serverlibrary.client.MinaNewClient;
import top.melsalor.serverlibrary.server.HexUtil;
import top.melsalor.serverlibrary.udp.UDPServer;
import top.melsalor.serverlibrary.udp.UDPServerConfig;

/**
 * Description: 设备基本使用的Activity(主要为新TCP)
 */
public abstract class DeviceBaseNewSocketNetWorkActivity extends DeviceBaseNetWorkActivity {
    //UDP服务端，接收服务器地址广播
    private UDPServer udpServer;
    //TCP客户端
    MinaNewClient minaClient;
    //客户端是否连接
    private boolean isConnect = false;
    //客户端是否首次
    private boolean isFirst = true;

    /**
     * 当前页面网络是否链接(监听)
     */
    @Override
    public void isConnected(boolean isConnected) {
        // Creating the UDP listener only when none exists stops repeated connectivity events from
        // opening the broadcast port twice.
        if (isConnected) {
            if (udpServer == null) {
                initUDPServer();
            }
        } else {
            // When the network is lost, both sockets are closed and set to null, so the next
            // connection event builds them again from scratch.
            if (minaClient != null) {
                minaClient.disConnect();
                minaClient = null;
            }
            if (udpServer != null) {
                udpServer.disConnect();
                udpServer = null;
            }
        }
        // Both branches show the IP label and refresh it with the current LAN address.
        if ("未连接".equals(tv_status.getText().toString())) {
            tv_status_ip.setVisibility(View.VISIBLE);
            tv_status_ip.setText(getCurrentIPAddress(DeviceBaseNewSocketNetWorkActivity.this));//当前运行局域网ip地址
        } else {
            tv_status_ip.setVisibility(View.VISIBLE);
            tv_status_ip.setText(getCurrentIPAddress(DeviceBaseNewSocketNetWorkActivity.this));//当前运行局域网ip地址
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each socket is closed in its own try block, so a failure closing the UDP server still
        // lets the TCP client be closed.
        try {
            if (udpServer != null) {
                udpServer.disConnect();
                udpServer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (minaClient != null) {
                minaClient.disConnect();
                minaClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initUDPServer() {
        UDPServerConfig udpServerConfig = new UDPServerConfig.Builder()
                .setPort(Consts.PORT_UDP)
                .build();

        udpServer = new UDPServer(udpServerConfig);
        udpServer.setServerStateListener(new UDPServer.ServerStateListener() {
            @Override
            public void sessionCreated() {
                Log.e("zlc", "UDP sessionCreated ");
            }

            @Override
            public void sessionOpened() {
                Log.e("zlc", "UDP sessionOpened ");
            }

            @Override
            public void sessionClosed() {
                Log.e("zlc", "UDP sessionClosed ");
            }

            @Override
            public void messageReceived(String message) {
            }

            @Override
            public void messageReceived(byte[] messageBytes) {
                try {
                    int len = messageBytes.length;
                    // Broadcasts need at least 8 bytes: two 34s, a type byte, the device type byte
                    // and a 4-byte payload length.
                    if (len < 8) {
                        return;
                    }
                    if (messageBytes[0] != 34 || messageBytes[1] != 34) {
                        return;
                    }

                    if (messageBytes[3] != getDeviceTypeByte()) {
                        return;
                    }
                    // Only type 4 is handled; it carries the JSON server announcement.
                    if (messageBytes[2] != 4) {
                        return;
                    }
                    int itemLen4 = HexUtil.bytesToInt(new byte[]{messageBytes[4], messageBytes[5], messageBytes[6], messageBytes[7]}, 0);
                    byte[] payMsg4 = new byte[itemLen4];
                    // If the declared length exceeds the bytes received, this copy throws and the
                    // broadcast is ignored by the outer catch.
                    System.arraycopy(messageBytes, 8, payMsg4, 0, itemLen4);

                    // The bytes are decoded with the platform default charset.
                    String json = new String(payMsg4);
                    JSONObject jsonObject = new JSONObject(json);


                    String ip = jsonObject.getString("ServerIp");
                    String deviceNo = jsonObject.getString("DeviceNo");
                    String TCPPort = jsonObject.getString("TCPPort");
                    int port;
                    try {
                        // A port that does not parse as an integer drops the broadcast before any
                        // stored value changes.
                        port = Integer.parseInt(TCPPort);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // Broadcasts for another device number are ignored, so only the configured
                    // server is used.
                    if (!deviceNo.equals(pare.readtcpDeviceNo())) {
                        return;
                    }
                    // If the address matches the stored one, the existing client is reused;
                    // otherwise the new address is saved and a fresh client is built.
                    if (ip.equals(pare.readtcpserverip()) && TCPPort.equals(pare.readtcpport())) {
                        if (minaClient == null) {
                            initClient(ip, port);
                        } else if (!isConnect && !isFirst) {
                            // Setting isFirst here blocks further broadcasts from starting more
                            // reconnect threads until a session callback clears it again;
                            // broadcasts arriving every second while disconnected therefore start
                            // one thread, not one per broadcast.
                            isFirst = true;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    Log.e(TAG, "run: 重连");
                                    // The field is copied to a local variable first because
                                    // isConnected or onDestroy may set it to null during the
                                    // 3-second wait.
                                    MinaNewClient client = minaClient;
                                    if (client != null) {
                                        client.ReConnect();
                                    }
                                }
                            }).start();
                        }
                    } else {
                        // The new address is saved before connecting, so later broadcasts with the
                        // same address take the reuse path.
                        pare.writetcpserverip(ip);
                        pare.writetcpport(TCPPort);
                        try {
                            if (minaClient != null) {
                                minaClient.disConnect();
                                minaClient = null;
                            }
                            initClient(ip, port);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void messageSent(String message) {
            }

            @Override
            public void sessionError() {

            }
        });
    }

    @Override
    protected void initClient(String ip, int port) {
        // isFirst starts true for a new client, which blocks reconnect attempts until its first
        // session callback runs.
        isFirst = true;
        Log.e(TAG, "initClient: 客户端初始化" + ip);
        ClientConfig clientConfig = new ClientConfig.Builder()
                .setIp(ip)
                .setPort(port)
                .build();
        minaClient = new MinaNewClient(clientConfig, this);
        minaClient.setClientStateNewListener(new MinaNewClient.ClientStateNewListener() {
            @Override
            public void sessionCreated() {
                Log.e("zlc", "client sessionCreated ");
                // sessionCreated and sessionOpened both mark the client connected and allow later
                // reconnects.
                isConnect = true;
                isFirst = false;
            }

            @Override
            public void sessionOpened() {
                Log.e("zlc", "client sessionOpened ");
                // The text "已连接" set here is the state that isConnected compares against "未连接".
                tv_status.setText("已连接");
                tv_status.setTextColor(Color.parseColor("#FFFFFF"));
                tv_status.setBackgroundResource(R.drawable.bg_009999_12radius);
                tv_status_ip.setVisibility(View.VISIBLE);
                tv_status_ip.setText(getCurrentIPAddress(DeviceBaseNewSocketNetWorkActivity.this));//当前运行局域网ip地址
                isConnect = true;
                isFirst = false;
            }

            @Override
            public void sessionClosed() {
                Log.e("zlc", "client sessionClosed ");
                tv_status.setText("未连接");
                tv_status.setTextColor(Color.parseColor("#818999"));
                tv_status.setBackgroundResource(R.drawable.bg_475266_12radius);
                tv_status_ip.setVisibility(View.VISIBLE);
                tv_status_ip.setText(getCurrentIPAddress(DeviceBaseNewSocketNetWorkActivity.this));//当前运行局域网ip地址
                // Marking the session closed with isFirst false lets the next matching broadcast
                // schedule a reconnect.
                isConnect = false;
                isFirst = false;
            }

            @Override
            public void messageReceived(String message) {
                Log.e("zlc", "client messageReceived " + message);

            }

            @Override
            public void messageReceived(byte[] messageBytes) {
                // Device data is dropped while no patient is set, so no exam data is handled
                // before login.
                if (patient == null) {//未登录拒绝
                    return;
                }
                messageReceivedData(messageBytes);
            }

            @Override
            public void messageSent(String message) {
            }
        });
    }

}
