/*
 * Defines a minimal trade-detail contract: one Model call emits an OptionDetail for a given
 * symbol, expiry, strike and right. The View receives that detail or a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface OptionTradeDetailContract{
    interface View: IView{
        fun getOptionDetailSuccess(optionDetail: OptionDetail)
        fun getOptionDetailFail(msg: String)
    }

    interface Model: IModel{
        fun getOptionDetail(symbol: String, expiry: Long, strike: String, right: String): Observable<OptionDetail>
    }
}
