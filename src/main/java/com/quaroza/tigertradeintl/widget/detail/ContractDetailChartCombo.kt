/*
 * Shows a compact price chart for one contract with a row of period tabs, a chart-style toggle and
 * buttons into trade detail and the full-screen chart. The host feeds quote snapshots through
 * updateStockDetail, which records symbol, market and status, adjusts the period and calls
 * loadChartData; that request goes through SimpleChartModel, and only results whose symbol and
 * period still match the fields are drawn, followed by corporate-action markers and the holding
 * cost line. State shared by the methods is currentPeriod, symbol, isHK, periodColor and the chart
 * type persisted under SETTING_STOCK_CHART_TYPE in DBUtil. Every period switch goes through
 * changePeriod, which restyles the tabs, re-evaluates the draw effect and reloads. No data loads
 * until updateStockDetail has set a symbol, and onResume re-reads the display settings each time
 * it runs.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import base.stock.chart.BaseStockChart
import base.stock.chart.data.BaseChartData
import base.stock.chart.data.ChartMode
import base.stock.chart.data.ChartPeriod
import base.stock.chart.utils.ChartDataContainer

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.data.Contract
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.SecType
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.model.QuoteModel
import com.quaroza.tigertradeintl.app.model.SimpleChartModel
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDimenPixelSize
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.ui.openAdvancedMarketActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeDetailActivity
import kotlinx.android.synthetic.main.layout_contract_detail_chart_combo.view.*

class ContractDetailChartCombo @JvmOverloads constructor(context: Context,
                                                         attributeSet: AttributeSet? = null,
                                                         defStyleAttr: Int = 0): LinearLayout(context,
    attributeSet, defStyleAttr) {
    // Inflates the layout into this view itself, so the synthetic view references used below
    // resolve against this LinearLayout's own children; listener wiring is deferred to
    // onFinishInflate rather than done here.
    init {
        inflate(context, R.layout.layout_contract_detail_chart_combo, this)
    }

    // Listener wiring and the first tab highlight happen here, after the layout inflated in init
    // is in place.
    override fun onFinishInflate() {
        super.onFinishInflate()
        initUI()
    }

    // Symbol of the contract being shown; null until updateStockDetail first runs, and while null
    // loadChartData returns at once and the trade-detail and full-screen buttons do nothing. Async
    // results are compared against it so responses for a symbol no longer shown are dropped.
    private var symbol: String? = null
    // Market flag from the last StockDetail; when true the pre/post-tab flags keep their current
    // values, requests use region HK instead of US, the trade-detail button stays hidden on the
    // one-day tab, and status codes 2 and 3 both allow the draw effect.
    private var isHK = false
    // 默认选择1天
    private var defaultPeriod = ChartPeriod.simpleOneDay
    // Selected period; only changePeriod writes it, and each write triggers a tab restyle, a
    // draw-effect update and a reload. Outside callers can read it but not set it.
    var currentPeriod = defaultPeriod
        private set
    // True for chart type 0 and false for 1 and 2; recomputed from the persisted
    // SETTING_STOCK_CHART_TYPE by updateChartType and updateChartTypeIcon, so a stored value
    // outside 0..2 leaves the previous value in place.
    var isMountain = true
        private set
    // Text colour for unselected tabs; whether it equals base_markets_red decides between the red
    // and green selected-tab background and mountain icon, so setPeriodColor also switches that
    // theme.
    private var periodColor = getCompatColor(R.color.base_main_text)
    // 首次onResume时强制刷新数据
    var firstTimeOnResume = true
    // 是否显示盘前/盘后tab
    private var hasPreMarketTab = false
    // Together with hasPreMarketTab, decides whether the pre/post tabs show, hides the one-year
    // tab while either is true, and adds a row to the period popup.
    private var hasPostMarketTab = false
    // 是否已根据首次获取的行情设置过周期
    private var hasSetPeriodFirstTime = false

    // 用于判断是否绘制动效
    private var marketStatusCode = 0

    // ========初始化==========================================================================================
    private fun initUI() {
        // Paints the highlight for the starting period before any click listener can change it.
        updateChartPeriod()

        tv_contract_detail_chart_combo_pre.setOnClickListener {
            changePeriod(ChartPeriod.simplePre)
        }
        tv_contract_detail_chart_combo_post.setOnClickListener {
            changePeriod(ChartPeriod.simplePost)
        }
        tv_contract_detail_chart_combo_one_day.setOnClickListener {
            changePeriod(ChartPeriod.simpleOneDay)
        }
        tv_contract_detail_chart_combo_five_day.setOnClickListener {
            changePeriod(ChartPeriod.simpleFiveDay)
        }
        tv_contract_detail_chart_combo_one_month.setOnClickListener {
            changePeriod(ChartPeriod.simpleOneMonth)
        }
        tv_contract_detail_chart_combo_three_month.setOnClickListener {
            changePeriod(ChartPeriod.simpleThreeMonth)
        }
        tv_contract_detail_chart_combo_one_year.setOnClickListener {
            changePeriod(ChartPeriod.simpleOneYear)
        }
        tv_contract_detail_chart_combo_more.setOnClickListener {
            showChartTypePeriodWindow()
        }

        updateChartType()
        // Advances the persisted chart type and reloads; the icon, isMountain and the chart's own
        // type are refreshed by updateChartType once the response for the still-current symbol and
        // period arrives. A stored value outside 0..2 matches no branch, so the type stays as it
        // is.
        iv_contract_detail_chart_combo_type.setOnClickListener {
            // 依次切换图表类型：0山形图 -> 1蜡烛图 -> 2美国线 -> 0
            when (DBUtil.getInt("SETTING_STOCK_CHART_TYPE", 0)) {
                0 -> DBUtil.put("SETTING_STOCK_CHART_TYPE", 1)
                1 -> DBUtil.put("SETTING_STOCK_CHART_TYPE", 2)
                2 -> DBUtil.put("SETTING_STOCK_CHART_TYPE", 0)
            }

            loadData()
        }

        // Portrait mode and no highlighted Y label for this compact chart; clicks on the chart go
        // to a separate listener class.
        candle_index_chart_contract_detail_chart_combo.setChartMode(ChartMode.PortraitMode)
        candle_index_chart_contract_detail_chart_combo.setDrawHighlightYLabelEnabled(false)
        candle_index_chart_contract_detail_chart_combo.setOnClickListener(ContractDetailChartComboClickListener())

        // Opens trade detail on the "tab_timely" tab; does nothing before a symbol is set. The
        // button is only visible on the one-day tab for non-HK contracts.
        iv_contract_detail_chart_combo_trade_detail.setOnClickListener {
            symbol?.let {
                openTradeDetailActivity(context, it, "tab_timely")
            }
        }

        iv_contract_detail_chart_combo_advanced.setOnClickListener {
            symbol?.let {
                // 设置中的蜡烛图（1）在全屏页对应类型4，其余类型原样传递
                val mainIndicatorName = DBUtil.getInt("SETTING_STOCK_CHART_TYPE", 0)
                // Maps the stored setting to the full-screen chart type: 0 gives 0, 1 gives 4, 2
                // gives 2, and any other number is passed through unchanged.
                val chartType = when (mainIndicatorName) {
                    0 -> 0
                    1 -> 4
                    2 -> 2
                    else -> mainIndicatorName
                }
                // 全屏页周期参照当前竖屏周期
                val isMountain = chartType == 0
                // Picks the full-screen bar period from the compact period and chart style; the
                // local isMountain here is derived from chartType and shadows the field. Example:
                // simpleFiveDay with setting 1 gives chartType 4, so the period is thirtyMinutes;
                // with setting 0 it is fiveMinutes. Pre, post and any unlisted period fall to
                // oneMinute.
                val period = when (currentPeriod) {
                    ChartPeriod.simpleOneDay -> {
                        if (isMountain) ChartPeriod.oneMinute else ChartPeriod.tenMinutes
                    }
                    ChartPeriod.simpleFiveDay -> {
                        if (isMountain) ChartPeriod.fiveMinutes else ChartPeriod.thirtyMinutes
                    }
                    ChartPeriod.simpleOneMonth -> ChartPeriod.dayK
                    ChartPeriod.simpleThreeMonth -> ChartPeriod.dayK
                    ChartPeriod.simpleOneYear -> {
                        if (isMountain) ChartPeriod.dayK else ChartPeriod.weekK
                    }
                    ChartPeriod.simpleYTD -> {
                        if (isMountain) ChartPeriod.dayK else ChartPeriod.weekK
                    }
                    ChartPeriod.simpleFiveYear -> {
                        if (isMountain) ChartPeriod.weekK else ChartPeriod.monthK
                    }
                    // For the all-time view, reuses the bar period the chart currently holds,
                    // falling back to weekK when the chart reports none.
                    ChartPeriod.simpleAll -> candle_index_chart_contract_detail_chart_combo.chartPeriod ?: ChartPeriod.weekK
                    else -> ChartPeriod.oneMinute
                }

                // 限制全屏页初始每页显示的数量
                var page = candle_index_chart_contract_detail_chart_combo.onePageDefaultCount
                // Caps the initial bar count: a chart default of 800 becomes 500 for the mountain
                // style and 100 for the other styles; smaller counts pass unchanged.
                if (isMountain) {
                    if (page > 500) {
                        page = 500
                    }
                } else {
                    if (page > 100) {
                        page = 100
                    }
                }

                // The period is passed by its enum name string together with the capped page
                // count.
                openAdvancedMarketActivity(context, it, chartType, period.name, page)

                // Analytics event logged only after the launch is requested, and only when a
                // symbol exists.
                FirebaseAnalyticsModel.logEvent("stockdetail_full")
            }
        }
    }

    // Does nothing when the period is unchanged, so a click on the selected tab neither reloads
    // nor logs. The listener sees the new period first, then tabs are restyled, the draw effect is
    // re-evaluated and data reloads with manualRefresh true, which shows the loading view. byClick
    // false is used for switches driven by market state so they are not logged as user switches.
    private fun changePeriod(newPeriod: ChartPeriod, byClick: Boolean = true) {
        if (currentPeriod != newPeriod) {
            currentPeriod = newPeriod
            listener?.onPeriodChanged(currentPeriod)

            updateChartPeriod()
            updateShowDrawEffectView()
            loadData()

            if (byClick) {
                FirebaseAnalyticsModel.logEvent("stockdetail_switch")
            }
        }
    }

    // Syncs isMountain, the type icon and the chart's own type with the persisted setting; every
    // load outcome for a still-current request calls it, so a type toggled before the request
    // takes effect together with the new data.
    private fun updateChartType() {
        when (DBUtil.getInt("SETTING_STOCK_CHART_TYPE", 0)) {
            0 -> isMountain = true
            1 -> isMountain = false
            2 -> isMountain = false
        }
        updateChartTypeIcon()

        candle_index_chart_contract_detail_chart_combo.updateChartType(DBUtil.getInt("SETTING_STOCK_CHART_TYPE", 0))
    }

    // Restyles the tab row for currentPeriod: the selected tab gets the red or green indicator
    // background and colorPrimary text, the rest a transparent background and periodColor. YTD,
    // five-year and all put their own label on the "more" button; the others reset it to the
    // generic text. The icon refresh runs first so it follows periodColor too, and any period not
    // listed leaves the row as it was.
    private fun updateChartPeriod() {
        updateChartTypeIcon()

        when (currentPeriod) {
            ChartPeriod.simplePre -> {
                tv_contract_detail_chart_combo_pre.setBackgroundResource(getPeriodSelectedBgResId())
                tv_contract_detail_chart_combo_post.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_day.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_five_day.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_month.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_three_month.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_year.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_more.apply {
                    text = getCompatString(R.string.btn_chart_more)
                }
                tv_contract_detail_chart_combo_more.setBackgroundResource(R.color.colorTransparent)

                tv_contract_detail_chart_combo_pre.setTextColor(getCompatColor(R.color.colorPrimary))
                tv_contract_detail_chart_combo_post.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_day.setTextColor(periodColor)
                tv_contract_detail_chart_combo_five_day.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_month.setTextColor(periodColor)
                tv_contract_detail_chart_combo_three_month.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_year.setTextColor(periodColor)
                tv_contract_detail_chart_combo_more.setTextColor(periodColor)

                // Both entry buttons are hidden while a pre- or post-market period is shown.
                iv_contract_detail_chart_combo_trade_detail.visibility = View.GONE
                iv_contract_detail_chart_combo_advanced.visibility = View.GONE
            }
            ChartPeriod.simplePost -> {
                tv_contract_detail_chart_combo_pre.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_post.setBackgroundResource(getPeriodSelectedBgResId())
                tv_contract_detail_chart_combo_one_day.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_five_day.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_month.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_three_month.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_year.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_more.apply {
                    text = getCompatString(R.string.btn_chart_more)
                }
                tv_contract_detail_chart_combo_more.setBackgroundResource(R.color.colorTransparent)

                tv_contract_detail_chart_combo_pre.setTextColor(periodColor)
                tv_contract_detail_chart_combo_post.setTextColor(getCompatColor(R.color.colorPrimary))
                tv_contract_detail_chart_combo_one_day.setTextColor(periodColor)
                tv_contract_detail_chart_combo_five_day.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_month.setTextColor(periodColor)
                tv_contract_detail_chart_combo_three_month.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_year.setTextColor(periodColor)
                tv_contract_detail_chart_combo_more.setTextColor(periodColor)

                iv_contract_detail_chart_combo_trade_detail.visibility = View.GONE
                iv_contract_detail_chart_combo_advanced.visibility = View.GONE
            }
            ChartPeriod.simpleOneDay -> {
                tv_contract_detail_chart_combo_pre.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_post.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_day.setBackgroundResource(getPeriodSelectedBgResId())
                tv_contract_detail_chart_combo_five_day.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_month.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_three_month.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_year.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_more.apply {
                    text = getCompatString(R.string.btn_chart_more)
                }
                tv_contract_detail_chart_combo_more.setBackgroundResource(R.color.colorTransparent)

                tv_contract_detail_chart_combo_pre.setTextColor(periodColor)
                tv_contract_detail_chart_combo_post.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_day.setTextColor(getCompatColor(R.color.colorPrimary))
                tv_contract_detail_chart_combo_five_day.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_month.setTextColor(periodColor)
                tv_contract_detail_chart_combo_three_month.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_year.setTextColor(periodColor)
                tv_contract_detail_chart_combo_more.setTextColor(periodColor)

                // 港股不显示成交明细入口
                if (isHK) {
                    iv_contract_detail_chart_combo_trade_detail.visibility = View.GONE
                }  else {
                    iv_contract_detail_chart_combo_trade_detail.visibility = View.VISIBLE
                }
                iv_contract_detail_chart_combo_advanced.visibility = View.VISIBLE
            }
            ChartPeriod.simpleFiveDay -> {
                tv_contract_detail_chart_combo_pre.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_post.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_day.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_five_day.setBackgroundResource(getPeriodSelectedBgResId())
                tv_contract_detail_chart_combo_one_month.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_three_month.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_year.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_more.apply {
                    text = getCompatString(R.string.btn_chart_more)
                }
                tv_contract_detail_chart_combo_more.setBackgroundResource(R.color.colorTransparent)

                tv_contract_detail_chart_combo_pre.setTextColor(periodColor)
                tv_contract_detail_chart_combo_post.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_day.setTextColor(periodColor)
                tv_contract_detail_chart_combo_five_day.setTextColor(getCompatColor(R.color.colorPrimary))
                tv_contract_detail_chart_combo_one_month.setTextColor(periodColor)
                tv_contract_detail_chart_combo_three_month.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_year.setTextColor(periodColor)
                tv_contract_detail_chart_combo_more.setTextColor(periodColor)

                iv_contract_detail_chart_combo_trade_detail.visibility = View.GONE
                iv_contract_detail_chart_combo_advanced.visibility = View.VISIBLE
            }
            ChartPeriod.simpleOneMonth -> {
                tv_contract_detail_chart_combo_pre.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_post.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_day.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_five_day.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_month.setBackgroundResource(getPeriodSelectedBgResId())
                tv_contract_detail_chart_combo_three_month.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_year.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_more.apply {
                    text = getCompatString(R.string.btn_chart_more)
                }
                tv_contract_detail_chart_combo_more.setBackgroundResource(R.color.colorTransparent)

                tv_contract_detail_chart_combo_pre.setTextColor(periodColor)
                tv_contract_detail_chart_combo_post.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_day.setTextColor(periodColor)
                tv_contract_detail_chart_combo_five_day.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_month.setTextColor(getCompatColor(R.color.colorPrimary))
                tv_contract_detail_chart_combo_three_month.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_year.setTextColor(periodColor)
                tv_contract_detail_chart_combo_more.setTextColor(periodColor)

                iv_contract_detail_chart_combo_trade_detail.visibility = View.GONE
                iv_contract_detail_chart_combo_advanced.visibility = View.VISIBLE
            }
            ChartPeriod.simpleThreeMonth -> {
                tv_contract_detail_chart_combo_pre.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_post.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_day.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_five_day.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_month.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_three_month.setBackgroundResource(getPeriodSelectedBgResId())
                tv_contract_detail_chart_combo_one_year.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_more.apply {
                    text = getCompatString(R.string.btn_chart_more)
                }
                tv_contract_detail_chart_combo_more.setBackgroundResource(R.color.colorTransparent)

                tv_contract_detail_chart_combo_pre.setTextColor(periodColor)
                tv_contract_detail_chart_combo_post.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_day.setTextColor(periodColor)
                tv_contract_detail_chart_combo_five_day.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_month.setTextColor(periodColor)
                tv_contract_detail_chart_combo_three_month.setTextColor(getCompatColor(R.color.colorPrimary))
                tv_contract_detail_chart_combo_one_year.setTextColor(periodColor)
                tv_contract_detail_chart_combo_more.setTextColor(periodColor)

                iv_contract_detail_chart_combo_trade_detail.visibility = View.GONE
                iv_contract_detail_chart_combo_advanced.visibility = View.VISIBLE
            }
            // One year is the only period that can sit either in its own tab or behind "more"; the
            // branch below reads the tab's visibility at the moment this runs.
            ChartPeriod.simpleOneYear -> {
                tv_contract_detail_chart_combo_pre.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_post.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_day.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_five_day.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_month.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_three_month.setBackgroundResource(R.color.colorTransparent)

                tv_contract_detail_chart_combo_pre.setTextColor(periodColor)
                tv_contract_detail_chart_combo_post.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_day.setTextColor(periodColor)
                tv_contract_detail_chart_combo_five_day.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_month.setTextColor(periodColor)
                tv_contract_detail_chart_combo_three_month.setTextColor(periodColor)

                // 1年tab隐藏时，在“更多”按钮上显示选中的1年
                if (tv_contract_detail_chart_combo_one_year.visibility == View.VISIBLE) {
                    tv_contract_detail_chart_combo_one_year.setBackgroundResource(getPeriodSelectedBgResId())
                    tv_contract_detail_chart_combo_one_year.setTextColor(getCompatColor(R.color.colorPrimary))
                    tv_contract_detail_chart_combo_more.apply {
                        text = getCompatString(R.string.btn_chart_more)
                    }
                    tv_contract_detail_chart_combo_more.setBackgroundResource(R.color.colorTransparent)
                    tv_contract_detail_chart_combo_more.setTextColor(periodColor)
                } else {
                    tv_contract_detail_chart_combo_one_year.setBackgroundResource(R.color.colorTransparent)
                    tv_contract_detail_chart_combo_one_year.setTextColor(periodColor)
                    tv_contract_detail_chart_combo_more.apply {
                        text = getCompatString(R.string.btn_chart_one_year)
                    }
                    tv_contract_detail_chart_combo_more.setBackgroundResource(getPeriodSelectedBgResId())
                    tv_contract_detail_chart_combo_more.setTextColor(getCompatColor(R.color.colorPrimary))
                }

                iv_contract_detail_chart_combo_trade_detail.visibility = View.GONE
                iv_contract_detail_chart_combo_advanced.visibility = View.VISIBLE
            }
            // YTD has no tab of its own, so the "more" button takes the selected styling and shows
            // the YTD label; five-year and all below work the same way.
            ChartPeriod.simpleYTD -> {
                tv_contract_detail_chart_combo_pre.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_post.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_day.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_five_day.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_month.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_three_month.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_year.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_more.apply {
                    text = getCompatString(R.string.btn_chart_ytd)
                }
                tv_contract_detail_chart_combo_more.setBackgroundResource(getPeriodSelectedBgResId())

                tv_contract_detail_chart_combo_pre.setTextColor(periodColor)
                tv_contract_detail_chart_combo_post.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_day.setTextColor(periodColor)
                tv_contract_detail_chart_combo_five_day.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_month.setTextColor(periodColor)
                tv_contract_detail_chart_combo_three_month.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_year.setTextColor(periodColor)
                tv_contract_detail_chart_combo_more.setTextColor(getCompatColor(R.color.colorPrimary))

                iv_contract_detail_chart_combo_trade_detail.visibility = View.GONE
                iv_contract_detail_chart_combo_advanced.visibility = View.VISIBLE
            }
            ChartPeriod.simpleFiveYear -> {
                tv_contract_detail_chart_combo_pre.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_post.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_day.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_five_day.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_month.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_three_month.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_year.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_more.apply {
                    text = getCompatString(R.string.btn_chart_five_year)
                }
                tv_contract_detail_chart_combo_more.setBackgroundResource(getPeriodSelectedBgResId())

                tv_contract_detail_chart_combo_pre.setTextColor(periodColor)
                tv_contract_detail_chart_combo_post.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_day.setTextColor(periodColor)
                tv_contract_detail_chart_combo_five_day.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_month.setTextColor(periodColor)
                tv_contract_detail_chart_combo_three_month.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_year.setTextColor(periodColor)
                tv_contract_detail_chart_combo_more.setTextColor(getCompatColor(R.color.colorPrimary))

                iv_contract_detail_chart_combo_trade_detail.visibility = View.GONE
                iv_contract_detail_chart_combo_advanced.visibility = View.VISIBLE
            }
            ChartPeriod.simpleAll -> {
                tv_contract_detail_chart_combo_pre.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_post.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_day.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_five_day.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_month.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_three_month.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_one_year.setBackgroundResource(R.color.colorTransparent)
                tv_contract_detail_chart_combo_more.apply {
                    text = getCompatString(R.string.btn_chart_all)
                }
                tv_contract_detail_chart_combo_more.setBackgroundResource(getPeriodSelectedBgResId())

                tv_contract_detail_chart_combo_pre.setTextColor(periodColor)
                tv_contract_detail_chart_combo_post.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_day.setTextColor(periodColor)
                tv_contract_detail_chart_combo_five_day.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_month.setTextColor(periodColor)
                tv_contract_detail_chart_combo_three_month.setTextColor(periodColor)
                tv_contract_detail_chart_combo_one_year.setTextColor(periodColor)
                tv_contract_detail_chart_combo_more.setTextColor(getCompatColor(R.color.colorPrimary))

                iv_contract_detail_chart_combo_trade_detail.visibility = View.GONE
                iv_contract_detail_chart_combo_advanced.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    // Sets the chart-type button image and isMountain from the stored setting; for type 0 the
    // mountain icon follows the red/green theme implied by periodColor. Values outside 0..2 change
    // nothing.
    private fun updateChartTypeIcon() {
        when (DBUtil.getInt("SETTING_STOCK_CHART_TYPE", 0)) {
            0 -> {
                val resId = if (periodColor == getCompatColor(R.color.base_markets_red)) {
                    R.mipmap.ic_detail_chart_type_mountain_red
                } else {
                    R.mipmap.ic_detail_chart_type_mountain_green
                }
                iv_contract_detail_chart_combo_type.setImageResource(resId)
                isMountain = true
            }
            1 -> {
                iv_contract_detail_chart_combo_type.setImageResource(R.mipmap.ic_detail_chart_type_candle)
                isMountain = false
            }
            2 -> {
                iv_contract_detail_chart_combo_type.setImageResource(R.mipmap.ic_detail_chart_type_bar)
                isMountain = false
            }
        }
    }

    // Red indicator background only when periodColor equals base_markets_red exactly; any other
    // colour gets green.
    private fun getPeriodSelectedBgResId(): Int {
        return if (periodColor == getCompatColor(R.color.base_markets_red)) {
            R.drawable.detail_chart_tabbar_indicator_bg_red
        } else {
            R.drawable.detail_chart_tabbar_indicator_bg_green
        }
    }

    // Restyles tabs and the type icon with the new colour immediately, without reloading data.
    fun setPeriodColor(color: Int) {
        periodColor = color

        updateChartPeriod()
    }

    // Single listener; a second setListener call replaces the first, and callbacks are skipped
    // while none is set.
    private var listener: Listener? = null
    fun setListener(listener: Listener) {
        this.listener = listener
    }
    // onPeriodChanged fires from changePeriod before the reload; onChartDataLoaded fires after
    // non-empty data for the current symbol and period has been set on the chart.
    interface Listener {
        fun onChartDataLoaded()
        fun onPeriodChanged(chartPeriod: ChartPeriod)
    }

    // Decides which pre/post tabs to show from a quote snapshot and adjusts the selection to
    // match. For non-HK contracts the flags are taken from the snapshot when no tab is shown yet,
    // when the snapshot reports isHourTrading, or when manualRefresh is true; otherwise the
    // earlier flags stay. Period switches made here pass byClick false.
    fun updateVisibilityOfPreAndPostBtns(stockDetail: StockDetail, manualRefresh: Boolean) {
        if (!isHK) {
            // && binds before ||, so this reads (neither tab shown) or isHourTrading.
            if (!hasPreMarketTab && !hasPostMarketTab || stockDetail.isHourTrading) {
                hasPreMarketTab = stockDetail.isPreMarket
                hasPostMarketTab = stockDetail.isPostMarket
            } else if (manualRefresh) {
                hasPreMarketTab = stockDetail.isPreMarket
                hasPostMarketTab = stockDetail.isPostMarket
            }
        }

        // 调用changePeriod，传入false，仅切换周期，不埋点
        if (hasPreMarketTab) {
            if (currentPeriod == ChartPeriod.simplePost) { // 若当前为post，先切换到pre
                changePeriod(ChartPeriod.simplePre, false)
            }

            // Visibility is only written when it differs, and each tab's spacer view follows the
            // tab.
            if (tv_contract_detail_chart_combo_pre.visibility == View.GONE) {
                tv_contract_detail_chart_combo_pre.visibility = View.VISIBLE
                tv_contract_detail_chart_combo_pre_space.visibility = View.VISIBLE
            }
        } else {
            if (tv_contract_detail_chart_combo_pre.visibility == View.VISIBLE) {
                tv_contract_detail_chart_combo_pre.visibility = View.GONE
                tv_contract_detail_chart_combo_pre_space.visibility = View.GONE
            }
        }
        if (hasPostMarketTab) {
            if (currentPeriod == ChartPeriod.simplePre) { // 若当前为pre，先切换到post
                changePeriod(ChartPeriod.simplePost, false)
            }

            if (tv_contract_detail_chart_combo_post.visibility == View.GONE) {
                tv_contract_detail_chart_combo_post.visibility = View.VISIBLE
                tv_contract_detail_chart_combo_post_space.visibility = View.VISIBLE
            }
        } else {
            if (tv_contract_detail_chart_combo_post.visibility == View.VISIBLE) {
                tv_contract_detail_chart_combo_post.visibility = View.GONE
                tv_contract_detail_chart_combo_post_space.visibility = View.GONE
            }
        }

        // 没有盘前盘后tab但当前选中盘前或盘后时，切回默认周期
        if (!hasPreMarketTab && !hasPostMarketTab && (currentPeriod == ChartPeriod.simplePre || currentPeriod == ChartPeriod.simplePost)) {
            changePeriod(defaultPeriod, false)
        }

        // 有盘前/盘后tab时隐藏1年tab
        if (hasPreMarketTab || hasPostMarketTab) {
            // Example: a snapshot with isPreMarket true and isPostMarket false shows the pre tab,
            // hides post, and hides the one-year tab with its spacer, so one year is then reached
            // only through the popup.
            if (tv_contract_detail_chart_combo_one_year.visibility != View.GONE) {
                tv_contract_detail_chart_combo_one_year.visibility = View.GONE
                tv_contract_detail_chart_combo_one_year_space.visibility = View.GONE
            }
        } else {
            if (tv_contract_detail_chart_combo_one_year.visibility != View.VISIBLE) {
                tv_contract_detail_chart_combo_one_year.visibility = View.VISIBLE
                tv_contract_detail_chart_combo_one_year_space.visibility = View.VISIBLE
            }
        }
    }

    // The first call reloads with manualRefresh true (spinner and full rebuild); later calls pass
    // false but updateAll true, so page limits, axis labels and markers are still rebuilt. Display
    // settings and the chart height are then re-read from DBUtil on every call.
    fun onResume() {
        // Writes the layout params back so the new height is applied with a fresh layout request.
        fun setHeight(height: Int) {
            val frameLayoutParams = fl_contract_detail_chart_combo_chart.layoutParams
            frameLayoutParams.height = height
            fl_contract_detail_chart_combo_chart.layoutParams = frameLayoutParams
        }

        loadData(firstTimeOnResume, true)

        candle_index_chart_contract_detail_chart_combo.updateShowMainIndicators(DBUtil.getBoolean("SETTING_STOCK_CHART_SHOW_MAIN_INDICATORS", false))
        candle_index_chart_contract_detail_chart_combo.setDrawGap(DBUtil.getBoolean("SETTING_SHOW_PRICE_GAP", false))
        val showAverageCostLine = DBUtil.getBoolean("SETTING_AVERAGE_COST_LINE", false)
        candle_index_chart_contract_detail_chart_combo.setDrawCostPrice(showAverageCostLine)

        // Height is stored in dp with a default of 320 and converted to pixels before use.
        val height = DBUtil.getInt("SETTING_STOCK_CHART_PORT_HEIGHT", 320)
        setHeight(dp2px(height.toFloat()))

        // Cleared after the first call so later resumes load without the loading view.
        firstTimeOnResume = false
    }

    // Clears the chart's data; a later updateStockDetail or onResume loads it again.
    fun onDetach() {
        candle_index_chart_contract_detail_chart_combo.resetData()
    }

    // Entry point for each quote snapshot. A new symbol sets changeStock, making the reload manual
    // (spinner and full rebuild); for the same symbol the reload passes (false, false), so only
    // candle data is replaced unless the chart is empty. On the first snapshot, a non-HK contract
    // with status 1 plus isPreMarket, or status 4 plus isPostMarket, calls changePeriod instead of
    // loadData, which reloads only if the period actually changes.
    fun updateStockDetail(stockDetail: StockDetail, parentView: View) {
        var changeStock = false
        if (symbol != stockDetail.symbol) {
            symbol = stockDetail.symbol
            changeStock = true

            // The chart receives the parent view only when the symbol changes.
            candle_index_chart_contract_detail_chart_combo.setParentView(parentView)
        }
        // Tabs are restyled because the trade-detail button on the one-day tab depends on isHK.
        if (stockDetail.isHk != isHK) {
            isHK = stockDetail.isHk

            updateChartPeriod()
        }

        // Stored before updateShowDrawEffectView below reads it.
        marketStatusCode = stockDetail.marketStatusCode

        // The period row becomes visible with the first snapshot.
        if (ll_contract_detail_chart_combo_period.visibility != View.VISIBLE) {
            ll_contract_detail_chart_combo_period.visibility = View.VISIBLE
        }

        // Passes both the regular and the hour-trading previous close to the chart.
        candle_index_chart_contract_detail_chart_combo.updatePreClose(stockDetail.preClose, stockDetail.hourTradingPreClose)

        // 更新是否绘制动效
        updateShowDrawEffectView()

        // 首次进入时，美股处于盘前或盘后则切换到对应周期
        if (!hasSetPeriodFirstTime) {
            hasSetPeriodFirstTime = true

            if (!isHK) {
                if (stockDetail.marketStatusCode == 1 && stockDetail.isPreMarket) {
                    changePeriod(ChartPeriod.simplePre, false)
                } else if (stockDetail.marketStatusCode == 4 && stockDetail.isPostMarket) {
                    changePeriod(ChartPeriod.simplePost, false)
                } else {
                    loadData(changeStock, false)
                }
            } else {
                loadData(changeStock, false)
            }
        } else {
            loadData(changeStock, false)
        }
    }

    // Turns the chart's draw effect on only for these pairs: one day or five day with status 2 (or
    // 3 for HK), and pre/post with status 1 or 4 for non-HK; every other period turns it off.
    // Example: HK, five day, status 3 gives on; non-HK, five day, status 3 gives off. Called on
    // each period change and each snapshot.
    private fun updateShowDrawEffectView() {
        val marketStatusAllowed = when (currentPeriod) {
            ChartPeriod.simpleOneDay, ChartPeriod.simpleFiveDay -> {
                if (isHK) {
                    marketStatusCode == 2 || marketStatusCode == 3
                } else {
                    marketStatusCode == 2
                }
            }
            ChartPeriod.simplePre, ChartPeriod.simplePost -> {
                if (isHK) {
                    false
                } else {
                    marketStatusCode == 1 || marketStatusCode == 4
                }
            }
            else -> false
        }

        candle_index_chart_contract_detail_chart_combo.setDrawEffectView(marketStatusAllowed)
    }

    // =========图表相关==============================================================================================================
    fun setShowHighlightListener(showHighlightListener: BaseStockChart.ShowHighlightListener) {
        // Passed straight to the chart.
        candle_index_chart_contract_detail_chart_combo.setShowHighlightListener(showHighlightListener)
    }

    fun hasHighlight():Boolean {
        return candle_index_chart_contract_detail_chart_combo.hasHighlight()
    }

    // Height of the period row in pixels; 0 before the view has been laid out.
    fun getSwitchTabHeight(): Int {
        return ll_contract_detail_chart_combo_period.height
    }

    // Shows the chart's empty state for the current period without changing any state here.
    fun setNoData() {
        candle_index_chart_contract_detail_chart_combo.setNoData(currentPeriod)
    }

    private fun loadCompanyAction(symbol: String, period: String) {
        // 仅在开启公司行动且为日K时显示标记
        val show = DBUtil.getBoolean("SETTING_CORPORATE_ACTIONS", false)
        // Markers apply only when SETTING_CORPORATE_ACTIONS is on and the period string equals
        // dayK's toString; otherwise existing markers are cleared so they do not stay on another
        // period.
        if (show && period == ChartPeriod.dayK.toString()) {
            QuoteModel.loadStockCompanyAction(symbol)
                .subscribe({
                    // The result is dropped if the shown symbol changed during the request.
                    // Markers are cleared before adding, so repeated loads do not duplicate them,
                    // and items failing isValid are skipped.
                    if (symbol == this@ContractDetailChartCombo.symbol) {
                        with(candle_index_chart_contract_detail_chart_combo) {
                            clearMarker()
                            it.filter {
                                it.isValid
                            }.forEach {
                                addMarker(it.type, it.dateLong)
                            }
                        }

                        // postInvalidate queues a redraw and can be called from any thread.
                        candle_index_chart_contract_detail_chart_combo.postInvalidate()
                    }
                }, ContractDetailChartComboLoadCompanyErrorConsumer)
        } else {
            candle_index_chart_contract_detail_chart_combo.clearMarker()
        }
    }

    // Both defaults mean a plain call shows the spinner and rebuilds the chart fully.
    private fun loadData(manualRefresh: Boolean = true, updateAll: Boolean = false) {
        loadChartData(manualRefresh, updateAll)
    }

    // Requests chart data for symbol and currentPeriod and applies it. needUpdateAll is true when
    // manualRefresh is true or the chart has no entries yet; otherwise updateAll decides. Example:
    // a same-symbol snapshot passes (false, false) to a chart that has entries, so only setData
    // runs; onResume passes updateAll true.
    private fun loadChartData(manualRefresh: Boolean = true, updateAll: Boolean = false) {
        val contract = symbol ?: return

        // A missing chart or data object counts as empty.
        val chartData = candle_index_chart_contract_detail_chart_combo?.priceChart?.data as BaseChartData?
        val empty = chartData?.entries?.isEmpty() ?: true
        val needUpdateAll = if (manualRefresh) true else if (empty) true else updateAll

        // Symbol and period are captured now and compared with the fields when the response
        // arrives, so a response for a symbol or period since left is not drawn.
        val reqSymbol = contract
        val reqPeriod = currentPeriod
        // Region is chosen only from isHK, HK or US, and the security type is always STK.
        val simpleContract = Contract(contract, contract, if (isHK) Region.HK.name else Region.US.name, SecType.STK.value)
        // The spinner is shown only for manual refreshes and hidden in both the success and error
        // paths under the same flag, even when the response is discarded as stale.
        if (manualRefresh) {
            loading_contract_detail_chart_combo.visibility = View.VISIBLE
        }
        SimpleChartModel.loadNewChartData(simpleContract, reqPeriod)
            .subscribe({
                if (reqSymbol == symbol && reqPeriod == currentPeriod) {
                    // A count of zero shows the empty state for the requested period.
                    if (it.count == 0) {
                        // 无数据
                        candle_index_chart_contract_detail_chart_combo.setNoData(reqPeriod)
                        updateChartType()
                    } else {
                        if (needUpdateAll) {
                            // 图表
                            if (currentPeriod == ChartPeriod.simpleAll) {
                                // For the all-time period the three page limits are all set to the
                                // returned count; other periods take their limits from
                                // SimpleChartModel.
                                candle_index_chart_contract_detail_chart_combo.updatePageLimit(it.count, it.count, it.count)
                            } else {
                                val p = SimpleChartModel.getPageDefaultMaxMinLimit(simpleContract, reqPeriod)
                                candle_index_chart_contract_detail_chart_combo.updatePageLimit(p.first, p.second, p.third)
                            }

                            updateChartType()
                            // X坐标
                            candle_index_chart_contract_detail_chart_combo.updateXLabel(it.leftXLabel, it.midXLabel, it.rightXLabel)

                            // Markers are only requested on a full update, using the period string
                            // from the response.
                            loadCompanyAction(reqSymbol, it.period)
                        }

                        // Candles are read from the ChartDataContainer singleton keyed by contract
                        // and period; the response itself supplies only the count, axis labels and
                        // period here.
                        var data = ChartDataContainer.getInstance().getCandleData(simpleContract, reqPeriod)
                        // The chart period is parsed from the response's K-line string rather than
                        // taken from reqPeriod.
                        candle_index_chart_contract_detail_chart_combo.setData(data, ChartPeriod.fromKLineString(it.period))

                        listener?.onChartDataLoaded()

                        // Holding is refreshed after every successful non-empty load.
                        loadHolding(reqSymbol)
                    }
                }

                if (manualRefresh) {
                    loading_contract_detail_chart_combo.visibility = View.GONE
                }
            }, {
                // On error a still-current request shows the empty state, the same as a zero
                // count.
                if (reqSymbol == symbol && reqPeriod == currentPeriod) {
                    candle_index_chart_contract_detail_chart_combo.setNoData(reqPeriod)
                    updateChartType()
                }

                if (manualRefresh) {
                    loading_contract_detail_chart_combo.visibility = View.GONE
                }
            })
    }

    // 开启成本线且为真实账户时加载持仓，用于绘制成本价
    private fun loadHolding(symbol: String) {
        // Cost price loads only when the cost-line setting is on, AuthModel.isDeposit() is true
        // and PaperAccountModel is not in contest mode; otherwise the chart's holding flag is set
        // false. AuthModel.isMarsco() picks between two services, each mapped to a result carrying
        // symbol, positionInteger, averageCost and latestPrice.
        val chartLine = DBUtil.getBoolean("SETTING_AVERAGE_COST_LINE", false)
        if (AuthModel.isDeposit() && !PaperAccountModel.isContestMode && chartLine) {
            if (AuthModel.isMarsco()) {
                val self = this@ContractDetailChartCombo
                // Request runs on the io scheduler, errors pass through handleGlobalError tagged
                // with this class's name, and the result is observed on the ui scheduler.
                MyApplication.appComponent.serviceManager().obService
                    .getSinglePortfolioPosition(symbol)
                    .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                    .compose(handleGlobalError(self.javaClass.name))
                    .map(ContractDetailChartComboHoldingFromDataMapper)
                    .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                    .subscribe({
                        // Dropped if the symbol changed meanwhile. A nonzero position marks a
                        // holding and a negative one sets the third flag: position -100 gives
                        // holding true and flag true; 0 gives false and false.
                        if (it.symbol == this@ContractDetailChartCombo.symbol) {
                            candle_index_chart_contract_detail_chart_combo.setHolding(it.positionInteger != 0)
                            candle_index_chart_contract_detail_chart_combo.updateCostPrice(it.averageCost, it.latestPrice, it.positionInteger < 0)
                        }
                    }, ContractDetailChartComboHoldingLogConsumer)
            } else {
                val self = this@ContractDetailChartCombo
                // Same chain as above, via tradeService.getIndividualPosition with its own mapper
                // and error consumer.
                MyApplication.appComponent.serviceManager().tradeService
                    .getIndividualPosition(symbol)
                    .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                    .compose(handleGlobalError(self.javaClass.name))
                    .map(ContractDetailChartComboHoldingFromItemsMapper)
                    .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                    .subscribe({
                        if (it.symbol == this@ContractDetailChartCombo.symbol) {
                            candle_index_chart_contract_detail_chart_combo.setHolding(it.positionInteger != 0)
                            candle_index_chart_contract_detail_chart_combo.updateCostPrice(it.averageCost, it.latestPrice, it.positionInteger < 0)
                        }
                    }, ContractDetailChartComboHoldingLogConsumerSecond)
            }
        } else {
            candle_index_chart_contract_detail_chart_combo.setHolding(false)
        }
    }

    // 在“更多”按钮上方弹出周期选择窗口，有盘前盘后tab时多一行
    private fun showChartTypePeriodWindow() {
        // Positions the period popup above the "more" button, centred on it; width is the popup
        // width plus twice the margin, height is item rows plus dividers plus twice the margin.
        val hasPrePostTab = hasPreMarketTab || hasPostMarketTab
        val xOff = getDimenPixelSize(R.dimen.detail_chart_period_popup_window_width) + getDimenPixelSize(R.dimen.detail_chart_period_popup_window_margin) * 2
        val yOff =  if (hasPrePostTab) {
            // With pre/post tabs the popup has four rows and three dividers, otherwise three and
            // two. Example: item 40px, divider 1px, margin 8px with a pre tab gives 160 + 3 + 16 =
            // 179.
            getDimenPixelSize(R.dimen.detail_chart_period_popup_window_item_height) * 4 + getDimenPixelSize(R.dimen.base_divider_height) * 3
        } else {
            getDimenPixelSize(R.dimen.detail_chart_period_popup_window_item_height) * 3 + getDimenPixelSize(R.dimen.base_divider_height) * 2
        } + getDimenPixelSize(R.dimen.detail_chart_period_popup_window_margin) * 2

        val locationOfMoreBtn = IntArray(2)
        tv_contract_detail_chart_combo_more.getLocationInWindow(locationOfMoreBtn)
        // Example: button at x 900, width 120, xOff 300 gives x = 900 + 60 - 150 = 810; y is the
        // button's top minus yOff so the popup ends at the button. Window coordinates from
        // getLocationInWindow match showAtLocation with NO_GRAVITY.
        val x = locationOfMoreBtn[0] + tv_contract_detail_chart_combo_more.width / 2 - xOff / 2
        val y = locationOfMoreBtn[1] - yOff

        // A pick from the popup goes through changePeriod as a click, so it is logged and reloads
        // only when it differs from the current period.
        ContractDetailChartPeriodWindow(context, periodColor, hasPrePostTab, { period ->
            changePeriod(period)
        }).showAtLocation(rootView, Gravity.NO_GRAVITY, x, y)
    }
}
