/*
 * Declares Retrofit endpoints for push registration and settings and for price alerts. The push/
 * paths carry "Domain-Name: push_domain_name"; the alert/ and v1/stock/alerts paths carry
 * "Domain-Name: alert_domain_name". Replies come as BaseMsgResponse, BaseDataResponse or
 * BaseDatasResponse wrappers, raw JsonObject or dedicated alert classes. Each is inside
 * retrofit2.Response in an RxJava Observable, so HTTP error statuses arrive as values. The names
 * getAlertList and deleteAlert are overloaded, and Kotlin picks the endpoint from the argument
 * types.
 */
package com.quaroza.tigertradeintl.http.service

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.http.data.base.BaseDataResponse
import com.quaroza.tigertradeintl.http.data.base.BaseDatasResponse
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.AddBatchAlertRequest
import com.quaroza.tigertradeintl.http.data.request.AddStockAlertRequest
import com.quaroza.tigertradeintl.http.data.request.BatchSwitchRequest
import com.quaroza.tigertradeintl.http.data.request.DeleteBatchAlertRequest
import com.quaroza.tigertradeintl.http.data.request.MessageReceiptRequest
import com.quaroza.tigertradeintl.http.data.request.PushLogoutRequest
import com.quaroza.tigertradeintl.http.data.request.PushRegisterRequest
import com.quaroza.tigertradeintl.http.data.request.PushSettingRequest
import com.quaroza.tigertradeintl.http.data.request.UpdateAlertDetailRequest
import com.quaroza.tigertradeintl.http.data.request.UpdateAlertItemRequest
import com.quaroza.tigertradeintl.http.data.response.AlertListResponse
import com.quaroza.tigertradeintl.http.data.response.AlertStatisticsResponse
import com.quaroza.tigertradeintl.http.data.response.AlertSymbolResponse
import com.quaroza.tigertradeintl.http.data.response.AlertTemplates
import com.quaroza.tigertradeintl.http.data.response.PriceAlertDetail
import com.quaroza.tigertradeintl.http.data.response.PushSetting
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Kotlin default arguments in this interface fill in query values only for Kotlin callers;
 * Retrofit itself always sees every parameter.
 */
interface PushService {

    @Headers("Domain-Name: push_domain_name")
    @POST("push/register")
    fun pushRegister(@Body pushRegisterRequest: PushRegisterRequest): Observable<Response<BaseMsgResponse>>

    @Headers("Domain-Name: push_domain_name")
    @POST("push/logout")
    fun pushLogout(@Body pushLogoutRequest: PushLogoutRequest): Observable<Response<BaseMsgResponse>>

    /**
     * Reading and updating push settings decode into the same BaseDataResponse<PushSetting> shape.
     */
    @Headers("Domain-Name: push_domain_name")
    @GET("push/setting")
    fun getPushSetting(): Observable<Response<BaseDataResponse<PushSetting>>>

    @Headers("Domain-Name: push_domain_name")
    @POST("push/setting")
    fun updatePushSetting(@Body pushRegisterRequest: PushSettingRequest): Observable<Response<BaseDataResponse<PushSetting>>>

    /**
     * The POST has no body or parameters, so nothing in this signature carries a language value.
     */
    @Headers("Domain-Name: push_domain_name")
    @POST("push/lang")
    fun updatePushLang(): Observable<Response<BaseMsgResponse>>

    @Headers("Domain-Name: push_domain_name")
    @POST("push/messageReceipt")
    fun messageReceipt(@Body messageReceiptRequest: MessageReceiptRequest): Observable<Response<BaseMsgResponse>>

    /**
     * A Boolean query is written as true or false: getAlertList(true) requests
     * alert/list?expand=true. Passing a Boolean selects this alert/list overload; passing an Int
     * selects the v1/stock/alerts one below.
     */
    @Headers("Domain-Name: alert_domain_name")
    @GET("alert/list")
    fun getAlertList(@Query("expand") expand: Boolean): Observable<Response<BaseDataResponse<List<PriceAlertDetail>>>>

