/*
 * Declares an order-entry contract scoped to one account: every Model call except getStockDetail
 * takes an accountId string. The View has a success callback for each call, plus failure callbacks
 * for orders, stock detail and active orders.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.http.data.base.BaseDataOBResponse
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

import java.util.HashMap

interface PlacePaperBasicOrderContract {
    interface Model : IModel {
        fun getPortfolioAsset(accountId: String): Observable<OmnibusAsset>
        fun getStockDetail(symbol: String): Observable<StockDetail>
        fun getActiveOrder(accountId: String): Observable<List<OmnibusOrder>>
        fun placeOrder(options: HashMap<String, Any>, accountId: String): Observable<BaseDataOBResponse<OmnibusOrder>>
        /**
         * The order id is a Long passed apart from the option map, and the account id comes last,
         * after the map.
         */
        fun modifyOrder(id: Long, options: HashMap<String, Any>, accountId: String): Observable<BaseDataOBResponse<OmnibusOrder>>
        fun getSinglePortfolioPosition(symbol: String, accountId: String): Observable<Holding>
    }

    interface View : IView {
        fun getStockDetailSuccess(stockDetail: StockDetail)
        fun getActiveOrderSuccess(list: List<OmnibusOrder>)
        fun getPortfolioAssetSuccess(omnibusAsset: OmnibusAsset)
        fun getSinglePortfolioPositionSuccess(holding: Holding)
        fun placeOrderSuccess()
        fun modifyOrderSuccess()
        /**
         * Order failures carry only a message, with no code or status.
         */
        fun placeOrderFail(msg: String)
        fun modifyOrderFail(msg: String)
        fun getStockDetailFail(msg: String)
        fun getActiveOrderFail(msg: String)
    }
}
