/*
 * Decodes frames that start with 0x21 0x21 and have a 23-byte header ending in a 4-byte body
 * length. Each whole frame is written out as bytes. Nothing is read until 23 bytes are buffered. A
 * wrong head or a negative length drops everything buffered, and a short body resets the buffer to
 * wait for more.
 */
package top.melsalor.serverlibrary.udp.udpcoder;

import android.util.Log;

import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

import top.melsalor.serverlibrary.server.HexUtil;

/**
 * 数据 解码器
 */
class UDPHDecoder1 extends CumulativeProtocolDecoder {

    private static final String TAG = "UDPHDecoder1";

    public UDPHDecoder1(Charset charset) {
    }

    @Override
    public boolean doDecode(IoSession ioSession, IoBuffer ioBuffer, ProtocolDecoderOutput out) throws Exception {


        // 23 bytes is the header size, so the head, header and length are always there to read.
        if (ioBuffer.remaining() >= 23) {
            //检查是否有包头
            ioBuffer.mark();
            byte[] temp1 = new byte[2];
            ioBuffer.get(temp1);

            if (temp1[0] != (byte) 0x21 || temp1[1] != (byte) 0x21) {
                ioBuffer.reset();
                byte[] bytes1 = new byte[ioBuffer.remaining()];
                // Reading all remaining bytes into an unused array consumes them, which throws
                // away data with a wrong head.
                ioBuffer.get(bytes1);
                Log.e(TAG, "doDecode: 错误数据");
                return false;
            }
            //获取消息包头
            byte[] temp = new byte[17];
            ioBuffer.get(temp);


            //获取同步字（数据长度）
            byte[] temp2 = new byte[4];
            ioBuffer.get(temp2);
            //转换成十进制，并且以字节为单位
            int dataLength = HexUtil.bytesToInt(temp2, 0);
            // HexUtil converts the length bytes, and a negative length causes the whole buffer to
            // be discarded.
            if (dataLength < 0) {
                //长度错误，丢弃全部数据
                ioBuffer.position(ioBuffer.limit());
                Log.e(TAG, "doDecode: 错误数据");
                return false;
            }

            //如果消息内容长度不足，则暂停解析
            if (ioBuffer.remaining() < dataLength) {
                //缩回到初始状态，等待消息的余下内容到达
                Log.e(TAG, "doDecode: 断包");
                ioBuffer.reset();
                return false;
            } else {
                //从开始状态重新解析
                ioBuffer.reset();
                // The frame is the 23-byte header plus the body, so a body length of 10 gives a
                // 33-byte frame.
                int realLength = dataLength + 23;
                byte[] oneMsg = new byte[realLength];
                //获取不包含结束位的消息长度
                ioBuffer.get(oneMsg, 0, realLength);

                //获取完整的消息
                IoBuffer socketBuffer = IoBuffer.allocate(realLength);
                socketBuffer.put(oneMsg);
                socketBuffer.flip();
                out.write(HexUtil.ioBufferToByte(socketBuffer));

                socketBuffer.free();


                //检查是否有粘包
                if (ioBuffer.remaining() > 0) {
                    Log.e(TAG, "doDecode: 粘包");
                    // True makes MINA call doDecode again for any frame that follows in the same
                    // read.
                    return true;
                }

                //此时说明已经恰好接收到一个完整的消息了
                return false;

            }
        }
        return false;
    }

}
