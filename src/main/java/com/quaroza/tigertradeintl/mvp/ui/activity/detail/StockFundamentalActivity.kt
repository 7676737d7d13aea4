/*
 * Shows a stock's fundamentals screen: key statistics, day and 52-week price ranges,
 * market-specific ratios, today's capital-flow pie chart, five-day position changes and a
 * fund-flow trend line. The stock key, market and currency come from intent extras in
 * initVariables, and initViews inflates the layout and configures the pie chart once. Each
 * loadDataOnResume sends four presenter requests, and each Success callback passes its response to
 * one or two update methods that fill text views and show or hide sections. The market string is
 * shared state: it goes to the presenter, picks the fundamentals layout and is passed to the
 * five-day chart.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.FundFlowTrendData
import com.quaroza.tigertradeintl.http.data.response.PublicityFundData
import com.quaroza.tigertradeintl.http.data.response.StockFundamentalData
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.StockFundamentalContract
import com.quaroza.tigertradeintl.mvp.presenter.StockFundamentalPresenter
import com.quaroza.tigertradeintl.mvp.ui.openDataDefinitionActivity
import com.quaroza.tigertradeintl.widget.detail.PriceFloatBar
import kotlinx.android.synthetic.main.activity_stock_fundamental.*

/**
 * 个股详情基本面
 */
