/*
 * Cuts frames that start with byte 0xFE out of the bytes MINA accumulates for a session and writes
 * each whole frame to the decoder output. A frame is a 1-byte head, 35 more header bytes, a 3-byte
 * body length, the body, and 2 end bytes, so it is 41 bytes plus the body. Returning true makes
 * MINA call doDecode again on what is left. Returning false with bytes not yet read keeps them for
 * the next arrival.
 */
package top.melsalor.serverlibrary.server.coder;

import android.util.Log;

import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

import top.melsalor.serverlibrary.server.HexUtil;

class HDecoder extends CumulativeProtocolDecoder {

    private static final String TAG = "HDecoder";

    /**
     * The charset argument is not stored, and decoding never uses it.
     */
    public HDecoder(Charset charset) {
    }

    @Override
    public boolean doDecode(IoSession ioSession, IoBuffer ioBuffer, ProtocolDecoderOutput out) throws Exception {


        Log.e(TAG, "doDecode: 解码------------------------" + ioSession.getId());

        Log.e(TAG, "doDecode: message = " + ioBuffer + ioBuffer.limit());


        // At least 42 bytes are needed before the header is parsed: a full 41-byte frame with an
        // empty body still falls to the else branch.
        if (ioBuffer.remaining() > 41) {//如果大于41（最小），则进行下一步解码
            ioBuffer.mark();

            //获取消息包头
            byte[] headByte = new byte[1];
            ioBuffer.get(headByte);
            //如果包头不为0xFE,则丢弃数据
            if (headByte[0] != (byte) 0xFE) {
                // Moving the position to the limit consumes everything buffered, so the bad data
                // is dropped rather than kept for the next call.
                ioBuffer.position(ioBuffer.limit());
                Log.e(TAG, "doDecode: 错误数据");
                return false;
            }

            //跳过帧头其余部分
            byte[] temp1 = new byte[35];
            ioBuffer.get(temp1);

            //获取同步字（数据长度）
            byte[] temp = new byte[3];
            ioBuffer.get(temp);
            //转换成十六进制字符串，并且以字节为单位
            String[] hexs = HexUtil.bytesToHexString(temp);
            // The three length bytes are joined in reverse order, so they are read least
            // significant first. For example, 0x10 0x00 0x00 gives "000010", which is 16, and the
            // whole frame is then 57 bytes.
            String lengthHextemp = hexs[2] + hexs[1] + hexs[0];
            //将十六进制字符串转换成int类型十进制
            int dataLength = Integer.parseInt(lengthHextemp, 16);
            //如果消息内容长度不足，则暂停解析
            //因为结束位长度为两个字节，所以要长度加2
            if (ioBuffer.remaining() < dataLength + 2) {
                //缩回到初始状态，等待消息的余下内容到达
                Log.e(TAG, "doDecode: 断包");
                // The reset goes back to the mark at the 0xFE head, so the next call parses the
                // header again once more bytes arrive.
                ioBuffer.reset();
                return false;
            } else {
                //从开始状态重新解析
                ioBuffer.reset();
                // The frame is 1 + 35 + 3 header bytes, plus the body, plus 2 end bytes, so 41 is
                // added to the body length.
                int realLength = dataLength + 41;
                byte[] oneMsg = new byte[realLength];
                //读取包含结束位的完整消息
                ioBuffer.get(oneMsg, 0, realLength);

                //获取完整的消息
                IoBuffer socketBuffer = IoBuffer.allocate(realLength);
                socketBuffer.put(oneMsg);
                socketBuffer.flip();
                out.write(HexUtil.ioBufferToByte(socketBuffer));

                socketBuffer.free();
                Log.e(TAG, "doDecode: 接收完成了---");

                //检查是否有粘包
                if (ioBuffer.remaining() > 0) {
                    Log.e(TAG, "doDecode: 粘包");
                    // Returning true makes MINA call doDecode again, so a second frame in the same
                    // read is decoded straight away.
                    return true;
                }
            }
        } else {
            // This branch handles 1 to 41 buffered bytes, which are too few for a full header.
            ioBuffer.mark();
            //获取消息包头
            byte[] headByte = new byte[1];
            ioBuffer.get(headByte);
            if (ioBuffer.remaining() == 0) {
                if (headByte[0] == (byte) 0xFE) {
                    //等待下一包数据
                    ioBuffer.reset();
                    return false;
                } else {
                    // A single byte that is not 0xFE is written out as a one-byte message on its
                    // own.
                    out.write(headByte);
                }

            } else if (headByte[0] != (byte) 0xFE) {
                //清除所有缓存，然后等待下一包数据
                ioBuffer.position(ioBuffer.limit());
            } else {
                //等待下一包数据
                ioBuffer.reset();
                return false;
            }

        }

        // After one frame that used up the buffer exactly, or after data was dropped, nothing is
        // left to decode.
        return false;
    }

}
