package top.melsalor.serverlibrary.client.coder;

import java.nio.charset.Charset;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * 新协议（0x22 0x22 帧头）客户端编解码工厂：解码出整帧 byte[]，编码发送的帧与心跳
 */
public class NewHCoderFactory implements ProtocolCodecFactory {

    private final NewHDecoder decoder;
    private final HEncoder encoder;

    public NewHCoderFactory(Charset charset) {
        decoder = new NewHDecoder(charset);
        encoder = new HEncoder(charset);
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
