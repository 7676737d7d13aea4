/*
 * Fetches fundamental valuation detail for a symbol in a market and returns only the data field of
 * the response body. The call runs on io, passes through handleGlobalError and is observed on ui.
 * A null body throws in map and reaches the subscriber as onError.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.FundamentalValDetailResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.RelativeValuationContract
import io.reactivex.Observable
import javax.inject.Inject

/**
 * 相对估值 Model
 */
class RelativeValuationModel @Inject constructor() : BaseModel(), RelativeValuationContract.Model {
    override fun getFundValDetail(symbol: String, market: String): Observable<FundamentalValDetailResponse> {
        return serviceManager.quoteService.getFundamentalValDetail(symbol, market)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!!.data }
                .observeOn(schedulers.ui())
    }
}
