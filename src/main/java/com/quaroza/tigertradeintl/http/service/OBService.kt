/*
 * Declares the Retrofit endpoints for the brokerage account backend: reports, portfolio assets and
 * positions, deposits and withdrawals, orders, contracts, IPOs, dividends, PDT and GFV violation
 * status, exchange rates, instant funding and analytics. Retrofit builds the implementation at
 * runtime. Each call returns a cold RxJava Observable that sends its HTTP request only when
 * subscribed, and again on every new subscription, then emits a single Response. The interface
 * keeps no state, so calls can be made in any order. Read endpoints pass filters as URL query
 * parameters or path segments, while the order-changing POSTs send form-encoded bodies.
 */
package com.quaroza.tigertradeintl.http.service

import com.quaroza.tigertradeintl.http.data.base.BaseDataOBResponse
import com.quaroza.tigertradeintl.http.data.base.BaseDatasOBResponse
import com.quaroza.tigertradeintl.http.data.response.AnalysisData
import com.quaroza.tigertradeintl.http.data.response.CancelWireWithdrawal
import com.quaroza.tigertradeintl.http.data.response.FundsIntransitAmountResponse
import com.quaroza.tigertradeintl.http.data.response.GFVSummary
import com.quaroza.tigertradeintl.http.data.response.GetIpoSubscriptionResponse
import com.quaroza.tigertradeintl.http.data.response.GetListedIposResponse
import com.quaroza.tigertradeintl.http.data.response.GetOpenIpoResponse
import com.quaroza.tigertradeintl.http.data.response.GetOpenIposResponse
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.InstantFundingPredictResponse
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.OmnibusCheckOrderPreviewInfo
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract
import com.quaroza.tigertradeintl.http.data.response.OmnibusDepositWithdrawal
import com.quaroza.tigertradeintl.http.data.response.OmnibusDividends
import com.quaroza.tigertradeintl.http.data.response.OmnibusExchangeRate
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.http.data.response.OmnibusPnlAnalysisData
import com.quaroza.tigertradeintl.http.data.response.OmnibusWireWithdrawal
import com.quaroza.tigertradeintl.http.data.response.PDTReset
import com.quaroza.tigertradeintl.http.data.response.PDTResetStatus
import com.quaroza.tigertradeintl.http.data.response.PnlTop5Data
import com.quaroza.tigertradeintl.http.data.response.StatementsResponse
import com.quaroza.tigertradeintl.http.data.response.StockPnlData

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
 * Every method sends the same static Domain-Name header, so whatever routing reads that header
 * treats all these endpoints alike. Because each body is wrapped in retrofit2.Response, an HTTP
 * error status is delivered through onNext with isSuccessful false, not through onError; only
 * transport and parsing failures reach onError. Kotlin default arguments are filled in only for
 * Kotlin callers; Java callers must pass every argument. A query parameter whose value is null is
 * left out of the URL. Field-map values are sent as text, so an entry mapping a key to 12.5 goes
 * out as key=12.5 in the form body.
 */
interface OBService {