class StockFundamentalActivity : BaseInjectActivity<StockFundamentalPresenter>(),
  StockFundamentalContract.View {

  // Stock key sent with every presenter request; it is lateinit, so reading it before
  // initVariables assigns it throws.
  private lateinit var key: String
  // Compared with Region.HK.name in updateFundamental and also passed to the presenter and the
  // five-day chart.
  private lateinit var market: String
  // Fills the format placeholder in the two HK market-cap titles.
  private lateinit var currency: String



  // Must have run before loadDataOnResume or any update method reads the three lateinit fields.
  override fun initVariables() {
    key = intent.getStringExtra("key")
    market = intent.getStringExtra("market")
    currency = intent.getStringExtra("currency")
  }

  override fun initViews(savedInstanceState: Bundle?) {
    // The layout has to be set before any synthetic view property below is used, because those
    // properties look views up in the content view.
    setContentView(R.layout.activity_stock_fundamental)

    initPieChart()

    iv_stock_fundamental_back.setOnClickListener { finish() }
    tv_stock_fundamental_key_statistics_definitions.setOnClickListener { openDataDefinitionActivity(this, type = 0) }
    tv_stock_fundamental_fundamental_definitions.setOnClickListener { openDataDefinitionActivity(this, type = 1) }
    tv_stock_fundamental_today_capital_definitions.setOnClickListener { openDataDefinitionActivity(this, type = 2) }

    // Set up once here; updateToolbar later fills it with stock info.
    ssts_stock_fundamental_subtitle.init()
  }

  private fun initPieChart() {
    // Clearing leaves the chart with no data, so it shows the no-data text until the first capital
    // response arrives.
    pie_chart_stock_fundamental.clear()
    // Returning true consumes every touch, so the user cannot rotate the chart or highlight
    // slices.
    pie_chart_stock_fundamental.setOnTouchListener { _, _ -> true }
    pie_chart_stock_fundamental.setNoDataText(getCompatString(R.string.detail_chart_no_data))
    pie_chart_stock_fundamental.setNoDataTextColor(getCompatColor(R.color.base_main_text))
    // Slices are shown as percentages of the total, and the value formatter in updateTodayCapital
    // adds the % sign.
    pie_chart_stock_fundamental.setUsePercentValues(true)
    pie_chart_stock_fundamental.setDrawSliceText(false)
    pie_chart_stock_fundamental.description.isEnabled = false
    pie_chart_stock_fundamental.setDrawCenterText(true)
    pie_chart_stock_fundamental.setCenterTextColor(getCompatColor(R.color.price_float_bar_main_text))
    pie_chart_stock_fundamental.centerText = getCompatString(R.string.detail_capital_distribution)
    pie_chart_stock_fundamental.setCenterTextSize(13f)
    // The hole and the transparent circle share the radius 65, so no translucent ring appears
    // between the hole and the slices.
    pie_chart_stock_fundamental.holeRadius = 65f
    pie_chart_stock_fundamental.extraTopOffset = 20f
    pie_chart_stock_fundamental.setHoleColor(Color.TRANSPARENT)
    pie_chart_stock_fundamental.isDrawHoleEnabled = true
    pie_chart_stock_fundamental.transparentCircleRadius = 65f
    pie_chart_stock_fundamental.setBackgroundColor(Color.TRANSPARENT)

    // 14: center text paint
    pie_chart_stock_fundamental.getPaint(14)?.color = getCompatColor(R.color.price_float_bar_main_text)

    // The legend is hidden; the per-category amounts go to separate text views in
    // updateTodayCapital.
    pie_chart_stock_fundamental.legend.isEnabled = false
    pie_chart_stock_fundamental.extraBottomOffset = 20f
  }

  override fun loadDataOnCreate() {
  }

  // Runs on every resume, so all sections are fetched again whenever the screen comes back. The
  // market is set first, before the requests that follow. All calls are skipped while presenter is
  // null.
  override fun loadDataOnResume() {
    presenter?.setMarket(market)
    presenter?.getStockDetail(key = key)
    presenter?.getFundamental(key = key)
    presenter?.getPublicityFund(key = key)
    presenter?.getFundFlowTrend(key = key)
  }

  // 更新 Toolbar
  private fun updateToolbar(stockDetail: StockDetail) {
    tv_stock_fundamental_title_symbol.text = stockDetail.showSymbol
    // Names longer than 20 characters keep only their first 20 and get "..." added before the
    // closing bracket. A 25-character name becomes "(" plus 20 characters plus "...)".
    tv_stock_fundamental_title_name.text = if (stockDetail.nameCN.length > 20) {
      "(${stockDetail.nameCN.substring(0, 20)}...)"
    } else {
      "(${stockDetail.nameCN})"
    }

    // If the status/time text is empty, the subtitle keeps what it showed before.
    if (!TextUtils.isEmpty(stockDetail.statusAndTime)) {
      ssts_stock_fundamental_subtitle.setStockInfo(stockDetail = stockDetail)
    }
  }

  // 关键指标
  private fun updateKeyStatistics(stockDetail: StockDetail) {
    tv_stock_fundamental_lot_size_hk.text = stockDetail.HKLotSize.toString()
    tv_stock_fundamental_open.text = stockDetail.openText
    tv_stock_fundamental_close.text = stockDetail.preCloseText
    tv_stock_fundamental_high.text = stockDetail.highText
    tv_stock_fundamental_low.text = stockDetail.lowText
    tv_stock_fundamental_change.text = stockDetail.amplitudeText
    tv_stock_fundamental_vol.text = stockDetail.volumeText
    tv_stock_fundamental_t_o_rate.text = stockDetail.turnoverRateText
    tv_stock_fundamental_t_o.text = stockDetail.turnoverAmountText

    // The ADR row is shown only when isAdr is true and is hidden otherwise.
    if (stockDetail.isAdr) {
      fl_stock_fundamental_adr.visibility = View.VISIBLE
      tv_stock_fundamental_adr.text = stockDetail.adrRateText
    } else {
      fl_stock_fundamental_adr.visibility = View.GONE
    }
  }

  // Day 52wk 指标
  private fun updateFundamental(fundamentalData: StockFundamentalData) {
    // Bar values are offsets from the day's low. With low 10, high 12, open 10.5 and latest 11.2,
    // the bar gets minPrice 10, maxPrice 2, todayMin 0.5 and todayHigh 1.2. currentPrice stays
    // absolute.
    val dayPriceFloatData = PriceFloatBar.PriceFloatData(
      minPrice = fundamentalData.low,
      maxPrice = fundamentalData.high - fundamentalData.low,
      todayMin = fundamentalData.open - fundamentalData.low,
      todayHigh = fundamentalData.latestPrice - fundamentalData.low,
      currentPrice = fundamentalData.latestPrice,
      leftText = getCompatString(R.string.detail_low) + " " + fundamentalData.lowText,
      rightText = getCompatString(R.string.detail_high) + " " + fundamentalData.highText,
      description = getCompatString(R.string.detail_day_range)
    )
    price_float_bar_stock_fundamental_day.setData(dayPriceFloatData)

    // Uses the same offset scheme measured from the 52-week low, with today's low and high as the
    // inner marks. A 52-week range of 8 to 15 and a day range of 10 to 12 give maxPrice 7,
    // todayMin 2 and todayHigh 4.
    val weekPriceFloatData = PriceFloatBar.PriceFloatData(
      minPrice = fundamentalData.week52Low,
      maxPrice = fundamentalData.week52High - fundamentalData.week52Low,
      todayMin = fundamentalData.low - fundamentalData.week52Low,
      todayHigh = fundamentalData.high - fundamentalData.week52Low,
      currentPrice = fundamentalData.latestPrice,
      leftText = getCompatString(R.string.detail_low) + " " + fundamentalData.week52LowText,
      rightText = getCompatString(R.string.detail_high) + " " + fundamentalData.week52HighText,
      description = getCompatString(R.string.detail_52_week_range)
    )
    price_float_bar_stock_fundamental_week.setData(weekPriceFloatData)

    tv_stock_fundamental_52wk_low.text = fundamentalData.week52LowText
    tv_stock_fundamental_52wk_high.text = fundamentalData.week52HighText

    // 基本面
    if (market == Region.HK.name) {
      ll_stock_fundamental_fundamental_us.visibility = View.GONE
      ll_stock_fundamental_fundamental_hk.visibility = View.VISIBLE

      // The currency code is inserted into both HK market-cap title formats.
      tv_stock_fundamental_hk_mtk_cap_title.text = String.format(getCompatString(R.string.contract_detail_hk_mtk_cap), currency)
      tv_stock_fundamental_mtk_cap_hk_title.text = String.format(getCompatString(R.string.contract_detail_mtk_cap_hk), currency)
      tv_stock_fundamental_hk_mtk_cap.text = fundamentalData.floatMarketValueText
      tv_stock_fundamental_mtk_cap_hk.text = fundamentalData.marketValueText
      tv_stock_fundamental_hk_shares.text = fundamentalData.floatSharesText
      tv_stock_fundamental_shares_hk.text = fundamentalData.totalSharesText

      tv_stock_fundamental_eps_lyr_hk.text = fundamentalData.epsText
      tv_stock_fundamental_p_e_lyr_hk.text = fundamentalData.priceEarningText

      tv_stock_fundamental_dividend_hk.text = fundamentalData.dividePriceText
      tv_stock_fundamental_dividend_yield_hk.text = fundamentalData.divideRateText
      // A null ratio shows the placeholder string.
      tv_stock_fundamental_p_b_hk.text = fundamentalData.pbRate ?: getCompatString(R.string.placehold_two)
      tv_stock_fundamental_roa_hk.text = fundamentalData.roa ?: getCompatString(R.string.placehold_two)
      tv_stock_fundamental_roe_hk.text = fundamentalData.roe ?: getCompatString(R.string.placehold_two)

    } else {
      ll_stock_fundamental_fundamental_us.visibility = View.VISIBLE
      ll_stock_fundamental_fundamental_hk.visibility = View.GONE

      // Besides the values the HK layout uses, the US layout also shows the LYR EPS and P/E
      // variants in their own views.
      tv_stock_fundamental_float_cap.text = fundamentalData.floatMarketValueText
      tv_stock_fundamental_float.text = fundamentalData.floatSharesText
      tv_stock_fundamental_mkt_cap.text = fundamentalData.marketValueText
      tv_stock_fundamental_shares.text = fundamentalData.totalSharesText

      tv_stock_fundamental_eps_ttm.text = fundamentalData.epsText
      tv_stock_fundamental_eps_lyr.text = fundamentalData.epslyrText
      tv_stock_fundamental_p_e_ttm.text = fundamentalData.priceEarningText
      tv_stock_fundamental_p_e_lyr.text = fundamentalData.priceEarningLYRText

      tv_stock_fundamental_dividend.text = fundamentalData.dividePriceText
      tv_stock_fundamental_dividend_yield.text = fundamentalData.divideRateText
      tv_stock_fundamental_p_b.text = fundamentalData.pbRate ?: getCompatString(R.string.placehold_two)
      tv_stock_fundamental_roa.text = fundamentalData.roa ?: getCompatString(R.string.placehold_two)
      tv_stock_fundamental_roe.text = fundamentalData.roe ?: getCompatString(R.string.placehold_two)
    }
  }

  // TodayCapital 6个指标的饼图
  private fun updateTodayCapital(cashFlowStat: PublicityFundData.CashFlowStat, cashFlowList: List<PublicityFundData.CashFlowData>) {
    // Builds PieData from parallel color and entry lists. Values are drawn outside their slices as
    // the formatted number plus %, and highlightValues(null) clears any highlight left from
    // earlier data.
    val setData = { colorList: List<Int>, entryList: List<PieEntry> ->
      val dataSet = PieDataSet(entryList, "")
      dataSet.colors = colorList
      dataSet.sliceSpace = 0f
      val data = PieData(dataSet)
      pie_chart_stock_fundamental.highlightValues(null)

      dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
      dataSet.valueTextSize = 8f
      dataSet.valueTypeface = FontUtil.regularTypeface
      dataSet.valueFormatter = IValueFormatter { value, _, _, _ -> "${NumberUtil.formatNumber(value.toDouble())}%" }
      dataSet.valueLineColor = getCompatColor(R.color.base_main_text)
      dataSet.valueTextColor = getCompatColor(R.color.base_main_text)
      data
    }

    // Finds a slice color by comparing the category name with the current locale's string
    // resources; a name that matches none gets the big-inflow color.
    val getColor: (String) -> Int = { name ->
      when (name) {
        getCompatString(R.string.detail_big_inflow) -> getCompatColor(R.color.detail_fundamental_big_inflow)
        getCompatString(R.string.detail_big_outflow) -> getCompatColor(R.color.detail_fundamental_big_outflow)
        getCompatString(R.string.detail_median_inflow) -> getCompatColor(R.color.detail_fundamental_median_inflow)
        getCompatString(R.string.detail_median_outflow) -> getCompatColor(R.color.detail_fundamental_median_outflow)
        getCompatString(R.string.detail_small_inflow) -> getCompatColor(R.color.detail_fundamental_small_inflow)
        getCompatString(R.string.detail_small_outflow) -> getCompatColor(R.color.detail_fundamental_small_outflow)
        else -> getCompatColor(R.color.detail_fundamental_big_inflow)
      }
    }

    // An empty list hides the whole section and returns early, so the inflow, outflow and net-flow
    // texts and the stat view keep their previous values.
    if (cashFlowList.isEmpty()) {
      ll_stock_fundamental_today_capital.visibility = View.GONE
      return
    } else {
      ll_stock_fundamental_today_capital.visibility = View.VISIBLE
      val colors = mutableListOf<Int>()
      val values = mutableListOf<PieEntry>()
      // Colors and entries are added in the same pass, so color i always belongs to slice i; each
      // entry also carries its list index.
      cashFlowList.iterator().withIndex().forEach {
        colors.add(getColor(it.value.name))
        values.add(PieEntry(it.value.getPercentNumber(), it.index))

        // A name that matches none of the six resource strings still gets a slice but updates no
        // count view.
        when (it.value.name) {
          getCompatString(R.string.detail_big_inflow) -> tv_stock_fundamental_big_inflow.text = it.value.count
          getCompatString(R.string.detail_big_outflow) -> tv_stock_fundamental_big_outflow.text = it.value.count
          getCompatString(R.string.detail_median_inflow) -> tv_stock_fundamental_median_inflow.text = it.value.count
          getCompatString(R.string.detail_median_outflow) -> tv_stock_fundamental_median_outflow.text = it.value.count
          getCompatString(R.string.detail_small_inflow) -> tv_stock_fundamental_small_inflow.text = it.value.count
          getCompatString(R.string.detail_small_outflow) -> tv_stock_fundamental_small_outflow.text = it.value.count
        }
      }

      val data = setData(colors, values)
      pie_chart_stock_fundamental.data = data
      pie_chart_stock_fundamental.invalidate()
    }

    // Inflow is always green and outflow always red; the net-flow color comes from getMarketColor
    // applied to the net-flow value.
    tv_stock_fundamental_inflow.text = NumberUtil.doubleToStringWithUnit(cashFlowStat.inflow, false)
    tv_stock_fundamental_inflow.setTextColor(getCompatColor(R.color.base_markets_green))
    tv_stock_fundamental_outflow.text = NumberUtil.doubleToStringWithUnit(cashFlowStat.outflow, false)
    tv_stock_fundamental_outflow.setTextColor(getCompatColor(R.color.base_markets_red))
    tv_stock_fundamental_netflow.text = NumberUtil.doubleToStringWithUnit(cashFlowStat.netflow, false)
    tv_stock_fundamental_netflow.setTextColor(getMarketColor(cashFlowStat.netflow))

    stat_stock_fundamental.showData(cashFlowStat = cashFlowStat)
  }

  // FiveDayCapital 五天的仓位变化
  private fun updateFiveDayCapitalFlow(unit: String, positionChange: List<PublicityFundData.PositionChange>?) {
    // A null or empty list hides the container; otherwise positionChange is smart-cast to non-null
    // for the chart call.
    if (positionChange.isNullOrEmpty()) {
      ll_stock_fundamental_five_day_container.visibility = View.GONE
    } else {
      ll_stock_fundamental_five_day_container.visibility = View.VISIBLE

      tv_stock_fundamental_five_day_unit.text = unit
      five_day_capital_chart_stock_fundamental.showData(market = market, list = positionChange)
    }
  }

  override fun getStockDetailSuccess(stockDetail: StockDetail) {
    updateToolbar(stockDetail = stockDetail)
    updateKeyStatistics(stockDetail = stockDetail)
  }

  // Only the stock-detail request has a failure callback here; the message is shown as a toast and
  // the views keep their current content.
  override fun getStockDetailFail(msg: String) {
    ToastUtil.showToast(msg)
  }

  override fun getFundamentalSuccess(fundamentalData: StockFundamentalData) {
    updateFundamental(fundamentalData = fundamentalData)
  }

  override fun getPublicityFundSuccess(fund: PublicityFundData) {
    // One response fills two sections, the capital pie and the five-day chart.
    updateTodayCapital(cashFlowStat = fund.cashFlowStat, cashFlowList = fund.cashFlowList)
    updateFiveDayCapitalFlow(unit = fund.unit, positionChange = fund.positionChange)
  }

  override fun getFundFlowTrendSuccess(list: List<FundFlowTrendData>) {
    // The trend list is passed to the line chart unchanged.
    fund_flow_line_chart_stock_fundamental.showData(datas = list)
  }

}
