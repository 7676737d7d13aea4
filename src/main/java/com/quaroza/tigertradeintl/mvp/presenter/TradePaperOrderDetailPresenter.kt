/*
 * Loads a single order by id for an account, showing loading during the request and delivering the
 * order or a CustomException message to the view.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradePaperOrderDetailContract
import javax.inject.Inject

class TradePaperOrderDetailPresenter @Inject constructor(
    rootView: TradePaperOrderDetailContract.View,
    model: TradePaperOrderDetailContract.Model,
) :
    BasePresenter<TradePaperOrderDetailContract.View, TradePaperOrderDetailContract.Model>(
        rootView,
        model,
    ) {

    private var isLoading = false

    fun getOrder(orderId: Long, accountId: String) {
        // Only one order request runs at a time, so a call for a different orderId while one is
        // pending is dropped, not queued.
        if (isLoading) return
        model.getOrder(orderId, accountId).doOnSubscribe {
            rootView.showLoading()
            isLoading = true
        }.doOnDispose {
            isLoading = false
        }.`as`(bindLifecycle()).subscribe({
            rootView.getOrderSuccess(it)
            rootView.hideLoading()
            isLoading = false
        }, {
            // Other error types still hide loading and clear the flag, but report nothing to the
            // view.
            if (it is CustomException) {
                rootView.getOrderFail(it.message)
            }
            rootView.hideLoading()
            isLoading = false
        })
    }
}
