/*
 * Wraps two quote-service requests for an ETF symbol, its constituent changes and its constituent
 * holdings, as observables. Both use the same chain: subscribe on the io scheduler, apply
 * handleGlobalError tagged with this class name, unwrap the body, then observe on the ui
 * scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentChgResponse
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentHoldingResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.ConstituentETFContract
import io.reactivex.Observable
import javax.inject.Inject

class ConstituentETFModel @Inject constructor() : BaseModel(), ConstituentETFContract.Model {

    override fun getETFConstituentChange(symbol: String): Observable<ETFConstituentChgResponse> {
        // The !! in map throws when the response body is null, and RxJava delivers that to
        // subscribers as onError rather than as a value.
        return serviceManager.quoteService.getETFConstituentChange(symbol)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(this.javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }

    override fun getETFConstituentHolding(symbol: String): Observable<ETFConstituentHoldingResponse> {
        return serviceManager.quoteService.getETFConstituentHolding(symbol)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(this.javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }
}
