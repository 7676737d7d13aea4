/*
 * Checks a URL for the inner browser through commonService.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.InnerBrowserContract
import io.reactivex.Observable
import javax.inject.Inject
import retrofit2.Response

class InnerBrowserModel @Inject constructor() : BaseModel(), InnerBrowserContract.Model {

    /**
     * Returns the raw Retrofit Response with a Void body, subscribed on io and observed on the ui
     * scheduler.
     */
    override fun checkPdf(url: String): Observable<Response<Void>> {
        return serviceManager.commonService.getUrlHeader(url).subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
    }
}
