/*
 * Fetches today's 52-week high and low data for a page id and hands it to the view, showing a
 * loading indicator meanwhile.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.PackageToday52WeekHighLowContract
import io.reactivex.functions.Consumer
import javax.inject.Inject

class PackageToday52WeekHighLowPresenter @Inject constructor(rootView: PackageToday52WeekHighLowContract.View, model: PackageToday52WeekHighLowContract.Model)
    : BasePresenter<PackageToday52WeekHighLowContract.View, PackageToday52WeekHighLowContract.Model>(rootView, model) {

    private var isLoading = false

    fun getToday52WeekHighLow(pageId: String) {
        // A call made while a request runs is ignored, not queued. isLoading is cleared on
        // success, on error and on disposal, so a cancelled request does not block later calls.
        if (isLoading) return
        model.getToday52WeekHighLow(pageId)
                .doOnSubscribe {
                    isLoading = true
                    rootView.showLoading()
                }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe(Consumer {
                    rootView.getToday52WeekHighLowSuccess(it)
                    rootView.hideLoading()
                    isLoading = false
                }, Consumer {
                    // Errors other than CustomException skip the fail callback and only hide the
                    // indicator.
                    if (it is CustomException) rootView.getToday52WeekHighLowFail(it.message)
                    rootView.hideLoading()
                    isLoading = false
                })
    }
}
