/*
 * A LinearLayout that shows two connect tabs and six period buttons, keeps the selected tab and
 * period, and reports them to a listener so the host can load data. updateConnect must run before
 * anything else: it stores the callbacks, wires every control and fires one first notification.
 * The host then passes the loaded rows to setData, which picks a line chart or a bar chart from
 * the period held at that moment. The tab position, the connect id and the period are shared by
 * the click handlers, the tab callback and setData.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.data.response.HKMarketWideInflowResponse
import kotlinx.android.synthetic.main.layout_hk_stock_detail_port_connect.view.*

/**
 * 港股行情主页里的沪深港通组件
 */
class HKStockDetailPortConnect : LinearLayout {

    //分时类型，区分为日内或其他
    private var currentHKIndexConnectPeriod = HK_INDEX_CONNECT_PERIOD_MIN
    // Connect id sent to the listener as its second argument. updateConnectType rewrites it from
    // currentHKIndexConnectPos, so the two stay paired: "connect_sh_hk" goes with position 0.
    private var currentHKIndexConnectType = "connect_sh_hk"
    // Index of the selected tab. It is 0 or 1 and follows the order of the labels passed to
    // initTabs.
    private var currentHKIndexConnectPos = HK_INDEX_CONNECT_SH
    private var listener : OnClickHKIndexConnect? = null

