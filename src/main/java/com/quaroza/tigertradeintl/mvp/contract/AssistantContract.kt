/*
 * Pairs a view and a model for adding symbol groups to a watchlist, with the model returning an
 * Observable of a message response.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface AssistantContract {

    interface View: IView {
        /**
         * Both view callbacks have empty default bodies, so implementers may override either or
         * neither.
         */
        fun addWatchlistSuccess(){}
        fun addWatchlistFail(msg: String){}
    }

    interface Model: IModel {
        fun addWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse>
    }
}
