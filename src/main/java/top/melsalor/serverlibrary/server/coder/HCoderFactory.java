package top.melsalor.serverlibrary.server.coder;

import java.nio.charset.Charset;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * TCP 服务端（屈光筛查仪）编解码工厂：解码 0xFE 帧（HDecoder），编码原样写出（HEncoder）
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
