/*
 * Contract for level-2 ask/bid data, activity info and quote permission time. The model has three
 * calls but the view has only two success and failure pairs.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.AskBidResponse
import com.quaroza.tigertradeintl.http.data.response.Lv2ActivityInfoResponse
import com.quaroza.tigertradeintl.http.data.response.PermissionExpireTimeResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface AskBidContract {

    interface View : IView {
        /**
         * The hist value can be null, so the view must handle success without data.
         */
        fun getAskBidSuccess(askBidHist: AskBidResponse.AskBidHist?)

        /**
         * Neither failure callback here carries a message.
         */
        fun getAskBidFailure()
        /**
         * The expiry comes separately as a Long, next to the activity response.
         */
        fun getLv2ActivitySuccess(response: Lv2ActivityInfoResponse, lv2ActivityExpireAt: Long)
        fun getLv2ActivityFailure()
    }

    interface Model : IModel {
        fun getLv2ActivityInfo(): Observable<Lv2ActivityInfoResponse>
        fun getPermissionQuoteRemain(): Observable<PermissionExpireTimeResponse>
        fun getLv2AskBid(type: String, symbol: String): Observable<AskBidResponse>
    }
}
