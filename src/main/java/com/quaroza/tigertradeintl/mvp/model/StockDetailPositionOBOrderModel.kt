/*
 * Looks up one holding and the open orders for a symbol, optionally narrowed to a single option
 * contract by expiry, strike and right. Both calls run on schedulers.io() and deliver on
 * schedulers.ui(). A null data field is replaced with an empty default, so subscribers receive no
 * null item.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.StockDetailPositionOBOrderContract
import io.reactivex.Observable
import javax.inject.Inject

class StockDetailPositionOBOrderModel @Inject constructor() : BaseModel(), StockDetailPositionOBOrderContract.Model {
    /**
     * Null data becomes an empty Holding(). Here secType comes from the caller, unlike in the
     * open-order call.
     */
    override fun getIndividualPosition(symbol: String, expiry: String?, strike: String?, right: String?, secType: String?): Observable<Holding> =
            serviceManager.obService
                    .getSinglePortfolioPosition(symbol, expiry, strike, right, secType)
                    .subscribeOn(schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { it.body()!!.data ?: Holding() }
                    .observeOn(schedulers.ui())

    override fun getIndividualOpenOrder(symbol: String, expiry: String?, strike: String?, right: String?): Observable<List<OmnibusOrder>> {
        // A null or empty expiry means a stock ("STK"), and any other expiry an option ("OPT").
        // For example, expiry "" gives "STK".
        val secType = when {
            expiry.isNullOrEmpty() -> "STK"
            else -> "OPT"
        }
        return serviceManager.obService
                .getActiveOrder(symbol, expiry, strike, right, secType)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!!.data ?: emptyList<OmnibusOrder>() }
                .observeOn(schedulers.ui())
    }

}
