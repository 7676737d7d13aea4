/*
 * Fetches ETF details for the given leverage filter and limit, and returns only the response body.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.ETFDetailsResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.MarketsTopETFContract
import io.reactivex.Observable
import javax.inject.Inject

class MarketsTopETFModel @Inject constructor() : BaseModel(), MarketsTopETFContract.Model {

    override fun getETFDetails(filterLeverage: Boolean, limit: Int): Observable<ETFDetailsResponse> {
        // The subscriber gets the unwrapped body on the ui scheduler; a missing body makes
        // body()!! throw, which reaches the subscriber as onError.
        return serviceManager.quoteService.getETFDetails(filterLeverage, limit)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
