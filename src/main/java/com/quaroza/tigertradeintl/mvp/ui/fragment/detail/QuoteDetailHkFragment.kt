/*
 * Shows the detail screen of one Hong Kong listing and updates it from presenter callbacks. Each
 * resume calls switchContract, which requests the detail, watchlist state, alert state and news
 * for the current symbol. getStockDetailSuccess stores the StockDetail, feeds the chart, header
 * and bottom bar, then requests more data for an index, an IPO or an ordinary stock. The success
 * callbacks for that data reveal sections inflated on first use. The chart listeners,
 * setDetailPrimary and the guide notice share stockDetail, latestHighlightInfoTexts and
 * hasChartDataLoaded, and sharing captures views into bitmaps after a short delay.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Pair
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import base.stock.chart.BaseStockChart
import base.stock.chart.data.ChartPeriod
import base.stock.chart.tools.VibratorUtil
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.ChartIndexEvent
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.ChartIndexModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.model.guide.GuideHelper
import com.quaroza.tigertradeintl.app.model.network.NetworkStatusModel
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.findFragment
import com.quaroza.tigertradeintl.app.utils.add
import com.quaroza.tigertradeintl.app.utils.replace
import com.quaroza.tigertradeintl.app.utils.toRoundCorner
import com.quaroza.tigertradeintl.app.utils.views2Bitmap
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.FinancialsResponse
import com.quaroza.tigertradeintl.http.data.response.HKMarketIndexPerateResponse
import com.quaroza.tigertradeintl.http.data.response.HKMarketWideInflowResponse
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHolding
import com.quaroza.tigertradeintl.http.data.response.NewsListResponse
import com.quaroza.tigertradeintl.http.data.response.NoticeListResponse
import com.quaroza.tigertradeintl.http.data.response.StockProfile
import com.quaroza.tigertradeintl.mvp.contract.StockHKDetailPortContract
import com.quaroza.tigertradeintl.mvp.presenter.StockHKDetailPortPresenter
import com.quaroza.tigertradeintl.mvp.ui.openChangePasswordActivity
import com.quaroza.tigertradeintl.mvp.ui.openLayoutSettingsActivity
import com.quaroza.tigertradeintl.mvp.ui.openPriceAlertDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openStockHighResShare
import com.quaroza.tigertradeintl.mvp.ui.openTradeActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailPortAnalysisRatioData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailProfileAnalysisBuySellData
import com.quaroza.tigertradeintl.widget.WatchlistNotification
import com.quaroza.tigertradeintl.widget.base.BaseRrefreshHeader
import com.quaroza.tigertradeintl.widget.detail.ContractDetailChartCombo
import com.quaroza.tigertradeintl.widget.detail.HKStockDetailPortConnect
import kotlinx.android.synthetic.main.fragment_quote_detail_hk.*

class QuoteDetailHkFragment : BaseQuoteDetailFragment<StockHKDetailPortPresenter>(), StockHKDetailPortContract.View,
    HKStockDetailAnalysisFragment.OnClickBuySellPeriodListener, HKStockDetailPortConnect.OnClickHKIndexConnect {

    // Read from arguments in onCreate. It is overwritten when another entry is picked in the
    // watchlist panel or the info center, and those paths also write the new value back into
    // arguments.
    lateinit var symbol: String // HK stock symbol
    // Cleared by switchContract and set from each detail answer. It is handed to the primary
    // header on every redraw.
    private var latestQuoteTimestamp: Long? = null
    // Last detail received from the presenter, null until the first answer. Many callbacks return
    // early or skip work while it is null. Its key is compared with the next answer's key to
    // detect a contract change.
    var stockDetail: StockDetail? = null
    // Stops share() from starting again until the delayed capture in shareBitmap resets it.
    var isShare = false
    // Texts of the latest chart highlight. They are kept after the highlight is dismissed and
    // passed to the header on each redraw.
    private var latestHighlightInfoTexts: LinkedHashMap<String, Pair<String, Int>>? = null
    // Created anew on each contract change that passes the deposit, index and contest checks.
    // Otherwise the fragment from an earlier contract stays here.
    private var positionOrderFragment: StockDetailPositionOrderFragment? = null
    // Set when the chart reports loaded data and never cleared in this class. showGuideNotice2
    // needs both this flag and stockDetail, and either may arrive first.
    private var hasChartDataLoaded = false
    // Per the code, 0 means the symbol is in the watchlist, 1 means it is not, and -1 means no
    // answer has arrived yet. The bottom bar's watchlist button removes only on 0, so -1 leads to
    // an add.
    var contractStarState = -1 // 标的是否在自选股里
        internal set

    // A missing "symbol" argument yields an empty string, so the lateinit field is always assigned
    // here.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        symbol = arguments?.getString("symbol") ?: ""
    }

    override fun initUI() {
        val quoteName = arguments?.getString("quoteName") ?: ""
        vi_contract_hk_detail_primary.setName(quoteName)
        // Pull-to-refresh requests only the detail. Its success handler then issues the dependent
        // requests again.
        refresh_layout_contract_hk_detail.setOnRefreshListener {
            presenter?.getStockDetail(symbol)
        }
        // Every scroll event asks for a toolbar update in scroll mode. That update returns early
        // unless the scroll position crosses the primary header's height.
        nsv_contract_hk_detail.setOnScrollChangeListener { _, _, _, _, _ ->
            setToolbarTitleAndSubtitle(true)
        }
        chart_combo_contract_hk_detail.setShowHighlightListener(object : BaseStockChart.ShowHighlightListener {
            // On a mountain chart, the highlighted values go into the primary header itself
            // through latestHighlightInfoTexts, redrawn without price animation. Other chart types
            // show a floating panel instead, placed below the header by passing the header's
            // height as the offset.
            override fun onShowHighlightInfo(highlightInfoTexts: LinkedHashMap<String, Pair<String, Int>>) {
                latestHighlightInfoTexts = highlightInfoTexts
                VibratorUtil.vibrateForHighlight(true)
                if (chart_combo_contract_hk_detail.isMountain) {
                    setDetailPrimary(false)
                } else {
                    showHighlightContractDetail(true)
                    val offset = vi_contract_hk_detail_primary.height
                    highlight_contract_detail.updateData(offset, chart_combo_contract_hk_detail.isMountain, highlightInfoTexts)
                }
            }

            // Hides the floating panel and redraws the header without animation. The header's
            // hasHighlight lambda then reads the chart's current state.
            override fun onDismissHighlightInfo() {
                VibratorUtil.vibrateForHighlight(false)
                showHighlightContractDetail(false)
                setDetailPrimary(false)
            }
        })
        chart_combo_contract_hk_detail.setListener(object : ContractDetailChartCombo.Listener {
            // A period switch redraws the header without price animation, because the header reads
            // currentPeriod through a lambda.
            override fun onPeriodChanged(chartPeriod: ChartPeriod) {
                setDetailPrimary(false)
            }

            // The order matters: the flag must be set before showGuideNotice2, which returns early
            // while it is false.
            override fun onChartDataLoaded() {
                hasChartDataLoaded = true
                setDetailPrimary()
                showGuideNotice2()
            }
        })
        // The header's up color reaches the chart's period color only while the chart has no
        // highlight.
        vi_contract_hk_detail_primary.setOnSetChangeColorListener { upColor: Int ->
            if (!chart_combo_contract_hk_detail.hasHighlight()) {
                chart_combo_contract_hk_detail.setPeriodColor(upColor)
            }
        }
        initBottomBar()
        // Four panel callbacks. The first switches contracts only for a different symbol and
        // scrolls back to the top. The second re-queries the star state. The third and fourth copy
        // the panel's visibility and alpha onto the toolbar root.
        layout_watchlist.setListener({ newSymbol, _, _ ->
            // 切换到自选列表中选中的标的
            if (symbol != newSymbol) {
                arguments?.putString("symbol", newSymbol)
                symbol = newSymbol
                switchContract()
                nsv_contract_hk_detail.scrollTo(0, 0)
            }
        },
            { _, _ ->
                presenter?.getContractStarState(symbol)
            },
            { visibility ->
                quoteDetailToolBar?.getToolBarRoot()?.visibility = visibility
            },
            { alpha ->
                quoteDetailToolBar?.getToolBarRoot()?.alpha = alpha
            })
        layout_watchlist.setIsHk(true)

        // Routes the hardware back key through back() so the watchlist panel can handle it first.
        interceptBackPress()
    }

    // Shows the second guide only when all of these hold: a detail is known, chart data has
    // loaded, the symbol is not an IPO, and the chart period is simpleOneDay. Posting to the icon
    // runs the check after the current layout pass. Inside, the fragment must still be resumed and
    // the pager must report false for isPageScrolling; a null pager or a null activity skips the
    // guide.
    private fun showGuideNotice2() {
        val stockDetail = this.stockDetail ?: return
        if (!hasChartDataLoaded) return
        if (stockDetail.ipoDetail != null) return
        if (chart_combo_contract_hk_detail.currentPeriod == ChartPeriod.simpleOneDay) {
            iv_contract_detail_chart_combo_advanced.post {
                if (isResumed && quoteDetailPager?.isPageScrolling() == false)
                    GuideHelper.showContractDetailNotice2(activity ?: return@post, iv_contract_detail_chart_combo_advanced, true)
            }
        }
    }

    // Passes lambdas rather than values, so the header reads the chart's mountain mode, highlight
    // and period when it needs them. Price animation is on by default; the highlight and period
    // paths pass false. Does nothing while stockDetail is null.
    private fun setDetailPrimary(priceAnim: Boolean = true) {
        val stockDetail = this.stockDetail ?: return
        vi_contract_hk_detail_primary.setNameAndPriceOfContract(stockDetail,
            { chart_combo_contract_hk_detail.isMountain },
            { chart_combo_contract_hk_detail.hasHighlight() },
            { chart_combo_contract_hk_detail.currentPeriod },
            latestHighlightInfoTexts,
            priceAnim,
            latestQuoteTimestamp
        )
    }

    // Runs on every resume, so the toolbar's back action and the hidden Lv2 button are set again
    // each time the fragment returns.
    private fun setToolbarBackAndLv2Btn() {
        quoteDetailToolBar?.setToolBarOnBackClickListener { back() }
        quoteDetailToolBar?.setToolBarLv2Visibility(View.GONE)
    }

    // Runs each time showStockIpoDetail(true) is called, not only on the first inflation.
    private fun initIPOPort() {
        stock_ipo_detail?.let {
            it.init(this, true)
        }
    }

    private fun initBottomBar() {
        // The callbacks handle watchlist, trade, price alert, share and layout settings.
        vi_contract_hk_bottom_bar.init(childFragmentManager, true, onAddToWatchlistClick = {
            // 自选
            if (contractStarState == 0) {
                // Only state 0 removes the symbol; 1 and the initial -1 both add it.
                presenter?.removeWatchlist(symbol, "0")
            } else {
                presenter?.addWatchlist(symbol, "0")
            }
        }, onNormalTradeClick = {
            // 交易
            showStockTradeDialog()
        }, onAlertClick = {
            // 预警
            openPriceAlertDetailActivity(context, symbol)
            FirebaseAnalyticsModel.logEvent("stockdetail_alert")
        }, onShareClick = {
            // 分享
            share()
        }, onSettingClick = {
            // 布局设置
            openLayoutSettingsActivity(context)
        })
    }

    // Makes the root view focusable in touch mode and gives it focus, so it receives key events.
    // Both the down and the up event of the back key are consumed, but back() runs only on
    // ACTION_UP, so one press triggers it once. Other keys return false and pass on.
    private fun interceptBackPress() {
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener { _, keyCode, event ->
            var result = false
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                result = true
                if (event.action == KeyEvent.ACTION_UP) {
                    back()
                }
            }
            result
        }
    }

    // When layout_watchlist.onBack() returns false, the whole activity finishes; when it returns
    // true, back handling stops there.
    private fun back() {
        if (layout_watchlist.onBack().not()) {
            activity?.finish()
        }
    }

    // isShare is set before the capture starts and cleared only inside shareBitmap's delayed
    // block.
    private fun share() {
        if (isShare) return
        isShare = true
        shareBitmap()
        FirebaseAnalyticsModel.logEvent("stockdetail_share")
    }

    // Does nothing while no detail is loaded. The trade screen opens only from inside
    // OrderModel.isSupportTrade's callback, keyed by the detail's own symbol.
    fun showStockTradeDialog() {
        stockDetail?.let { stock ->
            OrderModel.isSupportTrade(stock.symbol) {
                openTradeActivity(context, stock.symbol)
            }
        }
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        FirebaseAnalyticsModel.logEvent("stockdetail_enter")
    }

    // The order of steps: restore the toolbar, refetch everything for the current symbol,
    // subscribe to events again, resume the chart and IPO views, then draw the toolbar title.
    // Because switchContract runs on every resume, returning to the screen reloads the detail.
    override fun loadDataOnResume() {
        setToolbarBackAndLv2Btn()
        switchContract()

        registerEventObservable()
        chart_combo_contract_hk_detail.onResume()
        stock_ipo_detail?.let {
            it.onResume()
        }
        setToolbarTitleAndSubtitle(false)
    }

    private fun registerEventObservable() {
        // The network and chart-index subscriptions end on pause and are made again on resume.
        NetworkStatusModel.getEventObservable()
                .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe {
                    // Any network status event closes the status window; the event's content is
                    // not read.
                    activity?.let {
                        NetworkStatusModel.removeStatusWindow(it)
                    }
                }

        // Delivered on the UI scheduler because the handler invalidates a view. Only the
        // CHART_INDEX_PARAMS_CHANGED event triggers a redraw.
        ChartIndexModel.getEventObservable()
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe { e: ChartIndexEvent ->
                    if (e.event == "CHART_INDEX_PARAMS_CHANGED") { // 指标变化
                        chart_combo_contract_hk_detail.invalidate()
                    }
                }
    }

    // Closes the network status window and calls layout_watchlist.onBack(), ignoring its result.
    // So unlike back(), pausing never finishes the activity.
    override fun onPause() {
        super.onPause()
        activity?.let {
            NetworkStatusModel.removeStatusWindow(it)
        }
        layout_watchlist.onBack()
    }

    // The chart is detached with a safe call, while the watchlist panel is released directly.
    override fun onDestroyView() {
        super.onDestroyView()
        chart_combo_contract_hk_detail?.onDetach()
        layout_watchlist.release()
    }

    // Clears the timestamp so the new symbol's header does not use the old quote time. The other
    // sections reload through getStockDetailSuccess once the detail arrives.
    private fun switchContract() {
        latestQuoteTimestamp = null
        presenter?.getStockDetail(symbol)
        presenter?.getContractStarState(symbol)
        presenter?.getPriceAlertState(Region.HK.name, symbol)
        presenter?.getNews(symbol)
    }

    // Turns pull-to-refresh off for IPO details and on otherwise. It is only called on a contract
    // change, and does nothing without a detail.
    private fun setRefreshEnable() {
        stockDetail?.let {
            if (it.ipoDetail == null) {
                refresh_layout_contract_hk_detail.setEnableRefresh(true)
            } else {
                refresh_layout_contract_hk_detail.setEnableRefresh(false)
            }
        }
    }

    // Without a detail, the title is "<symbol>.HK" in the third-text color with no subtitle.
    // Otherwise the view counts as scrolled over the header when scrollY is strictly greater than
    // the header's height: with a height of 300 px, 301 counts as over and 300 does not.
    private fun setToolbarTitleAndSubtitle(isScrollChanged: Boolean) {
        val stockDetail = this.stockDetail ?: run {
            quoteDetailToolBar?.setToolBarTitle("$symbol.HK", getCompatColor(R.color.base_third_text))
            quoteDetailToolBar?.setToolBarSubTitle(null)
            return
        }
        val isScrolledOverPrimary = nsv_contract_hk_detail.scrollY > vi_contract_hk_detail_primary.height
        // In scroll mode, the method returns when the toolbar already matches the scroll state.
        // That is, below the header with the normal subtitle, or over it with the temporary text.
        // Only a crossing redraws the toolbar.
        if (isScrollChanged) {
            // 滚动时只在状态切换时更新
            if (!isScrolledOverPrimary && quoteDetailToolBar?.isToolBarSubTitleUsingTemporaryText() == false) {
                return
            }
            if (isScrolledOverPrimary && quoteDetailToolBar?.isToolBarSubTitleUsingTemporaryText() == true) {
                return
            }
        }
        val title = if (stockDetail.ipoDetail == null) "${stockDetail.symbol}.HK" else "${stockDetail.symbol} IPO"
        // Only non-IPO details switch to the main-text color and the price subtitle once scrolled
        // over the header. An IPO falls through to the default title and subtitle.
        if (isScrolledOverPrimary) {
            if (stockDetail.ipoDetail == null) {
                quoteDetailToolBar?.setToolBarTitle(title, getCompatColor(R.color.base_main_text))
                quoteDetailToolBar?.setToolBarSubTitleUseTemporaryText(stockDetail.getPriceInfoText(), isScrollChanged)
                return
            }
        }
        quoteDetailToolBar?.setToolBarTitle(
            title,
            getCompatColor(R.color.base_third_text)
        )
        quoteDetailToolBar?.setToolBarSubTitleWithStockDetail(stockDetail)
    }

    private fun updateMarketData(stockDetail: StockDetail) {
        setToolbarTitleAndSubtitle(false)
        setDetailPrimary()
        fundamental_contract_hk_detail.updateData(stockDetail)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_quote_detail_hk
    }

    // isContractChange is also true for the first answer, because a null previous key differs from
    // any non-null new key.
    override fun getStockDetailSuccess(stockDetail: StockDetail) {
        val isContractChange = this.stockDetail?.key != stockDetail.key

        latestQuoteTimestamp = stockDetail.timestamp
        this.stockDetail = stockDetail

        refresh_layout_contract_hk_detail.finishRefresh()
        with(refresh_layout_contract_hk_detail.refreshHeader as BaseRrefreshHeader) {
            updateNextMarketStatus(stockDetail,true)
        }

        // The chart receives the refresh layout together with the detail.
        chart_combo_contract_hk_detail.updateStockDetail(stockDetail, refresh_layout_contract_hk_detail)
        vi_contract_hk_bottom_bar.updateStockDetail(stockDetail)

        // Tried here as well as from onChartDataLoaded, because either the detail or the chart
        // data can arrive last.
        showGuideNotice2()

        if (isContractChange) {

            setRefreshEnable()

            // The info center's callback switches contracts the same way the watchlist panel does,
            // and only for a different symbol.
            val centerEntranceFragment = childFragmentManager.findFragmentById(R.id.fragment_info_center_entrance) as InfoCenterEntranceFragment
            centerEntranceFragment.setInfoCenterOfContract(stockDetail) {
                if (symbol != it) { // detail 跳 detail
                    arguments?.putString("symbol", it)
                    symbol = it
                    switchContract()
                    nsv_contract_hk_detail.scrollTo(0, 0)
                }
            }

            // 仓位
            if (AuthModel.isDeposit() && stockDetail.isIndex.not() && !PaperAccountModel.isContestMode) {
                positionOrderFragment = StockDetailPositionOrderFragment()
                if (findFragment(childFragmentManager, "Position Order") == null) {
                    add(childFragmentManager, positionOrderFragment!!, R.id.fl_contract_hk_detail_positon_order_container, "Position Order", false)
                } else {
                    replace(childFragmentManager, positionOrderFragment!!, R.id.fl_contract_hk_detail_positon_order_container, "Position Order", false)
                }
                (positionOrderFragment as? IStockDetailFragment)?.loadData(stockDetail)
            }

            // port init
            showStockDetailPortFillings(false)
            // These sections are hidden on each contract change so the previous symbol's content
            // does not linger. Their success callbacks show them again only when data arrives.
            showStockDetailPortFinancials(false)
            showStockDetailPortProfile(false)
            showStockDetailHkPortAnalysis(false)
            connect_index_hk_detail.visibility = View.GONE
            showStockDetailHkPortAvgPe(false)
        }

        (positionOrderFragment as? IStockDetailFragment)?.loadData(stockDetail)

        // contract type
        if (stockDetail.isIndex) {
            // For an index, the connect panel gets this fragment as its click listener, and
            // market-wide inflow and average PE are requested. Filings and profile are requested
            // only in the non-index branch.
            connect_index_hk_detail.updateConnect(this)

            avg_pe_index_hk_detail?.updateAvgPe()
            presenter?.getHKMarketWideInflow()
            presenter?.getHKMarketIndexPeRate(stockDetail.symbol)

        } else {
            // The IPO layout hides the share container and the watchlist panel, and hands both the
            // detail and its ipoDetail to the IPO view.
            if (stockDetail.ipoDetail != null) { // ipo
                ll_contract_hk_detail_share.visibility = View.GONE
                showStockIpoDetail(true)
                layout_watchlist.visibility = View.GONE
                stock_ipo_detail?.let {
                    it.updateStockDetail(stockDetail)
                    it.updateIpoDetail(stockDetail.ipoDetail!!)
                }
            } else {
                // For an ordinary stock, the analysis view is set up before the four institutional
                // requests. The position-change period comes from that view, or is "day" while the
                // view is not inflated.
                ll_contract_hk_detail_share.visibility = View.VISIBLE
                showStockIpoDetail(false)
                layout_watchlist.visibility = View.VISIBLE
                activity?.let {
                    vi_stock_detail_hk_port_analysis?.updateAnalysis(it, this, stockDetail.symbol, childFragmentManager)
                }
                presenter?.getFinancials(stockDetail.symbol)
                presenter?.getHKOrganizationHolding(stockDetail.symbol)
                presenter?.getHKOrganizationPositionChange(stockDetail.symbol, vi_stock_detail_hk_port_analysis?.getPeriodType() ?: "day")
                presenter?.getHKOrganizationRatio(stockDetail.symbol)
            }
            // Filings and profile are requested for both IPO and ordinary stocks.
            presenter?.getFillings(stockDetail.symbol)
            presenter?.getProfile(stockDetail.symbol)
        }

        // Runs last so the toolbar, header and fundamentals read the detail stored above.
        updateMarketData(stockDetail = stockDetail)
    }

    // Stops the refresh, shows the message and empties the chart. The previous stockDetail is
    // kept.
    override fun getStockDetailFail(msg: String) {
        refresh_layout_contract_hk_detail.finishRefresh()
        ToastUtil.showToast(msg)
        chart_combo_contract_hk_detail.setNoData()
    }

    // The state is set to 0 right away. The notification's listener sets it again if the watchlist
    // is changed from the notification itself: 0 after an add, 1 after a remove.
    override fun addWatchlistSuccess(symbol: String) {
        activity?.let { activity ->
            WatchlistNotification(activity, symbol, getCompatString(R.string.group_watchlist), true, 2,
                listener = object : WatchlistNotification.OnWatchlistNotification {
                    override fun addSuccess() {
                        contractStarState = 0
                        vi_contract_hk_bottom_bar.setIsInWatchlist(true)
                    }

                    override fun removeSuccess() {
                        contractStarState = 1
                        vi_contract_hk_bottom_bar.setIsInWatchlist(false)
                    }
                }).show()
        }
        contractStarState = 0
        vi_contract_hk_bottom_bar.setIsInWatchlist(true)
    }

    override fun addWatchlistFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun removeWatchlistSuccess(symbol: String) {
        activity?.let { activity ->
            WatchlistNotification(activity, symbol, getCompatString(R.string.group_watchlist), false, 2)
                .show()
        }
        // Mirrors the add path with state 1; this notification gets no listener.
        contractStarState = 1
        vi_contract_hk_bottom_bar.setIsInWatchlist(false)
    }

    override fun removeWatchlistFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    // Maps the presenter's boolean onto the 0/1 encoding of contractStarState and the bottom bar's
    // icon.
    override fun getContractStarState(stared: Boolean) {
        if (stared) {
            contractStarState = 0
            vi_contract_hk_bottom_bar.setIsInWatchlist(true)
        } else {
            contractStarState = 1
            vi_contract_hk_bottom_bar.setIsInWatchlist(false)
        }
    }

    override fun getNoticeListFail(msg: String) {

    }

    // Drops answers for a symbol other than the stored detail's, and does nothing while no detail
    // is stored. An empty list leaves the section in its current state, which is hidden after a
    // contract change.
    override fun getNoticeListSuccess(symbol: String, list: List<NoticeListResponse.NoticeItem>) {
        stockDetail?.let {
            if (it.symbol != symbol) {
                return
            }
            if (list.isNotEmpty()) {
                showStockDetailPortFillings(true)
                vi_stock_detail_port_fillings.updateFillings(it.symbol, list, Region.HK.name)
            }
        }
    }

    override fun getPriceAlertState(hasSetting: Boolean) {
        vi_contract_hk_bottom_bar.setIsAlertOpen(hasSetting)
    }

    override fun getPublicityEarningsFail(msg: String) {

    }

    // The same symbol check as for filings; an empty response leaves the financials section
    // hidden.
    override fun getPublicityEarningsSuccess(symbol: String, financialsResponse: FinancialsResponse) {
        stockDetail?.let {
            if (it.symbol != symbol) {
                return
            }
            if (!financialsResponse.isEmpty()) {
                showStockDetailPortFinancials(true)
                vi_stock_detail_port_financials.updateFinancials(it, financialsResponse)
            }
        }
    }

    override fun getProfileFail(msg: String) {

    }

    // After the symbol check, the profile section is shown whatever the profile contains.
    override fun getProfileSuccess(symbol: String, stockProfile: StockProfile) {
        stockDetail?.let {
            if (it.symbol != symbol) {
                return
            }
            showStockDetailPortProfile(true)
            vi_stock_detail_port_profile.updateProfile(it, stockProfile)
        }
    }

    // Each of the three institutional callbacks shows the analysis section and runs updateAnalysis
    // again. It then posts the data setter, so the setter runs on a later main-thread turn, after
    // the view has been set up and inflated. An empty list changes nothing.
    override fun getHKOrganizationHoldingSuccess(list: List<HKOrganizationHolding.HKOrganizationHoldingItem>, date: String) {
        if (list.isNotEmpty()) {
            showStockDetailHkPortAnalysis(true)

            stockDetail?.let {
                activity?.let { activity ->
                    vi_stock_detail_hk_port_analysis.updateAnalysis(activity, this, it.symbol, childFragmentManager)
                }
            }

            vi_stock_detail_hk_port_analysis.post {
                vi_stock_detail_hk_port_analysis.setDataChange(list, date)
            }
        }
    }

    // Also answers clickBuySellPeriodType, so a period change refills only the buy/sell part.
    override fun getHKOrganizationPositionChangeSuccess(list: List<HKStockDetailProfileAnalysisBuySellData>, date: String) {
        if (list.isNotEmpty()) {
            showStockDetailHkPortAnalysis(true)

            stockDetail?.let {
                activity?.let { activity ->
                    vi_stock_detail_hk_port_analysis.updateAnalysis(activity, this, it.symbol, childFragmentManager)
                }
            }

            vi_stock_detail_hk_port_analysis.post {
                vi_stock_detail_hk_port_analysis.setDataBuySell(list, date)
            }
        }
    }

    override fun getHKOrganizationHoldingRatioSuccess(list: List<HKStockDetailPortAnalysisRatioData>, date: String) {
        if (list.isNotEmpty()) {
            showStockDetailHkPortAnalysis(true)

            stockDetail?.let {
                activity?.let { activity ->
                    vi_stock_detail_hk_port_analysis.updateAnalysis(activity, this, it.symbol, childFragmentManager)
                }
            }

            vi_stock_detail_hk_port_analysis.post {
                vi_stock_detail_hk_port_analysis.setDataRatio(list, date)
            }
        }
    }

    // The connect panel stays hidden on an empty list, because a contract change set it to GONE.
    override fun getHKMarketWideInflowSuccess(list: List<HKMarketWideInflowResponse.MoneyFlowItem>) {
        if (list.isNotEmpty()) {
            connect_index_hk_detail.visibility = View.VISIBLE
            connect_index_hk_detail.setData(list)
        }
    }

    // The average PE section is shown for any answer.
    override fun getHKMarketIndexPeRateSuccess(data: HKMarketIndexPerateResponse.HKIndexAvgPeItems) {
        showStockDetailHkPortAvgPe(true)
        avg_pe_index_hk_detail?.setData(data)
    }

    // Compares against the symbol field rather than stockDetail, so news can show before the
    // detail arrives. An empty list hides the news section.
    override fun getNewsListSuccess(symbol: String, list: List<NewsListResponse.NewsItem>) {
        this.symbol.let {
            if (it != symbol) {
                return
            }
            if (list.isNotEmpty()) {
                showStockDetailPortNews(true)
                vi_stock_detail_port_news.updateNews(it, list)
            } else {
                showStockDetailPortNews(false)
            }
        }
    }

    override fun getNewsListFail(msg: String) {

    }

    // Requests position changes for the period picked in the analysis view, using the stored
    // detail's symbol.
    override fun clickBuySellPeriodType(periodType: String) {
        presenter?.getHKOrganizationPositionChange(stockDetail!!.symbol, periodType)
    }

    override fun onClickHKIndexConnect(period: String, id: String) {
        presenter?.getHKMarketWideInflow(period, id)
    }

    // With a trade password set, the trade flow continues; otherwise the password setup screen
    // opens with "setTradePassword".
    override fun checkTradePassword(hasSet: Boolean) {
        if (hasSet) {
            showStockTradeDialog()
        } else {
            openChangePasswordActivity(context, "setTradePassword")
        }
    }

    // Fills the share header for an IPO (symbol plus " IPO", nameCN and the IPO icon) or for a
    // stock (symbol only, subtitle hidden, HK icon). The fundamentals arrow is hidden and the
    // header is put in capture mode. Then 350 ms pass so the layout reflects these changes.
    // Capture happens only if the fragment is still resumed, but the flag and views are always
    // restored, so sharing can be tried again.
    private fun shareBitmap() {
        stock_detail_share_header_view_stub?.inflate()
        if (stockDetail?.ipoDetail != null) {
            tv_stock_share_title.text = "${stockDetail!!.symbol} IPO"
            tv_stock_share_sub_title.text = "${stockDetail!!.nameCN}"
            ic_detail_share_header_icon.setImageResource(R.mipmap.ic_detail_share_header_icon_ipo)
        } else {
            tv_stock_share_title.text = "${stockDetail!!.symbol}"
            tv_stock_share_sub_title.visibility = View.GONE
            ic_detail_share_header_icon.setImageResource(R.mipmap.ic_detail_share_header_icon_hk)
        }

        fundamental_contract_hk_detail.updateArrowVisibility(false)
        vi_contract_hk_detail_primary.setInShareCapture(true)
        fundamental_contract_hk_detail.postDelayed({
            if (isResumed) {
                val bitmaps = getShareBitmap()
                if (bitmaps.isNotEmpty()) {
                    openStockHighResShare(context, bitmaps)
                }
            }
            isShare = false
            fundamental_contract_hk_detail.updateArrowVisibility(true)
            vi_contract_hk_detail_primary.setInShareCapture(false)
        }, 350)
    }

    // Produces one bitmap of the share header plus either the IPO or the ordinary share container.
    // Its corners are rounded by 6 dp. A null result from toRoundCorner is dropped, so the array
    // can be empty, and shareBitmap then opens nothing.
    fun getShareBitmap(): Array<Bitmap> {
        val bitmaps = arrayListOf<Bitmap>()
        if (stockDetail?.ipoDetail != null) {
            bitmaps.add(views2Bitmap(fl_stock_share_header, ll_stock_ipo_share))
        } else {
            bitmaps.add(views2Bitmap(fl_stock_share_header, ll_contract_hk_detail_share))
        }
        return bitmaps.mapNotNull { it.toRoundCorner(dp2px(6f), 0, 0, true) }.toTypedArray()
    }

    // In these show helpers, the safe call on the stub lets the first show inflate it, while later
    // shows skip inflation once the stub is gone. Hiding never inflates and only touches a view
    // that already exists.
    private fun showHighlightContractDetail(show: Boolean) {
        if (show) {
            highlight_contract_detail_view_stub?.inflate()
            highlight_contract_detail.visibility = View.VISIBLE
        } else {
            highlight_contract_detail?.visibility = View.GONE
        }
    }

    // Unlike the other helpers, showing the IPO view also calls initIPOPort on every show.
    private fun showStockIpoDetail(show: Boolean) {
        if (show) {
            stock_ipo_detail_view_stub?.inflate()
            initIPOPort()
            stock_ipo_detail.visibility = View.VISIBLE
        } else {
            stock_ipo_detail?.visibility = View.GONE
        }
    }

    private fun showStockDetailPortNews(show: Boolean) {
        if (show) {
            vi_stock_detail_port_news_view_stub?.inflate()
            vi_stock_detail_port_news.visibility = View.VISIBLE
        } else {
            vi_stock_detail_port_news?.visibility = View.GONE
        }
    }

    private fun showStockDetailPortFillings(show: Boolean) {
        if (show) {
            vi_stock_detail_port_fillings_view_stub?.inflate()
            vi_stock_detail_port_fillings.visibility = View.VISIBLE
        } else {
            vi_stock_detail_port_fillings?.visibility = View.GONE
        }
    }

    private fun showStockDetailPortFinancials(show: Boolean) {
        if (show) {
            vi_stock_detail_port_financials_view_stub?.inflate()
            vi_stock_detail_port_financials.visibility = View.VISIBLE
        } else {
            vi_stock_detail_port_financials?.visibility = View.GONE
        }
    }

    private fun showStockDetailPortProfile(show: Boolean) {
        if (show) {
            vi_stock_detail_port_profile_view_stub?.inflate()
            vi_stock_detail_port_profile.visibility = View.VISIBLE
        } else {
            vi_stock_detail_port_profile?.visibility = View.GONE
        }
    }

    private fun showStockDetailHkPortAnalysis(show: Boolean) {
        if (show) {
            vi_stock_detail_hk_port_analysis_view_stub?.inflate()
            vi_stock_detail_hk_port_analysis.visibility = View.VISIBLE
        } else {
            vi_stock_detail_hk_port_analysis?.visibility = View.GONE
        }
    }

    // Unlike the others, this section's view id does not follow its stub's name: it inflates into
    // avg_pe_index_hk_detail.
    private fun showStockDetailHkPortAvgPe(show: Boolean) {
        if (show) {
            vi_stock_detail_hk_port_avg_pe_view_stub?.inflate()
            avg_pe_index_hk_detail.visibility = View.VISIBLE
        } else {
            avg_pe_index_hk_detail?.visibility = View.GONE
        }
    }
}
