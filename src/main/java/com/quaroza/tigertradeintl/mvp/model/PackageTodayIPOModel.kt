/*
 * Requests the day's IPO data for a page id through the quote service, then applies the same
 * io-subscribe, error-handler, body-unwrap and ui-delivery chain as the other page models.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.MarketTodayIposResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.PackageTodayIPOContract
import io.reactivex.Observable
import javax.inject.Inject

class PackageTodayIPOModel @Inject constructor() : BaseModel(), PackageTodayIPOContract.Model {
    override fun getTodayIPO(pageId: String): Observable<MarketTodayIposResponse> {
        // handleGlobalError gets the class name as a tag, so its output can be traced to this
        // model.
        return serviceManager.quoteService.getTodayMarketIpos(pageId)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
