/*
 * Drives the home discovery screen. getMainList loads banners, the newest short-news item, the
 * first highlights page with its quotes, and live videos in one zipped request, and keeps the
 * first three in fields. checkHasNew and the short-news poll later compare fresh responses against
 * those fields and notify the view, so they only mean something after getMainList has filled them.
 * Two interval timers, both ended on pause, rotate banners and refresh short news. Upcoming events
 * and highlight paging both pass the symbols they extract into a quote lookup.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.response.CorporateActionsCalendar
import com.quaroza.tigertradeintl.http.data.response.FirstJumpActivityResponse
import com.quaroza.tigertradeintl.http.data.response.GroupSymbols
import com.quaroza.tigertradeintl.http.data.response.HighlightListResponse
import com.quaroza.tigertradeintl.http.data.response.LiveTimelineResponse
import com.quaroza.tigertradeintl.http.data.response.LiveVideoItem
import com.quaroza.tigertradeintl.http.data.response.RecommendListResponse
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.HomeDiscoveryContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function4
import timber.log.Timber
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class HomeDiscoveryPresenter @Inject constructor(
    rootView: HomeDiscoveryContract.View,
    model: HomeDiscoveryContract.Model
) : BasePresenter<HomeDiscoveryContract.View, HomeDiscoveryContract.Model>(rootView, model) {

    /**
     * Kept so a restart can dispose the running interval; the ON_PAUSE binding also ends it when
     * the screen pauses.
     */
    private var bannerChangeTimerDisposable: Disposable? = null
    private var sortNewsTimerDisposable: Disposable? = null


    /**
     * Null until the first load; getMainList fills these, and getLiveTimeline replaces the
     * short-news item when it sees a newer one.
     */
    private var latestBanners: RecommendListResponse? = null                            //数据缓存
    private var latestLiveTimelineItem: LiveTimelineResponse.LiveTimelineItem? = null   //数据缓存
    private var latestHighlightList: HighlightListResponse? = null                      //数据缓存
    /**
     * Only cancelCheckNew disposes this, and it never resets it to null.
     */
    private var checkNewDisposable: Disposable? = null


    fun startBannerChangeTimer() {
        // Disposing first means repeated calls never leave two intervals driving the banner.
        stopBannerChangeTimer()
        // With no initial delay given, the first change comes five seconds after start, then every
        // five seconds.
        bannerChangeTimerDisposable = Observable.interval(5L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe({
                rootView.changeBanner()
            })
    }

    fun stopBannerChangeTimer() {
        bannerChangeTimerDisposable?.dispose()
        bannerChangeTimerDisposable = null
    }

    fun startShortNewsTimer() {
        stopShortNewsTimer()
        // A zero initial delay fetches short news at once, then every fifteen seconds.
        sortNewsTimerDisposable = Observable.interval(0L, 15L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe({
                getLiveTimeline()
            })
    }

    fun stopShortNewsTimer() {
        sortNewsTimerDisposable?.dispose()
        sortNewsTimerDisposable = null
    }

    fun getFirstJumpActivity() {
        model.getFirstJumpActivity()
            .`as`(bindLifecycle())
            .subscribe({ response: FirstJumpActivityResponse ->
                if (response.is_succ) {
                    // A response with is_succ false is ignored silently, and errors are only
                    // logged.
                    rootView.getFirstJumpActivitySuccess(response.data.url)
                }
            }, { error: Throwable? ->
                Timber.e(error)
            })
    }

    fun checkHasNew() {
        // Compares the newest highlight first, and fetches banners only if highlights match.
        checkNewDisposable = model.getHighlightList(1)
            .flatMap { highlightListResponse: HighlightListResponse ->
                var localTimeStamp: Long? = 0
                // A missing cache or empty list leaves 0. For example, a cached timestamp of 0
                // against a server timestamp of 5 counts as new.
                if (latestHighlightList != null && latestHighlightList?.items != null && latestHighlightList!!.items!!.isNotEmpty()) {
                    localTimeStamp = latestHighlightList!!.items!![0].pubTimestamp
                }
                var serverTimeStamp: Long? = 0
                if (highlightListResponse.items != null && highlightListResponse.items!!.isNotEmpty()) {
                    serverTimeStamp = highlightListResponse.items!![0].pubTimestamp
                }

                // Abort the chain once the highlights already differ
                if (localTimeStamp != serverTimeStamp) {
                    rootView.hasNew()
                    // The exception sends the stream to the error handler below, which only logs
                    // it, so the banner request and comparison are skipped after hasNew.
                    throw Exception()
                }

                model.getBanners()
            }
            .`as`(bindLifecycle())
            .subscribe({ bannerItems: RecommendListResponse ->
                var localBannerNum = 0
                // Banners are compared by count first, then by id at each index. A cached count of
                // 3 against a server count of 4 reports new.
                if (latestBanners != null && latestBanners!!.items != null) {
                    localBannerNum = latestBanners!!.items!!.size
                }
                var serverBannerNum = 0
                if (bannerItems.items != null) {
                    serverBannerNum = bannerItems.items!!.size
                }
                if (localBannerNum != serverBannerNum) {
                    rootView.hasNew()
                    return@subscribe
                }
                // Equal, non-zero counts guarantee the server list exists and has an entry for
                // every index. For example, ids [a,b,c] against [a,x,c] report new at index 1, and
                // the break keeps hasNew to one call.
                if (localBannerNum > 0) {
                    for (i in 0 until localBannerNum) {
                        if (latestBanners!!.items!![i].id != bannerItems.items!![i].id) {
                            rootView.hasNew()
                            break
                        }
                    }
                }
            }, { error ->
                Timber.e(error)
            })
    }

    fun cancelCheckNew() {
        // The field keeps the disposed reference, so a second call disposes the same subscription
        // again.
        checkNewDisposable?.dispose()
    }

    /**
     * A stored flag that is true makes short-news requests pass 1 to the model, and null
     * otherwise.
     */
    private fun isLiveTimelineSelectedImport(): Boolean =
        DBUtil.getBoolean("SHORT_NEWS_SEL_IMPORT", false)

    private fun getLiveTimeline() {
        model.getLiveTimeline(if (isLiveTimelineSelectedImport()) 1 else null)
            .`as`(bindLifecycle())
            .subscribe({ list ->
                val localPubTime = latestLiveTimelineItem?.pubTime ?: 0L
                val serverPubTime =
                    if (list.isNotEmpty()) list[0].pubTime ?: 0L else 0L

                // Both times must be positive. If the cache is still empty (0) or the server list
                // is empty, nothing is reported and the cache is not updated, so only getMainList
                // can seed it. For example, cached 100 and server 120 replace the cache and notify
                // the view.
                if (localPubTime > 0 && serverPubTime > 0) {
                    if (localPubTime != serverPubTime) {
                        latestLiveTimelineItem = if (list.isNotEmpty()) list[0] else null
                        rootView.hasDifferentShotNews(latestLiveTimelineItem)
                    }
                }
            },{ error ->
                Timber.e(error)
            } )
    }

    fun getMainList() {

        // The zip combiner sets this captured local, and the success handler reads it.
        var liveVideoItems: List<LiveVideoItem> = listOf()

        // zip waits for all four sources, and any single failure goes to getMainListFail. The
        // combiner's empty-string result is thrown away, because results reach the view through
        // fields and the captured local.
        Observable.zip(
            model.getBanners(),
            model.getLiveTimeline(if (isLiveTimelineSelectedImport()) 1 else null),
            getHighlightListObservable(),
            model.getHomePageLiveList(),
            Function4 { t1: RecommendListResponse, t2: List<LiveTimelineResponse.LiveTimelineItem>, t3: List<WatchlistItem>, t4: List<LiveVideoItem> ->
                latestBanners = t1
                latestLiveTimelineItem = if (t2.isNotEmpty()) t2[0] else null
                // latestHighlightList was set in getHighlightListObservable's flatMap before t3
                // arrived. The highlight callback fires inside the combiner, before
                // getMainListSuccess.
                rootView.getHighlightListSuccess(latestHighlightList, t3)
                liveVideoItems = t4
                ""
            })
            .`as`(bindLifecycle())
            .subscribe({
                rootView.getMainListSuccess(latestBanners, latestLiveTimelineItem, latestHighlightList, liveVideoItems)
            }, { error ->
                Timber.e(error)
                rootView.getMainListFail(error.message)
            })
    }

    fun getUpcomingEvents() {
        // Captured between the flatMap stages so the calendar can be sent to the view together
        // with the quotes fetched later.
        var corporateActionsCalendarItems: List<CorporateActionsCalendar.DayAction>? = null
        model.getGroupSymbols()
            .flatMap { response: BaseItemsResponse<GroupSymbols> ->
                val groupSymbols = response.items.firstOrNull { item -> item.group == "0" }
                if (groupSymbols == null || groupSymbols.items.isNullOrEmpty()) {
                    Observable.just(CorporateActionsCalendar(listOf()))
                } else {
                    model.getUpcomingEvents(groupSymbols.items)
                }
            }
            .flatMap { corporateActionsCalendar: CorporateActionsCalendar ->
                corporateActionsCalendarItems = corporateActionsCalendar.items
                val symbols = getSymbolsFromCorporateActionsCalendar(corporateActionsCalendar)
                // No symbols means an empty quote list is emitted without a request.
                if (symbols.isNotEmpty()) {
                    model.getStockMarketList(symbols)
                } else {
                    Observable.just(listOf())
                }
            }
            .`as`(bindLifecycle())
            .subscribe({ watchlistItems: List<WatchlistItem> ->
                rootView.getUpcomingEventsSuccess(corporateActionsCalendarItems, watchlistItems)
            }, { error ->
                if (error is CustomException) {
                    // Only CustomException errors reach the view, and any other error is dropped
                    // without logging.
                    rootView.getUpcomingEventsFail(error.message)
                }
            })
    }

    fun getStockMarketList(symbols: List<String>) {
        model.getStockMarketList(symbols)
            .`as`(bindLifecycle())
            .subscribe({ watchlistItems: List<WatchlistItem> ->
                rootView.getStockMarketListSuccess(watchlistItems)
            }, { error ->
                Timber.e(error)
            })
    }

    fun getHighlightList(page: Int) {
        // Set in flatMap so the success handler can pass the highlights along with the quotes. A
        // failure in either request calls getHighlightListFail.
        var highlightListResponse: HighlightListResponse? = null
        model.getHighlightList(page)
            .flatMap { httpResponse: HighlightListResponse ->
                highlightListResponse = httpResponse
                var symbols = getSymbolsFromHighlightListResponse(highlightListResponse)
                if (symbols.isNotEmpty()) {
                    model.getStockMarketList(symbols)
                } else {
                    Observable.just(listOf())
                }
            }
            .`as`(bindLifecycle())
            .subscribe({ list: List<WatchlistItem> ->
                rootView.getHighlightListSuccess(highlightListResponse, list)
            }, { error ->
                rootView.getHighlightListFail(error.message)
            })
    }

    /**
     * Unlike getHighlightList, this always requests page 1 and overwrites latestHighlightList,
     * which checkHasNew later compares against.
     */
    private fun getHighlightListObservable(): Observable<List<WatchlistItem>> {
        return model.getHighlightList(1)
            .flatMap { httpResponse: HighlightListResponse ->
                latestHighlightList = httpResponse
                val symbols = getSymbolsFromHighlightListResponse(latestHighlightList)
                if (symbols.isNotEmpty()) {
                    model.getStockMarketList(symbols)
                } else {
                    Observable.just(listOf())
                }
            }
    }


    private fun getSymbolsFromCorporateActionsCalendar(corporateActionsCalendar: CorporateActionsCalendar?): List<String> {
        // The set removes duplicate symbols and keeps the order they were first seen. For example,
        // days with [X,Y] and [Y,Z] give [X,Y,Z].
        val symbols = LinkedHashSet<String>()
        corporateActionsCalendar?.let {
            it.items?.forEach { dayActions ->
                dayActions.corporates?.forEach { corporateActionsCalendarItem ->
                    symbols.add(corporateActionsCalendarItem.symbol)
                }
            }
        }
        return symbols.toList()
    }

    // Takes at most the first two symbols of each highlight item
    private fun getSymbolsFromHighlightListResponse(highlightListResponse: HighlightListResponse?): List<String> {
        // The set removes duplicates across items. For example, items [A,B,C] and [B,D] give
        // [A,B,D].
        val symbols = LinkedHashSet<String>()
        highlightListResponse?.let {
            it.items?.forEach { highlightListItem ->
                if (highlightListItem.symbols != null) {
                    if (highlightListItem.symbols!!.size > 2) {
                        symbols.addAll(highlightListItem.symbols!!.subList(0, 2))
                    } else {
                        symbols.addAll(highlightListItem.symbols!!)
                    }
                }
            }
        }
        return symbols.toList()
    }

}
