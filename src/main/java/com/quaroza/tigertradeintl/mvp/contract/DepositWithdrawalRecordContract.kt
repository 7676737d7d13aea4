/*
 * Declares two record lookups, deposit history for a portfolio and fund records for a customer,
 * each feeding its own success and fail view callbacks.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.FunRecordResponse
import com.quaroza.tigertradeintl.http.data.response.PortfolioDepositHistory
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface DepositWithdrawalRecordContract {
    interface View: IView {
        fun getPortfolioDepositHistorySuccess(list: List<PortfolioDepositHistory>)
        fun getPortfolioDepositHistoryFail(msg: String)
        /**
         * The fund record callbacks have empty default bodies, so views may skip them, but the
         * deposit history ones must be implemented.
         */
        fun getFundRecordSuccess(list: List<FunRecordResponse.FunRecordItem>){}
        fun getFundRecordFail(msg: String){}
    }

    interface Model: IModel {
        fun getPortfolioDepositHistory(): Observable<List<PortfolioDepositHistory>>

        /**
         * customerId is nullable, and the call returns a wrapper response while the view receives
         * only its FunRecordItem list.
         */
        fun getFundRecord(customerId: String?): Observable<FunRecordResponse>
    }
}
