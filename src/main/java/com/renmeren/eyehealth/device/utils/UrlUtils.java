/*
 * Splits a URL string into its base address and its path, using java.net.URL. Each method returns
 * an empty string when the input is malformed.
 */
package com.renmeren.eyehealth.device.utils;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtils {
    private static final String TAG = "UrlUtils";


    /**
     * 获取BaseUrl
     *
     * @return
     */
    public static String getDownLoadBaseUrl(String path) {
        String s = "";
        try {
            URL uri = new URL(path);
            String q = uri.getProtocol();                 //http
            String h = uri.getAuthority();

            s = q + "://" + h + "/";
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return s;
    }


    public static String getPath(String path) {
        String s = "";
        URL uri = null;
        try {
            uri = new URL(path);
            String p = uri.getPath();                        //H5/login.ashx
            if (p != null)
                s = p;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return s;
    }

}
