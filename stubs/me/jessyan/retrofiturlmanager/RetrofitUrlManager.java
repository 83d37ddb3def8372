// Replacement for me.jessyan.retrofiturlmanager.RetrofitUrlManager (RetrofitUrlManager library):
// only what this app calls. with(builder) adds an OkHttp interceptor that sends every request to
// the global domain: scheme, host and port of the request URL are replaced by the domain's, path
// and query stay. A domain that is not a whole URL (scheme, host, port) is refused with InvalidUrlException.
package me.jessyan.retrofiturlmanager;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RetrofitUrlManager {

    private static final String TAG = "RetrofitUrlManager";
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private volatile boolean debug;
    private volatile HttpUrl globalDomain;

    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(processRequest(chain.request()));
        }
    };

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /** Logs each redirected URL when true. */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Every later request goes to this domain. Only a whole http or https URL such as
     * "http://host:port/" is accepted; anything else, "host:port/" included, throws
     * InvalidUrlException.
     */
    public void setGlobalDomain(String globalDomain) {
        globalDomain = globalDomain == null ? "" : globalDomain.trim();
        if (TextUtils.isEmpty(globalDomain)) {
            throw new InvalidUrlException(globalDomain);
        }
        HttpUrl parsed = HttpUrl.parse(globalDomain);
        if (parsed == null) {
            throw new InvalidUrlException(globalDomain);
        }
        this.globalDomain = parsed;
    }

    public HttpUrl getGlobalDomain() {
        return globalDomain;
    }

    /** Adds the redirecting interceptor to the builder and returns the builder. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(interceptor);
    }

    /** The request sent to the global domain; unchanged while no domain is set. */
    public Request processRequest(Request request) {
        // This stub sends every request to the global domain; the library also honours a
        // Domain-Name header naming a domain registered with putDomain.
        HttpUrl domain = globalDomain;
        if (domain == null) {
            return request;
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(domain.scheme())
                .host(domain.host())
                .port(domain.port())
                .build();
        if (debug) {
            Log.d(TAG, "New Url is { " + url + " }, Old Url is { " + request.url() + " }");
        }
        return request.newBuilder().url(url).build();
    }
}
