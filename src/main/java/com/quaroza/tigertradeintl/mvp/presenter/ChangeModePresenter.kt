/*
 * Asks the model which verification channels (phone, email, otp) are available and sends email or
 * phone verification codes along with the geetest challenge fields, then reports each outcome to
 * the view. Each method subscribes to a model stream tied to the view lifecycle, shows loading on
 * subscribe, and reads the JSON reply: when "is_succ" is true a success callback fires, otherwise
 * the "error_description" inside "data" goes to getFail. The shared isLoading flag is set on
 * subscribe and cleared on success, error or dispose, and the two send methods check it before
 * starting.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.ChangeModeContract
import java.io.IOException
import javax.inject.Inject
import timber.log.Timber

class ChangeModePresenter @Inject constructor(rootView: ChangeModeContract.View, model: ChangeModeContract.Model) : BasePresenter<ChangeModeContract.View, ChangeModeContract.Model>(rootView, model) {

    /**
     * Blocks overlapping send requests. It is also cleared in doOnDispose, so a request cut off by
     * the lifecycle binding does not leave it stuck at true.
     */
    private var isLoading = false

    fun getOptions() {
        model.getOptions()
                .doOnSubscribe { disposable ->
                    rootView.showLoading()
                    // getOptions sets the flag but never checks it, so a send call made while
                    // options are loading is ignored.
                    isLoading = true
                }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe({ response ->
                    try {
                        // Reads data.options.phone, email and otp in that order, for example
                        // {"is_succ":true,"data":{"options":{"phone":true,"email":false,"otp":true}}}
                        // gives getSuccess(true, false, true, true). A missing key makes get
                        // return null, and the resulting exception is caught below.
                        if (response.get("is_succ").asBoolean) {
                            rootView.getSuccess(response.get("data").asJsonObject.get("options").asJsonObject.get("phone").asBoolean, response.get("data").asJsonObject.get("options").asJsonObject.get("email").asBoolean, response.get("data").asJsonObject.get("options").asJsonObject.get("otp").asBoolean, true)
                        } else {
                            rootView.getFail(response.get("data").asJsonObject.get("error_description").asString)
                        }
                    } catch (e: Exception) {
                        // Any malformed reply, such as one missing "data" or "error_description",
                        // is logged and shown to the user as the generic verification failure
                        // text.
                        Timber.w(e)
                        rootView.getFail(getCompatString(R.string.sign_send_verification_fail))
                    }
                    rootView.hideLoading()
                    isLoading = false
                }) { e ->
                    if (e is CustomException) {
                        rootView.getFail(e.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                }

    }

    fun sendEmailCode(process: String, email: String?, geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
        // A repeated tap while a request is in flight is dropped silently, with no callback to the
        // view.
        if (isLoading) {
            return
        }
        model.sendEmailCode(process, email, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId)
                .doOnSubscribe { disposable ->
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe ({ response ->
                    try {
                        if (response.get("is_succ").asBoolean) {
                            rootView.sendEmailCodeSuccess()
                        } else {
                            rootView.getFail(response.get("data").asJsonObject.get("error_description").asString)
                        }
                    } catch (e: Exception) {
                        Timber.w(e)
                        rootView.getFail(getCompatString(R.string.sign_send_verification_fail))
                    }

                    rootView.hideLoading()
                    isLoading = false
                }) { e ->
                    if (e is CustomException) {
                        rootView.getFail(e.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                }
    }

    /**
     * The phone, telCode and voice values are passed to the model unchanged, and the reply is
     * handled the same way as in sendEmailCode.
     */
    fun sendPhoneCode(process: String, phone: String?, telCode: String?, geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String, voice: Int) {
        if (isLoading) {
            return
        }
        model.sendPhoneCode(process, phone, telCode, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId, voice)
                .doOnSubscribe { disposable ->
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe ({ response ->
                    try {
                        if (response.get("is_succ").asBoolean) {
                            rootView.sendPhoneCodeSuccess()
                        } else {
                            rootView.getFail(response.get("data").asJsonObject.get("error_description").asString)
                        }
                    } catch (e: Exception) {
                        Timber.w(e)
                        rootView.getFail(getCompatString(R.string.sign_send_verification_fail))
                    }

                    rootView.hideLoading()
                    isLoading = false
                }) { e ->
                    if (e is CustomException) {
                        rootView.getFail(e.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                }
    }
}
