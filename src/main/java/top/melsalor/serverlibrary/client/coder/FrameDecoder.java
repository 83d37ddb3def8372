/*
 * Splits the cumulative byte stream into whole frames. It checks the two marker bytes, waits for
 * the full header, reads the data length from the header, and emits header plus data once all the
 * bytes have arrived. Returning true makes the cumulative decoder call again on the rest;
 * returning false keeps unread bytes for the next arrival.
 */
package top.melsalor.serverlibrary.client.coder;

import android.util.Log;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

import top.melsalor.serverlibrary.server.HexUtil;

/**
 * 客户端解码器的共同部分：两个相同的帧头字节，定长帧头，帧头中 lengthOffset 处 4 字节数据长度（高位在前）；
 * 一帧总长 = 帧头长度 + 数据长度。断包等待余下数据，粘包逐帧输出 byte[]。
 */
class FrameDecoder extends CumulativeProtocolDecoder {

    private final String tag;
    private final byte mark;
    private final int headLength;
    private final int lengthOffset;

    FrameDecoder(String tag, byte mark, int headLength, int lengthOffset) {
        this.tag = tag;
        this.mark = mark;
        this.headLength = headLength;
        this.lengthOffset = lengthOffset;
    }

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        // Marks the frame start so that reset can rewind here after the marker check or when the
        // frame is incomplete.
        in.mark();
        if (in.remaining() < 2) {
            return false;
        }
        //检查包头
        if (in.get() != mark || in.get() != mark) {
            //包头错误，丢弃全部数据
            in.position(in.limit());
            Log.e(tag, "doDecode: 错误数据");
            return false;
        }
        in.reset();
        if (in.remaining() < headLength) {
            //包头不全，等待余下内容
            return false;
        }
        byte[] head = new byte[headLength];
        in.get(head);
        int dataLength = HexUtil.bytesToInt(head, lengthOffset);
        // The length is negative when its top byte is 0x80 or more; for example, 80 00 00 00 reads
        // as Integer.MIN_VALUE.
        if (dataLength < 0) {
            //长度错误，丢弃全部数据
            in.position(in.limit());
            Log.e(tag, "doDecode: 长度错误");
            return false;
        }
        // With HDecoder's 23-byte head and length bytes 00 00 00 05, the frame needs 5 more bytes,
        // 28 in all.
        if (in.remaining() < dataLength) {
            //断包，缩回到初始状态，等待消息的余下内容到达
            in.reset();
            return false;
        }
        byte[] oneMsg = new byte[headLength + dataLength];
        System.arraycopy(head, 0, oneMsg, 0, headLength);
        in.get(oneMsg, headLength, dataLength);
        out.write(oneMsg);
        //还有数据（粘包）则继续解析
        return in.hasRemaining();
    }
}
