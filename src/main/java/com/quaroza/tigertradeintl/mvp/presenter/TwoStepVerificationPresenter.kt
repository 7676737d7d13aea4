/*
 * Reads and changes the two-step verification (OTP) setting. One isLoading flag drops any
 * getOtpState or settingOtp call made while another request from this presenter is running.
 * getOtpState reads a typed response and gives the view the status plus the signin and trade
 * verify values, or the error description when is_succ is false. settingOtp sends the chosen
 * verify value with a null second argument and reads the raw JSON, where error_code chooses
 * between settingOtpSuccess and getOtpFail. Both methods send failures to getOtpFail and hide the
 * loading indicator whatever the outcome.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.model.ErrorCodeModel
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TwoStepVerificationContract
import javax.inject.Inject
import timber.log.Timber

class TwoStepVerificationPresenter @Inject constructor(rootView: TwoStepVerificationContract.View, model: TwoStepVerificationContract.Model) : BasePresenter<TwoStepVerificationContract.View, TwoStepVerificationContract.Model>(rootView, model) {

    private var isLoading = false

    fun getOtpState() {
        if(isLoading) return
        model.getOtpState()
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({
                    // Any exception while reading the response, such as a missing verify object or
                    // a null error_description under !!, is logged and swallowed, so the loading
                    // state below is still reset.
                    try {
                        if (it.is_succ) {
                            rootView.getOtpSuccess(it.data.status, it.data.verify.signin, it.data.verify.trade)
                        } else {
                            rootView.getOtpFail(it.data.error_description!!)
                        }
                    } catch (e: Exception) {
                        Timber.w(e)
                    }
                    rootView.hideLoading()
                    isLoading = false
                },
                        {
                            if (it is CustomException) {
                                rootView.getOtpFail(it.message)
                            }
                            rootView.hideLoading()
                            isLoading = false
                        })
    }


    fun settingOtp(verify: String) {
        if(isLoading) return
        model.settingOtp(verify, null)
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
                        // Reads data.error_code as an int; if data or the field is missing, the
                        // exception is caught below and neither view callback fires.
                        if (ErrorCodeModel.isOtpError(it.get("data").asJsonObject.get("error_code").asInt)) {
                            // The view gets back the verify value that was sent, because the
                            // response is not read for it.
                            rootView.settingOtpSuccess(verify)
                        } else {
                            rootView.getOtpFail(it.get("data").asJsonObject.get("error_description").asString)
                        }
                    } catch (e: Exception) {
                        Timber.w(e)
                    }
                    rootView.hideLoading()
                    isLoading = false
                },
                        {
                            // Non-CustomException errors produce no message, only the hidden
                            // indicator and the cleared flag.
                            if (it is CustomException) {
                                rootView.getOtpFail(it.message)
                            }
                            rootView.hideLoading()
                            isLoading = false
                        })
    }
}
