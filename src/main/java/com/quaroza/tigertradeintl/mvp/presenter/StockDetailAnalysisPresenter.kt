/*
 * Fetches analysis data for one symbol and passes each result to a matching view callback: US and
 * HK short interest, a valuation summary, and a stock detail paired with CYQ data. None of these
 * requests touches the loading indicator. The paired request runs both model calls through
 * Observable.zip, so the view is called only once both have produced a value. Throughout, only
 * CustomException errors reach the view's fail callbacks; other errors are dropped.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.CYQResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.StockDetailAnalysisContract
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import javax.inject.Inject

class StockDetailAnalysisPresenter
@Inject constructor(rootView: StockDetailAnalysisContract.View, model: StockDetailAnalysisContract.Model) :
        BasePresenter<StockDetailAnalysisContract.View, StockDetailAnalysisContract.Model>(rootView, model) {

    /**
     * 获取美股做空数据
     */
    fun getShortInterest(symbol: String) {
        model.getShortInterest(symbol)
                .`as`(bindLifecycle())
                .subscribe(
                        {
                            rootView.getShortInterestSuccess(it)
                        },
                        {
                            if (it is CustomException) {
                                rootView.getShortInterestFail(it.message)
                            }
                        }
                )
    }

    /**
     * 获取港股做空数据
     */
    fun getHKShortInterest(symbol: String) {
        model.getHKShortInterest(symbol)
                .`as`(bindLifecycle())
                .subscribe(
                        {
                            rootView.getHKShortInterestSuccess(it)
                        },
                        {
                            if (it is CustomException) {
                                rootView.getHKShortInterestFail(it.message)
                            }
                        }
                )
    }

    /**
     * 获取估值数据
     */
    fun getFundValSummary(symbol: String) {
        model.getFundValSummary(symbol)
                .`as`(bindLifecycle())
                .subscribe(
                        {
                            rootView.getFundValSummarySuccess(it)
                        },
                        {
                            if (it is CustomException) {
                                rootView.getFundValSummaryFail(it.message)
                            }
                        }
                )
    }

    /**
     * 获取CYQ
     */
    fun getStockDetailAndCYQ(symbol: String) {
        // Locals captured by the zip function; each call gets its own pair, so overlapping calls
        // do not share them.
        var stockDetailData: StockDetail? = null
        var cyqData: CYQResponse.Item? = null

        val stockDetailOb = model.getStockDetail(symbol)
        val CYQOb = model.getCYQ(symbol)

        // zip pairs the first item of each source; if either errors the combined stream errors,
        // and if either completes without emitting, no pair is produced and neither view callback
        // runs.
        Observable.zip(
                stockDetailOb,
                CYQOb,
                BiFunction { t1: StockDetail, t2: CYQResponse.Item ->
                    stockDetailData = t1
                    // Both values are stored and an empty string is returned as a placeholder,
                    // since the emitted value itself is ignored.
                    cyqData = t2
                    ""
                }
        )
                .`as`(bindLifecycle())
                .subscribe(
                        {
                            // The combiner runs before its result is emitted, so both locals are
                            // set by the time this callback runs.
                            rootView.getCYQSuccess(stockDetailData!!, cyqData!!)
                        },
                        {
                            if (it is CustomException) {
                                rootView.getCYQFail(it.message)
                            }
                        }
                )
    }
}
