/*
 * Requests the plate ranking for one bkcode from quoteService and returns the response body. The
 * call is subscribed on io, passed through handleGlobalError, unwrapped with !! so that a null
 * body becomes onError, and observed on ui.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.PlateRankingResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.SectorContract
import io.reactivex.Observable
import javax.inject.Inject

class SectorModel @Inject constructor() : BaseModel(), SectorContract.Model {


    override fun getPlateRanking(bkcode: String): Observable<PlateRankingResponse> {
        return serviceManager.quoteService.getPlateRanking(bkcode)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
