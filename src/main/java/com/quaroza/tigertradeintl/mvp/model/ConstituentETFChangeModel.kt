/*
 * Reads an ETF's constituent changes and holdings from the quote service one page at a time. Both
 * methods pass symbol, page and size unchanged to the endpoint, run it on schedulers.io(), apply
 * handleGlobalError, unwrap the body and deliver on schedulers.ui(). Neither method keeps paging
 * state, so the caller supplies every page number and size.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentChgResponse
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentHoldingResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.ConstituentETFChangeContract
import io.reactivex.Observable
import javax.inject.Inject

class ConstituentETFChangeModel @Inject constructor() : BaseModel(), ConstituentETFChangeContract.Model {

    override fun getETFConstituentChange(symbol: String, page: Int, size: Int): Observable<ETFConstituentChgResponse> {
        return serviceManager.quoteService
                .getETFConstituentChange(symbol, page, size)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    /**
     * This is the same chain as getETFConstituentChange; only the endpoint and the response type
     * differ. A null body throws inside map, so the caller gets onError rather than an empty page.
     */
    override fun getETFConstituentHolding(symbol: String, page: Int, size: Int): Observable<ETFConstituentHoldingResponse> {
        return serviceManager.quoteService
                .getETFConstituentHolding(symbol, page, size)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
