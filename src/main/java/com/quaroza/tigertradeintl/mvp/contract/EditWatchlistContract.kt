package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.WatchlistResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface EditWatchlistContract {

    interface View : IView {
        fun getWatchlistSuccess(list: List<StockMarket>)
        fun getWatchlistFail(msg: String?)
        fun setGroupSuccess()
        /**
         * Of the failure callbacks here, only the setGroup one passes a numeric ret code with the
         * message.
         */
        fun setGroupFail(msg: String?, ret: Int)
        fun removeWatchlistSuccess()
        fun removeWatchlistFail(msg: String?)
        fun updateWatchlistSuccess()
        fun updateWatchlistFail(msg: String?)
    }

    interface Model : IModel {
        fun getWatchlist(groupId: String): Observable<WatchlistResponse>
        fun setGroup(groupId: String, name: String): Observable<BaseMsgResponse>
        /**
         * Remove and update take the same SymbolGroup list type as addWatchlist in
         * AssistantContract.
         */
        fun removeWatchlist(list: MutableList<SymbolGroup>): Observable<BaseMsgResponse>
        fun updateWatchlist(list: MutableList<SymbolGroup>): Observable<BaseMsgResponse>
    }
}
