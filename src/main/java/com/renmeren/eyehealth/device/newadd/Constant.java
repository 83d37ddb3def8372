package com.renmeren.eyehealth.device.newadd;

import com.renmeren.eyehealth.BuildConfig;

/**
 * Server addresses. Both are plain static fields: App.resetBaseUrl and SetIPAndPortActivity put
 * the saved "address" setting into BASE_URL, and DeviceMainActivity sets DOWNLOAD_APK_BASE_URL
 * to the host of the update's download link before DownloadUtil runs.
 */
public class Constant {

    /**
     * 接口服务器地址，以"/"结尾
     */
    public static String BASE_URL = BuildConfig.BASE_URL;

    /**
     * 安装包下载服务器地址，以"/"结尾
     */
    public static String DOWNLOAD_APK_BASE_URL = BuildConfig.BASE_URL;
}
