/*
 * Shows how a stock's traded volume splits into buy, sell and neutral sides, as a donut chart with
 * a four-slot legend above a list sorted by percent. Data is requested through the presenter's
 * loadDistribution on resume, on pull-to-refresh and on each stock-detail update while resumed.
 * loadDistributionSuccess then refills the shared items list, passes the largest total to the row
 * binder, and redraws the chart and legend. A blurred mask over the chart shows either a
 * market-closed panel or an opening countdown, tracked by two flags so each panel is laid out once
 * per change. initUI must run before the other methods, since it sets the lateinit symbol, adapter
 * and legend arrays they read.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.TradeDistributionResponse
import com.quaroza.tigertradeintl.mvp.contract.TradeDetailDistributionContract
import com.quaroza.tigertradeintl.mvp.presenter.TradeDetailDistributionPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeDetailDistributionListItemViewBinder
import kotlinx.android.synthetic.main.fragment_trade_detail_distribution.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class TradeDetailDistributionFragment : BaseTradeDetailFragment<TradeDetailDistributionPresenter>(),
    TradeDetailDistributionContract.View {
    /**
     * Failures are ignored, so whatever chart and list were last shown stay on screen.
     */
    override fun loadDistributionFailed() {
        // ignore
    }

    /**
     * Backing list handed to the adapter in initUI; it is cleared and refilled in place so the
     * adapter keeps the same instance.
     */
    private val items = Items()
    override fun getLayoutResId(): Int {
        return R.layout.fragment_trade_detail_distribution
    }

    /**
     * Kept as a field so loadDistributionSuccess can update its maxVolume before each
     * notifyDataSetChanged.
     */
    private var itemViewBinder = TradeDetailDistributionListItemViewBinder()
    private lateinit var symbol: String

    private lateinit var adapter: MultiTypeAdapter

    override fun initUI() {
        // Falls back to an empty symbol when no "symbol" argument was supplied.
        symbol = arguments?.getString("symbol") ?: ""

        adapter = MultiTypeAdapter()
        adapter.setItems(items)
        adapter.register(TradeDistributionResponse.TradeDistributionItem::class.java, itemViewBinder)
        rv_trade_detail_distribution_list.layoutManager = LinearLayoutManager(context)
        rv_trade_detail_distribution_list.adapter = adapter
        // A manual refresh reloads both the distribution and the stock detail; the refresh
        // indicator is stopped in hideLoading.
        refresh_trade_detail_distribution.setOnRefreshListener { _ ->
            presenter?.loadDistribution(symbol)
            reloadStockDetail()
        }
        initPieChart()
        // The blur view samples the chart container, so the mask blurs whatever the chart
        // currently draws.
        vi_trade_detail_market_status_blur_bg.setBlurTarget(fl_trade_detail_distribution_chart_root)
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
     * Resuming re-enables loading and fetches at once; pausing only disables loading, so responses
     * arriving while hidden can be dropped by the presenter.
     */
    private fun showOrHideStateChanged(show: Boolean) {
        if (show) {
            presenter?.setAllowLoad(true)
            presenter?.loadDistribution(symbol)
        } else {
            presenter?.setAllowLoad(false)
        }
    }


    override fun onStockDetailUpdate() {
        // Updates that arrive while the fragment is not resumed are skipped; onResume loads again
        // anyway.
        if (!this.isResumed) return
        presenter?.loadDistribution(symbol)
        checkShowMarketStatusMask()
    }

    /**
     * Together with isShowingMarketClosedMask, records which mask is up so each state is only laid
     * out once; at most one is true after any branch below.
     */
    private var isShowingOpenMarketCountDown: Boolean = false


    private fun checkShowMarketStatusMask() {
        // The mask is only considered once setPieChartData has made the chart visible, so before
        // the first successful load no mask appears.
        if (pie_chart_trade_detail_distribution.visibility != View.VISIBLE) return

        if (inMarketClosedTime()) {
            if (!isShowingMarketClosedMask) {
                // show market closed mask
                layout_trade_detail_market_status.visibility = View.VISIBLE
                // Posting waits for the closed panel to be laid out, so its measured width and
                // height are available for sizing the blur background to match.
                ll_trade_detail_market_status_closed.post {
                    ll_trade_detail_market_status_closed.visibility = View.VISIBLE
                    vi_trade_detail_market_status_blur_bg.visibility = View.VISIBLE
                    ll_trade_detail_market_status_opens_count_down.visibility = View.GONE
                    vi_trade_detail_market_status_blur_bg.invalidate()
                    var layoutParams = vi_trade_detail_market_status_blur_bg.layoutParams
                    layoutParams.width = ll_trade_detail_market_status_closed.width
                    layoutParams.height = ll_trade_detail_market_status_closed.height
                    vi_trade_detail_market_status_blur_bg.layoutParams = layoutParams
                    isShowingOpenMarketCountDown = false
                    isShowingMarketClosedMask = true
                }
            }
        } else if (inOpenMarketCountDownTime()) {
            if (!isShowingOpenMarketCountDown) {
                // show market opens count down mask
                layout_trade_detail_market_status.visibility = View.VISIBLE
                // Same sizing as the closed branch, but the blur background takes the countdown
                // panel's measured size.
                ll_trade_detail_market_status_opens_count_down.post {
                    ll_trade_detail_market_status_closed.visibility = View.GONE
                    vi_trade_detail_market_status_blur_bg.visibility = View.VISIBLE
                    ll_trade_detail_market_status_opens_count_down.visibility = View.VISIBLE

                    vi_trade_detail_market_status_blur_bg.invalidate()
                    var layoutParams = vi_trade_detail_market_status_blur_bg.layoutParams
                    layoutParams.width = ll_trade_detail_market_status_opens_count_down.width
                    layoutParams.height = ll_trade_detail_market_status_opens_count_down.height
                    vi_trade_detail_market_status_blur_bg.layoutParams = layoutParams
                    isShowingOpenMarketCountDown = true
                    isShowingMarketClosedMask = false
                }
            }
            // Called on every check while in countdown time, not only when the mask first appears.
            presenter?.checkStartOpenMarketCountDownTimer()
        } else if (isShowingMarketClosedMask || isShowingOpenMarketCountDown) {
            // hide market status mask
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

    /**
     * The formatted time is split on colons into hours, minutes and seconds; a string with fewer
     * than three parts leaves the digits as they were.
     */
    override fun refreshCountDownTime(currentTime: Long) {
        val leftTime = getOpenMarketCountDownTimeLeft(currentTime)
        val timeStr = formatOpenMarketCountDownTimeLeft(leftTime)
        val list = timeStr.split(":")
        if (list.size >= 3) {
            tv_trade_detail_opens_count_down_hours.text = list[0]
            tv_trade_detail_opens_count_down_minutes.text = list[1]
            tv_trade_detail_opens_count_down_seconds.text = list[2]
        }

        // Once the countdown reaches zero or below, the stock detail is reloaded so the next
        // update can see the new market state.
        if (leftTime <= 0) {
            reloadStockDetail()
        }
    }

    override fun showTradeButton(onClickListener: View.OnClickListener) {
        tv_trade_detail_distribution_trade_button.visibility = View.VISIBLE
        tv_trade_detail_distribution_trade_button.setOnClickListener(onClickListener)
    }

    override fun hideTradeButton() {
        tv_trade_detail_distribution_trade_button.visibility = View.GONE
    }

    /**
     * Replaces list, chart and legend in one pass, then re-checks the market mask against the new
     * data.
     */
    override fun loadDistributionSuccess(list: List<TradeDistributionResponse.TradeDistributionItem>) {
        if (rl_trade_detail_distribution_list_title.visibility != View.VISIBLE) {
            rl_trade_detail_distribution_list_title.visibility = View.VISIBLE // for 买入， 卖出，累计成交
        }

        items.clear()
        val newList = list?.takeIf {
            it.isNotEmpty()
        } ?: emptyList()
        val max = newList.maxByOrNull {
            it.total
        }
        // The row binder gets the largest total among the items, or 0 for an empty list; for
        // totals 10, 40 and 25 it gets 40.
        itemViewBinder.maxVolume = max?.total ?: 0
        // Rows are ordered by percent, highest first; the chart below uses the unsorted list,
        // which does not matter since it only sums values.
        items.addAll(newList.sortedByDescending { it.percent })
        adapter.notifyDataSetChanged()
        setPieChartData(newList)
        // Posted so the blur background redraws after the chart has drawn its new data.
        pie_chart_trade_detail_distribution.post {
            vi_trade_detail_market_status_blur_bg.invalidate()
        }
        if (items.isNotEmpty()) {
            rv_trade_detail_distribution_list.visibility = View.VISIBLE
            fl_trade_detail_distribution_no_data.visibility = View.GONE
        } else {
            rv_trade_detail_distribution_list.visibility = View.GONE
            fl_trade_detail_distribution_no_data.visibility = View.VISIBLE
        }
        checkShowMarketStatusMask()
    }

    override fun hideLoading() {
        // Both supertypes provide hideLoading, so the interface's implementation is named
        // explicitly before the refresh indicator is stopped.
        super<TradeDetailDistributionContract.View>.hideLoading()
        refresh_trade_detail_distribution.finishRefresh()
    }

    /**
     * True while the market-closed panel is shown; see isShowingOpenMarketCountDown.
     */
    private var isShowingMarketClosedMask: Boolean = false


    private fun initPieChart() {
        pie_chart_trade_detail_distribution.clear()
        pie_chart_trade_detail_distribution.highlightValues(null)
        // Returning true consumes every touch, so the chart cannot be tapped to highlight or
        // dragged to rotate.
        pie_chart_trade_detail_distribution.setOnTouchListener { _, _ ->
            true
        }
        pie_chart_trade_detail_distribution.description.isEnabled = false
        // With percent values on, the value formatter receives each slice's share of the whole;
        // buy 600 and sell 400 reach it as 60 and 40.
        pie_chart_trade_detail_distribution.setUsePercentValues(true)
        pie_chart_trade_detail_distribution.setDrawEntryLabels(false)
        pie_chart_trade_detail_distribution.setDrawCenterText(false)
        pie_chart_trade_detail_distribution.holeRadius = 75f
        pie_chart_trade_detail_distribution.setExtraTopOffset(10f)
        pie_chart_trade_detail_distribution.setExtraBottomOffset(10f)
        pie_chart_trade_detail_distribution.setHoleColor(Color.TRANSPARENT)
        pie_chart_trade_detail_distribution.isDrawHoleEnabled = true
        pie_chart_trade_detail_distribution.transparentCircleRadius = 75f
        pie_chart_trade_detail_distribution.setBackgroundColor(Color.TRANSPARENT)

        // legend
        val l = pie_chart_trade_detail_distribution.legend
        l.isEnabled = false

        // Four legend slots, filled by setPieChartData: buy and sell always take the first two;
        // the third and fourth depend on whether neutral volume is shown.
        legendPoints = arrayOf(
            iv_trade_detail_distribution_legend_point1,
            iv_trade_detail_distribution_legend_point2,
            iv_trade_detail_distribution_legend_point3,
            iv_trade_detail_distribution_legend_point4
        )

        legendSides = arrayOf(
            iv_trade_detail_distribution_legend_side1,
            iv_trade_detail_distribution_legend_side2,
            iv_trade_detail_distribution_legend_side3,
            iv_trade_detail_distribution_legend_side4
        )

        legendVolumes = arrayOf(
            iv_trade_detail_distribution_legend_volume1,
            iv_trade_detail_distribution_legend_volume2,
            iv_trade_detail_distribution_legend_volume3,
            iv_trade_detail_distribution_legend_volume4
        )


    }

    private lateinit var legendPoints: Array<ImageView>
    private lateinit var legendSides: Array<TextView>
    private lateinit var legendVolumes: Array<TextView>

    /**
     * Sums buy, sell and neutral volume over all items and draws at most three slices with
     * matching legend rows.
     */
    private fun setPieChartData(list: List<TradeDistributionResponse.TradeDistributionItem>) {
        val isEmpty = list.isEmpty()
        val buy = list.sumOf { it.buy }
        val sell = list.sumOf { it.sell }
        val mid = list.sumOf { it.mid }
        // total leaves out neutral volume and is used for the legend only when neutral is hidden;
        // totalIncludeMid is used when it is shown.
        val total = buy + sell
        val totalIncludeMid = total + mid
        // neutral volume below 0.1% of the total is left out of the chart and legend
        val showMid = !isEmpty && !(mid.toDouble() / totalIncludeMid < 0.001)

        // An empty list still draws one placeholder slice of 1 in the neutral colour so the ring
        // is not blank; its value label is turned off below.
        val entries = if (isEmpty) {
            mutableListOf(PieEntry(1f))
        } else {
            // Example: buy 600, sell 399, mid 1 gives 1/1000 = 0.001, not below the cut-off, so
            // three slices; with mid 0 only buy and sell are drawn.
            mutableListOf(PieEntry(buy.toFloat()), PieEntry(sell.toFloat())).apply {
                if (showMid) this.add(PieEntry(mid.toFloat()))
            }
        }
        // Colours are built in the same order and count as the entries, so slice i takes colour i.
        val colors = if (isEmpty) {
            mutableListOf(getCompatColor(R.color.trade_detail_distribution_mid))
        } else {
            mutableListOf(
                getCompatColor(R.color.base_markets_green),
                getCompatColor(R.color.base_markets_red)
            ).apply {
                if (showMid) this.add(getCompatColor(R.color.trade_detail_distribution_mid))
            }
        }

        // buy, sell, mid
        val dataSet = PieDataSet(entries, "")
        dataSet.setColors(colors)
        dataSet.sliceSpace = 2f
        // Labels sit outside the slices, joined by lines coloured like their slices through
        // valueLineColors.
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        dataSet.valueTextSize = 13f
        dataSet.valueTypeface = FontUtil.regularTypeface
        dataSet.valueFormatter = object : IValueFormatter {
            override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
                // The percent value is formatted by NumberUtil and a percent sign is appended.
                return NumberUtil.formatNumber(value.toDouble()) + "%"
            }
        }
        dataSet.valueTextColor = getCompatColor(R.color.base_main_text)
        dataSet.valueLineColors = colors
        dataSet.setDrawValues(!isEmpty)
        val pieData = PieData(dataSet)

        pie_chart_trade_detail_distribution.visibility = View.VISIBLE
        pie_chart_trade_detail_distribution.data = pieData
        pie_chart_trade_detail_distribution.invalidate()

        // Slots one and two are always buy in green and sell in red; an empty list shows them with
        // zero sums.
        legendPoints[0].setBackgroundResource(R.drawable.base_green_point)
        legendSides[0].text = getString(R.string.trade_detail_distribution_buy)
        legendSides[0].setTextColor(getCompatColor(R.color.base_markets_green))
        legendVolumes[0].text = NumberUtil.doubleToStringWithUnit(buy.toDouble(), true)
        legendPoints[1].setBackgroundResource(R.drawable.base_red_point)
        legendSides[1].text = getString(R.string.trade_detail_distribution_sell)
        legendSides[1].setTextColor(getCompatColor(R.color.base_markets_red))
        legendVolumes[1].text = NumberUtil.doubleToStringWithUnit(sell.toDouble(), true)


        // With neutral shown, slot three is neutral and slot four is the total including neutral.
        if (showMid) {
            legendPoints[2].setBackgroundResource(R.drawable.trade_detail_distribution_mid_point)
            legendSides[2].text = getString(R.string.trade_detail_distribution_neutral)
            legendSides[2].setTextColor(getCompatColor(R.color.trade_detail_distribution_mid))
            legendVolumes[2].text = NumberUtil.doubleToStringWithUnit(mid.toDouble(), true)

            legendPoints[3].visibility = View.VISIBLE
            legendSides[3].visibility = View.VISIBLE
            legendVolumes[3].visibility = View.VISIBLE
            legendPoints[3].setBackgroundResource(R.drawable.trade_detail_distribution_total_point)
            legendSides[3].text = getString(R.string.trade_detail_distribution_total)
            legendSides[3].setTextColor(getCompatColor(R.color.base_main_text))
            legendVolumes[3].text = NumberUtil.doubleToStringWithUnit(totalIncludeMid.toDouble(), true)
        } else {
            legendPoints[2].setBackgroundResource(R.drawable.trade_detail_distribution_total_point)
            legendSides[2].text = getString(R.string.trade_detail_distribution_total)
            legendSides[2].setTextColor(getCompatColor(R.color.base_main_text))
            legendVolumes[2].text = NumberUtil.doubleToStringWithUnit(total.toDouble(), true)

            legendPoints[3].visibility = View.INVISIBLE
            legendSides[3].visibility = View.INVISIBLE
            legendVolumes[3].visibility = View.INVISIBLE
        }

    }


}
