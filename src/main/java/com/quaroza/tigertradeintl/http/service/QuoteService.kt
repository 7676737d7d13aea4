/*
 * Declares the Retrofit contract for quote, market, ETF and fundamentals requests. Each method
 * maps to one HTTP GET or POST: @Path arguments fill URL segments, @Query arguments build the
 * query string, and the POST calls send a BaseItems<Symbol> body through the converter configured
 * on the Retrofit instance. Every call returns a cold RxJava Observable wrapping a retrofit2
 * Response, so nothing is sent until subscription, and HTTP error statuses arrive as a Response to
 * inspect rather than as an Rx error. The interface holds no state, so its calls can be made in
 * any order.
 */
package com.quaroza.tigertradeintl.http.service

import com.quaroza.tigertradeintl.http.data.base.BaseDataResponse
import com.quaroza.tigertradeintl.http.data.base.BaseDatasResponse
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.AskBidResponse
import com.quaroza.tigertradeintl.http.data.response.CYQResponse
import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse
import com.quaroza.tigertradeintl.http.data.response.CompanyAction
import com.quaroza.tigertradeintl.http.data.response.CorporateActions
import com.quaroza.tigertradeintl.http.data.response.ETFClassifyResponse
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentChgResponse
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentHoldingResponse
import com.quaroza.tigertradeintl.http.data.response.ETFDetailsResponse
import com.quaroza.tigertradeintl.http.data.response.ETFEarningsResponse
import com.quaroza.tigertradeintl.http.data.response.ETFFilterResponse
import com.quaroza.tigertradeintl.http.data.response.ETFHotResponse
import com.quaroza.tigertradeintl.http.data.response.ETFProfileResponse
import com.quaroza.tigertradeintl.http.data.response.ETFRankingResponse
import com.quaroza.tigertradeintl.http.data.response.ETFTopicResponse
import com.quaroza.tigertradeintl.http.data.response.FinancialsResponse
import com.quaroza.tigertradeintl.http.data.response.FinancialsTableResponse
import com.quaroza.tigertradeintl.http.data.response.FundFlowTrendData
import com.quaroza.tigertradeintl.http.data.response.FundamentalSegResponse
import com.quaroza.tigertradeintl.http.data.response.FundamentalValDetailResponse
import com.quaroza.tigertradeintl.http.data.response.FundamentalValSummaryResponse
import com.quaroza.tigertradeintl.http.data.response.HKBoardResponse
import com.quaroza.tigertradeintl.http.data.response.HKMarketIndexPerateResponse
import com.quaroza.tigertradeintl.http.data.response.HKMarketResponse
import com.quaroza.tigertradeintl.http.data.response.HKMarketWideInflowResponse
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHoldingDetailResponse
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHoldingRatioResponse
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHoldingResponse
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationPositionChangeResponse
import com.quaroza.tigertradeintl.http.data.response.HKStockDetailResponse
import com.quaroza.tigertradeintl.http.data.response.HKStockThroughHoldingRatioResponse
import com.quaroza.tigertradeintl.http.data.response.HKStockThroughHoldingResponse
import com.quaroza.tigertradeintl.http.data.response.HotBoardResponse
import com.quaroza.tigertradeintl.http.data.response.HotPicks
import com.quaroza.tigertradeintl.http.data.response.MarketIndexResponse
import com.quaroza.tigertradeintl.http.data.response.MarketNotice
import com.quaroza.tigertradeintl.http.data.response.MarketPlateResponse
import com.quaroza.tigertradeintl.http.data.response.MarketResponse
import com.quaroza.tigertradeintl.http.data.response.MarketToday52WeekHighLowResponse
import com.quaroza.tigertradeintl.http.data.response.MarketTodayEarningsDividendsResponse
import com.quaroza.tigertradeintl.http.data.response.MarketTodayIposResponse
import com.quaroza.tigertradeintl.http.data.response.MarketTodayTopDropResponse
import com.quaroza.tigertradeintl.http.data.response.MarketsGlobalResponse
import com.quaroza.tigertradeintl.http.data.response.OrgHoldResponse
import com.quaroza.tigertradeintl.http.data.response.OwnerSummary
import com.quaroza.tigertradeintl.http.data.response.PackageMarketResponse
import com.quaroza.tigertradeintl.http.data.response.PlateRankingResponse
import com.quaroza.tigertradeintl.http.data.response.PublicityFundResponse
import com.quaroza.tigertradeintl.http.data.response.PublicityResearchResponse
import com.quaroza.tigertradeintl.http.data.response.RankingResponse
import com.quaroza.tigertradeintl.http.data.response.ShortSelling
import com.quaroza.tigertradeintl.http.data.response.StockDetailResponse
import com.quaroza.tigertradeintl.http.data.response.StockFundamentalData
import com.quaroza.tigertradeintl.http.data.response.StockProfile
import com.quaroza.tigertradeintl.http.data.response.TimeTrendHourTradingResponse
import com.quaroza.tigertradeintl.http.data.response.TimeTrendResponse
import com.quaroza.tigertradeintl.http.data.response.TradeDistributionResponse
import com.quaroza.tigertradeintl.http.data.response.TradeTickResponse
import com.quaroza.tigertradeintl.http.data.response.USIndicesResponse
import com.quaroza.tigertradeintl.http.data.response.UpgradeLatest
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime. Kotlin default arguments are filled in before the
 * proxy is reached, so a defaulted parameter is still sent as an explicit query value; for
 * example, getMarketsGlobal() requests market/v2/global?withThumb=true. Every method carries the
 * same Domain-Name header value, so whatever reads that header sees it unchanged on each request.
 */