    /**
     * Path values are URL-encoded before substitution. For example, market "US" and symbol "AAPL"
     * give alert/detail/US/AAPL, the same path getAlertDetail reads with GET.
     */
    @POST("alert/detail/{market}/{symbol}")
    @Headers("Domain-Name: alert_domain_name")
    fun updateAlertDetail(@Path("market") market: String,
                          @Path("symbol") symbol: String,
                          @Body updateAlertDetailRequest: UpdateAlertDetailRequest): Observable<Response<BaseDataResponse<PriceAlertDetail>>>
    @DELETE("alert/detail/{market}/{symbol}/{type}")
    @Headers("Domain-Name: alert_domain_name")
    fun deleteAlert(@Path("market") market: String,
                          @Path("symbol") symbol: String,
                          @Path("type") type: String,): Observable<Response<BaseMsgResponse>>

    @GET("alert/detail/{market}/{symbol}")
    @Headers("Domain-Name: alert_domain_name")
    fun getAlertDetail(@Path("market") market: String,
                       @Path("symbol") symbol: String): Observable<Response<BaseDataResponse<PriceAlertDetail>>>

    /**
     * The reply uses the plural BaseDatasResponse wrapper, unlike the BaseDataResponse used
     * elsewhere in this interface.
     */
    @GET("v1/stock/alerts/templates")
    @Headers("Domain-Name: alert_domain_name")
    fun getAlertTemplates(): Observable<Response<BaseDatasResponse<AlertTemplates>>>

    @Headers("Domain-Name: alert_domain_name")
    @POST("v1/stock/alerts")
    fun addAlert(@Body addAlertRequest: AddStockAlertRequest): Observable<Response<JsonObject>>

    /**
     * With only a category, e.g. getAlertList(category = 2), the query becomes
     * category=2&page=0&size=500&symbolSize=500.
     */
    @GET("v1/stock/alerts")
    @Headers("Domain-Name: alert_domain_name")
    fun getAlertList(@Query("category") category: Int,
                     @Query("page") page: Int = 0, // 从0开始
                     @Query("size") size: Int = 500,
                     @Query("symbolSize") symbolSize: Int = 500): Observable<Response<AlertListResponse>>

    /**
     * The uuid is sent as a query parameter and URL-encoded like any other query value.
     */
    @GET("v1/stock/alerts/statistics")
    @Headers("Domain-Name: alert_domain_name")
    fun getAlertStatistics(@Query("uuid") uuid: String): Observable<Response<BaseDataResponse<AlertStatisticsResponse>>>

    /**
     * The list is serialized as a JSON array body, so one call updates several alerts.
     */
    @Headers("Domain-Name: alert_domain_name")
    @POST("v1/stock/alerts/update")
    fun updateAlert(@Body updateRequest: List<UpdateAlertItemRequest>): Observable<Response<JsonObject>>

    @Headers("Domain-Name: alert_domain_name")
    @DELETE("v1/stock/alerts/{id}")
    fun deleteAlert(@Path("id")id: Long): Observable<Response<JsonObject>>

    @Headers("Domain-Name: alert_domain_name")
    @HTTP(method = "DELETE", path = "v1/stock/alerts", hasBody = true)
    fun deleteBatchAlert(@Body request: DeleteBatchAlertRequest,
                         @Query("category") category: Int): Observable<Response<JsonObject>>

    /**
     * The body is a JSON array of AddBatchAlertRequest, and every item is posted under the one
     * market and symbol given in the path.
     */
    @Headers("Domain-Name: alert_domain_name")
    @POST("v1/stock/alerts/{market}/{symbol}")
    fun addBatchAlert(@Body request: List<AddBatchAlertRequest>,
                      @Path("market") market: String,
                      @Path("symbol") symbol: String): Observable<Response<JsonObject>>

    /**
     * Defaults mirror the list call: getSymbolAlert("US", "AAPL") requests page=0&size=500 for
     * that symbol.
     */
    @GET("v1/stock/alerts/{market}/{symbol}")
    @Headers("Domain-Name: alert_domain_name")
    fun getSymbolAlert(@Path("market") market: String,
                       @Path("symbol") symbol: String,
                       @Query("page") page: Int = 0,
                       @Query("size") size: Int = 500,): Observable<Response<AlertSymbolResponse>>

    /**
     * One enable flag applies to every item in the list: enable=false switches all of them off in
     * one request.
     */
    @Headers("Domain-Name: alert_domain_name")
    @POST("v1/stock/alerts/batch-switch")
    fun batchSwitchAlert(@Body request: List<BatchSwitchRequest>,
                         @Query("enable") enable: Boolean): Observable<Response<JsonObject>>
}
