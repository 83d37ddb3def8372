/*
 * Hand-built datagrams go through one decoder and session, and the tests read results from the
 * session's decoder output queue. They check that a complete frame of either head comes out byte
 * for byte as sent. A datagram cut short, or one with a wrong head, must give nothing, and two
 * frames joined in one datagram must come out as two.
 */
package top.melsalor.serverlibrary.udp.udpcoder;

import android.app.Application;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The UDP announcement decoder: whole frames, a short datagram, two frames in one datagram, a wrong head. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewUDPHDecoder1Test {

    /**
     * JUnit builds a fresh instance for each test, so every test starts with an empty output
     * queue; within a test, results of successive feed calls pile up in order.
     */
    private final ProtocolCodecSession session = new ProtocolCodecSession();
    private final NewUDPHDecoder1 decoder = new NewUDPHDecoder1(StandardCharsets.UTF_8);

    /** 0x22 0x22, kind 4, device type, 4-byte length, JSON */
    private static byte[] newAnnounce(String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[8 + body.length];
        frame[0] = 0x22;
        frame[1] = 0x22;
        frame[2] = 0x04;
        frame[3] = 0x05;
        // The length is written big-endian, high byte first: a 45-byte body gives 0, 0, 0, 45 in
        // bytes 4 to 7.
        frame[4] = (byte) (body.length >> 24);
        frame[5] = (byte) (body.length >> 16);
        frame[6] = (byte) (body.length >> 8);
        frame[7] = (byte) body.length;
        System.arraycopy(body, 0, frame, 8, body.length);
        return frame;
    }

    /** "!!", kind 4, 0, device byte, 14-byte block, 4-byte length, JSON */
    private static byte[] oldAnnounce(String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        // The old head takes 23 bytes before the body. Only the low length byte at offset 22 is
        // written, so bytes 19 to 21 stay zero and this helper encodes only bodies shorter than
        // 256 bytes.
        byte[] frame = new byte[23 + body.length];
        frame[0] = 0x21;
        frame[1] = 0x21;
        frame[2] = 0x04;
        frame[4] = 0x02;
        frame[22] = (byte) body.length;
        System.arraycopy(body, 0, frame, 23, body.length);
        return frame;
    }

    private void feed(byte[] bytes) throws Exception {
        // Each call hands the whole array to the decoder as one read, so a test controls exactly
        // where datagram boundaries fall.
        decoder.decode(session, IoBuffer.wrap(bytes), session.getDecoderOutput());
    }

    @Test
    public void wholeFramesOfBothHeadsComeOutWhole() throws Exception {
        byte[] newFrame = newAnnounce("{\"ServerIp\":\"127.0.0.1\",\"DeviceNo\":\"5\",\"TCPPort\":9000}");
        byte[] oldFrame = oldAnnounce("{\"DeviceNo\":\"2\"}");
        feed(newFrame);
        feed(oldFrame);
        // Frames are polled in the order they were fed, so this also checks that the decoder keeps
        // arrival order.
        assertArrayEquals(newFrame, (byte[]) session.getDecoderOutputQueue().poll());
        assertArrayEquals(oldFrame, (byte[]) session.getDecoderOutputQueue().poll());
    }

    @Test
    public void datagramShorterThanItsLengthGivesNothing() throws Exception {
        byte[] frame = newAnnounce("{\"DeviceNo\":\"4\",\"TCPPort\":7001}");
        // Dropping the last byte leaves the declared length one byte longer than what arrived.
        feed(Arrays.copyOfRange(frame, 0, frame.length - 1));
        assertTrue(session.getDecoderOutputQueue().isEmpty());
    }

    @Test
    public void twoFramesInOneReadComeOutAsTwo() throws Exception {
        byte[] a = newAnnounce("{\"DeviceNo\":\"3\"}");
        byte[] b = newAnnounce("{\"DeviceNo\":\"10\"}");
        byte[] both = new byte[a.length + b.length];
        System.arraycopy(a, 0, both, 0, a.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        feed(both);
        // Both frames must come from the single decode call made by feed above.
        assertEquals(2, session.getDecoderOutputQueue().size());
        assertArrayEquals(a, (byte[]) session.getDecoderOutputQueue().poll());
        assertArrayEquals(b, (byte[]) session.getDecoderOutputQueue().poll());
    }

    @Test
    public void wrongHeadIsDropped() throws Exception {
        byte[] frame = newAnnounce("{\"DeviceNo\":\"3\"}");
        // The head becomes 0x22 0x23, which matches neither 0x22 0x22 nor 0x21 0x21.
        frame[1] = 0x23;
        feed(frame);
        assertTrue(session.getDecoderOutputQueue().isEmpty());
    }
}
