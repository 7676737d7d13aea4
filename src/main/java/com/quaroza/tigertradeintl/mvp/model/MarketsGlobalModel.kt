/*
 * Retrieves global markets data from the quote service with no arguments and returns its body
 * through the shared chain of schedulers.io(), handleGlobalError and schedulers.ui(). A null body
 * throws in map and arrives as onError.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.MarketsGlobalResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.MarketsGlobalContract

import io.reactivex.Observable

import javax.inject.Inject

class MarketsGlobalModel @Inject constructor(): BaseModel(), MarketsGlobalContract.Model {

    override fun getMarketsGlobal() : Observable<MarketsGlobalResponse> =
        serviceManager.quoteService.getMarketsGlobal()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())

}
