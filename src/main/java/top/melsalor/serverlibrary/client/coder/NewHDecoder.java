package top.melsalor.serverlibrary.client.coder;

import java.nio.charset.Charset;

/**
 * 新协议客户端解码器：0x22 0x22 帧头，[2] 类型，[3] 设备类型，[4..7] 数据长度（高位在前，从第 8 字节算起），
 * [8..] 数据；一帧总长 = 8 + 数据长度。
 */
class NewHDecoder extends FrameDecoder {

    public NewHDecoder(Charset charset) {
        // 8-byte head with the length at offset 4. For example, 10 data bytes make an 18-byte
        // frame.
        super("NewHDecoder", (byte) 0x22, 8, 4);
    }
}
