/*
 * Defines the HK market contract: the Model emits one Pair of symbols and an HKMarketResponse, and
 * the View's success callback takes both halves as separate arguments.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.HKMarketResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

import kotlin.Pair

interface MarketsHKContract {

    interface View : IView {
        fun getHKMarketSuccess(symbols: List<String>, marketResponse: HKMarketResponse)
        fun getHKMarketFail(msg: String)
        fun showProgressBar()
        fun hideProgressBar()
    }

    interface Model : IModel {
        fun getHKMarket(): Observable<Pair<List<String>, HKMarketResponse>>
    }

}
