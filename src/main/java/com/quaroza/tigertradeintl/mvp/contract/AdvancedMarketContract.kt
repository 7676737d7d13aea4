/*
 * Contract for loading one symbol's StockDetail. The success callback also says whether the load
 * was a manual refresh.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface AdvancedMarketContract {

    interface View : IView {
        fun getStockDetailSuccess(stockDetail: StockDetail, manualRefresh: Boolean)
        fun getStockDetailFail(msg: String)
    }

    interface Model : IModel {
        fun getStockDetail(symbol: String): Observable<StockDetail>
    }
}
