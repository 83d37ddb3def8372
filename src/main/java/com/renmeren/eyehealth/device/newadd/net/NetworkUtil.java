/*
 * Exposes one shared Retrofit ApiService through a lazily created NetworkUtil, with one
 * asynchronous wrapper method per server endpoint. Most wrappers follow the same path: log a
 * marker, read the access token from shared preferences under "accesstoken", and if it is empty
 * show the app's not-logged-in dialog and return. Otherwise they pass "Bearer " plus the token as
 * the first ApiService argument and enqueue the Call, so the result reaches the caller's Callback
 * asynchronously. The token-free wrappers skip that check: requestToken, authenticate,
 * getAllExaminationsByTenantId, getCurrentAppVision, getNewCurrentAppVision and getEnum. Every
 * request goes through the single OkHttpClient built in the constructor.
 */
package com.renmeren.eyehealth.device.newadd.net;

import android.text.TextUtils;
import android.util.Log;

import com.renmeren.eyehealth.App;
import com.renmeren.eyehealth.device.newadd.Constant;
import com.renmeren.eyehealth.device.newadd.JsonUtil;
import com.renmeren.eyehealth.device.newadd.SharedPreferencesUtils;
import com.renmeren.eyehealth.device.newadd.net.bean.CheckItem;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataCheckInputNewRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataCheckInputNewResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataCheckInputRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataCheckInputResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataUpdateRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataUpdateResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.ExaminationBean;
import com.renmeren.eyehealth.device.newadd.net.bean.GetAllExaminationsByTenantIdResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetByOrderNumberBackstageResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetCurrentAppVisionResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetCurrentUserInfoResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetExamAppSettingResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetExamRecordsRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.GetExamRecordsResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetOrganizationUnitsByOrganizationUnitCodeResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetPagedPatientsTenancyInputRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.GetPagedPatientsTenancyInputResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetPatientByExamRecordIdResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetPatientInfoByIdResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetScreeningUnitsByOrganizationUnitCodeResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.JsonBean;
import com.renmeren.eyehealth.device.newadd.net.bean.LogoutRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.LogoutResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.RequestTokenRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.RequestTokenResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.StsUploadResponseRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.StsUploadResponseResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.UpdateSuggestionRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.UpdateUserPasswordRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.UpdateUserPasswordResponse;
import com.renmeren.eyehealth.device.newadd.net.interceptor.TokenInterceptor;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds no per-request state; every wrapper only builds a Call from the shared ApiService and
 * enqueues it, so wrappers may be called repeatedly and in any order.
 */
public class NetworkUtil {
    /**
     * Built once in the constructor and never reassigned; its connection pool and interceptors are
     * shared by every call made through this class.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Retrofit instance bound to mOkHttpClient and Constant.BASE_URL; other code that obtains it
     * through getRetrofit gets the same configuration.
     */
    private Retrofit mRetrofit;
    /**
     * Proxy generated from the ApiService interface; each of its methods returns a fresh, not yet
     * executed Call.
     */
    private ApiService mApiService;

    /**
     * Returns the one instance held by NetWorkUtilHolder. The JVM initializes the holder class,
     * and so runs the private constructor, only on the first call here, exactly once even if
     * several threads arrive together.
     */
    public static NetworkUtil getInstance() {
        return NetWorkUtilHolder.INSTANCE;
    }

    /**
     * Initialization-on-demand holder: INSTANCE is created when this nested class is first
     * touched, which only getInstance does.
     */
    private static class NetWorkUtilHolder {
        private static final NetworkUtil INSTANCE = new NetworkUtil();
    }

    /**
     * The order of steps matters. The client must exist before Retrofit.client can take it, and
     * Retrofit must be built before create can produce the ApiService.
     */
    private NetworkUtil() {
        // RetrofitUrlManager.with prepares the builder for that library's runtime base-URL
        // switching. Read, connect and write timeouts are each 120 seconds. The pool keeps up to
        // 32 idle connections for 5 minutes. TokenInterceptor runs on every request, including
        // those that already carry an explicit Bearer header from this class.
        this.mOkHttpClient = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(32, 5, TimeUnit.MINUTES))
                .addInterceptor(new TokenInterceptor())
                .build();

