/*
 * Fetches data for an account analysis screen: analysis data over a date range, portfolio assets,
 * and candlestick closes turned into returns relative to the first close. Only the analysis call
 * is guarded by isLoading, so repeat calls are ignored until it succeeds, fails or is disposed.
 * The asset and candle calls run unguarded. In all three, errors other than CustomException are
 * not reported to the view.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.PnlAnalysisData
import com.quaroza.tigertradeintl.http.data.response.PnlRatio
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradeAccountAnalysisContract
import java.util.LinkedList
import javax.inject.Inject

class TradeAccountAnalysisPresenter @Inject constructor(
    rootView: TradeAccountAnalysisContract.View,
    model: TradeAccountAnalysisContract.Model
) : BasePresenter<TradeAccountAnalysisContract.View, TradeAccountAnalysisContract.Model>(rootView, model) {


    private var isLoading = false

    fun getAccountAnalyze(startTime: Long, endTime: Long, period: Int) {
        if (isLoading) return
        // Timestamps go to the model as yyyyMMdd strings; period is not sent and is only handed
        // back to the view with the result.
        val start = TimeUtil.toString(startTime, "yyyyMMdd")
        val end = TimeUtil.toString(endTime, "yyyyMMdd")
        model.getAccountAnalyze(start, end)
            .doOnSubscribe {
                isLoading = true
            }
            .doOnDispose {
                isLoading = false
            }
            .`as`(bindLifecycle<PnlAnalysisData>())
            .subscribe({
                rootView.getAccountAnalyzeSuccess(it, period)
                isLoading = false
            }, {
                when (it) {
                    is CustomException -> {
                        rootView.getAccountAnalyzeFail(it.message)
                    }
                }
                isLoading = false
            })
    }

    fun getPortfolioAsset() {
        model.getPortfolioAsset()
            .`as`(bindLifecycle())
            .subscribe({
                // Stores the assets in TradeModel before notifying the view.
                TradeModel.updateTotalAssets(it)
                rootView.getPortfolioAssetSuccess(it)
            }, {
                when (it) {
                    is CustomException -> {
                        rootView.getPortfolioAssetFail(it.message)
                    }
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
        model.getCandleStick(period, symbol, beginTime, endTime, limit, isHK)
            .`as`(bindLifecycle())
            .subscribe({
                val list = LinkedList<PnlRatio>()
                var basePrice = 0.0
                // Each close becomes (close - first close) / first close, so the first point is 0.
                // For closes 10, 11 and 9 the ratios are 0, 0.1 and -0.1. An empty item list
                // yields an empty list.
                it.items.forEachIndexed { index, candles ->
                    val time = candles.time
                    val price = candles.close
                    // 线数据的第一个值需要置零
                    if (index == 0) {
                        basePrice = price.toDouble()
                    }
                    list.add(PnlRatio((price - basePrice) / basePrice, time))
                }
                // currentPeriod is passed back unchanged alongside the ratios.
                rootView.getCandleStickSuccess(list, currentPeriod)
            }, {
                when (it) {
                    is CustomException -> {
                        rootView.getCandleStickFail(it.message)
                    }
                }
            })
    }

}
