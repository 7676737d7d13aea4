/*
 * Pages today's top-drop list: the Model takes a page, size, order and two filter flags along with
 * the pageId.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.MarketTodayTopDropResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface PackageTodayTopDropContract{
    interface View : IView {
        /**
         * Gets order, page and hasMore beside the response, but not size or the filter flags, so a
         * later request must take those from elsewhere.
         */
        fun getTodayTopDropSuccess(marketTodayTopDropResponse: MarketTodayTopDropResponse, order: String, page: Int, hasMore: Boolean)
        fun getTodayTopDropFail(msg: String)
    }

    interface Model : IModel {
        fun getTodayTopDrop(pageId: String, page: Int, size: Int, order: String, filterPrice: Boolean, filterMktCap: Boolean): Observable<MarketTodayTopDropResponse>
    }
}
