package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.PortfolioPnl
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface PnlDetailTransactionContract {

    interface Model : IModel {
        /**
         * Emits the nested PortfolioPnl.PnlDetail items as a MutableList, not the enclosing
         * PortfolioPnl.
         */
        fun getPortfolioPnl(symbol: String): Observable<MutableList<PortfolioPnl.PnlDetail>>
    }

    interface View : IView {
        fun getPortfolioPnlSuccess(list: List<PortfolioPnl.PnlDetail>)
        fun getPortfolioPnlFail(msg: String)
    }
}
