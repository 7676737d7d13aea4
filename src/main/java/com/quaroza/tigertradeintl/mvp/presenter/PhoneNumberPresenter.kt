/*
 * Fetches the account's bound phone and email and requests email verification codes, handing each
 * outcome to the view. Both methods follow one pattern: skip the call while a request is running,
 * show loading and set the flag on subscribe, bind the stream to the view lifecycle, then read the
 * JsonObject's "is_succ" flag to pick a success or failure callback. Both methods share one
 * loading flag, so only one of these requests can run at a time.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.PhoneNumberContract
import io.reactivex.disposables.Disposable
import java.io.IOException
import javax.inject.Inject
import timber.log.Timber

class PhoneNumberPresenter @Inject constructor(rootView: PhoneNumberContract.View,
                                                model: PhoneNumberContract.Model): BasePresenter<PhoneNumberContract.View, PhoneNumberContract.Model>(rootView, model) {
    /**
     * Shared by both methods, so while one request is running a call to either method is ignored.
     */
    private var isLoading = false

    fun getAccountBindState() {
        // Repeat calls are dropped silently, not queued.
        if (isLoading) {
            return
        }
        model.getAccountBindState()
                .doOnSubscribe { disposable: Disposable ->
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose {
                    // Covers lifecycle teardown, where neither subscribe callback runs, so the
                    // flag cannot stay stuck at true.
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({ response: JsonObject? ->
                    try {
                        // A null response, a missing key or a wrong JSON type throws here or
                        // below, and the catch turns it into the generic failure message.
                        if (response!!["is_succ"].asBoolean) {
                            // Pass on whichever of phone and email are bound; a missing one becomes ""
                            if (response["data"].asJsonObject["phone"] !is JsonNull && (response["data"].asJsonObject["phone"] != null) && response["data"].asJsonObject["email"] !is JsonNull && (response["data"].asJsonObject["email"] != null)) {
                                // Both phone and email must be present and not JSON null. For
                                // example, phone "123" with email null goes to the next branch.
                                // Every branch reads "email_active", so a response without it ends
                                // in the catch.
                                rootView.sendMsgSuccess(response["data"].asJsonObject["phone"].asString, response["data"].asJsonObject["email"].asString,
                                        response["data"].asJsonObject["email_active"].asBoolean)
                            } else if (response["data"].asJsonObject["phone"] !is JsonNull && (response["data"].asJsonObject["phone"] != null)) {
                                rootView.sendMsgSuccess(response["data"].asJsonObject["phone"].asString, "", response["data"].asJsonObject["email_active"].asBoolean)
                            } else {
                                // Reached when phone is absent; an absent email becomes "" too.
                                rootView.sendMsgSuccess("", response["data"].asJsonObject["email"]?.takeUnless { it.isJsonNull }?.asString ?: "", response["data"].asJsonObject["email_active"].asBoolean)
                            }
                        } else {
                            // If "error_description" is absent, the resulting exception is caught
                            // and the generic message is shown instead.
                            rootView.sendMsgFail(response["data"].asJsonObject["error_description"].asString)
                        }
                    } catch (e: Exception) {
                        Timber.w(e)
                        rootView.sendMsgFail(getCompatString(R.string.sign_send_verification_fail))
                    }
                    // Runs after the try/catch, so loading is hidden after success, server failure
                    // and parse errors alike.
                    rootView.hideLoading()
                    isLoading = false
                }
                ) { e: Throwable ->
                    if (e is CustomException) {
                        rootView.sendMsgFail(e.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                }
    }

    /**
     * The geetest values are passed to the model unchanged. Email may be null, and the model gets
     * it as it is.
     */
    fun sendEmailCode(process: String, email: String?, geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
        if (isLoading) {
            return
        }
        model.sendEmailCode(process, email, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId)
                .doOnSubscribe { disposable: Disposable ->
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({ response: JsonObject? ->
                    try {
                        if (response!!["is_succ"].asBoolean) {
                            // Success carries no payload; the view only learns that the code was
                            // sent.
                            rootView.sendEmailCodeSuccess()
                        } else {
                            rootView.sendMsgFail(response["data"].asJsonObject["error_description"].asString)
                        }
                    } catch (e: Exception) {
                        Timber.w(e)
                        rootView.sendMsgFail(getCompatString(R.string.sign_send_verification_fail))
                    }
                    rootView.hideLoading()
                    isLoading = false
                }
                ) { e: Throwable ->
                    if (e is CustomException) {
                        rootView.sendMsgFail(e.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                }
    }
}
