/*
 * Loads three document lists from serviceManager.obService, namely statements, tax documents and
 * trade confirmations, each as a StatementsResponse. All three share one chain: subscribe on
 * schedulers.io(), handleGlobalError with this class name, unwrap the body with !!, then observe
 * on schedulers.ui().
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.StatementsResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.StatementsContract
import io.reactivex.Observable
import javax.inject.Inject

class StatementsModel @Inject constructor() : BaseModel(), StatementsContract.Model {

    override fun getStatements(): Observable<StatementsResponse> {
        return serviceManager.obService.getStatements()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }

    /**
     * Differs from getStatements only in the endpoint called; the result type and error handling
     * are the same.
     */
    override fun getTaxDocuments(): Observable<StatementsResponse> {
        return serviceManager.obService.getTaxDocuments()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }

    /**
     * getTradeConfirms forwards to obService.getConfirmations; both date strings pass through
     * unchanged, so their format is whatever that service accepts.
     */
    override fun getTradeConfirms(
        startDate: String,
        endDate: String
    ): Observable<StatementsResponse> {
        return serviceManager.obService.getConfirmations(startDate, endDate)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }

}
