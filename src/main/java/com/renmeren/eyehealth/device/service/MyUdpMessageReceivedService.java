/*
 * Accumulates devices announced over UDP. Each start command brings one raw frame. receive checks
 * the header and length, readInfo builds a NetDeviceInfo from the JSON part, and put merges it
 * into the old-format or new-format list. After each accepted frame, both whole lists are sent
 * together in one Message to the static UpdateUI callback. Frames that are not device broadcasts
 * change nothing and send nothing.
 */
package com.renmeren.eyehealth.device.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.renmeren.eyehealth.device.bean.NetDeviceInfo;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import top.melsalor.serverlibrary.server.HexUtil;

/**
 * 处理主菜单收到的每个 UDP 设备广播（Intent 的 "message"）。
 * 旧帧："!!"，[2] 0x04，[4] 设备号，[19..22] 长度，[23..] JSON；
 * 新帧：0x22 0x22，[2] 0x04，[3] 设备类型，[4..7] 长度，[8..] JSON；
 * JSON 为 {ServerIp, DeviceNo, TCPPort}。设备分别记入旧、新两个列表，
 * 以 what = 1 的 Message（"listNetDevice"、"newListNetDevice"）交给 UpdateUI。
 */
public class MyUdpMessageReceivedService extends Service {

    private static final String TAG = "MyUdpMessageReceived";

    /**
     * Static, so it is shared by every instance of the service. It must be set before frames
     * arrive, or accepted frames are recorded but not reported.
     */
    private static UpdateUI updateUI;

    /**
     * These lists live as long as this service instance, so devices pile up across start commands.
     */
    private final ArrayList<NetDeviceInfo> listNetDevice = new ArrayList<>();
    private final ArrayList<NetDeviceInfo> newListNetDevice = new ArrayList<>();

    public interface UpdateUI {
        void updateUI(Message msg);
    }

    public static void setUpdateUI(UpdateUI ui) {
        updateUI = ui;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            try {
                byte[] message = intent.getByteArrayExtra("message");
                String chinesName = intent.getStringExtra("currentChinesName");
                // Only a frame that receive accepted triggers an update.
                if (message != null && receive(message, chinesName) && updateUI != null) {
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    // Copies are sent, so the receiver's lists do not change when later frames
                    // arrive.
                    bundle.putParcelableArrayList("listNetDevice", new ArrayList<>(listNetDevice));
                    bundle.putParcelableArrayList("newListNetDevice", new ArrayList<>(newListNetDevice));
                    msg.setData(bundle);
                    updateUI.updateUI(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The system does not recreate the service with a null intent after killing it.
        return START_NOT_STICKY;
    }

    /**
     * 解析一个广播帧并记入对应列表；不是设备广播时返回 false
     */
    private boolean receive(byte[] message, String chinesName) throws Exception {
        // 0x21 is '!', and 23 bytes is the smallest old frame that still holds its length field at
        // 19..22.
        if (message.length >= 23 && message[0] == 0x21 && message[1] == 0x21) {
            if (message[2] != 0x04) {
                return false;
            }
            // The JSON length must fit in what follows the header. For example, a 30-byte frame
            // allows at most 7.
            int len = HexUtil.bytesToInt(message, 19);
            if (len < 0 || len > message.length - 23) {
                Log.e(TAG, "receive: 旧广播长度错误");
                return false;
            }
            // Old frames have no type byte, so byte 4 is stored as the type, read unsigned. For
            // example, 0xC8 becomes "200".
            NetDeviceInfo info = readInfo(message, 23, len, String.valueOf(message[4] & 0xFF), chinesName);
            put(listNetDevice, info);
            return true;
        } else if (message.length >= 8 && message[0] == 0x22 && message[1] == 0x22) {
            if (message[2] != 0x04) {
                return false;
            }
            // In new frames the length sits right after the type byte, and the JSON starts at 8.
            int len = HexUtil.bytesToInt(message, 4);
            if (len < 0 || len > message.length - 8) {
                Log.e(TAG, "receive: 新广播长度错误");
                return false;
            }
            NetDeviceInfo info = readInfo(message, 8, len, String.valueOf(message[3] & 0xFF), chinesName);
            put(newListNetDevice, info);
            return true;
        }
        return false;
    }

    private NetDeviceInfo readInfo(byte[] message, int offset, int len, String deviceType, String chinesName)
            throws Exception {
        // getString throws when a key is missing. The exception reaches the catch in
        // onStartCommand.
        JSONObject jsonObject = new JSONObject(new String(message, offset, len, StandardCharsets.UTF_8));
        NetDeviceInfo info = new NetDeviceInfo();
        info.setDeviceType(deviceType);
        info.setDeviceNo(jsonObject.getString("DeviceNo"));
        info.setDeviceIp(jsonObject.getString("ServerIp"));
        info.setDevicePort(jsonObject.getString("TCPPort"));
        info.setChinesName(chinesName);
        return info;
    }

    /**
     * 同类型同编号的设备只留一个，地址或端口变了则换成新的
     */
    private void put(ArrayList<NetDeviceInfo> list, NetDeviceInfo info) {
        for (int i = 0; i < list.size(); i++) {
            NetDeviceInfo old = list.get(i);
            // A device is keyed by type and number only. The fields are non-null here because
            // readInfo sets them through getString.
            if (old.getDeviceType().equals(info.getDeviceType()) && old.getDeviceNo().equals(info.getDeviceNo())) {
                // Replacing in place keeps the device's position in the list.
                list.set(i, info);
                return;
            }
        }
        list.add(info);
    }
}
