/*
 * Hosts a full-screen stock chart for one symbol, taking the symbol, chart type, period and
 * visible-bar count from the launching intent and handing them to the chart combo widget. On each
 * resume the presenter fetches the stock detail; when the fetch succeeds the toolbar is filled,
 * the live quote push is subscribed and chart data loads. Quote and indicator events update the
 * header and redraw the chart until the next pause. The pause then unsubscribes the push and
 * clears chart data. The chosen period, type and bar count live in activity fields, and the picker
 * windows change them.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.widget.ScrollView
import androidx.lifecycle.Lifecycle
import base.stock.chart.BaseStockChart
import base.stock.chart.data.ChartPeriod
import base.stock.chart.tools.VibratorUtil
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.ChartIndexEvent
import com.quaroza.tigertradeintl.app.config.QuoteEvent
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.ChartIndexModel
import com.quaroza.tigertradeintl.app.model.QuoteModel
import com.quaroza.tigertradeintl.app.model.guide.GuideHelper
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.showAdvancedMarketChartTypeWindow
import com.quaroza.tigertradeintl.app.utils.showAdvancedMarketSettingWindow
import com.quaroza.tigertradeintl.app.utils.showAdvancedMarketTimeIntervalWindow
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.AdvancedMarketContract
import com.quaroza.tigertradeintl.mvp.presenter.AdvancedMarketPresenter
import com.quaroza.tigertradeintl.netty.tcp.TCPConnectionModel
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.detail.AdvancedMarketChartCombo
import kotlinx.android.synthetic.main.activity_advanced_market.*
import timber.log.Timber

/**
 * Serves as the view side of the advanced-market contract. The presenter reports the detail fetch
 * through getStockDetailSuccess, getStockDetailFail and the loading callbacks.
 */
class AdvancedMarketActivity : BaseInjectActivity<AdvancedMarketPresenter>(), AdvancedMarketContract.View {
    /**
     * Stays null until the first successful fetch. Later pushes and the toolbar read and update
     * this cached object.
     */
    private var stockDetail: StockDetail? = null
    private lateinit var symbol: String
    private var chartType: Int = 0
    private lateinit var chartPeriod: ChartPeriod
    /**
     * Sets how many bars one screen of the chart shows, defaulting to 390 when the intent has
     * none; it is recomputed whenever the period or type changes.
     */
    private var onePageDefault: Int = 390

