/*
 * Serves an option detail screen. The Model loads the option's detail or brief, its K-line
 * candles, the underlying stock and its corporate actions, plus watchlist groups and add/remove
 * calls, all as Observables. The View's first four callbacks have no body and must be implemented.
 * The watchlist, star-state, K-line and chart-progress callbacks default to no-ops. An option is
 * passed throughout as the same four values: symbol, expiry, strike and right.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse
import com.quaroza.tigertradeintl.http.data.response.CorporateActions
import com.quaroza.tigertradeintl.http.data.response.GroupSymbols
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface OptionDetailContract{
    interface View: IView{
        fun getOptionDetailSuccess(optionDetail: OptionDetail)
        fun getOptionDetailFail(msg: String)
        fun getCorporateActionsSuccess(corporateActions: CorporateActions)
        fun getStockDetailSuccess(stockDetail: StockDetail)
        fun removeWatchlistFail(msg: String) {}
        fun removeWatchlistSuccess(symbol: String) {}
        fun addWatchlistFail(msg: String) {}
        fun addWatchlistSuccess(symbol: String) {}
        fun getContractStarState(stared: Boolean) {}
        fun getOptionKLineSuccess(candleStickResponse: CandleStickResponse) {}
        fun getOptionKLineFail(msg: String){}
        /**
         * Takes only a show flag and has no Model counterpart, so it can be called on its own, for
         * example before and after getOptionKLine.
         */
        fun updateChartProgress(show: Boolean) {}
    }

    interface Model: IModel{
        /**
         * getOptionDetail and getOptionBrief share a signature and both emit OptionDetail, so
         * either can feed getOptionDetailSuccess without conversion.
         */
        fun getOptionDetail(symbol: String, expiry: Long, strike: String, right: String): Observable<OptionDetail>
        fun getOptionBrief(symbol: String, expiry: Long, strike: String, right: String): Observable<OptionDetail>
        fun getCorporateActions(symbol: String): Observable<CorporateActions>
        fun getStockDetail(symbol: String): Observable<StockDetail>
        fun getGroupSymbols(): Observable<BaseItemsResponse<GroupSymbols>>
        /**
         * Takes a list, so several SymbolGroup entries can go in one request, while the matching
         * View success callback receives only a symbol String.
         */
        fun addWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse>
        fun removeWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse>
        fun getOptionKLine(symbol: String, expiry: Long, strike: String, right: String): Observable<CandleStickResponse>
    }
}
