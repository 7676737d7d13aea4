/*
 * Adds symbol groups to the watchlist through the watchlist service, running the request on io and
 * emitting the non-null response body on ui.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.AssistantContract
import io.reactivex.Observable
import javax.inject.Inject

class AssistantModel @Inject constructor() : BaseModel(), AssistantContract.Model {

    override fun addWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse> {
        // The list is wrapped in BaseItems as the request body, and an empty list is passed
        // through unchanged.
        return serviceManager.watchlistService.addWatchlist(BaseItems(list))
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { respond -> respond.body()!! }
            .observeOn(schedulers.ui())
    }
}