    override fun initVariables() {
        // A missing extra becomes an empty string, so later fetch and subscribe calls always get a
        // non-null symbol.
        symbol = intent.getStringExtra("symbol") ?: ""
        chartType = intent.getIntExtra("chartType", 0)
        chartPeriod = ChartPeriod.fromString(intent.getStringExtra("chartPeriod"))
        onePageDefault = intent.getIntExtra("onePageDefault", 390)
        // Copy the regular chart settings into the advanced chart settings the first time
        if (!DBUtil.getBoolean("SETTING_ADVANCED_CHART_FIRST_INIT", false)) {
            // Runs only once per install because the flag is set right after; the subchart setting
            // is not copied and falls back to false when read.
            DBUtil.put("SETTING_ADVANCED_CHART_SHOW_MAIN_INDICATORS", DBUtil.getBoolean("SETTING_STOCK_CHART_SHOW_MAIN_INDICATORS", false))
            DBUtil.put("SETTING_ADVANCED_CHART_SHOW_CORPORATE_ACTIONS", DBUtil.getBoolean("SETTING_CORPORATE_ACTIONS", false))
            DBUtil.put("SETTING_ADVANCED_CHART_FIRST_INIT", true)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_advanced_market)
        iv_advanced_market_back.setOnClickListener { finish() }
        // Tapping the progress area forces a manual refresh of the stock detail, which on success
        // also reloads chart data.
        fl_progress_view.setOnClickListener { presenter?.getStockDetail(symbol, manualRefresh = true) }

        updateCurrentChartType()
        updateCurrentChartPeriod()

        advanced_market_chart_combo_advanced_market.setShowHighlightListener(object : BaseStockChart.ShowHighlightListener {
            override fun onShowHighlightInfo(highlightInfoTexts: LinkedHashMap<String, Pair<String, Int>>) {
                // Chart types 0 and 3 are treated as time-sharing layouts for the highlight panel;
                // every other type gets the non-time-sharing layout.
                val isTimeSharing = chartType == 0 || chartType == 3
                VibratorUtil.vibrateForHighlight(true)
                highlight_view_advanced_market.visibility = View.VISIBLE
                highlight_view_advanced_market.updateData(isTimeSharing, highlightInfoTexts)
            }

            override fun onDismissHighlightInfo() {
                VibratorUtil.vibrateForHighlight(false)
                highlight_view_advanced_market.visibility = View.GONE
            }
        })

        advanced_market_chart_combo_advanced_market.onAdvancedMarketChartComboCallback = (object : AdvancedMarketChartCombo.OnAdvancedMarketChartComboCallback {
            override fun addSubChart() {
                // Posted so the scroll runs after the newly added subchart has been laid out and
                // the scroll range includes it.
                scrollview_advanced_market_chart.post { scrollview_advanced_market_chart.fullScroll(ScrollView.FOCUS_DOWN) }
            }
        })

        advanced_market_chart_combo_advanced_market.showNoDataListener = { isNoData ->
            fl_advanced_market_no_data.visibility = if (isNoData) View.VISIBLE else View.GONE
        }

        // The main chart height depends on the container's laid-out height
        advanced_market_chart_combo_advanced_market.post {
            advanced_market_chart_combo_advanced_market.initMainChartHeight(fl_advanced_market_chart_container.height)
            // Settings are applied with initChart true only here, after the main chart height is
            // known; later changes from the settings window pass false.
            updateAdvancedChartSetting(initChart = true)
        }

        ll_advanced_market_chart_period.setOnClickListener {
            supportFragmentManager.showAdvancedMarketTimeIntervalWindow(chartPeriod, { selectChartPeriod ->
                if (chartPeriod != selectChartPeriod) {
                    // The new count is derived from the old period, so this call must come before
                    // chartPeriod is reassigned below.
                    onePageDefault = AdvancedMarketChartCombo.getOnePageDefaultCount(chartPeriod, onePageDefault, selectChartPeriod, chartType)
                    chartPeriod = selectChartPeriod
                    updateCurrentChartPeriod()
                    // A period change reloads data immediately with manualRefresh true, while a
                    // type change below only re-renders with the existing period.
                    advanced_market_chart_combo_advanced_market.loadData(symbol, chartPeriod, onePageDefault, true)
                }
            })
        }

        ll_advanced_market_chart_type.setOnClickListener {
            supportFragmentManager.showAdvancedMarketChartTypeWindow(chartType, { selectChartType ->
                if (chartType != selectChartType) {
                    chartType = selectChartType
                    // The period is passed as both old and new here, so only the new chart type
                    // changes the computed count.
                    onePageDefault = AdvancedMarketChartCombo.getOnePageDefaultCount(chartPeriod, onePageDefault, chartPeriod, chartType)
                    updateCurrentChartType()
                }
            })
        }

        iv_advanced_market_setting.setOnClickListener {
            supportFragmentManager.showAdvancedMarketSettingWindow({ updateAdvancedChartSetting(initChart = false) })
        }

        // Deferred with post so the guide is anchored to the settings icon once it is in the view
        // hierarchy.
        iv_advanced_market_setting.post {
            GuideHelper.showAdvancedMarketNotice1(this, iv_advanced_market_setting)
        }
    }

    private fun updateCurrentChartType() {
        // Values outside 0–4 leave the icon unchanged, but the combo is still told the type and
        // count.
        when (chartType) {
            0 -> iv_advanced_market_chart_type.setImageResource(R.mipmap.ic_detail_chart_mountain)
            1 -> iv_advanced_market_chart_type.setImageResource(R.mipmap.ic_detail_chart_hollow)
            2 -> iv_advanced_market_chart_type.setImageResource(R.mipmap.ic_detail_chart_bar)
            3 -> iv_advanced_market_chart_type.setImageResource(R.mipmap.ic_detail_chart_line)
            4 -> iv_advanced_market_chart_type.setImageResource(R.mipmap.ic_detail_chart_candle)
        }
        advanced_market_chart_combo_advanced_market.updateChartType(chartType, onePageDefault)
    }

