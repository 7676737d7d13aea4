/*
 * Asks the model for the market-index list tied to a symbol, sorted by the order argument
 * (descending unless one is given), and hands the result to the view. Only CustomException
 * failures reach the view, with their message; errors of any other type produce no view callback.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.StockDetailRelatedETFContract
import javax.inject.Inject

class StockDetailRelatedETFPresenter @Inject constructor(rootView: StockDetailRelatedETFContract.View, model: StockDetailRelatedETFContract.Model)
    : BasePresenter<StockDetailRelatedETFContract.View, StockDetailRelatedETFContract.Model>(rootView, model) {

    fun getMarketIndex(symbol: String, order: String = "desc") {
        model.getMarketIndex(symbol, order)
                .doOnSubscribe {
                }
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getMarketIndexSuccess(it)
                }, {
                    if (it is CustomException) {
                        rootView.getMarketIndexFail(it.message)
                    }
                })
    }
}
