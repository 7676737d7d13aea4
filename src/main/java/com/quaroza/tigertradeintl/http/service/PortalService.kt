/*
 * Declares the Retrofit contract for sign-in, sign-up, verification codes, password and contact
 * changes, OTP, device and fingerprint endpoints, with one HTTP request per method. Every method
 * carries the same static header "Domain-Name: portal_domain_name", and all paths are relative.
 * Each call returns a cold RxJava Observable of retrofit2.Response, so the request runs on every
 * subscription. A non-2xx status arrives as a Response whose isSuccessful is false and whose
 * body() is null. Transport failures go to onError. Most methods return an untyped Gson
 * JsonObject; the rest decode into dedicated response classes.
 */
package com.quaroza.tigertradeintl.http.service

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.http.data.base.BaseAuthJsonResponse
import com.quaroza.tigertradeintl.http.data.request.AuthRefreshRequest
import com.quaroza.tigertradeintl.http.data.request.BindEmailRequest
import com.quaroza.tigertradeintl.http.data.request.ChangeEmailRequest
import com.quaroza.tigertradeintl.http.data.request.ChangeLoginPasswordRequest
import com.quaroza.tigertradeintl.http.data.request.ChangePhoneRequest
import com.quaroza.tigertradeintl.http.data.request.DeleteDeviceRequest
import com.quaroza.tigertradeintl.http.data.request.DisableTwoStepRequest
import com.quaroza.tigertradeintl.http.data.request.EmailCodeRequest
import com.quaroza.tigertradeintl.http.data.request.EnableTwoStepRequest
import com.quaroza.tigertradeintl.http.data.request.FastLoginRequest
import com.quaroza.tigertradeintl.http.data.request.FingerprintRequest
import com.quaroza.tigertradeintl.http.data.request.GenkeyRequest
import com.quaroza.tigertradeintl.http.data.request.LoginRequest
import com.quaroza.tigertradeintl.http.data.request.PasswordRequest
import com.quaroza.tigertradeintl.http.data.request.PhoneCodeRequest
import com.quaroza.tigertradeintl.http.data.request.SendEmailCodeRequest
import com.quaroza.tigertradeintl.http.data.request.SendPhoneCodeRequest
import com.quaroza.tigertradeintl.http.data.request.SetTradePasswordRequest
import com.quaroza.tigertradeintl.http.data.request.SettingOtpRequest
import com.quaroza.tigertradeintl.http.data.request.SignUpRequest
import com.quaroza.tigertradeintl.http.data.request.TradeAuthorizeRequest
import com.quaroza.tigertradeintl.http.data.request.TradePasswordRequest
import com.quaroza.tigertradeintl.http.data.request.UserCancellationRequest
import com.quaroza.tigertradeintl.http.data.request.VerifyOtpRequest
import com.quaroza.tigertradeintl.http.data.response.CaptchaResponse
import com.quaroza.tigertradeintl.http.data.response.DeleteDeviceResponse
import com.quaroza.tigertradeintl.http.data.response.DeviceConfig
import com.quaroza.tigertradeintl.http.data.response.DeviceConfigResponse
import com.quaroza.tigertradeintl.http.data.response.DeviceListResponse
import com.quaroza.tigertradeintl.http.data.response.FingerprintResponse
import com.quaroza.tigertradeintl.http.data.response.GenkeyResponse
import com.quaroza.tigertradeintl.http.data.response.OtpStateResponse
import com.quaroza.tigertradeintl.http.data.response.SignResponse
import com.quaroza.tigertradeintl.http.data.response.StaticConfigResponse
import com.quaroza.tigertradeintl.http.data.response.UpdateDeviceConfigResponse
import com.quaroza.tigertradeintl.http.data.response.UserCancellationResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * Retrofit builds the implementation from these annotations at runtime. Each method therefore
 * needs exactly one HTTP verb annotation and a return type the registered call adapter accepts.
 * The Observable<Response<...>> shape here needs an RxJava 2 adapter.
 */
interface PortalService {
    /**
     * The path is a constant with en_US in it, so this call always fetches the same locale's
     * config whatever the device language.
     */
    @Headers("Domain-Name: portal_domain_name")
    @GET("static/json/en_US/config.json")
    fun initStaticConfig(): Observable<Response<StaticConfigResponse>>

