/*
 * Declares the statements contract: three model queries all emit StatementsResponse, and one
 * shared pair of view callbacks reports the unwrapped items or an error.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.StatementsResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface StatementsContract {
    interface View: IView {
        /**
         * Because all three queries land here, the view alone cannot tell which query produced the
         * items.
         */
        fun getStatementsSuccess(result: List<StatementsResponse.StatementsItem>)
        fun getStatementsFail(msg: String)
    }

    interface Model: IModel {
        fun getStatements(): Observable<StatementsResponse>

        fun getTaxDocuments(): Observable<StatementsResponse>

        /**
         * The only query that takes a date range.
         */
        fun getTradeConfirms(startDate: String, endDate: String): Observable<StatementsResponse>
    }
}
