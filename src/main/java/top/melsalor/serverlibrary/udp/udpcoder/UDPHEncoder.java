/*
 * Encodes each outgoing message as the text of its toString in the charset given to the
 * constructor, and writes the result as one buffer.
 */
package top.melsalor.serverlibrary.udp.udpcoder;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

class UDPHEncoder extends ProtocolEncoderAdapter {

    private final Charset charset;

    public UDPHEncoder(Charset charset) {
        this.charset = charset;
    }

    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
        CharsetEncoder encoder = charset.newEncoder();
        // The buffer starts at 100 bytes and grows as needed, so longer strings still fit. flip
        // then limits it to the bytes written.
        IoBuffer buffer = IoBuffer.allocate(100).setAutoExpand(true);
        buffer.putString(message.toString(), encoder);
        buffer.flip();
        out.write(buffer);
    }
}
