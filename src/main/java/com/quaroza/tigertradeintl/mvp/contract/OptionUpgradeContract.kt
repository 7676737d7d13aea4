/*
 * Drives an option-upgrade flow. The Model reads user info and upgrade status for a customer,
 * fetches agreements, and submits an OptionForm, each as an Observable. All View callbacks default
 * to empty bodies. Customer ids here are Long, unlike the String ids in the account-opening
 * contract.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.data.OptionForm
import com.quaroza.tigertradeintl.http.data.response.AgreementsList
import com.quaroza.tigertradeintl.http.data.response.OptionUpgradeProcessResponse
import com.quaroza.tigertradeintl.http.data.response.SubmitOptUpgResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface OptionUpgradeContract {

    interface View : IView {
        fun getUserInfoSuccess(result: JsonObject) {}
        fun getUserInfoFail(msg: String) {}
        /**
         * status is nullable, so implementations must cope with no status on the success path.
         */
        fun getUpgradeOptionProcessSuccess(status: String?) {}
        fun getUpgradeOptionProcessFail(msg: String) {}
        fun submitUpgradeOptionSuccess() {}
        fun submitUpgradeOptionFail(msg: String) {}
        /**
         * Receives the agreement items, not the AgreementsList wrapper the Model emits.
         */
        fun getUpgradeOptionAgreementsSuccess(agreements: List<AgreementsList.AgreementsItem>){}
        fun getUpgradeOptionAgreementsFail(msg: String){}
    }

    interface Model : IModel {
        fun getUserInfo(customerId: Long): Observable<JsonObject>
        fun getUpgradeOptionProcess(customerId: Long): Observable<OptionUpgradeProcessResponse>
        fun submitUpgradeOption(customerId: Long, optionForm: OptionForm): Observable<SubmitOptUpgResponse>
        fun getUpgradeOptionAgreements(): Observable<AgreementsList>
    }
}
