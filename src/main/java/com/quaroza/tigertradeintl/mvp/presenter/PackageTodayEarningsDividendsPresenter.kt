/*
 * Fetches today's earnings and dividends data for a page id and passes it to the view, with a
 * loading indicator shown during the request.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.PackageTodayEarningsDividendsContract
import io.reactivex.functions.Consumer
import javax.inject.Inject

class PackageTodayEarningsDividendsPresenter @Inject constructor(rootView: PackageTodayEarningsDividendsContract.View, model: PackageTodayEarningsDividendsContract.Model)
    : BasePresenter<PackageTodayEarningsDividendsContract.View, PackageTodayEarningsDividendsContract.Model>(rootView, model) {

    private var isLoading = false

    fun getTodayEarningsDividends(pageId: String) {
        // The isLoading guard keeps requests from overlapping. It is set when the request is
        // subscribed and reset on success, on error or on disposal.
        if (isLoading) return
        model.getTodayEarningsDividends(pageId)
                .doOnSubscribe {
                    isLoading = true
                    rootView.showLoading()
                }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe(Consumer {
                    rootView.getTodayEarningsDividendsSuccess(it)
                    rootView.hideLoading()
                    isLoading = false
                }, Consumer {
                    // A non-CustomException error does not reach the view's fail callback. Only
                    // the loading indicator is hidden.
                    if (it is CustomException) rootView.getTodayEarningsDividendsFail(it.message)
                    rootView.hideLoading()
                    isLoading = false
                })
    }
}
