/*
 * Pairs a Model that fetches a list of PnlBrief summaries as an Observable, with no arguments,
 * with a View that receives that list or a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.PnlBrief
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TradeStockPnlContract {

    interface View : IView {
        //获取用户盈亏简报
        fun getStatBriefSuccess(list: List<PnlBrief>)
        fun getStatBriefFail(msg: String)
    }

    interface Model : IModel {
        //获取用户盈亏简报
        fun getStatBrief(): Observable<List<PnlBrief>>
    }
}
