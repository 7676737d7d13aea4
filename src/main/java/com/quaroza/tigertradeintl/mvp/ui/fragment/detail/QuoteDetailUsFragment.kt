/*
 * Shows the detail page for one US-market symbol. The symbol comes from the fragment arguments,
 * and on each resume the fragment asks StockDetailPortPresenter for the stock detail, watchlist
 * star state, price-alert state and news. It then fills the chart, header, toolbar, bottom bar and
 * optional sections from the presenter's success and fail callbacks. Optional sections sit behind
 * ViewStubs and are inflated when their data first arrives, and callbacks whose symbol no longer
 * matches the current stockDetail are dropped. While resumed it listens to quote pushes, network
 * status, chart index events and a permission refresh, each bound to ON_PAUSE, and onPause also
 * unsubscribes the TCP quote stream. Most methods return early until getStockDetailSuccess has set
 * stockDetail, and the IPO views depend on stockDetail, openIpo, ipoSubscription and
 * hasChartDataLoaded together.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle

import base.stock.chart.BaseStockChart
import base.stock.chart.data.ChartPeriod
import base.stock.chart.tools.VibratorUtil

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.ChartIndexModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.model.QuoteModel
import com.quaroza.tigertradeintl.app.model.guide.GuideHelper
import com.quaroza.tigertradeintl.app.model.network.NetworkStatusModel
import com.quaroza.tigertradeintl.app.model.ob.OBOrderModel
import com.quaroza.tigertradeintl.app.utils.add
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.findFragment
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.replace
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.app.utils.toRoundCorner
import com.quaroza.tigertradeintl.app.utils.views2Bitmap
import com.quaroza.tigertradeintl.http.data.response.CYQResponse
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentChgResponse
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentHoldingResponse
import com.quaroza.tigertradeintl.http.data.response.ETFProfileResponse
import com.quaroza.tigertradeintl.http.data.response.FinancialsResponse
import com.quaroza.tigertradeintl.http.data.response.FundamentalValSummaryResponse
import com.quaroza.tigertradeintl.http.data.response.GetIpoSubscriptionResponse
import com.quaroza.tigertradeintl.http.data.response.GetOpenIpoResponse
import com.quaroza.tigertradeintl.http.data.response.IPOSubscription
import com.quaroza.tigertradeintl.http.data.response.Lv2ActivityInfoData
import com.quaroza.tigertradeintl.http.data.response.MarketIndexResponse
import com.quaroza.tigertradeintl.http.data.response.NewsListResponse
import com.quaroza.tigertradeintl.http.data.response.NoticeListResponse
import com.quaroza.tigertradeintl.http.data.response.OpenIPO
import com.quaroza.tigertradeintl.http.data.response.StockProfile
import com.quaroza.tigertradeintl.mvp.contract.StockDetailPortContract
import com.quaroza.tigertradeintl.mvp.presenter.StockDetailPortPresenter
import com.quaroza.tigertradeintl.mvp.ui.openChangePasswordActivity
import com.quaroza.tigertradeintl.mvp.ui.openLayoutSettingsActivity
import com.quaroza.tigertradeintl.mvp.ui.openOBPnlDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openPnlDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openPriceAlertDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeDetailActivity
import com.quaroza.tigertradeintl.netty.tcp.TCPConnectionModel
import com.quaroza.tigertradeintl.widget.WatchlistNotification
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.base.BaseRrefreshHeader
import com.quaroza.tigertradeintl.widget.detail.ContractDetailChartCombo
import com.quaroza.tigertradeintl.widget.dialog.StockTradeDialog

import kotlinx.android.synthetic.main.fragment_quote_detail_us.*

import timber.log.Timber

/**
 * Implements StockDetailPortContract.View, so the presenter drives the page by calling the
 * get*Success and get*Fail methods below. The inherited presenter, quoteDetailToolBar and
 * quoteDetailPager are each used through safe calls, so a missing one turns the call into a no-op.
 */
class QuoteDetailUsFragment : BaseQuoteDetailFragment<StockDetailPortPresenter>(), StockDetailPortContract.View {

    /**
     * Routes to the StockDetailPortContract.View implementation explicitly rather than to the base
     * fragment's.
     */
    override fun hideLoading() {
        super<StockDetailPortContract.View>.hideLoading()
    }

    /**
     * Same explicit routing as hideLoading, to the contract interface's implementation.
     */
    override fun showLoading() {
        super<StockDetailPortContract.View>.showLoading()
    }

    /**
     * Set in onCreate from the "symbol" argument, or an empty string when it is absent. It is
     * reassigned when the info-center entrance switches to another contract, and it is the key
     * every request and the TCP unsubscribe use.
     */
    internal lateinit var symbol: String

    /**
     * Null until the first getStockDetailSuccess. It is replaced on each later success and updated
     * in place by quote pushes, and almost every UI method returns early while it is null.
     */
    internal var stockDetail: StockDetail? = null
    /**
     * Timestamp of the last full detail response, passed to the primary header. switchContract
     * clears it so a stale value is not shown against a newly selected symbol.
     */
    private var latestQuoteTimestamp: Long? = null

    /**
     * Becomes true on the chart's first onChartDataLoaded and nothing in this class sets it back.
     * It gates the guide notices and decides whether the IPO mask covers the chart.
     */
    private var hasChartDataLoaded = false
    /**
     * Passed into each StockTradeDialog and written back by the dialog listener, so the next
     * dialog opens with the account type last chosen.
     */
    internal var isTradePaperAccount = false
    /**
     * Makes the "IPO is open" dialog appear at most once until setHasShowAlertIpoDialog resets it.
     */
    private var hasShowAlertIpoDialog = false

    /**
     * Limits the Lv2 button attention animation to one play per fragment instance, on top of the
     * persisted clicked flag.
     */
    private var lv2AnimHasPlayed = false
    /**
     * Set when the Lv2 button is tapped before lv2ActivityInfoData is cached. Either
     * getLv2ActivitySuccess or getLv2ActivityFailure consumes it and performs the pending
     * navigation.
     */
    private var needJumpLv2QuoteAfterGetLv2ActivityInfo = false
    private var lv2ActivityInfoData: Lv2ActivityInfoData? = null
    /**
     * Only one of these two child fragments is created, chosen by AuthModel.isMarsco(). Both are
     * added under the same "Position Order" tag.
     */
    private var positionOrderFragment: StockDetailPositionOrderFragment? = null
    private var positionOBOrderFragment: StockDetailPositionOBOrderFragment? = null

    /**
     * Last highlight texts reported by the chart. They are handed to the primary header so it can
     * show highlighted values, and a dismiss does not clear them.
     */
    private var latestHighlightInfoTexts: LinkedHashMap<String, Pair<String, Int>>? = null
    internal var openIpo: OpenIPO? = null
    internal var ipoSubscription: IPOSubscription? = null
    /**
     * Watchlist state: -1 means not yet known and taps are ignored, 0 means the symbol is in the
     * watchlist so a tap removes it, and 1 means it is not in the watchlist so a tap adds it.
     */
    internal var contractStarState = -1
    /**
     * Guards against starting a second share while one is pending. share() sets it, and this class
     * itself does not set it back to false.
     */
    internal var isShare = false

    override fun getLayoutResId(): Int {
        return R.layout.fragment_quote_detail_us
    }

