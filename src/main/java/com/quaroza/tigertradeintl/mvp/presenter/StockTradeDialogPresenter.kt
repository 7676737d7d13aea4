/*
 * Fetches holding and contract data for the trade dialog: for the live account, for a paper
 * account given by accountId, and for a contract described by expiry, strike, right and secType.
 * Each request type has its own in-flight flag, so a repeated call of the same type is dropped
 * until the pending one succeeds or fails, while different types can run at once. Errors are only
 * logged and leave the view without a callback.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.StockTradeDialogContract
import timber.log.Timber
import javax.inject.Inject

class StockTradeDialogPresenter @Inject constructor(rootView: StockTradeDialogContract.View, model: StockTradeDialogContract.Model)
    : BasePresenter<StockTradeDialogContract.View, StockTradeDialogContract.Model>(rootView, model) {

    /**
     * The flag is set before subscribing and cleared in both callbacks. For example, calling
     * getHolding twice before the first response arrives sends one request, and the second call is
     * ignored rather than queued.
     */
    private var isLoadingHolding = false
    fun getHolding(symbol: String) {
        if (isLoadingHolding)
            return
        isLoadingHolding = true
        model.getHolding(symbol)
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getHoldingSuccess(it)
                    isLoadingHolding = false
                }, {
                    Timber.e(it)
                    isLoadingHolding = false
                })
    }

    private var isLoadingPaperHolding = false
    fun getPaperHolding(symbol: String, accountId: String) {
        if (isLoadingPaperHolding)
            return
        isLoadingPaperHolding = true
        model.getPaperHolding(symbol, accountId)
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getPaperHoldingSuccess(it)
                    isLoadingPaperHolding = false
                }, {
                    Timber.e(it)
                    isLoadingPaperHolding = false
                })
    }

    private var isLoadingPaperContract = false
    fun getPaperContract(symbol: String, accountId: String) {
        if (isLoadingPaperContract)
            return
        isLoadingPaperContract = true
        model.getPaperContract(symbol, accountId)
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getPaperContractSuccess(it)
                    isLoadingPaperContract = false
                }, {
                    Timber.e(it)
                    isLoadingPaperContract = false
                })
    }

    /**
     * The nullable contract fields go to the model unchanged, and the guard applies to the whole
     * method, not to each symbol or contract.
     */
    private var isLoadingOBHolding = false
    fun getOBHolding(symbol: String, expiry: String?, strike: String?, right: String?, secType: String?) {
        if (isLoadingOBHolding) return
        isLoadingOBHolding = true
        model.getOBHolding(symbol, expiry, strike, right, secType)
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getOBHoldingSuccess(it)
                    isLoadingOBHolding = false
                }, {
                    Timber.e(it)
                    isLoadingOBHolding = false
                })
    }
}
