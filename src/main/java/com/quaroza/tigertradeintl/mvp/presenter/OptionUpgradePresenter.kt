/*
 * Presenter for the option upgrade screen: each method makes one model request, routes it through
 * the base class's bindLifecycle(), and reports the outcome to the view through a matching Success
 * or Fail callback. customerId keys three of the four requests and is derived once from AuthModel.
 * A response with is_succ false and a thrown error both reach the same Fail callback. The first
 * passes the server's error_description where one is read, and the second passes the exception
 * message or an empty string.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.data.OptionForm
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.OptionUpgradeContract
import io.reactivex.functions.Consumer
import javax.inject.Inject

class OptionUpgradePresenter @Inject constructor(rootView: OptionUpgradeContract.View, model: OptionUpgradeContract.Model)
    : BasePresenter<OptionUpgradeContract.View, OptionUpgradeContract.Model>(rootView, model) {

    /**
     * This is evaluated once when the presenter is built, so a customer ID set on AuthModel later
     * is not seen. It falls back to 0 when the run block yields null, as when AuthModel.customerID
     * is null.
     */
    val customerId: Long =
            AuthModel.customerID?.run {
                NumberUtil.parseLong(this)
            } ?: 0

    fun submitUpgradeOption(optionForm: OptionForm) {
        model.submitUpgradeOption(customerId, optionForm)
                .`as`(bindLifecycle())
                .subscribe(Consumer {
                    if (it.is_succ) {
                        rootView.submitUpgradeOptionSuccess()
                    } else {
                        rootView.submitUpgradeOptionFail(it.data.error_description)
                    }
                }, Consumer {
                    rootView.submitUpgradeOptionFail(it.message ?: "")
                })
    }

    fun getUpgradeOptionProcess() {
        model.getUpgradeOptionProcess(customerId)
                .`as`(bindLifecycle())
                .subscribe(Consumer {
                    if (it.is_succ) {
                        rootView.getUpgradeOptionProcessSuccess(it.data?.opt_status)
                    } else {
                        rootView.getUpgradeOptionProcessFail(it.data?.error_description ?: "")
                    }
                }, Consumer {
                    rootView.getUpgradeOptionProcessFail(it.message ?: "")
                })
    }

    fun getUpgradeOptionAgreements() {
        model.getUpgradeOptionAgreements()
                .`as`(bindLifecycle())
                .subscribe(Consumer {
                    if (it.is_succ) {
                        rootView.getUpgradeOptionAgreementsSuccess(it.data)
                    } else {
                        // No server message is read here, so a false is_succ reaches the view as
                        // an empty string.
                        rootView.getUpgradeOptionAgreementsFail("")
                    }
                }, Consumer {
                    rootView.getUpgradeOptionAgreementsFail(it.message ?: "")
                })
    }

    fun getUserInfo() {
        model.getUserInfo(customerId)
                .`as`(bindLifecycle())
                .subscribe(Consumer {
                    // This response is a raw Gson JSON object, so success and error_description
                    // are read by key instead of typed fields.
                    if (it["is_succ"].asBoolean) {
                        rootView.getUserInfoSuccess(it)
                    } else {
                        val error_description = it.getAsJsonObject("data")["error_description"].asString
                        rootView.getUserInfoFail(error_description)
                    }
                }, Consumer {
                    rootView.getUserInfoFail(it.message ?: "")
                })
    }

}
