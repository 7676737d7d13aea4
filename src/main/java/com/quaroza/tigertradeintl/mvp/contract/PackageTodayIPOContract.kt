/*
 * Requests today's IPO listing for a pageId and gives the View either the full
 * MarketTodayIposResponse or a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.MarketTodayIposResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface PackageTodayIPOContract{
    interface View : IView {
        fun getTodayIPOSuccess(marketTodayIposResponse: MarketTodayIposResponse)
        fun getTodayIPOFail(msg: String)
    }

    interface Model : IModel {
        fun getTodayIPO(pageId: String): Observable<MarketTodayIposResponse>
    }
}
