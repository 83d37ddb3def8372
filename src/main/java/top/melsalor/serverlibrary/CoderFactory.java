/*
 * Hands every session the same encoder and decoder given at construction, whichever session asks,
 * so those two objects must keep any per-session state in the session itself.
 */
package top.melsalor.serverlibrary;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * 编解码工厂：所有会话共用构造时给出的一个编码器与一个解码器（累积解码器把断包存在会话里）
 */
public class CoderFactory implements ProtocolCodecFactory {

    private final ProtocolEncoder encoder;
    private final ProtocolDecoder decoder;

    /**
     * Neither argument is checked; each is handed back exactly as given.
     */
    public CoderFactory(ProtocolEncoder encoder, ProtocolDecoder decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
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
