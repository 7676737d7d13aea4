/*
 * Loads the stat brief once for each getStatBrief call. The loading indicator is shown on
 * subscribe and the model's result goes to getStatBriefSuccess. On error, only a CustomException
 * message is passed to getStatBriefFail, and the indicator is hidden in both outcomes.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradeStockPnlContract
import javax.inject.Inject

class TradeStockPnlPresenter @Inject constructor(rootView: TradeStockPnlContract.View, model: TradeStockPnlContract.Model) : BasePresenter<TradeStockPnlContract.View, TradeStockPnlContract.Model>(rootView, model) {

    /**
     * There is no in-flight guard, so repeated calls start parallel requests, each with its own
     * show and hide of the indicator.
     */
    fun getStatBrief() {
        model.getStatBrief()
                .doOnSubscribe {
                    rootView.showLoading()
                }
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getStatBriefSuccess(it)
                    rootView.hideLoading()
                },
                        {
                            if (it is CustomException) {
                                rootView.getStatBriefFail(it.message)
                            }
                            rootView.hideLoading()
                        })
    }
}
