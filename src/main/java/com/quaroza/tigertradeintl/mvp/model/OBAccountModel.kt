/*
 * Wraps two account requests, the portfolio asset and the GFV summary, as Observables for the
 * account contract. Each chain runs the request on the io scheduler, passes the raw response
 * through handleGlobalError, unwraps its data and delivers the result on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.GFVSummary
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.OBAccountContract
import io.reactivex.Observable
import javax.inject.Inject

class OBAccountModel @Inject constructor() : BaseModel(), OBAccountContract.Model {
    override fun getPortfolioAsset(): Observable<OmnibusAsset> {
        // compose comes before map, so handleGlobalError sees the raw response. A null body or
        // data of another type throws inside map and reaches the subscriber as an error.
        return serviceManager.obService.getPortfolioAsset()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data as OmnibusAsset }
            .observeOn(schedulers.ui())
    }

    /**
     * Same chain as getPortfolioAsset, with the data cast to GFVSummary.
     */
    override fun getGFV(): Observable<GFVSummary> {
        return serviceManager.obService.getGFV()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data as GFVSummary }

            .observeOn(schedulers.ui())

    }
}
