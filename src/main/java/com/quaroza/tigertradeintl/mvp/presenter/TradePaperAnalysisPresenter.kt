/*
 * Loads account performance analysis, portfolio assets and candlestick series from the model, and
 * hands each result or failure to the view. Every request is subscribed through bindLifecycle,
 * which ties it to the view's lifecycle. Only the analysis request is guarded by isLoading, so a
 * second analysis call made while one is pending is dropped rather than queued. Before candlestick
 * data reaches the view, its closes are rewritten into change ratios against the first close.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.PnlRatio
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradePaperAnalysisContract
import java.util.LinkedList
import javax.inject.Inject

class TradePaperAnalysisPresenter @Inject constructor(
    rootView: TradePaperAnalysisContract.View,
    model: TradePaperAnalysisContract.Model,
) :
    BasePresenter<TradePaperAnalysisContract.View, TradePaperAnalysisContract.Model>(
        rootView,
        model
    ) {

    /**
     * True from the moment the analysis request is subscribed until it succeeds, fails or is
     * disposed; only getAccountAnalyze reads it.
     */
    private var isLoading = false

    fun getAccountAnalyze(startTime: Long, endTime: Long, period: Int, accountId: String) {
        if (isLoading) return
        // The millisecond bounds are formatted with the yyyyMMdd pattern before the model call;
        // period is never sent and only tags the result for the view.
        val beginTime = TimeUtil.toString(startTime, "yyyyMMdd")
        val endTime1 = TimeUtil.toString(endTime, "yyyyMMdd")
        model.getAccountAnalyze(beginTime, endTime1, accountId)
            .doOnSubscribe { isLoading = true }
            .doOnDispose { isLoading = false }
            .`as`(bindLifecycle())
            .subscribe({
                rootView.getAccountAnalyzeSuccess(it, period)
                isLoading = false
            }, {
                // Only CustomException failures are reported to the view, and other errors just
                // clear the flag.
                if (it is CustomException) {
                    rootView.getAccountAnalyzeFail(it.message)
                }
                isLoading = false
            })
    }

    fun getPortfolioAsset(accountId: String) {
        model.getPortfolioAsset(accountId)
            .`as`(bindLifecycle())
            .subscribe({
                rootView.getPortfolioAssetSuccess(it)
            }, {
                if (it is CustomException) {
                    rootView.getPortfolioAssetFail(it.message)
                }
            })
    }

    fun getCandleStick(
        period: String,
        symbol: String,
        beginTime: Long,
        endTime: Long,
        limit: Int,
        currentPeriod: Int,
        isHK: Boolean
    ) {
        model.getCandleStick(period, symbol, beginTime, endTime, limit, isHK
        )
            .`as`(bindLifecycle())
            .subscribe({
                // Each close is turned into its change ratio against the first close
                var firstClose = 0.0
                val data = LinkedList<PnlRatio>()
                it.items.forEachIndexed { index, item ->
                    val time = item.time
                    val close = item.close
                    if (index == 0) firstClose = close.toDouble()
                    // Closes of 10, 11 and 9 give ratios of 0.0, 0.1 and -0.1. An empty item list
                    // sends an empty list, and a first close of 0 makes every ratio NaN or
                    // infinite.
                    data.add(PnlRatio((close - firstClose) / firstClose, time))
                }
                rootView.getCandleStickSuccess(data, currentPeriod)
            }, {
                if (it is CustomException) {
                    rootView.getCandleStickFail(it.message)
                }
            })
    }
}
