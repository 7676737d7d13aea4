/*
 * Fetches a page of the day's top-drop ranking: the caller's paging, sort and filter values go to
 * the quote service, and the body comes back on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.MarketTodayTopDropResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.PackageTodayTopDropContract
import io.reactivex.Observable
import javax.inject.Inject

class PackageTodayTopDropModel @Inject constructor() : BaseModel(), PackageTodayTopDropContract.Model {
    override fun getTodayTopDrop(pageId: String, page: Int, size: Int, order: String, filterPrice: Boolean, filterMktCap: Boolean): Observable<MarketTodayTopDropResponse> {
        // All six arguments are passed on unchanged and in the same order; no paging or filter
        // checks happen here.
        return serviceManager.quoteService.getTodayMarketTopDrop(pageId, page, size, order, filterPrice, filterMktCap)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
