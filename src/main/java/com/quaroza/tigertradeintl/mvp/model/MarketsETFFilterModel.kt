/*
 * Fetches filtered ETF data from the quote service through the shared chain: subscribe on
 * schedulers.io(), handleGlobalError, unwrap the body, observe on schedulers.ui().
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.ETFFilterResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.MarketsETFFilterContract

import io.reactivex.Observable

import javax.inject.Inject

class MarketsETFFilterModel @Inject constructor() : BaseModel(), MarketsETFFilterContract.Model {

    /**
     * Argument order must match the service method, because all but limit are plain strings and a
     * swap would still compile.
     */
    override fun getETFFilter(classify: String, direction: String, leverage: String, limit: Int, order: String):
            Observable<ETFFilterResponse> = serviceManager.quoteService.getETFFilter(
        classify,
        direction,
        leverage,
        limit,
        order
    )
        .subscribeOn(schedulers.io())
        .compose(handleGlobalError(javaClass.name))
        .map { it.body()!! }
        .observeOn(schedulers.ui())

}
