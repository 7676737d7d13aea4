/*
 * A LinearLayout hosting two charts for one option: an intraday time chart and a daily candle
 * chart, with a two-tab switcher choosing which is visible. The candle style (mountain, candles or
 * bars) is stored in DBUtil under "SETTING_OPTION_CHART_TYPE", and the icon, label and candle
 * chart are refreshed from that stored value each time it changes. Callers push data through
 * loadKLineDataSuccess and loadTimeDataSuccess; each applies data only when currentPeriod matches
 * its chart, so data for the inactive tab is dropped. Every call to updateSwitchTabUI, including
 * the first one from initUI, notifies the listener.
 */
package com.quaroza.tigertradeintl.widget.option

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import base.stock.chart.BaseStockChart
import base.stock.chart.data.ChartMode
import base.stock.chart.data.ChartPeriod
import base.stock.chart.data.TimeData
import base.stock.chart.data.TimeEntry
import base.stock.chart.render.HighlightRendererTimeChart
import base.stock.chart.utils.ChartDataContainer

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Contract
import com.quaroza.tigertradeintl.app.data.OptionMinuteData
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.SecType
import com.quaroza.tigertradeintl.app.model.OptionModel
import com.quaroza.tigertradeintl.app.model.SimpleChartModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.showOptionChartTypeSelectBottomDialog
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse

import java.util.LinkedList

import kotlinx.android.synthetic.main.layout_time_candle_option_combo.view.*

import timber.log.Timber

