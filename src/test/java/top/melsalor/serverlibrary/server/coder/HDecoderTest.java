package top.melsalor.serverlibrary.server.coder;

import android.app.Application;

import com.renmeren.eyehealth.device.utils.CRC16;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import top.melsalor.serverlibrary.server.HexUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The RST screener frames the phone's TCP server decodes (HDecoder) and the CRC16 check
 * DeviceRstScreenActivity makes on them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HDecoderTest {

    /** Measurement text of one eye: pupil 3, SE 5, DS 5, DC 5, axis 3, SE 5, DS 5, DC 5, axis 3, PD 2, mmHg 4, gaze H 3, gaze V 3 */
    private static final String RIGHT_EYE = "5.2-1.25-1.00-0.50090-1.25-1.50+0.50180620015+05-03";

    private final ProtocolCodecSession session = new ProtocolCodecSession();
    /**
     * JUnit makes a new instance for each test, so no test sees bytes another one left in the
     * session.
     */
    private final ProtocolDecoder decoder;

    public HDecoderTest() throws Exception {
        session.setTransportMetadata(new DefaultTransportMetadata("nio", "socket", false, true,
                InetSocketAddress.class, IoSessionConfig.class, Object.class));
        decoder = new HCoderFactory(StandardCharsets.UTF_8).getDecoder(session);
    }

    /**
     * 0xFE, [1..18] id card, [19] 0x02, [20] eye, [21..34] time, [35] 0x01 data, [36..38] length
     * little-endian, [39..] ASCII, then the two CRC-16/MODBUS bytes, low byte first
     */
    private static byte[] screenerFrame(String idCard, int eye, String text) {
        byte[] payload = text.getBytes(StandardCharsets.US_ASCII);
        // The frame is a 39-byte header, the text and 2 CRC bytes. RIGHT_EYE is 51 characters, so
        // the frame is 92 bytes and the length field reads 0x33 0x00 0x00.
        byte[] frame = new byte[39 + payload.length + 2];
        frame[0] = (byte) 0xFE;
        System.arraycopy(idCard.getBytes(StandardCharsets.US_ASCII), 0, frame, 1, 18);
        frame[19] = 0x02;
        frame[20] = (byte) eye;
        System.arraycopy("20240501103000".getBytes(StandardCharsets.US_ASCII), 0, frame, 21, 14);
        frame[35] = 0x01;
        frame[36] = (byte) payload.length;
        frame[37] = (byte) (payload.length >> 8);
        frame[38] = (byte) (payload.length >> 16);
        System.arraycopy(payload, 0, frame, 39, payload.length);
        // The CRC covers every byte before the CRC itself, including the 0xFE head.
        int crc = modbus(frame, frame.length - 2);
        frame[frame.length - 2] = (byte) crc;
        frame[frame.length - 1] = (byte) (crc >> 8);
        return frame;
    }

    /** CRC-16/MODBUS written out here, so the test does not check CRC16 against itself. */
    private static int modbus(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                // The reflected polynomial 0xA001 with a start value of 0xFFFF is CRC-16/MODBUS;
                // its standard check value for "123456789" is 0x4B37.
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    /** The check of DeviceRstScreenActivity's receiver: last byte + second last in hex against CRC16 of the rest. */
    private static boolean crcAccepted(byte[] b) {
        String[] data = HexUtil.bytesToHexString(b);
        // Last byte then second last puts the high byte first, which undoes the low-first order so
        // the result matches CRC16's four hex digits.
        String rdata = data[data.length - 1] + data[data.length - 2];
        byte[] crcdata = new byte[data.length - 2];
        System.arraycopy(b, 0, crcdata, 0, data.length - 2);
        String crc = CRC16.getCRC(crcdata).replace("0x", "");
        return rdata.equalsIgnoreCase(crc);
    }

    private void feed(byte[] bytes) throws Exception {
        decoder.decode(session, IoBuffer.wrap(bytes), session.getDecoderOutput());
    }

    @Test
    public void crc16IsModbus() {
        assertEquals("0x4B37", CRC16.getCRC("123456789".getBytes(StandardCharsets.US_ASCII)));
        // four digits always, as the two frame bytes are compared as four hex digits
        assertEquals("0x087F", CRC16.getCRC(new byte[]{(byte) 0xE1}));
    }

    @Test
    public void screenerFrameComesOutWholeFromOneOrTwoReadsAndPassesTheCrcCheck() throws Exception {
        byte[] frame = screenerFrame("110101201001011234", 1, RIGHT_EYE);

        feed(frame);
        byte[] decoded = (byte[]) session.getDecoderOutputQueue().poll();
        assertArrayEquals(frame, decoded);
        assertTrue(crcAccepted(decoded));

        // The cut at 30 falls inside the time field, before the length at [36..38] can be read.
        feed(Arrays.copyOfRange(frame, 0, 30));
        assertTrue(session.getDecoderOutputQueue().isEmpty());
        feed(Arrays.copyOfRange(frame, 30, frame.length));
        assertArrayEquals(frame, (byte[]) session.getDecoderOutputQueue().poll());
    }

    @Test
    public void frameWithAWrongCrcFailsTheCheck() throws Exception {
        byte[] frame = screenerFrame("110101201001011234", 2, RIGHT_EYE);
        // [45] lies inside the text, which runs from 39 to 89. The decoder still passes the frame
        // whole, because only the receiver's check catches the bad CRC.
        frame[45] = '7';
        feed(frame);
        byte[] decoded = (byte[]) session.getDecoderOutputQueue().poll();
        assertArrayEquals(frame, decoded);
        assertFalse(crcAccepted(decoded));

        // Swapping the CRC bytes must fail the check, which shows that byte order matters.
        byte[] swapped = screenerFrame("110101201001011234", 2, RIGHT_EYE);
        byte low = swapped[swapped.length - 2];
        swapped[swapped.length - 2] = swapped[swapped.length - 1];
        swapped[swapped.length - 1] = low;
        assertFalse(crcAccepted(swapped));
    }
}
