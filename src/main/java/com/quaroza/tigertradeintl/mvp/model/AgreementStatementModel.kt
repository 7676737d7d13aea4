/*
 * Loads the about-agreements data from the open-account service. The call runs on the io
 * scheduler, passes the class-named error handler, is unwrapped to its body and is delivered on
 * the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.AboutAgreementsResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.AgreementStatementContract
import io.reactivex.Observable
import javax.inject.Inject

class AgreementStatementModel @Inject constructor() : BaseModel(), AgreementStatementContract.Model {

    override fun getAboutAgreements(): Observable<AboutAgreementsResponse> =
            serviceManager.openAccountService.getAboutAgreements()
                    .subscribeOn(schedulers.io())
                    .compose(javaClass.name.handleGlobalError())
                    .map { it.body()!! }
                    .observeOn(schedulers.ui())
}
