/*
 * Runs a discovery screen built from two RecyclerViews. The first is a pull-to-refresh main list
 * of mixed rows: banner, short news, highlights, a live-stream block and paged highlights. The
 * second sits in a bottom sheet and lists upcoming corporate events. The fragment sends requests
 * through the presenter, and the presenter answers through the contract callbacks below. Each
 * callback rebuilds or edits an Items list that is shared with its MultiTypeAdapter, then notifies
 * that adapter. Paging depends on highlightLoading, loadMoreEnable and highlightNextPage.
 * mainListHasLoaded decides between a full load and a light refresh in onVisible. initUI must run
 * before any callback, because both adapters and bottomSheetBehavior are lateinit.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment

import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener
import com.quaroza.commonres.widget.recyclerview.listener.OnLoadMoreListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.BranchEvent
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.model.BranchModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.isWifiConnected
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.CorporateActionsCalendar
import com.quaroza.tigertradeintl.http.data.response.HighlightListResponse
import com.quaroza.tigertradeintl.http.data.response.LiveTimelineResponse
import com.quaroza.tigertradeintl.http.data.response.LiveVideoItem
import com.quaroza.tigertradeintl.http.data.response.RecommendListResponse
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.HomeDiscoveryContract
import com.quaroza.tigertradeintl.mvp.presenter.HomeDiscoveryPresenter
import com.quaroza.tigertradeintl.mvp.ui.openHotPicksActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openMostActiveActivity
import com.quaroza.tigertradeintl.mvp.ui.openSearchContentActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DiscoverBannerData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DiscoverBannerItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DiscoverHighlightItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DiscoverLiveStreamHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DiscoverLiveStreamHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DiscoverLiveStreamViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DiscoverShortNewsItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DiscoverUpcomingEventData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DiscoverUpcomingEventsEmptyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DiscoverUpcomingEventsEmptyItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DiscoverUpcomingEventsErrorData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DiscoverUpcomingEventsErrorItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DiscoverUpcomingEventsHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DiscoverUpcomingEventsHeaderItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DiscoverUpcomingEventsItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DiscoverUpcomingEventsLoadingData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DiscoverUpcomingEventsLoadingItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreViewBinder
import com.quaroza.videoplayer.player.ListVideoManager
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_home_discovery.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Every presenter call below goes through presenter?, so a request is skipped without error
 * whenever the presenter is null.
 */
class HomeDiscoveryFragment : BaseInjectFragment<HomeDiscoveryPresenter>(), HomeDiscoveryContract.View {

    /**
     * Assigned in initUI. Any callback that arrives before initUI would throw on this lateinit.
     */
    private lateinit var mainListAdapter: MultiTypeAdapter
    /**
     * The same instance is set as the adapter's items, so adding, removing or clearing here
     * changes what the list shows once a notify call follows.
     */
    private val mainListDataItems = Items()
    /**
     * The same map object is handed to DiscoverHighlightItemViewBinder, so refilling it and
     * calling notifyDataSetChanged is how highlight rows pick up fresh quotes. Its keys are also
     * the symbols that onVisible asks to refresh.
     */
    private val stockMarketMap = hashMapOf<String, StockMarket>()

    /**
     * Set to true on main-list success and on failure. It hides the shimmer and switches onVisible
     * from a full requestData to a quote refresh plus a has-new check.
     */
    private var mainListHasLoaded = false

    private lateinit var upcomingEventsAdapter: MultiTypeAdapter
    private val upcomingEventsDataItems = Items()
    /**
     * A single header instance is re-added as row 0 on every rebuild of the upcoming list.
     */
    private val upcomingEventsHeaderData = DiscoverUpcomingEventsHeaderData()

