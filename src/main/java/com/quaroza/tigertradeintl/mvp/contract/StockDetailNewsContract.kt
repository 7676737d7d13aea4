/*
 * Declares the contract for paged news for a symbol, with the items, page number and a hasMore
 * flag passed to the view.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.NewsListResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface StockDetailNewsContract {
    interface View : IView {
        /**
         * Takes the unwrapped items plus paging state, while the model returns only the raw
         * NewsListResponse.
         */
        fun getNewsListSuccess(list: List<NewsListResponse.NewsItem>, page: Int, hasMore: Boolean)
        fun getNewsListFail(msg: String)
    }

    interface Model : IModel {
        fun getNewsList(symbol: String, page: Int): Observable<NewsListResponse>
    }
}
