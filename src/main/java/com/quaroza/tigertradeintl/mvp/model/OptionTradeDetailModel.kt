/*
 * Requests the detail of one option contract from the options service. The request runs on the io
 * scheduler and passes through handleGlobalError, and the non-null body is delivered on the ui
 * scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.OptionTradeDetailContract
import io.reactivex.Observable
import javax.inject.Inject

class OptionTradeDetailModel @Inject constructor() : BaseModel(), OptionTradeDetailContract.Model {

    override fun getOptionDetail(symbol: String, expiry: Long, strike: String, right: String): Observable<OptionDetail> {
        // symbol is sent both as the first argument and inside the parameter map, and beginTime is
        // fixed at -1 for every call.
        return serviceManager.optionsService.getOptionDetail(symbol, hashMapOf(
                "symbol" to symbol,
                "expiry" to expiry,
                "strike" to strike,
                "right" to right,
                "beginTime" to -1
        )).subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

}
