/*
 * Gives CoderFactory an HEncoder and an HDecoder, both built on the one charset passed in.
 */
package top.melsalor.serverlibrary.server.coder;

import java.nio.charset.Charset;

import top.melsalor.serverlibrary.CoderFactory;

/**
 * TCP 服务端（屈光筛查仪）编解码工厂：解码 0xFE 帧（HDecoder），编码原样写出（HEncoder）
 */
public class HCoderFactory extends CoderFactory {

    public HCoderFactory(Charset charset) {
        super(new HEncoder(charset), new HDecoder(charset));
    }
}
