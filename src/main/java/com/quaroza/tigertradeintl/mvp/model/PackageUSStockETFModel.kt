/*
 * Requests an ETF ranking by id, sort order and leverage filter, and returns the unwrapped body on
 * the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.ETFRankingResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.PackageUSStockETFContract
import io.reactivex.Observable
import javax.inject.Inject

class PackageUSStockETFModel @Inject constructor() : BaseModel(), PackageUSStockETFContract.Model {

    override fun getETFRanking(id: String, order: String, filterLeverage: Boolean): Observable<ETFRankingResponse> {
        // this::class.java.name gives the runtime class name, the same tag javaClass.name gives in
        // the other models.
        return serviceManager.quoteService.getETFRanking(id, order, filterLeverage)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(this::class.java.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
