/*
 * Requests the PDT reset status from obService and emits only the data field of the body on the ui
 * scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.PDTResetStatus
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.DayTradesLeftContract
import io.reactivex.Observable
import javax.inject.Inject

class DayTradesLeftModel @Inject constructor(

) : BaseModel(), DayTradesLeftContract.Model {
    override fun getPDTResetStatus(): Observable<PDTResetStatus> {
        // Unlike the constituent models, this one drops the response wrapper and keeps only data.
        // A null body fails the stream through !!.
        return serviceManager.obService
            .getPDTResetStatus()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(this.javaClass.name))
            .map { it.body()!!.data }
            .observeOn(schedulers.ui())
    }

}