    /**
     * 回报确认书
     *
     * @param fromDate 查询开始日期
     * @param toDate 查询结束日期
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("report/confirmations")
    fun getConfirmations(
            @Query("fromDate") fromDate: String,
            @Query("toDate") toDate: String,
    ): Observable<Response<StatementsResponse>>

    /**
     * 定期对帐单
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("report/statements")
    fun getStatements(): Observable<Response<StatementsResponse>>

    /**
     * 税务文档
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("report/tax-documents")
    fun getTaxDocuments(): Observable<Response<StatementsResponse>>


    /**
     * Fetches the account's asset summary with a plain GET and no parameters. The body uses the
     * BaseDataOBResponse wrapper, the same one used by single-record endpoints such as getOrder
     * and getSinglePortfolioPosition. The position lists use BaseDatasOBResponse instead, so code
     * that unwraps the result must use the matching accessor for each of the two wrappers.
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("portfolio/asset")
    fun getPortfolioAsset(): Observable<Response<BaseDataOBResponse<OmnibusAsset>>>

    /**
     * 持仓列表接口
     * @param seg_type ：SEC-证券，FUT-期货；默认为SEC证券。
     * @param market 市场，默认为US
     * @param analyse_pnl 是否需要分析盈亏，默认为false。
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("portfolio/positions")
    fun getPortfolioPosition(
        @Query("seg_type") seg_type: String? = "SEC",
        @Query("market") market: String? = "US",

        @Query("analyse_pnl") analyse_pnl: Boolean = false
    ): Observable<Response<BaseDatasOBResponse<Holding>>>

    /**
     * 持仓列表接口
     * @param symbol 标的代码
     * @param sec_type 证券类型，FUT-期货，STK-证券，OPT-期权。默认为STK
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("portfolio/positions/query")
    fun getPositionsSummary(
        @Query("symbol") symbol: String,
        @Query("sec_type") sec_type: String = "STK"
    ): Observable<Response<BaseDatasOBResponse<Holding>>>

    /**
     * 单类证券持仓详情接口
     * @param symbol 标的代码
     * @param expiry 到期日
     * @param strike 行权价
     * @param right 期权方向
     * @param sec_type 证券类型，FUT-期货，STK-证券，OPT-期权。默认为STK
     * @param analysePnl 是否需要分析盈亏，默认为false。
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("portfolio/positions/{symbol}")
    fun getSinglePortfolioPosition(
        @Path("symbol") symbol: String,
        @Query("expiry") expiry: String? = null,
        @Query("strike") strike: String? = null,
        @Query("right") right: String? = null,
        @Query("sec_type") sec_type: String? = "STK",
        @Query("analysePnl") analysePnl: Boolean = false
    ): Observable<Response<BaseDataOBResponse<Holding>>>

    /**
     *  入金出金记录
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("funds/deposit_withdrawal")
    fun getDepositWithdrawal(): Observable<Response<OmnibusDepositWithdrawal>>

    /**
     * 取消出金
     * @param id 出金记录id
     */
    @Headers("Domain-Name: ob_domain_name")
    @POST("withdrawals/{id}/cancel")
    fun postCancelWithdrawals(
        @Path("id") id: Long
    ): Observable<Response<CancelWireWithdrawal>>

    /**
     * 入金出金记录接口，出金
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("withdrawals")
    fun getWireWithdrawals(): Observable<Response<OmnibusWireWithdrawal>>

    /**
     * 运输中资金
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("funds/intransit-amount")
    fun getFundsIntransitAmount(): Observable<Response<FundsIntransitAmountResponse>>

    /**
     * 活跃订单
     * @param symbol 标的代码
     * @param expiry 到期日
     * @param strike 行权价
     * @param right 期权方向
     * @param sec_type 可选字段。证券类型，英文缩写。
     * @param seg_type ：SEC-证券，FUT-期货；默认为SEC证券。
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("orders/active")
    fun getActiveOrder(
        @Query("symbol") symbol: String? = null,
        @Query("expiry") expiry: String? = null,
        @Query("strike") strike: String? = null,
        @Query("right") right: String? = null,
        @Query("sec_type") sec_type: String? = null,
        @Query("seg_type") seg_type: String? = "SEC"
    ): Observable<Response<BaseDatasOBResponse<OmnibusOrder>>>

    /**
     * 非活跃订单
     * @param since_date 起始日期
     * @param to_date 结束日期
     * @param seg_type 可选字段。SEC-证券，FUT-期货；默认为SEC证券。
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("orders/inactive")
    fun getInactiveOrder(
        @Query("since_date") since_date: String,
        @Query("to_date") to_date: String,
        @Query("seg_type") seg_type: String = "SEC"
    ): Observable<Response<BaseDatasOBResponse<OmnibusOrder>>>

    /**
     * 获取订单详情
     * @param id 订单ID
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("orders/{id}")
    fun getOrder(
        @Path("id") id: Long
    ): Observable<Response<BaseDataOBResponse<OmnibusOrder>>>

    /**
     * 取消订单
     * @param id 需取消订单的ID
     * @param __v_account__ 需取消订单所属的账户名
     */
    @FormUrlEncoded
    @Headers("Domain-Name: ob_domain_name")
    @POST("orders/{id}/cancel")
    fun cancelOrder(
        @Header("Content-Type") contentType: String = "application/x-www-form-urlencoded",
        @Path("id") id: Long,
        @Field("__v_account__") __v_account__: String
    ): Observable<Response<BaseDataOBResponse<OmnibusOrder>>>

