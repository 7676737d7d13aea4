/*
 * Drives the account verification screen: it reads which phone and email are bound, sends email or
 * phone codes along with captcha values, checks a code to get a verify token, and binds an email.
 * Every method follows the same path: it returns at once if `isLoading` is set, subscribes to the
 * matching model call, shows loading, ties the stream to the lifecycle, turns the JSON `is_succ`
 * flag into a success or fail callback on the view, then hides loading. All methods share that one
 * flag, so while any request is in flight, calls to any of them are dropped without notice.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.google.gson.JsonNull
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.VerifyEmailContract
import timber.log.Timber
import java.io.IOException
import javax.inject.Inject

/**
 * Constructor-injected with the view it reports to and the model that performs the requests.
 */
class VerifyEmailPresenter @Inject
constructor(rootView: VerifyEmailContract.View, model: VerifyEmailContract.Model) :
        BasePresenter<VerifyEmailContract.View, VerifyEmailContract.Model>(rootView, model) {
    // Set when a stream is subscribed and cleared on success, on error, or on disposal. Clearing
    // it on disposal means a request cancelled by the lifecycle binding does not block every later
    // call.
    private var isLoading = false
    // Reports the bound phone and email through one `getSuccess(phone, email)` call, using an
    // empty string for whichever is absent.
    fun getAccountBindState() {
        if (isLoading) {
            return
        }
        // The chain order matters: `doOnSubscribe` raises the flag before any response can arrive,
        // and `bindLifecycle()` disposes the stream when the view's lifecycle ends.
        model
                .getAccountBindState()
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe(
                        { response ->
                            try {
                                // A missing `is_succ` key makes `get` return null, so `asBoolean`
                                // throws and the catch below reports the generic message.
                                if (response["is_succ"].asBoolean) {
                                    // Phone takes precedence; email is passed only when both are bound
                                    if (response["data"].asJsonObject["phone"] !is JsonNull && response["data"].asJsonObject["phone"] != null) {
                                        // Both the Kotlin null check and the `JsonNull` check are
                                        // needed: a missing key gives null, while an explicit JSON
                                        // null gives `JsonNull`, and `asString` fails on either.
                                        if (response["data"].asJsonObject["email"] !is JsonNull && response["data"].asJsonObject["email"] != null) {
                                            rootView.getSuccess(response["data"].asJsonObject["phone"].asString, response["data"].asJsonObject["email"].asString)
                                        } else {
                                            // For example, data `{"phone":"123","email":null}`
                                            // gives `getSuccess("123", "")`.
                                            rootView.getSuccess(response["data"].asJsonObject["phone"].asString, "")
                                        }
                                    } else {
                                        // Email is read here without a null check. If phone and
                                        // email are both absent or null, `asString` throws and the
                                        // view gets the generic fail message instead of two empty
                                        // strings.
                                        rootView.getSuccess("", response["data"].asJsonObject["email"].asString)
                                    }
                                } else {
                                    // The failure branch expects `data.error_description`. If it
                                    // is absent, the exception is caught and the generic message
                                    // is shown instead.
                                    rootView.getFail(response["data"].asJsonObject["error_description"].asString)
                                }
                            } catch (e: Exception) {
                                // Any parsing error, such as a missing key or a wrong JSON type,
                                // ends up here and is logged as a warning rather than thrown.
                                Timber.w(e)
                                rootView.getFail(getCompatString(R.string.sign_send_verification_fail))
                            }
                            // Runs after both the try and the catch, so loading is hidden and the
                            // flag cleared whatever the response held.
                            rootView.hideLoading()
                            isLoading = false
                        }
                ) { e ->
                    if (e is CustomException) {
                        // Only `CustomException` errors show a message. Any other stream error
                        // just hides loading and clears the flag, without telling the view why.
                        rootView.getFail(e.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                }
    }

    // Sends an email code. The four `geetest` values pass through to the model unchanged; a
    // successful send calls `sendMsgSuccess` with no data.
    fun sendEmailCode(process: String, email: String?, geetestChallenge: String,
                      geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
        if (isLoading) {
            return
        }
        model
                .sendEmailCode(process, email, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId)
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe(
                        { response ->
                            try {
                                if (response["is_succ"].asBoolean) {
                                    // Only `is_succ` is read on success; the rest of `data` is
                                    // ignored.
                                    rootView.sendMsgSuccess()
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
                ) { e ->
                    if (e is CustomException) {
                        rootView.sendMsgFail(e.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                }
    }

    // Checks an emailed code. On success the view receives `data.verify_token`; if the server
    // omits that token, the catch turns it into the generic fail message.
    fun checkEmailCode(process: String, username: String?, email: String?, verifyCode: String) {
        if (isLoading) {
            return
        }
        model
                .checkEmailCode(process, username, email, verifyCode)
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe(
                        { response ->
                            try {
                                if (response["is_succ"].asBoolean) {
                                    // A missing or null `verify_token` makes `asString` throw, so
                                    // the view gets `checkFail` even though `is_succ` was true.
                                    rootView.checkSuccess(response["data"].asJsonObject["verify_token"].asString)
                                } else {
                                    rootView.checkFail(response["data"].asJsonObject["error_description"].asString)
                                }
                            } catch (e: Exception) {
                                Timber.w(e)
                                rootView.checkFail(getCompatString(R.string.sign_send_verification_fail))
                            }
                            rootView.hideLoading()
                            isLoading = false
                        }
                ) { e ->
                    if (e is CustomException) {
                        rootView.checkFail(e.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                }
    }

    // Same flow as `sendEmailCode`, but for a phone number with its `telCode`. `voice` is passed
    // to the model as given and is not checked here.
    fun sendPhoneCode(process: String, phone: String?, telCode: String?,
                      geetestChallenge: String, geetestValidate: String, geetestSeccode: String,
                      geetestChallengeId: String, voice: Int) {
        if (isLoading) {
            return
        }
        model
                .sendPhoneCode(process, phone, telCode, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId, voice)
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe(
                        { response ->
                            try {
                                if (response["is_succ"].asBoolean) {
                                    rootView.sendMsgSuccess()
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
                ) { e ->
                    if (e is CustomException) {
                        rootView.sendMsgFail(e.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                }
    }

    // Phone counterpart of `checkEmailCode`: same JSON keys, same `checkSuccess` and `checkFail`
    // callbacks.
    fun checkPhoneCode(process: String, username: String?, phone: String?, verifyCode: String) {
        if (isLoading) {
            return
        }
        model
                .checkPhoneCode(process, username, phone, verifyCode)
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe(
                        { response ->
                            try {
                                if (response["is_succ"].asBoolean) {
                                    rootView.checkSuccess(response["data"].asJsonObject["verify_token"].asString)
                                } else {
                                    rootView.checkFail(response["data"].asJsonObject["error_description"].asString)
                                }
                            } catch (e: Exception) {
                                Timber.w(e)
                                rootView.checkFail(getCompatString(R.string.sign_send_verification_fail))
                            }
                            rootView.hideLoading()
                            isLoading = false
                        }
                ) { e ->
                    if (e is CustomException) {
                        rootView.checkFail(e.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                }
    }

    // Reuses the code-check callbacks, so the view handles a successful bind the same way it
    // handles a checked code.
    fun bindEmail(email: String?, verifyCode: String?) {
        if (isLoading) {
            return
        }
        model
                .bindEmail(email, verifyCode)
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe(
                        { response ->
                            try {
                                if (response["is_succ"].asBoolean) {
                                    // A bind returns no token, so an empty string is passed; a
                                    // view using `checkSuccess` must not assume the token is
                                    // non-empty.
                                    rootView.checkSuccess("")
                                } else {
                                    rootView.checkFail(response["data"].asJsonObject["error_description"].asString)
                                }
                            } catch (e: Exception) {
                                Timber.w(e)
                                rootView.checkFail(getCompatString(R.string.sign_send_verification_fail))
                            }
                            rootView.hideLoading()
                            isLoading = false
                        }
                ) { e ->
                    if (e is CustomException) {
                        // As in the other methods, only `CustomException` reaches `checkFail`;
                        // other errors only end the loading state.
                        rootView.checkFail(e.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                }
    }
}
