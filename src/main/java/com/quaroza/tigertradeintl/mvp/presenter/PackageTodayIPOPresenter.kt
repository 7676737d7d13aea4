/*
 * Fetches today's IPO list for a page id from the model and hands the response or error message to
 * the view. The isLoading flag is raised on subscribe and cleared on success, error or disposal,
 * so calls made during an active request return at once.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.MarketTodayIposResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.PackageTodayIPOContract
import javax.inject.Inject

class PackageTodayIPOPresenter @Inject constructor(rootView: PackageTodayIPOContract.View,
                                                   model: PackageTodayIPOContract.Model)
    : BasePresenter<PackageTodayIPOContract.View, PackageTodayIPOContract.Model>(rootView, model) {

    private var isLoading = false

    fun getTodayIPO(pageId: String) {
        if (isLoading) {
            return
        }
        // Inside run the bare getTodayIPO resolves to the model's method, not this one, which is
        // also why the lambdas need the qualified this.
        model.run {
            getTodayIPO(pageId)
                    .doOnSubscribe {
                        this@PackageTodayIPOPresenter.isLoading = true
                        rootView.showLoading()
                    }
                    .doOnDispose {
                        this@PackageTodayIPOPresenter.isLoading = false
                    }
                    .`as`(bindLifecycle<MarketTodayIposResponse>())
                    .subscribe({
                        rootView.getTodayIPOSuccess(it)
                        rootView.hideLoading()
                        this@PackageTodayIPOPresenter.isLoading = false

                    }, {
                        // Other error types only hide the loading indicator and give the view no
                        // message.
                        if (it is CustomException) {
                            rootView.getTodayIPOFail(it.message)
                        }
                        rootView.hideLoading()
                        this@PackageTodayIPOPresenter.isLoading = false

                    })
        }
    }

}
