/*
 * Shows the quote screen for one option contract. It builds the option's key from the fragment
 * arguments and asks OptionDetailPresenter for the option quote, its K-line, the underlying stock
 * and that stock's corporate actions, then renders each result as its View callback arrives. The
 * option and stock results are kept in fields, so updateEssentialStats can compute premium,
 * leverage, intrinsic value and Greeks only once both exist, and again when a dividend arrives.
 * Data is requested on resume, on pull-to-refresh and every 6 seconds while
 * QuoteTime.duringUsExtendedMarket is true. A three-state flag drives the watchlist button, and
 * the toolbar title switches between two layouts as the page scrolls.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import base.stock.chart.BaseStockChart
import base.stock.chart.data.ChartPeriod
import base.stock.chart.tools.VibratorUtil
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptRight
import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.OptionTradeData
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.OptionCalcUtils
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.app.utils.add
import com.quaroza.tigertradeintl.app.utils.findFragment
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.app.utils.StringUtil
import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse
import com.quaroza.tigertradeintl.http.data.response.CorporateActions
import com.quaroza.tigertradeintl.mvp.contract.OptionDetailContract
import com.quaroza.tigertradeintl.mvp.presenter.OptionDetailPresenter
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openOpenAccountGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.openOptionTradeDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OptionTickItemViewBinder
import com.quaroza.tigertradeintl.widget.WatchlistNotification
import com.quaroza.tigertradeintl.widget.detail.ContractInfoOptionsLayout
import com.quaroza.tigertradeintl.widget.dialog.StockTradeDialog
import com.quaroza.tigertradeintl.widget.option.TimeCandleOptionCombo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_option_detail.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class OptionDetailFragment : BaseQuoteDetailFragment<OptionDetailPresenter>(), OptionDetailContract.View {
    /**
     * Set in onCreate from the fragment arguments and never reassigned here. Each falls back to an
     * empty string when the arguments are absent.
     */
    internal lateinit var symbol: String
    internal lateinit var strike: String
    internal lateinit var right: String
    /**
     * Space-separated key of the form "symbol yyyyMMdd strike RIGHT". It identifies the contract
     * for the watchlist calls, the star-state query and the non-Marsco position fragment.
     */
    internal lateinit var optionKey: String
    /**
     * Expiry in epoch milliseconds as read from the arguments. It is formatted as yyyyMMdd for
     * optionKey and passed raw to the presenter and the trade screens.
     */
    internal var expiry: Long = -1
    /**
     * Latest option quote. It stays null until the first getOptionDetailSuccess, and the title and
     * stats code checks for that.
     */
    private var optionDetail: OptionDetail? = null
    private var stockDetail: StockDetail? = null
    /**
     * Set only when a corporate-actions response carries a dividend. When it is null,
     * updateEssentialStats passes 0 for both the execute date and the amount.
     */
    private var dividend: CorporateActions.Dividend? = null
    /**
     * Blocks repeated share taps while shareBitmap's 100 ms delay is pending.
     */
    internal var isShare = false
    /**
     * Both lazy lookups use the same "Position Order" tag with a safe cast. If the tag holds no
     * fragment, or one of the other type, a new instance is created instead.
     */
    private val positionOrderFragment by lazy { childFragmentManager.findFragmentByTag("Position Order") as? OptionDetailPositionOrderFragment ?: OptionDetailPositionOrderFragment() }
    private val positionOBOrderFragment by lazy { childFragmentManager.findFragmentByTag("Position Order") as? StockDetailPositionOBOrderFragment ?: StockDetailPositionOBOrderFragment() }
    /**
     * Watchlist state: -1 means not known yet, so taps are ignored. 0 means starred, so a tap
     * removes the contract. 1 means not starred, so a tap adds it.
     */
    internal var contractStarState = -1


    /**
     * MultiTypeAdapter
     */
    private val tickItems = Items()
    /**
     * Created in initUI and backed by tickItems, so updateTradeTickList edits tickItems and then
     * notifies this adapter.
     */
    private lateinit var tickAdapter: MultiTypeAdapter
    private var tickItemViewBinder: OptionTickItemViewBinder = OptionTickItemViewBinder()

    companion object {
        // Both the first delay and the period of the refresh timer, in milliseconds.
        private const val REFRESH_MARKET_INTERVAL: Long = 6000
    }

    override fun getLayoutResId() = R.layout.fragment_option_detail

    /**
     * Reads the arguments before any UI or data work, because the later code relies on these
     * lateinit fields being set. Bundle.getLong returns 0 for a missing "expiry" key when a bundle
     * exists, so -1 appears only when there are no arguments at all. For symbol "XYZ", strike
     * "150" and right "put", optionKey becomes "XYZ <yyyyMMdd> 150 PUT".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        symbol = arguments?.getString("symbol") ?: ""
        expiry = arguments?.getLong("expiry") ?: -1
        strike = arguments?.getString("strike") ?: ""
        right = arguments?.getString("right") ?: ""
        optionKey = symbol + " " + TimeUtil.toString(expiry, "yyyyMMdd") + " " + strike + " " + right.uppercase(Locale.US)
    }

    /**
     * Wires the listeners and the tick list. Pull-to-refresh and scheduled refreshes call
     * requestData(false), which skips the chart spinner. A chart period switch calls
     * requestData(true), so the chart shows progress while the new series loads.
     */
    override fun initUI() {
        vi_option_detail_primary.setName(getOptionName())
        refresh_layout_option_detail.setOnRefreshListener {
            requestData(false)
        }
        rl_option_detail_stock.setOnClickListener {
            openContractDetailActivity(context, symbol)
        }
        time_candle_option_combo_option_detail.apply {
            setParentView(refresh_layout_option_detail)
            listener = object : TimeCandleOptionCombo.OnTimeCandleOptionComboListener {
                override fun switchPeriod() {
                    requestData(true)
                }
            }
        }
        ll_option_detail_share.setOnClickListener {
            if (isShare) return@setOnClickListener
            isShare = true
            shareBitmap()
        }
        // A tap does nothing until getContractStarState has replaced the initial -1. The second
        // argument, "0", is passed through unchanged to both presenter calls.
        ll_option_detail_watchlist.setOnClickListener {
            if (contractStarState != -1) {
                if (contractStarState == 1) {
                    presenter?.addWatchlist(optionKey, "0")
                } else {
                    presenter?.removeWatchlist(optionKey, "0")
                }
            }
        }

        // Contest mode and deposited accounts both open the trade dialog. All other users are sent
        // to the account-opening guide.
        ll_option_detail_trade.setOnClickListener {

            if (PaperAccountModel.isContestMode) {
                showStockTradeDialog()
            } else if (AuthModel.isDeposit()) {
                showStockTradeDialog()
            } else {
                openOpenAccountGuideActivity(context)
            }

        }
        time_candle_option_combo_option_detail.setShowHighlightListener(object :
            BaseStockChart.ShowHighlightListener {
            // While a chart point is highlighted, the highlight panel replaces the chart title. It
            // receives the current period and mountain flag so it can format the values.
            // Dismissing the highlight restores the title.
            override fun onShowHighlightInfo(highlightInfoTexts: LinkedHashMap<String, Pair<String, Int>>) {
                VibratorUtil.vibrateForHighlight(true)
                highlight_option_detail.visibility = View.VISIBLE
                time_candle_option_combo_option_detail_title.visibility = View.INVISIBLE
                highlight_option_detail.updateOptionData(
                    time_candle_option_combo_option_detail.currentPeriod,
                    time_candle_option_combo_option_detail.isMountain(),
                    highlightInfoTexts
                )
            }

            override fun onDismissHighlightInfo() {
                VibratorUtil.vibrateForHighlight(false)
                highlight_option_detail.visibility = View.GONE
                time_candle_option_combo_option_detail_title.visibility = View.VISIBLE
            }
        })
        // Fires on every scroll step. The true flag lets setToolbarTitleAndSubtitle return early
        // unless the scroll crosses the primary view's height.
        nsv_option_detail.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            setToolbarTitleAndSubtitle(true)
        })
        tickAdapter = MultiTypeAdapter().apply {
            items = tickItems
        }
        tickAdapter.let {
            it.register(OptionTradeData::class.java, tickItemViewBinder)
        }
        val tickLayoutManager = LinearLayoutManager(rv_option_detail_tick_list.context)
        rv_option_detail_tick_list.run {
            layoutManager = tickLayoutManager
            adapter = tickAdapter
        }
    }

    private fun setToolbarBackAndLv2Btn() {
        quoteDetailToolBar?.run {
            setToolBarOnBackClickListener { activity?.finish() }
            setToolBarLv2Visibility(View.GONE)
        }
    }

    /**
     * Chooses between two toolbar layouts. Past the primary view (for example scrollY 320 with a
     * view height of 300), the title uses the main text color and the subtitle shows a temporary
     * price line. Otherwise the title is muted and the subtitle shows status and time. On scroll
     * calls it returns early when the toolbar already shows the needed layout, so the text is not
     * reset on every scroll pixel.
     */
    private fun setToolbarTitleAndSubtitle(isScrollChanged: Boolean) {
        optionDetail.let {
            if (it != null) {

                val isSubTitleChanged = (nsv_option_detail.scrollY > vi_option_detail_primary.height)
                if (isScrollChanged) {
                    if (!isSubTitleChanged && quoteDetailToolBar?.isToolBarSubTitleUsingTemporaryText() == false) return
                    if (isSubTitleChanged && quoteDetailToolBar?.isToolBarSubTitleUsingTemporaryText() == true) return
                }

                quoteDetailToolBar?.run {
                    val optRight = it.right.value.uppercase(Locale.US)
                    val toolBarTitle = "${it.symbol} $optRight"
                    if (isSubTitleChanged) {
                        setToolBarTitle(toolBarTitle, getCompatColor(R.color.base_main_text))
                        setToolBarSubTitleUseTemporaryText(it.priceInfoText, isScrollChanged)
                    } else {
                        setToolBarTitle(toolBarTitle, getCompatColor(R.color.base_third_text))
                        setToolBarSubTitle(
                            StringUtil.getColorTextSpannable(
                                it.statusAndTime,
                                getCompatColor(R.color.base_third_text)
                            )
                        )
                    }
                }


            } else {
                // With no quote yet, the title is built from the argument fields and the subtitle
                // is cleared.
                quoteDetailToolBar?.run {
                    setToolBarTitle(
                        symbol + " " + right.uppercase(Locale.US),
                        getCompatColor(R.color.base_third_text)
                    )
                    setToolBarSubTitle(null)
                }
            }
        }
    }


    private fun showStockTradeDialog() {
        // The right is passed in lower case here, while optionKey and the titles use upper case.
        StockTradeDialog.newInstance(symbol, true, strike, expiry, right.lowercase(Locale.US))
            .show(childFragmentManager, "StockTradeDialog")
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        // The star state is fetched once, at creation, not on every resume. The answer arrives in
        // getContractStarState.
        presenter?.getContractStarState(optionKey)
    }

    /**
     * Emits every 6000 ms after an initial 6000 ms wait and delivers on the main thread. The
     * subscription is bound to the ON_PAUSE event through bindLifecycle. loadDataOnResume creates
     * a new timer each time the fragment resumes.
     */
    private fun startTimer() {
        Observable.interval(
            REFRESH_MARKET_INTERVAL, REFRESH_MARKET_INTERVAL,
            TimeUnit.MILLISECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe {
                // Outside that flag's window the ticks still fire but request nothing.
                if (QuoteTime.duringUsExtendedMarket) {
                    requestData(false)
                }
            }
    }


    /**
     * Order matters here. The toolbar is set up, data is requested with the chart spinner, the
     * timer starts, and the toolbar is shown. The title is then drawn from whatever optionDetail
     * is cached, or from the argument fallback on first resume.
     */
    override fun loadDataOnResume() {
        super.loadDataOnResume()
        setToolbarBackAndLv2Btn()
        requestData(true)
        startTimer()
        quoteDetailToolBar?.run {
            getToolBarRoot()?.visibility = View.VISIBLE
        }
        setToolbarTitleAndSubtitle(false)
    }

    /**
     * The K-line is fetched only for the day period. The option detail is always fetched and told
     * which period is active. The underlying stock is refreshed every time.
     */
    private fun requestData(showChartProgress: Boolean) {
        val isDayPeriod = time_candle_option_combo_option_detail.isDayPeriod
        if (isDayPeriod) {
            presenter?.getOptionKLine(symbol, expiry, strike, right, showChartProgress)
        }
        presenter?.getOptionDetail(isDayPeriod, symbol, expiry, strike, right, showChartProgress)
        presenter?.getStockDetail(symbol)
    }

    private fun getOptionName(): String {
        // The escaped dollar sign gives, for example, "XYZ $150 PUT " followed by the expiry text.
        return "$symbol \$$strike ${right.uppercase(Locale.US)} ${OptionDetail.getExpiryDateText(expiry)}"
    }

    /**
     * Caches the quote, then refreshes the title, the name and price, bid and ask, and the open,
     * previous-close, high and low grid, with 0.0 shown as the placeholder. It also refreshes the
     * intraday chart when minutes are present, the position fragment, trade-button visibility and
     * the option fundamentals. It then tries the combined stats, which wait until stockDetail is
     * also set, and rebuilds the tick list.
     */
    override fun getOptionDetailSuccess(optionDetail: OptionDetail) {
        this.optionDetail = optionDetail
        setToolbarTitleAndSubtitle(false)
        vi_option_detail_primary.setNameAndPriceOfOption(getOptionName(), optionDetail)
        vi_option_detail_ask_bid.setData(
            optionDetail.bidPrice, optionDetail.askPrice,
            optionDetail.bidSize, optionDetail.askSize,
            "$" + NumberUtil.formatNumber(optionDetail.bidPrice),
            "$" + NumberUtil.formatNumber(optionDetail.askPrice),
            getString(R.string.detail_bid) + " " + optionDetail.bidSize,
            getString(R.string.detail_ask) + " " + optionDetail.askSize
        )
        val placehold2 = getCompatString(R.string.placehold_two)
        vi_option_detail_fundamental.setOptions(
            listOf(
                ContractInfoOptionsLayout.Option(
                    getString(R.string.contract_detail_open),
                    if (optionDetail.open == 0.0) placehold2 else NumberUtil.formatNumber(
                        optionDetail.open
                    ),
                    true
                ),
                ContractInfoOptionsLayout.Option(
                    getString(R.string.contract_detail_prev_close),
                    if (optionDetail.preClose == 0.0) placehold2 else NumberUtil.formatNumber(
                        optionDetail.preClose
                    ),
                    true
                ),
                ContractInfoOptionsLayout.Option(
                    getString(R.string.contract_detail_high),
                    if (optionDetail.high == 0.0) placehold2 else NumberUtil.formatNumber(
                        optionDetail.high
                    ),
                    true
                ),
                ContractInfoOptionsLayout.Option(
                    getString(R.string.contract_detail_low),
                    if (optionDetail.low == 0.0) placehold2 else NumberUtil.formatNumber(
                        optionDetail.low
                    ),
                    true
                )
            )
        )

        optionDetail.minutes?.let {
            time_candle_option_combo_option_detail.loadTimeDataSuccess(
                it,
                optionDetail.symbol,
                optionDetail.preClose,
                optionDetail.open
            )
        }
        // Marsco accounts use the OB position fragment, loaded from separate contract fields.
        // Other accounts use the plain fragment keyed by optionKey. In contest mode neither is
        // added or loaded. The tag check keeps repeated refreshes from adding a second copy.
        if (AuthModel.isMarsco()) {
            if (!PaperAccountModel.isContestMode) {
                if (childFragmentManager.findFragment("Position Order") == null) {
                    add(
                        childFragmentManager,
                        positionOBOrderFragment,
                        R.id.fl_option_detail_positon_order_container,
                        "Position Order",
                        false
                    )
                }
                positionOBOrderFragment.loadData(
                    optionDetail.symbol, true,
                    TimeUtil.toString(optionDetail.expiry, "yyyyMMdd"),
                    optionDetail.strike,
                    optionDetail.right.value.uppercase(Locale.US)
                )
            }
        } else {
            if (!PaperAccountModel.isContestMode) {
                if (childFragmentManager.findFragment("Position Order") == null) {
                    add(
                        childFragmentManager,
                        positionOrderFragment,
                        R.id.fl_option_detail_positon_order_container,
                        "Position Order",
                        false
                    )
                }
                positionOrderFragment.loadData(optionKey)
            }
        }
        // The trade entry is shown only when an account is available and it holds option trading
        // permission. The check is repeated on every quote.
        if (AuthModel.accountAvailable() && AuthModel.haveOptionTradePermission()) {
            ll_option_detail_trade.visibility = View.VISIBLE
        } else {
            ll_option_detail_trade.visibility = View.GONE
        }
        vi_option_detail_option_fundamental.updateFundamental(optionDetail)
        updateEssentialStats()
        updateTradeTickList()
    }

    override fun getOptionDetailFail(msg: String) {
        ToastUtil.showToast(msg)
        // A failed quote empties the intraday chart, since the minute data comes from the same
        // response.
        time_candle_option_combo_option_detail.setNoData(ChartPeriod.hourMinute)
    }

    /**
     * Caches the underlying stock, colours its price and change with stockDetail.changeColor, and
     * then requests corporate actions. Their callback reads this cached stockDetail.
     */
    override fun getStockDetailSuccess(stockDetail: StockDetail) {
        this.stockDetail = stockDetail
        tv_option_detail_stock_symbol.text = stockDetail.nameCN
        tv_option_detail_stock_price.text = stockDetail.getLatestPriceText()
        tv_option_detail_stock_chg.text =
            "${stockDetail.getChangeText()} (${stockDetail.getChangeRatioText()})"
        val color = stockDetail.changeColor
        tv_option_detail_stock_price.setTextColor(color)
        tv_option_detail_stock_chg.setTextColor(color)
        vi_option_detail_option_fundamental.updateFundamental(stockDetail = stockDetail)
        updateEssentialStats()

        presenter?.getCorporateActions(symbol)
    }

    override fun getCorporateActionsSuccess(corporateActions: CorporateActions) {
        // The cast is not a safe cast, so the layout must hold an InfoCenterEntranceFragment with
        // this id. The title renders as, for example, "XYZ-$150-PUT-" followed by the expiry text.
        val optionInfoFragment =
            childFragmentManager.findFragmentById(R.id.fragment_info_center_entrance) as InfoCenterEntranceFragment
        val infoCenterOfOptionTitle = "${symbol}-$${strike}-${right.uppercase(Locale.US)}-${
            OptionDetail.getExpiryDateText(
                expiry
            )
        }"
        // getCorporateActions is requested only from getStockDetailSuccess, after stockDetail is
        // assigned, so it is set on that path.
        optionInfoFragment.setInfoCenterOfOption(
            infoCenterOfOptionTitle,
            corporateActions,
            stockDetail!!
        )

        // A response without a dividend leaves any earlier dividend in place and does not
        // recompute the stats.
        corporateActions.dividend?.let {
            dividend = it
            vi_option_detail_option_fundamental.updateFundamental(dividend = it)
            updateEssentialStats()
        }

    }

    override fun getOptionKLineSuccess(candleStickResponse: CandleStickResponse) {
        time_candle_option_combo_option_detail.loadKLineDataSuccess(candleStickResponse)
    }

    override fun getOptionKLineFail(msg: String) {
        // The error message is dropped. Only the day K-line chart is marked empty.
        time_candle_option_combo_option_detail.setNoData(ChartPeriod.dayK)
    }

    override fun updateChartProgress(show: Boolean) {
        time_candle_option_combo_option_detail.updateProgress(show)
    }

    override fun hideLoading() {
        super.hideLoading()
        // Ends the pull-to-refresh indicator as well as the base loading state.
        refresh_layout_option_detail.finishRefresh()
    }

    /**
     * Recomputed whenever the option, stock or dividend data changes. It returns until both
     * details exist, so callbacks that arrive in either order end up drawing once both are in.
     */
    private fun updateEssentialStats() {

        if (stockDetail == null || optionDetail == null) {
            return
        }

        val options = ArrayList<ContractInfoOptionsLayout.Option>()
        val exe = dividend?.executeDateLong ?: 0L
        val amt = dividend?.amount ?: 0.0
        // The option price used throughout is the bid/ask midpoint. For example, bid 1.20 and ask
        // 1.30 give 1.25.
        val price = (optionDetail!!.bidPrice + optionDetail!!.askPrice) / 2
        val strike = optionDetail!!.strikeDouble
        val axisDate = optionDetail!!.serverTime
        val bondYield = optionDetail!!.ratesBonds
        val expDate: Long = optionDetail!!.expiryLong
        val stockPrice = stockDetail!!.latestPrice
        val coststrike = NumberUtil.parseDouble(optionDetail!!.strike)


        // Inputs are the server time, the bond rate, the expiry, the dividend date and amount (0
        // without one), the stock price, the midpoint, the parsed strike and the right. If the
        // result is null, nothing below runs, and both sections keep their earlier content and
        // visibility.
        val result = OptionCalcUtils.calcOptionIndex(
            axisDate,
            bondYield,
            expDate,
            exe,
            stockPrice,
            price,
            amt,
            coststrike,
            optionDetail!!.right
        )
        if (result != null) {
            val placeHoldTwo = getCompatString(R.string.placehold_two)
            // A null or empty volatility string is shown as the placeholder.
            val historicalVolatilityStr =
                if (TextUtils.isEmpty(optionDetail!!.volatility)) placeHoldTwo else optionDetail!!.volatility ?: placeHoldTwo
            // Intrinsic value is the midpoint minus the computed time value, but only when the
            // option is in the money. That means a call whose strike is below the stock price, or
            // a put whose strike is above it. For a call with strike 150, stock 155, midpoint 6.00
            // and time value 1.00, this gives 5.00. Every other case shows 0.
            val intrinsicValueStr =
                if (optionDetail!!.right == OptRight.CALL && strike < stockDetail!!.latestPrice) {
                    NumberUtil.formatNumber(
                        price - result.timeValue,
                        2,
                        3,
                        false
                    )
                } else {
                    if (optionDetail!!.right == OptRight.PUT && strike > stockDetail!!.latestPrice) {
                        NumberUtil.formatNumber(
                            price - result.timeValue,
                            2,
                            3,
                            false
                        )
                    } else {
                        NumberUtil.formatNumber(0.0, 2, 3, false)
                    }
                }
            // Leverage is the absolute value of delta times the stock price divided by the
            // midpoint. For example, delta 0.6, stock 155 and midpoint 6.2 give 15.00. Without
            // Greeks it shows the placeholder.
            val leverageStr = result.index?.let {
                NumberUtil.formatNumber(
                    abs(it.delta * stockDetail!!.latestPrice / price),
                    2,
                    2,
                    false
                )
            } ?: placeHoldTwo

            //Options
            options.add(
                ContractInfoOptionsLayout.Option(
                    getCompatString(R.string.contract_detail_option_premium),
                    result.premiumRate ?: placeHoldTwo,
                    true
                )
            )
            // Open interest goes through nonNegativeToStringWithUnit after conversion to Long.
            options.add(
                ContractInfoOptionsLayout.Option(
                    getCompatString(R.string.contract_detail_option_open_interest),
                    NumberUtil.nonNegativeToStringWithUnit(optionDetail!!.openInt.toLong()),
                    true
                )
            )
            options.add(
                ContractInfoOptionsLayout.Option(
                    getCompatString(R.string.contract_detail_option_leverage),
                    leverageStr,
                    true
                )
            )
            options.add(
                ContractInfoOptionsLayout.Option(
                    getCompatString(R.string.contract_detail_chance_of_profit),
                    result.profitRate ?: placeHoldTwo,
                    true
                )
            )
            options.add(
                ContractInfoOptionsLayout.Option(
                    getCompatString(R.string.contract_detail_time_value),
                    result.timeValueString,
                    true
                )
            )
            options.add(
                ContractInfoOptionsLayout.Option(
                    getCompatString(R.string.contract_detail_intrinsic_value),
                    intrinsicValueStr,
                    true
                )
            )
            // Both volatility rows pass false as the third Option argument, while every other row
            // passes true. Implied volatility comes from the computed sigma as percent text.
            options.add(
                ContractInfoOptionsLayout.Option(
                    getCompatString(R.string.contract_detail_option_implied_volatility),
                    NumberUtil.doubleToPercentText(result.sigma),
                    false
                )
            )
            options.add(
                ContractInfoOptionsLayout.Option(
                    getCompatString(R.string.contract_detail_option_historical_volatility),
                    historicalVolatilityStr,
                    false
                )
            )
            // The options section header is made visible only after its rows are set, so it stays
            // hidden until a result exists.
            vi_option_detail_essential_stats_options.setOptions(options)
            tv_option_detail_essential_stats_options.visibility = View.VISIBLE

            //Greeks
            val options2 = ArrayList<ContractInfoOptionsLayout.Option>()
            // Each Greek row reads result.index and falls back to the placeholder when it is null.
            // All four are formatted with the same arguments.
            options2.add(
                ContractInfoOptionsLayout.Option(
                    getCompatString(R.string.contract_detail_option_delta),
                    result.index?.let {
                        NumberUtil.formatNumber(
                            it.delta,
                            3,
                            3
                        )
                    } ?: placeHoldTwo,
                    true
                )
            )
            options2.add(
                ContractInfoOptionsLayout.Option(
                    getCompatString(R.string.contract_detail_option_gamma),
                    result.index?.let {
                        NumberUtil.formatNumber(
                            it.gamma,
                            3,
                            3
                        )
                    } ?: placeHoldTwo,
                    true
                )
            )
            options2.add(
                ContractInfoOptionsLayout.Option(
                    getCompatString(R.string.contract_detail_option_theta),
                    result.index?.let {
                        NumberUtil.formatNumber(
                            it.theta,
                            3,
                            3
                        )
                    } ?: placeHoldTwo,
                    true
                )
            )
            options2.add(
                ContractInfoOptionsLayout.Option(
                    getCompatString(R.string.contract_detail_option_vega),
                    result.index?.let {
                        NumberUtil.formatNumber(
                            it.vega,
                            3,
                            3
                        )
                    } ?: placeHoldTwo,
                    true
                )
            )
            // The Greeks header, like the options header, becomes visible only once a result has
            // been computed.
            vi_option_detail_essential_stats_greeks_options.setOptions(options2)
            tv_option_detail_essential_stats_greeks.visibility = View.VISIBLE
        }
    }

    /**
     * Rebuilds the trade list from the cached quote. The list is cleared before every rebuild, so
     * refreshes never append duplicates.
     */
    private fun updateTradeTickList() {
        if (optionDetail == null) {
            return
        }
        tickItems.clear()
        // With null or empty trades, the whole section is hidden. The adapter is still notified so
        // the cleared list is drawn.
        if (optionDetail!!.trades == null || optionDetail!!.trades!!.isEmpty()) {
            ll_option_detail_trade_details.visibility = View.GONE
            tickAdapter.notifyDataSetChanged()
        } else {
            ll_option_detail_trade_details.visibility = View.VISIBLE
            // newest trades first, at most 10 of them
            tickItems.addAll(optionDetail!!.trades!!.reversed().take(10))
            tickAdapter.notifyDataSetChanged()
            // With more than 10 trades (for example 25, of which 10 are listed), the arrow appears
            // and the title opens the full trade-detail screen. Otherwise the listener is removed,
            // so a listener set by an earlier, longer list does not remain.
            if (optionDetail!!.trades!!.size > 10) {
                iv_option_detail_trade_details_arrow.visibility = View.VISIBLE
                fl_option_detail_trade_details_title.setOnClickListener {

                    activity?.let {
                        openOptionTradeDetailActivity(it,
                            symbol,
                            expiry,
                            strike,
                            right
                        )
                    }

                }
            } else {
                iv_option_detail_trade_details_arrow.visibility = View.GONE
                fl_option_detail_trade_details_title.setOnClickListener(null)
            }
        }
    }

    /**
     * Hides the toolbar back button, then after 100 ms shows it again and clears isShare. Without
     * a toolbar, isShare stays true and later share taps are ignored.
     */
    private fun shareBitmap() {
        quoteDetailToolBar?.run {
            setToolBarBackBtnVisibility(View.INVISIBLE)
            getToolBarRoot()?.postDelayed({
                setToolBarBackBtnVisibility(View.VISIBLE)
                isShare = false
            }, 100)
        }

    }

    /**
     * Records the presenter's answer. Starred maps to 0, meaning the next tap removes the
     * contract. Unstarred maps to 1, meaning the next tap adds it. The icon is updated to match.
     */
    override fun getContractStarState(stared: Boolean) {
        if (stared) {
            contractStarState = 0
            tv_option_detail_watchlist.setTextViewDrawable(
                R.mipmap.ic_detail_watchlist_stared,
                1
            )
        } else {
            contractStarState = 1
            tv_option_detail_watchlist.setTextViewDrawable(R.mipmap.ic_detail_watchlist, 1)
        }
    }

    /**
     * Marks the contract starred right away, regardless of the notification. The notification's
     * listener updates the state and icon again if the contract is added or removed from it later.
     * The symbol parameter is unused, and the label uses the fragment's own symbol and right.
     */
    override fun addWatchlistSuccess(symbol: String) {
        activity?.let {
            WatchlistNotification(
                it,
                optionKey,
                getCompatString(R.string.group_watchlist),
                true,
                2,
                this.symbol + " " + right.uppercase(Locale.US),
                listener = object : WatchlistNotification.OnWatchlistNotification {
                    override fun addSuccess() {
                        this@OptionDetailFragment.tv_option_detail_watchlist.setTextViewDrawable(
                            R.mipmap.ic_detail_watchlist_stared,
                            1
                        )
                        contractStarState = 0
                    }

                    override fun removeSuccess() {
                        contractStarState = 1
                        this@OptionDetailFragment.tv_option_detail_watchlist.setTextViewDrawable(R.mipmap.ic_detail_watchlist, 1)
                    }
                }
            ).show()
        }

        contractStarState = 0
        tv_option_detail_watchlist.setTextViewDrawable(R.mipmap.ic_detail_watchlist_stared, 1)
    }


    override fun addWatchlistFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * Shows the notification without a listener, then resets the state to 1 and the icon, so the
     * next tap adds the contract again.
     */
    override fun removeWatchlistSuccess(symbol: String) {
        activity?.let {
            WatchlistNotification(
                it,
                optionKey,
                getCompatString(R.string.group_watchlist),
                false,
                2,
                this.symbol + " " + right.uppercase(Locale.US)
            ).show()
        }

        contractStarState = 1
        tv_option_detail_watchlist.setTextViewDrawable(R.mipmap.ic_detail_watchlist, 1)
    }

    /**
     * Only a toast is shown. contractStarState and the icon stay as they were, so the next tap
     * retries the removal.
     */
    override fun removeWatchlistFail(msg: String) {
        ToastUtil.showToast(msg)
    }

}
