package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.PlaceOrderInfo
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.http.data.response.TotalAssets
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

import java.util.HashMap

interface PlaceBasicOrderContract {
    interface Model : IModel {
        fun getIndividualPosition(symbol: String): Observable<Holding>
        fun getMaxOrderId(symbol: String): Observable<PlaceOrderInfo>
        /**
         * May emit a null TotalAssets, so subscribers need a null check before use.
         */
        fun getPortfolioAsset(): Observable<TotalAssets?>
        fun getOpenOrder(): Observable<List<Order>>
        fun getStockDetail(symbol: String): Observable<StockDetail>
        fun getStockDesc(symbol: String): Observable<String>
        fun getOptionBrief(symbol: String, expiry: Long, strike: String, right: String): Observable<OptionDetail>
        /**
         * Order fields go in as a String-to-Any map, so keys and value types are not checked at
         * compile time.
         */
        fun placeOrder(options: HashMap<String, Any>): Observable<BaseMsgResponse>
        fun modifyOrder(options: HashMap<String, Any>): Observable<BaseMsgResponse>
    }

    interface View : IView {
        fun getIndividualPositionSuccess(holding: Holding)
        /**
         * Takes a MutableList though the Model emits a read-only List, so the result has to be
         * converted before this call.
         */
        fun getOpenOrderSuccess(list: List<Order>)
        fun getMaxOrderIdSuccess(placeOrderInfo: PlaceOrderInfo)
        fun getStockDetailSuccess(stockDetail: StockDetail)
        fun getStockDescSuccess(content: String)
        fun getOptionDetailSuccess(optionDetail: OptionDetail)
        fun placeOrderSuccess()
        fun modifyOrderSuccess()
        /**
         * errorCode defaults to -1 when the caller passes only a message; modifyOrderFail has the
         * same default.
         */
        fun placeOrderFail(msg: String, errorCode: Int = -1)
        fun modifyOrderFail(msg: String, errorCode: Int = -1)
        fun getStockDetailFail(msg: String)
        fun getOptionDetailFail(msg: String)
        fun getOpenOrderFail(msg: String)
    }
}
