/*
 * Adds symbol groups to the watchlist by wrapping the list in BaseItems and sending it to the
 * watchlist service. The request runs on the io scheduler, errors pass through handleGlobalError,
 * the body is unwrapped with !! and the reply is delivered on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.AddWatchlistGuideContract
import io.reactivex.Observable
import javax.inject.Inject

class AddWatchlistGuideModel @Inject constructor() : BaseModel(), AddWatchlistGuideContract.Model {

    override fun addWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse> {
        // An empty list is still wrapped and sent.
        return serviceManager.watchlistService.addWatchlist(BaseItems(list))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
