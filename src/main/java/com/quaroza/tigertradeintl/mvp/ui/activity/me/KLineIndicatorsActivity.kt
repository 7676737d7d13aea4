/*
 * Settings screen for the stock chart: pick a chart style, toggle main indicators and see the
 * effect on a sample chart. Every choice is written straight to DBUtil under SETTING_STOCK_CHART_*
 * keys, and then the sample chart is told to reread its candle settings. The stored values are the
 * only state shared between the controls and the preview. updateChartType draws the three
 * radio-style icons from the stored type.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.widget.base.BaseSwitchView
import kotlinx.android.synthetic.main.activity_k_line_indicators.*

class KLineIndicatorsActivity : BaseInjectActivity<IPresenter>() {
    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_k_line_indicators)
        initUI()
    }

    private fun initUI() {
        iv_k_line_indicators_back.setOnClickListener {
            finish()
        }
        // Called once at startup so the icons and preview match the saved type before any click.
        updateChartType()
        // Styles are stored as integers: 0 for mountain, 1 for hollow and 2 for bar, matching the
        // branches in updateChartType. Each click writes the value first and then refreshes from
        // storage.
        fl_k_line_indicators_mountain.setOnClickListener {
            DBUtil.put("SETTING_STOCK_CHART_TYPE", 0)
            updateChartType()
        }
        fl_k_line_indicators_hollow.setOnClickListener {
            DBUtil.put("SETTING_STOCK_CHART_TYPE", 1)
            updateChartType()
        }
        fl_k_line_indicators_bar.setOnClickListener {
            DBUtil.put("SETTING_STOCK_CHART_TYPE", 2)
            updateChartType()
        }
        // Defaults to false, so the switch starts off until a choice has been saved.
        switch_view_k_line_indicators_main_indicators.initState(DBUtil.getBoolean("SETTING_STOCK_CHART_SHOW_MAIN_INDICATORS", false))
        switch_view_k_line_indicators_main_indicators.setOnSwitchStateChangeListener(object : BaseSwitchView.OnSwitchStateChangeListener {
            override fun onStateSwitched(isOpen: Boolean) {
                DBUtil.put("SETTING_STOCK_CHART_SHOW_MAIN_INDICATORS", isOpen)
                sample_chart_k_line_indicators.updateCandleChartSetting()
            }
        })
        // The stored height defaults to 320 and goes through dp2px before it is passed to the
        // preview chart.
        val portHeight = DBUtil.getInt("SETTING_STOCK_CHART_PORT_HEIGHT", 320)
        sample_chart_k_line_indicators.setStockChartHeight(portHeight.dp2px())
    }

    private fun updateChartType() {
        // A stored value other than 0, 1 or 2 matches no branch and leaves the icons unchanged,
        // but the chart is still refreshed.
        when (DBUtil.getInt("SETTING_STOCK_CHART_TYPE", 0)) {
            0 -> {
                iv_k_line_indicators_mountain.setImageResource(R.mipmap.ic_edit_watchlist_circle_select)
                iv_k_line_indicators_hollow.setImageResource(R.mipmap.ic_edit_watchlist_circle)
                iv_k_line_indicators_bar.setImageResource(R.mipmap.ic_edit_watchlist_circle)
            }
            1 -> {
                iv_k_line_indicators_mountain.setImageResource(R.mipmap.ic_edit_watchlist_circle)
                iv_k_line_indicators_hollow.setImageResource(R.mipmap.ic_edit_watchlist_circle_select)
                iv_k_line_indicators_bar.setImageResource(R.mipmap.ic_edit_watchlist_circle)
            }
            2 -> {
                iv_k_line_indicators_mountain.setImageResource(R.mipmap.ic_edit_watchlist_circle)
                iv_k_line_indicators_hollow.setImageResource(R.mipmap.ic_edit_watchlist_circle)
                iv_k_line_indicators_bar.setImageResource(R.mipmap.ic_edit_watchlist_circle_select)
            }
        }
        sample_chart_k_line_indicators.updateCandleChartSetting()
    }

    // Forwards the detach to the sample chart through onDetach after the base call.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        sample_chart_k_line_indicators.onDetach()
    }
}
