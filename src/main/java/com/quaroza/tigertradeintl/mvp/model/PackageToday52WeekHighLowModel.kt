/*
 * Fetches one page's 52-week high/low market data as an Observable: it subscribes on the io
 * scheduler, runs the shared error handler tagged with this class's name, unwraps the response
 * body and emits on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.MarketToday52WeekHighLowResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.PackageToday52WeekHighLowContract
import io.reactivex.Observable
import javax.inject.Inject

class PackageToday52WeekHighLowModel @Inject constructor() : BaseModel(), PackageToday52WeekHighLowContract.Model {
    override fun getToday52WeekHighLow(pageId: String): Observable<MarketToday52WeekHighLowResponse> {
        // The body is unwrapped with !! after the error handler, so a null body reaches the
        // subscriber's onError as a NullPointerException.
        return serviceManager.quoteService.getTodayMarket52WeekHighLow(pageId)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