    /**
     * Sets the period label; any period not listed falls back to the one-minute label.
     */
    private fun updateCurrentChartPeriod() {
        when (chartPeriod) {
            ChartPeriod.oneMinute -> tv_advanced_market_chart_period.text = getCompatString(R.string.advanced_market_1m)
            ChartPeriod.fiveMinutes -> tv_advanced_market_chart_period.text = getCompatString(R.string.advanced_market_5m)
            ChartPeriod.tenMinutes -> tv_advanced_market_chart_period.text = getCompatString(R.string.advanced_market_10m)
            ChartPeriod.fifteenMinutes -> tv_advanced_market_chart_period.text = getCompatString(R.string.advanced_market_15m)
            ChartPeriod.thirtyMinutes -> tv_advanced_market_chart_period.text = getCompatString(R.string.advanced_market_30m)
            ChartPeriod.sixtyMinutes -> tv_advanced_market_chart_period.text = getCompatString(R.string.advanced_market_60m)
            ChartPeriod.oneHundredMinutes -> tv_advanced_market_chart_period.text = getCompatString(R.string.advanced_market_120m)
            ChartPeriod.dayK -> tv_advanced_market_chart_period.text = getCompatString(R.string.advanced_market_1d)
            ChartPeriod.weekK -> tv_advanced_market_chart_period.text = getCompatString(R.string.advanced_market_5d)
            ChartPeriod.monthK -> tv_advanced_market_chart_period.text = getCompatString(R.string.advanced_market_1month)
            ChartPeriod.quarterK -> tv_advanced_market_chart_period.text = getCompatString(R.string.advanced_market_3month)
            ChartPeriod.sixMonthK -> tv_advanced_market_chart_period.text = getCompatString(R.string.advanced_market_6month)
            ChartPeriod.yearK -> tv_advanced_market_chart_period.text = getCompatString(R.string.advanced_market_1y)
            else -> tv_advanced_market_chart_period.text = getCompatString(R.string.advanced_market_1m)
        }
    }

    /**
     * Reads the three stored toggles fresh each time, so changes saved by the settings window take
     * effect on its callback; missing keys default to false.
     */
    private fun updateAdvancedChartSetting(initChart: Boolean) {
        val isShowMainIndicators = DBUtil.getBoolean("SETTING_ADVANCED_CHART_SHOW_MAIN_INDICATORS", false)
        val isShowCorporateActions = DBUtil.getBoolean("SETTING_ADVANCED_CHART_SHOW_CORPORATE_ACTIONS", false)
        val isShowSubCharts = DBUtil.getBoolean("SETTING_ADVANCED_CHART_SHOW_SUBCHARTS", false)
        advanced_market_chart_combo_advanced_market.updateChartSetting(initChart, isShowMainIndicators, isShowCorporateActions, isShowSubCharts)
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        // Re-fetching on every resume pairs with onPause, which unsubscribes the push and resets
        // chart data.
        presenter?.getStockDetail(symbol, manualRefresh = true)
        presenter?.startTimer()
        registerEventObservable()
        // Re-syncs the indicator types each resume, in case they changed while this screen was
        // paused.
        advanced_market_chart_combo_advanced_market.updateSwitchIndexTypes()
    }

    private fun registerEventObservable() {
        // Inside apply, symbol resolves to the cached detail's own symbol. On the first resume the
        // detail is still null, so the subscription is made later by getStockDetailSuccess.
        stockDetail?.apply { TCPConnectionModel.subStockDetail(symbol) }

        // Both subscriptions are bound to ON_PAUSE, so each resume adds a fresh pair and none
        // outlive the next pause.
        QuoteModel.getEventObservable()
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe { quoteEvent: QuoteEvent ->
                    if (quoteEvent.event == "QUOTE_PUSH_STOCK_DETAIL" && quoteEvent.stockMarket != null) {
                        // Only pushes for the cached detail's symbol update it and the subtitle;
                        // pushes before the first fetch are ignored.
                        if (stockDetail != null && quoteEvent.stockMarket!!.symbol == stockDetail!!.symbol) {
                            Timber.w("QuoteModel getEventObservable update market")
                            stockDetail?.update(quoteEvent.stockMarket!!)
                            tv_advanced_market_subtitle.text = stockDetail!!.getPriceInfoText()
                        }
                    }
                }

        ChartIndexModel.getEventObservable()
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe { chartIndexEvent: ChartIndexEvent ->
                    if (chartIndexEvent.event == "CHART_INDEX_PARAMS_CHANGED") {
                        // Indicator parameter changes only need a redraw, not a data reload.
                        advanced_market_chart_combo_advanced_market.invalidate()
                    }
                }
    }

