/*
 * Contract for adding symbol groups to the watchlist: the model emits a BaseMsgResponse, and the
 * view gets success or a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface AddWatchlistGuideContract {

    interface View : IView {
        fun addWatchlistSuccess()
        fun addWatchlistFail(msg: String)
    }

    interface Model : IModel {
        fun addWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse>
    }
}