    /**
     * The symbol must be read here, before initUI or the load hooks touch the lateinit field,
     * otherwise access would throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        symbol = arguments?.getString("symbol") ?: ""
    }

    /**
     * Wires every view listener once. The chart callbacks are what keep the primary header, guide
     * notices and IPO kline mask in step with the chart.
     */
    override fun initUI() {
        val quoteName = arguments?.getString("quoteName") ?: ""
        vi_contract_detail_primary.setName(quoteName)

        // Pull-to-refresh re-requests the detail, and getStockDetailSuccess or getStockDetailFail
        // ends the refresh animation.
        refresh_layout_contract_detail.setOnRefreshListener {
            presenter?.getStockDetail(symbol)
        }
        // Every scroll re-evaluates the toolbar, but setToolbarTitleAndSubtitle(true) returns
        // early unless the scroll crosses the primary header's height.
        nsv_contract_detail.setOnScrollChangeListener { _: NestedScrollView?, _: Int, _: Int, _: Int, _: Int ->
            setToolbarTitleAndSubtitle(true)
        }
        chart_combo_contract_detail.setShowHighlightListener(object : BaseStockChart.ShowHighlightListener {
            override fun onShowHighlightInfo(highlightInfoTexts: LinkedHashMap<String, Pair<String, Int>>) {
                latestHighlightInfoTexts = highlightInfoTexts
                VibratorUtil.vibrateForHighlight(true)
                // On a mountain chart the highlighted values are shown inside the primary header
                // through latestHighlightInfoTexts. Other chart types use a separate overlay,
                // placed using the primary header's height as its y value.
                if (chart_combo_contract_detail.isMountain) {
                    setDetailPrimary(false)
                } else {
                    showHighlightContractDetail(true)
                    val y = vi_contract_detail_primary.height
                    highlight_contract_detail.updateData(y, chart_combo_contract_detail.isMountain, highlightInfoTexts)
                }
            }

            // Hides the overlay and redraws the header with live values, without the price
            // animation.
            override fun onDismissHighlightInfo() {
                VibratorUtil.vibrateForHighlight(false)
                showHighlightContractDetail(false)
                setDetailPrimary(false)
            }
        })
        chart_combo_contract_detail.setListener(object : ContractDetailChartCombo.Listener {
            // priceAnim is false so switching the period does not animate the price as if it had
            // changed.
            override fun onPeriodChanged(chartPeriod: ChartPeriod) {
                setDetailPrimary(false)
            }

            // The flag must be set before the two calls that follow: showGuideNotice2 returns
            // early without it, and the IPO method only drops its chart mask once the flag is
            // true.
            override fun onChartDataLoaded() {
                hasChartDataLoaded = true
                setDetailPrimary()
                showGuideNotice2()
                setIpoSubscriptionPortAndIpoKline()
            }
        })
        // The header's colour is copied to the chart period only when no highlight is active, so a
        // highlight keeps its own colouring.
        vi_contract_detail_primary.setOnSetChangeColorListener { color ->
            if (!chart_combo_contract_detail.hasHighlight()) {
                chart_combo_contract_detail.setPeriodColor(color)
            }
        }
        initBottomBar()
        // The first two callbacks are ignored. The last two mirror the watchlist layout's
        // visibility and alpha onto the toolbar root, so the toolbar hides and fades with it.
        layout_watchlist.setListener(
                { _, _, _ ->
                },
                { _, _ ->
                },
                {
                    quoteDetailToolBar?.getToolBarRoot()?.visibility = it
                },
                {
                    quoteDetailToolBar?.getToolBarRoot()?.alpha = it
                })
        layout_watchlist.setIsHk(false)

        interceptBackPress()
    }

    /**
     * Modify price number and price change.
     *
     * @param priceAnim true for price number animate while price change.
     */
    private fun setDetailPrimary(priceAnim: Boolean = true) {
        // No-op until the detail is loaded. The lambdas let the header read the chart's mountain,
        // highlight and period state when it draws, instead of a snapshot taken now.
        if (stockDetail == null) {
            return
        }
        vi_contract_detail_primary.setNameAndPriceOfContract(
                stockDetail!!,
                { chart_combo_contract_detail.isMountain },
                { chart_combo_contract_detail.hasHighlight() },
                { chart_combo_contract_detail.currentPeriod },
                latestHighlightInfoTexts,
                priceAnim,
                latestQuoteTimestamp
        )
    }

    /**
     * Hides the Lv2 toolbar button in contest mode and on IPO pages. Otherwise it shows the
     * button, plays the attention animation once unless the user has tapped it before (the
     * CONTRACT_DETAIL_LV2_CLICKED flag persisted in DBUtil), and reinstalls the click handler.
     */
    private fun refreshLv2() {
        if (PaperAccountModel.isContestMode || stockDetail?.ipoDetail != null) {
            quoteDetailToolBar?.setToolBarLv2Visibility(View.GONE)
            return
        }
        quoteDetailToolBar?.setToolBarLv2Visibility(View.VISIBLE)
        val lv2BtnClicked = DBUtil.getBoolean("CONTRACT_DETAIL_LV2_CLICKED", false)
        if (!lv2BtnClicked && !lv2AnimHasPlayed) {
            lv2AnimHasPlayed = true
            quoteDetailToolBar?.playToolBarLv2Animation()
        }
        quoteDetailToolBar?.setToolBarLv2OnClickListener {
            // The click is recorded first, so the refreshLv2 that follows does not replay the
            // animation.
            DBUtil.put("CONTRACT_DETAIL_LV2_CLICKED", true)
            refreshLv2()
            // The checks run in order. TotalView permission wins over Arca; a non-null
            // totalViewPermissionExpireTime still opens the TotalView tab; with none of these, the
            // activity info decides through jumpLv2QuoteAfterGetLv2ActivityInfo.
            if (AuthModel.haveUSTotalViewPermission()) {
                openTradeDetailActivity(context, symbol, "tab_total_view")
            } else if (AuthModel.haveUSArcaPermission()) {
                openTradeDetailActivity(context, symbol, "tab_arca_book")
            } else if (AuthModel.totalViewPermissionExpireTime != null) {
                openTradeDetailActivity(context, symbol, "tab_total_view")
            } else {
                // With cached info the jump happens now. Otherwise the flag is raised and the
                // fetch's callback completes the jump.
                if (lv2ActivityInfoData != null) {
                    jumpLv2QuoteAfterGetLv2ActivityInfo()
                } else {
                    needJumpLv2QuoteAfterGetLv2ActivityInfo = true
                    presenter?.getLv2ActivityInfo()
                }
            }
        }
    }

    /**
     * Also receives the prefetch started in loadDataOnResume. In that case the flag is false, so
     * the data is only cached and nothing opens.
     */
    override fun getLv2ActivitySuccess(lv2ActivityInfoData: Lv2ActivityInfoData?) {
        this.lv2ActivityInfoData = lv2ActivityInfoData
        if (needJumpLv2QuoteAfterGetLv2ActivityInfo) {
            needJumpLv2QuoteAfterGetLv2ActivityInfo = false
            jumpLv2QuoteAfterGetLv2ActivityInfo()
        }
    }

    /**
     * A failure still completes a pending jump, using whatever info is cached; with none cached
     * the user lands on the intro page.
     */
    override fun getLv2ActivityFailure() {
        if (needJumpLv2QuoteAfterGetLv2ActivityInfo) {
            needJumpLv2QuoteAfterGetLv2ActivityInfo = false
            jumpLv2QuoteAfterGetLv2ActivityInfo()
        }
    }

