package com.renmeren.eyehealth.device.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image bytes received from the devices: decoded for display, or written to a file in the app's
 * own storage so it can be uploaded. A failed write gives an empty path.
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    /**
     * Null when the bytes are empty or no image format Android can decode.
     */
    public static Bitmap GetImageByBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // decodeByteArray returns null for bytes it cannot read.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Writes the bytes to images/fileName under the app's external files folder (internal files
     * folder when there is no external storage) and returns the absolute path, or "" on failure.
     */
    public static String newByte2File(Context context, byte[] bytes, String fileName) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        File dir = getImageDir(context);
        if (dir == null) {
            return "";
        }
        // fileName is used as given. An existing file of that name is overwritten.
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
            // The path is returned only after write and flush succeed. close runs in finally
            // either way.
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "newByte2File: " + e.getMessage());
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes base64 text (a "data:image/...;base64," prefix is allowed) and writes it like
     * newByte2File; "" when the text is not base64 or the write fails.
     */
    public static String base64ToIo(Context context, String base64, String fileName) {
        if (base64 == null) {
            return "";
        }
        String data = base64;
        // Everything up to and including "base64," is dropped, e.g. "data:image/png;base64,AAAA"
        // keeps "AAAA".
        int comma = data.indexOf("base64,");
        if (comma >= 0) {
            data = data.substring(comma + "base64,".length());
        }
        byte[] bytes;
        try {
            // Android's decoder throws IllegalArgumentException on text it cannot decode, such as
            // bad padding.
            bytes = Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "base64ToIo: " + e.getMessage());
            return "";
        }
        return newByte2File(context, bytes, fileName);
    }

    private static File getImageDir(Context context) {
        // The external app folder needs no storage permission and is removed with the app. It is
        // null when external storage is unavailable.
        File dir = context.getExternalFilesDir("images");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "images");
        }
        // mkdirs also creates missing parents. A folder that already exists is used as it is.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "getImageDir: cannot create " + dir.getAbsolutePath());
            return null;
        }
        return dir;
    }
}
