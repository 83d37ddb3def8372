/*
 * Retrofit interface that streams the body of a file fetched from an absolute URL given per call.
 */
package com.renmeren.eyehealth.device.newadd.net;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

interface DownloadService {
    @Streaming
    // 流式读取响应体,不整体载入内存
    @GET
    // 通过URL下载文件
    Call<ResponseBody> download(@Url String url);


}
