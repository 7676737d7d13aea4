package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.http.data.base.BaseDataOBResponse
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

import java.util.HashMap

interface PlaceOBBasicOrderContract {
    interface Model : IModel {
        /**
         * Expiry is a Long here, while getContract and getSinglePortfolioPosition take it as a
         * String.
         */
        fun getOptionBrief(symbol: String, expiry: Long, strike: String, right: String): Observable<OptionDetail>
        fun getPortfolioAsset(): Observable<OmnibusAsset>
        fun getActiveOrder(): Observable<List<OmnibusOrder>>
        fun getStockDetail(symbol: String): Observable<StockDetail>
        fun getStockDesc(symbol: String): Observable<String>
        fun placeOrder(options: HashMap<String, Any>): Observable<BaseDataOBResponse<OmnibusOrder>>
        /**
         * The order id is its own argument, not a key inside options.
         */
        fun modifyOrder(id: Long, options: HashMap<String, Any>): Observable<BaseDataOBResponse<OmnibusOrder>>
        fun getContract(symbol: String, expiry: String, strike: String, right: String): Observable<OmnibusContract>
        /**
         * A position is identified by symbol, expiry, strike, right and secType together.
         */
        fun getSinglePortfolioPosition(symbol: String, expiry: String, strike: String, right: String, secType: String): Observable<Holding>
    }

    interface View : IView {
        fun getStockDetailSuccess(stockDetail: StockDetail)
        fun getStockDescSuccess(content: String)
        /**
         * Takes a MutableList while getActiveOrder emits a read-only List.
         */
        fun getOpenOrderSuccess(list: List<OmnibusOrder>)
        fun getOmnibusAssetSuccess(omnibusAsset: OmnibusAsset)
        fun getOptionDetailSuccess(optionDetail: OptionDetail)
        fun placeOrderSuccess()
        fun modifyOrderSuccess()
        /**
         * Failures carry a String status rather than the numeric error code used in
         * PlaceBasicOrderContract.
         */
        fun placeOrderFail(msg: String, status: String)
        fun modifyOrderFail(msg: String, status: String)
        fun getStockDetailFail(msg: String)
        fun getOptionDetailFail(msg: String)
        fun getOpenOrderFail(msg: String)
        fun getContractSuccess(contract: OmnibusContract)
        fun getContractFail(msg: String)
        fun getIndividualPositionSuccess(holding: Holding)
    }
}
