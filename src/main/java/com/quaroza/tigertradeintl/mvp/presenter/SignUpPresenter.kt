/*
 * Sends a sign-up verification code by email or by phone, both tagged with the literal "signup",
 * and forwards the result to the view. Each method subscribes to the model's request under the
 * view's lifecycle, toggles the loader, and calls sendMsgSuccess or sendMsgFail, which here also
 * takes an integer error code. A shared isLoading flag turns a call to either method into a no-op
 * while a request is pending.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.SignUpContract
import javax.inject.Inject
import timber.log.Timber

class SignUpPresenter @Inject constructor(rootView: SignUpContract.View, model: SignUpContract.Model)
    : BasePresenter<SignUpContract.View, SignUpContract.Model>(rootView, model) {

    /**
     * Shared by both send methods. It is cleared on success, on error and on dispose, because
     * doOnDispose alone does not run when the request finishes normally.
     */
    private var isLoading = false

    fun sendEmailCode(email: String, geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
        if (isLoading) {
            return
        }
        model.sendEmailCode("signup", email, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId)
                .doOnSubscribe { disposable ->
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({ jsonObject ->
                    try {
                        if (jsonObject.get("is_succ").asBoolean) {
                            rootView.sendMsgSuccess()
                        } else {
                            // error_code is read before error_description. A body like
                            // {"is_succ":false,"data":{"error_code":12,"error_description":"x"}}
                            // yields sendMsgFail(12, "x"). A missing or non-numeric code, or a
                            // missing description, throws and lands in the catch.
                            rootView.sendMsgFail(jsonObject.get("data").asJsonObject.get("error_code").asInt, jsonObject.get("data").asJsonObject.get("error_description").asString)
                        }
                    } catch (e: Exception) {
                        Timber.w(e)
                        // Code 0 marks a failure built locally rather than taken from the
                        // response. The error callback uses it too.
                        rootView.sendMsgFail(0, getCompatString(R.string.sign_send_verification_fail))
                    }

                    rootView.hideLoading()
                    isLoading = false
                }, { e ->
                    if (e is CustomException) {
                        // Only a CustomException is shown. Other errors hide the loader without
                        // any message.
                        rootView.sendMsgFail(0, e.message)
                    }

                    rootView.hideLoading()
                    isLoading = false
                })
    }

    /**
     * Same flow as sendEmailCode plus telCode, blocked by the same isLoading flag.
     */
    fun sendPhoneCode(phone: String, telCode: String, geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
        if (isLoading) {
            return
        }
        model.sendPhoneCode("signup", phone, telCode, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId)
                .doOnSubscribe { disposable ->
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({ jsonObject ->
                    try {
                        if (jsonObject.get("is_succ").asBoolean) {
                            rootView.sendMsgSuccess()
                        } else {
                            rootView.sendMsgFail(jsonObject.get("data").asJsonObject.get("error_code").asInt, jsonObject.get("data").asJsonObject.get("error_description").asString)
                        }
                    } catch (e: Exception) {
                        Timber.w(e)
                        rootView.sendMsgFail(0, getCompatString(R.string.sign_send_verification_fail))
                    }

                    rootView.hideLoading()
                    isLoading = false
                }, { e ->
                    if (e is CustomException) {
                        rootView.sendMsgFail(0, e.message)
                    }

                    rootView.hideLoading()
                    isLoading = false
                })
    }
}
