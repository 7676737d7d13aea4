/*
 * Loads one page's earnings and dividends data by page id and returns it as an Observable of the
 * response body, delivered on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.MarketTodayEarningsDividendsResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.PackageTodayEarningsDividendsContract
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Created through its injected constructor; it relies on the inherited serviceManager and
 * schedulers.
 */
class PackageTodayEarningsDividendsModel @Inject constructor() : BaseModel(), PackageTodayEarningsDividendsContract.Model {
    override fun getTodayEarningsDividends(pageId: String): Observable<MarketTodayEarningsDividendsResponse> {
        // Scheduler order matters: subscribeOn starts the request on io, and observeOn comes last
        // so subscribers receive results on ui.
        return serviceManager.quoteService.getTodayMarketEarningsDividends(pageId)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
