/*
 * Loads open-account guide data as RxJava Observables. Each method makes its request on the io
 * scheduler, passes it through the shared global error handler, force-unwraps the response body
 * and delivers the result on the ui scheduler. getFundRecord chains two requests: it reads the
 * pending-deposit flag from the fund record, then fetches the transfer status, and folds both into
 * one status string. Only havePendingDeposit turns errors into a value.
 */
package com.quaroza.tigertradeintl.mvp.model

import android.text.TextUtils
import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.FunRecordResponse
import com.quaroza.tigertradeintl.http.data.response.FundActivityInfoResponse
import com.quaroza.tigertradeintl.http.data.response.OaActivityInfoResponse
import com.quaroza.tigertradeintl.http.data.response.ProcessResponse
import com.quaroza.tigertradeintl.http.data.response.TransferStatusResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.OpenAccountGuideContract
import io.reactivex.Observable
import javax.inject.Inject

class OpenAccountGuideModel @Inject constructor() : BaseModel(), OpenAccountGuideContract.Model {
    override fun getProcess(customerId: String): Observable<ProcessResponse> {

        // An empty customerId is sent as null, so an empty id and a missing id reach the service
        // the same way. The body is force-unwrapped, so a response without a body errors the
        // stream.
        return serviceManager.openAccountService.getProcess(if (TextUtils.isEmpty(customerId)) null else customerId)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map { responseBody -> responseBody.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun havePendingDeposit(): Observable<Boolean> {
        // Uses the global AuthModel.customerID, not a parameter. onErrorReturn comes last, so a
        // failed request, a missing body or an error from the handler all emit false.
        return serviceManager.openAccountService.getFundRecord(AuthModel.customerID)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map { res -> res.body()!!.data.pending_deposit }
                .observeOn(schedulers.ui())
                .onErrorReturn { false }
    }

    override fun getFundRecord(customerId: String?): Observable<String> {
        // Each call gets its own variable. flatMap sets it before the transfer request starts, so
        // the later map always sees the fund record's value.
        var isFunding = false

        return serviceManager.openAccountService.getFundRecord(customerId)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map { res -> res.body()!! }
                .flatMap { t ->
                    isFunding = t.data.pending_deposit
                    // The transfer request starts only after the fund record succeeds. An error
                    // there skips it entirely.
                    getTransStatus()
                }
                .map { response ->
                    val isTransfering = response.data.status == "Received" || response.data.status == "Processing" || response.data.status == "Success"
                    when {
                        // 已开户，入金中且转账中
                        isFunding && isTransfering -> "OPENED_FUNDING_TRANSFERING"
                        // 已开户，转账中
                        !isFunding && isTransfering -> "OPENED_TRANSFERING"
                        // 已开户，入金中
                        isFunding && !isTransfering -> "OPENED_FUNDING"
                        // 已开户，啥都不做
                        else -> "OPENED_ONLY"
                    }
                }

                .observeOn(schedulers.ui())
    }

    /**
     * Used only as the second step of getFundRecord, with the same scheduler and error chain as
     * the public calls.
     */
    private fun getTransStatus(): Observable<TransferStatusResponse> {
        return serviceManager.openAccountService.getTransferStatus()
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map { responseBody -> responseBody.body()!! }
                .observeOn(schedulers.ui())
    }


    override fun getActivityInfo(): Observable<OaActivityInfoResponse> {
        return serviceManager.activityService.getOaActivityInfo()
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map { responseBody -> responseBody.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun getFundActivityInfo(): Observable<FundActivityInfoResponse> {
        return serviceManager.activityService.getFundActivityInfo()
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map { responseBody -> responseBody.body()!! }
                .observeOn(schedulers.ui())
    }

    /**
     * Returns the raw JSON object, so callers read its fields themselves.
     */
    override fun getAvailableInfo(): Observable<JsonObject> =
            serviceManager.openAccountService.getAvailableInfo()
                    .subscribeOn(schedulers.io())
                    .compose(handleGlobalError(this.javaClass.name))
                    .map { res -> res.body()!! }
                    .observeOn(schedulers.ui())

    /**
     * The request map always sets account_type to "ib" beside the given customer_id. The JSON
     * reply is passed on unparsed.
     */
    override fun activateAccount(customerId: String): Observable<JsonObject> =
            serviceManager.openAccountService.activateAccount(hashMapOf("customer_id" to customerId,
                    "account_type" to "ib"))
                    .subscribeOn(schedulers.io())
                    .compose(handleGlobalError(this.javaClass.name))
                    .map { res -> res.body()!! }
                    .observeOn(schedulers.ui())
}