        // Constant.BASE_URL is the default base for relative endpoint paths. The Gson converter
        // turns JSON bodies into the JsonBean wrappers that the callbacks receive.
        this.mRetrofit = new Retrofit.Builder()
                .baseUrl(Constant.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(mOkHttpClient)
                .build();

        // Creating the service once here lets every wrapper reuse the same proxy instead of
        // rebuilding it per call.
        this.mApiService = mRetrofit.create(ApiService.class);
    }

    /**
     * Returns the same client that backs mRetrofit, so callers that use it share its pool,
     * timeouts and interceptors.
     */
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    /**
     * Sends the request with no Bearer header and no empty-token check, so it can run before any
     * token has been stored.
     */
    public void requestToken(Callback<JsonBean<RequestTokenResponse>> callback,
                             RequestTokenRequest tokenRequest) {
        // Only a fixed marker is logged; the request and any credentials it holds are not.
        Log.e("zlc", "调用requestToken");
        Call<JsonBean<RequestTokenResponse>> call = mApiService.requestToken(tokenRequest);
        call.enqueue(callback);
    }

    /**
     * Runs without a token check; the tenant id goes to the ApiService as its only argument.
     */
    public void getAllExaminationsByTenantId(Callback<JsonBean<GetAllExaminationsByTenantIdResponse>> callback,
                                             String tenantId) {
        Log.e("zlc", "调用getAllExaminationsByTenantId->tenantId->" + tenantId);
        Call<JsonBean<GetAllExaminationsByTenantIdResponse>> call = mApiService.getAllExaminationsByTenantId(tenantId);
        call.enqueue(callback);
    }

