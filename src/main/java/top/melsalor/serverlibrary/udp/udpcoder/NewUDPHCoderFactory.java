/*
 * Gives CoderFactory a UDPHEncoder and a NewUDPHDecoder1, both built on the charset passed in, so
 * encoding and decoding share it.
 */
package top.melsalor.serverlibrary.udp.udpcoder;

import java.nio.charset.Charset;

import top.melsalor.serverlibrary.CoderFactory;

/**
 * UDP 广播的编解码工厂：解码 "!!" 与 0x22 0x22 两种帧头（NewUDPHDecoder1），编码用 UDPHEncoder
 */
public class NewUDPHCoderFactory extends CoderFactory {

    public NewUDPHCoderFactory(Charset charset) {
        super(new UDPHEncoder(charset), new NewUDPHDecoder1(charset));
    }
}
