/*
 * Bytes are processed least significant bit first, so the reflected polynomial is XORed in on each
 * right shift.
 */
package com.renmeren.eyehealth.device.utils;

/**
 * CRC-16/MODBUS 校验（初值 0xFFFF，多项式 0x8005 反序 0xA001）。
 * 屈光筛查仪帧的最后两个字节是它，低字节在前。
 */
public class CRC16 {

    /**
     * 计算校验值，返回 "0x" 加四位大写十六进制，例如 "0x4B37"
     */
    public static String getCRC(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            crc ^= (b & 0xFF);
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x0001) != 0) {
                    crc = (crc >> 1) ^ 0xA001;
                } else {
                    crc = crc >> 1;
                }
            }
        }
        // An empty array skips the loop and gives "0xFFFF", the initial value.
        return "0x" + String.format("%04X", crc);
    }
}
