/*
 * Fetches one earnings table for a symbol and market. It runs the call on schedulers.io() and
 * unwraps the body's data field before delivering on schedulers.ui().
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.FinancialsTableResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.StockDetailFinTableContract
import io.reactivex.Observable
import javax.inject.Inject

class StockDetailFinTablesModel @Inject constructor() : BaseModel(), StockDetailFinTableContract.Model {
    /**
     * handleGlobalError is composed ahead of the map, so it sees the raw response. A null body
     * then fails the stream at `!!`.
     */
    override fun getEarningsTable(tableType: String, symbol: String, market: String): Observable<FinancialsTableResponse> =
            serviceManager.quoteService
                    .getEarningsTable(tableType, symbol, market)
                    .subscribeOn(schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { it.body()!!.data }
                    .observeOn(schedulers.ui())
}
