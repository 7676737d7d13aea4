/*
 * Sends a verification code to an email address or to a phone number with its calling code,
 * passing the literal "fast_signin" and the four geetest values to the model unchanged. Each
 * request is bound to the view's lifecycle, and its outcome is mapped onto the view's loader and
 * its sendMsgSuccess or sendMsgFail callbacks. Both methods share one isLoading flag, so while
 * either request is pending, a call to either method is dropped.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.SecurityVerifyContract
import java.io.IOException
import javax.inject.Inject
import timber.log.Timber

class SecurityVerifyPresenter @Inject constructor(rootView: SecurityVerifyContract.View, model: SecurityVerifyContract.Model)
    : BasePresenter<SecurityVerifyContract.View, SecurityVerifyContract.Model>(rootView, model) {

    /**
     * Set on subscribe and cleared on success, on error and on dispose. The guard at the top of
     * each send method reads it.
     */
    private var isLoading = false

    fun sendEmailCode(email: String, geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
        if (isLoading) {
            return
        }
        model.sendEmailCode("fast_signin", email, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId)
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({ jsonObject ->
                    try {
                        // A body such as {"is_succ":false,"data":{"error_description":"x"}} shows
                        // x. A missing data object or description throws, and the catch turns that
                        // into the generic send-failure string.
                        if (jsonObject.get("is_succ").asBoolean) {
                            rootView.sendMsgSuccess()
                        } else {
                            rootView.sendMsgFail(jsonObject.get("data").asJsonObject.get("error_description").asString)
                        }
                    } catch (e: Exception) {
                        Timber.w(e)
                        rootView.sendMsgFail(getCompatString(R.string.sign_send_verification_fail))
                    }

                    rootView.hideLoading()
                    isLoading = false
                }, { e ->
                    if (e is CustomException) {
                        // Only a CustomException's message reaches the view. Any other error, such
                        // as a network failure, only hides the loader and shows no message.
                        rootView.sendMsgFail(e.message)
                    }

                    rootView.hideLoading()
                    isLoading = false
                })
    }

    /**
     * Same flow as sendEmailCode with telCode added. It shares the isLoading guard, so it is
     * ignored while an email request is pending.
     */
    fun sendPhoneCode(phone: String, telCode: String, geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
        if (isLoading) {
            return
        }
        model.sendPhoneCode("fast_signin", phone, telCode, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId)
                .doOnSubscribe {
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
                            rootView.sendMsgFail(jsonObject.get("data").asJsonObject.get("error_description").asString)
                        }
                    } catch (e: Exception) {
                        Timber.w(e)
                        rootView.sendMsgFail(getCompatString(R.string.sign_send_verification_fail))
                    }

                    rootView.hideLoading()
                    isLoading = false
                }, { e ->
                    if (e is CustomException) {
                        rootView.sendMsgFail(e.message)
                    }

                    rootView.hideLoading()
                    isLoading = false
                })
    }
}
