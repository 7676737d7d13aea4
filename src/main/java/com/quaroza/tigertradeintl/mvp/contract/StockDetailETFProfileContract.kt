/*
 * Declares the ETF profile contract: the model fetches a profile and a limited list of corporate
 * actions per symbol, and the view gets each result.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.CompanyAction
import com.quaroza.tigertradeintl.http.data.response.ETFProfileResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface StockDetailETFProfileContract {
    interface View: IView {
        fun getETFProfileSuccess(etfProfileResponse: ETFProfileResponse)
        fun getETFProfileFail(msg: String)

        /**
         * Corporate actions have only a success callback, so errors from getCorporateActions have
         * no matching view method.
         */
        fun getCorporateActionsSuccess(list: List<CompanyAction>)
    }
    interface Model: IModel {
        fun getETFProfile(symbol: String): Observable<ETFProfileResponse>
        fun getCorporateActions(symbol: String, limit: Int): Observable<List<CompanyAction>>
    }
}
