/*
 * Declares a Model with three Observable requests for holdings, total assets and closing a cash
 * balance. It is paired with a View that has a success and a failure callback for each request,
 * and each failure callback takes a message String.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.TotalAssets
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TradeAccountContract {

    interface Model : IModel {
        fun getPortfolioPosition(): Observable<List<Holding>>

        fun getPortfolioAsset(): Observable<TotalAssets>

        fun closeCashBalance(market: String): Observable<BaseMsgResponse>
    }

    interface View : IView {
        fun getPortfolioPositionSuccess(holdings: List<Holding>)

        fun getPortfolioPositionFail(msg: String)

        fun getPortfolioAssetSuccess(totalAssets: TotalAssets)

        fun getPortfolioAssetFail(msg: String)

        /**
         * The success callback receives a currency String, while closeCashBalance is called with a
         * market String and emits a BaseMsgResponse.
         */
        fun closeCashBalanceSuccess(currency: String)

        fun closeCashBalanceFail(msg: String)
    }
}