    /**
     * fastLogin, guestLogin, authRefresh, signUp and login all decode into SignResponse, so any
     * change to that class affects every sign-in path at once.
     */
    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/auth/fast/signin")
    fun fastLogin(@Body request: FastLoginRequest): Observable<Response<SignResponse>>

    //游客登入
    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/auth/guest/signin")
    fun guestLogin(): Observable<Response<SignResponse>>

    /**
     * The refresh data travels only in the AuthRefreshRequest body. Unlike logout, this method
     * takes no Authorization parameter, so anything the server needs must be inside the request
     * object.
     */
    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/auth/refresh")
    fun authRefresh(@Body request: AuthRefreshRequest): Observable<Response<SignResponse>>

    /**
     * signUp returns the same SignResponse as the sign-in calls, so callers can treat a successful
     * registration like a login result.
     */
    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/auth/signup")
    fun signUp(@Body request: SignUpRequest): Observable<Response<SignResponse>>

    /**
     * 极验
     */
    @Headers("Domain-Name: portal_domain_name")
    @GET("api/v1/verification/captcha/register")
    fun getJiYan(): Observable<Response<JsonObject>>

    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/verification/verify/options")
    fun getOptions(): Observable<Response<JsonObject>>

    /**
     * Every subscription to the returned Observable performs the POST again. Retrying or
     * resubscribing therefore asks the server to send another code; the same holds for
     * sendEmailCode.
     */
    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/verification/send/phone")
    fun sendPhoneCode(@Body request: SendPhoneCodeRequest): Observable<Response<JsonObject>>

    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/verification/send/email")
    fun sendEmailCode(@Body request: SendEmailCodeRequest): Observable<Response<JsonObject>>

    /**
     * The caller passes the whole Cookie header value as one string, sent next to the static
     * Domain-Name header. This and logout are the only methods here that take a header per call.
     */
    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/auth/signin")
    fun login(@Header("Cookie") cookie: String, @Body requestMap: LoginRequest): Observable<Response<SignResponse>>

    /**
     * The method takes no arguments, so nothing in this call chooses which user is read.
     */
    @Headers("Domain-Name: portal_domain_name")
    @GET("api/v1/user/info")
    fun getAccountBindState(): Observable<Response<JsonObject>>


    /**
     * changeTradePassword and resetTradePassword share TradePasswordRequest but differ in verb and
     * path: PUT on modify here, POST on reset below. Swapping them sends the same body to a
     * different endpoint.
     */
    @Headers("Domain-Name: portal_domain_name")
    @PUT("api/v1/security/modify/trade_password")
    fun changeTradePassword(@Body request: TradePasswordRequest): Observable<Response<JsonObject>>

    // 获取验证码人机校验
    @Headers("Domain-Name: portal_domain_name")
    @GET("api/v1/verification/captcha")
    fun getCaptcha(): Observable<Response<CaptchaResponse>>

    /**
     * The token string is placed verbatim in the Authorization header. Any scheme prefix the
     * server expects must already be part of it, because Retrofit adds nothing.
     */
    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/auth/signout")
    fun logout(@Header("Authorization") token: String): Observable<Response<JsonObject>>

    /**
     * checkPhoneCode and checkEmailCode take their own request types and only verify a code. The
     * change and bind calls that follow are separate requests with their own bodies.
     */
    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/verification/verify/phone")
    fun checkPhoneCode(@Body request: PhoneCodeRequest): Observable<Response<JsonObject>>

    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/verification/verify/email")
    fun checkEmailCode(@Body request: EmailCodeRequest): Observable<Response<JsonObject>>

    @Headers("Domain-Name: portal_domain_name")
    @PUT("api/v1/security/modify/email")
    fun changeEmail(@Body request: ChangeEmailRequest): Observable<Response<JsonObject>>

    /**
     * Binding an email is a POST to a set path, while changing one is a PUT to a modify path. Each
     * takes a different request class.
     */
    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/security/set/email")
    fun bindEmail(@Body request: BindEmailRequest): Observable<Response<JsonObject>>

    @Headers("Domain-Name: portal_domain_name")
    @PUT("api/v1/security/modify/phone")
    fun changePhone(@Body request: ChangePhoneRequest): Observable<Response<JsonObject>>

