/*
 * Fetches ETF earnings data from the quote service and forwards the five filter arguments
 * unchanged and in order. It returns the unwrapped response body, observed on schedulers.ui()
 * after handleGlobalError tagged with this class name.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.ETFEarningsResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.MarketsETFEarningsContract

import io.reactivex.Observable

import javax.inject.Inject

class MarketsETFEarningsModel @Inject constructor() : BaseModel(), MarketsETFEarningsContract.Model {

    /**
     * A null response body throws in map via !!, and subscribers receive it as an error.
     */
    override fun getETFEarnings(classify: String, leverage: String, earningsType: String, limit: Int, order: String):
            Observable<ETFEarningsResponse> = serviceManager.quoteService.getETFEarnings(
        classify,
        leverage,
        earningsType,
        limit,
        order
    )
        .subscribeOn(schedulers.io())
        .compose(handleGlobalError(javaClass.name))
        .map { it.body()!! }
        .observeOn(schedulers.ui())

}
