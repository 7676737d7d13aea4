/*
 * Declares a Model that loads trade distribution items for a symbol. Its View receives the item
 * list on success and gets a failure callback that, unlike most in these contracts, carries no
 * message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.TradeDistributionResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TradeDetailDistributionContract {

    interface Model : IModel {
        fun loadDistribution(symbol: String): Observable<List<TradeDistributionResponse.TradeDistributionItem>>
    }

    interface View : IView {
        fun loadDistributionSuccess(list: List<TradeDistributionResponse.TradeDistributionItem>)
        fun loadDistributionFailed()
        /**
         * Has no Model counterpart and receives the current time as a Long.
         */
        fun refreshCountDownTime(currentTime: Long)
    }
}