    /**
     * 下单
     */
    @FormUrlEncoded
    @Headers("Domain-Name: ob_domain_name")
    @POST("orders")
    fun postPlaceOrder(
        @Header("Content-Type") contentType: String = "application/x-www-form-urlencoded",
        @FieldMap options: HashMap<String, @JvmSuppressWildcards Any>
    ): Observable<Response<BaseDataOBResponse<OmnibusOrder>>>

    /**
     * 预览订单
     */
    @FormUrlEncoded
    @Headers("Domain-Name: ob_domain_name")
    @POST("orders/check")
    fun postPreviewOrder(
        @Header("Content-Type") type: String = "application/x-www-form-urlencoded",
        @FieldMap options: HashMap<String, @JvmSuppressWildcards Any>
    ): Observable<Response<BaseDataOBResponse<OmnibusCheckOrderPreviewInfo>>>

    /**
     * 改单
     */
    @FormUrlEncoded
    @Headers("Domain-Name: ob_domain_name")
    @POST("orders/{id}/modify")
    fun postModifyOrder(
        @Header("Content-Type") contentType: String = "application/x-www-form-urlencoded",
        @Path("id") id: Long,
        @FieldMap options: HashMap<String, @JvmSuppressWildcards Any>
    ): Observable<Response<BaseDataOBResponse<OmnibusOrder>>>

    /**
     * 成交订单查询
     * @param since_date 起始日期
     * @param to_date 结束日期
     * @param seg_type 可选字段。SEC-证券，FUT-期货；默认为SEC证券。
     * @param secType 证券类型，英文缩写。
     * @param symbol 标的代码。
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("orders/filled")
    fun getFilledOrder(
        @Query("since_date") since_date: String? = null,
        @Query("to_date") to_date: String? = null,
        @Query("seg_type") seg_type: String = "SEC",
        @Query("sec_type") secType: String? = null,
        @Query("symbol") symbol: String? = null
    ): Observable<Response<BaseDatasOBResponse<OmnibusOrder>>>

    /**
     * 股票和期权合约查询
     * @param symbol 标的代码
     * @param secType 证券类型，英文缩写。
     * @param expiry 到期日
     * @param strike 行权价
     * @param right 期权方向
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("contracts")
    fun getContract(
        @Query("symbol") symbol: String,
        @Query("sec_type") sec_type: String,
        @Query("expiry") expiry: String?,
        @Query("strike") strike: String?,
        @Query("right") right: String?
    ): Observable<Response<BaseDataOBResponse<OmnibusContract>>>

    /**
     * IPOs
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("ipos")
    fun getOpenIpos(): Observable<Response<GetOpenIposResponse>>

    /**
     * Fetches one IPO, with the symbol sent as a query parameter rather than a path segment. For
     * example, getOpenIpo("ABC") requests ipos/ipo?symbol=ABC, with Retrofit URL-encoding the
     * value. Because symbol is non-null, the parameter is always present.
     * getOpenIpoForNotOpenAccount has the same signature and response type but targets
     * ipos/general/ipo, so the caller chooses between the two paths.
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("ipos/ipo")
    fun getOpenIpo(
        @Query("symbol") symbol: String
    ): Observable<Response<GetOpenIpoResponse>>

    /**
     * IPOs
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("ipos/listed")
    fun getListedIpos(): Observable<Response<GetListedIposResponse>>

    /**
     * IPO认购详情
     * @param subscriptionId 认购ID
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("ipos/subscriptions/{id}")
    fun getIpoSubscriptionsById(
            @Path("id") subscriptionId: String,
    ): Observable<Response<GetIpoSubscriptionResponse>>

    /**
     * 分红数据
     * @param since_date 起始日期
     * @param to_date 结束日期
     * @param symbol 标的代码
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("dividends")
    fun getDividends(
            @Query("since_date") since_date: String? = null,
            @Query("to_date") to_date: String? = null,
            @Query("symbol") symbol: String? = null
    ): Observable<Response<BaseDatasOBResponse<OmnibusDividends>>>

    /**
     * IPOs
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("ipos/general/listed")
    fun getListedIposForNotOpenAccount(): Observable<Response<GetListedIposResponse>>

    /**
     * IPOs
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("ipos/general/ipo")
    fun getOpenIpoForNotOpenAccount(
        @Query("symbol") symbol: String
    ): Observable<Response<GetOpenIpoResponse>>

    /**
     * IPOs
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("ipos/general/open")
    fun getOpenIposForNotOpenAccount(): Observable<Response<GetOpenIposResponse>>

    /**
     * 重设PDT状态
     */
    @Headers("Domain-Name: ob_domain_name")
    @POST("violations/pdt/reset")
    fun postPDTReset(): Observable<Response<PDTReset>>

