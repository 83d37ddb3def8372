package top.melsalor.serverlibrary.client.coder;

import java.nio.charset.Charset;

/**
 * 旧协议客户端解码器："!!" 帧头，[2] 类型，[3] 子类型，[4] 设备号，[5..18] 14 字节时间块，
 * [19..22] 数据长度（高位在前），[23..] 数据；一帧总长 = 23 + 数据长度。
 */
class HDecoder extends FrameDecoder {

    public HDecoder(Charset charset) {
        // Header byte 0x21 is "!", with a 23-byte head. For example, 10 data bytes make a 33-byte
        // frame.
        super("HDecoder", (byte) 0x21, 23, 19);
    }
}
