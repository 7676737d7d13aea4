/*
 * Pairs a Model that updates and removes watchlist entries, sent as SymbolGroup lists, and fetches
 * market notices with a View. Besides result callbacks, the View lets the caller ask whether it is
 * visible to the user and which StockMarket items are on screen. It also lets the caller show or
 * hide a progress bar, remove expired options and update a buffer.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.MarketNotice
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface WatchlistContract {

    interface View : IView {

        fun updateWatchlistSuccess()
        fun updateWatchlistFail(msg: String)

        fun removeWatchlistSuccess()
        fun removeWatchlistFail(msg: String)

        fun getMarketNoticeSuccess(list: List<MarketNotice>)

        fun isVisibleToUser(): Boolean

        /**
         * The result is nullable, so callers must handle null before using the on-screen items.
         */
        fun getItemsInCurrentScreen(): List<StockMarket>?

        fun showProgressBar()

        fun hideProgressBar()

        /**
         * removeExpiredOptions receives only a count, not the items themselves.
         */
        fun removeExpiredOptions(num: Int)

        fun updateBuffer()
    }

    interface Model : IModel {

        fun updateWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse>

        fun removeWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse>

        fun getMarketNotice(): Observable<List<MarketNotice>>
    }
}
