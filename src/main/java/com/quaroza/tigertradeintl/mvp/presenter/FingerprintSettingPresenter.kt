/*
 * Turns fingerprint login on or off through the model, allowing only one of the two requests at a
 * time. Both methods share the isLoading flag: it is raised on subscribe and cleared on success,
 * error or disposal. Turning it on reports success or a readable failure to the view. Turning it
 * off only clears the flag.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.FingerprintResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.FingerprintSettingContract
import com.uber.autodispose.ObservableSubscribeProxy
import javax.inject.Inject

class FingerprintSettingPresenter @Inject
constructor(rootView: FingerprintSettingContract.View, model: FingerprintSettingContract.Model) :
        BasePresenter<FingerprintSettingContract.View, FingerprintSettingContract.Model>(rootView, model) {

    // Shared by both methods, so an on request blocks an off request and the reverse until it
    // ends.
    private var isLoading = false

    // Sends the trade password with the key, and returns at once if any fingerprint request is
    // still running.
    fun setFingerprintOn(tradePassword: String, key: String) {
        if (isLoading) {
            return
        }
        model.setFingerprintOn(tradePassword, key)
                .doOnSubscribe {
                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`<ObservableSubscribeProxy<JsonObject>>(bindLifecycle())
                .subscribe({ jsonObject: JsonObject ->
                    if (jsonObject["is_succ"].asBoolean) {
                        rootView.setFingerprintOnSuccess()
                    } else {
                        rootView.setFingerprintOnFail(jsonObject["data"].asJsonObject["error_description"].asString)
                    }
                    isLoading = false
                }) { error: Throwable ->
                    if (error is CustomException) {
                        rootView.setFingerprintOnFail(error.message)
                    }
                    isLoading = false
                }
    }

    // Neither the response body nor the error is passed to the view here; the subscription only
    // clears the shared flag.
    fun setFingerprintOff() {
        if (isLoading) {
            return
        }
        model.setFingerprintOff()
                .doOnSubscribe {
                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`<ObservableSubscribeProxy<FingerprintResponse>>(bindLifecycle())
                .subscribe({
                    isLoading = false
                }) { error: Throwable ->
                    val exception = error is CustomException
                    isLoading = false
                }
    }

}
