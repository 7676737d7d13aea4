/*
 * Pairs two model lookups by symbol, a stock profile and a stock detail, with view callbacks that
 * receive their results.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.http.data.response.StockProfile
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface CompanyProfileContract {

    interface View: IView {
        /**
         * The profile lookup has only this success callback; only the stock detail request has a
         * matching fail method.
         */
        fun getProfileSuccess(stockProfile: StockProfile)
        fun getStockDetailSuccess(stockDetail: StockDetail)
        fun getStockDetailFail(msg: String?)
    }

    interface Model: IModel {
        fun getProfile(symbol: String): Observable<StockProfile>
        fun getStockDetail(symbol: String): Observable<StockDetail>
    }
}
