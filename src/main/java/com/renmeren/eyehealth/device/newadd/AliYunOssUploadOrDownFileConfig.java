/*
 * A singleton that holds one OSS client built from temporary STS credentials, uploads local files
 * through it and delivers each result to a listener on the UI thread. initOss must run before
 * uploadFile, since uploadFile uses the client that initOss builds. The listener must be set
 * before uploadFile, because uploadFile captures the listener and the activity when it is called.
 */
package com.renmeren.eyehealth.device.newadd;

import android.app.Activity;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * 阿里云 OSS 文件上传：用 StsUploadResponse 返回的临时凭证上传一个本地文件，结果回到主线程
 */
public class AliYunOssUploadOrDownFileConfig {

    private static final String TAG = "AliYunOssConfig";

    private static AliYunOssUploadOrDownFileConfig instance;

    private Activity activity;
    private OSS oss;
    private OnUploadFile onUploadFile;

    private AliYunOssUploadOrDownFileConfig() {
    }

    public static synchronized AliYunOssUploadOrDownFileConfig getInstance(Activity activity) {
        if (instance == null) {
            instance = new AliYunOssUploadOrDownFileConfig();
        }
        // The activity is replaced on every call; uploadFile uses whichever activity is stored
        // when it runs.
        instance.activity = activity;
        return instance;
    }

    public void initOss(String accessKeyId, String accessKeySecret, String securityToken, String endPoint) {
        OSSCredentialProvider provider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        // No automatic retries, so a failed upload is reported at once through onUploadFileFailed.
        conf.setMaxErrorRetry(0);
        // The application context is passed, so the client does not hold on to the activity.
        oss = new OSSClient(activity.getApplicationContext(), endPoint, provider, conf);
    }

    public void setOnUploadFile(OnUploadFile onUploadFile) {
        this.onUploadFile = onUploadFile;
    }

    public void uploadFile(String bucketName, String objectKey, String localPath) {
        // Listener and activity are copied into finals, so a later getInstance or setOnUploadFile
        // does not redirect the result of an upload already under way.
        final OnUploadFile listener = onUploadFile;
        final Activity act = activity;
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, localPath);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                act.runOnUiThread(() -> listener.onUploadFileSuccess(request.getObjectKey()));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A client error's message is preferred over a service error's; when neither is
                // present, the message is empty.
                String msg = clientException != null ? clientException.getMessage()
                        : serviceException != null ? serviceException.getRawMessage() : "";
                Log.e(TAG, "onFailure: " + msg);
                act.runOnUiThread(() -> listener.onUploadFileFailed(msg));
            }
        });
    }

    public interface OnUploadFile {
        void onUploadFileSuccess(String s);

        void onUploadFileFailed(String s);
    }
}
