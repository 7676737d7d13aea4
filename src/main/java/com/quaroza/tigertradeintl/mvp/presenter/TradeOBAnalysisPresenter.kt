/*
 * Presents account analysis, candlestick and top-five profit data by subscribing to the model's
 * streams and handing each result to the view. Unlike the account presenter, getAccountAnalysis
 * has no early-return guard, so each call starts a request. Candlestick ratios here are
 * percentages rather than fractions, and dates arrive already formatted as strings.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.PnlRatio
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradeOBAnalysisContract
import java.util.LinkedList
import javax.inject.Inject

class TradeOBAnalysisPresenter @Inject constructor(rootView: TradeOBAnalysisContract.View,
                                                   model: TradeOBAnalysisContract.Model) :
        BasePresenter<TradeOBAnalysisContract.View, TradeOBAnalysisContract.Model>(rootView, model) {

    private var isLoading = false

    fun getAccountAnalysis(startDate: String, endDate: String) {
        model.getAccountAnalysis(startDate, endDate)
                .doOnSubscribe { isLoading = true }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getAccountAnalysisSuccess(it)
                    isLoading = false
                }, {
                    // Every error reaches the view here, not just CustomException, with a null
                    // message replaced by an empty string.
                    rootView.getAccountAnalysisFail(it.message ?: "")
                    isLoading = false
                })
    }

    fun getCandleStick(period: String, symbol: String,
                       beginTime: Long,
                       endTime: Long,
                       limit: Int) {
        model.getCandleStick(period, symbol, beginTime, endTime, limit)
                .`as`(bindLifecycle())
                .subscribe({
                    val list = LinkedList<PnlRatio>()
                    var open = 0.0
                    // Ratios are percentage changes from the first close. For example, closes 10,
                    // 12 and 9 give 0, 20 and -10. An empty item list gives an empty result, and a
                    // zero first close yields NaN or infinity.
                    it.items.forEachIndexed { index, candleStickItem ->
                        val time = candleStickItem.time
                        val close = candleStickItem.close
                        if (index == 0) {
                            open = close.toDouble()
                        }
                        val ratio = PnlRatio(pnlRatio = ((close - open) / open) * 100, date = time)
                        list.add(ratio)
                    }
                    rootView.getCandleStickSuccess(list)
                }, {
                    if (it is CustomException) {
                        rootView.getCandleStickFail(it.message)
                    }
                })
    }

    fun getPnlTop5() {
        model.getPnlTop5()
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getPnlTop5Success(it)
                }, {
                    if (it is CustomException) {
                        rootView.getCandleStickFail(it.message)
                    }
                })
    }
}
