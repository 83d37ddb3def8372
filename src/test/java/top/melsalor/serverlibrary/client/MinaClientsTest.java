/*
 * Drives MinaClient and MinaNewClient against a WifiDevice that listens on a local TCP port. Each
 * test creates the device first, because config() reads its port, then connects the client and
 * waits for the listener's "opened" event. The device then writes two frames, cut mid-stream, and
 * the test checks that both reach messageReceived(byte[]) unchanged and in order. The listener
 * appends to the shared received and events lists, which idleUntil polls while running queued
 * main-looper work. Each test ends by sending a reply and reading it back at the device.
 */
package top.melsalor.serverlibrary.client;

import android.app.Application;
import android.os.Looper;

import com.renmeren.eyehealth.device.utils.DataUtils;
import com.renmeren.eyehealth.standin.WifiDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone as TCP client of a Wi-Fi device (MinaClient with the old codec, MinaNewClient with the
 * new one): frames the device writes in pieces or back to back reach the listener whole, and the
 * reply the screen sends reaches the device whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MinaClientsTest {

    /**
     * Frames handed to messageReceived(byte[]) in arrival order; each test expects exactly two and
     * compares them by index.
     */
    private final List<byte[]> received = new ArrayList<>();
    /**
     * Filled by the listener with "opened" and "closed"; the tests wait for "opened" before the
     * device sends anything.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Assigned by each test before config() is called, since config() reads its TCP port.
     */
    private WifiDevice device;

    @After
    public void tearDown() throws Exception {
        // Null when a test fails before creating the device, so the check keeps tearDown from
        // throwing over the real failure.
        if (device != null) {
            device.close();
        }
    }

    /**
     * Checks condition, then sleeps 20 ms and idles the Robolectric main looper so queued listener
     * work can run and change it. Fails with "timed out" once 10000 ms pass with the condition
     * still false.
     */
    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ClientConfig config() {
        // Loopback plus the device's port, so device must exist before this is called.
        return new ClientConfig.Builder().setIp("127.0.0.1").setPort(device.getTcpPort()).build();
    }

    /** Writes a then b split after cut bytes of b, with a pause, so the client reads them apart. */
    private void sendInPieces(byte[] a, byte[] b, int cut) throws Exception {
        // Example: with a of 40 bytes and cut 10, copyOf gives 50 bytes (a, then 10 zeros), and
        // arraycopy overwrites the zeros with b[0..9]; the second write is b[10..].
        byte[] first = Arrays.copyOf(a, a.length + cut);
        System.arraycopy(b, 0, first, a.length, cut);
        device.send(first);
        // The pause makes the two writes likely to arrive as separate reads, so the decoder sees a
        // whole frame followed by a partial one.
        Thread.sleep(200);
        device.send(Arrays.copyOfRange(b, cut, b.length));
    }

    @Test
    public void oldClientGetsWholeFramesAndItsReplyReachesTheDevice() throws Exception {
        device = new WifiDevice(WifiDevice.Protocol.OLD, 0x01, "IOL-1", 0);
        // Built after device so that config() has a port to read.
        MinaClient client = new MinaClient(config(), RuntimeEnvironment.getApplication());
        client.setClientStateListener(new MinaClient.ClientStateListener() {
            @Override
            public void sessionCreated() {
            }

            @Override
            public void sessionOpened() {
                events.add("opened");
            }

            @Override
            public void messageSent(String message) {
            }

            @Override
            public void messageReceived(String message) {
            }

            @Override
            public void messageReceived(byte[] message) {
                received.add(message);
            }

            @Override
            public void sessionClosed() {
                events.add("closed");
            }
        });
        try {
            // The device must see the client connect within 10000 ms before the session-open event
            // is awaited.
            assertTrue(device.awaitConnection(10000));
            idleUntil(() -> events.contains("opened"));
            // The same 14-byte ASCII block goes into both frames and into the reply.
            byte[] block = "20240501103000".getBytes(StandardCharsets.US_ASCII);
            byte[] json = WifiDevice.oldFrame(0x01, 0x03, 0x01, block,
                    "{\"RAL\":\"23.51\",\"LAL\":\"23.48\"}".getBytes(StandardCharsets.UTF_8));
            // 5000 zero bytes make the image frame far larger than the JSON one, so the second
            // write carries almost all of it.
            byte[] image = WifiDevice.oldFrame(0x02, 0x01, 0x01, block, new byte[5000]);
            // A cut of 10 is below the 23-byte old header, so the split falls inside the image
            // frame's header.
            sendInPieces(json, image, 10);
            idleUntil(() -> received.size() == 2);
            assertArrayEquals(json, received.get(0));
            assertArrayEquals(image, received.get(1));

            // The device compares this byte for byte, so the client must write the reply
            // unchanged.
            byte[] reply = DataUtils.getSendMessage(1, (byte) 0x01, (byte) 0x01, block);
            client.sendMessage(reply);
            assertArrayEquals(reply, device.takeReceived(10000));
        } finally {
            // Runs even when an assertion fails, so the connection does not outlive the test; the
            // device is closed separately in tearDown.
            client.disConnect();
        }
    }

    @Test
    public void newClientGetsWholeFramesAndItsReplyReachesTheDevice() throws Exception {
        device = new WifiDevice(WifiDevice.Protocol.NEW, 0x0A, "SELF-1", 0);
        MinaNewClient client = new MinaNewClient(config(), RuntimeEnvironment.getApplication());
        client.setClientStateNewListener(new MinaNewClient.ClientStateNewListener() {
            @Override
            public void sessionCreated() {
            }

            @Override
            public void sessionOpened() {
                events.add("opened");
            }

            @Override
            public void sessionClosed() {
                events.add("closed");
            }

            @Override
            public void messageReceived(String message) {
            }

            @Override
            public void messageReceived(byte[] message) {
                received.add(message);
            }

            @Override
            public void messageSent(String message) {
            }
        });
        try {
            assertTrue(device.awaitConnection(10000));
            idleUntil(() -> events.contains("opened"));
            byte[] text = WifiDevice.newExamFrame(0x01, 0x0A, "SCR-0001", 12345L, 3, "20240501103000",
                    "{\"Result\":{\"RSE1\":-1.25}}".getBytes(StandardCharsets.UTF_8));
            byte[] image = WifiDevice.newExamFrame(0x02, 0x0A, "SCR-0001", 12346L, 1, "20240501103001",
                    new byte[5000]);
            // A cut of 5 sends bytes 0 to 4 of image with text, which splits the 4-byte length
            // field at [4..7] across the two writes.
            sendInPieces(text, image, 5);
            idleUntil(() -> received.size() == 2);
            assertArrayEquals(text, received.get(0));
            assertArrayEquals(image, received.get(1));

            // Nine bytes: the eight at [72..79] of the text frame, then a status byte of 1.
            byte[] ack = new byte[9];
            System.arraycopy(text, 72, ack, 0, 8);
            ack[8] = 1;
            client.sendMessage(DataUtils.getNewSendMessage((byte) 0x05, (byte) 0x0A, ack));
            byte[] got = device.takeReceived(10000);
            // Byte 2 of a new-protocol frame is its type, as newFrame in the decoder test lays it
            // out.
            assertEquals(0x05, got[2]);
            assertArrayEquals(ack, WifiDevice.payload(got));
        } finally {
            client.disConnect();
        }
    }
}
