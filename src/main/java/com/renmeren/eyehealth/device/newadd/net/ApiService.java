/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. Retrofit builds the
 * implementation, and each method returns a Call that sends nothing until execute or enqueue is
 * invoked. Most responses come wrapped in JsonBean; updateSuggestion alone is read as a bare
 * Object. Callers pass the full Authorization header value on each protected call. requestToken,
 * authenticate, refreshToken, getAllExaminationsByTenantId, getEnum and both app-version checks
 * send no such header. Paths starting with "/" resolve from the host root, while the others append
 * to the base URL's path, so getCurrentUserInfo and getCurrentNewUserInfo differ whenever that
 * base has a path.
 */
package com.renmeren.eyehealth.device.newadd.net;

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
import com.renmeren.eyehealth.device.newadd.net.bean.RefreshTokenRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.RefreshTokenResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.RequestTokenRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.RequestTokenResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.StsUploadResponseRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.StsUploadResponseResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.UpdateSuggestionRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.UpdateUserPasswordRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.UpdateUserPasswordResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * 获取全部项目列表
     */
    @GET("api/ExamApp/GetAllExaminationsByTenantId")
    Call<JsonBean<GetAllExaminationsByTenantIdResponse>> getAllExaminationsByTenantId(
            @Query("input") String input);

    /**
     * STS令牌检测更新应答
     */
    @POST("user/BackStageCommon/StsUploadResponse")
    Call<JsonBean<StsUploadResponseResponse>> stsUploadResponse(
            @Header("Authorization") String authorization,
            @Body StsUploadResponseRequest request);


    /**
     * 扫描二维码之后,查询订单列表接口
     */
    @POST("pay/BackstageOrder/GetByOrderNumberBackstage")
    Call<JsonBean<GetByOrderNumberBackstageResponse>> getByOrderNumber(
            @Header("Authorization") String authorization,
            @Query("input") String input);

    /**
     * 扫描二维码之后,根据订单号查询检查项目接口
     */
    @POST("customer/BackstageCheckItem/GetCheckItemByOrderNumberBackstage")
    Call<JsonBean<List<CheckItem>>> getCheckItemByOrderNumber(
            @Header("Authorization") String authorization,
            @Query("input") String input);

    /**
     * 登录
     */
    @POST("api/ExamApp/RequestToken")
    Call<JsonBean<RequestTokenResponse>> requestToken(@Body RequestTokenRequest request);

    /**
     * 认证
     */
    @POST("/api/ExamApp/Authenticate")
    Call<JsonBean<RequestTokenResponse>> authenticate(@Body RequestTokenRequest request);

    /**
     * 刷新Token,返回值里包含accesstoken等
     */

    @POST("api/ExamApp/RefreshToken")
    Call<JsonBean<RefreshTokenResponse>> refreshToken(@Body RefreshTokenRequest request);

    /**
     * 注销登录
     */
    @POST("api/ExamApp/Logout")
    Call<JsonBean<LogoutResponse>> logout(@Header("Authorization") String authorization, @Body LogoutRequest logoutRequest);

    /**
     * 版本更新检测接口
     */
    @GET("api/AppVision/GetCurrentAppVision")
    Call<JsonBean<GetCurrentAppVisionResponse>> getCurrentAppVision(@Query("AppType") int AppType, @Query("AppPlatform") int AppPlatform);

    /**
     * 查询信息
     */
    @POST("customer/BackstagePatient/GetPatientInfoById")
    Call<JsonBean<GetPatientInfoByIdResponse>> getPatientInfoById(@Header("Authorization") String authorization, @Query("input") String targetId);

    /**
     * 根据examRecordId查询患者信息接口
     */
    @POST("/api/ExamApp/GetPatientByExamRecordId")
    Call<JsonBean<GetPatientByExamRecordIdResponse>> getPatientByExamRecordId(@Header("Authorization") String authorization,
                                                                              @Query("input") String examRecordId);

    /**
     * 获取筛查计划
     */
    @GET("/api/ExamApp/GetScreeningUnitsByOrganizationUnitCodeScreeningUnitCode")
    Call<JsonBean<List<GetScreeningUnitsByOrganizationUnitCodeResponse>>> getScreeningUnitsByOrganizationUnitCodeScreeningUnitCode(
            @Header("Authorization") String authorization,
            @Query("organizationUnitCode") String code,
            @Query("screeningUnitCode") String screeningUnitCode,
            @Query("screeningUnitId") Integer screeningUnitId
    );

    /**
     * 分页查询患者信息接口
     */
    @POST("/api/ExamApp/SearchPagedPatients")
    Call<JsonBean<GetPagedPatientsTenancyInputResponse>> searchPagedPatients(
            @Header("Authorization") String authorization,
            @Body GetPagedPatientsTenancyInputRequest getPagedPatientsTenancyInputRequest);

    /**
     * 查看检测记录
     */
    @POST("/api/ExamApp/GetExamRecords")
    Call<JsonBean<List<GetExamRecordsResponse>>> getExamRecords(
            @Header("Authorization") String authorization,
            @Body GetExamRecordsRequest request);

    /**
     * 获取所有检测项目
     */
    @GET("/api/ExamApp/GetAllExaminations")
    Call<JsonBean<List<ExaminationBean>>> getAllExaminations(@Header("Authorization") String authorization);

    /**
     * 根据机构代码获取下级机构
     */
    @GET("/api/ExamApp/GetOrganizationUnitsByOrganizationUnitCode")
    Call<JsonBean<List<GetOrganizationUnitsByOrganizationUnitCodeResponse>>> getOrganizationUnitsByOrganizationUnitCode(
            @Header("Authorization") String authorization,
            @Query("organizationUnitCode") String code);

    /**
     * 检查检测结果
     */
    @POST("customer/BackStageUpload/DeviceExamDataCheck")
    Call<JsonBean<DeviceExamDataCheckInputResponse>> deviceExamDataCheck(
            @Header("Authorization") String authorization,
            @Body DeviceExamDataCheckInputRequest request);

    /**
     * 检查检测结果
     */
    @POST("/api/ExamApp/DeviceExamDataCheck")
    Call<JsonBean<DeviceExamDataCheckInputNewResponse>> deviceExamDataCheck(
            @Header("Authorization") String authorization,
            @Body DeviceExamDataCheckInputNewRequest request);

    /**
     * 获取APP设置
     */
    @GET("/api/ExamApp/GetExamAppSetting")
    Call<JsonBean<GetExamAppSettingResponse>> getExamAppSetting(@Header("Authorization") String authorization);

    /**
     * 获取枚举
     */
    @GET("api/Common/GetEnum")
    Call<JsonBean<List<GetEnumResponse.ResultBean>>> getEnum();

    /**
     * 上传检测结果
     */
    @POST("customer/BackStageUpload/DeviceExamDataUpdate")
    Call<JsonBean<DeviceExamDataUpdateResponse>> deviceExamDataUpdate(
            @Header("Authorization") String authorization,
            @Body DeviceExamDataUpdateRequest request);

    /**
     * 上传筛查检测结果
     */
    @POST("/api/ExamApp/DeviceExamDataUpdate")
    Call<JsonBean<DeviceExamDataUpdateResponse>> deviceScreenExamDataUpdate(
            @Header("Authorization") String authorization,
            @Body DeviceExamDataUpdateRequest request);

    /**
     * 获取客户端意见反馈详情数据
     */
    @GET("feedback/BackstageSuggestion/GetForEdit")
    Call<JsonBean<UpdateSuggestionRequest>> getSuggestionForEdit(@Header("Authorization") String authorization);

    /**
     * 客户端意见反馈编辑
     */
    @POST("feedback/BackstageSuggestion/CreateOrUpdate")
    Call<Object> updateSuggestion(@Header("Authorization") String authorization,
                                  @Body UpdateSuggestionRequest request);

    /**
     * 修改密码
     */
    @POST("api/ExamApp/UpdateUserPassword")
    Call<JsonBean<UpdateUserPasswordResponse>> updateUserPassword(
            @Header("Authorization") String authorization,
            @Body UpdateUserPasswordRequest request);

    /**
     * 获取当前登陆用户信息
     */
    @GET("api/ExamApp/GetCurrentUserInfo")
    Call<JsonBean<GetCurrentUserInfoResponse>> getCurrentUserInfo(
            @Header("Authorization") String authorization,
            @Query("input") String request
    );

    /**
     * 获取当前登陆用户信息
     */
    @GET("/api/ExamApp/GetCurrentUserInfo")
    Call<JsonBean<GetCurrentUserInfoResponse>> getCurrentNewUserInfo(
            @Header("Authorization") String authorization,
            @Query("input") String request
    );

    /**
     * 获取App判定更新新版本
     */
    @GET("api/ExamApp/GetCurrentAppVision")
    Call<JsonBean<GetCurrentAppVisionResponse>> getNewCurrentAppVision(
            @Query("AppType") int AppType,
            @Query("AppPlatform") int AppPlatform);
}
