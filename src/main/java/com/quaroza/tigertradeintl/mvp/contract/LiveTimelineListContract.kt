/*
 * Declares the live timeline list contract. The model fetches timeline items and quotes for a list
 * of symbols separately. The view's single success callback takes both lists together, so the two
 * results have to be combined before it is called.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.LiveTimelineResponse
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface LiveTimelineListContract {

    interface Model : IModel {

        /**
         * fromTime and onlyImportant are both nullable, so either can be left out by passing null.
         */
        fun getLiveTimeline(fromTime: Long?, onlyImportant: Int?): Observable<List<LiveTimelineResponse.LiveTimelineItem>>

        fun getStockMarketList(symbols: List<String>): Observable<List<WatchlistItem>>
    }

    interface View : IView {

        fun getLiveTimelineSuccess(liveTimelineList: List<LiveTimelineResponse.LiveTimelineItem>, stockMarketList: List<WatchlistItem>)

        fun getLiveTimelineFailure(msg: String?)
    }
}
