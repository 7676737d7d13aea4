/*
 * Fetches valuation detail for one symbol in a market and passes the response unchanged to the
 * view. The request is bound to the view's lifecycle through bindLifecycle.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.RelativeValuationContract
import javax.inject.Inject

class RelativeValuationPresenter @Inject constructor(rootView: RelativeValuationContract.View, model: RelativeValuationContract.Model)
    : BasePresenter<RelativeValuationContract.View, RelativeValuationContract.Model>(rootView, model) {

    fun getFundValDetail(symbol: String, market: String) {
        model.getFundValDetail(symbol, market)
                .`as`(bindLifecycle())
                .subscribe({ response ->
                    rootView.getFundValDetailSuccess(response)
                }, {
                    // Only CustomException errors are reported, using their message; any other
                    // error is dropped without the view being told.
                    if (it is CustomException) {
                        rootView.getFundValDetailFail(it.message)
                    }
                })
    }
}
