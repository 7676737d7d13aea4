/*
 * Wraps the account-cancellation and account-close requests, plus an account-status stream, as
 * Observables for the account-close contract. The two request methods call a service, route errors
 * through handleGlobalError with this class name, unwrap the body with !! and move delivery to the
 * ui scheduler. The status stream is passed through unchanged.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.request.AccountCloseRequest
import com.quaroza.tigertradeintl.http.data.request.UserCancellationRequest
import com.quaroza.tigertradeintl.http.data.response.UserCancellationResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.AccountCloseContract
import io.reactivex.Observable
import javax.inject.Inject

class AccountCloseModel @Inject constructor() : BaseModel(), AccountCloseContract.Model {

    override fun userCancellation(): Observable<UserCancellationResponse> {
        // The request is built with no arguments, so nothing from the caller is sent.
        val request = UserCancellationRequest()
        return serviceManager.portalService.userCancellation(request)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun accountClose(customerId: Long): Observable<UserCancellationResponse> {
        // The customerId is wrapped in an AccountCloseRequest. This call and userCancellation both
        // yield a UserCancellationResponse.
        return serviceManager.openAccountService.accountClose(AccountCloseRequest(customerId))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    /**
     * Returned without subscribeOn or observeOn, so items arrive on whatever thread AuthModel
     * emits on.

     */
    override fun getAccountStatus(): Observable<String> {
        return AuthModel.getAccountStatusObservable()
    }

}
