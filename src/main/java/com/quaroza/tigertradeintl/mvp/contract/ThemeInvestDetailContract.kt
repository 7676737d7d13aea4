/*
 * Declares the contract for a theme investment detail screen. The Model loads an ETF topic, the
 * group symbol list and watchlist add or remove requests as RxJava Observables. The View receives
 * the topic or a failure message, a starred flag, and separate Success and Fail callbacks for
 * adding and removing.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.ETFTopicResponse
import com.quaroza.tigertradeintl.http.data.response.GroupSymbols
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface ThemeInvestDetailContract {
    interface Model : IModel {
        fun getETFTopic(symbol: String): Observable<ETFTopicResponse>
        /**
         * Emits the group symbol list wrapped in BaseItemsResponse.
         */
        fun getGroupSymbols(): Observable<BaseItemsResponse<GroupSymbols>>
        /**
         * Takes a List of SymbolGroup, and the reply is only a BaseMsgResponse.
         */
        fun addWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse>
        fun removeWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse>
    }

    interface View : IView {
        fun getETFTopicSuccess(etfTopicResponse: ETFTopicResponse)
        fun getETFTopicFail(msg: String)
        /**
         * A boolean only, with no Fail form.
         */
        fun getContractStarState(stared: Boolean)
        /**
         * Receives just the symbol, so the view must update its own starred state.
         */
        fun addWatchlistSuccess(symbol: String)
        fun removeWatchlistSuccess(symbol: String)
        fun addWatchlistFail(msg: String)
        fun removeWatchlistFail(msg: String)
    }
}
