/*
 * Turns the Base64 text of a scanned code into plain UTF-8 text by DES decryption with the fixed
 * key below, and reports any exception as an empty result.
 */
package com.renmeren.eyehealth.commonUtils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 检查二维码内容的 DES 解密（Base64 文本，DES/ECB/PKCS5Padding）
 */
public class Des {

    private static final String TAG = "Des";

    /** 二维码加密所用的密钥 */
    public static final String KEY = "RmrEye20";

    /**
     * 解密扫码内容，无法解密时返回空字符串
     */
    public static String decodeValue(String value) {
        try {
            DESKeySpec spec = new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
            // The Base64 text is decoded before decrypting. A bad Base64 string, wrong padding or
            // a mismatched key all land in the catch and yield an empty string.
            byte[] plain = cipher.doFinal(Base64.decode(value, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "decodeValue: " + e.getMessage());
            return "";
        }
    }
}