    /**
     * The token is read from preferences on every call, so a token saved after login is used at
     * once. If it is empty, nothing is enqueued and the callback is never called, so a caller
     * waiting for onResponse or onFailure gets neither. For example, a stored value "abc" yields
     * the header argument "Bearer abc".
     */
    public void getPatientInfoById(Callback<JsonBean<GetPatientInfoByIdResponse>> callback,
                                   String id) {
        Log.e("zlc", "调用getPatientInfoById->patientId->" + id);
        Call<JsonBean<GetPatientInfoByIdResponse>> call;
        // The cast assumes the stored value is a String. The "" default makes a missing key fail
        // the same emptiness check as a stored empty string.
        String ACCESS_TOKEN = (String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "");
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            Log.e("zlc", "sp取到的access_token为空");
            // The dialog replaces the request entirely; the return below keeps the call from being
            // built with the header "Bearer " and no token.
            App.getInstance().showNoLoginDialog();
            return;
        }
        call = mApiService.getPatientInfoById("Bearer " + ACCESS_TOKEN, id);
        call.enqueue(callback);
    }

    /**
     * The response body is a plain list of CheckItem inside the JsonBean wrapper, not a dedicated
     * response bean.
     */
    public void getCheckItemByOrderNumber(Callback<JsonBean<List<CheckItem>>> callback,
                                          String orderNumber) {
        Log.e("zlc", "getCheckItemByOrderNumber->id->" + orderNumber);
        Call<JsonBean<List<CheckItem>>> call;
        String ACCESS_TOKEN = (String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "");
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            Log.e("zlc", "sp取到的access_token为空");
            App.getInstance().showNoLoginDialog();
            return;
        }
        call = mApiService.getCheckItemByOrderNumber("Bearer " + ACCESS_TOKEN, orderNumber);
        call.enqueue(callback);
    }

    /**
     * Forwards to the ApiService method getByOrderNumber even though this wrapper's name ends in
     * Backstage; its log label is also the shorter name.
     */
    public void getByOrderNumberBackstage(Callback<JsonBean<GetByOrderNumberBackstageResponse>> callback,
                                          String id) {
        Log.e("zlc", "getByOrderNumber->id->" + id);
        Call<JsonBean<GetByOrderNumberBackstageResponse>> call;
        String ACCESS_TOKEN = (String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "");
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            Log.e("zlc", "sp取到的access_token为空");
            App.getInstance().showNoLoginDialog();
            return;
        }
        call = mApiService.getByOrderNumber("Bearer " + ACCESS_TOKEN, id);
        call.enqueue(callback);
    }

    public void deviceExamDataUpdate(Callback<JsonBean<DeviceExamDataUpdateResponse>> callback,
                                     DeviceExamDataUpdateRequest deviceExamDataUpdateRequest) {
        // Serializes the whole request through JsonUtil for the log, instead of using toString as
        // most other wrappers do.
        Log.e("zlc", "deviceExamDataUpdate->deviceExamDataUpdateRequest->" + JsonUtil.objectToString(deviceExamDataUpdateRequest));
        Call<JsonBean<DeviceExamDataUpdateResponse>> call;
        String ACCESS_TOKEN = (String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "");
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            Log.e("zlc", "sp取到的access_token为空");
            App.getInstance().showNoLoginDialog();
            return;
        }
        call = mApiService.deviceExamDataUpdate("Bearer " + ACCESS_TOKEN, deviceExamDataUpdateRequest);
        call.enqueue(callback);
    }

    /**
     * The request must be non-null, because toString is called on it for the log before the token
     * check, and a null would throw there.
     */
    public void stsUploadResponse(Callback<JsonBean<StsUploadResponseResponse>> callback,
                                  StsUploadResponseRequest stsUploadResponseRequest) {
        Log.e("zlc", "stsUploadResponse->StsUploadResponseRequest->" + stsUploadResponseRequest.toString());
        Call<JsonBean<StsUploadResponseResponse>> call;
        String ACCESS_TOKEN = (String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "");
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            Log.e("zlc", "sp取到的access_token为空");
            App.getInstance().showNoLoginDialog();
            return;
        }
        call = mApiService.stsUploadResponse("Bearer " + ACCESS_TOKEN, stsUploadResponseRequest);
        call.enqueue(callback);
    }

    /**
     * Needs no token. It passes the fixed values 2 and 2 as the ApiService method's two arguments,
     * so callers cannot choose them.
     */
    public void getCurrentAppVision(Callback<JsonBean<GetCurrentAppVisionResponse>> callback) {
        Log.e("zlc", "调用getCurrentAppVision");
        Call<JsonBean<GetCurrentAppVisionResponse>> call;
        call = mApiService.getCurrentAppVision(2, 2);
        call.enqueue(callback);
    }

    /**
     * Needs a non-null request, since its toString is logged before the token is read.
     */
    public void updateUserPassword(Callback<JsonBean<UpdateUserPasswordResponse>> callback,
                                   UpdateUserPasswordRequest updateUserPasswordRequest) {
        Log.e("zlc", "updateUserPassword->updateUserPasswordRequest->" + updateUserPasswordRequest.toString());
        Call<JsonBean<UpdateUserPasswordResponse>> call;
        String ACCESS_TOKEN = (String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "");
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            Log.e("zlc", "sp取到的access_token为空");
            App.getInstance().showNoLoginDialog();
            return;
        }
        call = mApiService.updateUserPassword("Bearer " + ACCESS_TOKEN, updateUserPasswordRequest);
        call.enqueue(callback);
    }

    /**
     * The response is typed with UpdateSuggestionRequest, the same bean that updateSuggestion
     * sends back, so a fetched value can be edited and passed straight on.
     */
    public void getSuggestionForEdit(Callback<JsonBean<UpdateSuggestionRequest>> callback) {
        Log.e("zlc", "调用getSuggestionForEdit");
        Call<JsonBean<UpdateSuggestionRequest>> call;
        String ACCESS_TOKEN = (String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "");
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            Log.e("zlc", "sp取到的access_token为空");
            App.getInstance().showNoLoginDialog();
            return;
        }
        call = mApiService.getSuggestionForEdit("Bearer " + ACCESS_TOKEN);
        call.enqueue(callback);
    }

    /**
     * The callback is typed Object, so Gson does not unwrap a JsonBean here; the caller receives
     * whatever generic structure Gson builds from the body.
     */
    public void updateSuggestion(Callback<Object> callback,
                                 UpdateSuggestionRequest updateSuggestionRequest) {
        Log.e("zlc", "调用updateSuggestion");
        Call<Object> call;
        String ACCESS_TOKEN = (String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "");
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            Log.e("zlc", "sp取到的access_token为空");
            App.getInstance().showNoLoginDialog();
            return;
        }
        call = mApiService.updateSuggestion("Bearer " + ACCESS_TOKEN, updateSuggestionRequest);
        call.enqueue(callback);
    }

    /**
     * Logging out still requires a stored token. With an empty one, the dialog is shown and no
     * logout request is sent.
     */
    public void logout(Callback<JsonBean<LogoutResponse>> callback,
                       LogoutRequest logoutRequest) {
        Log.e("zlc", "logout->logoutRequest->" + logoutRequest.toString());
        Call<JsonBean<LogoutResponse>> call;
        String ACCESS_TOKEN = (String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "");
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            Log.e("zlc", "sp取到的access_token为空");
            App.getInstance().showNoLoginDialog();
            return;
        }
        call = mApiService.logout("Bearer " + ACCESS_TOKEN, logoutRequest);
        call.enqueue(callback);
    }

    /**
     * The parameter is named orderNumber but is logged with the label tenancyName; it goes
     * unchanged to the ApiService as the second argument.
     */
    public void getCurrentUserInfo(Callback<JsonBean<GetCurrentUserInfoResponse>> callback,
                                   String orderNumber) {
        Log.e("zlc", "getCurrentUserInfo->tenancyName->" + orderNumber);
        Call<JsonBean<GetCurrentUserInfoResponse>> call;
        String ACCESS_TOKEN = (String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "");
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            Log.e("zlc", "sp取到的access_token为空");
            App.getInstance().showNoLoginDialog();
            return;
        }
        call = mApiService.getCurrentUserInfo("Bearer " + ACCESS_TOKEN, orderNumber);
        call.enqueue(callback);
    }

    /**
     * One of two overloads with the same name. Java chooses between them at compile time by the
     * declared request type, and both print the same log text, so the logs cannot tell them apart.
     */
    public void deviceExamDataCheck(Callback<JsonBean<DeviceExamDataCheckInputResponse>> callback,
                                    DeviceExamDataCheckInputRequest deviceExamDataCheckInputRequest) {
        Log.e("zlc", "deviceExamDataCheck->deviceExamDataCheckInputRequest->" + deviceExamDataCheckInputRequest.toString());
        Call<JsonBean<DeviceExamDataCheckInputResponse>> call;
        String ACCESS_TOKEN = (String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "");
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            Log.e("zlc", "sp取到的access_token为空");
            App.getInstance().showNoLoginDialog();
            return;
        }
        call = mApiService.deviceExamDataCheck("Bearer " + ACCESS_TOKEN, deviceExamDataCheckInputRequest);
        call.enqueue(callback);
    }

    /**
     * Neither logs nor checks for a token; the list of ResultBean comes back inside the JsonBean
     * wrapper.
     */
    public void getEnum(Callback<JsonBean<List<GetEnumResponse.ResultBean>>> callback) {
        Call<JsonBean<List<GetEnumResponse.ResultBean>>> call;
        call = mApiService.getEnum();
        call.enqueue(callback);
    }

    /**
     * Overload for the New request type. It differs from the one above only in request and
     * response beans, and the ApiService overload it calls is chosen the same way.
     */
    public void deviceExamDataCheck(Callback<JsonBean<DeviceExamDataCheckInputNewResponse>> callback,
                                    DeviceExamDataCheckInputNewRequest deviceExamDataCheckInputRequest) {
        Log.e("zlc", "deviceExamDataCheck->deviceExamDataCheckInputRequest->" + deviceExamDataCheckInputRequest.toString());
        Call<JsonBean<DeviceExamDataCheckInputNewResponse>> call;
        String ACCESS_TOKEN = (String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "");
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            Log.e("zlc", "sp取到的access_token为空");
            App.getInstance().showNoLoginDialog();
            return;
        }
        call = mApiService.deviceExamDataCheck("Bearer " + ACCESS_TOKEN, deviceExamDataCheckInputRequest);
        call.enqueue(callback);
    }

    /**
     * Uses the same response bean as getCurrentUserInfo but calls getCurrentNewUserInfo on the
     * service. Its log line is identical to that method's, so the log shows only the argument.
     */
    public void getCurrentNewUserInfo(Callback<JsonBean<GetCurrentUserInfoResponse>> callback,
                                      String orderNumber) {
        Log.e("zlc", "getCurrentUserInfo->tenancyName->" + orderNumber);
        Call<JsonBean<GetCurrentUserInfoResponse>> call;
        String ACCESS_TOKEN = (String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "");
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            Log.e("zlc", "sp取到的access_token为空");
            App.getInstance().showNoLoginDialog();
            return;
        }
        call = mApiService.getCurrentNewUserInfo("Bearer " + ACCESS_TOKEN, orderNumber);
        call.enqueue(callback);
    }

    /**
     * Same request and response types as deviceExamDataUpdate, with the same log label, but it
     * enqueues deviceScreenExamDataUpdate.
     */
    public void deviceScreenExamDataUpdate(Callback<JsonBean<DeviceExamDataUpdateResponse>> callback,
                                           DeviceExamDataUpdateRequest deviceExamDataUpdateRequest) {
        Log.e("zlc", "deviceExamDataUpdate->deviceExamDataUpdateRequest->" + JsonUtil.objectToString(deviceExamDataUpdateRequest));
        Call<JsonBean<DeviceExamDataUpdateResponse>> call;
        String ACCESS_TOKEN = (String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "");
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            Log.e("zlc", "sp取到的access_token为空");
            App.getInstance().showNoLoginDialog();
            return;
        }
        call = mApiService.deviceScreenExamDataUpdate("Bearer " + ACCESS_TOKEN, deviceExamDataUpdateRequest);
        call.enqueue(callback);
    }

    /**
     * Same argument and callback types as requestToken, but calls the service's authenticate
     * endpoint; it also needs no stored token.
     */
    public void authenticate(Callback<JsonBean<RequestTokenResponse>> callback,
                             RequestTokenRequest tokenRequest) {
        Log.e("zlc", "调用authenticate");
        Call<JsonBean<RequestTokenResponse>> call = mApiService.authenticate(tokenRequest);
        call.enqueue(callback);
    }

    /**
     * Token-protected and takes no tenant argument, unlike getAllExaminationsByTenantId, which
     * needs no token.
     */
    public void getAllExaminations(Callback<JsonBean<List<ExaminationBean>>> callback) {
        Log.e("zlc", "调用getAllExaminations->");
        Call<JsonBean<List<ExaminationBean>>> call;
        String ACCESS_TOKEN = (String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "");
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            Log.e("zlc", "sp取到的access_token为空");
            App.getInstance().showNoLoginDialog();
            return;
        }
        call = mApiService.getAllExaminations("Bearer " + ACCESS_TOKEN);
        call.enqueue(callback);
    }

    /**
     * Mirrors getCurrentAppVision, with the same fixed 2, 2 arguments and no token check, but
     * calls getNewCurrentAppVision on the service.
     */
    public void getNewCurrentAppVision(Callback<JsonBean<GetCurrentAppVisionResponse>> callback) {
        Log.e("zlc", "调用getNewCurrentAppVision");
        Call<JsonBean<GetCurrentAppVisionResponse>> call;
        call = mApiService.getNewCurrentAppVision(2, 2);
        call.enqueue(callback);
    }

    /**
     * The request must be non-null, since toString is logged first; paging and filter values
     * travel inside the request bean.
     */
    public void searchPagedPatients(Callback<JsonBean<GetPagedPatientsTenancyInputResponse>> callback,
                                    GetPagedPatientsTenancyInputRequest getPagedPatientsTenancyInputRequest) {
        Log.e("zlc", "searchPagedPatients->searchPagedPatients->" + getPagedPatientsTenancyInputRequest.toString());
        Call<JsonBean<GetPagedPatientsTenancyInputResponse>> call;
        String ACCESS_TOKEN = (String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "");
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            Log.e("zlc", "sp取到的access_token为空");
            App.getInstance().showNoLoginDialog();
            return;
        }
        call = mApiService.searchPagedPatients("Bearer " + ACCESS_TOKEN, getPagedPatientsTenancyInputRequest);
        call.enqueue(callback);
    }

    /**
     * All three filters are passed through unchanged. appCategory is an Integer, so a null is
     * forwarded as is; in the log, string concatenation prints it as "null" under the label
     * screeningUnitId.
     */
    public void
    getScreeningUnitsByOrganizationUnitCodeScreeningUnitCode(Callback<JsonBean<List<GetScreeningUnitsByOrganizationUnitCodeResponse>>> callback,
                                                             String organizationUnitCode, String screeningUnitCode, Integer appCategory) {
        Log.e("zlc", "getScreeningUnitsByOrganizationUnitCodeScreeningUnitCode->organizationUnitCode->" + organizationUnitCode +
                "   screeningUnitCode->" + screeningUnitCode + "   screeningUnitId->" + appCategory);
        Call<JsonBean<List<GetScreeningUnitsByOrganizationUnitCodeResponse>>> call;
        String ACCESS_TOKEN = (String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "");
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            Log.e("zlc", "sp取到的access_token为空");
            App.getInstance().showNoLoginDialog();
            return;
        }
        call = mApiService.getScreeningUnitsByOrganizationUnitCodeScreeningUnitCode("Bearer " + ACCESS_TOKEN,
                organizationUnitCode, screeningUnitCode, appCategory);
        call.enqueue(callback);
    }

    /**
     * A single organization unit code is forwarded, and a list of response beans comes back in the
     * JsonBean wrapper.
     */
    public void
    getOrganizationUnitsByOrganizationUnitCode(Callback<JsonBean<List<GetOrganizationUnitsByOrganizationUnitCodeResponse>>> callback,
                                               String organizationUnitCode) {
        Log.e("zlc", "getOrganizationUnitsByOrganizationUnitCode->organizationUnitCode->" + organizationUnitCode);
        Call<JsonBean<List<GetOrganizationUnitsByOrganizationUnitCodeResponse>>> call;
        String ACCESS_TOKEN = (String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "");
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            Log.e("zlc", "sp取到的access_token为空");
            App.getInstance().showNoLoginDialog();
            return;
        }
        call = mApiService.getOrganizationUnitsByOrganizationUnitCode("Bearer " + ACCESS_TOKEN, organizationUnitCode);
        call.enqueue(callback);
    }

    /**
     * Logs only the method name, not the request contents, and then follows the usual token guard.
     */
    public void getExamRecords(Callback<JsonBean<List<GetExamRecordsResponse>>> callback,
                               GetExamRecordsRequest getExamRecordsRequest) {
        Log.e("zlc", "getExamRecords->");
        Call<JsonBean<List<GetExamRecordsResponse>>> call;
        String ACCESS_TOKEN = (String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "");
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            Log.e("zlc", "sp取到的access_token为空");
            App.getInstance().showNoLoginDialog();
            return;
        }
        call = mApiService.getExamRecords("Bearer " + ACCESS_TOKEN, getExamRecordsRequest);
        call.enqueue(callback);
    }
    /**
     * Takes no arguments beyond the callback; the token is the only input sent to the service.
     */
    public void getExamAppSetting(Callback<JsonBean<GetExamAppSettingResponse>> callback) {
        Log.e("zlc", "getExamAppSetting->");
        Call<JsonBean<GetExamAppSettingResponse>> call;
        String ACCESS_TOKEN = (String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "");
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            Log.e("zlc", "sp取到的access_token为空");
            App.getInstance().showNoLoginDialog();
            return;
        }
        call = mApiService.getExamAppSetting("Bearer " + ACCESS_TOKEN);
        call.enqueue(callback);
    }

    /**
     * The Call is declared before the log line, unlike in the other wrappers. The order has no
     * effect, because nothing is assigned until after the token check.
     */
    public void getPatientByExamRecordId(Callback<JsonBean<GetPatientByExamRecordIdResponse>> callback, String examRecordId) {
        Call<JsonBean<GetPatientByExamRecordIdResponse>> call;
        Log.e("zlc", "getPatientByExamRecordId->examRecordId->" + examRecordId);
        String ACCESS_TOKEN = (String) SharedPreferencesUtils.get(App.getInstance(), "accesstoken", "");
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            Log.e("zlc", "sp取到的access_token为空");
            App.getInstance().showNoLoginDialog();
            return;
        }
        call = mApiService.getPatientByExamRecordId("Bearer " + ACCESS_TOKEN, examRecordId);
        call.enqueue(callback);
    }
}
