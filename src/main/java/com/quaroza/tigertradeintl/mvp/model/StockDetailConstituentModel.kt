/*
 * Loads one page of an index's constituents from the quote service, with page, size and order
 * passed through. It returns the whole response body after an io-thread request and global error
 * handling, and emits on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.MarketIndexResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.StockDetailConstituentContract
import io.reactivex.Observable
import javax.inject.Inject

class StockDetailConstituentModel @Inject constructor() : BaseModel(), StockDetailConstituentContract.Model {

    override fun getMarketIndex(symbol: String, page: Int, size: Int, order: String): Observable<MarketIndexResponse> {
        // Every dot is removed, so "ABC.XY" gives "package_indices_ABCXY".
        val stockType = "package_indices_" + symbol.replace(".","")
        return serviceManager.quoteService
            .getMarketIndex(stockType,page, size, order)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }
}
