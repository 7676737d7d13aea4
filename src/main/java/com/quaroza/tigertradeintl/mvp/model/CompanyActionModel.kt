/*
 * Fetches up to limit corporate actions for a symbol from the quote service on schedulers.io() and
 * emits only the items list inside the response's data, on schedulers.ui().
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.CompanyAction
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.CompanyActionContract
import io.reactivex.Observable
import javax.inject.Inject

class CompanyActionModel @Inject constructor() : BaseModel(), CompanyActionContract.Model {

    /**
     * If the body is null, the throw inside map ends the stream with onError.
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
