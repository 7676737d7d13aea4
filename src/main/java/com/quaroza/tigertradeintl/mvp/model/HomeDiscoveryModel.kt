/*
 * Fetches the data for the discovery tab. Each method calls one service from serviceManager,
 * subscribes on the io scheduler, passes the stream through handleGlobalError tagged with this
 * class's name, maps the response body to a result and delivers it on the ui scheduler. The
 * methods share no state of their own beyond the serviceManager and schedulers from BaseModel, and
 * they need no call order. Most of them unwrap the body with !!, so a null body becomes an error
 * in the stream. Only the stock and live-list methods turn errors into an empty list.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.CorporateActionsCalendar
import com.quaroza.tigertradeintl.http.data.response.FirstJumpActivityResponse
import com.quaroza.tigertradeintl.http.data.response.GroupSymbols
import com.quaroza.tigertradeintl.http.data.response.HighlightListResponse
import com.quaroza.tigertradeintl.http.data.response.LiveTimelineResponse
import com.quaroza.tigertradeintl.http.data.response.LiveVideoItem
import com.quaroza.tigertradeintl.http.data.response.RecommendListResponse
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.HomeDiscoveryContract
import io.reactivex.Observable
import javax.inject.Inject

/**
 * 发现 Tab Model
 */
class HomeDiscoveryModel @Inject constructor() :
    BaseModel(),
    HomeDiscoveryContract.Model {

    /**
     * The whole response body is emitted unchanged once handleGlobalError has passed it.
     */
    override fun getFirstJumpActivity(): Observable<FirstJumpActivityResponse> =
        serviceManager.activityService
            .getFirstJumpActivity()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())

    override fun getGroupSymbols(): Observable<BaseItemsResponse<GroupSymbols>> =
        serviceManager.watchlistService
            .getGroupSymbols()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { response -> response.body()!! }
            .observeOn(schedulers.ui())

    /**
     * The symbols are wrapped in BaseItems for the request, and only the body's data field is
     * emitted rather than the whole body.
     */
    override fun getUpcomingEvents(symbols: List<String>): Observable<CorporateActionsCalendar> =
        serviceManager.fundamentalService
            .getCorporateActionsCalendar(BaseItems(symbols))
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { response -> response.body()!!.data }
            .observeOn(schedulers.ui())

    override fun getHighlightList(pageCount: Int): Observable<HighlightListResponse> =
        serviceManager.newsService
            .getHighlightList(pageCount)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { response -> response.body()!! }
            .observeOn(schedulers.ui())

    /**
     * The first and third request arguments are fixed at null and 1, and a null items list maps to
     * an empty list.
     */
    override fun getLiveTimeline(onlyImportant: Int?): Observable<List<LiveTimelineResponse.LiveTimelineItem>> =
        serviceManager.newsService
            .getLiveTimeline(null, onlyImportant, 1)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { response -> response.body()!!.items ?: listOf() }
            .observeOn(schedulers.ui())

    override fun getBanners(): Observable<RecommendListResponse> =
        serviceManager.newsService
            .getRecommendList()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { response -> response.body()!! }
            .observeOn(schedulers.ui())

    /**
     * The map runs after observeOn, so filtering happens on the ui scheduler. It keeps only US or
     * HK items; for example, items in US, HK and SG yield two. A null body or items list gives an
     * empty list, and onErrorReturn turns any error into an empty list, so subscribers never see a
     * failure.
     */
    override fun getStockMarketList(symbols: List<String>): Observable<List<WatchlistItem>> =
        serviceManager.quoteService
            .getBriefAll(BaseItems(symbols.map { Symbol(it) }), false)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .observeOn(schedulers.ui())
            .map { it.body()?.items?.filter { it.market == "US" || it.market == "HK" } ?: listOf() }
            .onErrorReturn { emptyList() }

    override fun getHomePageLiveList(): Observable<List<LiveVideoItem>> {
        return serviceManager.liveSteamService
            .getHomePageLiveList()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { response ->
                val dto = response.body()!!
                // Any status other than 200 yields an empty list instead of an error. The sort is
                // stable, so entries with equal status keep the server's order; statuses 1, 2, 0
                // come out as 2, 1, 0.
                if (dto.status == 200) {
                    // Only supported streams, live status first
                    dto.data.list.filter { it.isSupport }.sortedByDescending { bean ->
                        bean.status
                    }
                } else {
                    // onErrorReturn sits after observeOn, so errors such as a null body also end
                    // as an empty list.
                    emptyList()
                }
            }
            .observeOn(schedulers.ui())
            .onErrorReturn { emptyList() }
    }
}
