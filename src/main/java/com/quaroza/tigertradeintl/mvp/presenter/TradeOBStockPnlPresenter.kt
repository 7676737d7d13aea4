/*
 * Requests stock profit and loss, optionally narrowed by a symbol prefix, and passes the result or
 * a failure message back to the view without showing a loading indicator.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradeOBStockPnlContract
import javax.inject.Inject

/**
 * 股票盈亏
 */
class TradeOBStockPnlPresenter @Inject constructor(rootView: TradeOBStockPnlContract.View, model: TradeOBStockPnlContract.Model) : BasePresenter<TradeOBStockPnlContract.View, TradeOBStockPnlContract.Model>(rootView, model) {

    private var isLoading = false

    /**
     * A null prefix, the default, is passed straight to the model. The flag is set on subscribe
     * and cleared on success, error or dispose, but it is not checked before requesting.
     */
    fun getStockPnl(symbolPrefix: String? = null) {
        model.getStockPnl(symbolPrefix)
                .doOnSubscribe {
                    isLoading = true
                }
                .doOnDispose{
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getStockPnlSuccess(it)
                    isLoading = false
                }, {
                    // Errors that are not CustomException produce no callback to the view.
                    if (it is CustomException) {
                        rootView.getStockPnlFail(it.message)
                    }
                    isLoading = false
                })

    }

}
