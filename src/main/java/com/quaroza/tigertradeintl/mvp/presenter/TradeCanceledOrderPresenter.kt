/*
 * Fetches inactive orders for the view, using an isLoading flag so that a call made while a
 * request is in flight returns without starting another.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradeCanceledOrderContract
import javax.inject.Inject

class TradeCanceledOrderPresenter @Inject constructor(rootView: TradeCanceledOrderContract.View, model: TradeCanceledOrderContract.Model) :
    BasePresenter<TradeCanceledOrderContract.View, TradeCanceledOrderContract.Model>(rootView, model) {


    /**
     * Set when the request subscribes and cleared on success, error or disposal, so a disposed
     * stream does not block later calls. While it is true, getInactiveOrder does nothing.
     */
    private var isLoading: Boolean = false


    fun getInactiveOrder() {
        if (isLoading) {
            return
        }
        model!!.getInactiveOrder()
            .doOnSubscribe {
                rootView!!.showLoading()
                isLoading = true
            }
            .doOnDispose { isLoading = false }
            .`as`(bindLifecycle())
            .subscribe({ orders ->
                rootView!!.getInactiveOrderSuccess(orders)
                rootView!!.hideLoading()
                isLoading = false
            }, { throwable ->
                if (throwable is CustomException) {
                    rootView!!.getInactiveOrderFail(throwable.message)
                }
                // Loading is hidden and the flag is cleared on every error, including errors that
                // give the view no message.
                rootView!!.hideLoading()
                isLoading = false
            })
    }
}
