/*
 * Old "!!" and new 0x22 0x22 UDP packets are built by hand and handed to the service one at a time
 * as start-command intents. A static UI callback collects each Message the service posts. The test
 * checks that four packets give three messages, and that the last message's two lists hold one
 * RetCam entry and one IOLMaster entry. It also checks that a second announcement from the same
 * device keeps a single entry with the newer port, and that the device type byte is stored as its
 * decimal string.
 */
package com.renmeren.eyehealth.device.service;

import android.app.Application;
import android.content.Intent;
import android.os.Message;

import com.renmeren.eyehealth.device.bean.NetDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The main menu's Wi-Fi lists: each UDP announcement handed to the service lands in the old or the
 * new list, with the device type the menu compares against NetFlagName / newNetFlagName.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyUdpMessageReceivedServiceTest {

    /**
     * The announcement body: server IP, device number, and the TCP port as a JSON number.
     */
    private static byte[] json(String deviceNo, int port) {
        return ("{\"ServerIp\":\"127.0.0.1\",\"DeviceNo\":\"" + deviceNo + "\",\"TCPPort\":" + port + "}")
                .getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Old layout: a 23-byte header of 0x21 0x21, kind 0x04 at index 2, the device byte at 4, and
     * the body length in the single byte at 22, followed by the body from index 23. All other
     * header bytes stay zero.
     */
    private static byte[] oldAnnounce(int deviceByte, byte[] body) {
        byte[] frame = new byte[23 + body.length];
        frame[0] = 0x21;
        frame[1] = 0x21;
        frame[2] = 0x04;
        frame[4] = (byte) deviceByte;
        frame[22] = (byte) body.length;
        System.arraycopy(body, 0, frame, 23, body.length);
        return frame;
    }

    /**
     * New layout: an 8-byte header of 0x22 0x22, kind 0x04 at index 2, the device type at 3, and
     * the body length in the single byte at 7, followed by the body from index 8.
     */
    private static byte[] newAnnounce(int deviceType, byte[] body) {
        byte[] frame = new byte[8 + body.length];
        frame[0] = 0x22;
        frame[1] = 0x22;
        frame[2] = 0x04;
        frame[3] = (byte) deviceType;
        frame[7] = (byte) body.length;
        System.arraycopy(body, 0, frame, 8, body.length);
        return frame;
    }

    /**
     * Each packet arrives as the "message" extra of its own start command, with "眼底照相" as
     * `currentChinesName`, the name later found on the stored device.
     */
    private static void deliver(ServiceController<MyUdpMessageReceivedService> controller, byte[] packet) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyUdpMessageReceivedService.class);
        intent.putExtra("message", packet);
        intent.putExtra("currentChinesName", "眼底照相");
        controller.withIntent(intent).startCommand(0, 1);
    }

    @Test
    public void announcementsFillTheOldAndNewListsAsTheMenuReadsThem() {
        final List<Message> messages = new ArrayList<>();
        // Every Message the service posts is appended to `messages`.
        MyUdpMessageReceivedService.setUpdateUI(messages::add);
        ServiceController<MyUdpMessageReceivedService> controller =
                Robolectric.buildService(MyUdpMessageReceivedService.class).create();

        deliver(controller, oldAnnounce(0x0A, json("RC-01", 9000)));   // RetCam, old protocol
        deliver(controller, newAnnounce(0x04, json("IOL-7", 9100)));   // IOLMaster, new protocol
        // The same DeviceNo announced again with port 9200 replaces the earlier entry instead of
        // adding a second one.
        deliver(controller, newAnnounce(0x04, json("IOL-7", 9200)));   // same device, new port
        byte[] notAnnounce = oldAnnounce(0x03, json("CT-2", 9300));
        // Changing the kind byte from 0x04 to 0x01 makes the packet a data frame.
        notAnnounce[2] = 0x01;
        deliver(controller, notAnnounce);                              // a data frame, not an announcement
        // Four packets but three messages: the data frame posts nothing.
        assertEquals(3, messages.size());

        Message last = messages.get(messages.size() - 1);
        assertEquals(1, last.what);
        List<NetDeviceInfo> old = last.getData().getParcelableArrayList("listNetDevice");
        List<NetDeviceInfo> now = last.getData().getParcelableArrayList("newListNetDevice");
        assertEquals(1, old.size());
        NetDeviceInfo retCam = old.get(0);
        // Device byte 0x0A is stored as the decimal string "10", just as new-protocol type 0x04
        // becomes "4", and ports are stored as strings.
        assertEquals("10", retCam.getDeviceType());
        assertEquals("RC-01", retCam.getDeviceNo());
        assertEquals("127.0.0.1", retCam.getDeviceIp());
        assertEquals("9000", retCam.getDevicePort());
        assertEquals("眼底照相", retCam.getChinesName());
        assertEquals(1, now.size());
        assertEquals("4", now.get(0).getDeviceType());
        assertEquals("9200", now.get(0).getDevicePort());
    }
}