    /**
     * 获取PDT 冻结状态
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("violations/pdt/reset-status")
    fun getPDTResetStatus(): Observable<Response<BaseDataOBResponse<PDTResetStatus>>>

    /**
     * 获取G.F.V
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("violations/gfv")
    fun getGFV(): Observable<Response<BaseDataOBResponse<GFVSummary>>>

    /**
     * 获取历史/实时汇率
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("forex/quotes")
    fun getExchangeRate(): Observable<Response<OmnibusExchangeRate>>

    /**
     * 即时入金预估
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("instant-funding/predict")
    fun getInstantFundingPredict(
            @Query("amount") amount: Double
    ): Observable<Response<InstantFundingPredictResponse>>

    /**
     * 账户分析
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("up/account-analyze")
    fun getAccountAnalysis(
            @Query("startDate") startDate: String,
            @Query("endDate") endDate: String,
    ): Observable<Response<BaseDataOBResponse<AnalysisData>>>

    /**
     * Fetches the profit-and-loss summary that backs the top-five view. With the default argument,
     * getPnlTop5() requests analytics/pnl?seg_type=SEC. The per-stock list uses analytics/pnl/list
     * with the same seg_type default, and its detail uses analytics/pnl/detail, so a segment other
     * than SEC has to be passed to each call separately to keep the summary and list in step.
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("analytics/pnl")
    fun getPnlTop5(
            @Query("seg_type") seg_type: String = "SEC"
    ): Observable<Response<BaseDataOBResponse<PnlTop5Data>>>

    /**
     * 盈亏分析
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("analytics/pnl/list")
    fun getStockPnl(
            @Query("seg_type") seg_type: String = "SEC",
            @Query("symbol_name_prefix") symbolPrefix: String? = null,
    ): Observable<Response<BaseDatasOBResponse<StockPnlData>>>

    /**
     * 盈亏分析详情
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("analytics/pnl/detail")
    fun getStockPnlDetail(
            @Query("symbol") symbol: String,
            @Query("sec_type") sec_type: String = "STK",
    ): Observable<Response<BaseDataOBResponse<StockPnlData>>>

    /**
     * 资产分析/历史总资产详情接口
     */
    @Headers("Domain-Name: ob_domain_name")
    @GET("analytics/asset")
    fun getAssetAnalytics(
            @Query("since_date") since_date: String,
            @Query("to_date") to_date: String
    ): Observable<Response<BaseDataOBResponse<OmnibusPnlAnalysisData>>>

}
