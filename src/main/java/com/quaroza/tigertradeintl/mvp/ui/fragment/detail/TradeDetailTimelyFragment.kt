/*
 * Shows a stock's intraday time-share chart above a list of trade ticks, with a blurred "market
 * closed" or "opens in" countdown panel laid over the chart. Lifecycle events, pull-to-refresh and
 * list scrolling ask the presenter to load; the success and failure callbacks set hasChartData and
 * hasTickListData, which setEmptyViewVisibility turns into one of four layouts.
 * checkShowMarketStatusMask picks the panel from the market time checks and records the shown
 * panel in two flags so it is not set up again. Loading is switched on in onResume and off in
 * onPause through setAllowLoad.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.util.Pair
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.stock.chart.BaseStockChart
import base.stock.chart.data.ChartMode
import base.stock.chart.data.TimeData
import base.stock.chart.data.TimeEntry
import base.stock.chart.render.HighlightRendererTimeChart
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.quaroza.commonres.widget.recyclerview.listener.OnLoadMoreListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getDimenPixelSize
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.TradeTickResponse
import com.quaroza.tigertradeintl.mvp.contract.TradeDetailTimelyContract
import com.quaroza.tigertradeintl.mvp.presenter.TradeDetailTimelyPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeDetailTimelyListItemViewBinder
import kotlinx.android.synthetic.main.fragment_trade_detail_timely.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class TradeDetailTimelyFragment : BaseTradeDetailFragment<TradeDetailTimelyPresenter>(), TradeDetailTimelyContract.View {

    /**
     * Read from the "symbol" argument in initUI; it becomes an empty string when the argument is
     * missing.
     */
    lateinit var symbol: String
    /**
     * Backing list shared by reference with the adapter, so each change here must be followed by a
     * notify call.
     */
    private val items = Items()
    private lateinit var adapter: MultiTypeAdapter
    private var itemViewBinder = TradeDetailTimelyListItemViewBinder()
    /**
     * Calls loadTick with false; a success with refreshData false appends to items instead of
     * clearing them.
     */
    private val onLoadMoreListener = object : OnLoadMoreListener() {
        override fun onLoadMore() {
            presenter?.loadTick(false)
        }
    }

    // Reloads ticks once the list settles at its top
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only acts once scrolling stops, so a fling past the top triggers one reload rather
            // than many.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val manager = recyclerView.layoutManager
                if (manager is LinearLayoutManager) {
                    val itemCount = manager.itemCount
                    val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                    // findFirstVisibleItemPosition returns -1 on an empty list, and the itemCount
                    // check also keeps an empty list from firing.
                    if (itemCount > 0 && firstVisibleItemPosition == 0) {
                        presenter?.loadTickAfterScrollToTop()
                    }
                }
            }
        }
    }

    /**
     * Set only by the success callbacks; failures leave them unchanged, so earlier data stays on
     * screen.
     */
    private var hasChartData: Boolean = false
    private var hasTickListData: Boolean = false

    /**
     * Flipped inside posted runnables, so they change only after the posted layout work has run.
     */
    private var isShowingMarketClosedMask: Boolean = false
    private var isShowingOpenMarketCountDown: Boolean = false

    override fun getLayoutResId(): Int {
        return R.layout.fragment_trade_detail_timely
    }

    override fun showLoading() {
        // The explicit supertype picks the contract interface's showLoading implementation.
        super<TradeDetailTimelyContract.View>.showLoading()
    }

    override fun initUI() {
        symbol = arguments?.getString("symbol") ?: ""
        presenter?.init(symbol)

        // Pull-to-refresh reloads the chart, the first page of ticks and the stock detail; the
        // spinner is ended in hideLoading.
        refresh_trade_detail_timely.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter?.loadTimelyChartData()
                presenter?.loadTick(true)
                reloadStockDetail()
            }
        })

        with(time_index_chart) {
            setBgColor(getCompatColor(R.color.colorTransparent))
            setChartMode(ChartMode.PortraitMode)
            hideVolume()
            setTimeWeight(1f)
            setDrawMinHourLine(false)
            setDrawYLabels(false)
            setDrawXLabelPoint(false)
            setXLabelExceptNoon(true)
            setDrawHighlightYLabelEnabled(false)
            setDrawMode(1)
            // The mark text needs stockDetail for its time zone, so it stays empty until the
            // presenter has one; otherwise it reads like "09:45 AM  12.34".
            setTopMarkTextFormatter(object : HighlightRendererTimeChart.TopMarkTextFormatter {
                override fun format(entry: TimeEntry): String {
                    return if (presenter?.stockDetail != null) "${TimeUtil.toString(
                        entry.time,
                        "hh:mm a",
                        presenter?.stockDetail!!.timeZone
                    )}  ${NumberUtil.formatPrice(entry.price.toDouble())}" else ""
                }

            })
            // While a highlight is shown, the blur view redraws continuously so the blur follows
            // the chart's highlight drawing.
            setShowHighlightListener(object : BaseStockChart.ShowHighlightListener {
                override fun onShowHighlightInfo(highlightInfoTexts: LinkedHashMap<String, Pair<String, Int>>) {
                    vi_trade_detail_market_status_blur_bg.startAutoInvalidate()
                }

                override fun onDismissHighlightInfo() {
                    vi_trade_detail_market_status_blur_bg.stopAutoInvalidate()
                }
            })
        }

        // Each TradeTickItem in items is drawn by itemViewBinder.
        adapter = MultiTypeAdapter().apply {
            setItems(this@TradeDetailTimelyFragment.items)
            register(TradeTickResponse.TradeTickItem::class.java, itemViewBinder)
        }
        with(rv_tick_list) {
            layoutManager = LinearLayoutManager(this@TradeDetailTimelyFragment.context)
            adapter = this@TradeDetailTimelyFragment.adapter
            addOnScrollListener(onLoadMoreListener)
            addOnScrollListener(onScrollListener)
        }
        // The blur background takes the chart as its source, which is why chart changes are
        // followed by an invalidate of this view.
        vi_trade_detail_market_status_blur_bg.setBlurTarget(time_index_chart)
    }

    override fun onResume() {
        super.onResume()
        showOrHideStateChanged(true)
    }

    override fun onPause() {
        super.onPause()
        showOrHideStateChanged(false)
    }

    /**
     * setAllowLoad is switched on before the load calls and switched off on pause; nothing else is
     * stopped here on pause.
     */
    private fun showOrHideStateChanged(show: Boolean) {
        if (show) {
            presenter?.setAllowLoad(true)
            presenter?.loadDataAfterUpdateStockDetailOnce()
            presenter?.loadTick(true)
            presenter?.loadTimelyChartData()
            presenter?.startTimelyChartTimer()
        } else {
            presenter?.setAllowLoad(false)
        }
    }

    override fun onStockDetailUpdate() {
        // Copies the detail into the presenter first, because the loaders, the top mark formatter
        // and the mask checks read it from there.
        presenter?.stockDetail = stockDetail
        // When not resumed, only the detail is stored; the next onResume runs the loads.
        if (isResumed) {
            presenter?.loadDataAfterUpdateStockDetailOnce()
            presenter?.loadTick(true)
            checkShowMarketStatusMask()
            updateShowDrawEffectView()
        }
    }

    /**
     * Without chart data no panel is shown, so an empty chart is never covered.
     */
    private fun checkShowMarketStatusMask() {
        if (!hasChartData) {
            return
        }
        // The closed check runs before the countdown check and wins if both are true.
        if (inMarketClosedTime()) {
            if (!isShowingMarketClosedMask) {
                layout_trade_detail_market_status.visibility = View.VISIBLE
                // Posted so the panel is laid out after becoming visible; reading its width and
                // height at once could give 0 when it was GONE before.
                ll_trade_detail_market_status_closed.post(object : Runnable {
                    override fun run() {
                        ll_trade_detail_market_status_closed.visibility = View.VISIBLE
                        vi_trade_detail_market_status_blur_bg.visibility = View.VISIBLE
                        ll_trade_detail_market_status_opens_count_down.visibility = View.GONE
                        vi_trade_detail_market_status_blur_bg.invalidate()
                        // The blur view is sized to match the panel so the blur covers exactly the
                        // panel's area.
                        with(vi_trade_detail_market_status_blur_bg.layoutParams) {
                            width = ll_trade_detail_market_status_closed.width
                            height = ll_trade_detail_market_status_closed.height
                            vi_trade_detail_market_status_blur_bg.layoutParams = this
                        }
                        isShowingMarketClosedMask = true
                        isShowingOpenMarketCountDown = false
                    }

                })
            }
        } else if (inOpenMarketCountDownTime()) {
            if (!isShowingOpenMarketCountDown) {
                layout_trade_detail_market_status.visibility = View.VISIBLE
                ll_trade_detail_market_status_opens_count_down.post(object : Runnable {
                    override fun run() {
                        ll_trade_detail_market_status_closed.visibility = View.GONE
                        vi_trade_detail_market_status_blur_bg.visibility = View.VISIBLE
                        ll_trade_detail_market_status_opens_count_down.visibility = View.VISIBLE
                        vi_trade_detail_market_status_blur_bg.invalidate()
                        with(vi_trade_detail_market_status_blur_bg.layoutParams) {
                            width = ll_trade_detail_market_status_opens_count_down.width
                            height = ll_trade_detail_market_status_opens_count_down.height
                            vi_trade_detail_market_status_blur_bg.layoutParams = this
                        }
                        isShowingMarketClosedMask = false
                        isShowingOpenMarketCountDown = true
                    }
                })
            }
            // Runs on every call during the countdown window, even when the countdown panel is
            // already shown.
            presenter?.checkStartOpenMarketCountDownTimer()
        } else {
            // Tears down only if a panel was showing, which also stops redraws and the countdown
            // timer.
            if (isShowingMarketClosedMask || isShowingOpenMarketCountDown) {
                layout_trade_detail_market_status.visibility = View.GONE
                ll_trade_detail_market_status_closed.visibility = View.GONE
                vi_trade_detail_market_status_blur_bg.visibility = View.GONE
                ll_trade_detail_market_status_opens_count_down.visibility = View.GONE
                vi_trade_detail_market_status_blur_bg.stopAutoInvalidate()
                presenter?.stopOpenMarketCountDownTimer()
                isShowingMarketClosedMask = false
                isShowingOpenMarketCountDown = false
            }
        }
    }

    /**
     * The formatted time left is split on colons into hours, minutes and seconds; "01:05:30" fills
     * the three fields with "01", "05" and "30".
     */
    override fun refreshCountDownTime(currentTime: Long) {
        val timeLeft = getOpenMarketCountDownTimeLeft(currentTime)
        val formatLeftTimeList = formatOpenMarketCountDownTimeLeft(timeLeft).split(":")
        // With fewer than three parts the fields keep their previous text.
        if (formatLeftTimeList.size >= 3) {
            tv_trade_detail_opens_count_down_hours.text = formatLeftTimeList[0]
            tv_trade_detail_opens_count_down_minutes.text = formatLeftTimeList[1]
            tv_trade_detail_opens_count_down_seconds.text = formatLeftTimeList[2]
        }
        // Once the countdown reaches zero, the stock detail is reloaded on this tick and on every
        // later tick that still has no time left.
        if (timeLeft <= 0) {
            reloadStockDetail()
        }
    }

    override fun showTradeButton(onClickListener: View.OnClickListener) {
        tv_trade_button.visibility = View.VISIBLE
        tv_trade_button.setOnClickListener(onClickListener)
    }

    override fun hideTradeButton() {
        tv_trade_button.visibility = View.GONE
    }

    override fun getTimelyChartDataSuccess(timeData: TimeData) {
        // The tick list title is shown on both chart success and chart failure.
        if (rl_tick_list_title.visibility != View.VISIBLE) rl_tick_list_title.visibility = View.VISIBLE
        time_index_chart.setData(timeData, false)
        // Posted so the blur is redrawn after the chart has drawn its new data.
        time_index_chart.post(object : Runnable {
            override fun run() {
                vi_trade_detail_market_status_blur_bg.invalidate()
            }
        })
        // Elvis binds tighter than the comparison: null entries give 0, so hasChartData is false,
        // as it is for an empty list.
        hasChartData = timeData.entries?.size ?: 0 > 0
        setEmptyViewVisibility()
        checkShowMarketStatusMask()
    }

    override fun getTimelyChartDataFailed(msg: String) {
        if (rl_tick_list_title.visibility != View.VISIBLE) rl_tick_list_title.visibility = View.VISIBLE
        time_index_chart.post(object : Runnable {
            override fun run() {
                vi_trade_detail_market_status_blur_bg.invalidate()
            }
        })
        // A failed reload keeps the previous layout when chart data already exists.
        if (!hasChartData) {
            setEmptyViewVisibility()
        }
    }

    override fun loadTickListDataSuccess(response: TradeTickResponse, refreshData: Boolean) {
        // A refresh replaces the list; otherwise the page is appended.
        if (refreshData) this.items.clear()
        // Each page is reversed before adding, so a response [a, b, c] is added as c, b, a.
        response.items?.reversed()?.let { this.items.addAll(it) }
        this.adapter.notifyDataSetChanged()
        // Reflects the whole list, not just this page, so an empty later page keeps the ticks
        // shown.
        hasTickListData = items.size > 0
        setEmptyViewVisibility()
    }

    override fun loadTickListDataFailed(msg: String) {
        // With ticks already shown, a failed load leaves the layout as it is.
        if (!hasTickListData) {
            setEmptyViewVisibility()
        }
    }

    private fun updateShowDrawEffectView() {
        var isShow = false
        // The effect is shown only for a non-HK stock whose marketStatusCode equals 2; with no
        // stockDetail it stays off.
        presenter?.stockDetail?.let {
            if (!it.isHk && it.marketStatusCode == 2) {
                isShow = true
            }
        }
        time_index_chart.setDrawEffectView(isShow)
    }

    private fun setEmptyViewVisibility() {
        // The four cases cover every pair of the two flags; the else branch is no chart data but
        // some ticks.
        when {
            hasChartData && hasTickListData -> {
                cl_trade_detail_timely_data.visibility = View.VISIBLE
                time_index_chart_layout.layoutParams.height =
                    getDimenPixelSize(R.dimen.trade_detail_time_index_chart_height)
                rv_tick_list.visibility = View.VISIBLE
                fl_trade_detail_timely_no_data.visibility = View.GONE
                fl_trade_detail_timely_no_tick_list_data.visibility = View.GONE
            }
            !hasChartData && !hasTickListData -> {
                cl_trade_detail_timely_data.visibility = View.GONE
                time_index_chart_layout.layoutParams.height =
                    getDimenPixelSize(R.dimen.trade_detail_time_index_chart_height)
                rv_tick_list.visibility = View.GONE
                fl_trade_detail_timely_no_data.visibility = View.VISIBLE
                fl_trade_detail_timely_no_tick_list_data.visibility = View.GONE
            }
            hasChartData && !hasTickListData -> {
                cl_trade_detail_timely_data.visibility = View.VISIBLE
                time_index_chart_layout.layoutParams.height =
                    getDimenPixelSize(R.dimen.trade_detail_time_index_chart_height)
                rv_tick_list.visibility = View.GONE
                fl_trade_detail_timely_no_data.visibility = View.GONE
                fl_trade_detail_timely_no_tick_list_data.visibility = View.VISIBLE
            }
            else -> {
                cl_trade_detail_timely_data.visibility = View.VISIBLE
                // A height of 0 collapses the chart area while the tick list stays visible.
                time_index_chart_layout.layoutParams.height = 0
                rv_tick_list.visibility = View.VISIBLE
                fl_trade_detail_timely_no_data.visibility = View.GONE
                fl_trade_detail_timely_no_tick_list_data.visibility = View.GONE
            }
        }
    }

    override fun hideLoading() {
        super<TradeDetailTimelyContract.View>.hideLoading()
        // Ends the pull-to-refresh indicator whenever loading is hidden.
        refresh_trade_detail_timely.finishRefresh()
    }
}
