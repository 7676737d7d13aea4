/*
 * Drives the account-close screen with three independent requests: user cancellation, closing an
 * account by customer ID, and refreshing account status. Each is bound to the view lifecycle and
 * maps is_succ plus the data payload to success or failure callbacks. From errors, only
 * CustomException messages reach the view. Only getAccountStatus guards against overlapping calls.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.UserCancellationResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.AccountCloseContract
import javax.inject.Inject
import timber.log.Timber

class AccountClosePresenter @Inject constructor(rootView: AccountCloseContract.View, model: AccountCloseContract.Model)
    : BasePresenter<AccountCloseContract.View, AccountCloseContract.Model>(rootView, model) {

    /**
     * Set at subscription and cleared on dispose, success or error. While it is true,
     * getAccountStatus ignores new calls.
     */
    private var isLoadingAccountStatus = false
    
    fun userCancellation(){
        model.userCancellation()
                .`as`(bindLifecycle())
                .subscribe({
                    // Failure has two levels. When is_succ is false, error_message is reported.
                    // When is_succ is true but status is false, the first reason's content is
                    // reported, or an empty string if reasons is empty.
                    if(it.is_succ){
                        if(it.data.status)
                            rootView.userCancellationSuccess()
                        else
                            rootView.userCancellationFail(it.data.reasons.firstOrNull()?.content?: "")
                    }else rootView.userCancellationFail(it.data.error_message?: "")
                }, { e: Throwable ->
                    if (e is CustomException) {
                        rootView.userCancellationFail(e.message)
                    }
                })
    }
    
    /**
     * A null error_message becomes an empty failure text. Errors that are not CustomException are
     * dropped without notifying the view.
     */
    fun accountClose(customerId: Long) {
        model.accountClose(customerId)
                .`as`(bindLifecycle<UserCancellationResponse>())
                .subscribe({
            if (it.is_succ) rootView.accountCloseSuccess()
            else rootView.accountCloseFail(it.data.error_message?: "")
        },{
            if (it is CustomException) {
                rootView.accountCloseFail(it.message)
            }
        })
    }

    fun getAccountStatus(){
        if(isLoadingAccountStatus) return
        model.getAccountStatus()
                .doOnSubscribe {isLoadingAccountStatus = true}
                .doOnDispose {isLoadingAccountStatus = false}
                .`as`(bindLifecycle<String>())
                .subscribe({
                    // The returned status string is not read; success only signals the view.
                    rootView.getAccountStatusSuccess()
                    isLoadingAccountStatus = false
                }, {e: Throwable ->
                    if(e is CustomException){
                        // Other error types are neither logged nor shown, but the flag below is
                        // still cleared.
                        Timber.e(e)
                    }
                    isLoadingAccountStatus = false
                })
    }
}
