/*
 * Collects text between a "!!" start pair and a "??" end pair, decodes it as UTF-8 and writes it
 * out as a String. Bytes gather in the buffer field, which lasts across calls, so a message can
 * span several reads. A lone '!' or '?' is kept as text unless it is doubled.
 */
package top.melsalor.serverlibrary.udp.udpcoder;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

class UDPHDecoder extends CumulativeProtocolDecoder {

    public UDPHDecoder(Charset charset) {

    }

    /**
     * This buffer holds the current message's bytes across calls and grows past 200 bytes as
     * needed. It is cleared on "!!" and after each "??".
     */
    private IoBuffer buffer = IoBuffer.allocate(200).setAutoExpand(true);

    @Override
    public boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        // UTF-8 is always used, whatever charset was passed to the constructor.
        CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();
        boolean endFlag = true;
        String message;
        while (in.remaining() > 0) {
            in.mark();
            byte b = in.get();
            // When '!' or '?' is the last byte, the loop stops so its partner can be checked once
            // more data arrives.
            if ((b == 33 || b == 63) && !in.hasRemaining()) {
                break;
            }
            if (b == 33) {
                byte b1 = in.get();
                if (b1 == 33) {
                    buffer.clear();
                } else {
                    buffer.put(b);
                    buffer.put(b1);
                }
            } else if (b == 63) {
                byte b1 = in.get();
                if (b1 == 63) {
                    //返回给指定的输出流
                    buffer.flip();
                    message = buffer.getString(decoder);
                    out.write(message);
                    buffer.clear();
                    // 如果后面还有信息
                    if (in.remaining() > 0) {
                        // True makes MINA call doDecode again on the bytes after the "??".
                        return true;
                    } else {
                        // 接收完毕，循环随之结束
                        endFlag = false;
                    }
                } else {
                    buffer.put(b);
                    buffer.put(b1);
                }
            } else {
                buffer.put(b);
            }
        }


        // The flag is still set when no "??" ended the data. The input position is then moved back
        // with reset and rewind instead of being left consumed.
        if (endFlag) {
            // 如果当前包内数据没有一个完整的消息，当前信息重置，等待和后续包组合成消息
            in.reset();
            in.rewind();
        }
        return false;
    }

}
