/*
 * Shows a stock's financial charts and its main business breakdown, using the symbol, name and
 * market read from the launching intent. After the layout is inflated, initUI wires the tab
 * layouts, period buttons and chart selection listeners. loadDataOnCreate then asks the presenter
 * for data, which comes back through the View callbacks. Those callbacks store each response and
 * redraw the income, balance, cash-flow, analysis and segment views. Shared state is the stored
 * responses plus the selected tab and period indices, which both the update methods and the chart
 * listeners read.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.FinancialsResponse
import com.quaroza.tigertradeintl.http.data.response.FundamentalSegResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.StockDetailFinancialsContract
import com.quaroza.tigertradeintl.mvp.presenter.StockDetailFinancialsPresenter
import com.quaroza.tigertradeintl.mvp.ui.openStockDetailFinTableActivity
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.base.BaseTabLayout
import com.quaroza.tigertradeintl.widget.detail.FinancialAnalysisLineChart
import com.quaroza.tigertradeintl.widget.detail.FinancialsCombinedChart
import com.quaroza.tigertradeintl.widget.detail.FundamentalSegmentBarChart
import com.quaroza.tigertradeintl.widget.detail.FundamentalSegmentPieChart

/**
 * 个股详情—财务
 */
class StockDetailFinActivity : BaseInjectActivity<StockDetailFinancialsPresenter>(),
    StockDetailFinancialsContract.View {

    /**
     * Filled in initVariables from the intent and later forwarded both to the presenter and to the
     * detail table screen opened by the four section headers.
     */
    private lateinit var symbol: String
    private lateinit var name: String
    private lateinit var market: String
    /**
     * Stays null until the presenter delivers earnings; every chart update method starts with a
     * safe call on it and returns without drawing while it is null.
     */
    private var financialsResponse: FinancialsResponse? = null
    /**
     * Null until getFundamentalSegmentSuccess runs; updateMainBusiness and getMainBusinessTypeData
     * both treat null as "nothing to show".
     */
    private var fundamentalSegResponse: FundamentalSegResponse? = null

    /**
     * Each extra must be present in the intent, since a missing one makes the !! throw before any
     * view is built.
     */
    override fun initVariables() {
        symbol = intent.getStringExtra("symbol")!!
        name = intent.getStringExtra("name")!!
        market = intent.getStringExtra("market")!!
    }

    /**
     * setContentView has to run before initUI, because every findViewById in initUI needs the
     * inflated layout.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_stock_detail_fin)
        initUI()
    }

    /**
     * Only wires views and listeners; no data is drawn here, because the responses arrive later
     * through the presenter callbacks.
     */
    private fun initUI() {
        // The five legend rows are indexed 0 to 4, which matches the index < 5 guard in
        // updateMainBusiness when segment names are written into them.
        segLayoutArray = arrayOf<LinearLayout?>(
            findViewById<LinearLayout>(R.id.ll_stock_detail_financials_business_segment1),
            findViewById<LinearLayout>(R.id.ll_stock_detail_financials_business_segment2),
            findViewById<LinearLayout>(R.id.ll_stock_detail_financials_business_segment3),
            findViewById<LinearLayout>(R.id.ll_stock_detail_financials_business_segment4),
            findViewById<LinearLayout>(R.id.ll_stock_detail_financials_business_segment5)
        )
        // Label views paired one-to-one with segLayoutArray by index.
        segTvArray = arrayOf<TextView?>(
            findViewById<TextView>(R.id.tv_stock_detail_financials_business_segment1),
            findViewById<TextView>(R.id.tv_stock_detail_financials_business_segment2),
            findViewById<TextView>(R.id.tv_stock_detail_financials_business_segment3),
            findViewById<TextView>(R.id.tv_stock_detail_financials_business_segment4),
            findViewById<TextView>(R.id.tv_stock_detail_financials_business_segment5)
        )
        // The back arrow simply closes this screen.
        findViewById<ImageView>(R.id.iv_stock_detail_fin_back).setOnClickListener {
            finish()
        }
        // Each of the four section frames opens the same table screen, and only the TABLE_TYPE
        // string passed with it differs.
        findViewById<FrameLayout>(R.id.fl_stock_detail_financials_income_statement).setOnClickListener {
            openStockDetailFinTableActivity(this, symbol, name, market, TABLE_TYPE_INCOME)
        }
        findViewById<FrameLayout>(R.id.fl_stock_detail_financials_balance_sheet).setOnClickListener {
            openStockDetailFinTableActivity(this, symbol, name, market, TABLE_TYPE_BALANCE)
        }
        findViewById<FrameLayout>(R.id.fl_stock_detail_financials_cash_flow).setOnClickListener {
            openStockDetailFinTableActivity(this, symbol, name, market, TABLE_TYPE_CASH)
        }
        findViewById<FrameLayout>(R.id.fl_stock_detail_financials_financial_analysis).setOnClickListener {
            openStockDetailFinTableActivity(this, symbol, name, market, TABLE_TYPE_RATIOS)
        }

        //收入
        findViewById<BaseTabLayout>(R.id.tablayout_stock_detail_financials_income_chart).initTabs(
            arrayListOf(
                getCompatString(R.string.detail_net_income),
                getCompatString(R.string.detail_total_revenue),
                getCompatString(R.string.detail_op_income)
            )
        ) {
            // The tab callback passes the tab position, and positions 0 to 2 line up with the
            // INCOME_CHART constants in the order the labels are added. Tapping the tab that is
            // already selected does not redraw.
            if (incomeChartType != it) {
                incomeChartType = it
                updateIncomeChart()
            }
        }
        // When a bar is picked, fills the income highlight card. Its label follows the current
        // incomeChartType, values[0] is shown with a unit, and rates[0] is shown as received. A
        // null or empty list leaves that field blank.
        findViewById<FinancialsCombinedChart>(R.id.financials_chart_stock_detail_financials_income).listener = (
            object : FinancialsCombinedChart.OnFinancialsCombinedChartListener {
                override fun onValueSelected(itemData: FinancialsResponse.ItemData) {
                    findViewById<CardView>(R.id.card_view_stock_detail_financials_income_highlight).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tv_stock_detail_financials_income_highlight_title1).text =
                        when (incomeChartType) {
                            INCOME_CHART_NET_INCOME -> getCompatString(R.string.detail_net_income)
                            INCOME_CHART_TOTAL_REVENUE -> getCompatString(R.string.detail_total_revenue)
                            INCOME_CHART_OP_INCOME -> getCompatString(R.string.detail_op_income)
                            else -> ""
                        }
                    findViewById<TextView>(R.id.tv_stock_detail_financials_income_highlight_title).text =
                        String.format(
                            getCompatString(R.string.detail_financial_year),
                            itemData.date ?: ""
                        )
                    findViewById<TextView>(R.id.tv_stock_detail_financials_income_highlight_value1).text =
                        if (itemData.values?.isNotEmpty() == true) NumberUtil.doubleToStringWithUnit(itemData.values!![0], false) else ""
                    findViewById<TextView>(R.id.tv_stock_detail_financials_income_highlight_value2).text =
                        if (itemData.rates?.isNotEmpty() == true) itemData.rates!![0] else ""
                }

                // Hides the card again, so a cleared selection leaves no stale figures on screen.
                override fun onNothingSelected() {
                    findViewById<CardView>(R.id.card_view_stock_detail_financials_income_highlight).visibility =
                        View.GONE
                }
            }
        )

        //资产负债表
        findViewById<FinancialsCombinedChart>(R.id.financials_chart_stock_detail_financials_balance).listener = (
            object : FinancialsCombinedChart.OnFinancialsCombinedChartListener {
                // The balance card shows two values plus one rate from the selected point. A
                // missing value shows as an empty string instead of a placeholder.
                override fun onValueSelected(itemData: FinancialsResponse.ItemData) {
                    findViewById<CardView>(R.id.card_view_stock_detail_financials_balance_highlight).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tv_stock_detail_financials_balance_highlight_title).text =
                        String.format(
                            getCompatString(R.string.detail_financial_year),
                            itemData.date ?: ""
                        )
                    findViewById<TextView>(R.id.tv_stock_detail_financials_balance_highlight_value1).text =
                        if (itemData.values?.isNotEmpty() == true) NumberUtil.doubleToStringWithUnit(itemData.values!![0], false) else ""
                    // Elvis binds tighter than >, so this reads as (size ?: 0) > 1. A null list
                    // counts as zero and the second value stays blank.
                    findViewById<TextView>(R.id.tv_stock_detail_financials_balance_highlight_value2).text =
                        if (itemData.values?.size ?: 0 > 1) NumberUtil.doubleToStringWithUnit(itemData.values!![1], false) else ""
                    findViewById<TextView>(R.id.tv_stock_detail_financials_balance_highlight_value3).text =
                        if (itemData.rates?.isNotEmpty() == true) itemData.rates!![0] else ""
                }

                override fun onNothingSelected() {
                    findViewById<CardView>(R.id.card_view_stock_detail_financials_balance_highlight).visibility =
                        View.GONE
                }
            }
        )

        //现金流量表
        findViewById<BaseTabLayout>(R.id.tablayout_stock_detail_financials_cash_chart).initTabs(
            arrayListOf(
                getCompatString(R.string.detail_operating),
                getCompatString(R.string.detail_investing),
                getCompatString(R.string.detail_financing)
            )
        ) {
            // Positions 0 to 2 map to the CASH_CHART constants (operating, investing, financing),
            // and a redraw happens only when the position changes.
            if (cashChartType != it) {
                cashChartType = it
                updateCashChart()
            }
        }
        findViewById<FinancialsCombinedChart>(R.id.financials_chart_stock_detail_financials_cash).listener = (
            object : FinancialsCombinedChart.OnFinancialsCombinedChartListener {
                // Same pattern as the income card, except the label follows cashChartType.
                override fun onValueSelected(itemData: FinancialsResponse.ItemData) {
                    findViewById<CardView>(R.id.card_view_stock_detail_financials_cash_highlight).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tv_stock_detail_financials_cash_highlight_title).text =
                        String.format(
                            getCompatString(R.string.detail_financial_year),
                            itemData.date ?: ""
                        )
                    findViewById<TextView>(R.id.tv_stock_detail_financials_cash_highlight_title1).text =
                        when (cashChartType) {
                            CASH_CHART_OPERATING -> getCompatString(R.string.detail_operating)
                            CASH_CHART_INVESTING -> getCompatString(R.string.detail_investing)
                            CASH_CHART_FINANCING -> getCompatString(R.string.detail_financing)
                            else -> ""
                        }
                    findViewById<TextView>(R.id.tv_stock_detail_financials_cash_highlight_value1).text =
                        if (itemData.values?.isNotEmpty() == true) NumberUtil.doubleToStringWithUnit(itemData.values!![0], false) else ""
                    findViewById<TextView>(R.id.tv_stock_detail_financials_cash_highlight_value2).text =
                        if (itemData.rates?.isNotEmpty() == true) itemData.rates!![0] else ""
                }

                override fun onNothingSelected() {
                    findViewById<CardView>(R.id.card_view_stock_detail_financials_cash_highlight).visibility =
                        View.GONE
                }
            }
        )

        //财务分析
        findViewById<FinancialAnalysisLineChart>(R.id.financial_analysis_stock_detail_financials_analysis).listener = (
            object : FinancialAnalysisLineChart.OnFinancialAnalysisLineChartListener {
                // Writes the picked point's date into tag2 and its first three values into the
                // value rows. isPercent is whatever the last updateFinancialAnalysisChart set. In
                // percent mode each value is divided by 100 before formatting, e.g. 12.5 is passed
                // as 0.125. An index with no value shows the placeholder string.
                override fun onValueSelected(itemData: FinancialsResponse.ItemData) {
                    findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_table_tag2).text = itemData.date
                    val values: List<Double>? = itemData.values
                    if (isPercent) {
                        val value1: Double? = values?.getOrNull(0)
                        findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_value1).text =
                            value1?.let { NumberUtil.doubleToPercentText(it/100) } ?: getCompatString(R.string.placehold_two)
                        val value2: Double? = values?.getOrNull(1)
                        findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_value2).text =
                            value2?.let { NumberUtil.doubleToPercentText(it/100) } ?: getCompatString(R.string.placehold_two)
                        val value3: Double? = values?.getOrNull(2)
                        findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_value3).text =
                            value3?.let { NumberUtil.doubleToPercentText(it/100) } ?: getCompatString(R.string.placehold_two)
                    } else {
                        val value1: Double? = values?.getOrNull(0)
                        findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_value1).text =
                            value1?.let { NumberUtil.formatNumber(it) } ?: getCompatString(R.string.placehold_two)
                        val value2: Double? = values?.getOrNull(1)
                        findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_value2).text =
                            value2?.let { NumberUtil.formatNumber(it) } ?: getCompatString(R.string.placehold_two)
                        val value3: Double? = values?.getOrNull(2)
                        findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_value3).text =
                            value3?.let { NumberUtil.formatNumber(it) } ?: getCompatString(R.string.placehold_two)
                    }
                }

                // Clearing the selection rebuilds the whole analysis view. This puts back the
                // table-derived date and values that onValueSelected overwrote, and it also clears
                // the highlight and reloads the chart data.
                override fun onNothingSelected() {
                    updateFinancialAnalysisChart()
                }
            }
        )

        //主营业务
        findViewById<TextView>(R.id.tv_stock_detail_financials_main_business_title).setOnClickListener {
            // Tapping the main business title opens an explanation dialog that has no title and a
            // single confirm button.
            val dialog = BaseExplainDialog(this)
            dialog.setContent(getCompatString(R.string.detail_main_business_tip))
            dialog.setBtnText(getCompatString(R.string.me_ok))
            dialog.setShowTitle(false)
            dialog.show()
        }
        findViewById<BaseTabLayout>(R.id.tablayout_stock_detail_financials_business_chart).initTabs(
            arrayListOf(
                getCompatString(R.string.detail_type_business),
                getCompatString(R.string.detail_type_region)
            )
        ) {
            // Position 0 selects business data and position 1 selects region data, matching
            // MAIN_BUSINESS_BUSINESS and MAIN_BUSINESS_REGION used by getMainBusinessTypeData.
            if (mainBusinessType != it) {
                mainBusinessType = it
                updateMainBusiness()
            }
        }
        // Each period button redraws first and then recolours all three buttons, so exactly one is
        // in the main text colour. Re-tapping the active period does nothing, not even a recolour.
        findViewById<TextView>(R.id.tv_stock_detail_financials_business_1y).setOnClickListener {
            if (mainBusinessPeriodType != MAIN_BUSINESS_1Y) {
                mainBusinessPeriodType = MAIN_BUSINESS_1Y
                updateMainBusiness()
                findViewById<TextView>(R.id.tv_stock_detail_financials_business_1y).setTextColor(
                    getCompatColor(R.color.base_main_text)
                )
                findViewById<TextView>(R.id.tv_stock_detail_financials_business_5y).setTextColor(
                    getCompatColor(R.color.base_third_text)
                )
                findViewById<TextView>(R.id.tv_stock_detail_financials_business_10y).setTextColor(
                    getCompatColor(R.color.base_third_text)
                )
            }
        }
        // Selects the five-year bar chart. updateMainBusiness passes true to the bar chart only
        // for this period.
        findViewById<TextView>(R.id.tv_stock_detail_financials_business_5y).setOnClickListener {
            if (mainBusinessPeriodType != MAIN_BUSINESS_5Y) {
                mainBusinessPeriodType = MAIN_BUSINESS_5Y
                updateMainBusiness()
                findViewById<TextView>(R.id.tv_stock_detail_financials_business_1y).setTextColor(
                    getCompatColor(R.color.base_third_text)
                )
                findViewById<TextView>(R.id.tv_stock_detail_financials_business_5y).setTextColor(
                    getCompatColor(R.color.base_main_text)
                )
                findViewById<TextView>(R.id.tv_stock_detail_financials_business_10y).setTextColor(
                    getCompatColor(R.color.base_third_text)
                )
            }
        }
        // Selects the ten-year bar chart, which shares the bar-chart branch with the five-year
        // period.
        findViewById<TextView>(R.id.tv_stock_detail_financials_business_10y).setOnClickListener {
            if (mainBusinessPeriodType != MAIN_BUSINESS_10Y) {
                mainBusinessPeriodType = MAIN_BUSINESS_10Y
                updateMainBusiness()
                findViewById<TextView>(R.id.tv_stock_detail_financials_business_1y).setTextColor(
                    getCompatColor(R.color.base_third_text)
                )
                findViewById<TextView>(R.id.tv_stock_detail_financials_business_5y).setTextColor(
                    getCompatColor(R.color.base_third_text)
                )
                findViewById<TextView>(R.id.tv_stock_detail_financials_business_10y).setTextColor(
                    getCompatColor(R.color.base_main_text)
                )
            }
        }
    }

    /**
     * presenter is called with a safe call, so if it is absent nothing is requested and the charts
     * stay empty.
     */
    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        presenter?.getFinancialData(symbol, market)
    }

    /**
     * Reads income items from earnings.table[0] and picks the one whose keyword matches the
     * selected tab. Its first three titles label the chart, with a no-data string for each missing
     * title. A missing item draws an empty list. A null or empty table or item list returns early
     * and leaves the previous drawing in place.
     */
    private fun updateIncomeChart() {
        val table = financialsResponse?.earnings?.table ?: return
        if (table.isEmpty()) return
        val items = table[0].items ?: return
        if (items.isEmpty()) return

        val item = when (incomeChartType) {
            INCOME_CHART_NET_INCOME -> {
                items.find { it.keyword == Keyword.NETINCOME }
            }
            INCOME_CHART_TOTAL_REVENUE -> {
                items.find { it.keyword == Keyword.OPRATEREVENUE }
            }
            INCOME_CHART_OP_INCOME -> {
                items.find { it.keyword == Keyword.BUSINESSPROFIT }
            }
            else -> null
        }
        findViewById<TextView>(R.id.tv_stock_detail_financials_income_chart_tag1).text =
            item?.titles?.getOrNull(0) ?: getCompatString(R.string.detail_no_data)
        findViewById<TextView>(R.id.tv_stock_detail_financials_income_chart_tag2).text =
            item?.titles?.getOrNull(1) ?: getCompatString(R.string.detail_no_data)
        findViewById<TextView>(R.id.tv_stock_detail_financials_income_chart_tag3).text =
            item?.titles?.getOrNull(2) ?: getCompatString(R.string.detail_no_data)
        val itemData = item?.data ?: emptyList()
        // The card is hidden and the highlight cleared before new data is shown, so a selection
        // from the previous tab cannot point into a different series.
        findViewById<CardView>(R.id.card_view_stock_detail_financials_income_highlight).visibility =
            View.GONE
        findViewById<FinancialsCombinedChart>(R.id.financials_chart_stock_detail_financials_income).highlightValue(
            null
        )
        findViewById<FinancialsCombinedChart>(R.id.financials_chart_stock_detail_financials_income).showData(
            itemData
        )
    }

    /**
     * The balance chart always uses the first item of earnings.table[1], so it needs at least two
     * tables. Up to four titles fill tag1 to tag4; extra titles are ignored, and tags without a
     * title keep whatever text they already had.
     */
    private fun updateBalanceChart() {
        val table = financialsResponse?.earnings?.table ?: return
        if (table.size < 2) return
        val items = table[1].items ?: return
        if (items.isEmpty()) return
        val itemData = items[0].data ?: emptyList()
        // Titles are applied by position: index 0 goes to tag1 and index 3 to tag4.
        items[0].titles?.forEachIndexed { index, it ->
            when (index) {
                0 -> findViewById<TextView>(R.id.tv_stock_detail_financials_balance_chart_tag1).text = it
                1 -> findViewById<TextView>(R.id.tv_stock_detail_financials_balance_chart_tag2).text = it
                2 -> findViewById<TextView>(R.id.tv_stock_detail_financials_balance_chart_tag3).text = it
                3 -> findViewById<TextView>(R.id.tv_stock_detail_financials_balance_chart_tag4).text = it
            }
        }
        findViewById<CardView>(R.id.card_view_stock_detail_financials_balance_highlight).visibility =
            View.GONE
        findViewById<FinancialsCombinedChart>(R.id.financials_chart_stock_detail_financials_balance).highlightValue(
            null
        )
        findViewById<FinancialsCombinedChart>(R.id.financials_chart_stock_detail_financials_balance).showData(
            itemData
        )
    }

    /**
     * Cash-flow items come from earnings.table[2], so at least three tables are needed. The
     * keyword lookup follows cashChartType, just as the income chart follows incomeChartType.
     */
    private fun updateCashChart() {
        val table = financialsResponse?.earnings?.table ?: return
        if (table.size < 3) return
        val items = table[2].items ?: return
        if (items.isEmpty()) return
        val item = when (cashChartType) {
            CASH_CHART_OPERATING -> {
                items.find { it.keyword == Keyword.NETCASHOPERACTIVITIES }
            }
            CASH_CHART_INVESTING -> {
                items.find { it.keyword == Keyword.NETCASHINVESTING }
            }
            CASH_CHART_FINANCING -> {
                items.find { it.keyword == Keyword.NETCASHFINANCING }
            }
            else -> null
        }
        findViewById<TextView>(R.id.tv_stock_detail_financials_cash_chart_tag1).text =
            item?.titles?.getOrNull(0) ?: getCompatString(R.string.detail_no_data)
        findViewById<TextView>(R.id.tv_stock_detail_financials_cash_chart_tag2).text =
            item?.titles?.getOrNull(1) ?: getCompatString(R.string.detail_no_data)
        findViewById<TextView>(R.id.tv_stock_detail_financials_cash_chart_tag3).text =
            item?.titles?.getOrNull(2) ?: getCompatString(R.string.detail_no_data)
        val itemData = item?.data ?: emptyList()
        findViewById<CardView>(R.id.card_view_stock_detail_financials_cash_highlight).visibility =
            View.GONE
        findViewById<FinancialsCombinedChart>(R.id.financials_chart_stock_detail_financials_cash).highlightValue(
            null
        )
        findViewById<FinancialsCombinedChart>(R.id.financials_chart_stock_detail_financials_cash).showData(
            itemData
        )
    }

    /**
     * Position of the selected analysis tab. updateFinancialAnalysisChart uses it directly as the
     * index into tableNewType[0].items, and it is not reset when new data arrives.
     */
    private var financialAnalysisChartIndex = 0

    /**
     * Builds the analysis tabs from the first title of each of the first four items in
     * tableNewType[0]. Items without a title are skipped, so an item list of size 6 still yields
     * at most four tabs. The tab callback stores the position and redraws only when it changes.
     */
    private fun updateFinancialAnalysisChartTitle() {
        val table = financialsResponse?.earnings?.tableNewType ?: return
        if (table.isEmpty()) return
        val items = table[0].items ?: return
        if (items.isEmpty()) return
        val title1 = items.getOrNull(0)?.titles?.getOrNull(0)
        val title2 = items.getOrNull(1)?.titles?.getOrNull(0)
        val title3 = items.getOrNull(2)?.titles?.getOrNull(0)
        val title4 = items.getOrNull(3)?.titles?.getOrNull(0)
        val titles = ArrayList<String>()
        title1?.let { titles.add(it) }
        title2?.let { titles.add(it) }
        title3?.let { titles.add(it) }
        title4?.let { titles.add(it) }
        findViewById<BaseTabLayout>(R.id.tablayout_stock_detail_financials_analysis_chart).initTabs(
            titles
        ) {
            if (financialAnalysisChartIndex != it) {
                financialAnalysisChartIndex = it
                updateFinancialAnalysisChart()
            }
        }
    }

    /**
     * Set on every analysis redraw and read later by the selection listener to choose between
     * percent and plain number formatting.
     */
    private var isPercent = false

    /**
     * Draws the analysis item at financialAnalysisChartIndex. If that index has no item, every
     * table cell gets a placeholder and the chart gets an empty list. Otherwise the item's table
     * rows fill the header and the three title/value pairs, and picData feeds the line chart.
     */
    private fun updateFinancialAnalysisChart() {
        val table = financialsResponse?.earnings?.tableNewType ?: return
        if (table.isEmpty()) return
        val tableItems = table[0].items ?: return
        if (tableItems.isEmpty()) return
        val item = tableItems.getOrNull(financialAnalysisChartIndex)
        // Both branches end in a list expression, and that list is what showData draws at the end
        // of the method.
        val itemData = if (item == null) {
            findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_table_tag1).text =
                getCompatString(R.string.placehold_two)
            findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_table_tag2).text =
                getCompatString(R.string.placehold_two)
            findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_table_tag3).text =
                getCompatString(R.string.placehold_two)
            findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_title1).text =
                getCompatString(R.string.placehold_two)
            findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_value1).text =
                getCompatString(R.string.detail_no_data)
            findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_title2).text =
                getCompatString(R.string.placehold_two)
            findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_value2).text =
                getCompatString(R.string.detail_no_data)
            findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_title3).text =
                getCompatString(R.string.placehold_two)
            findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_value3).text =
                getCompatString(R.string.detail_no_data)
            emptyList()
        } else {
            //add table title
            val tableTitle = item.titles?.getOrNull(1)
            // TextUtils.isEmpty also returns true for null, so the !! is reached only with a
            // non-null string.
            if (!TextUtils.isEmpty(tableTitle) && tableTitle!!.length >= 5) {
                findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_table_title).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_table_title).text =
                    tableTitle
            } else {
                findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_table_title).visibility =
                    View.GONE
            }
            // The header date is the date of the last chart point, with a placeholder when picData
            // is null or empty.
            findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_table_tag2).text =
                item.picData?.lastOrNull()?.date ?: getCompatString(R.string.placehold_two)
            // Row 0 is the header, whose first and last cells go to tag1 and tag3. Rows 1 to 3
            // fill title/value pairs 1 to 3 from their first and last cells. Any fifth or later
            // row is ignored, and an empty row yields blank text.
            item.table?.forEachIndexed { index, line ->
                when (index) {
                    0 -> {
                        findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_table_tag1).text =
                            line.firstOrNull() ?: ""
                        findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_table_tag3).text =
                            line.lastOrNull() ?: ""
                    }
                    1 -> {
                        findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_title1).text =
                            line.firstOrNull() ?: ""
                        findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_value1).text =
                            line.lastOrNull() ?: ""
                    }
                    2 -> {
                        findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_title2).text =
                            line.firstOrNull() ?: ""
                        findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_value2).text =
                            line.lastOrNull() ?: ""
                    }
                    3 -> {
                        findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_title3).text =
                            line.firstOrNull() ?: ""
                        findViewById<TextView>(R.id.tv_stock_detail_financials_financial_analysis_value3).text =
                            line.lastOrNull() ?: ""
                    }
                }
            }
            item.picData ?: emptyList()
        }
        // Percent mode is on when the third title contains "%". A null item or a missing third
        // title gives false.
        isPercent = item?.titles?.getOrNull(2)?.contains("%") ?: false
        // The old highlight is cleared before the new series is loaded, so a previous point index
        // does not carry over to a different item.
        findViewById<FinancialAnalysisLineChart>(R.id.financial_analysis_stock_detail_financials_analysis).highlightValue(
            null
        )
        findViewById<FinancialAnalysisLineChart>(R.id.financial_analysis_stock_detail_financials_analysis).showData(
            itemData,
            isPercent
        )
    }

    /**
     * isEmpty() != false is true both for a null response and for an empty one, so in either case
     * nothing is drawn. One year shows a pie chart; five and ten years show a bar chart with a
     * legend. A null item for the chosen type shows the empty message instead.
     */
    private fun updateMainBusiness() {
        if (fundamentalSegResponse?.isEmpty() != false) return
        when (mainBusinessPeriodType) {
            MAIN_BUSINESS_1Y -> {
                //饼图
                val responseItem = getMainBusinessTypeData()
                if (responseItem != null) {
                    findViewById<TextView>(R.id.tv_stock_detail_financials_business_empty).visibility =
                        View.GONE
                    findViewById<FundamentalSegmentPieChart>(R.id.pie_chart_stock_detail_financials_business).visibility =
                        View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_stock_detail_financials_business).visibility =
                        View.GONE
                    findViewById<FundamentalSegmentPieChart>(R.id.pie_chart_stock_detail_financials_business).showData(
                        responseItem, mainBusinessType
                    )
                } else {
                    findViewById<TextView>(R.id.tv_stock_detail_financials_business_empty).visibility =
                        View.VISIBLE
                    findViewById<FundamentalSegmentPieChart>(R.id.pie_chart_stock_detail_financials_business).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.ll_stock_detail_financials_business).visibility =
                        View.GONE
                }
            }
            MAIN_BUSINESS_5Y, MAIN_BUSINESS_10Y -> {
                //柱状图
                val responseItem = getMainBusinessTypeData()
                if (responseItem != null) {
                    // All five legend rows are hidden first, because a period or type with fewer
                    // segments must not leave rows from an earlier draw visible. INVISIBLE keeps
                    // their space in the layout.
                    segLayoutArray.forEach {
                        it?.visibility = View.INVISIBLE
                    }
                    findViewById<TextView>(R.id.tv_stock_detail_financials_business_empty).visibility =
                        View.GONE
                    findViewById<FundamentalSegmentPieChart>(R.id.pie_chart_stock_detail_financials_business).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.ll_stock_detail_financials_business).visibility =
                        View.VISIBLE
                    // The boolean is true only for the five-year period, so the bar chart receives
                    // the ten-year case as false.
                    findViewById<FundamentalSegmentBarChart>(R.id.bar_chart_stock_detail_financials_business).showData(
                        mainBusinessPeriodType == MAIN_BUSINESS_5Y, responseItem
                    )
                    // At most five rows are filled, and the fifth is labelled with the "other"
                    // string instead of its own value. For example, with seven segments, rows 0 to
                    // 3 show segments 0 to 3, row 4 shows "other", and segments 5 and 6 get no
                    // row.
                    responseItem.segments.forEachIndexed { index, segment ->
                        if (index < 5) {
                            val value = if (index == 4) getCompatString(R.string.detail_other) else segment.value
                            segLayoutArray[index]!!.visibility = View.VISIBLE
                            segTvArray[index]!!.text = value
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.tv_stock_detail_financials_business_empty).visibility =
                        View.VISIBLE
                    findViewById<FundamentalSegmentPieChart>(R.id.pie_chart_stock_detail_financials_business).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.ll_stock_detail_financials_business).visibility =
                        View.GONE
                }
            }
        }
    }

    /**
     * Returns the business breakdown when mainBusinessType is MAIN_BUSINESS_BUSINESS and the
     * region breakdown for any other value. It returns null when no response has arrived.
     */
    private fun getMainBusinessTypeData(): FundamentalSegResponse.FundamentalSegItem? {
        return fundamentalSegResponse?.run {
            if (mainBusinessType == MAIN_BUSINESS_BUSINESS) {
                business
            } else {
                region
            }
        }
    }

    /**
     * The response is stored even when it is empty, so hideLoading can inspect it. The tab titles
     * are rebuilt before the analysis chart is drawn, and the chart reuses the current
     * financialAnalysisChartIndex.
     */
    override fun getPublicityEarningsSuccess(financialsResponse: FinancialsResponse) {
        this.financialsResponse = financialsResponse
        if (!financialsResponse.isEmpty()) {
            updateIncomeChart()
            updateBalanceChart()
            updateCashChart()
            updateFinancialAnalysisChartTitle()
            updateFinancialAnalysisChart()
        }
    }

    /**
     * On failure only a toast is shown; the stored response and the charts stay as they were.
     */
    override fun getPublicityEarningsFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * Five null slots until initUI replaces both arrays with the real legend views.
     */
    private var segLayoutArray = arrayOfNulls<LinearLayout>(5)
    private var segTvArray = arrayOfNulls<TextView>(5)
    /**
     * Keeps the response even when it is empty, and redraws only when there is something to show.
     */
    override fun getFundamentalSegmentSuccess(fundamentalSegResponse: FundamentalSegResponse) {
        this.fundamentalSegResponse = fundamentalSegResponse
        if (!fundamentalSegResponse.isEmpty()) {
            updateMainBusiness()
        }
    }

    /**
     * Same as the earnings failure: a toast only, with no state change.
     */
    override fun getFundamentalSegmentFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * Both stored responses are dereferenced with !!, so this relies on both success callbacks
     * having run first. The empty layout is shown only when both responses are empty; otherwise
     * the data container is shown.
     */
    override fun hideLoading() {
        if (financialsResponse!!.isEmpty() && fundamentalSegResponse!!.isEmpty()) {
            //空布局
            findViewById<LinearLayout>(R.id.ll_stock_detail_financials_data).visibility =
                View.GONE
            findViewById<FrameLayout>(R.id.fl_stock_detail_financials_empty).visibility =
                View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_stock_detail_financials_data).visibility =
                View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_stock_detail_financials_empty).visibility =
                View.GONE
        }
    }

    /**
     * The income, cash and period constants are tab or button positions compared against the
     * selected-index fields. The table type strings are what the section headers pass to the
     * detail table screen.
     */
    companion object {
        private const val INCOME_CHART_NET_INCOME = 0
        private const val INCOME_CHART_TOTAL_REVENUE = 1
        private const val INCOME_CHART_OP_INCOME = 2
        private const val CASH_CHART_OPERATING = 0
        private const val CASH_CHART_INVESTING = 1
        private const val CASH_CHART_FINANCING = 2

        private const val MAIN_BUSINESS_1Y = 0
        private const val MAIN_BUSINESS_5Y = 1
        private const val MAIN_BUSINESS_10Y = 2
        /**
         * Business and region selectors, compared against mainBusinessType to choose which
         * breakdown to draw.
         */
        const val MAIN_BUSINESS_BUSINESS = 0
        const val MAIN_BUSINESS_REGION = 1

        const val TABLE_TYPE_INCOME = "income"
        const val TABLE_TYPE_BALANCE = "balance"
        const val TABLE_TYPE_CASH = "cash"
        const val TABLE_TYPE_RATIOS = "ratios"
    }

    /**
     * Both charts start on their first tab, and the stored index changes only through the tab
     * callbacks.
     */
    private var incomeChartType = INCOME_CHART_NET_INCOME
    private var cashChartType = CASH_CHART_OPERATING

    /**
     * Starts on the one-year pie chart showing business segments.
     */
    private var mainBusinessPeriodType = MAIN_BUSINESS_1Y
    private var mainBusinessType = MAIN_BUSINESS_BUSINESS
}
