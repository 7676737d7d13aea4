/*
 * Declares the contract for a Hong Kong stock detail screen. The Model returns RxJava Observables
 * for detail, profile, earnings, notices, news, alert state, watchlist edits, account binding and
 * five organisation and market analysis queries. Several View callbacks for the analysis queries
 * take types different from what the Model emits: an inner item type, or UI-layer data classes. So
 * whatever subscribes must unpack or convert each response before calling the view. Those analysis
 * callbacks have no Fail form.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.AlertSymbolResponse
import com.quaroza.tigertradeintl.http.data.response.FinancialsResponse
import com.quaroza.tigertradeintl.http.data.response.GroupSymbols
import com.quaroza.tigertradeintl.http.data.response.HKMarketIndexPerateResponse
import com.quaroza.tigertradeintl.http.data.response.HKMarketWideInflowResponse
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHolding
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHoldingRatioResponse
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationPositionChangeResponse
import com.quaroza.tigertradeintl.http.data.response.NewsListResponse
import com.quaroza.tigertradeintl.http.data.response.NoticeListResponse
import com.quaroza.tigertradeintl.http.data.response.StockProfile
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailPortAnalysisRatioData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailProfileAnalysisBuySellData

import io.reactivex.Observable

interface StockHKDetailPortContract {
    interface Model : IModel {
        /**
         * Takes market before symbol, the reverse of the usual argument order in this file.
         */
        fun getAlertDetail(market: String, symbol: String): Observable<AlertSymbolResponse>
        fun getProfile(symbol: String): Observable<StockProfile>
        fun getPublicityEarnings(symbol: String): Observable<FinancialsResponse>
        fun getNoticeList(symbol: String): Observable<NoticeListResponse>
        fun getNewsList(symbol: String): Observable<NewsListResponse>
        fun getStockDetail(symbol: String): Observable<StockDetail>
        fun getGroupSymbols(): Observable<BaseItemsResponse<GroupSymbols>>
        /**
         * Watchlist add and remove both take a List of SymbolGroup and reply only with a
         * BaseMsgResponse.
         */
        fun addWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse>
        fun removeWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse>
        /**
         * Returns a raw Gson JsonObject, so fields are read by key.
         */
        fun getAccountBindState(): Observable<JsonObject>
        fun getHKOrganizationHolding(symbol: String): Observable<HKOrganizationHolding>
        fun getHKMarketIndexPeRate(symbol: String): Observable<HKMarketIndexPerateResponse>
        /**
         * Keyed by a period and an id rather than by a stock symbol.
         */
        fun getHKMarketWideInflow(period: String, id: String): Observable<HKMarketWideInflowResponse>
        fun getHKOrganizationRatio(symbol: String): Observable<HKOrganizationHoldingRatioResponse>
        /**
         * Takes a period in addition to the symbol, so results for different periods are separate
         * requests.
         */
        fun getHKOrganizationPositionChange(
            symbol: String, period: String
        ): Observable<HKOrganizationPositionChangeResponse>
    }

    /**
     * Success callbacks for the five HK analysis queries have no matching Fail callback.
     */
    interface View : IView {
        fun getStockDetailSuccess(stockDetail: StockDetail)
        fun getStockDetailFail(msg: String)
        fun getProfileSuccess(symbol: String, stockProfile: StockProfile)
        fun getProfileFail(msg: String)
        fun getPublicityEarningsSuccess(symbol: String, financialsResponse: FinancialsResponse)
        fun getPublicityEarningsFail(msg: String)
        fun getNoticeListSuccess(symbol: String, list: List<NoticeListResponse.NoticeItem>)
        fun getNoticeListFail(msg: String)
        fun getNewsListSuccess(symbol: String, list: List<NewsListResponse.NewsItem>)
        fun getNewsListFail(msg: String)
        fun getPriceAlertState(hasSetting: Boolean)
        fun getContractStarState(stared: Boolean)
        fun addWatchlistSuccess(symbol: String)
        fun removeWatchlistSuccess(symbol: String)
        fun addWatchlistFail(msg: String)
        fun removeWatchlistFail(msg: String)

        fun checkTradePassword(hasSet: Boolean)
        /**
         * Receives the unpacked item list plus a separate date String, so the date must be taken
         * from the HKOrganizationHolding response before this is called.
         */
        fun getHKOrganizationHoldingSuccess(
            list: List<HKOrganizationHolding.HKOrganizationHoldingItem>,
            date: String
        )
        /**
         * Receives the inner HKIndexAvgPeItems, not the whole HKMarketIndexPerateResponse that the
         * Model emits.
         */
        fun getHKMarketIndexPeRateSuccess(data: HKMarketIndexPerateResponse.HKIndexAvgPeItems)
        fun getHKMarketWideInflowSuccess(list: List<HKMarketWideInflowResponse.MoneyFlowItem>)
        /**
         * Takes HKStockDetailPortAnalysisRatioData from the viewbinder package, so the
         * HKOrganizationHoldingRatioResponse must be mapped to that type before delivery.
         */
        fun getHKOrganizationHoldingRatioSuccess(
            list: List<HKStockDetailPortAnalysisRatioData>,
            date: String
        )

        /**
         * Likewise receives viewbinder HKStockDetailProfileAnalysisBuySellData built from
         * HKOrganizationPositionChangeResponse, plus a date String.
         */
        fun getHKOrganizationPositionChangeSuccess(
            list: List<HKStockDetailProfileAnalysisBuySellData>,
            date: String
        )
    }
}
