/*
 * Sends a login request with the credentials plus captcha and Geetest fields, then turns the
 * response into one of several view outcomes. A loading flag blocks repeat submits while a request
 * is running; it is set on subscribe, together with the login spinner, and cleared on success,
 * error or disposal. On success the username is stored under a key chosen by grant type, and the
 * account list is updated. On failure the error code selects a first-login prompt, a failure
 * message that forwards the captcha flag, or an OTP prompt, and the response data is logged.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.ErrorCodeModel
import com.quaroza.tigertradeintl.app.model.SwitchModel
import com.quaroza.tigertradeintl.app.model.xlog.NativeLogModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.SignResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.LoginContract
import timber.log.Timber
import javax.inject.Inject

class LoginPresenter @Inject internal constructor(
    rootView: LoginContract.View,
    model: LoginContract.Model
) : BasePresenter<LoginContract.View, LoginContract.Model>(rootView, model) {


    private var isLoading: Boolean = false

    fun login(
        grantType: String,
        telCode: String,
        username: String,
        loginPassword: String,
        captchaCode: String,
        captcha: String,
        geetestChallenge: String,
        geetestValidate: String,
        geetestSeccode: String,
        geetestChallengeId: String,
        fromSwitch: Boolean
    ) {
        if (isLoading) { return }
        model.login(
            grantType,
            telCode,
            username,
            loginPassword,
            captchaCode,
            captcha,
            geetestChallenge,
            geetestValidate,
            geetestSeccode,
            geetestChallengeId,
            fromSwitch
        )
            .doOnSubscribe {
                rootView.showLoginLoading()
                isLoading = true
            }
            .doOnDispose { isLoading = false }
            .`as`(bindLifecycle<SignResponse>())
            .subscribe({
                // Only the "phone" and "email" grant types store the username, each under its own
                // key; other grant types skip that step.
                if (it.is_succ) {
                    //成功：
                    when (grantType) {
                        "phone" -> DBUtil.put("SIGN_LAST_LOGIN_IN_PHONE", username)
                        "email" -> DBUtil.put("SIGN_LAST_LOGIN_IN_EMAIL", username)
                    }
                    rootView.loginSuccess()
                    // The view is told of success before the account list is updated; a missing
                    // uuid is passed as an empty string.
                    SwitchModel.updateAccountList(it.data, username, telCode, grantType, it.data.uuid ?: "")
                } else {
                    // Codes 11001 and 11002 both go to loginFirst, and 11055 is the
                    // repeated-failure case handled below.
                    when (it.data.error_code) {
                        11001, 11002 -> rootView.loginFirst()
                        //多次失败
                        11055 -> {
                            // try_times above 3 uses loginFailMoreThanThree, while try_times of 3
                            // or less gets the plain loginFail; both branches expect extra to be
                            // present and forward its captcha flag.
                            if (it.data.extra!!.try_times > 3) {
                                rootView.loginFailMoreThanThree(it.data.error_code!!, it.data.error_description ?: getCompatString(R.string.sign_login_fail), it.data.extra!!.captcha)
                            } else {
                                //显示普通错误
                                rootView.loginFail(it.data.error_code!!, it.data.error_description
                                    ?: getCompatString(R.string.sign_login_fail), it.data.extra!!.captcha)
                            }
                        }
                        else -> {
                            // Any other code is checked with ErrorCodeModel.isOtpError, and an OTP
                            // code opens the OTP prompt instead of an error message.
                            if (ErrorCodeModel.isOtpError(it.data.error_code!!)) {
                                //显示 OTP
                                rootView.loginNeedOtp()
                            } else {
                                // extra may be absent here, so captcha defaults to false; a
                                // missing description falls back to the generic sign_login_fail
                                // string.
                                rootView.loginFail(it.data.error_code!!, it.data.error_description
                                    ?: getCompatString(R.string.sign_login_fail), it.data.extra?.captcha ?: false)
                            }

                        }
                    }
                    // Every unsuccessful response is logged with its data, whichever branch
                    // handled it.
                    NativeLogModel.nLog("LoginFail", it.data)
                }
                // The spinner and the flag are reset after either outcome, so the user can submit
                // again.
                rootView.hideLoginLoading()
                isLoading = false
            }, {
                // Every error is logged with Timber. Only a CustomException reaches the view, as
                // loginFail with code 0 and captcha false; any other error only hides the spinner.
                Timber.e(it)
                if (it is CustomException) {
                    rootView.loginFail(0, it.message, false)
                    NativeLogModel.nLog("LoginFail",it.message)
                }
                rootView.hideLoginLoading()
                isLoading = false
            })
    }

}
