package top.melsalor.serverlibrary.client.coder;

import java.nio.charset.Charset;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * 旧协议（"!!" 帧头）客户端编解码工厂：解码出整帧 byte[]，编码发送的帧与心跳
 */
public class HCoderFactory implements ProtocolCodecFactory {

    private final HDecoder decoder;
    private final HEncoder encoder;

    public HCoderFactory(Charset charset) {
        decoder = new HDecoder(charset);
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
