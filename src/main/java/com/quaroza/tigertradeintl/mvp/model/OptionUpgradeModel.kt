/*
 * Wraps four open-account service calls: submitting an OptionForm, reading upgrade progress for a
 * customer, listing agreements, and reading user info. Each uses the same chain. The request runs
 * on the io scheduler, goes through handleGlobalError tagged with this class name, has its body
 * unwrapped with !!, and emits on the ui scheduler. The class holds no state of its own, so
 * callers choose the order of calls.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.data.OptionForm
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.request.SubmitOptionUpgradeRequest
import com.quaroza.tigertradeintl.http.data.response.AgreementsList
import com.quaroza.tigertradeintl.http.data.response.OptionUpgradeProcessResponse
import com.quaroza.tigertradeintl.http.data.response.SubmitOptUpgResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.OptionUpgradeContract
import io.reactivex.Observable
import javax.inject.Inject

class OptionUpgradeModel @Inject constructor() : BaseModel(), OptionUpgradeContract.Model {

    /**
     * The form's fields are copied into a SubmitOptionUpgradeRequest in constructor order.
     * optTradeYear, optTradePerYear, optKl and agreementIds must be non-null. Because the request
     * is built when this method is called, not on subscribe, a null one throws
     * NullPointerException here, before any Observable exists.
     */
    override fun submitUpgradeOption(customerId: Long,optionForm: OptionForm): Observable<SubmitOptUpgResponse> {
        return serviceManager.openAccountService
                .submitUpgradeOption(SubmitOptionUpgradeRequest(customerId,optionForm.investTarget,
                                            optionForm.netCurrentAsserts,
                                            optionForm.netYearIncome,
                                            optionForm.optTradeYear!!,
                                            optionForm.optTradePerYear!!,
                                            optionForm.optKl!!,
                                            optionForm.optPerm,
                                            optionForm.agreementIds!!,
                                            optionForm.familyMember,
                                            optionForm.maritalStatus,
                                            optionForm.license,
                                            optionForm.clearing))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    /**
     * A null response body ends the stream with NullPointerException rather than an empty result.
     */
    override fun getUpgradeOptionProcess(customerId: Long): Observable<OptionUpgradeProcessResponse> {
        return serviceManager.openAccountService
                .getUpgradeOptionProcess(customerId)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun getUpgradeOptionAgreements(): Observable<AgreementsList> {
        return serviceManager.openAccountService
                .getUpgradeOptionAgreements()
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    /**
     * The body comes back as a raw Gson JsonObject, so callers read fields by name with no typed
     * model.
     */
    override fun getUserInfo(customerId: Long): Observable<JsonObject> {
        return serviceManager.openAccountService
                .getUserInfo(customerId)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
