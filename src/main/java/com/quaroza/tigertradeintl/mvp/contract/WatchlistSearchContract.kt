/*
 * Pairs a Model for symbol search suggestions, for adding to and reading a watchlist group, and
 * for several market lists (hot picks, unusual stocks, industries, IPOs, 52-week highs and stock
 * briefs) with a View for search and watchlist results. The View also exposes an Android Context.
 * It gets trending tickers only through randomTrendingTickersComplete, which has no failure form.
 * All Model calls return Observables; suggest wraps its items in BaseItemsResponse and
 * getWatchlist emits a WatchlistResponse, while the other lookups emit plain lists.
 */
package com.quaroza.tigertradeintl.mvp.contract

import android.content.Context

import com.google.gson.JsonArray
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.HotPicks
import com.quaroza.tigertradeintl.http.data.response.MarketToday52WeekHighLowResponse
import com.quaroza.tigertradeintl.http.data.response.MarketTodayIposResponse
import com.quaroza.tigertradeintl.http.data.response.OpenIPO
import com.quaroza.tigertradeintl.http.data.response.SuggestItem
import com.quaroza.tigertradeintl.http.data.response.WatchlistResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TrendingTickersData

import io.reactivex.Observable

interface WatchlistSearchContract {

    interface View : IView {

        fun getContext(): Context

        fun getWatchlistSuccess(list: List<StockMarket>)
        fun getWatchlistFail(msg: String)

        /**
         * addWatchlistSuccess reports a symbol and nameCN, while addWatchlist takes a SymbolGroup
         * list, so the caller supplies those two values itself.
         */
        fun addWatchlistSuccess(symbol: String, nameCN: String)
        fun addWatchlistFail(msg: String)
        fun suggestSuccess(list: List<SuggestItem>)
        fun suggestFail(msg: String)
        /**
         * The view receives TrendingTickersData, a view-binder type that no Model call emits, so
         * Model results are converted before they reach this callback.
         */
        fun randomTrendingTickersComplete(result: List<TrendingTickersData>)
    }

    interface Model : IModel {
        fun suggest(prefix: String): Observable<BaseItemsResponse<SuggestItem>>

        fun addWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse>

        /**
         * getWatchlist emits a WatchlistResponse, but getWatchlistSuccess takes a StockMarket
         * list, so the response is unpacked before it reaches the view.
         */
        fun getWatchlist(groupId: String): Observable<WatchlistResponse>

        fun getHotPicks(): Observable<List<HotPicks>>

        fun getUnusualStocks(): Observable<List<HotPicks>>

        /**
         * Each industry row arrives as an untyped gson JsonArray, so callers must read its
         * elements without a typed class.
         */
        fun getIndustries(): Observable<List<JsonArray>>

        fun getIpos90D(): Observable<List<MarketTodayIposResponse.Published.IpoItem>>

        fun getOpenIpos(): Observable<List<OpenIPO>>

        fun getWeek52NewHigh(): Observable<List<MarketToday52WeekHighLowResponse.Week52Item>>

        /**
         * getStocksBrief emits StockMarket items, the same type that getWatchlistSuccess and
         * getItemsInCurrentScreen use.
         */
        fun getStocksBrief(symbols: List<String>): Observable<List<StockMarket>>
    }
}
