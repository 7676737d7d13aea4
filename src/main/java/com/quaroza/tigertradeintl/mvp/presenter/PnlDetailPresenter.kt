/*
 * Loads a stock detail by key and a position by symbol, passing each result or CustomException
 * message to the view. Each request has its own busy flag, so the two can run side by side but
 * neither runs twice at once. Each flag is set on subscribe and cleared on success, error or
 * dispose; other error types end the request without telling the view.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.PnlDetailContract

import javax.inject.Inject

class PnlDetailPresenter @Inject constructor(
    rootView: PnlDetailContract.View,
    model: PnlDetailContract.Model
) : BasePresenter<PnlDetailContract.View, PnlDetailContract.Model>(rootView, model) {

    /**
     * Busy flag for getStockDetail; while it is true, a call returns without making a request.
     */
    private var isLoadingContractDetail = false
    /**
     * Busy flag for getIndividualPosition, kept apart from the detail flag so one load never
     * blocks the other.
     */
    private var isLoadingPosition = false

    fun getStockDetail(key: String, isHK: Boolean) {
        if (isLoadingContractDetail) return
        // isHK is passed straight to the model; this presenter does not branch on it.
        model.getStockDetail(key, isHK)
            .doOnSubscribe {
                isLoadingContractDetail = true
            }
            .doOnDispose {
                isLoadingContractDetail = false
            }
            .`as`(bindLifecycle())
            .subscribe({
                rootView.getStockDetailSuccess(it)
                isLoadingContractDetail = false
            }, {
                if (it is CustomException) rootView.getStockDetailFail(it.message)
                isLoadingContractDetail = false
            })
    }

    fun getIndividualPosition(symbol: String) {
        if (isLoadingPosition) return
        model.getIndividualPosition(symbol)
            .doOnSubscribe {
                isLoadingPosition = true
            }
            .doOnDispose {
                isLoadingPosition = false
            }
            .`as`(bindLifecycle())
            .subscribe({
                rootView.getIndividualPositionSuccess(it)
                isLoadingPosition = false
            }, {
                if (it is CustomException) rootView.getIndividualPositionFail(it.message)
                isLoadingPosition = false
            })
    }
}
