package top.melsalor.serverlibrary.udp.udpcoder;

import java.nio.charset.Charset;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * UDP 广播的编解码工厂：解码 "!!" 与 0x22 0x22 两种帧头（NewUDPHDecoder1），编码用 UDPHEncoder
 */
public class NewUDPHCoderFactory implements ProtocolCodecFactory {

    private final NewUDPHDecoder1 decoder;
    private final UDPHEncoder encoder;

    public NewUDPHCoderFactory(Charset charset) {
        decoder = new NewUDPHDecoder1(charset);
        encoder = new UDPHEncoder(charset);
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return decoder;
    }
}
