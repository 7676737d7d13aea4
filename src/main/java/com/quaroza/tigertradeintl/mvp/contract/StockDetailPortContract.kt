/*
 * Declares the contract between a stock detail screen's data source and its view. The Model side
 * returns one RxJava Observable per remote query or watchlist change. The View side receives
 * results through callbacks whose parameters match those emitted types, most of them as a
 * Success/Fail pair. Many success callbacks also take the requested symbol, so the receiver can
 * tell which stock a late result belongs to. Nothing in the interfaces enforces call order;
 * whatever subscribes to a Model Observable decides which View callback to invoke.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.AlertSymbolResponse
import com.quaroza.tigertradeintl.http.data.response.CYQResponse
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentChgResponse
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentHoldingResponse
import com.quaroza.tigertradeintl.http.data.response.ETFProfileResponse
import com.quaroza.tigertradeintl.http.data.response.FinancialsResponse
import com.quaroza.tigertradeintl.http.data.response.FundamentalValSummaryResponse
import com.quaroza.tigertradeintl.http.data.response.GetIpoSubscriptionResponse
import com.quaroza.tigertradeintl.http.data.response.GetOpenIpoResponse
import com.quaroza.tigertradeintl.http.data.response.GroupSymbols
import com.quaroza.tigertradeintl.http.data.response.Lv2ActivityInfoData
import com.quaroza.tigertradeintl.http.data.response.MarketIndexResponse
import com.quaroza.tigertradeintl.http.data.response.NewsListResponse
import com.quaroza.tigertradeintl.http.data.response.NoticeListResponse
import com.quaroza.tigertradeintl.http.data.response.StockProfile
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

/**
 * Groups the Model and View roles under one name, so an implementation names both as
 * StockDetailPortContract.Model and StockDetailPortContract.View.
 */
interface StockDetailPortContract {
    /**
     * Every method returns an Observable, so no request runs and no value arrives until something
     * subscribes to it.
     */
    interface Model : IModel {
        fun getAlertDetail(market: String, symbol: String): Observable<AlertSymbolResponse>
        /**
         * page and size are nullable, so a caller can leave paging out; order is a required
         * String.
         */
        fun getMarketIndex(
            pck: String,
            symbol: String,
            page: Int?,
            size: Int?,
            order: String
        ): Observable<MarketIndexResponse>
        fun getETFProfile(symbol: String): Observable<ETFProfileResponse>
        fun getETFConstituentChange(symbol: String): Observable<ETFConstituentChgResponse>
        fun getETFConstituentHolding(symbol: String): Observable<ETFConstituentHoldingResponse>
        fun getFundValSummary(symbol: String): Observable<FundamentalValSummaryResponse>
        fun getProfile(symbol: String): Observable<StockProfile>
        fun getPublicityEarnings(symbol: String): Observable<FinancialsResponse>
        fun getOpenIpo(symbol: String): Observable<GetOpenIpoResponse>
        fun getIpoSubscriptionById(id: String): Observable<GetIpoSubscriptionResponse>
        /**
         * Emits the same GetOpenIpoResponse type as getOpenIpo, so both results can go to the same
         * View callback.
         */
        fun getOpenIpoForNotOpenAccount(symbol: String): Observable<GetOpenIpoResponse>
        fun getNoticeList(symbol: String): Observable<NoticeListResponse>
        fun getNewsList(symbol: String): Observable<NewsListResponse>
        fun getImportantNoticeList(symbol: String): Observable<NoticeListResponse>
        fun getStockDetail(symbol: String): Observable<StockDetail>
        fun getStockDesc(symbol: String): Observable<String>
        /**
         * Emits a single CYQResponse.Item rather than the whole response, matching what
         * getCyqSuccess accepts.
         */
        fun getCYQ(symbol: String): Observable<CYQResponse.Item>
        fun getGroupSymbols(): Observable<BaseItemsResponse<GroupSymbols>>
        /**
         * Takes a list of SymbolGroup, so one call can change several group entries at once. The
         * reply is only a BaseMsgResponse, with no updated list.
         */
        fun addWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse>
        fun removeWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse>
        /**
         * Returns a raw Gson JsonObject, so the caller reads the needed fields by key and must
         * handle any that are absent.
         */
        fun getAccountBindState(): Observable<JsonObject>
    }

