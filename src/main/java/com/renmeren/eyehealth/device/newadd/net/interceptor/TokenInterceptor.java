package com.renmeren.eyehealth.device.newadd.net.interceptor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renmeren.eyehealth.App;
import com.renmeren.eyehealth.device.newadd.JsonUtil;
import com.renmeren.eyehealth.device.newadd.net.bean.JsonBean;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Watches every answer for a login the server no longer accepts: HTTP 401, or a JSON wrapper
 * with unAuthorizedRequest set. A request that carried a token then leads to
 * App.showToken456Dialog (login expired), one without to App.showNoLoginDialog. The answer itself
 * goes on to the caller unchanged.
 */
public class TokenInterceptor implements Interceptor {

    private static final String TAG = "TokenInterceptor";

    /**
     * Only this much of a JSON body is looked at for the flag.
     */
    private static final long PEEK_BYTES = 64 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The check runs on the answer after the call, so the request is never held back or
        // retried here.
        Response response = chain.proceed(request);
        if (isUnauthorized(response)) {
            // Looks at the request as this interceptor sees it. A header added further down the
            // chain is not visible here.
            final boolean hadToken = request.header("Authorization") != null;
            Log.e(TAG, "登录信息失效->" + request.url() + " code->" + response.code());
            // The dialogs open screens, so they run on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    App app = App.getInstance();
                    // App may not be set up. In that case no dialog is shown.
                    if (app == null) {
                        return;
                    }
                    if (hadToken) {
                        app.showToken456Dialog();
                    } else {
                        app.showNoLoginDialog();
                    }
                }
            });
        }
        // The answer is returned even when unauthorized, so callers still run their own error
        // handling.
        return response;
    }

    private boolean isUnauthorized(Response response) throws IOException {
        if (response.code() == 401) {
            return true;
        }
        ResponseBody body = response.body();
        MediaType type = body != null ? body.contentType() : null;
        // Only JSON bodies are parsed. Other bodies, and bodies without a content type, count as
        // authorized.
        if (type == null || !"json".equalsIgnoreCase(type.subtype())) {
            return false;
        }
        // peekBody copies at most PEEK_BYTES and leaves the body unread for the caller. A longer
        // body is cut off and may not parse, so its flag can be missed.
        JsonBean<?> bean = JsonUtil.stringToObject(response.peekBody(PEEK_BYTES).string(), JsonBean.class);
        return bean != null && bean.isUnAuthorizedRequest();
    }
}
