/*
 * Loads the data behind the account-opening guide screen: the opening process, pending deposits,
 * fund records, activity info, clearing availability and account activation. Each request comes
 * from the model, is bound to the view lifecycle through bindLifecycle, and reports back through a
 * matching success or fail callback on the view. getProcess and getAvailableInfo each keep a flag
 * that is set on subscribe, so repeat calls are dropped while a request runs, and cleared on
 * result, error or dispose. Errors reach the view only when they are a CustomException; other
 * throwables produce no callback.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.OpenAccountGuideContract
import io.reactivex.Observable
import javax.inject.Inject

class OpenAccountGuidePresenter @Inject constructor(
        rootView: OpenAccountGuideContract.View,
        model: OpenAccountGuideContract.Model
) : BasePresenter<OpenAccountGuideContract.View, OpenAccountGuideContract.Model>(rootView, model) {

    fun getProcess() {
        // A call made while an earlier process request is still running is dropped with no
        // callback.
        if (isLoading) return
        (AuthModel.customerID?.let {
            // With a cached customer ID the request starts at once; otherwise it waits for the
            // account-status observable and then reads AuthModel.customerID again, sending an
            // empty string if it is still null.
            Observable.just(it)
        } ?: AuthModel.getAccountStatusObservable().map { AuthModel.customerID ?: "" })
                .flatMap { model.getProcess(it) }
                .doOnSubscribe { isLoading = true }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe({
                    if (it.is_succ) {
                        rootView.getProcessSuccess(it.data)
                    } else {
                        // An unsuccessful response with a null or empty error_description gives
                        // the view no callback at all.
                        if (!it.data.error_description.isNullOrEmpty()) rootView.getProcessFail(it.data.error_description)
                    }
                    // The flag is also cleared here and in the error handler because doOnDispose
                    // runs only on disposal, not when the stream completes or fails.
                    isLoading = false
                }, {
                    if (it is CustomException) {
                        rootView.getProcessFail(it.message)
                    }
                    isLoading = false
                })
    }

    fun havePendingDeposit() {
        model.havePendingDeposit().`as`(bindLifecycle()).subscribe({
            rootView.havePendingDepositSuccess(it)
        }, {
            if (it is CustomException) rootView.havePendingDepositFail(it.message)
        })
    }

    fun getFundRecord(customerId: String?) {
        model.getFundRecord(customerId).`as`(bindLifecycle()).subscribe({
            rootView.getFundRecordSuccess(it)
        }, {
            if (it is CustomException) rootView.getFundRecordFail(it.message)
        })
    }

    fun getOaActivityInfo() {
        model.getActivityInfo().`as`(bindLifecycle()).subscribe({
            if (it.is_succ) {
                rootView.getOaActivityInfoSuccess(it.data)
            } else {
                rootView.getOaActivityInfoFail(it.error_msg)
            }
        }, {
            if (it is CustomException) rootView.getOaActivityInfoFail(it.message)
        })
    }

    fun getFundActivityInfo() {
        model.getFundActivityInfo().`as`(bindLifecycle()).subscribe({
            if (it.is_succ) {
                rootView.getFundActivityInfoSuccess(it.data)
            } else {
                rootView.getFundActivityInfoFail(it.error_msg)
            }
        }, {
            if (it is CustomException) rootView.getFundActivityInfoFail(it.message)
        })
    }

    private var isLoadingAvailableInfo = false

    fun getAvailableInfo() {
        if (isLoadingAvailableInfo) return
        model.getAvailableInfo()
                .doOnSubscribe { isLoadingAvailableInfo = true }
                .doOnDispose { isLoadingAvailableInfo = false }
                .`as`(bindLifecycle()).subscribe({
                    if (it["is_succ"].asBoolean) {
                        // Only the first element of the data array is read; an empty array makes
                        // first() throw.
                        val data = it.getAsJsonArray("data").first().asJsonObject["clearing"].asString
                        rootView.getAvailableInfoSuccess(data)
                    } else {
                        // On failure the message is read from the nested data object, whereas
                        // activateAccount reads error_description from the top level.
                        rootView.getAvailableInfoFail(it.getAsJsonObject("data")["error_description"].asString
                                ?: "")
                    }
                    isLoadingAvailableInfo = false
                }, {
                    if (it is CustomException) {
                        rootView.getAvailableInfoFail(it.message)
                    }
                    isLoadingAvailableInfo = false
                })
    }

    fun activateAccount(customerId: String) {
        model.activateAccount(customerId).`as`(bindLifecycle()).subscribe({
            if (it["is_succ"].asBoolean) {
                rootView.activateAccountSuccess()
            } else {
                rootView.activateAccountFail(it["error_description"].asString)
            }
        }, {
            if (it is CustomException) rootView.activateAccountFail(it.message)
        })
    }

    /**
     * Guards getProcess; the same set-on-subscribe and clear-on-finish pattern is used with
     * isLoadingAvailableInfo for getAvailableInfo.
     */
    private var isLoading = false

    private var isLoadingOtpState = false
}