    /**
     * checkPassword posts to the verification group, not the security group, even though it
     * concerns the login password.
     */
    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/verification/verify/password")
    fun checkPassword(@Body request: PasswordRequest): Observable<Response<JsonObject>>

    @Headers("Domain-Name: portal_domain_name")
    @PUT("api/v1/security/modify/login_password")
    fun changeLoginPassword(@Body request: ChangeLoginPasswordRequest): Observable<Response<JsonObject>>

    /**
     * Setting a trade password uses SetTradePasswordRequest, not the TradePasswordRequest shared
     * by the modify and reset calls.
     */
    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/security/set/trade_password")
    fun setTradePassword(@Body request: SetTradePasswordRequest): Observable<Response<JsonObject>>

    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/security/reset/trade_password")
    fun resetTradePassword(@Body request: TradePasswordRequest): Observable<Response<JsonObject>>

    /**
     * Of the OTP calls getGenkey, verifyOtp and settingOtp, only getGenkey decodes into a typed
     * response.
     */
    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/otp/genkey")
    fun getGenkey(@Body genkeyRequest: GenkeyRequest): Observable<Response<GenkeyResponse>>

    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/verification/verify/otp")
    fun verifyOtp(@Body verifyOtpRequest: VerifyOtpRequest): Observable<Response<JsonObject>>

    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/otp/setting")
    fun settingOtp(@Body settingRequest: SettingOtpRequest): Observable<Response<JsonObject>>

    @Headers("Domain-Name: portal_domain_name")
    @PUT("api/v4/auth/etf")
    fun putAuthEtf(): Observable<Response<BaseAuthJsonResponse>>

    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/auth/trade/authorize")
    fun tradeAuthorize(@Body authorizeRequest: TradeAuthorizeRequest): Observable<Response<JsonObject>>

    /**
     * Annotation order does not matter to Retrofit. GET here and PUT in putDeviceConfig share the
     * path api/v2/device/config, while getDeviceList stays on api/v1.
     */
    @GET("api/v2/device/config")
    @Headers("Domain-Name: portal_domain_name")
    fun getDeviceConfig(): Observable<Response<DeviceConfigResponse>>

    @GET("api/v1/device/list")
    @Headers("Domain-Name: portal_domain_name")
    fun getDeviceList(): Observable<Response<DeviceListResponse>>

    /**
     * The DeviceConfig object is serialized whole as the PUT body. The reply uses
     * UpdateDeviceConfigResponse, not the DeviceConfigResponse that getDeviceConfig reads.
     */
    @PUT("api/v2/device/config")
    @Headers("Domain-Name: portal_domain_name")
    fun putDeviceConfig(@Body deviceConfig: DeviceConfig): Observable<Response<UpdateDeviceConfigResponse>>

    /**
     * Deletion is a POST with a DeleteDeviceRequest body, not an HTTP DELETE.
     */
    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/device/delete")
    fun deleteDevice(@Body request: DeleteDeviceRequest): Observable<Response<DeleteDeviceResponse>>

    /**
     * Switching two-step on and off goes to two paths with two distinct request classes. Both
     * replies are raw JsonObject.
     */
    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/otp/switch/on")
    fun enableTwoStep(@Body request: EnableTwoStepRequest): Observable<Response<JsonObject>>

    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/otp/switch/off")
    fun disableTwoStep(@Body request: DisableTwoStepRequest): Observable<Response<JsonObject>>

    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/touch_id/switch/on")
    fun setFingerprintOn(@Body request: FingerprintRequest): Observable<Response<JsonObject>>

    /**
     * Unlike setFingerprintOn, the off switch sends no body and decodes into a typed
     * FingerprintResponse instead of JsonObject.
     */
    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/touch_id/switch/off")
    fun setFingerptintOff(): Observable<Response<FingerprintResponse>>

    @Headers("Domain-Name: portal_domain_name")
    @POST("api/v1/user/cancellation")
    fun userCancellation(@Body userCancellationRequest: UserCancellationRequest): Observable<Response<UserCancellationResponse>>

    /**
     * The OTP status read is a plain GET with no parameters, decoded into OtpStateResponse.
     */
    @GET("api/v1/otp/status")
    @Headers("Domain-Name: portal_domain_name")
    fun getOtpState(): Observable<Response<OtpStateResponse>>
}
