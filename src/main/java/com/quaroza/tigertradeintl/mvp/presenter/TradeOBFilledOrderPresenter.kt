/*
 * Fetches filled orders between two date strings. The loading indicator and the isLoading flag are
 * set when the subscription starts and cleared on success or error, with the flag also cleared on
 * disposal. Repeated calls are ignored until then.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradeOBFilledOrderContract
import javax.inject.Inject

class TradeOBFilledOrderPresenter @Inject constructor(rootView: TradeOBFilledOrderContract.View,
                                                      model: TradeOBFilledOrderContract.Model) :
        BasePresenter<TradeOBFilledOrderContract.View, TradeOBFilledOrderContract.Model>(rootView, model) {
    private var isLoading = false

    /**
     * Lets a caller lift the guard without waiting. Any running request keeps going and still
     * reports to the view when it ends.
     */
    fun reset() {
        this.isLoading = false
    }

    fun getFillOrder(startDate: String, endDate: String) {
        if (isLoading) return
        model.getFilledOrder(startDate, endDate)
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getFilledOrderSuccess(it)
                    rootView.hideLoading()
                    isLoading = false
                }, {
                    if (it is CustomException) {
                        // Only CustomException messages are reported, though the indicator and
                        // flag are reset for any error.
                        rootView.getFilledOrderFail(it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                })
    }

}
