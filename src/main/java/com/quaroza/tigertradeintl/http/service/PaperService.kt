/*
 * Declares the paper-trading endpoints: contracts, positions, orders, assets and analytics, plus
 * order cancel, modify, place and preview. All of them share the Domain-Name header
 * virtual_trade_domain_name, and each one names the simulated account through __v_account__. GET
 * calls send that account as a query parameter, while the form-encoded POST calls send it as a
 * form field. Endpoints that return one object wrap it in BaseDataOBResponse, and list endpoints
 * use BaseDatasOBResponse. The segment, security type and market parameters default to SEC, STK
 * and US. A null @Query or @Field value, such as a missing symbol in getActiveOrder or a null
 * accountId in the POST methods, is left out of the request by Retrofit rather than sent empty.
 */
package com.quaroza.tigertradeintl.http.service

import com.quaroza.tigertradeintl.http.data.base.BaseDataOBResponse
import com.quaroza.tigertradeintl.http.data.base.BaseDatasOBResponse
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.OmnibusCheckOrderPreviewInfo
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.http.data.response.OmnibusPnlAnalysisData

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 模拟盘服务
 *
 */

interface PaperService {

    /**
     * 模拟盘: 获取合约信息
     */
    @Headers("Domain-Name: virtual_trade_domain_name")
    @GET("contracts")
    fun getContract(
        @Query("symbol") symbol: String,
        @Query("__v_account__") accountId: String
    ): Observable<Response<BaseDataOBResponse<OmnibusContract>>>


    /**
     *  模拟盘: 获取持仓信息
     */
    @Headers("Domain-Name: virtual_trade_domain_name")
    @GET("portfolio/positions")
    fun getPortfolioPosition(
        @Query("seg_type") seg_type: String = "SEC",
        @Query("market") market: String = "US",
        @Query("__v_account__") accountId: String,
        @Query("analyse_pnl") analyse_pnl: Boolean = false
    ): Observable<Response<BaseDatasOBResponse<Holding>>>

    /**
     * Fetches the position for one symbol, which is placed in the URL path and URL-encoded by
     * Retrofit by default. It returns a single Holding in BaseDataOBResponse, unlike
     * getPortfolioPosition, which returns a list. This method takes no seg_type, market or
     * analyse_pnl arguments, so none of those defaults are sent with it.
     */
    @Headers("Domain-Name: virtual_trade_domain_name")
    @GET("portfolio/positions/{symbol}")
    fun getSinglePortfolioPosition(
        @Path("symbol") symbol: String,
        @Query("__v_account__") accountId: String
    ): Observable<Response<BaseDataOBResponse<Holding>>>


    /**
     * 模拟盘: 获取当日有效委托
     */
    @Headers("Domain-Name: virtual_trade_domain_name")
    @GET("orders/active")
    fun getActiveOrder(
        @Query("seg_type") seg_type: String = "SEC",
        @Query("sec_type") sec_type: String = "STK",
        @Query("symbol") symbol: String? = null,
        @Query("__v_account__") accountId: String
    ): Observable<Response<BaseDatasOBResponse<OmnibusOrder>>>


    /**
     * 模拟盘: 获取非当日无效委托
     */
    @Headers("Domain-Name: virtual_trade_domain_name")
    @GET("orders/inactive")
    fun getInactiveOrder(
        @Query("since_date") since_date: String,
        @Query("to_date") to_date: String,
        @Query("seg_type") seg_type: String = "SEC",
        @Query("sec_type") sec_type: String = "STK",
        @Query("__v_account__") accountId: String
    ): Observable<Response<BaseDatasOBResponse<OmnibusOrder>>>


    /**
     * 模拟盘: 获取已成交委托
     */
    @Headers("Domain-Name: virtual_trade_domain_name")
    @GET("orders/filled")
    fun getFilledOrder(
        @Query("since_date") startTime: String,
        @Query("to_date") endTime: String,

        @Query("seg_type") seg_type: String = "SEC",
        @Query("sec_type") sec_type: String = "STK",
        @Query("__v_account__") accountId: String
    ): Observable<Response<BaseDatasOBResponse<OmnibusOrder>>>

    /**
     * 模拟盘: 获取订单详情
     */
    @Headers("Domain-Name: virtual_trade_domain_name")
    @GET("orders/{id}")
    fun getOrder(
        @Path("id") id: Long,
        @Query("__v_account__") accountId: String
    ): Observable<Response<BaseDataOBResponse<OmnibusOrder>>>

    /**
     * 模拟盘： 获取资产
     */
    @Headers("Domain-Name: virtual_trade_domain_name")
    @GET("portfolio/asset")
    fun getPortfolioAsset(
        @Query("__v_account__") accountId: String
    ): Observable<Response<BaseDataOBResponse<OmnibusAsset>>>


    /**
     * 模拟盘: 获取分析信息。
     */

    @Headers("Domain-Name: virtual_trade_domain_name")
    @GET("analytics/asset")
    fun getAssetAnalytics(
        @Query("since_date") since_date: String,
        @Query("to_date") to_date: String,
        @Query("__v_account__") accountId: String
    ): Observable<Response<BaseDataOBResponse<OmnibusPnlAnalysisData>>>


    /**
     * 模拟盘： 取消订单
     */
    @FormUrlEncoded
    @Headers("Domain-Name: virtual_trade_domain_name")
    @POST("orders/{id}/cancel")
    fun cancelOrder(
        @Header("Content-Type") contentType: String = "application/x-www-form-urlencoded",
        @Path("id") id: Long,
        @Field("__v_account__") accountId: String
    ): Observable<Response<BaseDataOBResponse<OmnibusOrder>>>


    /**
     * 模拟盘：修改订单
     */
    @FormUrlEncoded
    @Headers("Domain-Name: virtual_trade_domain_name")
    @POST("orders/{id}/modify")
    fun postModifyOrder(
        @Header("Content-Type") contentType: String = "application/x-www-form-urlencoded",
        @Path("id") id: Long,
        @FieldMap options: HashMap<String, Any>,
        @Field("__v_account__") accountId: String?
    ): Observable<Response<BaseDataOBResponse<OmnibusOrder>>>


    /**
     * 模拟盘: 提交订单
     */
    @FormUrlEncoded
    @Headers("Domain-Name: virtual_trade_domain_name")
    @POST("orders")
    fun postPlaceOrder(
        @Header("Content-Type") contentType: String = "application/x-www-form-urlencoded",
        @FieldMap options: HashMap<String, Any>,
        @Field("__v_account__") accountId: String?
    ): Observable<Response<BaseDataOBResponse<OmnibusOrder>>>


    /**
     * 模拟盘: 订单预览check
     */
    @FormUrlEncoded
    @Headers("Domain-Name: virtual_trade_domain_name")
    @POST("orders/check")
    fun postPreviewOrder(
        @Header("Content-Type") type: String = "application/x-www-form-urlencoded",
        @FieldMap options: HashMap<String, Any>,
        @Field("__v_account__") accountId: String?
    ): Observable<Response<BaseDataOBResponse<OmnibusCheckOrderPreviewInfo>>>
}
