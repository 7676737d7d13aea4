/*
 * Drives the sign-up, code-based login and verification-code sending requests, showing a loading
 * state around each request. All four methods share one isLoading flag, so while any request runs,
 * a call to any of them returns without doing anything. The flag is cleared on success, on error,
 * and when the lifecycle binding disposes the request. Successful sign-up and login also record
 * the account through SwitchModel, passing the username, telephone code and grant type along with
 * the response data.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.ErrorCodeModel
import com.quaroza.tigertradeintl.app.model.SwitchModel
import com.quaroza.tigertradeintl.app.model.xlog.NativeLogModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.VerifyCodeContract
import timber.log.Timber
import java.io.IOException
import javax.inject.Inject

class VerifyCodePresenter @Inject constructor(rootView: VerifyCodeContract.View, model: VerifyCodeContract.Model)
    : BasePresenter<VerifyCodeContract.View, VerifyCodeContract.Model>(rootView, model) {

    /**
     * Set in each doOnSubscribe and cleared on every terminal path and in doOnDispose. If it
     * stayed true after a request, every later call in this class would be ignored.
     */
    private var isLoading = false

    fun signUp(grantType: String,
               telCode: String,
               username: String,
               loginPassword: String,
               verifyCode: String,
               inviteCode: String?) {
        if (isLoading) return
        model.signUp(grantType, telCode, username, loginPassword, verifyCode, inviteCode)
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({ response ->
                    if (response.is_succ) {
                        rootView.signUpSuccess()
                        // The view is told of success before the account list is updated, and a
                        // missing uuid is stored as an empty string.
                        SwitchModel.updateAccountList(response.data, username, telCode, grantType, response.data.uuid ?: "")
                    } else {
                        // A missing error code becomes 0, and a missing description falls back to
                        // the generic sign-up failure text.
                        rootView.signUpFail(response.data.error_code
                                ?: 0, response.data.error_description
                                ?: getCompatString(R.string.sign_signup_fail))
                        NativeLogModel.nLog("SignUpFail", response.data)
                    }
                    rootView.hideLoading()
                    isLoading = false
                }, {
                    // Only a CustomException produces a failure message and a log entry. Any other
                    // error just hides loading and clears the flag, with no message to the view.
                    if (it is CustomException) {
                        rootView.signUpFail(0, it.message)
                        NativeLogModel.nLog("SignUpFail", it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                })
    }

    fun fastLogin(grantType: String,
                  telCode: String,
                  username: String,
                  verifyCode: String,
                  fromSwitch: Boolean) {
        if (isLoading) return
        model.fastLogin(grantType, telCode, username, verifyCode, fromSwitch)
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({ response ->
                    if (response.is_succ) {
                        rootView.fastLoginSuccess()
                        SwitchModel.updateAccountList(response.data, username, telCode, grantType, response.data.uuid ?: "")
                    } else {
                        val errorCode = response.data.error_code
                        // An error code that ErrorCodeModel classifies as an OTP error sends the
                        // flow to the one-time-password step instead of reporting failure. The
                        // verify code is passed along to that step. A null code is always treated
                        // as an ordinary failure.
                        if (errorCode != null && ErrorCodeModel.isOtpError(errorCode)) {
                            rootView.loginNeedOtp(verifyCode)
                        } else {
                            rootView.fastLoginFail(response.data.error_code
                                    ?: 0, response.data.error_description
                                    ?: getCompatString(R.string.sign_signin_fail))
                        }
                    }
                    rootView.hideLoading()
                    isLoading = false
                }, {
                    if (it is CustomException) {
                        rootView.fastLoginFail(0, it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                })
    }

    /**
     * Sends an email code after a captcha check, passing the four geetest values through to the
     * model unchanged.
     */
    fun sendEmailCode(process: String,
                      email: String,
                      geetestChallenge: String,
                      geetestValidate: String,
                      geetestSeccode: String,
                      geetestChallengeId: String) {
        if (isLoading) return
        model.sendEmailCode(process, email, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId)
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({
                    // The response is a raw JSON object read field by field. A missing or wrongly
                    // typed is_succ, data or error_description field throws, and the catch then
                    // shows the generic send-failure text instead of letting the exception escape.
                    try {
                        if (it.get("is_succ").asBoolean) {
                            rootView.sendMsgSuccess()
                        } else {
                            val description = it.get("data").asJsonObject.get("error_description").asString
                            rootView.sendMsgFail(description)
                            // Failures are logged under the tag LoginFail together with the data
                            // object.
                            NativeLogModel.nLog("LoginFail", it.get("data").asJsonObject)
                        }
                    } catch (exception: Exception) {
                        Timber.w(exception)
                        rootView.sendMsgFail(getCompatString(R.string.sign_send_verification_fail))
                    }

                    rootView.hideLoading()
                    isLoading = false
                }, {
                    if (it is CustomException) {
                        rootView.sendMsgFail(it.message)
                        NativeLogModel.nLog("LoginFail", it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                })
    }

    /**
     * Follows the same flow as sendEmailCode for a phone number with its telephone code. The voice
     * value is handed to the model as is, and failures here are not written to NativeLogModel.
     */
    fun sendPhoneCode(process: String,
                      phone: String,
                      telCode: String,
                      geetestChallenge: String,
                      geetestValidate: String,
                      geetestSeccode: String,
                      geetestChallengeId: String,
                      voice: Int) {
        if (isLoading) return
        model.sendPhoneCode(process, phone, telCode, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId, voice)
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
                        if (it.get("is_succ").asBoolean) {
                            rootView.sendMsgSuccess()
                        } else {
                            val description = it.get("data").asJsonObject.get("error_description").asString
                            rootView.sendMsgFail(description)
                        }
                    } catch (exception: Exception) {
                        Timber.w(exception)
                        rootView.sendMsgFail(getCompatString(R.string.sign_send_verification_fail))
                    }

                    rootView.hideLoading()
                    isLoading = false
                }, {
                    // As in the other methods, only a CustomException's message reaches the view;
                    // other errors only end the loading state.
                    if (it is CustomException) {
                        rootView.sendMsgFail(it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                })
    }
}
