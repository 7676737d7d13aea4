/*
 * Defines the US market contract: the View's single success callback takes symbols, the market
 * response, open IPOs and listed IPOs together, while the Model supplies these through separate
 * Observables, so their results are gathered before that one callback.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.GetListedIposResponse
import com.quaroza.tigertradeintl.http.data.response.GetOpenIposResponse
import com.quaroza.tigertradeintl.http.data.response.ListedIpo
import com.quaroza.tigertradeintl.http.data.response.MarketResponse
import com.quaroza.tigertradeintl.http.data.response.OpenIPO
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

import kotlin.Pair

interface MarketsUSContract {

    interface View : IView {
        fun getMarketSuccess(
                symbols: List<String>,
                marketResponse: MarketResponse,
                openIpos: List<OpenIPO>,
                listedIpos: List<ListedIpo>
        )

        fun getMarketFail(msg: String)
        fun showProgressBar()
        fun hideProgressBar()
    }

    interface Model : IModel {
        fun getMarket(): Observable<Pair<List<String>, MarketResponse>>
        fun getOpenIpos(): Observable<GetOpenIposResponse>
        /**
         * getOpenIpos and getListIpos each have a ForNotOpenAccount variant with the same response
         * type, so either variant can feed the same View callback.
         */
        fun getOpenIposForNotOpenAccount(): Observable<GetOpenIposResponse>
        fun getListIpos(): Observable<GetListedIposResponse>
        fun getListIposForNotOpenAccount(): Observable<GetListedIposResponse>
    }

}