    /**
     * If the info exists and hasObtainOnce() is true, canObtain() picks the Arca tab (true) or the
     * TotalView tab (false). A null info or hasObtainOnce() false opens the Flutter introduction
     * page.
     */
    private fun jumpLv2QuoteAfterGetLv2ActivityInfo() {
        if (lv2ActivityInfoData != null && lv2ActivityInfoData!!.hasObtainOnce()) {
            if (lv2ActivityInfoData != null && lv2ActivityInfoData!!.canObtain()) {
                //跳转Lv2
                openTradeDetailActivity(context, symbol, "tab_arca_book")
            } else {
                //跳转TotalView
                openTradeDetailActivity(context, symbol, "tab_total_view")
            }
        } else {
            FlutterModel.openLv2ArcaBookIntroducePage(context)
        }
    }

    /**
     * Runs on every resume, so the back handler and the Lv2 button follow the current stockDetail.
     */
    private fun setToolbarBackAndLv2Btn() {
        quoteDetailToolBar?.setToolBarOnBackClickListener { back() }
        refreshLv2()
    }

    /**
     * The callback passed to the IPO view reloads the open-IPO and subscription data. This runs
     * each time showStockIpoDetail(true) is called.
     */
    private fun initIPOPort() {
        stock_ipo_detail?.init(this, false) {
            checkLoadOpenIpoAndSubscription()
        }
    }

    /**
     * If no fragment manager is available the bottom bar is left without handlers. The lambdas
     * are, in order: trade, watchlist, alert, share, layout and P&L.
     */
    private fun initBottomBar() {
        val fragmentManager = getFragmentManager() ?: return
        vi_contract_bottom_bar.init(fragmentManager, false, {
            // Trade
            showStockTradeDialog()
        }, {
            // Watchlist
            if (contractStarState == -1) {
                // The star state has not arrived from the presenter yet, so the tap is ignored.
                return@init
            }
            // The state changes only when the presenter reports success, so a failed request
            // leaves the button as it was.
            if (contractStarState == 0) {
                stockDetail?.symbol?.let { symbol ->
                    presenter?.removeWatchlist(symbol, "0")
                }

                FirebaseAnalyticsModel.logEvent("stockdetail_watchlist_del")
            } else {
                stockDetail?.symbol?.let { symbol ->
                    presenter?.addWatchlist(symbol, "0")
                }
                FirebaseAnalyticsModel.logEvent("stockdetail_watchlist_add")
            }
        }, {
            // Set Alert
            stockDetail?.let { openPriceAlertDetailActivity(context, it.symbol) }
            FirebaseAnalyticsModel.logEvent("stockdetail_alert")
        }, {
            // Share
            share()
        }, {
            // Layout
            openLayoutSettingsActivity(context)
        }, {
            // P&L
            stockDetail?.let {
                // Marsco accounts use the OB P&L screen. Others use the standard one, told whether
                // the symbol's region is HK.
                if (AuthModel.isMarsco()) {
                    openOBPnlDetailActivity(context, it.symbol)
                } else {
                    openPnlDetailActivity(context, it.symbol, false, it.region == Region.HK)
                }
            }
        })
    }

