/*
 * Connects a device screen to its server in two steps: a UDP listener on Consts.PORT_UDP waits for
 * announcement packets, and a matching packet starts a TCP MinaClient to the announced address.
 * Connectivity callbacks start the listener when the network returns and stop both endpoints when
 * it drops, and onDestroy stops them too. Announcements count only for this screen's device type
 * byte and the stored device number, and a changed server address is saved before reconnecting.
 * Client session callbacks update the status views and the isConnect and isFirst flags, which
 * decide whether a repeated announcement schedules a reconnect.
 */
package com.renmeren.eyehealth.device.activity.device.network;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;

import org.json.JSONObject;

import top.melsalor.serverlibrary.client.ClientConfig;
import top.melsalor.serverlibrary.client.MinaClient;
import top.melsalor.serverlibrary.server.HexUtil;
import top.melsalor.serverlibrary.udp.UDPServer;
import top.melsalor.serverlibrary.udp.UDPServerConfig;

 public abstract class DeviceBaseOldSocketNetWorkActivity extends DeviceBaseNetWorkActivity {
    /**
     * Current TCP client; null until an announcement or initClient creates it, and null again
     * after a disconnect clears it.
     */
    MinaClient minaClient;
    private UDPServer udpServer;
    /**
     * isConnect is true after a session is created or opened and false after it closes; isFirst is
     * set by initClient and by scheduling a reconnect, and cleared by any session callback, so
     * repeated announcements cannot stack reconnect threads before the pending attempt reports
     * back.
     */
    private boolean isConnect = false;
    private boolean isFirst = true;

    @Override
     public void isConnected(boolean isState) {
         if(isState){
             //作为一个服务器接受消息
             if (udpServer==null){
                 // Only one listener is created, and later connectivity-up events reuse it.
                 initUDPServer();
             }
         }else{

             // On loss, both endpoints are torn down and nulled, so the next connectivity-up
             // recreates the listener and the next announcement recreates the client.
             if (minaClient!=null){
                 minaClient.disConnect();
                 minaClient=null;
             }
             if (udpServer!=null){
                 udpServer.disConnect();
                 udpServer=null;
             }
         }

         // The IP label is refreshed after each connectivity change so it reflects the new
         // network.
         if ("未连接".equals(tv_status.getText().toString())) {
             tv_status_ip.setVisibility(View.VISIBLE);
             tv_status_ip.setText(getCurrentIPAddress(this));
         } else {
             tv_status_ip.setVisibility(View.VISIBLE);
             tv_status_ip.setText(getCurrentIPAddress(this));
         }
     }

    @Override
    protected void onDestroy(){
         super.onDestroy();
         try {
             // Each endpoint is stopped in its own try, so a failure stopping one still lets the
             // other stop.
             if (udpServer!=null){
                 udpServer.disConnect();
                 udpServer=null;
             }
         } catch (Exception e) {
             e.printStackTrace();
         }

         try {
             if (minaClient!=null){
                 minaClient.disConnect();
                 minaClient=null;
             }
         } catch (Exception e) {
             e.printStackTrace();
         }

     }

     @Override
    protected void initUDPServer(){
         //服务器创建
         UDPServerConfig config = new UDPServerConfig.Builder()
                 .setPort(Consts.PORT_UDP)
                 .build();
         udpServer = new UDPServer(config);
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
             public void messageReceived(byte[] message) {
                 try {
                     // 23 bytes covers the header and the length field at indexes 19 to 22, and
                     // shorter packets are ignored.
                     if (message.length>=23){
                         if (message[0]==0x21 && message[1]==0x21){
                             // Packets whose byte at index 4 differs from this screen's device
                             // type are dropped.
                             if (message[4]!=getDeviceTypeByte()){
                                 return;
                             }
                             if (message[2] == 0x04){
                                 //<DeviceNo,ServerIp,TCPPort>
                                 byte[] bytes=new byte[4];
                                 bytes[0]=message[19];
                                 bytes[1]=message[20];
                                 bytes[2]=message[21];
                                 bytes[3]=message[22];
                                 // The JSON length comes from bytes 19 to 22 through
                                 // HexUtil.bytesToInt, and the payload starts at index 23.
                                 int len=HexUtil.bytesToInt(bytes,0);
                                 byte[] bytesNew=new byte[0];
                                 try {
                                     bytesNew = new byte[len];
                                 } catch (OutOfMemoryError e) {
                                     e.printStackTrace();
                                 }
                                 // If len runs past the end of the packet, arraycopy throws and
                                 // the outer catch drops the packet.
                                 System.arraycopy(message, 23,bytesNew, 0, len);
                                 String info = new String(bytesNew);
                                 // A missing ServerIp, DeviceNo or TCPPort makes getString throw,
                                 // which also drops the packet.
                                 JSONObject jsonObject = new JSONObject(info);
                                 String ServerIp=jsonObject.getString("ServerIp");
                                 String DeviceNo=jsonObject.getString("DeviceNo");
                                 String TCPPort=jsonObject.getString("TCPPort");

                                 //检测端口号有效性
                                 int port=-1;
                                 try {
                                     // A non-numeric port drops the packet before any stored value
                                     // changes.
                                     port=Integer.parseInt(TCPPort);
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                     return;
                                 }
                                 // Only announcements for the stored device number are accepted.
                                 if (!DeviceNo.equals(pare.readtcpDeviceNo())){
                                     return;
                                 }
                                 // Same address as stored: a client is created if none exists;
                                 // otherwise a reconnect happens only when the session has closed
                                 // and no reconnect is pending.
                                 if (ServerIp.equals(pare.readtcpserverip()) && TCPPort.equals(pare.readtcpport())){
                                     //与上次IP相同
                                     if (minaClient==null){
                                         initClient(ServerIp,port);
                                     }else if (!isConnect && !isFirst){
                                         // Set before the thread starts, so announcements arriving
                                         // during the 3-second wait skip this branch.
                                         isFirst=true;
                                         new Thread(new Runnable() {
                                             @Override
                                             public void run() {
                                                 //3秒后重连
                                                 try {
                                                     Thread.sleep(3000);
                                                 } catch (InterruptedException e) {
                                                     e.printStackTrace();
                                                 }
                                                 Log.e(DeviceBaseOldSocketNetWorkActivity.TAG, "run: 重连");
                                                 // The field is read once into a local, so the null
                                                 // check and the call use the same reference even if
                                                 // another thread clears the field meanwhile.
                                                 MinaClient client = minaClient;
                                                 if (client != null) {
                                                     client.ReConnect();
                                                 }
                                             }
                                         }).start();

                                     }


                                 }else{
                                     //IP不相同
                                     pare.writetcpserverip(ServerIp);
                                     // The new address is saved before connecting, so later
                                     // announcements with it take the same-address branch, and an
                                     // isIntent start connects to it.
                                     pare.writetcpport(TCPPort);
                                     try {
                                         if (minaClient!=null){
                                             minaClient.disConnect();
                                             minaClient=null;
                                         }
                                         // The old client is closed first, so only one client is
                                         // live at a time.
                                         initClient(ServerIp,port);
                                     } catch (Exception e) {
                                         e.printStackTrace();
                                     }
                                 }

                             }
                         }

                     }
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
             }

             @Override
             public void messageReceived(String message) {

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
    protected void initClient(String url, int prot){
         // A fresh client counts as pending until its first session callback clears this flag.
         isFirst = true;
         Log.e(TAG, "initClient: 客户端初始化"+url );
        //客户端创建
        ClientConfig config = new ClientConfig.Builder()
                .setIp(url)
                .setPort(prot)
                .build();
         minaClient = new MinaClient(config,this);
         minaClient.setClientStateListener(new MinaClient.ClientStateListener() {
             @Override
             public void sessionCreated() {
                 Log.e("zlc", "client sessionCreated ");
                 isConnect = true;
                 isFirst = false;
             }
             @Override
             public void sessionOpened() {
                 Log.e("zlc", "client sessionOpened ");
                 // isConnected compares tv_status with the closed-state text that sessionClosed
                 // writes, so these two texts must stay in step.
                 tv_status.setText("已连接");
                 tv_status.setTextColor(Color.parseColor("#FFFFFF"));
                 tv_status.setBackgroundResource(R.drawable.bg_009999_12radius);
                 tv_status_ip.setVisibility(View.VISIBLE);
                 tv_status_ip.setText(getCurrentIPAddress(DeviceBaseOldSocketNetWorkActivity.this));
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
                 tv_status_ip.setText(getCurrentIPAddress(DeviceBaseOldSocketNetWorkActivity.this));
                 isConnect = false;
                 isFirst = false;
             }
             @Override
             public void messageReceived(String message) {
                 Log.e("zlc", "client messageReceived "+message);
             }

             @Override
             public void messageReceived(byte[] message) {
                 // Incoming data is dropped while no patient is set.
                 if (patient==null){
                     return;
                 }
                 messageReceivedData(message);
             }

             @Override
             public void messageSent(String message) {

             }
         });
     }
}