    /**
     * The lambda restarts the presenter's banner timer. changeBanner forwards timer ticks to this
     * same binder instance.
     */
    private val bannerItemViewBinder = DiscoverBannerItemViewBinder { presenter?.startBannerChangeTimer() }
    private var highlightLoading = false
    /**
     * Starts at 1. It moves to pageCount + 1 only when a highlight response reports more pages,
     * and it is left unchanged otherwise.
     */
    private var highlightNextPage = 1
    /**
     * Stays false until getHighlightListSuccess sees pageCount < totalPage, so scrolling cannot
     * page before that.
     */
    private var loadMoreEnable = false
    /**
     * A single footer instance, so remove(loadMoreData) in the highlight callbacks finds exactly
     * the row that onLoadMore appended.
     */
    private val loadMoreData = LoadMoreData()

    private val onLoadMoreListener: OnLoadMoreListener = object : OnLoadMoreListener(5) {
        override fun onLoadMore() {
            // highlightLoading blocks a second request while one is in flight. requestData also
            // sets it, so paging stays blocked until a highlight list callback clears it. The
            // loadMoreData footer row is removed again in the success and fail callbacks.
            if (loadMoreEnable && !highlightLoading) {
                highlightLoading = true
                // The footer is appended at the very end, below the last highlight row, and shows
                // while the next page loads.
                mainListDataItems.add(loadMoreData)
                mainListAdapter.notifyDataSetChanged()
                // The page number comes from the last successful highlight response. A failure
                // leaves it unchanged, so the next scroll retries the same page.
                presenter?.getHighlightList(highlightNextPage)
            }
        }
    }

    /**
     * Tapping the "has new" indicator sets the deferral flag first, so scroll events fired by the
     * smooth scroll below do not hide the indicator before the reload finishes.
     */
    private val hasNewOnTapListener: () -> Unit = {
        hasNewTakBackOnRefreshFinished = true
        vi_discover_has_new.beginLoading()
        rv_home_discover.smoothScrollToPosition(0)
        requestData()
    }

    /**
     * Cleared only in takeBackHasNew(true), which the main-list success and fail callbacks call.
     */
    private var hasNewTakBackOnRefreshFinished = false
    /**
     * Only onHeaderMoving and onRefresh act. Every other callback of the multi-purpose interface
     * is left empty.
     */
    private val onRefreshMultiPurposeListener = object : OnMultiPurposeListener {
        override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        }

