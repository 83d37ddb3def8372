/*
 * Static helpers for big-endian ints, hex text and UTF-8 text over byte arrays and MINA buffers.
 */
package top.melsalor.serverlibrary.server;

import org.apache.mina.core.buffer.IoBuffer;

import java.nio.charset.StandardCharsets;

/**
 * 字节与十六进制工具
 */
public class HexUtil {

    /**
     * 从 offset 起读取 4 个字节（高位在前）为 int
     */
    public static int bytesToInt(byte[] src, int offset) {
        // Each byte is masked to 0..255 before shifting so its sign bits don't spread; 00 00 01 02
        // gives 258. Needs offset + 3 to be within the array.
        return ((src[offset] & 0xFF) << 24)
                | ((src[offset + 1] & 0xFF) << 16)
                | ((src[offset + 2] & 0xFF) << 8)
                | (src[offset + 3] & 0xFF);
    }

    /**
     * 每个字节转成两位大写十六进制字符串
     */
    public static String[] bytesToHexString(byte[] src) {
        String[] hexs = new String[src.length];
        for (int i = 0; i < src.length; i++) {
            hexs[i] = String.format("%02X", src[i] & 0xFF);
        }
        return hexs;
    }

    /**
     * 十六进制字符串转成 ASCII 字符串
     */
    public static String hexStr2Str(String hexStr) {
        // Two hex digits make one byte; for example, "4142" gives "AB". An odd trailing digit is
        // dropped.
        byte[] bytes = new byte[hexStr.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * 字节转字符串（UTF-8）
     */
    public static String byte2str(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 读出 IoBuffer 剩余的全部字节
     */
    public static byte[] ioBufferToByte(IoBuffer buffer) {
        // Moves the buffer's position to its limit, so nothing is left to read afterwards.
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }
}
