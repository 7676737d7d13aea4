/*
 * Fetches stock detail and a company profile for a key through the model and forwards each result
 * to the view, with both requests bound to the view lifecycle. The detail request shows the loader
 * on subscribe and hides it after success or error, and it reports only CustomException messages.
 * The profile request shows no loader and only logs failures.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.CompanyProfileContract
import javax.inject.Inject
import timber.log.Timber

class CompanyProfilePresenter @Inject constructor(rootView: CompanyProfileContract.View,
                                                  model: CompanyProfileContract.Model)
    : BasePresenter<CompanyProfileContract.View, CompanyProfileContract.Model>(rootView, model) {

    fun getStockDetail(key: String) {
        model.getStockDetail(key)
                .doOnSubscribe { rootView.showLoading() }
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getStockDetailSuccess(it)
                    rootView.hideLoading()
                }, {
                    if (it is CustomException) {
                        rootView.getStockDetailFail(it.message)
                    }
                    // The loader is hidden even when the error is not a CustomException and no
                    // message is shown.
                    rootView.hideLoading()
                })
    }

    fun getProfile(key: String) {
        model.getProfile(key)
                .doOnSubscribe {}
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getProfileSuccess(it)
                }, {
                    // On failure the view receives no callback at all, only this log entry.
                    Timber.e(it)
                })
    }

}
