/*
 * Loads a symbol's dividend history and hands it, or a CustomException message, to the view. An
 * isLoading flag is set on subscribe and cleared on success, error or dispose, so calls made while
 * a request is running are dropped.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.PnlDetailDividendHistoryContract

import javax.inject.Inject

class PnlDetailDividendHistoryPresenter @Inject constructor(
    rootView: PnlDetailDividendHistoryContract.View,
    model: PnlDetailDividendHistoryContract.Model
) : BasePresenter<PnlDetailDividendHistoryContract.View, PnlDetailDividendHistoryContract.Model>(
    rootView,
    model
) {


    private var isLoading = false

    fun getPortfolioDividendHistory(symbol: String) {
        // A call for a different symbol made during a load is ignored too, not queued for later.
        if (isLoading) return
        model.getPortfolioDividendHistory(symbol)
            .doOnSubscribe {
                isLoading = true
            }
            .doOnDispose {
                // Without this reset, a disposed request would leave the flag true and block later
                // loads.
                isLoading = false
            }
            .`as`(bindLifecycle())
            .subscribe({
                rootView.getPortfolioDividendHistorySuccess(it)
                isLoading = false
            }, {
                if (it is CustomException) rootView.getPortfolioDividendHistoryFail(it.message)
                isLoading = false
            })
    }

}