    // Every constructor chains to the three-argument one. That constructor inflates the layout
    // into this view, so the synthetic view references exist before updateConnect runs.
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.layout_hk_stock_detail_port_connect, this)
    }

    // Resets the tab position to the first tab but keeps the current period. A second call
    // therefore reports the previous period, for example "week" with "connect_sh_hk". The
    // setOnClickListener calls replace any earlier handlers.
    fun updateConnect(listener: OnClickHKIndexConnect) {
        this.listener = listener
        currentHKIndexConnectPos = HK_INDEX_CONNECT_SH

        // Maps the tab position to its connect id and then notifies. A position outside 0 and 1
        // leaves the id unchanged but still sends a notification.
        val updateConnectType = {
            when (currentHKIndexConnectPos) {
                HK_INDEX_CONNECT_SH -> {
                    currentHKIndexConnectType = "connect_sh_hk"
                }
                HK_INDEX_CONNECT_SZ -> {
                    currentHKIndexConnectType = "connect_sz_hk"
                }
            }

            listener.onClickHKIndexConnect(currentHKIndexConnectPeriod, currentHKIndexConnectType)
        }
        // The callback receives the index of the tapped tab, counted in the order of this label
        // list.
        tablayout_hk_stock_detail_port_connect_tab.initTabs(
                arrayListOf(
                        getCompatString(R.string.detail_hk_index_analysis_connect_sh),
                        getCompatString(R.string.detail_hk_index_analysis_connect_sz)
                )) {
                    // Tapping the tab that is already selected sends no request. Switching from 0
                    // to 1 sets the id to "connect_sz_hk" and reports it together with the current
                    // period.
                    if (currentHKIndexConnectPos != it) {
                        currentHKIndexConnectPos = it
                        updateConnectType()
                    }
                }

        // Every period handler works the same way. It gives its own label the main text colour and
        // the other five the third colour, stores its period and reports it with the current
        // connect id. There is no guard against repeats, so tapping the active period sends the
        // same request again.
        ll_hk_stock_detail_port_connect_min.setOnClickListener {
            ll_hk_stock_detail_port_connect_min.setTextColor(getCompatColor(R.color.base_main_text))
            ll_hk_stock_detail_port_connect_day.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_week.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_month.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_quarter.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_year.setTextColor(getCompatColor(R.color.base_third_text))

            currentHKIndexConnectPeriod = HK_INDEX_CONNECT_PERIOD_MIN
            listener.onClickHKIndexConnect(currentHKIndexConnectPeriod, currentHKIndexConnectType)
        }

        ll_hk_stock_detail_port_connect_day.setOnClickListener {
            ll_hk_stock_detail_port_connect_min.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_day.setTextColor(getCompatColor(R.color.base_main_text))
            ll_hk_stock_detail_port_connect_week.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_month.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_quarter.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_year.setTextColor(getCompatColor(R.color.base_third_text))

            currentHKIndexConnectPeriod = HK_INDEX_CONNECT_PERIOD_DAY
            listener.onClickHKIndexConnect(currentHKIndexConnectPeriod, currentHKIndexConnectType)
        }

        ll_hk_stock_detail_port_connect_week.setOnClickListener {
            ll_hk_stock_detail_port_connect_min.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_day.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_week.setTextColor(getCompatColor(R.color.base_main_text))
            ll_hk_stock_detail_port_connect_month.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_quarter.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_year.setTextColor(getCompatColor(R.color.base_third_text))

            currentHKIndexConnectPeriod = HK_INDEX_CONNECT_PERIOD_WEEK
            listener.onClickHKIndexConnect(currentHKIndexConnectPeriod, currentHKIndexConnectType)
        }

        ll_hk_stock_detail_port_connect_month.setOnClickListener {
            ll_hk_stock_detail_port_connect_min.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_day.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_week.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_month.setTextColor(getCompatColor(R.color.base_main_text))
            ll_hk_stock_detail_port_connect_quarter.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_year.setTextColor(getCompatColor(R.color.base_third_text))

            currentHKIndexConnectPeriod = HK_INDEX_CONNECT_PERIOD_MONTH
            listener.onClickHKIndexConnect(currentHKIndexConnectPeriod, currentHKIndexConnectType)
        }

        ll_hk_stock_detail_port_connect_quarter.setOnClickListener {
            ll_hk_stock_detail_port_connect_min.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_day.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_week.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_month.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_quarter.setTextColor(getCompatColor(R.color.base_main_text))
            ll_hk_stock_detail_port_connect_year.setTextColor(getCompatColor(R.color.base_third_text))

            currentHKIndexConnectPeriod = HK_INDEX_CONNECT_PERIOD_QUARTER
            listener.onClickHKIndexConnect(currentHKIndexConnectPeriod, currentHKIndexConnectType)
        }

        ll_hk_stock_detail_port_connect_year.setOnClickListener {
            ll_hk_stock_detail_port_connect_min.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_day.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_week.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_month.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_quarter.setTextColor(getCompatColor(R.color.base_third_text))
            ll_hk_stock_detail_port_connect_year.setTextColor(getCompatColor(R.color.base_main_text))

            currentHKIndexConnectPeriod = HK_INDEX_CONNECT_PERIOD_YEAR
            listener.onClickHKIndexConnect(currentHKIndexConnectPeriod, currentHKIndexConnectType)
        }

        // Sends the first request once everything is wired. On a fresh view this reports
        // ("minute", "connect_sh_hk").
        updateConnectType()
    }

    // The chart comes from the period held when the data arrives, not from the period the data was
    // requested for. If the user picks "day" before a "minute" response returns, those rows go to
    // the bar chart.
    fun setData(data: List<HKMarketWideInflowResponse.MoneyFlowItem>) {
        when (currentHKIndexConnectPeriod) {
            // Only the "minute" period uses the line chart. Its container is shown and the bar
            // chart is hidden, so only one chart is visible at a time.
            HK_INDEX_CONNECT_PERIOD_MIN -> {
                ll_hk_stock_detail_port_connect_line.visibility = View.VISIBLE
                bar_hk_stock_detail_port_connect_bar_chart.visibility = View.GONE

                line_hk_stock_detail_port_connect_line_chart.showData(data)
            }
            else -> {
                ll_hk_stock_detail_port_connect_line.visibility = View.GONE
                bar_hk_stock_detail_port_connect_bar_chart.visibility = View.VISIBLE

                bar_hk_stock_detail_port_connect_bar_chart.showData(data)
            }
        }

    }

    // period is one of the six period strings below. id is the connect id string, either
    // "connect_sh_hk" or "connect_sz_hk".
    interface OnClickHKIndexConnect {
        fun onClickHKIndexConnect(period: String, id: String)
    }

    companion object {
        /**
         * Tab positions. They must match the label order given to initTabs.
         */
        private const val HK_INDEX_CONNECT_SH = 0
        private const val HK_INDEX_CONNECT_SZ = 1

        /**
         * These period strings are passed to the listener exactly as written, and setData compares
         * currentHKIndexConnectPeriod against the "minute" value.
         */
        private const val HK_INDEX_CONNECT_PERIOD_MIN = "minute"
        private const val HK_INDEX_CONNECT_PERIOD_DAY = "day"
        private const val HK_INDEX_CONNECT_PERIOD_WEEK = "week"
        private const val HK_INDEX_CONNECT_PERIOD_MONTH = "month"
        private const val HK_INDEX_CONNECT_PERIOD_QUARTER = "quarter"
        private const val HK_INDEX_CONNECT_PERIOD_YEAR = "year"
    }

}
