/*
 * Loads the market-index data for a stock's related-ETF list with one quote-service request, run
 * on the io scheduler and delivered on the ui scheduler with the body unwrapped.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.MarketIndexResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.StockDetailRelatedETFContract
import io.reactivex.Observable
import javax.inject.Inject

class StockDetailRelatedETFModel @Inject constructor() : BaseModel(), StockDetailRelatedETFContract.Model {

    override fun getMarketIndex(symbol: String, order: String): Observable<MarketIndexResponse> {
        // Dots are stripped and "package_" is prefixed, so "BRK.B" becomes "package_BRKB". order
        // is passed through unchanged.
        return serviceManager.quoteService.getMarketIndex("package_" + symbol.replace(".", ""), null, null, order)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }
}
