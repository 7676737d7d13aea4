/*
 * Fetches one order by id for a detail screen. It shows a loading indicator during the request and
 * sends either the order or an error message to the view. The isLoading flag ignores repeated
 * calls while a fetch is running.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradeOrderDetailContract
import javax.inject.Inject

/**
 * 订单详情
 */
class TradeOrderDetailPresenter @Inject constructor(rootView: TradeOrderDetailContract.View, model: TradeOrderDetailContract.Model) : BasePresenter<TradeOrderDetailContract.View, TradeOrderDetailContract.Model>(rootView, model) {

    private var isLoading = false

    fun getOrder(orderId: Long) {
        // A second getOrder while one is pending returns at once, even for a different orderId.
        if (isLoading) return
        model.getOrder(orderId)
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose{
                    // Resetting here stops the guard from staying on if the subscription is
                    // disposed before it finishes.
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({ result ->
                    if (result.isNotEmpty()) {
                        rootView.getOrderSuccess(result.first())
                    } else {
                        rootView.getOrderFail(getCompatString(R.string.trade_get_order_failed))
                    }
                    rootView.hideLoading()
                    isLoading = false
                }, {
                    // Other error types hide the indicator without a fail callback.
                    if (it is CustomException) {
                        rootView.getOrderFail(it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                })

    }

}
