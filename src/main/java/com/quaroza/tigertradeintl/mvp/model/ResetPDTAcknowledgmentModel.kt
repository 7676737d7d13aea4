/*
 * Sends one PDT reset post through obService and returns the PDTReset body. The request runs on
 * the io scheduler and passes through handleGlobalError, and the result arrives on ui. A null body
 * throws inside map and reaches the subscriber as an error.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.PDTReset
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.ResetPDTAcknowledgmentContract
import io.reactivex.Observable
import javax.inject.Inject

class ResetPDTAcknowledgmentModel @Inject constructor()
    : BaseModel(), ResetPDTAcknowledgmentContract.Model {
    override fun postPDTReset(): Observable<PDTReset> {
        return serviceManager.obService.postPDTReset()
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
