package com.renmeren.eyehealth.device.utils;

import android.util.Base64;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 设备 TCP 帧（回复、启动指令）与时间、Base64 的工具
 */
public class DataUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * 旧协议帧头长度："!!"，[2] 类型，[3] 子类型，[4] 设备号，[5..18] 14 字节时间块，[19..22] 数据长度
     */
    private static final int OLD_HEAD_LENGTH = 23;
    /**
     * 新协议帧头长度：0x22 0x22，[2] 类型，[3] 设备类型，[4..7] 数据长度
     */
    private static final int NEW_HEAD_LENGTH = 8;
    /**
     * 旧协议回复（应答）的帧类型，与新协议的应答类型 0x05 相同
     */
    private static final byte OLD_REPLY_KIND = 0x05;

    /**
     * 旧协议的接收回复："!!"，[2] 0x05 应答，[3] 子类型（回显：1 右眼，2 左眼，3 其他），[4] 设备号，
     * [5..18] 回显收到帧的 14 字节时间块，[19..22] 长度 1，[23] 状态（0x01 成功，0x02 失败）
     *
     * @param deviceNo 设备号
     * @param type     收到帧的子类型
     * @param state    0x01 成功，0x02 失败
     * @param date     收到帧 [5..18] 的 14 字节
     */
    public static byte[] getSendMessage(int deviceNo, byte type, byte state, byte[] date) {
        // deviceNo is cut to its low byte, so numbers above 255 wrap, e.g. 257 becomes 1.
        return getOldMessage(OLD_REPLY_KIND, type, (byte) deviceNo, date, new byte[]{state});
    }

    /**
     * 旧协议启动设备指令（千屏干眼仪）："!!"，[2] 指令类型，[3] 检查模式，[4] 设备号，[5..18] 0，
     * [19..22] 时间字节长度，[23..] 时间字节
     *
     * @param device 设备号
     * @param type   指令类型（0x04）
     * @param mode   检查模式 1 或 2
     * @param date   UTC 时间字符串的字节
     */
    public static byte[] startDeviceSendMessage(byte device, byte type, byte mode, byte[] date) {
        // The 14-byte time block is all zeros here. The time travels in the data part instead.
        return getOldMessage(type, mode, device, new byte[14], date);
    }

    /**
     * 新协议帧：0x22 0x22，[2] 类型（0x05 应答，0x06 病人信息/启动），[3] 设备类型，
     * [4..7] 数据长度（高位在前），[8..] 数据
     */
    public static byte[] getNewSendMessage(byte type, byte deviceType, byte[] data) {
        // Example: 3 data bytes give an 11-byte frame with length bytes 00 00 00 03.
        byte[] message = new byte[NEW_HEAD_LENGTH + data.length];
        message[0] = 0x22;
        message[1] = 0x22;
        message[2] = type;
        message[3] = deviceType;
        putLength(message, 4, data.length);
        System.arraycopy(data, 0, message, NEW_HEAD_LENGTH, data.length);
        return message;
    }

    private static byte[] getOldMessage(byte kind, byte subKind, byte device, byte[] block, byte[] data) {
        byte[] message = new byte[OLD_HEAD_LENGTH + data.length];
        message[0] = 0x21;
        message[1] = 0x21;
        message[2] = kind;
        message[3] = subKind;
        message[4] = device;
        if (block != null) {
            // At most 14 bytes go into [5..18], so a longer block cannot reach the length field. A
            // shorter one leaves the rest zero.
            System.arraycopy(block, 0, message, 5, Math.min(block.length, 14));
        }
        putLength(message, 19, data.length);
        System.arraycopy(data, 0, message, OLD_HEAD_LENGTH, data.length);
        return message;
    }

    /**
     * 4 字节长度，高位在前（与 HexUtil.bytesToInt 一致）
     */
    private static void putLength(byte[] message, int offset, int length) {
        // Top byte first: length 300 gives 00 00 01 2C.
        message[offset] = (byte) (length >> 24);
        message[offset + 1] = (byte) (length >> 16);
        message[offset + 2] = (byte) (length >> 8);
        message[offset + 3] = (byte) length;
    }

    /**
     * 当前本地时间，"yyyy-MM-dd HH:mm:ss"，界面显示的检查日期
     */
    public static String getDate() {
        // A new formatter on every call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(new Date());
    }

    /**
     * getDate 的本地时间转成上传用的 UTC ISO8601 时间，例如 "2024-05-01T02:30:00Z"；
     * 不是 getDate 格式的字符串原样返回
     */
    public static String getTime(String date) {
        try {
            // Parsed in the phone's time zone, so at UTC+8 "2024-05-01 10:30:00" gives
            // "2024-05-01T02:30:00Z".
            Date local = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(date);
            // Locale.US keeps the digits ASCII whatever the phone's language.
            SimpleDateFormat utc = new SimpleDateFormat(UTC_PATTERN, Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            return utc.format(local);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    /**
     * 是否全为数字
     */
    public static boolean isNumeric(String str) {
        // Only ASCII 0 to 9 count. Signs, dots, full-width digits, null and "" all give false.
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Base64 字符串（设备 JSON 里的图片）转字节
     */
    public static byte[] transformBase64(String str) {
        // Text that is not Base64 throws IllegalArgumentException to the caller. DEFAULT accepts
        // line breaks.
        return Base64.decode(str, Base64.DEFAULT);
    }
}
