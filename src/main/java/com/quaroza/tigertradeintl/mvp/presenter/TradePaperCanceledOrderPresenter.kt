/*
 * Fetches inactive orders for an account and date range, showing the view's loading state while
 * the request runs and passing back the result or a CustomException message. isLoading drops
 * overlapping calls, and reset lets a caller clear it.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradePaperCanceledOrderContract
import javax.inject.Inject

class TradePaperCanceledOrderPresenter @Inject constructor(
    rootView: TradePaperCanceledOrderContract.View,
    model: TradePaperCanceledOrderContract.Model,
) :
    BasePresenter<TradePaperCanceledOrderContract.View, TradePaperCanceledOrderContract.Model>(
        rootView, model
    ) {
    private var isLoading = false

    /**
     * Clears the flag without disposing a pending request, so the next getInactiveOrder call
     * starts even while an earlier one is still in flight.
     */
    fun reset() {
        isLoading = false
    }

    fun getInactiveOrder(
        accountId: String,
        startDate: String,
        endDate: String,
    ) {
        if (isLoading) return
        model.getInactiveOrder(accountId, startDate, endDate)
            .doOnSubscribe {
                rootView.showLoading()
                isLoading = true
            }
            .doOnDispose {
                isLoading = false
            }
            .`as`(bindLifecycle())
            .subscribe({
                rootView.getInactiveOrderSuccess(it)
                rootView.hideLoading()
                isLoading = false
            }, {
                if (it is CustomException) {
                    rootView.getInactiveOrderFail(it.message)
                }
                rootView.hideLoading()
                isLoading = false
            })
    }
}