class TimeCandleOptionCombo : LinearLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Inflating the children here means the synthetic view references resolve by the time
        // onFinishInflate runs initUI.
        View.inflate(context, R.layout.layout_time_candle_option_combo, this)
    }

    /**
     * Called at the end of updateSwitchTabUI, both after a tab change and on the initial call from
     * initUI.
     */
    var listener: OnTimeCandleOptionComboListener? = null
    /**
     * Only the switcher callback in initUI changes this, and only to hourMinute or dayK.
     */
    var currentPeriod: ChartPeriod = ChartPeriod.hourMinute
        private set
    val isDayPeriod: Boolean
        get() = this.currentPeriod == ChartPeriod.dayK

    /**
     * Android calls this only when this view is inflated from layout XML, so initUI does not run
     * for an instance built directly in code.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initUI()
    }

    private fun initUI() {
        updateSwitchTabUI()

        // The switcher reports index 0 or 1. The guard skips the visibility update and the
        // listener call when the already selected tab is tapped again.
        vi_time_candle_option_combo_period_switcher.initView(getCompatString(R.string.btn_chart_hour_minute), getCompatString(R.string.btn_chart_day_k)) {
            when (it) {
                0 -> if (currentPeriod != ChartPeriod.hourMinute) {
                    currentPeriod = ChartPeriod.hourMinute
                    updateSwitchTabUI()
                }
                1 -> if (currentPeriod != ChartPeriod.dayK) {
                    currentPeriod = ChartPeriod.dayK
                    updateSwitchTabUI()
                }
            }
        }

        updateChartType()
        ll_time_candle_option_combo_type.setOnClickListener {
            if (context is FragmentActivity) {
                (context as FragmentActivity).supportFragmentManager.showOptionChartTypeSelectBottomDialog(DBUtil.getInt("SETTING_OPTION_CHART_TYPE", 0)) {
                    DBUtil.put("SETTING_OPTION_CHART_TYPE", it)
                    updateChartType()
                }
            }
        }

        // Read once and applied to both charts, so the two charts share one cost-line setting.
        val showCost = DBUtil.getBoolean("SETTING_AVERAGE_COST_LINE", false)

        candle_index_chart_time_candle_option_combo.apply {
            setChartMode(ChartMode.PortraitMode)
            setDrawGap(DBUtil.getBoolean("SETTING_SHOW_PRICE_GAP", false))
            setDrawCostPrice(showCost)
            updateShowMainIndicators(DBUtil.getBoolean("SETTING_STOCK_CHART_SHOW_MAIN_INDICATORS", false))
            updateChartType(DBUtil.getInt("SETTING_OPTION_CHART_TYPE", 0))
            setDrawHighlightYLabelEnabled(false)
        }

        //分时高亮文案
        time_index_chart_time_candle_option_combo.apply {
            setChartMode(ChartMode.PortraitMode)
            setDrawCostPrice(showCost)
            setDrawYLabels(false)
            setDrawHighlightYLabelEnabled(false)
            setTopMarkTextFormatter(object : HighlightRendererTimeChart.TopMarkTextFormatter {
                // Formats the timestamp shown above the highlight in the time chart.
                override fun format(entry: TimeEntry): String = TimeUtil.toString(entry.time, "MMM dd, yyyy hh:mm a")
            })
        }
    }

    /**
     * For hourMinute the type selector is made INVISIBLE, not GONE, so it keeps its space in the
     * row. Any other period leaves visibility as it is but still notifies the listener.
     */
    private fun updateSwitchTabUI() {
        when (currentPeriod) {
            ChartPeriod.hourMinute -> {
                time_index_chart_time_candle_option_combo.visibility = View.VISIBLE
                candle_index_chart_time_candle_option_combo.visibility = View.GONE
                //分时模式隐藏图表类型切换
                ll_time_candle_option_combo_type.visibility = View.INVISIBLE
            }
            ChartPeriod.dayK -> {
                time_index_chart_time_candle_option_combo.visibility = View.GONE
                candle_index_chart_time_candle_option_combo.visibility = View.VISIBLE
                ll_time_candle_option_combo_type.visibility = View.VISIBLE
            }
            else -> {
            }
        }
        listener?.switchPeriod()
    }

    /**
     * 0 shows the mountain style, 1 candles and 2 bars. Any other stored value leaves the icon and
     * label unchanged but is still passed on to the candle chart.
     */
    internal fun updateChartType() {
        val chartType = DBUtil.getInt("SETTING_OPTION_CHART_TYPE", 0)
        when (chartType) {
            0 -> {
                iv_time_candle_option_combo_type.setImageResource(R.mipmap.ic_detail_chart_mountain)
                tv_time_candle_option_combo_type.text = getCompatString(R.string.advanced_market_area)
            }
            1 -> {
                iv_time_candle_option_combo_type.setImageResource(R.mipmap.ic_detail_chart_candle)
                tv_time_candle_option_combo_type.text = getCompatString(R.string.advanced_market_candles)
            }
            2 -> {
                iv_time_candle_option_combo_type.setImageResource(R.mipmap.ic_detail_chart_bar)
                tv_time_candle_option_combo_type.text = getCompatString(R.string.advanced_market_bars)
            }
        }
        candle_index_chart_time_candle_option_combo.updateChartType(chartType)
    }

    /**
     * Because the default is 0, this is also true when the setting has never been stored.
     */
    fun isMountain(): Boolean = (DBUtil.getInt("SETTING_OPTION_CHART_TYPE", 0)
            == 0)

    fun setParentView(parent: View) {
        time_index_chart_time_candle_option_combo.setParentView(parent)
        candle_index_chart_time_candle_option_combo.setParentView(parent)
    }

    fun updateProgress(show: Boolean) {
        if (show) {
            time_index_chart_time_candle_option_combo.showLoading()
            candle_index_chart_time_candle_option_combo.showLoading()
        } else {
            time_index_chart_time_candle_option_combo.hideLoading()
            candle_index_chart_time_candle_option_combo.hideLoading()
        }
    }

    /**
     * Returns 0 until the switch row has been laid out.
     */
    fun getSwitchTabHeight(): Int = rl_time_candle_option_combo_switch.height

    fun setShowHighlightListener(showHighlightListener: BaseStockChart.ShowHighlightListener) {
        time_index_chart_time_candle_option_combo.priceChart.setShowHighlightListener(showHighlightListener)
        candle_index_chart_time_candle_option_combo.priceChart.setShowHighlightListener(showHighlightListener)
    }

    /**
     * Ignored unless the daily tab is active. The visibility is set again here so the candle chart
     * is the one shown.
     */
    fun loadKLineDataSuccess(candleStickResponse: CandleStickResponse) {
        if (this.currentPeriod == ChartPeriod.dayK) {
            time_index_chart_time_candle_option_combo.visibility = View.GONE
            candle_index_chart_time_candle_option_combo.visibility = View.VISIBLE

            // The symbol fills both of the first two Contract fields, and the region and security
            // type are fixed to US options.
            val contract = Contract(
                    candleStickResponse.symbol,
                    candleStickResponse.symbol,
                    Region.US.name, SecType.OPT.value)

            val candleDataSet = SimpleChartModel.setOptionDailyCandleData(contract, candleStickResponse)
            // The chart draws this data, read from the shared ChartDataContainer for the same
            // contract under simpleOneDay. candleDataSet supplies only the x-axis labels.
            val ohlc = ChartDataContainer.getInstance().getCandleData(contract, ChartPeriod.simpleOneDay)
            // Sets every page limit to 22 candles.
            candle_index_chart_time_candle_option_combo.updatePageLimit(22, 22, 22)
            candle_index_chart_time_candle_option_combo.updateXLabel(candleDataSet.leftXLabel, candleDataSet.midXLabel, candleDataSet.rightXLabel)
            // The period is passed through a round trip: currentPeriod's string form is parsed
            // back by ChartPeriod.fromKLineString.
            candle_index_chart_time_candle_option_combo.setData(ohlc, ChartPeriod.fromKLineString(currentPeriod.toString()))
        }
    }

    /**
     * Ignored unless the intraday tab is active.
     */
    fun loadTimeDataSuccess(minutes: List<OptionMinuteData>, symbol: String, preClose: Double, open: Double) {
        if (this.currentPeriod == ChartPeriod.hourMinute) {
            time_index_chart_time_candle_option_combo.visibility = View.VISIBLE
            candle_index_chart_time_candle_option_combo.visibility = View.GONE
            val contract = Contract(symbol, symbol, Region.US.name, SecType.OPT.value)
            val entries = LinkedList<TimeEntry>()
            // Fills entries in place from the minute data, using preClose as the reference.
            OptionModel.parseDayTimeOptionData(this.currentPeriod, preClose, minutes, entries, 0, true, false)

            // Fall back to the open price when there is no valid previous close
            val referPrice = if ((preClose.isNaN() || preClose <= 0) && entries.size > 0) open else preClose
            // referPrice above falls back to open only when entries exist and preClose is NaN or
            // not positive. For example, preClose 0.0 with open 1.25 gives 1.25.
            val dataSet = TimeData.newInstance(contract, this.currentPeriod)
            // When there are no entries, the data set is passed on without any entries set.
            if (!entries.isEmpty()) {
                dataSet.setEntries(entries, referPrice)
            }
            // The chart's cache is cleared before the new data set is applied.
            time_index_chart_time_candle_option_combo.clearCache()
            time_index_chart_time_candle_option_combo.setData(dataSet)
            Timber.w("loadTimeDataSuccess 2")
        }
    }

    /**
     * Lets the owner react after the visible period changes.
     */
    interface OnTimeCandleOptionComboListener {
        fun switchPeriod()
    }

    /**
     * dayK goes to the candle chart. Every other period, not only hourMinute, goes to the time
     * chart.
     */
    fun setNoData(period: ChartPeriod) {
        if (period == ChartPeriod.dayK) {
            candle_index_chart_time_candle_option_combo.setNoData(period)
        } else {
            time_index_chart_time_candle_option_combo.setNoData(period)
        }
    }
}
