/*
 * Loads today's 52-week high and low data by pageId and hands the response, or a failure message,
 * to the View. Unlike the paged market lists, no page number or ordering is passed.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.MarketToday52WeekHighLowResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface PackageToday52WeekHighLowContract{
    interface View : IView {
        fun getToday52WeekHighLowSuccess(marketToday52WeekHighLowResponse: MarketToday52WeekHighLowResponse)
        fun getToday52WeekHighLowFail(msg: String)
    }

    interface Model : IModel {
        fun getToday52WeekHighLow(pageId: String): Observable<MarketToday52WeekHighLowResponse>
    }
}
