/*
 * Requests the account's binding state from the model and turns the JSON reply into one of two
 * results for the view: the bound email or phone together with a flag, or an error message. An
 * isLoading flag keeps a second call from starting while one is active. It is set when the
 * subscription begins and cleared on dispose and in both callbacks.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.SwitchAccountContract
import javax.inject.Inject

class SwitchAccountPresenter @Inject constructor(rootView: SwitchAccountContract.View, model: SwitchAccountContract.Model)
    : BasePresenter<SwitchAccountContract.View, SwitchAccountContract.Model>(rootView, model) {
    private var isLoading = false

    fun getAccountBindState() {
        if (isLoading) return

        model.getAccountBindState()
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
                        // Example: with SIGN_LAST_OPT_METHOD stored as "phone" and is_succ true,
                        // isEmail becomes false and name is read from data.phone. If nothing is
                        // stored, the default "email" applies.
                        var isEmail: Boolean
                        val name: String?
                        if (it.get("is_succ").asBoolean) {
                            // The last used sign-in method decides whether the bound email or phone is shown
                            name = if (DBUtil.getString("SIGN_LAST_OPT_METHOD", "email") == "email") {
                                isEmail = true
                                it.get("data").asJsonObject.get("email").asString
                            } else {
                                isEmail = false
                                it.get("data").asJsonObject.get("phone").asString
                            }
                            rootView.getAccountBindStateSuccess(name, isEmail)
                        } else {
                            val msg = it.get("data").asJsonObject.get("error_description").asString

                            rootView.getAccountBindStateFail(msg)
                        }
                    } catch (e: Exception) {
                        rootView.getAccountBindStateFail(getCompatString(R.string.sign_send_verification_fail))
                    }
                    isLoading = false
                    rootView.hideLoading()
                }, {
                    if (it is CustomException) {
                        rootView.getAccountBindStateFail(it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                })
    }
}
