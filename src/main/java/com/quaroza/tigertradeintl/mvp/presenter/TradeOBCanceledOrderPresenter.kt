/*
 * Loads inactive orders for a date range, showing a loading indicator and using isLoading to drop
 * calls while a request is in flight. The view receives either the result or a CustomException
 * message, and the indicator is hidden on both outcomes.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradeOBCanceledOrderContract
import javax.inject.Inject

class TradeOBCanceledOrderPresenter @Inject constructor(rootView: TradeOBCanceledOrderContract.View,
                                                        model: TradeOBCanceledOrderContract.Model) :
        BasePresenter<TradeOBCanceledOrderContract.View, TradeOBCanceledOrderContract.Model>(rootView, model) {
    private var isLoading = false

    /**
     * Clears the guard so the next getInactiveOrder call goes ahead even if an earlier request has
     * not finished. That earlier request is not cancelled.
     */
    fun reset(){
        this.isLoading = false
    }

    fun getInactiveOrder(startDate: String, endDate: String) {
        if (isLoading) return
        model.getInactiveOrder(startDate, endDate)
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getInactiveOrderSuccess(it)
                    rootView.hideLoading()
                    isLoading = false
                }, {
                    if (it is CustomException) {
                        rootView.getInactiveOrderFail(it.message)
                    }
                    // Hidden for every error type, not only the ones reported to the view.
                    rootView.hideLoading()
                    isLoading = false
                })
    }
}