    /**
     * The root view must be focusable and focused to receive key events. Both the down and up
     * events of BACK are consumed, but back() runs only on ACTION_UP, so one press triggers it
     * once.
     */
    private fun interceptBackPress() {
        // intercept back press
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener { _, keyCode, event ->
            var handle = false
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (event.action == KeyEvent.ACTION_UP) {
                    back()
                }
                handle = true
            }
            handle
        }
    }

    private fun back() {
        // If the watchlist layout handles back itself (returns true), the activity stays open.
        if (layout_watchlist.onBack()) {
            return
        }
        activity?.finish()
    }

    /**
     * Shows the symbol in the main text colour with the price as a temporary subtitle once scrollY
     * exceeds the primary header's height; otherwise it uses the third text colour and the
     * detail-based subtitle. With a 300px header, scrollY 120 gives the normal mode and scrollY
     * 350 gives the temporary one.
     */
    private fun setToolbarTitleAndSubtitle(isScrollChanged: Boolean) {
        if (stockDetail != null) {
            val y = nsv_contract_detail.getScrollY()
            val showTemporaryInfo = y > vi_contract_detail_primary.height

            // For scroll events it returns if the toolbar is already in the wanted mode, so only
            // crossing the threshold re-renders. A null toolbar compares unequal to both true and
            // false, so there is no early return then.
            if (isScrollChanged) {
                if (!showTemporaryInfo) {
                    if (quoteDetailToolBar?.isToolBarSubTitleUsingTemporaryText() == false) {
                        return
                    }
                }
                if (showTemporaryInfo) {
                    if (quoteDetailToolBar?.isToolBarSubTitleUsingTemporaryText() == true) {
                        return
                    }
                }
            }

            // IPO pages get the " IPO" suffix and, because of the ipoDetail check below, never
            // switch to the temporary price subtitle.
            val ipoTitle = if (stockDetail!!.ipoDetail == null) stockDetail!!.symbol else stockDetail!!.symbol + " IPO"
            if (showTemporaryInfo && stockDetail!!.ipoDetail == null) {
                quoteDetailToolBar?.setToolBarTitle(ipoTitle, getCompatColor(R.color.base_main_text))
                quoteDetailToolBar?.setToolBarSubTitleUseTemporaryText(stockDetail!!.getPriceInfoText(true), isScrollChanged)
            } else {
                quoteDetailToolBar?.setToolBarTitle(ipoTitle, getCompatColor(R.color.base_third_text))
                quoteDetailToolBar?.setToolBarSubTitleWithStockDetail(stockDetail!!)
            }
        } else {
            // Before any detail arrives, the raw symbol is shown with no subtitle.
            quoteDetailToolBar?.setToolBarTitle(symbol, getCompatColor(R.color.base_third_text))
            quoteDetailToolBar?.setToolBarSubTitle(null)
        }
    }

    private fun share() {
        if (isShare) {
            return
        }
        isShare = true
        shareBitmap()
        FirebaseAnalyticsModel.logEvent("stockdetail_share")
    }

    /**
     * Does nothing without a detail. In contest mode the dialog opens at once. Otherwise
     * OBOrderModel (Marsco) or OrderModel checks asynchronously whether the symbol is tradable,
     * and the dialog opens only if the callback reports true. The dialog receives the
     * leveraged-ETF flag and !isOTC().
     */
    fun showStockTradeDialog() {
        if (stockDetail != null) {
            if (PaperAccountModel.isContestMode) {
                val stockTradeDialog = StockTradeDialog.newInstance(stockDetail!!.symbol, false, null, 0, null, false,
                        stockDetail!!.etfLeveraged(), !stockDetail!!.isOTC(), null, isTradePaperAccount)
                stockTradeDialog.setOnStockTradeDialogListener(object : StockTradeDialog.OnStockTradeDialogListener {
                    override fun updateStockTradeState(isTradePaperAccount: Boolean) {
                        this@QuoteDetailUsFragment.isTradePaperAccount = isTradePaperAccount
                    }
                })
                // The fragment manager is checked before showing because it can be null when the
                // fragment is detached.
                if (fragmentManager != null) {
                    stockTradeDialog.show(fragmentManager!!, "StockTradeDialog")
                }
            } else if (AuthModel.isMarsco()) {
                OBOrderModel.isSupportTrade(stockDetail!!.symbol) {
                    if (it) {
                        val stockTradeDialog = StockTradeDialog.newInstance(stockDetail!!.symbol, false, null, 0, null, false,
                                stockDetail!!.etfLeveraged(), !stockDetail!!.isOTC(), null, isTradePaperAccount)
                        stockTradeDialog.setOnStockTradeDialogListener(object : StockTradeDialog.OnStockTradeDialogListener {
                            override fun updateStockTradeState(isTradePaperAccount: Boolean) {
                                this@QuoteDetailUsFragment.isTradePaperAccount = isTradePaperAccount
                            }
                        })
                        if (fragmentManager != null) {
                            stockTradeDialog.show(fragmentManager!!, "StockTradeDialog")
                        }
                    }
                }
            } else {
                //validate stock
                OrderModel.isSupportTrade(stockDetail!!.symbol) {
                    if (it) {
                        val stockTradeDialog = StockTradeDialog.newInstance(stockDetail!!.symbol, false, null, 0, null, false,
                                stockDetail!!.etfLeveraged(), !stockDetail!!.isOTC(), null, isTradePaperAccount)
                        stockTradeDialog.setOnStockTradeDialogListener(object : StockTradeDialog.OnStockTradeDialogListener {
                            override fun updateStockTradeState(isTradePaperAccount: Boolean) {
                                this@QuoteDetailUsFragment.isTradePaperAccount = isTradePaperAccount
                            }
                        })
                        if (fragmentManager != null) {
                            stockTradeDialog.show(fragmentManager!!, "StockTradeDialog")
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the TCP connection that the later subStockDetail calls push quotes over.
     */
    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        FirebaseAnalyticsModel.logEvent("stockdetail_enter")
        TCPConnectionModel.connect()
    }

    /**
     * Runs on every resume. switchContract refetches everything for the current symbol, and
     * registerEventObservable reattaches the listeners that the ON_PAUSE binding and onPause
     * removed.
     */
    override fun loadDataOnResume() {
        setToolbarBackAndLv2Btn()
        switchContract()
        presenter?.startTimer()
        presenter?.getLv2ActivityInfo()
        registerEventObservable()
        chart_combo_contract_detail.onResume()
        stock_ipo_detail?.onResume()
        refreshAccountPermission()
        setToolbarTitleAndSubtitle(false)
    }

    /**
     * Subscribes only to trigger the permission refresh; no result is handled here, and the
     * subscription is disposed on pause.
     */
    private fun refreshAccountPermission() {
        AuthModel.refreshAccountPermissionObservable()
                .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe()
    }

    private fun registerEventObservable() {
        // After a pause the TCP subscription was dropped, so it is renewed here when a detail
        // already exists. On the first load getStockDetailSuccess subscribes instead.
        if (stockDetail != null) {
            TCPConnectionModel.subStockDetail(stockDetail!!.symbol)
        }
        QuoteModel.getEventObservable()
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe {
                    // Only stock-detail pushes for the current symbol are applied. They update
                    // stockDetail in place and redraw without a new request.
                    if (it?.event == "QUOTE_PUSH_STOCK_DETAIL"
                            && it.stockMarket != null
                            && stockDetail != null
                            && it.stockMarket?.symbol == stockDetail?.symbol) {
                        Timber.w("QuoteModel getEventObservable update market")
                        stockDetail?.update(it.stockMarket)
                        updateMarketData(stockDetail!!)
                    }
                }
        NetworkStatusModel.getEventObservable()
                .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe {
                    if (activity != null) {
                        // Connecting and dead events show a status window with the matching
                        // message, and an authenticated event removes it.
                        when (it) {
                            NetworkStatusModel.EVENT_NET_CONNECTING -> NetworkStatusModel.addStatusWindow(activity as Activity, getString(R.string.core_connecting))
                            NetworkStatusModel.EVENT_NET_AUTHENED -> NetworkStatusModel.removeStatusWindow(activity as Activity)
                            NetworkStatusModel.EVENT_NET_DEAD -> NetworkStatusModel.addStatusWindow(activity as Activity, getString(R.string.core_network_error))
                        }
                    }
                }
        ChartIndexModel.getEventObservable()
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe {
                    // Changed chart index parameters only need a redraw of the chart.
                    if (it?.event == "CHART_INDEX_PARAMS_CHANGED") {
                        chart_combo_contract_detail.invalidate()
                    }
                }
    }

    override fun onPause() {
        super.onPause()
        // Drops the quote stream and any status window while paused. Calling onBack on the
        // watchlist layout closes anything it has open.
        TCPConnectionModel.unsubStockDetail(this.symbol)
        activity?.let { NetworkStatusModel.removeStatusWindow(it) }
        layout_watchlist.onBack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the chart and releases the watchlist layout along with the view.
        chart_combo_contract_detail?.onDetach()
        layout_watchlist.release()
    }

    private fun switchContract() {
        // The timestamp is cleared before the new request so the next detail response sets a fresh
        // value.
        latestQuoteTimestamp = null
        presenter?.getStockDetail(symbol)
        presenter?.getContractStarState(symbol)
        presenter?.getPriceAlertState(Region.US.name, symbol)
        presenter?.getNews(symbol)
    }

    /**
     * Shared by full detail responses and quote pushes: it refreshes the toolbar, the header (with
     * price animation) and the fundamentals.
     */
    private fun updateMarketData(stockDetail: StockDetail) {
        setToolbarTitleAndSubtitle(false)
        setDetailPrimary()
        fundamental_contract_detail.updateData(stockDetail)
    }

    /**
     * Needs a loaded detail and chart and a non-IPO page. On the simple one-day period it shows
     * notice 2 on the advanced-chart icon and chains into notice 4 when it closes; on any other
     * period it goes straight to notice 4.
     */
    fun showGuideNotice2() {
        if (stockDetail == null) {
            return
        }
        if (!hasChartDataLoaded) {
            return
        }
        if (stockDetail!!.ipoDetail != null) {
            return
        }
        if (chart_combo_contract_detail.currentPeriod == ChartPeriod.simpleOneDay) {
            // Posting waits for the anchor icon's layout. The fragment is rechecked when the post
            // runs, since it may no longer be resumed or the pager may be scrolling.
            iv_contract_detail_chart_combo_advanced.post {
                val activity: Activity? = if (getActivity() == null) null else getActivity()
                val quoteDetailPager = quoteDetailPager
                if (activity != null && isResumed && quoteDetailPager != null && !quoteDetailPager.isPageScrolling()) {
                    GuideHelper.showContractDetailNotice2(activity,
                            iv_contract_detail_chart_combo_advanced,
                            false) { showGuideNotice4() }
                }
            }
        } else {
            // 显示 Notice4
            showGuideNotice4()
        }
    }

    /**
     * Skipped in contest mode, when Arca permission is already held, or when the toolbar has no
     * Lv2 icon container to anchor to.
     */
    fun showGuideNotice4() {
        if (PaperAccountModel.isContestMode) {
            return
        }
        if (AuthModel.haveUSArcaPermission()) {
            return
        }
        val lv2IconContainer = quoteDetailToolBar?.getLv2IconContainer() ?: return
        lv2IconContainer.post {
            val activity: Activity? = if (getActivity() == null) null else getActivity()
            val quoteDetailPager = quoteDetailPager
            if (activity != null && isResumed && quoteDetailPager != null && !quoteDetailPager.isPageScrolling()) {
                GuideHelper.showContractDetailNotice4(activity, lv2IconContainer)
            }
        }
    }

    /**
     * Pull-to-refresh is turned off on IPO pages. With no detail yet, the current setting is left
     * unchanged.
     */
    private fun setRefreshEnable() {
        if (stockDetail != null) {
            if (stockDetail!!.ipoDetail == null) {
                refresh_layout_contract_detail.setEnableRefresh(true)
            } else {
                refresh_layout_contract_detail.setEnableRefresh(false)
            }
        }
    }

    /**
     * For Marsco or not-opened accounts, the IPO widgets are hidden only when the page is neither
     * an IPO detail nor a first trading day, and the open-IPO and subscription data are then
     * fetched. For other accounts the widgets are hidden and nothing is fetched.
     */
    private fun checkLoadOpenIpoAndSubscription() {
        if (AuthModel.isMarsco() || !AuthModel.isOpenAccount()) {
            if (stockDetail?.ipoDetail == null && (stockDetail == null || !stockDetail!!.isTodayIPO)) {
                showIpoSubscriptionKlineMask(false)
                showStockDetailPortIpoSubscription(false)
            }
        } else {
            showIpoSubscriptionKlineMask(false)
            showStockDetailPortIpoSubscription(false)
        }

        if (AuthModel.isMarsco() || !AuthModel.isOpenAccount()) {
            // IPO
            presenter?.getOpenIpoAndSubscription(symbol)
        }

    }

    //////////////////////StockDetailPortContract////////////////////////////////////////////////////////////////////////////
    override fun getStockDetailSuccess(stockDetail: StockDetail, manualRefresh: Boolean) {
        // True on the first load, when the previous detail is null, and on a switch to a different
        // key. In these cases the per-contract sections are rebuilt below.
        val needUpdateICE = this.stockDetail?.key != stockDetail.key
        latestQuoteTimestamp = stockDetail.timestamp
        this.stockDetail = stockDetail
        // The subscription is made on every success, which also covers a switch of symbol.
        TCPConnectionModel.subStockDetail(stockDetail.symbol) //sub when switch contract
        refresh_layout_contract_detail.finishRefresh()
        (refresh_layout_contract_detail.refreshHeader as BaseRrefreshHeader).updateNextMarketStatus(stockDetail)
        chart_combo_contract_detail.updateStockDetail(stockDetail, refresh_layout_contract_detail)
        chart_combo_contract_detail.updateVisibilityOfPreAndPostBtns(stockDetail, manualRefresh)

        vi_contract_bottom_bar.updateStockDetail(stockDetail)
        showGuideNotice2()
        if (needUpdateICE) {
            setRefreshEnable()
            // The layout must contain this child fragment, since the cast is not nullable. Its
            // callback switches the page to another symbol: it rewrites the arguments so a
            // recreated fragment loads that symbol too, refetches, and scrolls back to the top.
            val infoCenterEntranceFragment = childFragmentManager.findFragmentById(R.id.fragment_info_center_entrance) as InfoCenterEntranceFragment
            infoCenterEntranceFragment.setInfoCenterOfContract(stockDetail) {
                if (symbol != it) {
                    arguments?.putString("symbol", it)
                    symbol = it
                    switchContract()
                    nsv_contract_detail.scrollTo(0, 0)
                }
            }

            // The position and order area appears only for deposit accounts, for non-index
            // symbols, outside contest mode. A new child fragment is created on each key change,
            // and it is added or replaces the previous one under the "Position Order" tag.
            if (AuthModel.isDeposit() && !stockDetail.isIndex && !PaperAccountModel.isContestMode) {
                fl_contract_detail_position_order_container.visibility = View.VISIBLE
                if (AuthModel.isMarsco()) {
                    positionOBOrderFragment = StockDetailPositionOBOrderFragment()
                    if (findFragment(childFragmentManager, "Position Order") == null) {
                        add(childFragmentManager, positionOBOrderFragment!!, R.id.fl_contract_detail_position_order_container, "Position Order", false)
                    } else {
                        replace(childFragmentManager, positionOBOrderFragment!!, R.id.fl_contract_detail_position_order_container, "Position Order", false)
                    }
                    positionOBOrderFragment?.loadData(symbol, false, null, null, null)
                } else {
                    positionOrderFragment = StockDetailPositionOrderFragment()
                    if (findFragment(childFragmentManager, "Position Order") == null) {
                        add(childFragmentManager, positionOrderFragment!!, R.id.fl_contract_detail_position_order_container, "Position Order", false)
                    } else {
                        replace(childFragmentManager, positionOrderFragment!!, R.id.fl_contract_detail_position_order_container, "Position Order", false)
                    }
                    (positionOrderFragment as? IStockDetailFragment)?.loadData(stockDetail)
                }
            } else {
                fl_contract_detail_position_order_container.visibility = View.GONE
            }

            // 更换股票清空
            showStockDetailPortFillings(false)
            showStockDetailPortFinancials(false)
            showStockDetailPortProfile(false)
            showStockDetailPortEtfProfile(false)
            showStockDetailPortAnalysis(false)
            showStockDetailPortConstituent(false)
            showStockDetailPortRelatedEtf(false)
        }
        // A manual refresh reloads the secondary data by type. Index symbols load constituents and
        // related ETFs, ETFs load their profile and constituent changes, and everything else loads
        // the IPO panel or financials plus valuation, then filings, profile and the Lv2 button.
        if (manualRefresh) {
            checkLoadOpenIpoAndSubscription()
            // refreshMyPosition
            if (AuthModel.isMarsco()) {
                positionOBOrderFragment?.loadData(symbol, false, null, null, null)
            } else {
                (positionOrderFragment as? IStockDetailFragment)?.loadData(stockDetail)
            }

            if (stockDetail.isIndex) {
                // refreshIndexConstituent
                presenter?.getIndexConstituent(stockDetail.symbol)
                // refreshIndexRelatedETF
                presenter?.getIndexRelatedETF(stockDetail.symbol)
            } else if (stockDetail.isEtf) {
                // refreshETFProfile
                presenter?.getETFProfile(stockDetail.symbol)
                // refreshETFConstituent
                presenter?.getETFConstituentChange(stockDetail.symbol)
            } else {
                // IPO pages show the IPO panel and hide the share section and the watchlist
                // layout.
                if (stockDetail.ipoDetail != null) {
                    ll_contract_detail_share.visibility = View.GONE
                    showStockIpoDetail(true)
                    layout_watchlist.visibility = View.GONE
                    stock_ipo_detail?.updateStockDetail(stockDetail)
                    stock_ipo_detail?.updateIpoDetail(stockDetail.ipoDetail!!)
                } else {
                    ll_contract_detail_share.visibility = View.VISIBLE
                    showStockIpoDetail(false)
                    layout_watchlist.visibility = View.VISIBLE
                    presenter?.getFinancials(stockDetail.symbol)
                    presenter?.getFundValSummary(stockDetail.symbol)
                }
                // refreshFilings
                presenter?.getImportantFilings(stockDetail.symbol)
                presenter?.getProfile(stockDetail.symbol)
                // refreshLv2
                refreshLv2()
            }
        } else {
            // Non-manual updates only refresh the IPO panel's stock figures.
            stock_ipo_detail?.updateStockDetail(stockDetail)
        }
        updateMarketData(stockDetail)
    }

    /**
     * Ends the refresh animation, shows the message, and marks the chart as having no data.
     */
    override fun getStockDetailFail(msg: String) {
        refresh_layout_contract_detail.finishRefresh()
        ToastUtil.showToast(msg)
        chart_combo_contract_detail.setNoData()
    }

    //////////////////////StockDetailPortContract IPO
    override fun getOpenIpoAndSubscriptionSuccess(openIpoResponse: GetOpenIpoResponse?, ipoSubscriptionResponse: GetIpoSubscriptionResponse?) {
        // Either response may be null, which leaves the field null; the checks below then hide the
        // IPO subscription views.
        openIpo = openIpoResponse?.data
        ipoSubscription = ipoSubscriptionResponse?.data
        if (this.stockDetail?.ipoDetail != null) {
            stock_ipo_detail?.setOpenIpoAndSubscription(this.openIpo, this.ipoSubscription)
        }
        setIpoSubscriptionPortAndIpoKline()
        checkAlertIpoDialog()
    }

    /**
     * The getter and setter let other code read or reset the once-only IPO dialog flag.
     */
    fun getHasShowAlertIpoDialog(): Boolean {
        return hasShowAlertIpoDialog
    }

    fun setHasShowAlertIpoDialog(hasShowAlertIpoDialog: Boolean) {
        this.hasShowAlertIpoDialog = hasShowAlertIpoDialog
    }

    /**
     * Shows the dialog once, only on a normal listed page (not an IPO detail, not a first trading
     * day, not an index) whose openIpo status is "OPEN", and outside contest mode. The flag is set
     * before showing, and confirming only dismisses.
     */
    private fun checkAlertIpoDialog() {
        if (stockDetail == null) {
            return
        }
        if (hasShowAlertIpoDialog) {
            return
        }
        if (stockDetail!!.ipoDetail != null) {
            return
        }
        if (stockDetail!!.isTodayIPO) {
            return
        }
        if (stockDetail!!.isIndex) {
            return
        }
        if (openIpo == null) {
            return
        }
        if (PaperAccountModel.isContestMode) {
            return
        }
        var show = false

        if (openIpo!!.status == "OPEN") {
            show = true
        }

        if (show) {
            hasShowAlertIpoDialog = true
            val tipsDialog = BaseExplainDialog(context)
            tipsDialog.setContent(getCompatString(R.string.detail_ipo_has_open))
            tipsDialog.setBtnText(getCompatString(R.string.detail_ipo_subscribe_now))
            tipsDialog.setShowTitle(false)
            tipsDialog.setOnConfirm {
                tipsDialog.dismiss()
            }
            tipsDialog.show()
        }
    }

    /**
     * Shows the subscription card and the chart mask only on a first trading day, with an open IPO
     * that is not CANCELED and a subscription whose status is not REJECTED, CANCELED or MISS and
     * whose totalQty is above zero. Every failed check hides both views. onChartDataLoaded calls
     * this again so the mask drops once the chart is ready.
     */
    private fun setIpoSubscriptionPortAndIpoKline() {
        if (stockDetail == null || !stockDetail!!.isTodayIPO) { //非首次交易日不需处理
            showIpoSubscriptionKlineMask(false)
            showStockDetailPortIpoSubscription(false)
            return
        }
        if (openIpo == null) { //未IPO
            showIpoSubscriptionKlineMask(false)
            showStockDetailPortIpoSubscription(false)
            return
        }
        if (openIpo!!.status == "CANCELED") { //IPO取消
            showIpoSubscriptionKlineMask(false)
            showStockDetailPortIpoSubscription(false)
            return
        }
        if (ipoSubscription == null) { //未申购
            showIpoSubscriptionKlineMask(false)
            showStockDetailPortIpoSubscription(false)
            return
        }
        if (ipoSubscription!!.status == "REJECTED") { //申购拒绝
            showIpoSubscriptionKlineMask(false)
            showStockDetailPortIpoSubscription(false)
            return
        }
        if (ipoSubscription!!.status == "CANCELED") { //申购取消
            showIpoSubscriptionKlineMask(false)
            showStockDetailPortIpoSubscription(false)
            return
        }
        if (ipoSubscription!!.status == "MISS") { //申购未中签
            showIpoSubscriptionKlineMask(false)
            showStockDetailPortIpoSubscription(false)
            return
        }
        if (ipoSubscription!!.totalQty <= 0) { //申购份数小于0
            showIpoSubscriptionKlineMask(false)
            showStockDetailPortIpoSubscription(false)
            return
        }

        // A HIT with a null or zero filledQty is hidden. For example, totalQty 500 and filledQty
        // 100 give setHasHit(id, 500, 100, listPrice).
        if (ipoSubscription!!.status == "HIT") { //中签
            val filledQty = ipoSubscription!!.filledQty
            if (filledQty == null || filledQty <= 0) {
                showIpoSubscriptionKlineMask(false)
                showStockDetailPortIpoSubscription(false)
                return
            }
            val totalQty = ipoSubscription!!.totalQty
            val hitCount: Int = filledQty
            val ipoPrice = ipoSubscription!!.listPrice
            //已中签视图

            if (hasChartDataLoaded) {
                showIpoSubscriptionKlineMask(false)
            } else {
                showIpoSubscriptionKlineMask(true)
                // Posted so the chart has been measured before its height sizes the mask.
                chart_combo_contract_detail.post {
                    vi_quote_detail_us_ipo_subscription_kline_mask.setCongrats(chart_combo_contract_detail.height, chart_combo_contract_detail, hitCount)
                }
            }
            showStockDetailPortIpoSubscription(true)
            vi_stock_detail_port_ipo_subscription.setHasHit(ipoSubscription!!.id, totalQty, hitCount, ipoPrice)

            return
        }

        //已提交申购
        val subscribedCount = ipoSubscription!!.totalQty
        val receiveCount = ipoSubscription!!.ackQty
        val allotmentDate = openIpo!!.allotmentDate

        if (hasChartDataLoaded) {
            showIpoSubscriptionKlineMask(false)
        } else {
            showIpoSubscriptionKlineMask(true)
            chart_combo_contract_detail.post {
                vi_quote_detail_us_ipo_subscription_kline_mask.setSubscribed(chart_combo_contract_detail.height, chart_combo_contract_detail, subscribedCount)
            }
        }
        showStockDetailPortIpoSubscription(true)
        vi_stock_detail_port_ipo_subscription.setSubscribed(ipoSubscription!!.id, subscribedCount, receiveCount, allotmentDate)
    }

    //////////////////////StockDetailPortContract////////////////////////////////////////////////////////////////////////////
    override fun getStockDescSuccess(content: String) {
        // The title reads "Name (EX: ABC)" from nameCN, exchange and symbol. Empty content is
        // passed to the dialog as null.
        if (stockDetail != null) {
            val title = stockDetail!!.nameCN + " (" + stockDetail!!.exchange + ": " + stockDetail!!.symbol + ")"
            val finalContent = if (TextUtils.isEmpty(content)) null else content
            val tipsDialog = BaseExplainDialog(context)
            tipsDialog.setTitle(title)
            tipsDialog.setContent(finalContent)
            tipsDialog.setBtnText(getString(R.string.me_ok))
            tipsDialog.show()
        }
    }

    override fun getStockDescFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * A starred symbol maps to state 0, so the next tap removes it; an unstarred one maps to state
     * 1, so the next tap adds it.
     */
    override fun getContractStarState(stared: Boolean) {
        if (stared) {
            contractStarState = 0
            vi_contract_bottom_bar.setIsInWatchlist(true)
        } else {
            contractStarState = 1
            vi_contract_bottom_bar.setIsInWatchlist(false)
        }
    }

    override fun getPriceAlertState(hasSetting: Boolean) {
        vi_contract_bottom_bar.setIsAlertOpen(hasSetting)
    }

    override fun addWatchlistSuccess(symbol: String) {
        // The state is set right away. The notification's addSuccess and removeSuccess callbacks
        // set the same state again if they fire.
        activity?.let { activity ->
            WatchlistNotification(activity, symbol, getCompatString(R.string.group_watchlist), true, 2, "", "", object : WatchlistNotification.OnWatchlistNotification {
                override fun addSuccess() {
                    contractStarState = 0
                    vi_contract_bottom_bar.setIsInWatchlist(true)
                }

                override fun removeSuccess() {
                    contractStarState = 1
                    vi_contract_bottom_bar.setIsInWatchlist(false)
                }
            }).show()
        }
        contractStarState = 0
        vi_contract_bottom_bar.setIsInWatchlist(true)
    }

    override fun addWatchlistFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * Shows a removal notification, then marks the symbol as not in the watchlist.
     */
    override fun removeWatchlistSuccess(symbol: String) {
        activity?.let { activity ->
            WatchlistNotification(activity, symbol, getCompatString(R.string.group_watchlist), false, 2).show()
        }
        contractStarState = 1
        vi_contract_bottom_bar.setIsInWatchlist(false)
    }

    override fun removeWatchlistFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * Opens the trade dialog when a trade password exists; otherwise sends the user to set one.
     */
    override fun checkTradePassword(hasSet: Boolean) {
        if (hasSet) {
            showStockTradeDialog()
        } else {
            openChangePasswordActivity(context, "setTradePassword")
        }
    }

    override fun getNewsListSuccess(symbol: String, list: List<NewsListResponse.NewsItem>) {
        // Matched against the symbol field rather than stockDetail, so news can land before the
        // detail does. An empty list hides the section.
        if (this.symbol != symbol) {
            return
        }

        if (list.isEmpty()) {
            showStockDetailPortNews(false)
            return
        }
        showStockDetailPortNews(true)
        vi_stock_detail_port_news.updateNews(symbol, list)
    }

    override fun getNewsListFail(msg: String) {

    }

    override fun getImportantNoticeListSuccess(symbol: String, noticeList: NoticeListResponse) {
        if (stockDetail == null) {
            return
        }
        if (stockDetail!!.symbol != symbol) {
            return
        }
        // With no important notices it falls back to the general filings request, whose result
        // arrives in getNoticeListSuccess.
        if (noticeList.items.isNullOrEmpty()) {
            presenter?.getFilings(symbol)
        } else {
            showStockDetailPortFillings(true)
            vi_stock_detail_port_fillings.updateFillings(stockDetail!!.symbol, noticeList.items)
        }
    }

    override fun getImportantNoticeListFail(msg: String) {

    }

    override fun getNoticeListSuccess(symbol: String, list: List<NoticeListResponse.NoticeItem>) {
        if (stockDetail == null) {
            return
        }
        if (stockDetail!!.symbol != symbol) {
            return
        }
        // An empty list leaves the section as it is, which after a contract switch means hidden.
        if (list.isEmpty()) {
            return
        }
        showStockDetailPortFillings(true)
        vi_stock_detail_port_fillings.updateFillings(stockDetail!!.symbol, list)
    }

    override fun getNoticeListFail(msg: String) {
    }

    override fun getPublicityEarningsSuccess(symbol: String, financialsResponse: FinancialsResponse) {
        if (stockDetail == null) {
            return
        }
        if (stockDetail!!.symbol != symbol) {
            return
        }
        // Empty financials leave the section hidden.
        if (financialsResponse.isEmpty()) {
            return
        }
        showStockDetailPortFinancials(true)
        vi_stock_detail_port_financials.updateFinancials(stockDetail!!, financialsResponse)
    }

    override fun getPublicityEarningsFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun getProfileSuccess(symbol: String, stockProfile: StockProfile) {
        if (stockDetail == null) {
            return
        }
        if (stockDetail!!.symbol != symbol) {
            return
        }
        showStockDetailPortProfile(true)
        vi_stock_detail_port_profile.updateProfile(stockDetail!!, stockProfile)
    }

    override fun getProfileFail(msg: String) {

    }

    override fun getETFProfileSuccess(symbol: String, etfProfileResponse: ETFProfileResponse) {
        if (stockDetail == null) {
            return
        }

        if (stockDetail!!.symbol != symbol) {
            return
        }
        showStockDetailPortEtfProfile(true)
        vi_stock_detail_port_eft_profile.updateProfile(stockDetail!!, etfProfileResponse)
    }

    override fun getETFProfileFail(msg: String) {
    }

    override fun getETFConstituentHoldingSuccess(symbol: String, etfConstituentHoldingResponse: ETFConstituentHoldingResponse) {
        if (stockDetail == null) {
            return
        }
        if (stockDetail!!.symbol != symbol) {
            return
        }
        // An empty holdings list leaves the constituent section as it is.
        if (etfConstituentHoldingResponse.item.items.isEmpty()) {
            return
        }
        showStockDetailPortEtfConstituent(true)
        vi_stock_detail_port_etf_constituent.updateETFHolding(symbol, etfConstituentHoldingResponse)
    }

    override fun getETFConstituentHoldingFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun getETFConstituentChangeSuccess(symbol: String, etfConstituentChgResponse: ETFConstituentChgResponse) {
        if (stockDetail == null) {
            return
        }
        if (stockDetail!!.symbol != symbol) {
            return
        }
        // With no constituent changes it falls back to requesting holdings, which fill the same
        // section through getETFConstituentHoldingSuccess.
        if (etfConstituentChgResponse.items.isEmpty()) {
            presenter?.getETFConstituentHolding(symbol)
        } else {
            showStockDetailPortEtfConstituent(true)
            vi_stock_detail_port_etf_constituent.updateETFChange(symbol, etfConstituentChgResponse)
        }
    }

    override fun getETFConstituentChangeFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun getCyqSuccess(cyqData: CYQResponse.Item) {
        // This callback has no symbol argument, so the current detail is checked against the
        // symbol field. An empty cumPdfList shows nothing.
        if (stockDetail == null || stockDetail!!.symbol != symbol) return
        if (cyqData.cumPdfList.isNullOrEmpty()){
            return
        }
        showStockDetailPortAnalysis(true)
        vi_stock_detail_port_analysis.updateAnalysis(stockDetail!!, cyqData)
    }

    override fun getCyqFail(msg: String) {

    }

    /**
     * The response content is not used here; a success for the current symbol only triggers the
     * CYQ analysis request.
     */
    override fun getFundValSummarySuccess(symbol: String, fundamentalValSummaryResponse: FundamentalValSummaryResponse) {
        if (stockDetail == null) return
        if (stockDetail!!.symbol != symbol) {
            // 切换合约了
            return
        }
        // load CYQ analysis
        presenter?.getAnalysis(symbol)
    }

    override fun getFundValSummaryFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun getIndexConstituentSuccess(symbol: String, marketIndexResponse: MarketIndexResponse) {
        if (stockDetail == null) {
            return
        }
        if (stockDetail!!.symbol != symbol) {
            return
        }
        // An empty index response leaves the constituent section hidden.
        if (marketIndexResponse.isEmpty) {
            return
        }
        showStockDetailPortConstituent(true)
        vi_stock_detail_port_constituent.updateConstituent(stockDetail!!, marketIndexResponse)
    }

    override fun getIndexConstituentFail(msg: String) {

    }

    override fun getIndexRelatedETFSuccess(symbol: String, marketIndexResponse: MarketIndexResponse) {
        if (stockDetail == null) {
            return
        }
        if (stockDetail!!.symbol != symbol) {
            return
        }
        // An empty response leaves the related-ETF section hidden.
        if (marketIndexResponse.isEmpty) {
            return
        }
        showStockDetailPortRelatedEtf(true)
        vi_stock_detail_port_related_etf.updateRelatedETF(stockDetail!!, marketIndexResponse)
    }

    override fun getIndexRelatedETFFail(msg: String) {
    }


    private fun shareBitmap() {
        // After a ViewStub inflates it is removed from the hierarchy, so later lookups return null
        // and the safe call skips re-inflation.
        val stockShareHeaderViewStub = requireView().findViewById<ViewStub>(R.id.stock_detail_share_header_view_stub)
        stockShareHeaderViewStub?.inflate()
        if (stockDetail?.ipoDetail != null) {
            tv_stock_share_title?.text = stockDetail!!.symbol + " IPO"
            tv_stock_share_sub_title?.visibility = View.VISIBLE
            tv_stock_share_sub_title?.text = stockDetail!!.nameCN.toString()
            ic_detail_share_header_icon?.setImageResource(R.mipmap.ic_detail_share_header_icon_ipo)
        } else {
            tv_stock_share_title?.text = stockDetail!!.symbol
            tv_stock_share_sub_title?.visibility = View.GONE
            ic_detail_share_header_icon?.setImageResource(R.mipmap.ic_detail_share_header_icon_us)
        }
        // Hides the fundamentals arrow and puts the header in capture mode so the image shows
        // neither. The runnable posted 350 ms later captures the image, shares it and restores the
        // views.
        fundamental_contract_detail.updateArrowVisibility(false)
        vi_contract_detail_primary.setInShareCapture(true)
        // capture once the share header has been laid out, share, then restore the detail views
        fundamental_contract_detail.postDelayed(QuoteDetailUsShareBitmapRunnable(this), 350)
    }

    /**
     * Joins the share header with either the IPO section or the contract share section into one
     * bitmap, then rounds its corners by 6dp. A null rounding result is dropped, so the array
     * holds zero or one bitmap.
     */
    fun getShareBitmap(): Array<Bitmap?> {
        val bitmaps = ArrayList<Bitmap>()
        if (stockDetail?.ipoDetail != null) {
            bitmaps.add(views2Bitmap(fl_stock_share_header, ll_stock_ipo_share))
        } else {
            bitmaps.add(views2Bitmap(fl_stock_share_header, ll_contract_detail_share))
        }
        val tempList = ArrayList<Bitmap>()
        for (bitmap in bitmaps) {
            val newBitmap = toRoundCorner(bitmap, dp2px(6f), 0, 0, true)
            newBitmap?.let {
                tempList.add(it)
            }
        }
        val result = arrayOfNulls<Bitmap>(tempList.size)
        return tempList.toArray(result)
    }

    /**
     * Each show helper inflates its stub and shows the inflated view. Hiding uses a safe call, so
     * a section whose stub was never inflated stays absent.
     */
    private fun showIpoSubscriptionKlineMask(show: Boolean) {
        if (show) {
            vi_quote_detail_us_ipo_subscription_kline_mask_view_stub?.inflate()
            vi_quote_detail_us_ipo_subscription_kline_mask?.visibility = View.VISIBLE
        } else {
            vi_quote_detail_us_ipo_subscription_kline_mask?.visibility = View.GONE
        }
    }


    private fun showHighlightContractDetail(show: Boolean) {
        if (show) {
            highlight_contract_detail_view_stub?.inflate()
            highlight_contract_detail?.visibility = View.VISIBLE
        } else {
            highlight_contract_detail?.visibility = View.GONE
        }
    }

    private fun showStockDetailPortIpoSubscription(show: Boolean) {
        if (show) {
            vi_stock_detail_port_ipo_subscription_view_stub?.inflate()
            vi_stock_detail_port_ipo_subscription?.visibility = View.VISIBLE
        } else {
            vi_stock_detail_port_ipo_subscription?.visibility = View.GONE
        }
    }

    /**
     * The IPO panel's init callback is installed on every show, not just on first inflation.
     */
    private fun showStockIpoDetail(show: Boolean) {
        if (show) {
            stock_ipo_detail_view_stub?.inflate()
            initIPOPort()
            stock_ipo_detail?.visibility = View.VISIBLE
        } else {
            stock_ipo_detail?.visibility = View.GONE
        }
    }

    private fun showStockDetailPortNews(show: Boolean) {
        if (show) {
            vi_stock_detail_port_news_view_stub?.inflate()
            vi_stock_detail_port_news?.visibility = View.VISIBLE
        } else {
            vi_stock_detail_port_news?.visibility = View.GONE
        }
    }

    private fun showStockDetailPortFillings(show: Boolean) {
        if (show) {
            vi_stock_detail_port_fillings_view_stub?.inflate()
            vi_stock_detail_port_fillings?.visibility = View.VISIBLE
        } else {
            vi_stock_detail_port_fillings?.visibility = View.GONE
        }
    }

    private fun showStockDetailPortFinancials(show: Boolean) {
        if (show) {
            vi_stock_detail_port_financials_view_stub?.inflate()
            vi_stock_detail_port_financials?.visibility = View.VISIBLE
        } else {
            vi_stock_detail_port_financials?.visibility = View.GONE
        }
    }

    private fun showStockDetailPortProfile(show: Boolean) {
        if (show) {
            vi_stock_detail_port_profile_view_stub?.inflate()
            vi_stock_detail_port_profile?.visibility = View.VISIBLE
        } else {
            vi_stock_detail_port_profile?.visibility = View.GONE
        }
    }

    private fun showStockDetailPortEtfProfile(show: Boolean) {
        if (show) {
            vi_stock_detail_port_etf_profile_view_stub?.inflate()
            vi_stock_detail_port_eft_profile?.visibility = View.VISIBLE
        } else {
            vi_stock_detail_port_eft_profile?.visibility = View.GONE
        }
    }

    private fun showStockDetailPortAnalysis(show: Boolean) {
        if (show) {
            vi_stock_detail_port_analysis_view_stub?.inflate()
            vi_stock_detail_port_analysis?.visibility = View.VISIBLE
        } else {
            vi_stock_detail_port_analysis?.visibility = View.GONE
        }
    }

    private fun showStockDetailPortConstituent(show: Boolean) {
        if (show) {
            vi_stock_detail_port_constituent_view_stub?.inflate()
            vi_stock_detail_port_constituent?.visibility = View.VISIBLE
        } else {
            vi_stock_detail_port_constituent?.visibility = View.GONE
        }
    }

    private fun showStockDetailPortRelatedEtf(show: Boolean) {
        if (show) {
            vi_stock_detail_port_related_etf_view_stub?.inflate()
            vi_stock_detail_port_related_etf?.visibility = View.VISIBLE
        } else {
            vi_stock_detail_port_related_etf?.visibility = View.GONE
        }
    }

    private fun showStockDetailPortEtfConstituent(show: Boolean) {
        if (show) {
            vi_stock_detail_port_etf_constituent_view_stub?.inflate()
            vi_stock_detail_port_etf_constituent?.visibility = View.VISIBLE
        } else {
            vi_stock_detail_port_etf_constituent?.visibility = View.GONE
        }
    }
}
