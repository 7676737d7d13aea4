/*
 * Loads account analysis, portfolio assets and candlestick data from the model and passes each
 * result to the view. Each stream goes through bindLifecycle() before subscribing. On failure,
 * only CustomException messages are forwarded to the view. Only the analysis request is guarded by
 * isLoading, so analysis calls made while one is running are dropped. Candlestick closes are
 * turned into ratios against the first close.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.model.ob.OBTradeModel
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.PnlRatio
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradeOBAccountAnalysisContract
import java.util.LinkedList
import javax.inject.Inject

class TradeOBAccountAnalysisPresenter @Inject constructor(rootView: TradeOBAccountAnalysisContract.View,
                                                          model: TradeOBAccountAnalysisContract.Model) :
        BasePresenter<TradeOBAccountAnalysisContract.View, TradeOBAccountAnalysisContract.Model>(rootView, model) {
    /**
     * Set when the analysis subscription starts and cleared on success, error or disposal. While
     * it is true, getAccountAnalyze returns without making a request.
     */
    private var isLoading = false

    fun getAccountAnalyze(startTime: Long, endTime: Long, period: Int) {
        if (isLoading) return
        // Both epoch times are formatted as eight-digit yyyyMMdd strings before they reach the
        // model. period is never sent to the model; it is only handed back to the view with the
        // result.
        val startDate = TimeUtil.toString(startTime, "yyyyMMdd")
        val endDate = TimeUtil.toString(endTime, "yyyyMMdd")
        model.getAccountAnalyze(startDate, endDate)
                .doOnSubscribe { isLoading = true }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getAccountAnalyzeSuccess(it, period)
                    isLoading = false
                }, {
                    // Errors other than CustomException are not reported to the view, but the flag
                    // is still cleared.
                    if (it is CustomException) {
                        rootView.getAccountAnalyzeFail(it.message)
                    }
                    isLoading = false
                })
    }

    fun getPortfolioAsset() {
        model.getPortfolioAsset()
                .`as`(bindLifecycle())
                .subscribe({
                    // The shared OBTradeModel is updated before the view callback runs.
                    OBTradeModel.updateOmnibusAssets(it)
                    rootView.getPortfolioAssetSuccess(it)
                }, {
                    if (it is CustomException) {
                        rootView.getPortfolioAssetFail(it.message)
                    }
                })
    }

    fun getCandleStick(period: String, symbol: String,
                       beginTime: Long,
                       endTime: Long,
                       limit: Int, currentPeriod: Int,
                       isHK: Boolean) {
        model.getCandleStick(period, symbol, beginTime, endTime, limit, isHK)
                .`as`(bindLifecycle())
                .subscribe({
                    val list = LinkedList<PnlRatio>()
                    var open = 0.0
                    // Each close becomes a fractional change from the first item's close. For
                    // example, closes 10, 12 and 9 give 0.0, 0.2 and -0.1. No items yields an
                    // empty list. A first close of zero makes the double division produce NaN or
                    // infinity.
                    it.items.forEachIndexed { index, candleStickItem ->
                        val time = candleStickItem.time
                        val close = candleStickItem.close
                        if (index == 0) {
                            open = close.toDouble()
                        }
                        val ratio = PnlRatio(pnlRatio = ((close - open) / open), date = time)
                        list.add(ratio)
                    }
                    rootView.getCandleStickSuccess(list, currentPeriod)
                }, {
                    if (it is CustomException) {
                        rootView.getCandleStickFail(it.message)
                    }
                })
    }
}
