/*
 * Runs four password requests through the model and turns each JSON reply into view callbacks.
 * Each request shows the loader in doOnSubscribe and is bound to the view lifecycle. It hides the
 * loader and clears isLoading on both success and error, and clears the flag on dispose. A true
 * is_succ goes to the success callback. Otherwise error_description and error_code under data go
 * to the fail callback. A reply that cannot be read that way falls into a catch that shows one
 * generic string. The first three methods return early while isLoading is set, so overlapping
 * calls among them are dropped.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.ChangePasswordContract
import javax.inject.Inject
import timber.log.Timber

class ChangePasswordPresenter @Inject constructor(rootView: ChangePasswordContract.View,
                                                  model: ChangePasswordContract.Model)
    : BasePresenter<ChangePasswordContract.View, ChangePasswordContract.Model>(rootView, model) {

    /**
     * This flag is shared by all four methods. It is set when a request subscribes and cleared on
     * success, error or dispose, so a request from any method makes the first three methods return
     * early until it ends.
     */
    private var isLoading = false

    fun changeLoginPassword(loginPassword: String,
                            verifyToken: String) {
        // The method returns with no callback at all, so a repeated tap while a request runs sends
        // nothing.
        if (isLoading)
            return
        model
                .changeLoginPassword(loginPassword, verifyToken)
                .doOnSubscribe {
                    rootView.showLoading()
                    // doOnSubscribe runs as subscribe() below attaches, so the loader shows and
                    // the flag is set before any reply can arrive.
                    isLoading = true
                }
                .doOnDispose {
                    // When the subscription is disposed, for instance through the lifecycle
                    // binding, neither callback below runs. Without this line the flag would stay
                    // true and block every later call.
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({
                    try {
                        // For example, {"is_succ":true} calls the success callback.
                        // {"is_succ":false,"data":{"error_description":"x","error_code":1001}}
                        // calls changeLoginPasswordFail("x", 1001).
                        if (it["is_succ"].asBoolean) {
                            rootView.changeLoginPasswordSuccess()
                        } else {
                            // A missing is_succ or data field, a missing key, or a non-integer
                            // error_code throws here. Any of these lands in the catch below.
                            val errorDes = it["data"].asJsonObject["error_description"].asString
                            val errorCode = it["data"].asJsonObject["error_code"].asInt
                            rootView.changeLoginPasswordFail(errorDes, errorCode)
                        }
                    } catch (e: Exception) {
                        Timber.w(e)
                        // Any reply that cannot be parsed shows this fixed string resource instead
                        // of a server message.
                        rootView.changeFail(getCompatString(R.string.sign_send_verification_fail))
                    }
                    // This runs after either branch and after a caught exception, so the loading
                    // indicator always closes on a normal emission.
                    rootView.hideLoading()
                    isLoading = false
                }, {
                    // Only a CustomException gives text to the view. Any other error just closes
                    // the loader.
                    if (it is CustomException) {
                        rootView.changeFail(it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                })
    }

    /**
     * This has the same guard, flag handling and view callbacks as changeLoginPassword, but it
     * calls the model's trade password change.
     */
    fun changeTradePassword(tradePassword: String,
                            verifyToken: String) {
        if (isLoading)
            return
        model
                .changeTradePassword(tradePassword, verifyToken)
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
                            rootView.changeLoginPasswordSuccess()
                        } else {
                            val errorDes = it["data"].asJsonObject["error_description"].asString
                            val errorCode = it["data"].asJsonObject["error_code"].asInt
                            rootView.changeLoginPasswordFail(errorDes, errorCode)
                        }
                    } catch (e: Exception) {
                        Timber.w(e)
                        rootView.changeFail(getCompatString(R.string.sign_send_verification_fail))
                    }
                    rootView.hideLoading()
                    isLoading = false
                }, {
                    if (it is CustomException) {
                        rootView.changeFail(it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                })
    }

    /**
     * This follows the same flow and view callbacks as above, but calls the model's reset of the
     * trade password.
     */
    fun resetTradePassword(tradePassword: String,
                           verifyToken: String) {
        if (isLoading)
            return
        model
                .resetTradePassword(tradePassword, verifyToken)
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
                            rootView.changeLoginPasswordSuccess()
                        } else {
                            val errorDes = it["data"].asJsonObject["error_description"].asString
                            val errorCode = it["data"].asJsonObject["error_code"].asInt
                            rootView.changeLoginPasswordFail(errorDes, errorCode)
                        }
                    } catch (e: Exception) {
                        Timber.w(e)
                        rootView.changeFail(getCompatString(R.string.sign_send_verification_fail))
                    }
                    rootView.hideLoading()
                    isLoading = false
                }, {
                    if (it is CustomException) {
                        rootView.changeFail(it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                })
    }

    /**
     * This takes no verify token and starts without checking isLoading. It still sets and clears
     * the flag like the other methods, so it can block them while it runs.
     */
    fun setTradePassword(tradePassword: String) {
        model
                .setTradePassword(tradePassword)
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
                            rootView.changeLoginPasswordSuccess()
                        } else {
                            val errorDes = it["data"].asJsonObject["error_description"].asString
                            val errorCode = it["data"].asJsonObject["error_code"].asInt
                            rootView.changeLoginPasswordFail(errorDes, errorCode)
                        }
                    } catch (e: Exception) {
                        Timber.w(e)
                        rootView.changeFail(getCompatString(R.string.sign_send_verification_fail))
                    }
                    rootView.hideLoading()
                    isLoading = false
                }, {
                    if (it is CustomException) {
                        rootView.changeFail(it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                })
    }
}
