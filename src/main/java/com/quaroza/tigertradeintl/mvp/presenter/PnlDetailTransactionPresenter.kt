/*
 * Fetches one symbol's profit-and-loss data from the model and passes the result, or a failure
 * message, to the view. The isLoading flag stays true from subscription until success, error or
 * disposal.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.PnlDetailTransactionContract
import javax.inject.Inject

class PnlDetailTransactionPresenter @Inject constructor(rootView: PnlDetailTransactionContract.View,
                                                      model: PnlDetailTransactionContract.Model
) : BasePresenter<PnlDetailTransactionContract.View, PnlDetailTransactionContract.Model>(rootView, model) {


    private var isLoading = false

    fun getPortfolioPnl(symbol: String) {
        // A call made while a request is in flight returns at once, even for a different symbol,
        // so that symbol is never fetched.
        if (isLoading) {
            return
        }
        model.getPortfolioPnl(symbol)
                .doOnSubscribe { isLoading = true }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getPortfolioPnlSuccess(it)
                    isLoading = false
                }, {
                    // Errors that are not CustomException reach no view callback; only the flag is
                    // cleared.
                    if (it is CustomException) {
                        rootView.getPortfolioPnlFail(it.message)
                    }
                    isLoading = false
                })
    }
}
