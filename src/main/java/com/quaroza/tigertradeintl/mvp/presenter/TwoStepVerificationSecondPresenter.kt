/*
 * Runs the two-step verification requests (checking an OTP, turning two-step on or off, password
 * and quick login with an OTP, trade authorization and OTP settings) through the model and reports
 * each outcome to the view. Every public method follows the same pattern: it returns at once if a
 * request is already running, shows loading when the model's stream is subscribed, reads the
 * response into a success or failure callback, then hides loading. All methods share the single
 * isLoading flag, so a call made while any other request is running does nothing. Successful
 * logins also save the last username and update the saved account list.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.SwitchModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.OathTradeAccess
import com.quaroza.tigertradeintl.http.data.response.OathTradeTokenFailure
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TwoStepVerificationSecondContract
import java.io.IOException
import javax.inject.Inject
import timber.log.Timber

class TwoStepVerificationSecondPresenter
@Inject constructor(rootView: TwoStepVerificationSecondContract.View, model: TwoStepVerificationSecondContract.Model) :
        BasePresenter<TwoStepVerificationSecondContract.View, TwoStepVerificationSecondContract.Model>(rootView, model) {

    // Shared by every request method. It is set when a stream is subscribed and cleared on
    // success, on error and on dispose, so the guard cannot stay stuck after the stream ends.
    private var isLoading = false

    fun verifyOtp(process: String, otpCode: String) {
        // Drops repeated calls, such as a double tap, while any request from this presenter is
        // still running.
        if (isLoading) return
        model.verifyOtp(process, otpCode)
                .doOnSubscribe {
                    rootView.showLoading()
                    // The flag is set here rather than before the model call, so it turns true
                    // only once the subscription actually starts.
                    isLoading = true
                }
                .doOnDispose {
                    // A subscription disposed through the lifecycle binding never reaches either
                    // callback, so the flag is reset here as well; hideLoading is not called on
                    // this path.
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({
                    // The response is read as raw JSON, so a missing or wrongly typed field
                    // throws, and the catch handles that.
                    try {
                        if (it["is_succ"].asBoolean) {
                            rootView.verifyOtpSuccess(it["data"].asJsonObject["verify_token"].asString)
                        } else {
                            rootView.verifyOtpFail(it["data"].asJsonObject["error_code"].asInt, it["data"].asJsonObject["error_description"].asString)
                        }
                    } catch (e: Exception) {
                        Timber.w(e)
                        // A response that cannot be parsed is reported with code 0 and the generic
                        // verification-failed text, so the view still gets a result.
                        rootView.verifyOtpFail(0, getCompatString(R.string.sign_send_verification_fail))
                    }
                    rootView.hideLoading()
                    isLoading = false
                }) {
                    // Only CustomException carries a message meant for the user; other errors,
                    // such as an IOException, only hide the loading state and send no failure
                    // callback.
                    if (it is CustomException) {
                        rootView.verifyOtpFail(0, it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                }
    }

    fun enableTwoStep(verify: String, otpCode: String) {
        if (isLoading) return
        model.enableTwoStep(verify, otpCode)
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({
                    try {
                        if (it["is_succ"].asBoolean) {
                            rootView.enableTwoStepSuccess()
                        } else {
                            rootView.enableTwoStepFail(it["data"].asJsonObject["error_code"].asInt, it["data"].asJsonObject["error_description"].asString)
                        }
                    } catch (e: Exception) {
                        // Unlike verifyOtp, a response that cannot be parsed is only logged here,
                        // so the view gets neither a success nor a failure callback, though
                        // loading is still hidden.
                        Timber.w(e)
                    }
                    rootView.hideLoading()
                    isLoading = false
                }) {
                    if (it is CustomException) {
                        rootView.enableTwoStepFail(0, it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                }
    }

    fun disableTwoStep(loginPassword: String, otpCode: String) {
        if (isLoading) return
        model.disableTwoStep(loginPassword, otpCode)
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({
                    try {
                        if (it["is_succ"].asBoolean) {
                            // Turning two-step off reports through the same enableTwoStep
                            // callbacks used for turning it on.
                            rootView.enableTwoStepSuccess()
                        } else {
                            rootView.enableTwoStepFail(it["data"].asJsonObject["error_code"].asInt, it["data"].asJsonObject["error_description"].asString)
                        }
                    } catch (e: Exception) {
                        Timber.w(e)
                    }
                    rootView.hideLoading()
                    isLoading = false
                }) {
                    if (it is CustomException) {
                        rootView.enableTwoStepFail(0, it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                }
    }

    fun login(grantType: String,
              telCode: String,
              username: String,
              loginPassword: String,
              captchaCode: String,
              captcha: String,
              otpCode: String,
              fromSwitch: Boolean) {
        if (isLoading) return
        model.login(grantType, telCode, username, loginPassword, captchaCode, captcha, otpCode, fromSwitch)
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({
                    // Here the model returns a typed response, so is_succ and data are read as
                    // properties instead of JSON lookups.
                    if (it.is_succ) {
                        // Stores the username under a key for its grant type, so "phone" saves it
                        // as the last phone login and "email" as the last email login; any other
                        // grant type saves nothing.
                        when (grantType) {
                            "phone" -> {
                                DBUtil.put("SIGN_LAST_LOGIN_IN_PHONE", username)
                            }
                            "email" -> {
                                DBUtil.put("SIGN_LAST_LOGIN_IN_EMAIL", username)
                            }
                        }
                        rootView.loginSuccess()
                        // A null uuid is passed on as an empty string, and the account list is
                        // updated after the view has already been told about the success.
                        SwitchModel.updateAccountList(it.data, username, telCode, grantType, it.data.uuid ?: "")
                    } else {
                        // Null fields fall back to code 0 and the generic login-failed text, so
                        // the view always gets a code and a message.
                        rootView.loginFail(it.data.error_code ?: 0, it.data.error_description ?: getCompatString(R.string.sign_login_fail))
                    }
                    rootView.hideLoading()
                    isLoading = false
                }) {
                    // Login errors are logged at error level before the same CustomException
                    // filtering used by the other methods.
                    Timber.e(it)
                    if (it is CustomException) {
                        rootView.loginFail(0, it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                }
    }

    fun fastLogin(grantType: String, telCode: String, username: String, verifyCode: String, otpCode: String, fromSwitch: Boolean) {
        if (isLoading) return
        model.fastLogin(grantType, telCode, username, verifyCode, otpCode, fromSwitch)
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({
                    if (it.is_succ) {
                        // Unlike login, a successful quick login does not save the last phone or
                        // email username.
                        rootView.loginSuccess()
                        SwitchModel.updateAccountList(it.data, username, telCode, grantType, it.data.uuid ?: "")
                    } else {
                        // The fallback text here is the sign-in-failed string, not the
                        // login-failed string used by login.
                        rootView.loginFail(it.data.error_code ?: 0, it.data.error_description
                                ?: getCompatString(R.string.sign_signin_fail))
                    }
                    rootView.hideLoading()
                    isLoading = false
                }, {
                    if (it is CustomException) {
                        rootView.loginFail(0, it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                })
    }

    // The signature and timestamp are passed to the model as given; only the password decides the
    // password type.
    fun tradeAuthorize(tradePassword: String? = null, otpCode: String, signature: String? = null, timestamp: String? = null) {
        if (isLoading) return
        // Without a trade password the authorization goes through biometrics
        val passwordType = if (tradePassword.isNullOrEmpty()) "touch_id" else "trade_password"
        model.tradeAuthorize(tradePassword, otpCode, passwordType, signature, timestamp)
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({
                    if (it["is_succ"].asBoolean) {
                        // The data object is mapped to OathTradeAccess and asserted non-null, so a
                        // null result throws inside the success callback.
                        val authorize = GsonHelper.fromJson(it["data"], OathTradeAccess::class.java)
                        rootView.tradeAuthorizeSuccess(authorize!!)
                    } else {
                        val fail = GsonHelper.fromJson(it["data"], OathTradeTokenFailure::class.java)
                        // If the failure data maps to null or has no fields, the view gets code 0
                        // and a fixed English message.
                        rootView.tradeAuthorizeFail(fail?.error_code ?: 0, fail?.error_description ?: "trade authorize fail")
                    }

                    rootView.hideLoading()
                    isLoading = false
                }, {
                    if (it is CustomException) {
                        rootView.tradeAuthorizeFail(0, it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                })
    }

    fun settingOtp(verify: String, otpCode: String) {
        if (isLoading) return
        model.settingOtp(verify, otpCode)
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({
                    // The fields are read without a try block, so a malformed response is not
                    // turned into a settingOtpFail call here.
                    if (it["is_succ"].asBoolean) {
                        rootView.settingOtpSuccess()
                    } else {
                        // The error code and description come from the data object, in the same
                        // layout the other raw-JSON methods read.
                        rootView.settingOtpFail(it["data"].asJsonObject["error_code"].asInt, it["data"].asJsonObject["error_description"].asString)
                    }
                    rootView.hideLoading()
                    isLoading = false
                }) {
                    if (it is CustomException) {
                        rootView.settingOtpFail(0, it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                }
    }
}
