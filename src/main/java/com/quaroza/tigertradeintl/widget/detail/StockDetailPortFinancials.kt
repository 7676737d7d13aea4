/*
 * Shows a stock's income figures as a tabbed combined chart, with a highlight card for the tapped
 * point. The host calls updateFinancials, which stores the response, wires the title and redraws.
 * Later tab changes redraw from that stored response through updateIncomeChart. incomeChartType is
 * shared by the tab callback, the chart listener and updateIncomeChart, and is also the index of
 * the item drawn from the first earnings table.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.FinancialsResponse
import com.quaroza.tigertradeintl.mvp.ui.openStockDetailFinActivity
import com.quaroza.tigertradeintl.widget.base.BaseTabLayout

/**
 * 股票详情 - 财务 View
 */
class StockDetailPortFinancials : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.layout_stock_detail_port_financials, this)
    }

    /**
     * Selected tab position, 0 to 2 as in the constants below; it also indexes the first table's
     * items, so tab order and item order must match.
     */
    private var incomeChartType = 0

    companion object {
        private const val INCOME_CHART_NET_INCOME = 0
        private const val INCOME_CHART_TOTAL_REVENUE = 1
        private const val INCOME_CHART_OP_INCOME = 2
    }

    /**
     * The framework calls this when the view is inflated from XML, so the tab and chart wiring in
     * initUI depends on that path.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initUI()
    }

    private fun initUI() {
        findViewById<BaseTabLayout>(R.id.tablayout_stock_detail_port_financials).initTabs(
            arrayListOf(
                getCompatString(R.string.detail_net_income),
                getCompatString(R.string.detail_total_revenue),
                getCompatString(R.string.detail_op_income)
            )
        ) { chartType ->
            if (incomeChartType != chartType) {
                // Only a real change redraws, so reselecting the current tab keeps the chart and
                // any open highlight.
                incomeChartType = chartType
                updateIncomeChart()
            }
        }

        findViewById<FinancialsCombinedChart>(R.id.financials_chart_stock_detail_port_financials)
            .listener = object : FinancialsCombinedChart.OnFinancialsCombinedChartListener {
                // The card's label follows the current tab; the title inserts the date (empty if
                // null) into the year format; value1 is the first value with a unit and value2 the
                // first rate; each is empty when its list is null or empty.
                override fun onValueSelected(itemData: FinancialsResponse.ItemData) {
                    findViewById<CardView>(R.id.card_view_stock_detail_port_financials_highlight)
                        .visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_stock_detail_port_financials_highlight_title1)
                        .text = when (incomeChartType) {
                            INCOME_CHART_NET_INCOME -> getCompatString(R.string.detail_net_income)
                            INCOME_CHART_TOTAL_REVENUE -> getCompatString(R.string.detail_total_revenue)
                            INCOME_CHART_OP_INCOME -> getCompatString(R.string.detail_op_income)
                            else -> ""
                        }
                    findViewById<TextView>(R.id.tv_stock_detail_port_financials_highlight_title).text =
                        String.format(getCompatString(R.string.detail_financial_year), itemData.date ?: "")
                    findViewById<TextView>(R.id.tv_stock_detail_port_financials_highlight_value1)
                        .text = (itemData.values?.takeIf { it.isNotEmpty() }?.let { NumberUtil.doubleToStringWithUnit(it[0], false) } ?: "")
                    findViewById<TextView>(R.id.tv_stock_detail_port_financials_highlight_value2)
                        .text = (itemData.rates?.takeIf { it.isNotEmpty() }?.get(0) ?: "")
                }

                override fun onNothingSelected() {
                    findViewById<CardView>(R.id.card_view_stock_detail_port_financials_highlight)
                        .visibility = View.GONE
                }
            }
    }

    private var financialsResponse: FinancialsResponse? = null

    private fun updateIncomeChart() {
        // Leave the chart untouched until the first table has items
        val items = financialsResponse?.earnings?.table?.takeIf { it.isNotEmpty() }
            ?.get(0)?.items?.takeIf { it.isNotEmpty() } ?: return
        // Takes the item at the tab's index; with only two items, the operating-income tab (2)
        // finds nothing and income stays null.
        val income = when (incomeChartType) {
            INCOME_CHART_NET_INCOME -> items.firstOrNull()
            INCOME_CHART_TOTAL_REVENUE -> items.withIndex().find { it.index == 1 }?.value
            INCOME_CHART_OP_INCOME -> items.withIndex().find { it.index == 2 }?.value
            else -> null
        }

        // A null income or fewer than three titles leaves the missing tags showing the no-data
        // text.
        findViewById<TextView>(R.id.tv_stock_detail_financials_tag1).text =
            income?.titles?.getOrNull(0) ?: getCompatString(R.string.detail_no_data)
        findViewById<TextView>(R.id.tv_stock_detail_financials_tag2).text =
            income?.titles?.getOrNull(1) ?: getCompatString(R.string.detail_no_data)
        findViewById<TextView>(R.id.tv_stock_detail_financials_tag3).text =
            income?.titles?.getOrNull(2) ?: getCompatString(R.string.detail_no_data)

        // The old highlight and its card are cleared before drawing, so a point from the previous
        // tab never stays shown; a null income draws an empty list.
        findViewById<CardView>(R.id.card_view_stock_detail_port_financials_highlight).visibility = View.GONE
        findViewById<FinancialsCombinedChart>(R.id.financials_chart_stock_detail_port_financials).run {
            highlightValue(null)
            showData(income?.data ?: listOf())
        }
    }

    fun updateFinancials(stockDetail: StockDetail, financialsResponse: FinancialsResponse) {
        this.financialsResponse = financialsResponse

        // The listener is replaced on each call and captures this stockDetail, so the screen opens
        // for the latest stock.
        findViewById<FrameLayout>(R.id.fl_stock_detail_port_financials_title).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openStockDetailFinActivity(context, stockDetail.symbol, stockDetail.nameCN, stockDetail.marketRegion)
                FirebaseAnalyticsModel.logEvent("stockdetail_financials")
            }
        })

        updateIncomeChart()
    }
}
