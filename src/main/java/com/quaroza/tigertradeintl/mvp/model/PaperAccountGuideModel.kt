/*
 * Asks the open-account service to set up a virtual account and returns the resulting response
 * body as an Observable delivered on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.InitVirtualAccountResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.PaperAccountGuideContract
import io.reactivex.Observable
import javax.inject.Inject

class PaperAccountGuideModel @Inject constructor() : BaseModel(), PaperAccountGuideContract.Model {
    override fun openVirtualAccount(): Observable<InitVirtualAccountResponse> {
        // Unlike the other models, this call takes no arguments and uses openAccountService
        // instead of quoteService.
        return serviceManager.openAccountService.openVirtualAccount()
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