    override fun onPause() {
        super.onPause()
        TCPConnectionModel.unsubStockDetail(symbol)
        advanced_market_chart_combo_advanced_market.resetData()
    }

    override fun onStop() {
        super.onStop()
        // Indicator settings are persisted on stop, after the pause has already cleared chart
        // data.
        advanced_market_chart_combo_advanced_market.saveIndexSetting()
    }

    private fun setToolbarTitle() {
        stockDetail?.apply {
            tv_advanced_market_title_symbol.text = showSymbol
            // Trims the name width by the symbol length. For example, a 4-character symbol gives
            // 160 − 4 × 7.5 = 130.
            val maxWidth = 160f - symbol.length * 7.5f
            val toolbarName = getBriefNameCN(maxWidth)
            // This is true when the brief name equals the full name, i.e. nothing was shortened.
            // In that case no question icon is shown unless a notice takes precedence.
            val showQuestion = toolbarName == nameCN
            tv_advanced_market_title_name.text = "(${toolbarName})"
            // A notice with content takes precedence over the question icon. Types 0 and 1 pick
            // the icon, but any type still gets the click listener.
            if (!TextUtils.isEmpty(notice?.content)) {
                if (notice!!.type == 0) {
                    tv_advanced_market_title_name.setTextViewDrawable(R.mipmap.ic_detail_toolbar_notice_normal, 2)
                } else if (notice!!.type == 1) {
                    tv_advanced_market_title_name.setTextViewDrawable(R.mipmap.ic_detail_toolbar_notice_warning, 2)
                }
                tv_advanced_market_title_name.setOnClickListener {
                    val dialog = BaseExplainDialog(this@AdvancedMarketActivity)
                    // The dialog reads the notice from the activity field at click time, so it
                    // shows the latest fetched detail.
                    dialog.title = stockDetail!!.notice!!.title
                    dialog.content = stockDetail!!.notice!!.content
                    dialog.btnText = getString(R.string.me_ok)
                    dialog.show()
                }
            } else if (!showQuestion) {
                // When the name was shortened, the question icon opens a dialog with the symbol
                // and the full name.
                tv_advanced_market_title_name.setTextViewDrawable(R.mipmap.ic_base_question, 2)
                tv_advanced_market_title_name.setOnClickListener {
                    val dialog = BaseExplainDialog(this@AdvancedMarketActivity)
                    dialog.content = symbol + " (" + stockDetail!!.nameCN + ")"
                    dialog.btnText = getString(R.string.me_ok)
                    dialog.show()
                }
            } else {
                // Clears any icon and listener left over from an earlier detail, since this method
                // runs again on every fetch.
                tv_advanced_market_title_name.setTextViewDrawable(0, 2)
                tv_advanced_market_title_name.setOnClickListener(null)
            }
        }
    }

    override fun getStockDetailSuccess(stockDetail: StockDetail, manualRefresh: Boolean) {
        this.stockDetail = stockDetail
        // Subscribes here because the cached detail did not exist when registerEventObservable
        // first ran.
        TCPConnectionModel.subStockDetail(stockDetail.symbol)
        setToolbarTitle()
        tv_advanced_market_subtitle.text = stockDetail.getPriceInfoText()
        // Chart data is loaded only after the detail arrives, using the intent symbol and the
        // current period and count.
        advanced_market_chart_combo_advanced_market.loadData(symbol, chartPeriod, onePageDefault, manualRefresh)
    }

    override fun getStockDetailFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun showLoading() {
        // The explicit supertype qualifier is required because both the base activity and the
        // contract interface declare showLoading; this calls the interface's version.
        super<AdvancedMarketContract.View>.showLoading()
        updateProgressBar(true)
    }

    override fun hideLoading() {
        super<AdvancedMarketContract.View>.hideLoading()
        updateProgressBar(false)
    }

    private fun updateProgressBar(isLoading: Boolean) {
        // While loading, the static icon is hidden and the spinner shown; otherwise the reverse,
        // leaving the icon as the tap-to-refresh target.
        iv_progress_view.visibility = if (isLoading) View.GONE else View.VISIBLE
        progress_bar_progress_view.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
