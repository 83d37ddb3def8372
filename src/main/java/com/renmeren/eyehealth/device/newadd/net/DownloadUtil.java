package com.renmeren.eyehealth.device.newadd.net;

import android.util.Log;

import com.renmeren.eyehealth.device.newadd.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Downloads one file through DownloadService from the host in Constant.DOWNLOAD_APK_BASE_URL.
 * The client is its own: NetworkUtil's client sends every request to the API server's address.
 * onStart comes on the calling thread, every other callback on the download thread.
 */
public class DownloadUtil {

    private static final String TAG = "DownloadUtil";

    /**
     * @param url      path of the file on the download host, or a full address
     * @param savePath file the download is written to; onFinish hands it back
     */
    public static void download(final String url, final String savePath, final DownloadListener listener) {
        final Call<ResponseBody> call;
        try {
            // Each download builds its own client. The 120 s connect and read timeouts apply per
            // connect and per read, not to the whole transfer.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.DOWNLOAD_APK_BASE_URL)
                    .client(client)
                    .build();
            // A base address or path Retrofit cannot parse throws IllegalArgumentException. In
            // that case onFail comes on the calling thread and onStart never comes.
            call = retrofit.create(DownloadService.class).download(url);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "download: " + e.getMessage());
            listener.onFail("下载地址错误");
            return;
        }
        // Runs before the thread starts, so onStart always precedes every other callback.
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // execute() blocks until the response headers arrive, which is why it runs off
                    // the calling thread.
                    Response<ResponseBody> response = call.execute();
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        // Covers non-2xx answers and an empty body; only the HTTP code is
                        // reported.
                        listener.onFail("下载失败->code->" + response.code());
                        return;
                    }
                    writeFile(body, savePath, listener);
                    // Comes only after writeFile has returned, so the file is complete and its
                    // stream is closed.
                    listener.onFinish(savePath);
                } catch (IOException e) {
                    Log.e(TAG, "download: " + e.getMessage());
                    listener.onFail("下载失败->" + e.getMessage());
                }
            }
        }).start();
    }

    private static void writeFile(ResponseBody body, String savePath, DownloadListener listener) throws IOException {
        File file = new File(savePath);
        File dir = file.getParentFile();
        // Creates missing parent directories. If that fails, the IOException turns into onFail.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir.getAbsolutePath());
        }
        long total = body.contentLength();
        long done = 0;
        int lastProgress = -1;
        byte[] buffer = new byte[8192];
        // FileOutputStream truncates an existing file at savePath. Both streams are closed even
        // when a read or write throws.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                // An unknown length (-1) gives no progress, only the finish.
                if (total > 0) {
                    // The long arithmetic keeps done * 100 from overflowing on large files.
                    // Example: 5,000,000 of 20,000,000 bytes gives 25.
                    int progress = (int) (done * 100 / total);
                    // Reports only when the whole percentage changes, so at most 101 calls arrive
                    // for a download whose length matches total.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onProgress(progress);
                    }
                }
            }
            out.flush();
        }
    }

    public interface DownloadListener {
        void onStart();

        /**
         * @param progress 0-100
         */
        void onProgress(int progress);

        void onFinish(String path);

        void onFail(String errorInfo);
    }
}