        override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
            // Dragging the refresh header asks to hide the indicator. During a tap-triggered
            // reload, takeBackHasNew ignores this request.
            if (!vi_discover_has_new.isMoving()) {
                takeBackHasNew()
            }
        }

        override fun onRefresh(refreshLayout: RefreshLayout) {
            // A pull refresh uses the same requestData as the indicator tap. The spinner stops in
            // getMainListSuccess or getMainListFail.
            requestData()
        }

        override fun onHeaderFinish(header: RefreshHeader?, success: Boolean) {}
        override fun onFooterMoving(footer: RefreshFooter?, isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {}
        override fun onFooterFinish(footer: RefreshFooter?, success: Boolean) {}
        override fun onHeaderReleased(header: RefreshHeader?, headerHeight: Int, maxDragHeight: Int) {}
        override fun onHeaderStartAnimator(header: RefreshHeader?, headerHeight: Int, maxDragHeight: Int) {}
        override fun onFooterReleased(footer: RefreshFooter?, footerHeight: Int, maxDragHeight: Int) {}
        override fun onFooterStartAnimator(footer: RefreshFooter?, footerHeight: Int, maxDragHeight: Int) {}
        override fun onLoadMore(refreshLayout: RefreshLayout) {}
    }

    /**
     * Trace: a tap sets the flag to true. Scroll and drag calls arrive with refreshFinished false
     * and do nothing. getMainListSuccess then calls with true, which clears the flag and takes the
     * indicator back. Without a tap, any call hides it at once, unless it is mid-animation.
     */
    private fun takeBackHasNew(refreshFinished: Boolean = false) {
        if (vi_discover_has_new.isMoving()) return
        // 由点击"有新内容"触发的刷新, 等主列表数据加载完后再执行takeBack
        if (hasNewTakBackOnRefreshFinished) {
            if (refreshFinished) {
                hasNewTakBackOnRefreshFinished = false
                vi_discover_has_new.takeBack()
            }
        } else {
            // 普通情况下的takeBack请求相应处理
            vi_discover_has_new.takeBack()
        }
    }

    /**
     * Records only settled states (collapsed, expanded, half-expanded) and skips dragging and
     * settling. This lets the analytics check compare against where the sheet last rested.
     */
    private var lastBottomSheetStableStatus = BottomSheetBehavior.STATE_COLLAPSED
    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(v: View, state: Int) {
            // Trace: collapsed, then dragging (not stored), then expanded logs once. Expanded to
            // half-expanded logs nothing, because the last settled state was not collapsed.
            if (lastBottomSheetStableStatus == BottomSheetBehavior.STATE_COLLAPSED &&
                    (state == BottomSheetBehavior.STATE_EXPANDED || state == BottomSheetBehavior.STATE_HALF_EXPANDED)) {
                //ga_event
                FirebaseAnalyticsModel.logEvent("discover_upcoming")
            }
            if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                // Collapsing the sheet resets the events list to its top, so the next opening
                // starts from the first day.
                rv_discover_upcoming_day_events.scrollToPosition(0)
            }
            if (state == BottomSheetBehavior.STATE_COLLAPSED ||
                    state == BottomSheetBehavior.STATE_EXPANDED ||
                    state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                lastBottomSheetStableStatus = state
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home_discovery
    }

    /**
     * Left empty. The first load is issued from onVisible, when mainListHasLoaded is still false.
     */
    override fun loadDataOnCreate() {
    }

    /**
     * Replaces only the first short-news row and refreshes only that position. If the list has no
     * short-news row, the new item is dropped.
     */
    override fun hasDifferentShotNews(liveTimelineItem: LiveTimelineResponse.LiveTimelineItem?) {
        for (i in 0 until mainListDataItems.size) {
            if (mainListDataItems[i] is LiveTimelineResponse.LiveTimelineItem) {
                mainListDataItems[i] = liveTimelineItem
                mainListAdapter.notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * The order matters here. Both adapters and bottomSheetBehavior are assigned before
     * updateUpcomingEvents and interceptBackPress run, because those two calls use them.
     */
    override fun initUI() {

        iv_home_discover_search.setOnClickListener {
            FirebaseAnalyticsModel.logEvent("discover_search")
            openSearchContentActivity(context)
        }

        refresh_layout_home_discover.setOnMultiPurposeListener(onRefreshMultiPurposeListener)

        // Any row class placed into mainListDataItems needs a binder registered here, or the
        // adapter cannot bind it.
        mainListAdapter = MultiTypeAdapter()
        mainListAdapter.items = mainListDataItems
        mainListAdapter.register(DiscoverBannerData::class.java, bannerItemViewBinder)
        mainListAdapter.register(HighlightListResponse.HighlightItem::class.java, DiscoverHighlightItemViewBinder(stockMarketMap))
        mainListAdapter.register(LiveTimelineResponse.LiveTimelineItem::class.java, DiscoverShortNewsItemViewBinder())
        mainListAdapter.register(LoadMoreData::class.java, LoadMoreViewBinder())
        mainListAdapter.register(DiscoverLiveStreamHeaderData::class.java, DiscoverLiveStreamHeaderViewBinder())
        mainListAdapter.register(LiveVideoItem::class.java, DiscoverLiveStreamViewBinder())

        rv_home_discover.layoutManager = LinearLayoutManager(context)
        rv_home_discover.adapter = mainListAdapter
        (rv_home_discover.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Two scroll listeners are attached. One drives paging. The other hides the indicator on
        // any scroll and re-checks video autoplay whenever scrolling stops.
        rv_home_discover.addOnScrollListener(onLoadMoreListener)
        rv_home_discover.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                takeBackHasNew()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 视频自动播放暂停控制
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayPauseVideo()
                }
            }
        })

        // This is the only assignment of the lateinit behavior. The key listener, the sheet
        // callback and the posted height update all use it.
        bottomSheetBehavior = BottomSheetBehavior.from(this.ll_discover_bottom_sheet)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        // This setter replaces any earlier callback rather than adding to a list, so only
        // bottomSheetCallback receives state changes.
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback)

        // Each shortcut tile below logs its analytics event first and then opens its page. Three
        // of them open screens through FlutterModel.
        tv_discover_banner_in_focus.setOnClickListener {
            FirebaseAnalyticsModel.logEvent("discover_inFocus")
            openHotPicksActivity(context)
        }

        tv_discover_banner_most_active.setOnClickListener {
            FirebaseAnalyticsModel.logEvent("discover_mostActive")
            openMostActiveActivity(context)
        }

        tv_discover_banner_most_calendar.setOnClickListener {
            FirebaseAnalyticsModel.logEvent("discover_calendar")
            FlutterModel.openFinancialCalendarPage(context)
        }

        tv_discover_banner_screener.setOnClickListener {
            FirebaseAnalyticsModel.logEvent("discover_screener")
            FlutterModel.openScreenerPage(context)
        }

        tv_discover_banner_heatmap.setOnClickListener {
            FirebaseAnalyticsModel.logEvent("discover_themes")
            FlutterModel.openHeatMapPage(context)
        }

        vi_discover_has_new.setOnTapListener(hasNewOnTapListener)

        upcomingEventsAdapter = MultiTypeAdapter()
        upcomingEventsAdapter.items = upcomingEventsDataItems
        upcomingEventsAdapter.register(DiscoverUpcomingEventsHeaderData::class.java, DiscoverUpcomingEventsHeaderItemViewBinder())
        upcomingEventsAdapter.register(DiscoverUpcomingEventsEmptyData::class.java, DiscoverUpcomingEventsEmptyItemViewBinder())
        upcomingEventsAdapter.register(DiscoverUpcomingEventData::class.java, DiscoverUpcomingEventsItemViewBinder())
        upcomingEventsAdapter.register(DiscoverUpcomingEventsLoadingData::class.java, DiscoverUpcomingEventsLoadingItemViewBinder())
        upcomingEventsAdapter.register(DiscoverUpcomingEventsErrorData::class.java, DiscoverUpcomingEventsErrorItemViewBinder())
        rv_discover_upcoming_day_events.layoutManager = LinearLayoutManager(context)
        rv_discover_upcoming_day_events.adapter = upcomingEventsAdapter
        (rv_discover_upcoming_day_events.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Starts the sheet in its loading state (header plus loading row) until getUpcomingEvents
        // answers.
        updateUpcomingEvents(true, null, null, null)

        interceptBackPress()
    }

    /**
     * The root view takes focus so that its key listener receives the back key. While the sheet is
     * open, back collapses it instead of reaching the host. When the fragment is not visible, the
     * key is always passed on.
     */
    private fun interceptBackPress() {
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener { _, keyCode, event ->
            if (!isVisibleToUser()) {
                return@setOnKeyListener false
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
                // Acting only on ACTION_UP collapses once per press. Returning true for
                // ACTION_DOWN as well keeps both halves of the press away from the host.
                if (event.action == KeyEvent.ACTION_UP){
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false
            }
        }
    }

    /**
     * On the first visit, requestData loads everything, and the shimmer shows because
     * mainListHasLoaded is still false. Later visits only refresh quotes for symbols already known
     * and ask whether new content exists. The timers restarted here are stopped in onInVisible.
     */
    override fun onVisible() {
        updateTitle()
        updateShimmerVisibility()
        if (!mainListHasLoaded) {
            requestData()
        } else {
            // Takes a snapshot of the current keys. When no highlight has reported a symbol yet,
            // the quote request is skipped.
            val stockMarketSymbolList = stockMarketMap.keys.toList()
            if (stockMarketSymbolList.isNotEmpty()) {
                presenter?.getStockMarketList(stockMarketSymbolList)
            }
            presenter?.checkHasNew()
        }
        presenter?.startBannerChangeTimer()
        presenter?.startShortNewsTimer()
        // 自动播放视频
        autoPlayPauseVideo()
    }

    /**
     * Undoes what onVisible started: both timers, the has-new check and the shimmer. It also
     * pauses any playing video.
     */
    override fun onInVisible() {
        super.onInVisible()
        presenter?.stopBannerChangeTimer()
        presenter?.stopShortNewsTimer()
        presenter?.cancelCheckNew()
        shimmer_discovery.stopShimmer()
        // 切换时暂停视频
        ListVideoManager.simplePause()
    }

    /**
     * Also pauses on lifecycle pause, which covers the app leaving the foreground while this
     * fragment is still the visible tab.
     */
    override fun onPause() {
        super.onPause()
        // 切换时暂停视频
        ListVideoManager.simplePause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared video manager when the fragment is destroyed.
        ListVideoManager.simpleDestroy()
    }

    /**
     * The events request is independent and only updates the bottom sheet. Its result does not
     * affect the main list or the paging flags.
     */
    private fun requestData() {
        presenter?.getUpcomingEvents()

        highlightLoading = true
        presenter?.getMainList()
    }

    /**
     * The presenter's banner timer calls this method, and it advances the banner row through the
     * shared binder instance.
     */
    override fun changeBanner() {
        bannerItemViewBinder.changeBanner()
    }

    /**
     * Example: 5 highlights and 6 videos give banner, news, H0, H1, H2, header(V0, true), V1, V2,
     * V3, H3, H4. V4 and V5 never appear. With 4 videos the header's flag is false, because 4 > 4
     * fails.
     */
    override fun getMainListSuccess(
            bannersResponse: RecommendListResponse?,
            liveTimelineItem: LiveTimelineResponse.LiveTimelineItem?,
            highlightListResponse: HighlightListResponse?,
            liveVideoItems: List<LiveVideoItem>
    ) {
        // The flag is set before updateShimmerVisibility so that the call hides the shimmer.
        mainListHasLoaded = true
        refresh_layout_home_discover.finishRefresh()
        takeBackHasNew(true)
        updateShimmerVisibility()
        // Clearing also drops pages appended by earlier load-more calls, and any footer row left
        // in the list.
        mainListDataItems.clear()
        val bannerItems = bannersResponse?.items
        // A banner row is added only when there is at least one banner. The items are copied into
        // a new mutable list.
        if (bannerItems != null && bannerItems.isNotEmpty()) {
            mainListDataItems.add(DiscoverBannerData(bannerItems.toMutableList()))
        }
        liveTimelineItem?.also {
            mainListDataItems.add(it)
        }
        highlightListResponse?.items?.getOrNull(0)?.also {
            mainListDataItems.add(it)
        }
        highlightListResponse?.items?.getOrNull(1)?.also {
            mainListDataItems.add(it)
        }
        highlightListResponse?.items?.getOrNull(2)?.also {
            mainListDataItems.add(it)
        }
        liveVideoItems.getOrNull(0)?.also {
            // The header row wraps the first video. Its boolean is true only when there are more
            // than four videos, which is more than the header plus three rows can show.
            mainListDataItems.add(DiscoverLiveStreamHeaderData(it, liveVideoItems.size > 4))
        }
        liveVideoItems.getOrNull(1)?.also {
            mainListDataItems.add(it)
        }
        liveVideoItems.getOrNull(2)?.also {
            mainListDataItems.add(it)
        }
        liveVideoItems.getOrNull(3)?.also {
            mainListDataItems.add(it)
        }
        val highlightItems = highlightListResponse?.items
        // The highlights after the first three go below the live-stream block. With three
        // highlights or fewer, nothing is added here.
        if (highlightItems != null && highlightItems.size > 3) {
            mainListDataItems.addAll(highlightItems.subList(3, highlightItems.size))
        }
        mainListAdapter.notifyDataSetChanged()
    }

    /**
     * On failure, the previous rows stay on screen. A toast appears only when a message is given.
     */
    override fun getMainListFail(msg: String?) {
        mainListHasLoaded = true
        refresh_layout_home_discover.finishRefresh()
        takeBackHasNew(true)
        updateShimmerVisibility()
        msg?.also { ToastUtil.showToast(it) }
    }

    /**
     * Example: pageCount 2 of totalPage 5 enables paging and sets the next page to 3. Page 5 of 5
     * disables it and leaves highlightNextPage unchanged. A null response defaults both values to
     * 1, so paging is disabled.
     */
    override fun getHighlightListSuccess(highlightListResponse: HighlightListResponse?, stockMarketList: List<WatchlistItem>) {
        highlightLoading = false
        mainListDataItems.remove(loadMoreData)
        val totalPage = highlightListResponse?.totalPage ?: 1
        val pageCount = highlightListResponse?.pageCount ?: 1
        loadMoreEnable = pageCount < totalPage
        if (loadMoreEnable) {
            highlightNextPage = pageCount + 1
        }
        // Page 1 starts the quote map fresh, so symbols from an earlier load do not linger.
        if (pageCount == 1) {
            stockMarketMap.clear()
        }
        // Entries are keyed by symbol. A repeated symbol overwrites the earlier entry, and the
        // last one wins.
        stockMarketList?.forEach {
            stockMarketMap[it.symbol] = StockMarket.fromWatchlistItem(0, it)
        }
        // Page-1 items are not appended here. The main list builds its highlight rows in
        // getMainListSuccess, and only later pages are added at the end.
        if (pageCount != 1) {
            highlightListResponse?.items?.also {
                mainListDataItems.addAll(it)
            }
        }
        mainListAdapter.notifyDataSetChanged()
    }

    /**
     * Refreshes the shared quote map, then rebinds every row so that the highlight binder reads
     * the new values. It also removes a stray footer row if one is present.
     */
    override fun getStockMarketListSuccess(stockMarketList: List<WatchlistItem>) {
        mainListDataItems.remove(loadMoreData)
        stockMarketList?.forEach {
            stockMarketMap[it.symbol] = StockMarket.fromWatchlistItem(0, it)
        }
        mainListAdapter.notifyDataSetChanged()
    }

    /**
     * The adapter is notified only when a footer row was actually removed. loadMoreEnable is left
     * as it was, so scrolling can retry the same page.
     */
    override fun getHighlightListFail(msg: String?) {
        highlightLoading = false
        if (mainListDataItems.remove(loadMoreData)) mainListAdapter.notifyDataSetChanged()
    }

    /**
     * Shows the new-content indicator. It is taken back later by takeBackHasNew.
     */
    override fun hasNew() {
        vi_discover_has_new.dropDown()
    }

    /**
     * Opening is delayed by 500 ms on the main list's handler. If the list view is already gone,
     * nothing is posted.
     */
    override fun getFirstJumpActivitySuccess(url: String) {
        rv_home_discover?.postDelayed({
            openActivityPage(url)
        }, 500L)
    }

    /**
     * Priority order: invitation URL after sign-up, then invitation URL, then poppingUrl. Both
     * getAndClear calls run before the checks, so both stored URLs are cleared even when only one
     * is opened.
     */
    private fun openActivityPage(poppingUrl: String) {
        activity?.let { activity ->
            if (activity.isActive()) {
                if (BranchModel.isBranchHasFirstCallback()) {
                    val invitationUrlAfterSignUp = BranchModel.getAndClearInvitationUrlAfterSignUp()
                    val invitationUrl = BranchModel.getAndClearInvitationUrl()
                    if (!invitationUrlAfterSignUp.isNullOrEmpty()) {
                        openHtmlActivity(activity, invitationUrlAfterSignUp)
                    } else if (!invitationUrl.isNullOrEmpty()) {
                        openHtmlActivity(activity, invitationUrl)
                    } else {
                        if (poppingUrl.isNotEmpty()) {
                            openHtmlActivity(activity, poppingUrl)
                        }
                    }
                } else {
                    // Until the first callback has arrived, this waits for the
                    // BRANCH_FIRST_CALLBACK event and then re-enters to re-check. The subscription
                    // is bound to ON_DESTROY.
                    BranchModel.getEventObservable().observeOn(AndroidSchedulers.mainThread()).`as`(bindLifecycle<BranchEvent>(Lifecycle.Event.ON_DESTROY)).subscribe { event ->
                        if (event.event == "BRANCH_FIRST_CALLBACK") {
                            openActivityPage(poppingUrl)
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards events and their quotes. A null or empty list ends up as the empty row.
     */
    override fun getUpcomingEventsSuccess(events: List<CorporateActionsCalendar.DayAction>?, stockMarketList: List<WatchlistItem>) {
        updateUpcomingEvents(false, events, stockMarketList, null)

    }

    /**
     * Shows the error row when msg is non-empty. An empty message falls through to the empty row.
     */
    override fun getUpcomingEventsFail(msg: String) {
        updateUpcomingEvents(false, null, null, msg)
    }

    /**
     * Rebuilds the sheet with the header plus exactly one state. The precedence is loading, then a
     * non-empty error, then empty, then events. For example, loading=true wins even when events
     * are passed.
     */
    private fun updateUpcomingEvents(loading: Boolean, list: List<CorporateActionsCalendar.DayAction>?, stockMarketList: List<WatchlistItem>?, error: String?) {
        // A fresh map is built on each call and is not shared with stockMarketMap. Each day row
        // receives its own quote lookup.
        val localStockMarketMap = hashMapOf<String, StockMarket>()
        stockMarketList?.forEach {
            localStockMarketMap[it.symbol] = StockMarket.fromWatchlistItem(0, it)
        }

        val eventDatalist = mutableListOf<Any>()
        list?.forEach { dayAction ->
            if (!dayAction.corporates.isNullOrEmpty()) {
                eventDatalist.add(DiscoverUpcomingEventData(dayAction, localStockMarketMap))
            }
        }
        upcomingEventsDataItems.clear()
        upcomingEventsDataItems.add(upcomingEventsHeaderData)
        when {
            loading -> upcomingEventsDataItems.add(DiscoverUpcomingEventsLoadingData())
            error != null && error.isNotEmpty() -> upcomingEventsDataItems.add(DiscoverUpcomingEventsErrorData(error))
            eventDatalist.isEmpty() -> upcomingEventsDataItems.add(DiscoverUpcomingEventsEmptyData())
            else -> upcomingEventsDataItems.addAll(eventDatalist)
        }
        upcomingEventsAdapter.notifyDataSetChanged()

        // Runs after layout so that the parent has a measured height. The sheet is looked up again
        // inside the post because the view may be gone by then.
        ll_discover_bottom_sheet?.post {
            val bottomSheet = ll_discover_bottom_sheet ?: return@post
            val bottomSheetContainerParent = bottomSheet.parent as CoordinatorLayout
            val parentHeight = bottomSheetContainerParent.height
            val params = bottomSheet.layoutParams
            // Example: with a parent of 1600 px and no event rows (which includes the loading and
            // error states), the sheet becomes 800 px and fits its content. With events it becomes
            // 1600 px, and fitToContents off lets it also rest half-expanded.
            if (eventDatalist.isEmpty()) {
                params.height = parentHeight / 2
                bottomSheet.layoutParams = params
                bottomSheetBehavior.isFitToContents = true
            } else {
                params.height = parentHeight
                bottomSheet.layoutParams = params
                bottomSheetBehavior.isFitToContents = false
            }
        }
    }

    /**
     * Driven only by mainListHasLoaded. Once the first main-list callback arrives, the shimmer
     * stays hidden for the life of the fragment.
     */
    private fun updateShimmerVisibility() {
        if (!mainListHasLoaded) {
            shimmer_discovery_container.visibility = View.VISIBLE
            shimmer_discovery.startShimmer()
        } else {
            shimmer_discovery_container.visibility = View.GONE
            shimmer_discovery.stopShimmer()
        }
    }

    /**
     * In contest mode, the title text is painted with a horizontal gradient spanning the measured
     * width of the text, mirrored beyond that width. Otherwise the shader must be cleared, or the
     * gradient would stay on the shared paint.
     */
    private fun updateTitle() {
        if (PaperAccountModel.isContestMode) {
            val bounds = Rect()
            tv_home_discover_title.apply {
                paint.getTextBounds(text.toString(), 0, text.toString().length, bounds)
                paint.shader = LinearGradient(0f, 0f, bounds.width().toFloat(), 0f, intArrayOf(
                        getCompatColor(R.color.base_contest_start_color),
                        getCompatColor(R.color.base_contest_end_color)
                ), null, Shader.TileMode.MIRROR)
            }

            tv_home_discover_title.invalidate()
        } else {
            tv_home_discover_title.apply {
                paint.shader = null
                paint.color = getCompatColor(R.color.base_main_text)
            }
            tv_home_discover_title.invalidate()
        }

    }

    /**
     * Public entry for the host to scroll the main list to the top. If the view is gone, the call
     * does nothing.
     */
    fun onBottomBtnTap() {
        rv_home_discover?.smoothScrollToPosition(0)
    }

    /**
     * Declared here but assigned in initUI. Reading it earlier throws.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>

    /**
     * 自动播放视频
     * 只在WiFi下播放
     * 通过 view的位置来决定是否自动播放
     */
    private fun autoPlayPauseVideo() {

        if (!isWifiConnected()) return

        // Without a live-stream header row, there is nothing to play or pause.
        val liveStreamHeaderIndex = getLiveStreamHeaderIndex()
        if (liveStreamHeaderIndex == -1) {
            return
        }

        val linearLayoutManager = rv_home_discover.layoutManager as LinearLayoutManager

        // A partly visible header counts as visible, because the visible-position range includes
        // partly shown rows.
        if (isLiveStreamHeaderVisible(liveStreamHeaderIndex, linearLayoutManager)) {
            // 可视范围, 去播放.
            val liveStreamHeaderItem = mainListDataItems[liveStreamHeaderIndex] as DiscoverLiveStreamHeaderData
            // Plays the header's video inside that row's container view, using the row's own URL
            // and live flag.
            ListVideoManager.simplePlay(rv_home_discover, R.id.fl_item_home_discover_live_stream_header_container,
                    liveStreamHeaderIndex, liveStreamHeaderItem.liveVideoItem.source_url, liveStreamHeaderItem.liveVideoItem.isLive)
        } else {
            // 不可视, 去暂停
            ListVideoManager.simplePause()
        }

        // 刷新本条
        mainListAdapter.notifyItemChanged(liveStreamHeaderIndex)
    }

    /**
     * 获得直播的 HEADER 的 INDEX
     */
    private fun getLiveStreamHeaderIndex(): Int {
        // Returns -1 when no header row exists. autoPlayPauseVideo checks for that before using
        // the index.
        return mainListDataItems.indexOfFirst { it is DiscoverLiveStreamHeaderData }
    }

    /**
     * 封面可视
     */
    private fun isLiveStreamHeaderVisible(liveStreamHeaderIndex: Int, linearLayoutManager: LinearLayoutManager): Boolean {
        // Both positions are RecyclerView.NO_POSITION (-1) when nothing is laid out. Because the
        // caller never passes -1, that range cannot match.
        val first = linearLayoutManager.findFirstVisibleItemPosition()
        val last = linearLayoutManager.findLastVisibleItemPosition()
        return liveStreamHeaderIndex in first..last
    }
}
