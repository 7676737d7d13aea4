/*
 * Declares a Model that loads time-trend items for a symbol. The View has callbacks for chart
 * data, tick lists and a countdown refresh.
 */
package com.quaroza.tigertradeintl.mvp.contract

import base.stock.chart.data.TimeData

import com.quaroza.tigertradeintl.http.data.response.TimeTrendResponse
import com.quaroza.tigertradeintl.http.data.response.TradeTickResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TradeDetailTimelyContract {

    interface Model : IModel {
        fun getTimelyChartData(symbol: String): Observable<List<TimeTrendResponse.TimeTrendItemList>>
    }

    interface View : IView {
        /**
         * Receives a chart-library TimeData, while the Model emits TimeTrendItemList items, so any
         * conversion happens outside these interfaces.
         */
        fun getTimelyChartDataSuccess(timeData: TimeData)

        fun getTimelyChartDataFailed(msg: String)

        /**
         * No Model method here loads ticks. The refreshData flag is passed alongside the response.
         */
        fun loadTickListDataSuccess(response: TradeTickResponse, refreshData: Boolean)

        fun loadTickListDataFailed(msg: String)

        fun refreshCountDownTime(currentTime: Long)
    }
}
