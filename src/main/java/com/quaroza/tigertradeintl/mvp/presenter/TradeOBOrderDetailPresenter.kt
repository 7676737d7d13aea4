/*
 * Loads one order by id for the detail view. It is guarded by isLoading, so a second call during a
 * request is ignored, and it toggles the view's loading indicator around the request. On failure,
 * only CustomException messages are shown, while the indicator is hidden for any error.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradeOBOrderDetailContract
import javax.inject.Inject

class TradeOBOrderDetailPresenter @Inject constructor(rootView: TradeOBOrderDetailContract.View,
                                                      model: TradeOBOrderDetailContract.Model) :
        BasePresenter<TradeOBOrderDetailContract.View, TradeOBOrderDetailContract.Model>(rootView, model) {
    private var isLoading = false

    fun getOrder(orderId : Long) {
        // The guard does not look at orderId, so a call for a different order made while one is
        // loading is dropped too.
        if (isLoading) return
        model.getOrder(orderId)
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getOrderSuccess(it)
                    rootView.hideLoading()
                    isLoading = false
                }, {
                    if (it is CustomException) {
                        rootView.getOrderFail(it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                })
    }
}
