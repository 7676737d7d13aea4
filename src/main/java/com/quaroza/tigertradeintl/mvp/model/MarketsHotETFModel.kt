/*
 * Fetches the hot ETF list for the given order and leverage filter, and returns only the response
 * body.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.ETFHotResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.MarketsHotETFContract
import io.reactivex.Observable
import javax.inject.Inject

class MarketsHotETFModel @Inject constructor() : BaseModel(), MarketsHotETFContract.Model {

    override fun getETFHot(order: String, filterLeverage: Boolean): Observable<ETFHotResponse> {
        // The request runs on the io scheduler and results arrive on the ui scheduler; a response
        // without a body makes body()!! throw, so the subscriber gets onError.
        return serviceManager.quoteService.getETFHot(order, filterLeverage)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }


}
