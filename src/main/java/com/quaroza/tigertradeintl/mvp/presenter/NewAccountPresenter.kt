/*
 * Sends email or phone verification codes and submits email or phone changes, turning JSON
 * responses into view callbacks. All four methods share one `isLoading` flag, so a request in
 * flight from any of them makes the others return early. Each response is read through `is_succ`.
 * When it is false, `data.error_code` and `data.error_description` go to the failure callback.
 * When parsing throws, the failure callback gets code 0 and a generic string instead. Loading is
 * shown on subscribe and hidden on success or error. Disposal clears only the flag.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.NewAccountContract
import com.uber.autodispose.ObservableSubscribeProxy
import javax.inject.Inject
import timber.log.Timber

class NewAccountPresenter @Inject constructor(rootView: NewAccountContract.View, model: NewAccountContract.Model)
    : BasePresenter<NewAccountContract.View, NewAccountContract.Model>(rootView, model) {
    /**
     * This flag is shared: for example, a pending `sendEmailCode` also blocks `changePhone` until
     * it finishes or is disposed.
     */
    private var isLoading: Boolean = false

    fun sendEmailCode(email: String, geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
        if (isLoading) {
            return
        }

        // The process argument is fixed to "modify_email" here, while `sendPhoneCode` takes it
        // from the caller.
        model.sendEmailCode("modify_email", email, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId)
                .doOnSubscribe {
                    rootView.showLoading()

                    isLoading = true
                }
                .doOnDispose {
                    // Disposal, such as when the lifecycle bound below ends the stream, clears the
                    // flag without calling `hideLoading`.
                    isLoading = false
                }
                .`as`<ObservableSubscribeProxy<JsonObject>>(bindLifecycle())
                .subscribe({
                    // A missing key makes `JsonObject.get` return null, and calling an accessor on
                    // null throws. The same happens when a value has the wrong type. Both cases
                    // land in the catch below instead of crashing the subscriber.
                    try {
                        if (it.get("is_succ").asBoolean) {
                            // 验证码发送成功
                            rootView.sendMsgSuccess()
                        } else {
                            // 验证码发送失败
                            val errCode = it.get("data").asJsonObject.get("error_code").asInt
                            // For example,
                            // {"is_succ":false,"data":{"error_code":1001,"error_description":"x"}}
                            // results in `sendMsgFail(1001, "x")`.
                            val errMsg = it.get("data").asJsonObject.get("error_description").asString
                            rootView.sendMsgFail(errCode, errMsg)
                        }
                    } catch (e: Exception) {
                        // On an exception the view gets code 0 and the generic send-failure string
                        // instead of a server error code.
                        Timber.w(e)
                        rootView.sendMsgFail(0, getCompatString(R.string.sign_send_verification_fail))
                    }

                    // This runs after the success branch, the failure branch and the catch alike,
                    // so every parsed response ends the loading state.
                    rootView.hideLoading()
                    isLoading = false
                }, {
                    if (it is CustomException) {
                        // A CustomException also reports code 0, so by code alone the view cannot
                        // tell it apart from the exception fallback.
                        rootView.sendMsgFail(0, it.message)
                    }

                    // Errors that are not `CustomException` give the view no failure callback;
                    // only the loading state is reset.
                    rootView.hideLoading()
                    isLoading = false
                })
    }

    /**
     * `process`, `telCode` and `voice` go to the model unchanged. The response handling is the
     * same as in `sendEmailCode`.
     */
    fun sendPhoneCode(process: String, phone: String, telCode: String, geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String, voice: Int) {
        if (isLoading) {
            return
        }

        // Note the argument order: `phone` comes before `telCode` here, whereas `changePhone`
        // takes `telCode` first.
        model.sendPhoneCode(process, phone, telCode, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId, voice)
                .doOnSubscribe {
                    rootView.showLoading()

                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`<ObservableSubscribeProxy<JsonObject>>(bindLifecycle())
                .subscribe({
                    try {
                        // A false `is_succ` sends the server's `error_code` and
                        // `error_description` to `sendMsgFail`.
                        if (it.get("is_succ").asBoolean) {
                            // 验证码发送成功
                            rootView.sendMsgSuccess()
                        } else {
                            // 验证码发送失败
                            val errCode = it.get("data").asJsonObject.get("error_code").asInt
                            val errMsg = it.get("data").asJsonObject.get("error_description").asString
                            rootView.sendMsgFail(errCode, errMsg)
                        }
                    } catch (e: Exception) {
                        // Parsing failures are logged and then reported as code 0.
                        Timber.w(e)
                        rootView.sendMsgFail(0, getCompatString(R.string.sign_send_verification_fail))
                    }

                    rootView.hideLoading()
                    isLoading = false
                }, {
                    if (it is CustomException) {
                        rootView.sendMsgFail(0, it.message)
                    }
                    
                    rootView.hideLoading()
                    isLoading = false
                })
    }


    /**
     * Submits the new email with the code and token. The outcome goes to `checkSuccess` and
     * `checkFail` instead of the `sendMsg` callbacks.
     */
    fun changeEmail(email: String, verifyCode: String, verifyToken: String) {
        if (isLoading) {
            return
        }

        model.changeEmail(email, verifyCode, verifyToken)
                .doOnSubscribe {
                    rootView.showLoading()

                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`<ObservableSubscribeProxy<JsonObject>>(bindLifecycle())
                .subscribe({
                    try {
                        // `is_succ` decides between `checkSuccess` and `checkFail` with the
                        // server's `error_code` and `error_description`.
                        if (it.get("is_succ").asBoolean) {
                            // 校验码是正确
                            rootView.checkSuccess()
                        } else {
                            // 校验码是错误
                            val errCode = it.get("data").asJsonObject.get("error_code").asInt
                            val errMsg = it.get("data").asJsonObject.get("error_description").asString
                            rootView.checkFail(errCode, errMsg)
                        }
                    } catch (e: Exception) {
                        Timber.w(e)
                        // The fallback text is the same `sign_send_verification_fail` string that
                        // the send methods use.
                        rootView.checkFail(0, getCompatString(R.string.sign_send_verification_fail))
                    }

                    rootView.hideLoading()
                    isLoading = false
                }, {
                    if (it is CustomException) {
                        // As in the send methods, a `CustomException` reports code 0, the same as
                        // the parsing fallback.
                        rootView.checkFail(0, it.message)
                    }
                    
                    // Other error types reach no callback beyond hiding the loading indicator.
                    rootView.hideLoading()
                    isLoading = false
                })
    }

    /**
     * Submits the new phone number with its `telCode`, code and token. It shares the result
     * handling of `changeEmail`.
     */
    fun changePhone(telCode: String, phone: String,
                    verifyCode: String, verifyToken: String) {
        if (isLoading) {
            return
        }

        // The arguments are forwarded in this order: `telCode`, `phone`, `verifyCode`,
        // `verifyToken`.
        model.changePhone(telCode, phone, verifyCode, verifyToken)
                .doOnSubscribe {
                    rootView.showLoading()

                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`<ObservableSubscribeProxy<JsonObject>>(bindLifecycle())
                .subscribe({
                    try {
                        // Same branch as in `changeEmail`: `checkSuccess` on true, otherwise
                        // `checkFail` with the server's code and description.
                        if (it.get("is_succ").asBoolean) {
                            // 校验码是正确
                            rootView.checkSuccess()
                        } else {
                            // 校验码是错误
                            val errCode = it.get("data").asJsonObject.get("error_code").asInt
                            val errMsg = it.get("data").asJsonObject.get("error_description").asString
                            rootView.checkFail(errCode, errMsg)
                        }
                    } catch (e: Exception) {
                        Timber.w(e)
                        // A malformed response reaches the view as code 0 with the generic string.
                        rootView.checkFail(0, getCompatString(R.string.sign_send_verification_fail))
                    }

                    rootView.hideLoading()
                    isLoading = false
                }, {
                    if (it is CustomException) {
                        // A `CustomException` gives code 0 with its own message.
                        rootView.checkFail(0, it.message)
                    }
                    
                    rootView.hideLoading()
                    // The flag is cleared last, so a new request from any of the four methods can
                    // start only after the view has been updated.
                    isLoading = false
                })
    }
}
