/*
 * Fetches one page of an index's member stocks from the quote service and delivers the unwrapped
 * body on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.MarketIndexResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.ConstituentStockContract
import io.reactivex.Observable
import javax.inject.Inject

class ConstituentStockModel @Inject constructor() : BaseModel(), ConstituentStockContract.Model {

    override fun getMarketIndex(symbol: String, page: Int, size: Int, order: String): Observable<MarketIndexResponse> {
        // The service key is the symbol with every dot removed, so ".DJI" gives
        // "package_indices_DJI"; page, size and order pass through unchanged.
        val name = "package_indices_${symbol.replace(".","")}"
        return serviceManager.quoteService.getMarketIndex(name, page, size, order).subscribeOn(schedulers.io())
            .compose(handleGlobalError(this.javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }
}
