/*
 * Fetches today's earnings and dividends listing by a String pageId. It delivers the whole
 * response to the View's success callback, or a message String to the fail callback, and takes no
 * paging or sort argument.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.MarketTodayEarningsDividendsResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface PackageTodayEarningsDividendsContract{
    interface View : IView {
        fun getTodayEarningsDividendsSuccess(marketTodayEarningsDividendsResponse: MarketTodayEarningsDividendsResponse)
        fun getTodayEarningsDividendsFail(msg: String)
    }

    interface Model : IModel {
        fun getTodayEarningsDividends(pageId: String): Observable<MarketTodayEarningsDividendsResponse>
    }
}
