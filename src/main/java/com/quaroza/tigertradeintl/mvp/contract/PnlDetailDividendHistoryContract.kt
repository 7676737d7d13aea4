package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.PortfolioDividendHistory
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface PnlDetailDividendHistoryContract {
    interface Model : IModel {
        fun getPortfolioDividendHistory(symbol: String): Observable<MutableList<PortfolioDividendHistory>>
    }

    interface View : IView {
        /**
         * Both callbacks have empty default bodies, so a View that overrides neither drops results
         * and errors without notice.
         */
        fun getPortfolioDividendHistorySuccess(list: List<PortfolioDividendHistory>) {}
        fun getPortfolioDividendHistoryFail(msg: String) {}
    }
}
