package com.renmeren.eyehealth.device.newadd.net.interceptor;

import android.content.Intent;
import android.os.Looper;

import com.renmeren.eyehealth.App;
import com.renmeren.eyehealth.device.activity.DeviceLoginActivity;
import com.renmeren.eyehealth.device.newadd.BaseFragmentActivity;
import com.renmeren.eyehealth.device.newadd.Constant;
import com.renmeren.eyehealth.device.newadd.SharedPreferencesUtils;
import com.renmeren.eyehealth.device.newadd.net.NetworkUtil;
import com.renmeren.eyehealth.device.newadd.net.bean.ExaminationBean;
import com.renmeren.eyehealth.device.newadd.net.bean.JsonBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A screen asks the server with a token the server no longer accepts: the 401 answer sends the
 * user to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenInterceptorTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read by the test thread, so it is an
     * AtomicReference.
     */
    private final AtomicReference<String> authorization = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the test reads it back from `getAddress`.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // The context "/" catches every path, so any endpoint the app calls gets the 401.
        server.createContext("/", exchange -> {
            authorization.set(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = ("{\"result\":null,\"success\":false,\"error\":{\"message\":\"Current user did not login to the application!\"},"
                    + "\"unAuthorizedRequest\":true}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The exact body length is sent as the content length, and the stream is closed after
            // writing it.
            exchange.sendResponseHeaders(401, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void expiredTokenOpensLogin() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // What SetIPAndPortActivity does with the typed address.
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        SharedPreferencesUtils.put(app, "address", address);
        Constant.BASE_URL = address;
        RetrofitUrlManager.getInstance().setGlobalDomain(address);
        // The token stored under "accesstoken" is expected in the request as "Bearer
        // expired-token".
        SharedPreferencesUtils.put(app, "accesstoken", "expired-token");

        // The screen in front (App tracks it once resumed) is the one that reacts.
        Robolectric.buildActivity(BaseFragmentActivity.class).setup();

        // Stays 0 until a callback runs; it then holds the HTTP code, or -1 if the call failed
        // without an answer.
        AtomicInteger code = new AtomicInteger();
        NetworkUtil.getInstance().getAllExaminations(new Callback<JsonBean<List<ExaminationBean>>>() {
            @Override
            public void onResponse(Call<JsonBean<List<ExaminationBean>>> call, Response<JsonBean<List<ExaminationBean>>> response) {
                code.set(response.code());
            }

            @Override
            public void onFailure(Call<JsonBean<List<ExaminationBean>>> call, Throwable t) {
                code.set(-1);
            }
        });

        Intent started = null;
        // Posted work on the main looper runs only when the test idles it, so the loop sleeps 20
        // ms, idles, and checks for a started activity until one appears or ten seconds pass.
        long end = System.currentTimeMillis() + 10000;
        while (started == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }

        assertEquals("Bearer expired-token", authorization.get());
        assertNotNull("login screen not opened", started);
        assertEquals(DeviceLoginActivity.class.getName(), started.getComponent().getClassName());
        // The default 0 makes a missing "type" extra fail this check.
        assertEquals(1, started.getIntExtra("type", 0));
        // The answer itself still reaches the screen.
        assertEquals(401, code.get());
    }
}
