/*
 * Fetches filled orders for a date range and account, showing loading while the request runs and
 * passing the result or a CustomException message to the view.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradePaperFilledOrderContract
import javax.inject.Inject

class TradePaperFilledOrderPresenter @Inject constructor(
    rootView: TradePaperFilledOrderContract.View,
    model: TradePaperFilledOrderContract.Model,
) :
    BasePresenter<TradePaperFilledOrderContract.View, TradePaperFilledOrderContract.Model>(
        rootView, model
    ) {

    private var isLoading = false

    fun getFillOrder(
        startDate: String,
        endDate: String,
        accountId: String,
    ) {
        // Calls made while a request is pending return at once and are not retried later.
        if (isLoading) return
        model.getFilledOrder(startDate, endDate, accountId)
            .doOnSubscribe {
                rootView.showLoading()
                isLoading = true
            }
            .doOnDispose {
                // If bindLifecycle disposes the request before any result, this reset is what
                // keeps the flag from staying set and blocking every later call.
                isLoading = false
            }
            .`as`(bindLifecycle())
            .subscribe({
                rootView.getFilledOrderSuccess(it)
                rootView.hideLoading()
                isLoading = false
            }, {
                if (it is CustomException) {
                    rootView.getFilledOrderFail(it.message)
                }
                rootView.hideLoading()
                isLoading = false
            })
    }
}