interface QuoteService {

    /*
       Market
     */
    @GET("market/notice")
    @Headers("Domain-Name: base_domain_name")
    fun getMarketNotice(@Query("region") region: String = "USA"): Observable<Response<BaseItemsResponse<MarketNotice>>>

    /**
     * Takes no arguments, so the market code is fixed in the path. getUSMarketIndices("HK")
     * reaches the same path but also sends configIndices=true.
     */
    @GET("market/HK/indices")
    @Headers("Domain-Name: base_domain_name")
    fun getHKMarketIndices(): Observable<Response<USIndicesResponse>>

    @GET("market/{market}/indices")
    @Headers("Domain-Name: base_domain_name")
    fun getUSMarketIndices(@Path("market") market: String = "US",
                           @Query("configIndices") configIndices: Boolean = true): Observable<Response<USIndicesResponse>>

    /**
     * First of two getMarket overloads. Every parameter here has a default and the other overload
     * requires packageName, so a bare getMarket() call can only resolve to this one. A positional
     * Int such as getMarket(5) also lands here and sends limit=5 with the three flags at their
     * defaults.
     */
    @GET("v1/market")
    @Headers("Domain-Name: base_domain_name")
    fun getMarket(@Query("limit") limit: Int = 10,
                  @Query("filterLeverage") filterLeverage:Boolean = false,
                  @Query("configIndices") configIndices: Boolean = true,
                  @Query("withThumb") withThumb: Boolean = true): Observable<Response<MarketResponse>>

    /**
     * withThumb is the only query value and defaults to true, the same default used by getMarket
     * and getHKMarket.
     */
    @GET("market/v2/global")
    @Headers("Domain-Name: base_domain_name")
    fun getMarketsGlobal(@Query("withThumb") withThumb: Boolean = true): Observable<Response<MarketsGlobalResponse>>

    @GET("market/index/{packageName}")
    @Headers("Domain-Name: base_domain_name")
    fun getMarketIndex(@Path("packageName") packageName: String,
                       @Query("page") page: Int?,
                       @Query("size") size: Int?,
                       @Query("order") order: String): Observable<Response<MarketIndexResponse>>

