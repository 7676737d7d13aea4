/*
 * Declares the Retrofit endpoints for the trading account's positions, orders, assets, profit and
 * loss, and statements, each tagged with the trade_domain_name Domain-Name header. Every call
 * returns an Observable of the raw Response, so HTTP error statuses arrive as values the caller
 * must inspect, while network failures end the stream with an error. Reads are GETs keyed by a
 * symbol path segment or by query filters. Order placement, modification, cancellation and preview
 * POST caller-built maps as the body. Kotlin default arguments send secType=ALL and limit=100 when
 * callers leave them out.
 */
package com.quaroza.tigertradeintl.http.service

import com.google.gson.JsonArray
import com.quaroza.tigertradeintl.http.data.base.BaseDataResponse
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.BaseContractInfo
import com.quaroza.tigertradeintl.http.data.request.CheckOrderPreviewInfo
import com.quaroza.tigertradeintl.http.data.request.PlaceOrderInfo
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.http.data.response.PnlAnalysisData
import com.quaroza.tigertradeintl.http.data.response.PnlBrief
import com.quaroza.tigertradeintl.http.data.response.PortfolioDepositHistory
import com.quaroza.tigertradeintl.http.data.response.PortfolioDividendHistory
import com.quaroza.tigertradeintl.http.data.response.PortfolioPnl
import com.quaroza.tigertradeintl.http.data.response.PortfolioRiskResponse
import com.quaroza.tigertradeintl.http.data.response.StatementData
import com.quaroza.tigertradeintl.http.data.response.TotalAssets
import io.reactivex.Observable
import java.util.HashMap
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TradeService {

    /**
     * Retrofit URL-encodes symbol before placing it in the path, so a symbol containing special
     * characters still forms a single path segment.
     */
    @GET("portfolio/position/{symbol}")
    @Headers("Domain-Name: trade_domain_name")
    fun getIndividualPosition(@Path("symbol") symbol: String, @Query("secType") secType: String = "ALL"): Observable<Response<BaseItemsResponse<Holding>>>

    /**
     * Requests at most limit open orders for one symbol, with a default of 100.
     */
    @GET("trade/open_order/{symbol}")
    @Headers("Domain-Name: trade_domain_name")
    fun getIndividualOpenOrder(@Path("symbol") symbol: String, @Query("secType") secType: String = "ALL", @Query("limit") limit: Int = 100): Observable<Response<BaseItemsResponse<Order>>>

    @GET("portfolio/position")
    @Headers("Domain-Name: trade_domain_name")
    fun getPortfolioPosition(@Query("secType") secType: String = "ALL"): Observable<Response<BaseItemsResponse<Holding>>>

    @GET("portfolio/pnl/{symbol}")
    @Headers("Domain-Name: trade_domain_name")
    fun getPortfolioPnl(@Path("symbol") symbol: String, @Query("secType") secType: String = "ALL"): Observable<Response<BaseItemsResponse<PortfolioPnl>>>

    @GET("portfolio/dividend_history")
    @Headers("Domain-Name: trade_domain_name")
    fun getPortfolioDividendHistory(@Query("symbol") symbol: String? = null): Observable<Response<BaseItemsResponse<PortfolioDividendHistory>>>

    /**
     * The dates are sent as the caller formats them, because nothing here checks their format.
     * withCancellation is sent as true unless the caller overrides it.
     */
    @GET("portfolio/deposit_history")
    @Headers("Domain-Name: trade_domain_name")
    fun getPortfolioDepositHistory(@Query("startDate") startDate: String, @Query("endDate") endDate: String, @Query("withCancellation") withCancellation: Boolean = true): Observable<Response<BaseItemsResponse<PortfolioDepositHistory>>>

    @GET("trade/open_order")
    @Headers("Domain-Name: trade_domain_name")
    fun getOpenOrder(@Query("secType") secType: String = "ALL", @Query("limit") limit: Int = 100): Observable<Response<BaseItemsResponse<Order>>>

    @GET("trade/inactive_order")
    @Headers("Domain-Name: trade_domain_name")
    fun getInactiveOrder(@Query("secType") secType: String = "ALL", @Query("limit") limit: Int = 100): Observable<Response<BaseItemsResponse<Order>>>

    /**
     * Unlike the open and inactive order calls, filled orders require a start and end date before
     * the optional secType and limit.
     */
    @GET("trade/fill_order")
    @Headers("Domain-Name: trade_domain_name")
    fun getFillOrder(@Query("startDate")startDate: String, @Query("endDate")endDate: String, @Query("secType") secType: String = "ALL", @Query("limit") limit: Int = 100): Observable<Response<BaseItemsResponse<Order>>>

    /**
     * orderId goes into the query string as its decimal digits.
     */
    @GET("trade/get_order")
    @Headers("Domain-Name: trade_domain_name")
    fun getOrder(@Query("orderId") orderId: Long): Observable<Response<BaseItemsResponse<Order>>>

    @GET("portfolio/asset")
    @Headers("Domain-Name: trade_domain_name")
    fun getPortfolioAsset(): Observable<Response<BaseItemsResponse<TotalAssets>>>

    @GET("trade/get_max_order_id")
    @Headers("Domain-Name: trade_domain_name")
    fun getMaxOrderId(@Query("symbol") symbol: String): Observable<Response<PlaceOrderInfo>>

    @GET("trade/get_contract")
    @Headers("Domain-Name: trade_domain_name")
    fun getContract(@Query("symbol") symbol: String): Observable<Response<BaseContractInfo>>

    /**
     * The converter serializes the body map as given, so the caller decides its keys and value
     * types, and nothing here checks them.
     */
    @POST("trade/place_order")
    @Headers("Domain-Name: trade_domain_name")
    fun postPlaceOrder(@Body options: HashMap<String, Any>): Observable<Response<BaseMsgResponse>>

    @POST("trade/modify_order")
    @Headers("Domain-Name: trade_domain_name")
    fun postModifyOrder(@Body options: HashMap<String, Any>): Observable<Response<BaseMsgResponse>>

    /**
     * This body map allows only Long values, unlike the Any-valued maps used to place, modify and
     * preview orders.
     */
    @POST("trade/cancel_order")
    @Headers("Domain-Name: trade_domain_name")
    fun postCancelOrder(@Body options: HashMap<String, Long>): Observable<Response<BaseMsgResponse>>

    /**
     * Takes the same kind of body map as placement but parses the reply into CheckOrderPreviewInfo
     * instead of BaseMsgResponse.
     */
    @POST("trade/preview_order")
    @Headers("Domain-Name: trade_domain_name")
    fun postPreviewOrder(@Body options: HashMap<String, Any>): Observable<Response<CheckOrderPreviewInfo>>

    @GET("portfolio/account_analyze")
    @Headers("Domain-Name: trade_domain_name")
    fun getAccountAnalyze(@Query("startDate")startDate: String, @Query("endDate") endDate: String): Observable<Response<BaseDataResponse<PnlAnalysisData>>>

    /**
     * check is sent as false unless the caller passes true, and Retrofit writes Boolean query
     * values as the text true or false.
     */
    @GET("trade/close_cash_balance")
    @Headers("Domain-Name: trade_domain_name")
    fun closeCashBalance(@Query("market")market: String,@Query("check") check: Boolean = false): Observable<Response<BaseMsgResponse>>

    @GET("portfolio/risk")
    @Headers("Domain-Name: trade_domain_name")
    fun getPortfolioRisk(): Observable<Response<PortfolioRiskResponse>>

    @GET("portfolio/stat_brief")
    @Headers("Domain-Name: trade_domain_name")
    fun getStatBrief(): Observable<Response<BaseItemsResponse<PnlBrief>>>

    /**
     * Rates arrive as untyped Gson JsonArray items, so callers must read each array's elements
     * themselves.
     */
    @GET("stock_info/exchangeRate")
    @Headers("Domain-Name: trade_domain_name")
    fun getExchangeRate(): Observable<Response<BaseItemsResponse<JsonArray>>>

    @GET("report/statement")
    @Headers("Domain-Name: trade_domain_name")
    fun getStatement(@Query("startDate") startDate: String, @Query("endDate") endDate: String):Observable<Response<BaseItemsResponse<StatementData>>>
}
