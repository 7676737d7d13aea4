package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.MarketTodayEarningsDividendsResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface PackageTodayEarningsDividendsContract{
    interface View : IView {
        /**
         * Success may deliver null, so implementers must check the response before reading it.
         */
        fun getTodayEarningsDividendsSuccess(marketTodayEarningsDividendsResponse: MarketTodayEarningsDividendsResponse?)
        fun getTodayEarningsDividendsFail(msg: String)
    }

    interface Model : IModel {
        fun getTodayEarningsDividends(pageId: String): Observable<MarketTodayEarningsDividendsResponse>
    }
}