    /**
     * Callbacks are split into a Success form that carries the payload and a Fail form that
     * carries only a message String.
     */
    interface View : IView {
        /**
         * manualRefresh lets the receiver treat a user-triggered reload differently from an
         * automatic load of the same StockDetail.
         */
        fun getStockDetailSuccess(stockDetail: StockDetail, manualRefresh: Boolean)
        fun getStockDetailFail(msg: String)

        fun getETFProfileSuccess(symbol: String, etfProfileResponse: ETFProfileResponse)

        fun getETFProfileFail(msg: String)
        fun getETFConstituentChangeSuccess(symbol: String, etfConstituentChgResponse: ETFConstituentChgResponse)

        fun getETFConstituentChangeFail(msg: String)
        fun getETFConstituentHoldingSuccess(symbol: String, etfConstituentHoldingResponse: ETFConstituentHoldingResponse)

        fun getETFConstituentHoldingFail(msg: String)
        fun getFundValSummarySuccess(symbol: String, fundamentalValSummaryResponse: FundamentalValSummaryResponse)

        fun getFundValSummaryFail(msg: String)
        fun getProfileSuccess(symbol: String, stockProfile: StockProfile)

        fun getProfileFail(msg: String)
        fun getPublicityEarningsSuccess(symbol: String, financialsResponse: FinancialsResponse)

        fun getPublicityEarningsFail(msg: String)
        /**
         * Both arguments are nullable and there is no matching Fail callback, so an IPO or
         * subscription lookup that fails or is skipped reaches the view as null.
         */
        fun getOpenIpoAndSubscriptionSuccess(
            openIpoResponse: GetOpenIpoResponse?,
            ipoSubscriptionResponse: GetIpoSubscriptionResponse?
        )

        /**
         * Receives the unpacked NoticeItem list, while getImportantNoticeListSuccess below
         * receives the whole NoticeListResponse.
         */
        fun getNoticeListSuccess(symbol: String, list: List<NoticeListResponse.NoticeItem>)
        fun getNoticeListFail(msg: String)
        fun getNewsListSuccess(symbol: String, list: List<NewsListResponse.NewsItem>)
        fun getNewsListFail(msg: String)
        fun getImportantNoticeListSuccess(symbol: String, noticeList: NoticeListResponse)

        fun getImportantNoticeListFail(msg: String)
        fun getStockDescSuccess(content: String)
        fun getStockDescFail(msg: String)
        /**
         * Reports only a boolean with no Fail variant, so a failed lookup cannot be told apart
         * from an answer of false.
         */
        fun getPriceAlertState(hasSetting: Boolean)
        fun getContractStarState(stared: Boolean)
        fun getCyqSuccess(cyqData: CYQResponse.Item)
        fun getCyqFail(msg: String)
        fun addWatchlistSuccess(symbol: String)
        fun removeWatchlistSuccess(symbol: String)
        fun addWatchlistFail(msg: String)
        fun removeWatchlistFail(msg: String)

        /**
         * Takes only a boolean, with no message or Fail form.
         */
        fun checkTradePassword(hasSet: Boolean)
        /**
         * Only getMarketIndex emits MarketIndexResponse, so constituent and related-ETF results
         * share that type and differ only in which callback is invoked.
         */
        fun getIndexConstituentSuccess(
            symbol: String,
            marketIndexResponse: MarketIndexResponse
        )
        fun getIndexConstituentFail(msg: String)
        fun getIndexRelatedETFSuccess(
            symbol: String,
            marketIndexResponse: MarketIndexResponse
        )
        fun getIndexRelatedETFFail(msg: String)
        /**
         * The payload is nullable, and the failure callback takes no message.
         */
        fun getLv2ActivitySuccess(lv2ActivityInfoData: Lv2ActivityInfoData?)
        fun getLv2ActivityFailure()
    }
}
