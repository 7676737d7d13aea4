/*
 * Fetches the GFV summary from the ob service on the io scheduler, applies handleGlobalError, and
 * emits on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.GFVSummary
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.GFVContract
import io.reactivex.Observable
import javax.inject.Inject

class GFVModel @Inject constructor() : BaseModel(), GFVContract.Model {
    /**
     * Emits body()!!.data instead of the whole body, so a missing body fails the stream before the
     * data field is read.
     */
    override fun getGFV(): Observable<GFVSummary> =
            serviceManager.obService.getGFV()
                    .subscribeOn(schedulers.io())
                    .compose(javaClass.name.handleGlobalError())
                    .map { it.body()!!.data }
                    .observeOn(schedulers.ui())
}
