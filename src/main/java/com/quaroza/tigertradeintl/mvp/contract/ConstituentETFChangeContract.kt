/*
 * Defines paged loading of an ETF's constituent changes and holdings. Model calls take a symbol,
 * page and size, and view callbacks receive the list with its page and a hasMore flag for further
 * loading.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.ETFConstituentChgResponse
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentHoldingResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface ConstituentETFChangeContract {

    interface View: IView {
        fun getETFConstituentChangeSuccess(list: List<ETFConstituentChgResponse.ETFChgSharesHold>, page: Int, hasMore: Boolean)
        fun getETFConstituentChangeFail(msg: String?)
        /**
         * Holding results also carry a date String along with the page and hasMore values.
         */
        fun getETFConstituentHoldingSuccess(list: List<ETFConstituentHoldingResponse.ETFHoldingItem>, date: String, page: Int, hasMore: Boolean)
        fun getETFConstituentHoldingFail(msg: String?)
    }

    interface Model: IModel {
        /**
         * Takes the same symbol, page and size as getETFConstituentHolding; ConstituentETFContract
         * declares both calls without paging.
         */
        fun getETFConstituentChange(symbol: String, page: Int, size: Int): Observable<ETFConstituentChgResponse>
        fun getETFConstituentHolding(symbol: String, page: Int, size: Int): Observable<ETFConstituentHoldingResponse>
    }
}
