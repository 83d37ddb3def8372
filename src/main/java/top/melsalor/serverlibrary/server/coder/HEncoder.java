/*
 * Passes every outgoing object to the output unchanged and flushes at once, so the object is not
 * converted to bytes here and the charset is ignored.
 */
package top.melsalor.serverlibrary.server.coder;

import java.nio.charset.Charset;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

class HEncoder extends ProtocolEncoderAdapter {


    public HEncoder(Charset charset) {
    }

    @Override
    public void encode(IoSession ioSession, Object o, ProtocolEncoderOutput protocolEncoderOutput) throws Exception {

        protocolEncoderOutput.write(o);
        protocolEncoderOutput.flush();
    }
}
