/*
 * Serves an option chain screen. The Model fetches the full chain, per-expiry chains, a Double for
 * one option, corporate actions and stock detail as Observables. The View receives assembled
 * results such as date lists, put/call rows and a share-price position. Every View method has an
 * empty default body, so an implementer overrides only the callbacks it needs.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.http.data.response.CorporateActions
import com.quaroza.tigertradeintl.http.data.response.DateOptionChainResponse
import com.quaroza.tigertradeintl.http.data.response.OptionChainResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OptionChainDate
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PutCallParity
import io.reactivex.Observable
import me.drakeet.multitype.Items

interface OptionChainContract{
    interface View: IView{
        /**
         * currentExpiry has the same Long type as the expiry argument of getDateOptionChain, so it
         * can be passed back to load that date's chain.
         */
        fun initOptionChainSuccess(dateList: List<OptionChainDate>, optionList: List<PutCallParity>, currentExpiry: Long, sharePricePosition: Int, stockDetail: StockDetail) {}
        fun initOptionChainFail(msg: String) {}
        /**
         * Items is the MultiType adapter list, so rows of mixed binder types arrive in one call
         * together with the position and refresh flags.
         */
        fun getOptionPutCallParitySuccess(items: Items, sharePricePosition: Int, manulRefresh: Boolean, stockDetail: StockDetail, resetPosition: Boolean) {}
        fun getOptionPutCallParityFail(msg: String){}
        fun getStockDetailSuccess(stockDetail: StockDetail) {}
    }
    interface Model: IModel{
        fun getOptionChain(symbol: String): Observable<OptionChainResponse>
        fun getDateOptionChain(symbol: String, expiry: Long): Observable<DateOptionChainResponse>
        /**
         * Takes the symbol, expiry, strike and right values that identify a single option
         * elsewhere in these contracts, and emits one Double.
         */
        fun getRatesBonds(symbol: String, expiry: Long, strike:String, right: String): Observable<Double>
        fun getCorporateActions(symbol: String): Observable<CorporateActions>
        fun getStockDetail(symbol: String): Observable<StockDetail>
    }
}