    /**
     * The symbol is a path segment, so it is URL-encoded into the path rather than appended as a
     * query parameter, and nothing else is sent.
     */
    @GET("market/plate/belonged/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getMarketPlate(@Path("symbol") symbol: String): Observable<Response<MarketPlateResponse>>

    /**
     * bkcode is the only input and no query parameters are added, so paging and ordering are not
     * controlled from this side.
     */
    @GET("market/plate/ranking/{bkcode}")
    @Headers("Domain-Name: base_domain_name")
    fun getPlateRanking(@Path("bkcode") bkcode: String): Observable<Response<PlateRankingResponse>>

    /**
     * Second getMarket overload, chosen whenever the first argument is a String. With defaults,
     * getMarket("p") requests market/p?page=0&size=20&order=desc and parses the body as
     * PackageMarketResponse rather than MarketResponse.
     */
    @GET("market/{packageName}")
    @Headers("Domain-Name: base_domain_name")
    fun getMarket(@Path("packageName") packageName: String,
                  @Query("page") page: Int = 0,
                  @Query("size") size: Int = 20,
                  @Query("order") order: String = "desc"): Observable<Response<PackageMarketResponse>>

    /**
     * The four methods from here share the path template market/page/{pageId}. Which response type
     * the JSON is parsed into depends only on the method the caller picks, so nothing here catches
     * a pageId that doesn't fit that type. Only this one requires order and sends the two filter
     * flags: getTodayMarketTopDrop("x", order = "asc") requests
     * market/page/x?page=0&size=-1&order=asc&filterPrice=true&filterMktCap=true.
     */
    @GET("market/page/{pageId}")
    @Headers("Domain-Name: base_domain_name")
    fun getTodayMarketTopDrop(@Path("pageId") pageId: String,
                             @Query("page") page: Int = 0,
                             @Query("size") size: Int = -1,
                             @Query("order") order: String,
                             @Query("filterPrice") filterPrice: Boolean = true,
                             @Query("filterMktCap") filterMktCap: Boolean = true)
                             : Observable<Response<MarketTodayTopDropResponse>>
    
    /**
     * The Kotlin parameter is named pageSize but is sent under the query name size. Named-argument
     * calls must therefore use pageSize, while the URL carries size. Only page and size are sent.
     */
    @GET("market/page/{pageId}")
    @Headers("Domain-Name: base_domain_name")
    fun getTodayMarket52WeekHighLow(@Path("pageId") pageId: String,
                               @Query("page") page: Int = 0,
                               @Query("size") pageSize: Int = -1)
                              : Observable<Response<MarketToday52WeekHighLowResponse>>
    
    /**
     * Sends only page and size on the shared path. For the same arguments it builds exactly the
     * same URL as getTodayMarket52WeekHighLow and differs only in the response type.
     */
    @GET("market/page/{pageId}")
    @Headers("Domain-Name: base_domain_name")
    fun getTodayMarketEarningsDividends(@Path("pageId") pageId: String,
                                      @Query("page") page: Int = 0,
                                      @Query("size") size: Int = -1)
            : Observable<Response<MarketTodayEarningsDividendsResponse>>
    
    /**
     * Like getTodayMarket52WeekHighLow, it names its Kotlin parameter pageSize.
     * getTodayMarketIpos("x") requests market/page/x?page=0&size=-1, the -1 being sent literally
     * because only null values are dropped.
     */
    @GET("market/page/{pageId}")
    @Headers("Domain-Name: base_domain_name")
    fun getTodayMarketIpos(@Path("pageId") pageId: String,
                                        @Query("page") page: Int = 0,
                                        @Query("size") pageSize: Int = -1)
            : Observable<Response<MarketTodayIposResponse>>

    /**
     * packageId is the only input; no query parameters are added.
     */
    @GET("ranking/{packageId}")
    @Headers("Domain-Name: base_domain_name")
    fun getRanking(@Path("packageId") packageId: String): Observable<Response<RankingResponse>>

    /**
     * 精选
     */
    @GET("explore/hot")
    @Headers("Domain-Name: base_domain_name")
    fun getHotPicks(): Observable<Response<BaseItemsResponse<HotPicks>>>

    /**
     * filterPrice and filterMktCap have no defaults and must be passed on every call, while
     * includeHourTrading defaults to true. The result uses the same HotPicks item type as the
     * hot-picks call above, so both lists parse into one model.
     */
    @GET("explore/unusual")
    @Headers("Domain-Name: base_domain_name")
    fun getMostActive(@Query("filterPrice") filterPrice: Boolean,
                      @Query("filterMktCap") filterMktCap: Boolean,
                      @Query("includeHourTrading") includeHourTrading: Boolean = true)
    : Observable<Response<BaseItemsResponse<HotPicks>>>

    /*
     * 详情 行情
     */
    @Headers("Domain-Name: base_domain_name")
    @POST("stock_info/brief/all")
    fun getBriefAll(@Body
                    symbolItems: BaseItems<Symbol>,
                    @Query("lite") lite: Boolean): Observable<Response<BaseItemsResponse<WatchlistItem>>>


    @Headers("Domain-Name: base_domain_name")
    @POST("stock_info/detail")
    fun getDetail(@Body
                  symbolItems: BaseItems<Symbol>): Observable<Response<BaseItemsResponse<StockDetailResponse>>>

    /**
     * beginTime has no default here, unlike the candle-stick calls. period and symbol fill the two
     * path segments in that order, so swapping the arguments still builds a URL, just a different
     * one.
     */
    @GET("stock_info/time_trend/{period}/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getTimeTrend(@Path("period") period: String,
                     @Path("symbol") symbol: String,
                     @Query("beginTime") beginTime: Long): Observable<Response<TimeTrendResponse>>

    /**
     * Only the symbol is given; this hour_trading variant sends no period and no beginTime.
     */
    @GET("stock_info/time_trend/hour_trading/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getTimeTrendHourTrading(@Path("symbol") symbol: String): Observable<Response<TimeTrendHourTradingResponse>>

    /**
     * All three query values have defaults, so getCandleStick("day", "X") requests
     * stock_info/candle_stick/day/X?beginTime=-1&endTime=-1&limit=580. The -1 values are sent
     * literally, since Retrofit drops only null query values.
     */
    @GET("stock_info/candle_stick/{period}/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getCandleStick(@Path("period") period: String,
                       @Path("symbol") symbol: String,
                       @Query("beginTime") beginTime: Long = -1,
                       @Query("endTime") endTime: Long = -1,
                       @Query("limit") limit: Int = 580): Observable<Response<CandleStickResponse>>

    /**
     * beginTime has a default but comes before the required tradingStatus. A Kotlin caller who
     * wants the default must therefore name the argument, as in getHourTradingCandleStick("p",
     * "X", tradingStatus = 1). There is no endTime or limit here.
     */
    @GET("stock_info/candle_stick/hour_trading/{period}/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getHourTradingCandleStick(@Path("period") period: String,
                                  @Path("symbol") symbol: String,
                                  @Query("beginTime") beginTime: Long = -1,
                                  @Query("tradingStatus") tradingStatus: Int): Observable<Response<CandleStickResponse>>


    /**
     * Takes a chartType query instead of a period path segment and no time range. It still returns
     * the same CandleStickResponse type as the fixed-period calls.
     */
    @GET("stock_info/candle_stick/flexible_period/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getAllCandleStick(@Path("symbol") symbol: String,
                          @Query("chartType") chartType: String): Observable<Response<CandleStickResponse>>


    /**
     * Mirrors getTimeTrend under the hkstock prefix and adds manualRefresh. Because manualRefresh
     * defaults to true, it is always sent unless overridden.
     */
    @GET("hkstock/stock_info/time_trend/{period}/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getHKTimeTrend(
            @Path("period") period: String,
            @Path("symbol") symbol: String,
            @Query("beginTime") beginTime: Long,
            @Query("manualRefresh") manualRefresh: Boolean = true
    ): Observable<Response<TimeTrendResponse>>

    /**
     * Same defaults as getCandleStick plus manualRefresh, so getHKCandleStick("day", "X") requests
     * hkstock/stock_info/candle_stick/day/X?beginTime=-1&endTime=-1&limit=580&manualRefresh=true.
     */
    @GET("hkstock/stock_info/candle_stick/{period}/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getHKCandleStick(
            @Path("period") period: String,
            @Path("symbol") symbol: String,
            @Query("beginTime") beginTime: Long = -1,
            @Query("endTime") endTime: Long = -1,
            @Query("limit") limit: Int = 580,
            @Query("manualRefresh") manualRefresh: Boolean = true
    ): Observable<Response<CandleStickResponse>>

    /**
     * HK counterpart of getAllCandleStick, with the extra manualRefresh flag defaulting to true.
     */
    @GET("hkstock/stock_info/candle_stick/flexible_period/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getHKAllCandleStick(
            @Path("symbol") symbol: String,
            @Query("chartType") chartType: String,
            @Query("manualRefresh") manualRefresh: Boolean = true
    ): Observable<Response<CandleStickResponse>>

    /**
     * timestamp defaults to -1 and is then sent as timestamp=-1 rather than omitted.
     */
    @GET("stock_info/cyq/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getCYQ(@Path("symbol") symbol: String,
               @Query("timestamp") timestamp: Long = -1): Observable<Response<CYQResponse>>

    /**
     * This call and the next differ only in the hkstock path prefix; both return FundFlowTrendData
     * items in the same wrapper.
     */
    @GET("stock_info/fund_flow_trend/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getFundFlowTrend(@Path("symbol") symbol: String): Observable<Response<BaseItemsResponse<FundFlowTrendData>>>

    @GET("hkstock/stock_info/fund_flow_trend/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getHKFundFlowTrend(@Path("symbol") symbol: String): Observable<Response<BaseItemsResponse<FundFlowTrendData>>>

    /**
     * type and symbol both fill path segments. props defaults to "askBidHist", so
     * getLv2AskBid("t", "X") requests stock_info/ask_bid/t/X?props=askBidHist.
     */
    @GET("stock_info/ask_bid/{type}/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getLv2AskBid(@Path("type") type: String,
                     @Path("symbol") symbol: String,
                     @Query("props") props: String = "askBidHist")
    : Observable<Response<AskBidResponse>>

    /**
     * beginIndex and endIndex are both required and are forwarded exactly as given; this interface
     * does not check them against each other.
     */
    @GET("stock_info/trade_tick/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getTradeTick(@Path("symbol") symbol: String,
                     @Query("beginIndex") beginIndex: Int,
                     @Query("endIndex") endIndex: Int)
    : Observable<Response<TradeTickResponse>>

    /**
     * page is required while size defaults to 50, so getTradeDistribution("X", 0) requests
     * stock_info/trade_price_list/X?page=0&size=50.
     */
    @GET("stock_info/trade_price_list/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getTradeDistribution(@Path("symbol") symbol: String,
                             @Query("page") page: Int,
                             @Query("size") size: Int = 50): Observable<Response<TradeDistributionResponse>>

    /**
     * Its HK counterpart getHKFundamental, further down, differs only by the hkstock prefix and
     * returns the same StockFundamentalData items.
     */
    @GET("stock_info/fundamental/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getFundamental(@Path("symbol") symbol: String): Observable<Response<BaseItemsResponse<StockFundamentalData>>>



    /**
     * Like getDetail, it posts a BaseItems<Symbol> body, but each response item is parsed as a
     * plain String rather than a structured object.
     */
    @Headers("Domain-Name: base_domain_name")
    @POST("stock_info/description")
    fun getStockDesc(@Body
                     symbolItems: BaseItems<Symbol>): Observable<Response<BaseItemsResponse<String>>>

    /**
     * HK counterpart of getFundamental, sharing its response type.
     */
    @GET("hkstock/stock_info/fundamental/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getHKFundamental(@Path("symbol") symbol: String): Observable<Response<BaseItemsResponse<StockFundamentalData>>>

    /**
     * This profile call and the HK one below differ only in the hkstock prefix and share
     * StockProfile.
     */
    @GET("stock_info/profile/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getProfile(@Path("symbol") symbol: String): Observable<Response<BaseItemsResponse<StockProfile>>>

    @GET("hkstock/stock_info/profile/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getHKProfile(@Path("symbol") symbol: String): Observable<Response<BaseItemsResponse<StockProfile>>>


    /**
     * limit defaults to -1 and changeTrendLimit to 5, both sent literally:
     * hkstock/stock_info/broker_hold/X?limit=-1&changeTrendLimit=5.
     */
    @GET("hkstock/stock_info/broker_hold/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getHKOrganizationHolding(@Path("symbol") symbol: String,
                                 @Query("limit") limit: Int = -1,
                                 @Query("changeTrendLimit") changeTrendLimit: Int = 5)
    : Observable<Response<HKOrganizationHoldingResponse>>

    /**
     * orgId comes before symbol in the path, so argument order matters.
     * getHKOrganizationHoldingDetail("o", "X") requests
     * hkstock/stock_info/broker_hold_detail/o/X?limit=20&market=HK.
     */
    @GET("hkstock/stock_info/broker_hold_detail/{orgId}/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getHKOrganizationHoldingDetail(@Path("orgId") orgId: String,
                                       @Path("symbol") symbol: String,
                                       @Query("limit") limit: Int = 20,
                                       @Query("market") market: String = "HK")
    : Observable<Response<HKOrganizationHoldingDetailResponse>>

    /**
     * Only limit is sent, defaulting to -1.
     */
    @GET("hkstock/stock_info/broker_hold_position_ratio/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getStockHKOrganizationRatio(@Path("symbol") symbol: String,
                                    @Query("limit") limit: Int = -1)
    : Observable<Response<HKOrganizationHoldingRatioResponse>>

    /**
     * period defaults to "day" and limit to -1. Here period is a query value, unlike the
     * path-segment period in the time-trend calls.
     */
    @GET("hkstock/stock_info/broker_hold_position_change/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getHKOrganizationPositionChange(@Path("symbol") symbol: String,
                                        @Query("limit") limit: Int = -1,
                                        @Query("period") period: String = "day")
    : Observable<Response<HKOrganizationPositionChangeResponse>>

    /**
     * The HK and US publicity-fund calls differ only in the hkstock prefix and share
     * PublicityFundResponse.
     */
    @GET("hkstock/stock_info/publicity_fund_with_medium/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getHKPublicityFund(@Path("symbol") symbol: String): Observable<Response<PublicityFundResponse>>

    @GET("stock_info/publicity_fund_with_medium/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getPublicityFund(@Path("symbol") symbol: String): Observable<Response<PublicityFundResponse>>

    /**
     * HK short-interest call; the US one below uses the same ShortSelling item type.
     */
    @GET("hkstock/stock_info/short_interest/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getHKShortInterest(@Path("symbol") symbol: String): Observable<Response<BaseItemsResponse<ShortSelling>>>

    @GET("stock_info/short_interest/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getShortInterest(@Path("symbol") symbol: String): Observable<Response<BaseItemsResponse<ShortSelling>>>

    /**
     * First getCorporateActions overload. A call with only a symbol resolves here, because the
     * other overload also requires limit. This one returns CorporateActions inside
     * BaseDataResponse rather than BaseDatasResponse.
     */
    @GET("fundamental/corporate_actions/US/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getCorporateActions(@Path("symbol") symbol: String): Observable<Response<BaseDataResponse<CorporateActions>>>

    /**
     * limit defaults to 4 and is always sent.
     */
    @GET("hkstock/stock_info/org_hold/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getHKStockThroughHolding(@Path("symbol") symbol: String,
                                 @Query("limit") limit: Int = 4)
            : Observable<Response<HKStockThroughHoldingResponse>>

    /**
     * Sends only the symbol, with no limit, unlike the HK org_hold call above.
     */
    @GET("stock_info/org_hold/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getOrgHold(@Path("symbol") symbol: String)
            : Observable<Response<OrgHoldResponse>>

    @GET("hkstock/stock_info/hk_cross_volume/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getHKStockThroughHoldingRatio(@Path("symbol") symbol: String)
            : Observable<Response<HKStockThroughHoldingRatioResponse>>

    @GET("hkstock/market/index/stock_perate/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getHKMarketIndexPeRate(@Path("symbol") symbol: String)
            : Observable<Response<HKMarketIndexPerateResponse>>

    /**
     * withThumb defaults to true, as in getMarketsGlobal.
     */
    @GET("hkstock/market")
    @Headers("Domain-Name: base_domain_name")
    fun getHKMarket(@Query("withThumb") withThumb: Boolean = true)
            : Observable<Response<HKMarketResponse>>

    /**
     * period and id fill the two path segments in that order, and no query values are sent.
     */
    @GET("hkstock/market/market_wide/inflow/{period}/{id}")
    @Headers("Domain-Name: base_domain_name")
    fun getHKMarketWideInflow(@Path("period") period: String,
                              @Path("id") id: String)
            : Observable<Response<HKMarketWideInflowResponse>>

    /**
     * order defaults to "desc" and is the only query value.
     */
    @GET("hkstock/ranking/{boardId}")
    @Headers("Domain-Name: base_domain_name")
    fun getHKBoard(@Path("boardId") boardId: String,
                   @Query("order") order: String = "desc")
            : Observable<Response<HKBoardResponse>>

    /**
     * Same body type as getDetail, but under the hkstock prefix and parsed into
     * HKStockDetailResponse items.
     */
    @POST("hkstock/stock_info/detail")
    @Headers("Domain-Name: base_domain_name")
    fun getHkStockDetail(@Body
                         symbolItems: BaseItems<Symbol>): Observable<Response<BaseItemsResponse<HKStockDetailResponse>>>
    
    /**
     * HK counterpart of the one-argument getCorporateActions. It has its own name rather than
     * being an overload, so a symbol-only call can never resolve to it by accident.
     */
    @GET("fundamental/corporate_actions/HK/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getCorporateActionsHK(@Path("symbol") symbol: String): Observable<Response<BaseDataResponse<CorporateActions>>>
    
    /**
     * Second getCorporateActions overload: limit is required and order defaults to "desc". The
     * response is a BaseDatasResponse of CompanyAction, so getCorporateActions("X", 10) requests
     * fundamental/corporate_actions/details/X?limit=10&order=desc.
     */
    @GET("fundamental/corporate_actions/details/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getCorporateActions(@Path("symbol") symbol: String,
                            @Query("limit") limit: Int,
                            @Query("order") order: String = "desc")
    : Observable<Response<BaseDatasResponse<CompanyAction>>>
    
    /*
     * etf
     */
    @GET("etf/classify")
    @Headers("Domain-Name: base_domain_name")
    fun getETFClassify(@Query("withAll") withAll: Boolean = true): Observable<Response<ETFClassifyResponse>>

    /**
     * filterLeverage defaults to false and limit to 3.
     */
    @GET("etf/details")
    @Headers("Domain-Name: base_domain_name")
    fun getETFDetails(@Query("filterLeverage") filterLeverage:Boolean = false,
                      @Query("limit") limit: Int = 3): Observable<Response<ETFDetailsResponse>>

    /**
     * classify, direction and leverage are required strings with no defaults; limit defaults to 10
     * and order to "desc".
     */
    @GET("etf/filter")
    @Headers("Domain-Name: base_domain_name")
    fun getETFFilter(@Query("classify") classify: String,
                     @Query("direction") direction: String,
                     @Query("leverage") leverage: String,
                     @Query("limit") limit: Int = 10,
                     @Query("order") order: String = "desc")
    : Observable<Response<ETFFilterResponse>>

    /**
     * Same shape as getETFFilter, with earningsType in place of direction, and it targets
     * etf/earnings/rank.
     */
    @GET("etf/earnings/rank")
    @Headers("Domain-Name: base_domain_name")
    fun getETFEarnings(@Query("classify") classify: String,
                       @Query("leverage") leverage: String,
                       @Query("earningsType") earningsType: String,
                       @Query("limit") limit: Int = 10,
                       @Query("order") order: String = "desc")
    : Observable<Response<ETFEarningsResponse>>

    /**
     * order defaults to "desc" and filterLeverage to false; there is no limit parameter.
     */
    @GET("etf/hot")
    @Headers("Domain-Name: base_domain_name")
    fun getETFHot(@Query("order") order: String = "desc",
                  @Query("filterLeverage") filterLeverage: Boolean = false)
    : Observable<Response<ETFHotResponse>>

    /**
     * The symbol goes into the path, and the result comes wrapped in BaseDataResponse, unlike the
     * ETF ranking calls that return their response type directly.
     */
    @GET("etf/topic/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getETFTopic(@Path("symbol") symbol: String)
    : Observable<Response<BaseDataResponse<ETFTopicResponse>>>

    /**
     * Its order and filterLeverage defaults match getETFHot, with the id as a path segment.
     */
    @GET("etf/ranking/{id}")
    @Headers("Domain-Name: base_domain_name")
    fun getETFRanking(@Path("id") id: String,
                      @Query("order") order: String = "desc",
                      @Query("filterLeverage") filterLeverage: Boolean = false)
    : Observable<Response<ETFRankingResponse>>

    /**
     * The method is named for a profile, but the request goes to etf/holdings/{symbol}, and the
     * body is parsed as ETFProfileResponse.
     */
    @GET("etf/holdings/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getETFProfile(@Path("symbol") symbol: String)
    : Observable<Response<BaseDataResponse<ETFProfileResponse>>>

    /**
     * page defaults to 0 and size to 40, so getETFConstituentChange("X") requests
     * etf/constituent/change/X?page=0&size=40.
     */
    @GET("etf/constituent/change/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getETFConstituentChange(@Path("symbol") symbol: String,
                                @Query("page") page: Int = 0,
                                @Query("size") size: Int = 40)
    : Observable<Response<ETFConstituentChgResponse>>

    /**
     * Same paging scheme as getETFConstituentChange, but size defaults to 20.
     */
    @GET("etf/constituent/holding/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getETFConstituentHolding(@Path("symbol") symbol: String,
                                 @Query("page") page: Int = 0,
                                 @Query("size") size: Int = 20)
    : Observable<Response<ETFConstituentHoldingResponse>>

    /*
     * 板块
     */
    @GET("board/{id}")
    @Headers("Domain-Name: base_domain_name")
    fun getHotBoard(@Path("id") id: String): Observable<Response<HotBoardResponse>>
    
    /*
     * 基本面
     */
    @GET("fundamental/publicity/research/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getPublicityResearch(@Path("symbol") symbol: String): Observable<Response<BaseDataResponse<PublicityResearchResponse>>>
    
    /**
     * tableType and symbol fill the path in that order, and market defaults to "US".
     */
    @GET("fundamental/earnings/{tableType}/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getEarningsTable(@Path("tableType") tableType: String,
                         @Path("symbol") symbol: String,
                         @Query("market") market: String = "US"): Observable<Response<BaseDataResponse<FinancialsTableResponse>>>
    
    /**
     * Here the symbol is a query value, not a path segment: getFundamentalValSummary("X") requests
     * fundamental/valuation/summary?symbol=X&market=US. The detail, segment and owner calls below
     * follow the same pattern.
     */
    @GET("fundamental/valuation/summary")
    @Headers("Domain-Name: base_domain_name")
    fun getFundamentalValSummary(@Query("symbol") symbol: String,
                                 @Query("market") market: String = "US")
            : Observable<Response<BaseDataResponse<FundamentalValSummaryResponse>>>
    
    @GET("fundamental/valuation/detail")
    @Headers("Domain-Name: base_domain_name")
    fun getFundamentalValDetail(@Query("symbol") symbol: String,
                                 @Query("market") market: String = "US")
            : Observable<Response<BaseDataResponse<FundamentalValDetailResponse>>>
    
    @GET("fundamental/segment/summary")
    @Headers("Domain-Name: base_domain_name")
    fun getFundamentalSegment(@Query("symbol") symbol: String,
                              @Query("market") market: String = "US")
            : Observable<Response<BaseDataResponse<FundamentalSegResponse>>>
    
    @GET("fundamental/owner/summary")
    @Headers("Domain-Name: base_domain_name")
    fun getOwnerSummary(@Query("symbol") symbol: String,
                                 @Query("market") market: String = "US")
            : Observable<Response<BaseDataResponse<OwnerSummary>>>

    /**
     * period defaults to "annual|quarterly", which is sent as a single query value alongside
     * market=US.
     */
    @GET("fundamental/publicity/earnings/{symbol}")
    @Headers("Domain-Name: base_domain_name")
    fun getPublicityEarnings(@Path("symbol") symbol: String,
                             @Query("market") market: String = "US",
                             @Query("period") period: String = "annual|quarterly")
            : Observable<Response<BaseDataResponse<FinancialsResponse>>>
    
    /**
     * Takes no parameters and uses no symbol or market. The body is parsed straight into
     * UpgradeLatest without a base response wrapper.
     */
    @GET("app/upgrade")
    @Headers("Domain-Name: base_domain_name")
    fun getUpgradeLatest(): Observable<Response<UpgradeLatest>>
}
