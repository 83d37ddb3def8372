package top.melsalor.serverlibrary.client.coder;

import android.util.Log;

import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

import top.melsalor.serverlibrary.server.HexUtil;

/**
 * 旧协议客户端解码器："!!" 帧头，[2] 类型，[3] 子类型，[4] 设备号，[5..18] 14 字节时间块，
 * [19..22] 数据长度（高位在前），[23..] 数据；一帧总长 = 23 + 数据长度。
 * 断包等待余下数据，粘包逐帧输出 byte[]。
 */
class HDecoder extends CumulativeProtocolDecoder {

    private static final String TAG = "HDecoder";
    private static final int HEAD_LENGTH = 23;

    public HDecoder(Charset charset) {
    }

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        in.mark();
        if (in.remaining() < 2) {
            return false;
        }
        //检查包头
        if (in.get() != (byte) 0x21 || in.get() != (byte) 0x21) {
            //包头错误，丢弃全部数据
            in.position(in.limit());
            Log.e(TAG, "doDecode: 错误数据");
            return false;
        }
        in.reset();
        if (in.remaining() < HEAD_LENGTH) {
            //包头不全，等待余下内容
            return false;
        }
        byte[] head = new byte[HEAD_LENGTH];
        in.get(head);
        int dataLength = HexUtil.bytesToInt(head, 19);
        if (dataLength < 0) {
            //长度错误，丢弃全部数据
            in.position(in.limit());
            Log.e(TAG, "doDecode: 长度错误");
            return false;
        }
        if (in.remaining() < dataLength) {
            //断包，缩回到初始状态，等待消息的余下内容到达
            in.reset();
            return false;
        }
        byte[] oneMsg = new byte[HEAD_LENGTH + dataLength];
        System.arraycopy(head, 0, oneMsg, 0, HEAD_LENGTH);
        in.get(oneMsg, HEAD_LENGTH, dataLength);
        out.write(oneMsg);
        //还有数据（粘包）则继续解析
        return in.hasRemaining();
    }
}
