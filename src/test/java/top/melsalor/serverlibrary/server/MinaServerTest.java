/*
 * Starts MinaServer instances on local ports and records what their ServerStateListener reports:
 * events as strings and frames as byte arrays. One test holds a port with a plain ServerSocket so
 * the server's bind fails, then starts a second server on a free port. The other test connects a
 * WifiDevice.Screener, sends a frame with a changed head and then a good frame, and answers the
 * good one with sendBMessage. idleUntil polls the lists while idling the main looper, and tearDown
 * disconnects every server start created, including one whose bind failed.
 */
package top.melsalor.serverlibrary.server;

import android.app.Application;
import android.os.Looper;

import com.renmeren.eyehealth.standin.WifiDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's TCP server for the RST screener (DeviceMainActivity.initTcpServer): a taken port is
 * reported as sessionError (the menu then tries the next one), a bound one as sessionSuccess; a
 * screener frame reaches messageReceived whole and sendBMessage answers it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MinaServerTest {

    /**
     * "opened", "closed", "error" and "success", in the order the listener reports them.
     */
    private final List<String> events = new ArrayList<>();
    private final List<byte[]> frames = new ArrayList<>();
    /**
     * Every server start created, so tearDown can disconnect each one.
     */
    private final List<MinaServer> servers = new ArrayList<>();

    @After
    public void tearDown() {
        for (MinaServer server : servers) {
            server.disConnect();
        }
    }

    private MinaServer start(int port) {
        MinaServer server = new MinaServer(new ServerConfig.Builder().setPort(port).build());
        // Added before the listener is set, so tearDown reaches the server whatever happens next.
        servers.add(server);
        server.setServerStateListener(new MinaServer.ServerStateListener() {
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
            public void sessionError() {
                events.add("error");
            }

            @Override
            public void sessionSuccess() {
                events.add("success");
            }

            @Override
            public void messageReceived(String message) {
            }

            @Override
            public void messageReceived(byte[] message) {
                frames.add(message);
            }

            @Override
            public void messageSent(String message) {
            }
        });
        return server;
    }

    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system pick a free port; try-with-resources closes the socket so the
        // server can bind it.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Test
    public void takenPortGivesSessionErrorAndAFreeOneSessionSuccess() throws Exception {
        // taken stays bound through the whole block, so the server's bind on its port fails while
        // the test waits for "error".
        try (ServerSocket taken = new ServerSocket()) {
            taken.bind(new InetSocketAddress(0));
            start(taken.getLocalPort());
            idleUntil(() -> events.contains("error"));
        }
        // By now taken is closed; the second server gets a separate free port.
        start(freePort());
        idleUntil(() -> events.contains("success"));
    }

    @Test
    public void screenerFrameArrivesWholeAfterGarbageAndGetsTheOneByteAnswer() throws Exception {
        int port = freePort();
        final MinaServer server = start(port);
        idleUntil(() -> events.contains("success"));
        byte[] frame = WifiDevice.rstFrame("110101201001011234", 1, "20240501103000", 1,
                "5.2-1.25-1.00-0.50090-1.25-1.50+0.50180620015+05-03".getBytes(StandardCharsets.US_ASCII));
        byte[] garbage = frame.clone();
        // Setting byte 0 to 0x00 changes the frame's head.
        garbage[0] = 0x00;
        try (WifiDevice.Screener screener = new WifiDevice.Screener(port)) {
            // a frame with a wrong head is dropped and the connection stays up for the next one
            assertEquals(-1, screener.send(garbage, 300));
            // -2 means the sender has not set a result yet; -3 means send threw.
            final int[] answer = {-2};
            // send waits for the answer, so it runs on its own thread while this thread idles the
            // main looper for the frame and then answers.
            Thread sender = new Thread(() -> {
                try {
                    answer[0] = screener.send(frame, 10000);
                } catch (Exception e) {
                    answer[0] = -3;
                }
            });
            sender.start();
            idleUntil(() -> frames.size() == 1);
            assertArrayEquals(frame, frames.get(0));
            assertTrue(events.contains("opened"));
            assertTrue(!events.contains("closed"));
            // The single byte 0xEE is what the sender's send should return.
            server.sendBMessage(new byte[]{(byte) 0xEE});
            sender.join(10000);
            assertEquals(0xEE, answer[0]);
        }
        // Leaving the try closes the screener, and the server then reports "closed".
        idleUntil(() -> events.contains("closed"));
    }
}
