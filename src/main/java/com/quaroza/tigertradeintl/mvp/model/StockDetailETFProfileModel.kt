/*
 * Fetches an ETF's profile and its corporate actions for a symbol from the quote service. Both
 * methods send the request on the io scheduler, route it through handleGlobalError tagged with
 * this class name, unwrap the body's data and emit on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.CompanyAction
import com.quaroza.tigertradeintl.http.data.response.ETFProfileResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.StockDetailETFProfileContract
import io.reactivex.Observable
import javax.inject.Inject

class StockDetailETFProfileModel @Inject constructor() : BaseModel(), StockDetailETFProfileContract.Model {

    override fun getETFProfile(symbol: String): Observable<ETFProfileResponse> {
        return serviceManager.quoteService
            .getETFProfile(symbol)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data }
            .observeOn(schedulers.ui())
    }

    /**
     * limit goes straight to the service. The list is taken from data.items, and a missing body
     * throws inside map, which errors the stream.
     */
    override fun getCorporateActions(symbol: String, limit: Int): Observable<List<CompanyAction>> {
        return serviceManager.quoteService
            .getCorporateActions(symbol, limit)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data.items }
            .observeOn(schedulers.ui())
    }
}
