/*
 * Defines the OB Pnl detail contract: the Model fetches filled orders by security type and symbol,
 * dividend records and a stock detail by symbol, and the View gets success or failure for each.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.OmnibusDividends
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ObStockPnlDetail

import io.reactivex.Observable

interface OBPnlDetailContract {

    interface View : IView {
        /**
         * Receives secType alongside the orders.
         */
        fun getFilledOrdersSuccess(orders: List<OmnibusOrder>, secType: String)
        fun getFilledOrdersFail(msg: String)

        fun getDividendRecordsSuccess(dividends: List<OmnibusDividends>)
        fun getDividendRecordsFail(msg: String)

        fun getStockDetailSuccess(stockDetail: ObStockPnlDetail)
        fun getStockDetailFail(msg: String)
    }

    interface Model : IModel {
        fun getFilledOrders(secType: String, symbol: String): Observable<List<OmnibusOrder>>
        fun getDividendRecords(symbol: String): Observable<List<OmnibusDividends>>
        /**
         * Emits ObStockPnlDetail, a type from the ui viewbinder package rather than a response
         * class.
         */
        fun getStockDetail(symbol: String): Observable<ObStockPnlDetail>
    }

}
