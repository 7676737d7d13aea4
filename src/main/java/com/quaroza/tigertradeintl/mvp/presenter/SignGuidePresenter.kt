/*
 * Performs a guest login through the model and reports the result to the view, storing the
 * returned access data before signalling success. An isLoading flag, set on subscribe and cleared
 * on every exit path, drops repeat calls while a request is pending.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.SignGuideContract
import javax.inject.Inject
import timber.log.Timber

class SignGuidePresenter @Inject constructor(rootView: SignGuideContract.View, model: SignGuideContract.Model)
    : BasePresenter<SignGuideContract.View, SignGuideContract.Model>(rootView, model) {

    private var isLoading = false

    fun guestLogin() {
        if (isLoading) {
            return
        }
        model.guestLogin()
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({ data ->
                    if (data.is_succ) {
                        // Stored before guestLoginSuccess so that anything the view does on
                        // success already sees the new access data.
                        AuthModel.updateAccessData(data.data)
                        rootView.guestLoginSuccess()
                    } else {
                        // A null error_description falls back to the generic login-failure string.
                        rootView.guestLoginFail(
                                data.data.error_description
                                        ?: getCompatString(R.string.sign_login_fail))
                    }

                    rootView.hideLoading()
                    isLoading = false
                }, { e ->
                    Timber.e(e)
                    // Every error is logged, but only a CustomException's message is shown. Other
                    // errors only hide the loader.
                    if (e is CustomException) {
                        rootView.guestLoginFail(e.message)
                    }

                    rootView.hideLoading()
                    isLoading = false
                })
    }
}
