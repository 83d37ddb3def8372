/*
 * Feeds raw byte arrays straight into the decoders of HCoderFactory and NewHCoderFactory on a
 * ProtocolCodecSession, with no socket, and reads what they emit from the session's decoder output
 * queue. oldFrame and newFrame build frames in each layout, join glues several into one read, and
 * feed wraps one read in an IoBuffer. assertFrames checks the count and order of the emitted
 * frames and drains the queue. feed asks the factory for a decoder on every call, so partial data
 * must persist through the session between calls. The last test runs the encoder the same way.
 */
package top.melsalor.serverlibrary.client.coder;

import android.app.Application;

import com.renmeren.eyehealth.device.utils.DataUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The TCP client codecs of MinaClient ("!!" frames, total 23 + length at [19..22]) and MinaNewClient
 * (0x22 0x22 frames, total 8 + length at [4..7]): whole frames out of split and sticky reads, bad heads
 * and lengths dropped without blocking the next frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientDecoderTest {

    /** A TCP session: CumulativeProtocolDecoder keeps partial frames only when the transport fragments. */
    private static ProtocolCodecSession tcpSession() {
        // In DefaultTransportMetadata's argument order, false is connectionless and true is
        // fragmentation, which describes a stream transport such as TCP.
        ProtocolCodecSession session = new ProtocolCodecSession();
        session.setTransportMetadata(new DefaultTransportMetadata("nio", "socket", false, true,
                InetSocketAddress.class, IoSessionConfig.class, Object.class));
        return session;
    }

    /** "!!", kind, sub-kind, device byte, 14-byte block, 4-byte length, payload */
    private static byte[] oldFrame(int kind, int sub, int device, String payload) {
        byte[] body = payload.getBytes(StandardCharsets.UTF_8);
        // The header is 23 bytes. For example, the first test's JSON payload is 29 bytes, which
        // gives a 52-byte frame.
        byte[] frame = new byte[23 + body.length];
        frame[0] = 0x21;
        frame[1] = 0x21;
        frame[2] = (byte) kind;
        frame[3] = (byte) sub;
        frame[4] = (byte) device;
        byte[] block = "20240501103000".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(block, 0, frame, 5, 14);
        // The length is big-endian: for 29, bytes [19..22] are 0, 0, 0, 29.
        frame[19] = (byte) (body.length >> 24);
        frame[20] = (byte) (body.length >> 16);
        frame[21] = (byte) (body.length >> 8);
        frame[22] = (byte) body.length;
        System.arraycopy(body, 0, frame, 23, body.length);
        return frame;
    }

    /** 0x22 0x22, type, device type, 4-byte length, body */
    private static byte[] newFrame(int type, int deviceType, byte[] body) {
        // The header is 8 bytes, so an empty body gives an 8-byte frame like the heartbeat below.
        byte[] frame = new byte[8 + body.length];
        frame[0] = 0x22;
        frame[1] = 0x22;
        frame[2] = (byte) type;
        frame[3] = (byte) deviceType;
        // Big-endian length: a 127-byte body gives 0, 0, 0, 0x7F at [4..7] and a 135-byte frame.
        frame[4] = (byte) (body.length >> 24);
        frame[5] = (byte) (body.length >> 16);
        frame[6] = (byte) (body.length >> 8);
        frame[7] = (byte) body.length;
        System.arraycopy(body, 0, frame, 8, body.length);
        return frame;
    }

    /**
     * First sums the part lengths to size the result, then copies each part in order at the
     * running offset.
     */
    private static byte[] join(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) {
            n += p.length;
        }
        byte[] all = new byte[n];
        int at = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, all, at, p.length);
            at += p.length;
        }
        return all;
    }

    private static void feed(ProtocolCodecFactory factory, ProtocolCodecSession session, byte[] bytes) throws Exception {
        // The session keeps any leftover bytes of a partial frame between calls.
        ProtocolDecoder decoder = factory.getDecoder(session);
        decoder.decode(session, IoBuffer.wrap(bytes), session.getDecoderOutput());
    }

    private static void assertFrames(ProtocolCodecSession session, byte[]... frames) {
        // Checking the count first makes an extra or missing frame fail. Each poll then removes
        // one frame, so the queue is empty again for the next step.
        assertEquals(frames.length, session.getDecoderOutputQueue().size());
        for (byte[] frame : frames) {
            assertArrayEquals(frame, (byte[]) session.getDecoderOutputQueue().poll());
        }
    }

    @Test
    public void oldFramesComeOutWholeFromSplitAndStickyReads() throws Exception {
        HCoderFactory factory = new HCoderFactory(StandardCharsets.UTF_8);
        ProtocolCodecSession session = tcpSession();
        byte[] json = oldFrame(0x01, 0x03, 0x01, "{\"RAL\":\"23.51\",\"LAL\":\"23.48\"}");
        // An empty payload gives a bare 23-byte frame.
        byte[] heartbeat = oldFrame(0x03, 0x04, 0x01, "");
        byte[] image = oldFrame(0x02, 0x01, 0x01, "image-bytes-right-eye");

        feed(factory, session, json);
        assertFrames(session, json);

        // split inside the 23-byte header, then inside the payload
        feed(factory, session, Arrays.copyOfRange(json, 0, 20));
        // Bytes 0..19 end inside the length field at [19..22], so the frame size is not yet known
        // and nothing is emitted.
        assertTrue(session.getDecoderOutputQueue().isEmpty());
        // With 30 bytes the header is complete, but only 7 of the 29 payload bytes are in, short
        // of the 52-byte frame.
        feed(factory, session, Arrays.copyOfRange(json, 20, 30));
        assertTrue(session.getDecoderOutputQueue().isEmpty());
        feed(factory, session, Arrays.copyOfRange(json, 30, json.length));
        assertFrames(session, json);

        // two frames and the start of a third in one read, the rest later
        byte[] sticky = join(heartbeat, json, Arrays.copyOfRange(image, 0, 25));
        feed(factory, session, sticky);
        assertFrames(session, heartbeat, json);
        feed(factory, session, Arrays.copyOfRange(image, 25, image.length));
        assertFrames(session, image);
    }

    @Test
    public void newFramesComeOutWholeFromSplitAndStickyReads() throws Exception {
        NewHCoderFactory factory = new NewHCoderFactory(StandardCharsets.UTF_8);
        ProtocolCodecSession session = tcpSession();
        // 87 + 40 = 127 zero bytes of body give a 135-byte frame.
        byte[] text = newFrame(0x01, 0x0A, new byte[87 + 40]);
        byte[] heartbeat = newFrame(0x03, 0x0A, new byte[0]);
        byte[] image = newFrame(0x02, 0x0A, new byte[87 + 300]);

        feed(factory, session, text);
        assertFrames(session, text);

        // split inside the length field, then inside the body
        feed(factory, session, Arrays.copyOfRange(text, 0, 6));
        // Bytes 6..99 complete the header and bring 92 of the 127 body bytes, still short.
        feed(factory, session, Arrays.copyOfRange(text, 6, 100));
        assertTrue(session.getDecoderOutputQueue().isEmpty());
        feed(factory, session, Arrays.copyOfRange(text, 100, text.length));
        assertFrames(session, text);

        // 8 + 395 + 8 bytes of whole frames, then 3 bytes of text, which are less than its 8-byte
        // header.
        feed(factory, session, join(heartbeat, image, heartbeat, Arrays.copyOfRange(text, 0, 3)));
        assertFrames(session, heartbeat, image, heartbeat);
        feed(factory, session, Arrays.copyOfRange(text, 3, text.length));
        assertFrames(session, text);
    }

    @Test
    public void badHeadOrNegativeLengthIsDroppedAndTheNextFrameStillDecodes() throws Exception {
        HCoderFactory oldFactory = new HCoderFactory(StandardCharsets.UTF_8);
        ProtocolCodecSession oldSession = tcpSession();
        byte[] good = oldFrame(0x01, 0x03, 0x02, "{\"RCD\":\"2650\"}");
        byte[] badHead = good.clone();
        // 0x3F replaces the second 0x21 of the head.
        badHead[1] = 0x3F;
        byte[] badLength = good.clone();
        // 0x80 in the top length byte makes the big-endian length negative as a signed int.
        badLength[19] = (byte) 0x80;
        feed(oldFactory, oldSession, badHead);
        feed(oldFactory, oldSession, badLength);
        assertTrue(oldSession.getDecoderOutputQueue().isEmpty());
        // A good frame decoding right after the two bad ones shows their bytes were dropped rather
        // than held as a partial frame.
        feed(oldFactory, oldSession, good);
        assertFrames(oldSession, good);

        NewHCoderFactory newFactory = new NewHCoderFactory(StandardCharsets.UTF_8);
        ProtocolCodecSession newSession = tcpSession();
        byte[] goodNew = newFrame(0x01, 0x04, new byte[87 + 10]);
        byte[] badHeadNew = goodNew.clone();
        // 0x21 replaces the first 0x22 of the head.
        badHeadNew[0] = 0x21;
        byte[] badLengthNew = goodNew.clone();
        // 0xFF in the top length byte makes the length negative.
        badLengthNew[4] = (byte) 0xFF;
        feed(newFactory, newSession, badHeadNew);
        feed(newFactory, newSession, badLengthNew);
        assertTrue(newSession.getDecoderOutputQueue().isEmpty());
        feed(newFactory, newSession, goodNew);
        assertFrames(newSession, goodNew);
    }

    /** What the app sends back (DataUtils) keeps the same length rule, so a device can frame it. */
    @Test
    public void repliesTheAppBuildsAreWholeFramesOfTheirProtocol() throws Exception {
        byte[] block = "20240501103000".getBytes(StandardCharsets.US_ASCII);
        byte[] ack = DataUtils.getSendMessage(1, (byte) 0x02, (byte) 0x01, block);
        byte[] start = DataUtils.startDeviceSendMessage((byte) 0x2C, (byte) 0x04, (byte) 0x02,
                "2024-05-01T02:30:00Z".getBytes(StandardCharsets.US_ASCII));
        ProtocolCodecSession oldSession = tcpSession();
        // Both replies come out as separate frames from one read, so each carries a correct length
        // field.
        feed(new HCoderFactory(StandardCharsets.UTF_8), oldSession, join(ack, start));
        assertFrames(oldSession, ack, start);
        // The checks below pin where getSendMessage puts its arguments: 0x02 at [3], 0x01 at [4],
        // the block at [5..18] and 0x01 as the last byte.
        assertEquals(0x01, ack[4]);
        assertArrayEquals(block, Arrays.copyOfRange(ack, 5, 19));
        assertEquals(0x02, ack[3]);
        assertEquals(0x01, ack[ack.length - 1]);

        byte[] tagAndStatus = {0, 0, 0, 0, 0, 0, 0x30, 0x39, 0x01};
        byte[] newAck = DataUtils.getNewSendMessage((byte) 0x05, (byte) 0x0A, tagAndStatus);
        ProtocolCodecSession newSession = tcpSession();
        feed(new NewHCoderFactory(StandardCharsets.UTF_8), newSession, newAck);
        assertFrames(newSession, newAck);
        // The body follows the 8-byte header unchanged.
        assertArrayEquals(tagAndStatus, Arrays.copyOfRange(newAck, 8, newAck.length));
    }

    /** MinaClient writes frames as IoBuffer and its keep-alive heartbeat as a String: both must go out as the bytes given. */
    @Test
    public void heartbeatStringAndFrameBuffersAreSentAsTheirBytes() throws Exception {
        // A type 0x03 frame with a zero length and no body.
        byte[] heartbeat = {0x22, 0x22, 0x03, 0x0A, 0, 0, 0, 0};
        byte[] frame = DataUtils.getNewSendMessage((byte) 0x06, (byte) 0x0A, "{}".getBytes(StandardCharsets.UTF_8));
        ProtocolCodecSession session = tcpSession();
        NewHCoderFactory factory = new NewHCoderFactory(StandardCharsets.UTF_8);
        // Every byte is below 0x80, so the String holds one char per byte, and the test expects
        // the same eight bytes back.
        factory.getEncoder(session).encode(session, new String(heartbeat), session.getEncoderOutput());
        factory.getEncoder(session).encode(session, IoBuffer.wrap(frame), session.getEncoderOutput());
        // Encoded buffers come out in the order encode was called.
        assertArrayEquals(heartbeat, bytesOf(session.getEncoderOutputQueue().poll()));
        assertArrayEquals(frame, bytesOf(session.getEncoderOutputQueue().poll()));
    }

    private static byte[] bytesOf(Object encoded) {
        IoBuffer buffer = (IoBuffer) encoded;
        // Copies from the buffer's position to its limit; this advances the position, so a buffer
        // can be read only once.
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }
}
