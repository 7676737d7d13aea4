/*
 * Declares the contract for the discovery home page. The model offers separate RxJava requests for
 * banners, the live timeline, highlights, market quotes for given symbols, upcoming corporate
 * events, a first-jump activity, live videos and symbol groups. The view callbacks merge several
 * of these into one call: getMainListSuccess takes banners, a single timeline item, highlights and
 * live videos together. The events and highlight callbacks each also carry a WatchlistItem list.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.response.CorporateActionsCalendar
import com.quaroza.tigertradeintl.http.data.response.FirstJumpActivityResponse
import com.quaroza.tigertradeintl.http.data.response.GroupSymbols
import com.quaroza.tigertradeintl.http.data.response.HighlightListResponse
import com.quaroza.tigertradeintl.http.data.response.LiveTimelineResponse
import com.quaroza.tigertradeintl.http.data.response.LiveVideoItem
import com.quaroza.tigertradeintl.http.data.response.RecommendListResponse
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface HomeDiscoveryContract {

    interface Model : IModel {

        fun getBanners(): Observable<RecommendListResponse>

        /**
         * onlyImportant is a nullable Int rather than a Boolean, so a caller can omit it entirely
         * by passing null.
         */
        fun getLiveTimeline(onlyImportant: Int?): Observable<List<LiveTimelineResponse.LiveTimelineItem>>

        fun getHighlightList(pageCount: Int): Observable<HighlightListResponse>

        fun getStockMarketList(symbols: List<String>): Observable<List<WatchlistItem>>

        fun getUpcomingEvents(symbols: List<String>): Observable<CorporateActionsCalendar>

        /**
         * The response is a FirstJumpActivityResponse, but getFirstJumpActivitySuccess receives
         * only a url string.
         */
        fun getFirstJumpActivity():Observable<FirstJumpActivityResponse>

        fun getHomePageLiveList():Observable<List<LiveVideoItem>>

        fun getGroupSymbols():Observable<BaseItemsResponse<GroupSymbols>>
    }

    interface View : IView {

        /**
         * The model returns a list of timeline items, but this callback takes at most one. The
         * three nullable arguments let any of banners, timeline item or highlights be missing,
         * while liveVideoItems is never null and can only be empty.
         */
        fun getMainListSuccess(
            bannersResponse: RecommendListResponse?,
            liveTimelineItem: LiveTimelineResponse.LiveTimelineItem?,
            highlightListResponse: HighlightListResponse?,
            liveVideoItems: List<LiveVideoItem>
        )

        fun getMainListFail(msg: String?)

        /**
         * events may be null, but the quote list that accompanies it may not.
         */
        fun getUpcomingEventsSuccess(events: List<CorporateActionsCalendar.DayAction>?, stockMarketList: List<WatchlistItem>)

        fun getUpcomingEventsFail(msg: String)

        fun getStockMarketListSuccess(stockMarketList: List<WatchlistItem>)

        fun getFirstJumpActivitySuccess(url:String)

        fun getHighlightListSuccess(highlightListResponse: HighlightListResponse?, stockMarketList: List<WatchlistItem>)

        fun getHighlightListFail(msg: String?)

        fun changeBanner()

        /**
         * Takes a single nullable timeline item, so a caller may pass null when it has nothing to
         * compare.
         */
        fun hasDifferentShotNews(liveTimelineItem: LiveTimelineResponse.LiveTimelineItem?)

        fun hasNew()
    }
}
