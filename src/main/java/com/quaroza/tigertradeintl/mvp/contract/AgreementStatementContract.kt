/*
 * Contract for loading agreements. The view gets only the inner AboutAgreement list, not the whole
 * response.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.AboutAgreementsResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface AgreementStatementContract {

    interface View : IView {
        fun getAboutAgreementsSuccess(list: List<AboutAgreementsResponse.AboutAgreement>)
        fun getAboutAgreementsFail(msg: String)
    }

    interface Model : IModel {
        fun getAboutAgreements(): Observable<AboutAgreementsResponse>
    }
}
