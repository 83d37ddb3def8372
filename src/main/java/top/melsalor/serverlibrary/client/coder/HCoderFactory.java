/*
 * Pairs the shared HEncoder with the 23-byte-header HDecoder, and both receive the given charset.
 */
package top.melsalor.serverlibrary.client.coder;

import java.nio.charset.Charset;

import top.melsalor.serverlibrary.CoderFactory;

/**
 * 旧协议（"!!" 帧头）客户端编解码工厂：解码出整帧 byte[]，编码发送的帧与心跳
 */
public class HCoderFactory extends CoderFactory {

    public HCoderFactory(Charset charset) {
        super(new HEncoder(charset), new HDecoder(charset));
    }
}
