/*
 * Declares the contract for a level-2 price selection screen: the model loads a stock's detail and
 * its ask/bid history, and the view receives each result, with a failure callback only for the
 * detail request.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.http.data.response.AskBidResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface LV2SelectPriceContract {

    interface Model : IModel {

        fun getStockDetail(symbol: String): Observable<StockDetail>

        /**
         * orderBookType is a free string passed ahead of the symbol; this interface fixes no
         * accepted values for it.
         */
        fun getLv2AskBid(orderBookType: String, symbol: String): Observable<AskBidResponse.AskBidHist>
    }

    interface View : IView {

        fun getStockDetailSuccess(stockDetail: StockDetail)

        fun getStockDetailFail(msg: String)

        fun getLv2AskBidSuccess(askBidHist: AskBidResponse.AskBidHist)
    }
}
