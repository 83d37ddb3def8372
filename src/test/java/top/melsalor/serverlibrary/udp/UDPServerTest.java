/*
 * Binds a UDPServer on a free port and checks that announcements from two WifiDevice instances,
 * one per protocol, reach messageReceived(byte[]) unchanged and in order. The loop resends the OLD
 * device's announcement until the first packet arrives, and only then sends the NEW device's, so
 * the order in packets is fixed. disConnect runs in finally, and try-with-resources closes both
 * devices.
 */
package top.melsalor.serverlibrary.udp;

import android.app.Application;
import android.os.Looper;

import com.renmeren.eyehealth.standin.WifiDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device discovery: announcements of both protocols sent by UDP reach UDPServer's listener whole. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UDPServerTest {

    @Test
    public void oldAndNewAnnouncementsReachTheListener() throws Exception {
        int port;
        // Port 0 lets the system pick a free port; the probe closes before the server binds that
        // port.
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        final List<byte[]> packets = new ArrayList<>();
        UDPServer server = new UDPServer(new UDPServerConfig.Builder().setPort(port).build());
        server.setServerStateListener(new UDPServer.ServerStateListener() {
            @Override
            public void sessionCreated() {
            }

            @Override
            public void sessionOpened() {
            }

            @Override
            public void sessionClosed() {
            }

            @Override
            public void messageReceived(String message) {
            }

            @Override
            public void messageReceived(byte[] message) {
                packets.add(message);
            }

            @Override
            public void sessionError() {
            }

            @Override
            public void messageSent(String message) {
            }
        });
        try (WifiDevice retCam = new WifiDevice(WifiDevice.Protocol.OLD, 0x0A, "RC-01", 0);
             WifiDevice iol = new WifiDevice(WifiDevice.Protocol.NEW, 0x04, "IOL-7", 0)) {
            long end = System.currentTimeMillis() + 10000;
            // Gives up after 10000 ms, resending every 100 ms, because datagrams sent before the
            // server listens are lost.
            while (packets.size() < 2) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                // the acceptor binds on its own thread: announce until it listens
                if (packets.isEmpty()) {
                    retCam.announce(port);
                } else {
                    iol.announce(port);
                }
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The first packet must be the OLD device's announcement, because the NEW device sends
            // only after one packet has arrived.
            assertArrayEquals(retCam.announcement(), packets.get(0));
            assertArrayEquals(iol.announcement(), packets.get(1));
        } finally {
            server.disConnect();
        }
    }
}
