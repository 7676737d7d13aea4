/*
 * Hosts a candle-and-index chart, loads its price data through QuoteModel, and keeps the sub-chart
 * "add" button, saved indicator choices and touch handling consistent with it. A caller sets the
 * symbol and period through loadData, which starts loadChartData. That method and the chart's own
 * history requests push fresh data into the chart when their Rx results arrive. updateChartSetting
 * restores or clears the indicator names stored in DBUtil, and saveIndexSetting writes them back
 * in the same comma-separated format. The fields symbol and currentPeriod let late results be
 * discarded, and showingHighlight tells the touch dispatch to keep the gesture inside the chart.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.util.Pair
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import base.stock.chart.BaseStockChart
import base.stock.chart.CandleChart
import base.stock.chart.CandleIndexChart
import base.stock.chart.IndexChart
import base.stock.chart.data.BaseChartData
import base.stock.chart.data.CandleData
import base.stock.chart.data.ChartMode
import base.stock.chart.data.ChartPeriod
import base.stock.chart.utils.ChartDataContainer
import base.stock.chart.utils.IndexType

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Contract
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.SecType
import com.quaroza.tigertradeintl.app.model.QuoteModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.ui.openFrequentlyIndicatorActivity
import com.quaroza.tigertradeintl.widget.quote.ChartIndex

import io.reactivex.functions.Consumer

import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.layout_advanced_market_chart_combo.view.*

import timber.log.Timber

class AdvancedMarketChartCombo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {
    companion object {
        /**
         * Upper bound on sub charts; once the chart reports this many, the add button is hidden.
         */
        const val MAX_SUB_CHARTS_SIZE = 5

        /**
         * Any period not listed, including oneMinute, falls back to 1, so the ratio in
         * getOnePageDefaultCount never divides by zero.
         */
        private fun getChartPeriodMinutes(chartPeriod: ChartPeriod): Int {
            var minute = 1
            when (chartPeriod) {
                ChartPeriod.fiveMinutes -> minute = 5
                ChartPeriod.tenMinutes -> minute = 10
                ChartPeriod.fifteenMinutes -> minute = 15
                ChartPeriod.thirtyMinutes -> minute = 30
                ChartPeriod.sixtyMinutes -> minute = 60
                ChartPeriod.oneHundredMinutes -> minute = 120
                ChartPeriod.dayK -> minute = 450
                ChartPeriod.weekK -> minute = 2250
                ChartPeriod.monthK -> minute = 9900
                ChartPeriod.quarterK -> minute = 29700
                ChartPeriod.sixMonthK -> minute = 59400
                ChartPeriod.yearK -> minute = 113400
                else -> {
                }
            }
            return minute
        }

        /**
         * Rescales the previous page size by the ratio of period weights, then clamps to 20..500
         * for line types or 20..100 for candle types. Example: 390 on oneMinute switched to
         * fiveMinutes gives 390*1/5 = 78, kept as is; 20 on yearK switched to oneMinute gives
         * 20*113400/1, clamped to 100 for candles.
         */
        fun getOnePageDefaultCount(lastChartPeriod: ChartPeriod, lastPageCount: Int, currentChartPeriod: ChartPeriod, chartType: Int): Int {
            var pageCount = lastPageCount
            // Chart types 0 and 3 are line charts, which allow more points per page
            val isLine = chartType == 0 || chartType == 3
            if (lastChartPeriod != currentChartPeriod) {
                // Multiplying before dividing keeps integer truncation to a single step. For
                // example, 100 on dayK switched to weekK gives 100*450/2250 = 20.
                pageCount = lastPageCount * getChartPeriodMinutes(lastChartPeriod) / getChartPeriodMinutes(currentChartPeriod)
            }
            // The bounds here match the xVisibleCount and minimum that updateChartType and
            // loadChartData pass to updatePageLimit.
            pageCount = if (isLine) {
                when {
                    pageCount > 500 -> 500
                    pageCount < 20 -> 20
                    else -> pageCount
                }
            } else {
                when {
                    pageCount > 100 -> 100
                    pageCount < 20 -> 20
                    else -> pageCount
                }
            }
            Timber.w("getOnePageDefaultCount $lastChartPeriod $lastPageCount $currentChartPeriod $pageCount")
            return pageCount
        }
    }

    /**
     * Stays null until loadData runs, and loadChartData does nothing while it is null. Async
     * callbacks compare it with the symbol they were started for.
     */
    private var symbol: String? = null
    private var currentPeriod = ChartPeriod.oneMinute
    private var currentOnePageDefault = 390
    /**
     * Read by loadChartData and loadHistoryData to decide whether to request line data (types 0
     * and 3).
     */
    private var currentChartType = 0

    /**
     * The synthetic view references used below only resolve after this inflate has attached the
     * layout to this view.
     */
    init {
        View.inflate(context, R.layout.layout_advanced_market_chart_combo, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // initUI runs here so that the inflated child views already exist when listeners are
        // attached.
        initUI()
    }

    private fun initUI() {
        candle_index_chart_advanced_market.setChartMode(ChartMode.PortraitMode)
        candle_index_chart_advanced_market.setOnLoadHistoryDataListener(object : CandleChart.OnLoadHistoryDataListener {
            override fun onLoadHistory(data: CandleData) {
                this@AdvancedMarketChartCombo.loadHistoryData(data)
            }
        })
        candle_index_chart_advanced_market.setMainChartIndexType(ChartIndex.getMainChartIndex().first())
        candle_index_chart_advanced_market.setOnCandleIndexChartCallback(object : CandleIndexChart.OnCandleIndexChartCallback {
            // Removing any sub chart drops the count below the maximum, so the add button is shown
            // again without checking the count.
            override fun removeSubChart(indexChart: IndexChart<out BaseChartData<*>>?) {
                fl_advanced_market_chart_combo_add_subchart.visibility = View.VISIBLE
            }

            override fun clickIndexSetting() {
                openFrequentlyIndicatorActivity(context)
            }
        })
        candle_index_chart_advanced_market.doubleClickZoom = true
        tv_advanced_market_chart_combo_add_subchart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // addSubChart returns the new sub-chart count. The button is hidden only when that
                // count reaches MAX_SUB_CHARTS_SIZE.
                val chartNum = candle_index_chart_advanced_market.addSubChart(null)
                onAdvancedMarketChartComboCallback?.addSubChart()
                if (chartNum >= MAX_SUB_CHARTS_SIZE) {
                    fl_advanced_market_chart_combo_add_subchart.visibility = View.GONE
                }
            }
        })
        candle_index_chart_advanced_market.priceChart.setHardwareAccelerated(candle_index_chart_advanced_market.priceChart::class.java, true)
        candle_index_chart_advanced_market.indexChart.setHardwareAccelerated(candle_index_chart_advanced_market.indexChart::class.java, true)
    }

    /**
     * Reloads the selectable main and sub index lists from ChartIndex into the chart.
     */
    fun updateSwitchIndexTypes() {
        candle_index_chart_advanced_market.setMainIndexTypes(ChartIndex.getMainChartIndex())
        candle_index_chart_advanced_market.setSubIndexTypes(ChartIndex.getSubChartIndex())
    }

    /**
     * The symbol and period fields must be set before loadChartData, because it reads both and
     * captures them for its stale-result check.
     */
    fun loadData(symbol: String, chartPeriod: ChartPeriod, onePageDefault: Int, manualRefresh: Boolean) {
        this.symbol = symbol
        this.currentPeriod = chartPeriod
        loadChartData(onePageDefault, manualRefresh)
    }

    /**
     * Wraps the caller's listener so showingHighlight follows the highlight state, which
     * dispatchTouchEvent uses to keep drag gestures in the chart.
     */
    fun setShowHighlightListener(showHighlightListener: BaseStockChart.ShowHighlightListener) {
        candle_index_chart_advanced_market.setShowHighlightListener(object : BaseStockChart.ShowHighlightListener {
            override fun onShowHighlightInfo(highlightInfoTexts: LinkedHashMap<String, Pair<String, Int>>) {
                showingHighlight = true
                showHighlightListener.onShowHighlightInfo(highlightInfoTexts)
            }

            override fun onDismissHighlightInfo() {
                showingHighlight = false
                showHighlightListener.onDismissHighlightInfo()
            }
        })
    }

    fun setNoData() {
        candle_index_chart_advanced_market.setNoData(currentPeriod)
    }

    /**
     * Applies the same 500/100 visible limit and minimum of 20 used elsewhere, then redraws the
     * price chart in the new type.
     */
    fun updateChartType(chartType: Int, onePageDefault: Int) {
        currentChartType = chartType
        val isLine = chartType == 0 || chartType == 3
        val xVisibleCount = if (isLine) 500 else 100
        candle_index_chart_advanced_market.updatePageLimit(onePageDefault, xVisibleCount, 20)
        candle_index_chart_advanced_market.updateChartType(chartType)
        candle_index_chart_advanced_market.priceChart.notifyDataSetChanged()
    }

    /**
     * When initChart is true, the saved main and sub indicators are restored from DBUtil;
     * otherwise only visibility is toggled on the current charts. Hiding a section also clears its
     * saved value.
     */
    fun updateChartSetting(initChart: Boolean, showMainIndicators: Boolean, showCorporateAction: Boolean, showSubChart: Boolean) {
        if (showMainIndicators) {
            if (initChart) {
                val indexTypeName = DBUtil.getString("CHART_INDEX_MAIN_INDEX_SHOW", "")
                // An empty saved name, or a name matching no main index, falls back to
                // IndexType.MA.
                val indexType = if (indexTypeName.isNotEmpty()) ChartIndex.getAllMainChartIndex().find { it.indexType.getName() == indexTypeName }?.indexType
                        ?: IndexType.MA else IndexType.MA
                candle_index_chart_advanced_market.updateShowMainIndicators(showMainIndicators, indexType)
            } else {
                candle_index_chart_advanced_market.updateShowMainIndicators(showMainIndicators, null)
            }
        } else {
            // Clearing the saved name means the next initialising call with main indicators shown
            // starts from MA.
            DBUtil.put("CHART_INDEX_MAIN_INDEX_SHOW", "")
            candle_index_chart_advanced_market.updateShowMainIndicators(showMainIndicators, null)
        }
        if (showSubChart) {
            if (initChart) {
                val indexTypeName = DBUtil.getString("CHART_INDEX_SUB_INDEX_SHOW", "")
                if (indexTypeName.isNotEmpty()) {
                    val indexTypes = ChartIndex.getAllSubChartIndex()
                    // Each comma-separated name maps to the matching sub index, or to the first
                    // sub index if none matches. The number of restored sub charts therefore
                    // equals the number of saved names.
                    val indexTypes0 = indexTypeName.split(",").map { indexTypeS -> indexTypes.find { it.indexType.name == indexTypeS }?.indexType ?: indexTypes.first().indexType }
                    // With exactly MAX_SUB_CHARTS_SIZE saved names the button keeps its current
                    // visibility.
                    if (indexTypes0.size < MAX_SUB_CHARTS_SIZE) {
                        fl_advanced_market_chart_combo_add_subchart.visibility = View.VISIBLE
                    }
                    indexTypes0.forEach { indexType ->
                        candle_index_chart_advanced_market.addSubChart(indexType)
                    }
                } else {
                    // No saved list means one default sub chart is added.
                    fl_advanced_market_chart_combo_add_subchart.visibility = View.VISIBLE
                    candle_index_chart_advanced_market.addSubChart(null)
                }
            } else {
                if (candle_index_chart_advanced_market.subChartNum < MAX_SUB_CHARTS_SIZE) {
                    fl_advanced_market_chart_combo_add_subchart.visibility = View.VISIBLE
                }
                // Re-enabling sub charts with none present adds one and notifies the callback, as
                // a button press would.
                if (candle_index_chart_advanced_market.subChartNum == 0) {
                    candle_index_chart_advanced_market.addSubChart(null)
                    onAdvancedMarketChartComboCallback?.addSubChart()
                }
            }
        } else {
            fl_advanced_market_chart_combo_add_subchart.visibility = View.GONE
            candle_index_chart_advanced_market.removeAllSubChart()
            DBUtil.put("CHART_INDEX_SUB_INDEX_SHOW", "")
        }

        // Must be set before loadCompanyAction, which reads it to decide between loading markers
        // and clearing them.
        this.showCorporateAction = showCorporateAction
        symbol?.let {
            loadCompanyAction(symbol = it, period = currentPeriod.toString())
        }
    }

    fun resetData() {
        candle_index_chart_advanced_market.resetData()
    }

    fun initMainChartHeight(totalHeight: Int) {
        candle_index_chart_advanced_market.initMainChartHeight(totalHeight)
    }

    /**
     * Stores the main index name and the sub index names joined by commas with no trailing comma,
     * for example three sub charts give "n1,n2,n3". No sub charts give an empty string, which
     * updateChartSetting treats as nothing saved.
     */
    fun saveIndexSetting() {
        val mainIndex = (candle_index_chart_advanced_market.priceChart as CandleChart).indexType
        val subIndexes = candle_index_chart_advanced_market.subIndexChart.map { it.indexType }
        var listStr = ""
        subIndexes.forEachIndexed { index, indexType ->
            listStr += indexType.getName()
            if (index != subIndexes.size - 1) {
                listStr += ","
            }
        }
        DBUtil.put("CHART_INDEX_MAIN_INDEX_SHOW", mainIndex.getName())
        DBUtil.put("CHART_INDEX_SUB_INDEX_SHOW", listStr)
    }

    interface OnAdvancedMarketChartComboCallback {
        fun addSubChart()
    }

    /**
     * Invoked when a sub chart is added from the button, or when updateChartSetting adds the first
     * one while not initialising.
     */
    var onAdvancedMarketChartComboCallback: OnAdvancedMarketChartComboCallback? = null
    /**
     * Receives true only when a load fails for the symbol and period still current; every other
     * completion passes false.
     */
    var showNoDataListener: ((Boolean) -> Unit)? = null

    /**
     * Set while loadChartData has a request outstanding, and cleared in both its success and error
     * callbacks.
     */
    private var isLoadingChartData = false
    private var showCorporateAction = false
    private var showingHighlight = false

    /**
     * Raw screen coordinates of the last ACTION_DOWN; moves are measured from that point for the
     * whole gesture.
     */
    private var lastY = 0
    private var lastX = 0
    private var movingChart = false
    /**
     * A horizontal move over 5dp, or any move while a highlight is shown, stops the parent from
     * intercepting and marks the gesture as a chart drag until UP or CANCEL. A vertical move over
     * 5dp before that point lets the parent intercept, if the chart is visible. Events always
     * reach super, so the children still receive them.
     */
    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = e.rawY.toInt()
                lastX = e.rawX.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val xMove = Math.abs(e.rawX - lastX)
                if (xMove > dp2px(5f) || showingHighlight) {
                    parent.requestDisallowInterceptTouchEvent(true)
                    movingChart = true
                }
                if (!movingChart && Math.abs(e.rawY - lastY) > dp2px(5f)) {
                    if (candle_index_chart_advanced_market.isShown) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                movingChart = false
            }
            MotionEvent.ACTION_UP -> {
                movingChart = false
            }
        }
        return super.dispatchTouchEvent(e)
    }

    private fun loadChartData(onePageDefault: Int, manualRefresh: Boolean) {
        symbol ?: return
        // A manual refresh bypasses the in-flight guard and can start alongside an earlier
        // request.
        if (isLoadingChartData && !manualRefresh) {
            return
        }
        // Captured so the callbacks can tell whether the symbol or period changed while the
        // request was pending.
        val reqSymbol = symbol!!
        val reqPeriod = currentPeriod
        val contract = Contract(symbol!!, symbol!!, Region.getRegionBySymbol(reqSymbol), SecType.STK)
        val isLine = currentChartType == 0 || currentChartType == 3
        isLoadingChartData = true
        QuoteModel.loadNewChartData(contract, reqPeriod, isLine = isLine, manualRefresh = manualRefresh)
                .subscribe(object : Consumer<String> {
                    override fun accept(msg: String?) {
                        // A result for a symbol or period that is no longer current changes
                        // nothing in the chart, but it still clears the loading flag.
                        if (reqSymbol == symbol && reqPeriod == currentPeriod) {
                            // A manual refresh resets the page limit and the chart, replaces the
                            // data with the candle data ChartDataContainer holds for this contract
                            // and period, and reloads markers. Other loads only notify the price
                            // chart.
                            if (manualRefresh) {
                                val xVisibleCount = if (isLine) 500 else 100
                                candle_index_chart_advanced_market.updatePageLimit(onePageDefault, xVisibleCount, 20)
                                candle_index_chart_advanced_market.resetData()
                                val chartData = ChartDataContainer.getInstance().getCandleData(contract, reqPeriod)
                                candle_index_chart_advanced_market.setData(chartData)
                                loadCompanyAction(reqSymbol, reqPeriod.toString())
                            } else {
                                candle_index_chart_advanced_market.priceChart.notifyDataSetChanged()
                            }
                        }
                        isLoadingChartData = false
                        showNoDataListener?.invoke(false)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        // The no-data state is shown only for the current request; a stale failure
                        // reports false.
                        if (reqSymbol == symbol && reqPeriod == currentPeriod) {
                            candle_index_chart_advanced_market.setNoData(reqPeriod)
                            showNoDataListener?.invoke(true)
                        } else {
                            showNoDataListener?.invoke(false)
                        }
                        isLoadingChartData = false
                    }
                })
    }


    /**
     * Called by the chart's history listener. It requests data before the CandleData's startTime
     * for that contract and period, matching the current line or candle type.
     */
    private fun loadHistoryData(data: CandleData) {
        val isLine = currentChartType == 0 || currentChartType == 3
        QuoteModel.loadHistoryChartData(data.contract, data.period, data.startTime, isLine)
                .subscribe(object : Consumer<String> {
                    override fun accept(msg: String) {
                        // Only the exact message "Success" triggers a redraw; any other message
                        // leaves the chart unchanged.
                        if (msg == "Success") {
                            candle_index_chart_advanced_market.priceChart.notifyDataSetChanged()
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        Timber.e(t)
                        // On failure the chart is still notified, and a toast reports the error.
                        candle_index_chart_advanced_market.priceChart.notifyDataSetChanged()
                        ToastUtil.showToast(R.string.advanced_market_load_history_data_fail.getCompatString())
                    }
                })
    }

    private fun loadCompanyAction(symbol: String, period: String) {
        // Corporate-action markers apply only when the option is on and the period string matches
        // dayK; every other case clears existing markers.
        if (showCorporateAction && period == ChartPeriod.dayK.toString()) {
            QuoteModel.loadStockCompanyAction(symbol)
                    .subscribe({ list ->
                        if (symbol == this.symbol) {
                            candle_index_chart_advanced_market.clearMarker()
                            for (action in list) {
                                if (action.isValid) {
                                    Timber.w("loadCompanyAction ${action.type}")
                                    candle_index_chart_advanced_market.addMarker(action.type, action.dateLong)
                                }
                            }
                        }
                    }, { Timber.e(it) })
        } else {
            candle_index_chart_advanced_market.clearMarker()
        }
    }
}
