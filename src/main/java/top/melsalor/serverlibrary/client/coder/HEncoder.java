/*
 * Turns each outgoing MINA message into one IoBuffer for the encoder output; the session is never
 * read, and the only state is the charset fixed at construction.
 */
package top.melsalor.serverlibrary.client.coder;

import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * 客户端编码器：发送的帧与心跳（IoBuffer 或 byte[]）原样写出，其它对象按字符集转成字节
 */
class HEncoder extends ProtocolEncoderAdapter {

    private final Charset charset;

    public HEncoder(Charset charset) {
        this.charset = charset;
    }

    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
        IoBuffer buffer;
        // The checks run in order, so an IoBuffer or byte[] bypasses the charset entirely.
        if (message instanceof IoBuffer) {
            buffer = (IoBuffer) message;
        } else if (message instanceof byte[]) {
            buffer = IoBuffer.wrap((byte[]) message);
        } else {
            // Any other object is encoded through its toString, so a null message throws
            // NullPointerException here.
            buffer = IoBuffer.wrap(message.toString().getBytes(charset));
        }
        out.write(buffer);
    }
}
