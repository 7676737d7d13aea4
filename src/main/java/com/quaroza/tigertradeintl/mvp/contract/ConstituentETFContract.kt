/*
 * Declares unpaged loading of an ETF's constituent changes and holdings by symbol. The model
 * returns whole responses, and the view receives item lists or a nullable error message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.ETFConstituentChgResponse
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentHoldingResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface ConstituentETFContract {

    interface View: IView {
        fun getETFConstituentChangeSuccess(list: List<ETFConstituentChgResponse.ETFChgSharesHold>)
        fun getETFConstituentChangeFail(msg: String?)
        /**
         * Holding success also passes a date String alongside the item list, with no paging
         * values.
         */
        fun getETFConstituentHoldingSuccess(list: List<ETFConstituentHoldingResponse.ETFHoldingItem>, date: String)
        fun getETFConstituentHoldingFail(msg: String?)
    }

    interface Model: IModel {
        /**
         * Each model call takes only the symbol, so one request yields the whole response.
         */
        fun getETFConstituentChange(symbol: String): Observable<ETFConstituentChgResponse>
        fun getETFConstituentHolding(symbol: String): Observable<ETFConstituentHoldingResponse>
    }
}
