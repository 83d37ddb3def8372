/*
 * Folds bytes big-endian into a long; with more than eight bytes, the first ones are shifted out.
 */
package com.renmeren.eyehealth.device.utils;

/**
 * 字节转换工具
 */
public class ByteUtil {

    /**
     * 字节数组（高位在前，最多 8 个字节）转 long，例如帧里 8 字节的唯一标识
     */
    public static long bytes2Long(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}
