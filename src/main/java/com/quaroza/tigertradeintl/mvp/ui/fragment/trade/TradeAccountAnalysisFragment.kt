/*
 * Displays a trading account analysis: an asset-history chart, a return comparison against a
 * chosen index, lists of the biggest realized gains and losses, a win/loss breakdown, and share
 * images built from these sections. Data arrives through presenter callbacks. An analysis response
 * fills most sections, and its own return series then starts a second request for index day
 * candles, whose reply draws the comparison chart. The selected period and its start/end millis
 * are shared state. Responses carry the period they were requested for, and any that no longer
 * match currentPeriod are dropped. The period and index choice persist through DBUtil keys.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import base.stock.chart.data.ChartPeriod

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Contract
import com.quaroza.tigertradeintl.app.data.Currency
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.model.CurrencyModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.isCollectionEmpty
import com.quaroza.tigertradeintl.app.utils.showBottomSelectSheetDialog
import com.quaroza.tigertradeintl.app.utils.toRoundCorner
import com.quaroza.tigertradeintl.app.utils.views2Bitmap
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.AssetHistory
import com.quaroza.tigertradeintl.http.data.response.PnlAnalysisData
import com.quaroza.tigertradeintl.http.data.response.PnlRatio
import com.quaroza.tigertradeintl.http.data.response.TotalAssets
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.TradeAccountAnalysisContract
import com.quaroza.tigertradeintl.mvp.presenter.TradeAccountAnalysisPresenter
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.trade.TradeAnalysisRatioPnlChart
import com.quaroza.tigertradeintl.widget.trade.TradeAnalysisSummaryPnlChart

import kotlinx.android.synthetic.main.fragment_trade_account_analysis.*
import kotlinx.android.synthetic.main.layout_trade_account_analysis_top.view.*

class TradeAccountAnalysisFragment : BaseInjectFragment<TradeAccountAnalysisPresenter>(),
    TradeAccountAnalysisContract.View {

    // The PERIOD_* values index periodArray and the bottom-sheet selection, and they are stored
    // under the TRADE_ANALYSIS_PERIOD key, so these values and the string order in periodArray
    // must stay in step.
    companion object {
        private const val PERIOD_ONE_MONTH = 0
        private const val PERIOD_THREE_MONTHS = 1
        private const val PERIOD_SIX_MONTHS = 2
        private const val PERIOD_ONE_YEAR = 3
        private const val PERIOD_TOTAL = 4
    }

    // Set once a share starts so that repeated taps don't queue more share captures. It is public
    // so the flag can be cleared from outside; inside this class it is only ever set to true.
    var isShare = false
    // Both bounds start at "now" and are recalculated by updateTimeForCurrentPeriod.
    // loadDataOnCreate sends whatever they hold, so that method needs to have run for the stored
    // period before the first request.
    var startTime = System.currentTimeMillis()
    var endTime = System.currentTimeMillis()
    // Restored period index. It must stay within 0..4 because it indexes periodArray directly in
    // updateTimeForCurrentPeriod and updateSummary.
    var currentPeriod = DBUtil.getInt("TRADE_ANALYSIS_PERIOD", 0)
    // Index choice read once at construction. getPnlRatio picks the comparison contract from this
    // field, while the labels in initUI and updateRateOfReturn re-read the stored preference.
    var currentChoose = DBUtil.getInt("TRADE_RATE_OF_RETURN_CHOOSE", 0)

    // The order of the labels must match PERIOD_ONE_MONTH..PERIOD_TOTAL, because the bottom
    // sheet's selected position becomes currentPeriod unchanged.
    private val periodArray: Array<String> by lazy { arrayOf(getString(R.string.trade_one_month), getString(R.string.trade_three_months), getString(R.string.trade_six_months), getString(R.string.trade_one_year), getString(R.string.trade_all)) }

    // The user's own cumulative return series, taken from the latest analysis response.
    private var myRatio: List<PnlRatio>? = null
    // The index series from the candle request. It is reset to null on each new analysis, so an
    // old index series is never charted against new account data.
    private var otherRatio: List<PnlRatio>? = null

    override fun getLayoutResId() = R.layout.fragment_trade_account_analysis

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initUI() {
        // Any main currency other than USD gets the HKD summary text.
        tv_trade_account_analysis_summary.text =
            if (CurrencyModel.mainCurrency == Currency.USD.name) {
                getCompatString(R.string.trade_summary_in_usd)
            } else {
                getCompatString(R.string.trade_summary_in_hkd)
            }
        tv_trade_account_analysis_summary.setOnClickListener {
            BaseExplainDialog(context).apply {
                setContent(getString(R.string.trade_total_assets_overview_desc))
                show()
            }
        }
        updateTimeForCurrentPeriod()
        tv_trade_account_analysis_period.setOnClickListener {
            switchPeriod()
        }
        iv_trade_account_analysis_period.setOnClickListener {
            switchPeriod()
        }
        // The share caption starts at 0% and is rewritten by updateRateOfReturn once ratio data,
        // or its placeholder, is known.
        tv_trade_account_analysis_share_rate_of_return.text = String.format(
            getString(R.string.trade_my_rate_of_return_has_beat_the_sp500_over),
            NumberUtil.doubleToPercentText(0.0)
        )
        // 0: S&P 500, 1: NASDAQ, 2: HSI
        when (DBUtil.getInt("TRADE_RATE_OF_RETURN_CHOOSE", 0)) {
            0 -> {
                tv_trade_account_analysis_rtn.text = getCompatString(R.string.trade_sp500_highest_return)
                tv_trade_account_rate_of_return_choose.text = getCompatString(R.string.trade_rate_of_return_choose_sp_500)
            }
            1 -> {
                tv_trade_account_analysis_rtn.text = getCompatString(R.string.trade_nasdaq_highest_return)
                tv_trade_account_rate_of_return_choose.text = getCompatString(R.string.trade_rate_of_return_choose_nasdaq)
            }
            2 -> {
                tv_trade_account_analysis_rtn.text = getCompatString(R.string.trade_hsi_highest_return)
                tv_trade_account_rate_of_return_choose.text = getCompatString(R.string.trade_rate_of_return_choose_hsi)
            }
            else -> {
                tv_trade_account_analysis_rtn.text = getCompatString(R.string.trade_sp500_highest_return)
                tv_trade_account_rate_of_return_choose.text = getCompatString(R.string.trade_rate_of_return_choose_sp_500)
            }
        }
        // The chooser listener is given this fragment; the label text set above reflects the
        // stored choice at creation time.
        tv_trade_account_rate_of_return_choose.setOnClickListener(TradeAccountAnalysisRateOfReturnChooseClickListener(this))
    }

    // Picking the same period does nothing except dismiss the sheet. A new pick is persisted, the
    // date range is recomputed, and only the analysis is re-requested; the portfolio asset figure
    // is left as it was.
    private fun switchPeriod() {
        childFragmentManager.showBottomSelectSheetDialog(selections = periodArray, onSelect = { dialog, i ->
            if (currentPeriod != i) {
                currentPeriod = i
                DBUtil.put("TRADE_ANALYSIS_PERIOD", currentPeriod)
                updateTimeForCurrentPeriod()
                getPresenter()?.getAccountAnalyze(startTime, endTime, currentPeriod)
            }
            dialog.dismiss()
        })
    }

    // The analysis request is tagged with currentPeriod so that getAccountAnalyzeSuccess can
    // discard the reply if the user has switched period in the meantime.
    override fun loadDataOnCreate() {
        getPresenter()?.getAccountAnalyze(startTime, endTime, currentPeriod)
        getPresenter()?.getPortfolioAsset()
    }

    // For the month-based periods, the start is today minus the whole days back to the same date N
    // months ago, times 86,400,000 ms. For example, if daysBetween gives 30 for one month,
    // startTime = today − 2,592,000,000. An index outside 0..4 leaves the times unchanged.
    private fun updateTimeForCurrentPeriod() {
        when (currentPeriod) {
            PERIOD_ONE_MONTH -> {
                val today = TimeUtil.getTodayTimeMills()
                startTime = today - TimeUtil.daysBetween(today, TimeUtil.getBeforeMonthTimeMills(1)) * 86400000L
                endTime = today
            }
            PERIOD_THREE_MONTHS -> {
                val today = TimeUtil.getTodayTimeMills()
                startTime = today - TimeUtil.daysBetween(today, TimeUtil.getBeforeMonthTimeMills(3)) * 86400000L
                endTime = today
            }
            PERIOD_SIX_MONTHS -> {
                val today = TimeUtil.getTodayTimeMills()
                startTime = today - TimeUtil.daysBetween(today, TimeUtil.getBeforeMonthTimeMills(6)) * 86400000L
                endTime = today
            }
            PERIOD_ONE_YEAR -> {
                val today = TimeUtil.getTodayTimeMills()
                // 365 days
                startTime = today - 31536000000L
                endTime = today
            }
            PERIOD_TOTAL -> {
                val today = TimeUtil.getTodayTimeMills()
                // getAllDays supplies the day count for the full range. The real bounds for this
                // period are replaced later in updateSummary by the first and last asset-history
                // dates.
                startTime = today - TimeUtil.getAllDays() * 86400000L
                endTime = today
            }
        }
        tv_trade_account_analysis_period.text = periodArray[currentPeriod]
        // The total period gets no date label here, because its span is only known once asset
        // history arrives; updateSummary writes it instead.
        if (currentPeriod != PERIOD_TOTAL) {
            tv_trade_account_analysis_date.text = String.format(
                "%s - %s",
                TimeUtil.toString(startTime, "MMM dd, yyyy"),
                TimeUtil.toString(endTime, "MMM dd, yyyy")
            )
            tv_trade_account_analysis_share_date.text = tv_trade_account_analysis_date.text
        }
    }

    // A reply for an earlier period selection returns at once, so a slow response cannot overwrite
    // a newer one. Every section is then refreshed from the same data.
    override fun getAccountAnalyzeSuccess(pnlAnalysisData: PnlAnalysisData, period: Int) {
        if (currentPeriod != period) return
        updateSummary(pnlAnalysisData)
        // This starts the index-candle request; the comparison chart itself is drawn later by
        // updateRateOfReturn.
        getPnlRatio(pnlAnalysisData)
        updateProfitTop5(pnlAnalysisData)
        updateLossTop5(pnlAnalysisData)
        updateNumberOfTransactions(pnlAnalysisData)
    }

    private fun updateSummary(pnlAnalysisData: PnlAnalysisData) {
        // The chart listener is replaced on every refresh, so a highlight always refers to the
        // current series.
        summary_pnl_chart_trade_account_analysis.showData(pnlAnalysisData.assetHistory)
        summary_pnl_chart_trade_account_analysis.listener = object : TradeAnalysisSummaryPnlChart.OnTradeAnalysisSummaryPnlChartListener {
            override fun onNothingSelected() {
                card_view_trade_account_analysis_summary_highlight.visibility = View.GONE
            }

            override fun onValueSelected(itemData: AssetHistory) {
                card_view_trade_account_analysis_summary_highlight.visibility = View.VISIBLE
                tv_trade_account_analysis_summary_highlight_date.text =
                    TimeUtil.toString(itemData.date, "MMM dd, yyyy")
                tv_trade_account_analysis_summary_highlight_assets.text =
                    NumberUtil.formatNumber(itemData.netLiq, 0, 0)
            }
        }
        // With an empty history both date labels become blank rather than failing on first() or
        // last().
        val startDate = if (pnlAnalysisData.assetHistory.isNotEmpty()) {
            TimeUtil.toString(pnlAnalysisData.assetHistory.first().date, "MMM dd, yyyy")
        } else {
            ""
        }
        val endDate = if (pnlAnalysisData.assetHistory.isNotEmpty()) {
            TimeUtil.toString(pnlAnalysisData.assetHistory.last().date, "MMM dd, yyyy")
        } else {
            ""
        }
        tv_trade_account_analysis_summary_start_date.text = startDate
        tv_trade_account_analysis_summary_end_date.text = endDate
        // Only for the total period are the fields replaced by the actual span of the data. The
        // header date label and the share label are also set from it here, because
        // updateTimeForCurrentPeriod skipped them.
        if (pnlAnalysisData.assetHistory.isNotEmpty() && currentPeriod == PERIOD_TOTAL) {
            startTime = pnlAnalysisData.assetHistory.first().date
            endTime = pnlAnalysisData.assetHistory.last().date
            tv_trade_account_analysis_date.text = String.format("%s - %s", startDate, endDate)
            tv_trade_account_analysis_share_date.text = tv_trade_account_analysis_date.text
        }
        val pnlRatio = NumberUtil.doubleToSignedPercentText(pnlAnalysisData.summary.pnlRatio)
        val annualizedReturn = NumberUtil.doubleToSignedPercentText(pnlAnalysisData.summary.annualizedReturn)
        tv_trade_account_analysis_pl.text = NumberUtil.formatNumber(pnlAnalysisData.summary.pnl)
        tv_trade_account_analysis_ror.text = pnlRatio
        tv_trade_account_analysis_annualized_ror.text = annualizedReturn
        // Each figure is coloured by its own sign through getMarketColor, so P/L and the two
        // ratios can differ in colour.
        tv_trade_account_analysis_pl.setTextColor(getMarketColor(pnlAnalysisData.summary.pnl))
        tv_trade_account_analysis_ror.setTextColor(getMarketColor(pnlAnalysisData.summary.pnlRatio))
        tv_trade_account_analysis_annualized_ror.setTextColor(getMarketColor(pnlAnalysisData.summary.annualizedReturn))
        // Both share captions combine the period label with the signed percent texts computed
        // above.
        tv_trade_account_analysis_share_summary_my.text = String.format(getString(R.string.trade_my_ror_return), periodArray[currentPeriod], pnlRatio)
        tv_trade_account_analysis_shar_summary_anaualized.text = String.format(getString(R.string.trade_annualized_return), periodArray[currentPeriod], annualizedReturn)
    }

    private fun updateRateOfReturn() {
        // The heading follows the stored choice: 1 is NASDAQ, 2 is HSI, and 0 or any other value
        // falls back to S&P 500.
        tv_trade_account_analysis_rtn.text = when (DBUtil.getInt("TRADE_RATE_OF_RETURN_CHOOSE", 0)) {
            0 -> {
                getCompatString(R.string.trade_sp500_highest_return)
            }
            1 -> {
                getCompatString(R.string.trade_nasdaq_highest_return)
            }
            2 -> {
                getCompatString(R.string.trade_hsi_highest_return)
            }
            else -> {
                getCompatString(R.string.trade_sp500_highest_return)
            }
        }
        // Both series need at least two points to draw a line. If either is null or shorter, the
        // else branch clears the chart and shows placeholders.
        if ((myRatio?.size ?: 0) > 1 && (otherRatio?.size ?: 0) > 1) {
            // showData's returned value is used as the index's highest return, for comparison with
            // the user's own peak.
            val myHighestRatio = ratio_pnl_chart_trade_account_analysis.showData(myRatio!!, otherRatio!!)
            ratio_pnl_chart_trade_account_analysis.listener = object : TradeAnalysisRatioPnlChart.OnTradeAnalysisRatioPnlChartListener {
                override fun onNothingSelected() {
                    card_view_trade_account_analysis_ratio_highlight.visibility = View.GONE
                }

                override fun onValueSelected(myData: PnlRatio, otherData: PnlRatio) {
                    card_view_trade_account_analysis_ratio_highlight.visibility = View.VISIBLE
                    tv_trade_account_analysis_ratio_highlight_date.text =
                        TimeUtil.toString(myData.date, "MMM dd, yyyy")
                    tv_trade_account_analysis_ratio_highlight_my.text =
                        NumberUtil.doubleToPercentText(myData.pnlRatio)
                    tv_trade_account_analysis_ratio_highlight_other.text =
                        NumberUtil.doubleToPercentText(otherData.pnlRatio)
                }
            }
            tv_trade_account_analysis_ratio_start_date.text =
                TimeUtil.toString(myRatio!!.first().date, "MMM dd, yyyy")
            tv_trade_account_analysis_ratio_end_date.text =
                TimeUtil.toString(myRatio!!.last().date, "MMM dd, yyyy")
            // The non-null assertion holds because the size check above guarantees a non-empty
            // list.
            val myHighest = myRatio!!.maxByOrNull { it.pnlRatio }!!.pnlRatio
            tv_trade_account_analysis_my_highest_ror.text = NumberUtil.doubleToPercentText(myHighest)
            tv_trade_account_analysis_sp500_highest_ror.text = NumberUtil.doubleToPercentText(myHighestRatio)
            // The excess row appears only when the user's peak is strictly higher. For example,
            // 0.12 against 0.08 shows 4% as excess; equal or lower hides the row. The share
            // caption below uses the difference whatever its sign.
            if (myHighest > myHighestRatio) {
                ll_trade_account_analysis_excess_sp500.visibility = View.VISIBLE
                tv_trade_account_analysis_excess_rtn.text = NumberUtil.doubleToPercentText(myHighest - myHighestRatio)
            } else {
                ll_trade_account_analysis_excess_sp500.visibility = View.GONE
            }
            tv_trade_account_analysis_share_rate_of_return.text = String.format(
                getString(R.string.trade_my_rate_of_return_has_beat_the_sp500_over),
                NumberUtil.doubleToPercentText(myHighest - myHighestRatio)
            )
        } else {
            // This branch also covers a failed or stale-free empty candle reply, because
            // otherRatio stays null in those cases.
            ratio_pnl_chart_trade_account_analysis.clearData()
            tv_trade_account_analysis_ratio_start_date.text = ""
            tv_trade_account_analysis_ratio_end_date.text = ""
            tv_trade_account_analysis_my_highest_ror.text = getCompatString(R.string.placehold_two)
            tv_trade_account_analysis_sp500_highest_ror.text = getCompatString(R.string.placehold_two)
            ll_trade_account_analysis_excess_sp500.visibility = View.GONE
            tv_trade_account_analysis_share_rate_of_return.text = String.format(
                getString(R.string.trade_my_rate_of_return_has_beat_the_sp500_over),
                getCompatString(R.string.placehold_two)
            )
        }
    }

    private fun updateProfitTop5(pnlAnalysisData: PnlAnalysisData) {
        // Old rows are removed first so that a refresh never appends to the previous list.
        ll_trade_account_analysis_profit_top5_container.removeAllViews()
        // Only US and HK market items get a row, and the code adds no count limit of its own.
        // Options show their strike/right and expiry text; other items show the display symbol and
        // nameCn.
        ArrayList(pnlAnalysisData.profitRank.items).filter { it.market == Region.US.name || it.market == Region.HK.name }.forEach { topItem ->
            val view = LayoutInflater.from(context).inflate(R.layout.layout_trade_account_analysis_top, null)
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(58f))
            view.tv_trade_account_analysis_top_symbol.text = if (topItem.isOption()) {
                topItem.symbolStrikeRight
            } else {
                topItem.showSymbol
            }
            view.tv_trade_account_analysis_top_name.text = if (topItem.isOption()) {
                topItem.expiryText
            } else {
                topItem.nameCn
            }
            view.tv_trade_account_analysis_top_currency.text = topItem.currency
            // A "+" is prefixed only to strictly positive values; zero and negative values are
            // shown as formatNumber returns them.
            view.tv_trade_account_analysis_top_realized_pnl.text = if (topItem.realizedPnl > 0) {
                "+${NumberUtil.formatNumber(topItem.realizedPnl)}"
            } else {
                NumberUtil.formatNumber(topItem.realizedPnl)
            }
            view.tv_trade_account_analysis_top_realized_pnl.setTextColor(getMarketColor(topItem.realizedPnl))
            view.setOnClickListener(TradeAccountAnalysisFragmentUpdateProfitTop5Click(topItem, this))
            ll_trade_account_analysis_profit_top5_container.addView(view, lp)
        }
        // If the filter left nothing, a 70 dp empty-state view takes the container's place so the
        // section never collapses to zero height.
        if (ll_trade_account_analysis_profit_top5_container.childCount == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_trade_account_analysis_top_empty, null)
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(70f))
            ll_trade_account_analysis_profit_top5_container.addView(view, lp)
        }
    }

    // This mirrors updateProfitTop5 but reads lossRank and fills the loss container, with the same
    // US/HK filter, "+" rule and empty-state fallback.
    private fun updateLossTop5(pnlAnalysisData: PnlAnalysisData) {
        ll_trade_account_analysis_loss_top5_container.removeAllViews()
        ArrayList(pnlAnalysisData.lossRank.items)
            .filter { it.market == Region.US.name || it.market == Region.HK.name }
            .forEach { topItem ->
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_trade_account_analysis_top, null)
                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dp2px(58f)
                )
                view.tv_trade_account_analysis_top_symbol.text =
                    if (topItem.isOption()) {
                        topItem.symbolStrikeRight
                    } else {
                        topItem.showSymbol
                    }
                view.tv_trade_account_analysis_top_name.text = if (topItem.isOption()) {
                    topItem.expiryText
                } else {
                    topItem.nameCn
                }
                view.tv_trade_account_analysis_top_currency.text = topItem.currency
                view.tv_trade_account_analysis_top_realized_pnl.text =
                    if (topItem.realizedPnl > 0) {
                        "+${NumberUtil.formatNumber(topItem.realizedPnl)}"
                    } else {
                        NumberUtil.formatNumber(topItem.realizedPnl)
                    }
                view.tv_trade_account_analysis_top_realized_pnl.setTextColor(
                    getMarketColor(topItem.realizedPnl)
                )
                // Each row's listener is given the item and this fragment, the same as in the
                // profit list.
                view.setOnClickListener(TradeAccountAnalysisFragmentUpdateLossTop5Click(topItem, this))
                ll_trade_account_analysis_loss_top5_container.addView(view, lp)
            }
        if (ll_trade_account_analysis_loss_top5_container.childCount == 0) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_trade_account_analysis_top_empty, null)
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(70f)
            )
            ll_trade_account_analysis_loss_top5_container.addView(view, lp)
        }
    }

    private fun updateNumberOfTransactions(pnlAnalysisData: PnlAnalysisData) {
        transaction_pie_chart_trade_account_analysis.updateData(pnlAnalysisData)
        // The total counts wins, losses and break-evens. For example, 6 + 3 + 1 = 10 trades, shown
        // with winRatio as a percent.
        val transactionCount = pnlAnalysisData.winRatio.winNum + pnlAnalysisData.winRatio.loseNum + pnlAnalysisData.winRatio.breakEvenNum
        tv_trade_account_analysis_share_number_of_transations.text = String.format(
            getString(R.string.trade_number_of_transactions_desc),
            transactionCount,
            NumberUtil.doubleToPercentText(pnlAnalysisData.winRatio.winRatio)
        )
    }

    // A missing activity returns before the flag is set, so a later tap can still start a share.
    fun shareAccountAnalysis() {
        if (isShare) return
        activity ?: return
        isShare = true
        shareBitmaps()
    }

    override fun getAccountAnalyzeFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun getPortfolioAssetSuccess(totalAssets: TotalAssets) {
        // Amounts under 1,000,000 are passed with privacy true; for example, 250,000 gives true
        // and 2,000,000 gives false. getTotalAssetText decides how that flag changes the text.
        val privacy = totalAssets.netLiquidation < 1000000
        tv_trade_account_analysis_total_assets.text = totalAssets.getTotalAssetText(privacy)
        tv_trade_account_analysis_total_assets.setTextColor(getMarketColor(totalAssets.netLiquidation))
    }

    // A failure leaves the previous total-assets text unchanged.
    override fun getPortfolioAssetFail(msg: String) {
    }

    private fun getPnlRatio(pnlAnalysisData: PnlAnalysisData) {
        // otherRatio is cleared here so that updateRateOfReturn shows placeholders until the
        // matching index series arrives.
        myRatio = pnlAnalysisData.showPnlRatio
        otherRatio = null
        if (!isCollectionEmpty(myRatio)) {
            // These locals shadow the fields. The candle range runs from the first own data point
            // to now and does not change the period's startTime or endTime.
            val startTime = myRatio!![0].date
            val endTime = System.currentTimeMillis()
            // 1 selects NASDAQ, 2 selects HSI, and 0 or any other value falls back to the S&P
            // index contract.
            val contract = when (currentChoose) {
                0 -> Contract.INX_CONTRACT
                1 -> Contract.NASDAQ_CONTRACT
                2 -> Contract.HSI_CONTRACT
                else -> Contract.INX_CONTRACT
            }
            // index day candles to compare against
            getPresenter()?.getCandleStick(
                ChartPeriod.dayK.toString(),
                contract.symbol,
                startTime,
                endTime,
                10950,
                currentPeriod,
                contract.isHk
            )
        } else {
            // With no own series there is nothing to compare, so the placeholder state is shown
            // without a network call.
            updateRateOfReturn()
        }
    }

    // A candle reply for a period the user has already left is ignored, so myRatio and otherRatio
    // always come from the same selection.
    override fun getCandleStickSuccess(list: List<PnlRatio>, period: Int) {
        if (currentPeriod != period) return
        otherRatio = list
        updateRateOfReturn()
    }

    // Even on failure the view is refreshed; otherRatio is still null, so the placeholders replace
    // any older chart.
    override fun getCandleStickFail(msg: String) {
        updateRateOfReturn()
    }

    private fun shareBitmaps() {
        // Posting through a view queues the capture on the main thread 50 ms later. The runnable
        // receives this fragment.
        layout_trade_account_analysis_share_footer.postDelayed(TradeAccountAnalysisShareRunnable(this), 50)
    }

    // Builds five images in a fixed order: summary, rate of return, profit list, loss list,
    // transactions. Each one stacks the shared header, a section caption, the section content and
    // the shared footer.
    internal fun getShareBitmap(): Array<Bitmap> {
        val bitmaps = mutableListOf<Bitmap>()
        val shareIntroduceBitmapItems = arrayOf(
            fl_trade_account_analysis_share_header,
            fl_trade_account_analysis_share_summary,
            fl_trade_account_analysis_summary,
            layout_trade_account_analysis_share_footer
        )
        bitmaps.add(views2Bitmap(shareIntroduceBitmapItems))
        val shareDistributeBitmapItems = arrayOf(
            fl_trade_account_analysis_share_header,
            fl_trade_account_analysis_share_rate_of_return,
            fl_trade_account_analysis_rate_of_return,
            layout_trade_account_analysis_share_footer
        )
        bitmaps.add(views2Bitmap(shareDistributeBitmapItems))
        val shareTopBitmapItems = arrayOf(
            fl_trade_account_analysis_share_header,
            fl_trade_account_analysis_share_profit,
            ll_trade_account_analysis_profit_top5_container,
            layout_trade_account_analysis_share_footer
        )
        bitmaps.add(views2Bitmap(shareTopBitmapItems))
        val shareTrendBitmapItems = arrayOf(
            fl_trade_account_analysis_share_header,
            fl_trade_account_analysis_share_loss,
            ll_trade_account_analysis_loss_top5_container,
            layout_trade_account_analysis_share_footer
        )
        bitmaps.add(views2Bitmap(shareTrendBitmapItems))
        val shareFactorBitmapItems = arrayOf(
            fl_trade_account_analysis_share_header,
            fl_trade_account_analysis_share_number_of_transations,
            fl_trade_account_analysis_number_of_transactions,
            layout_trade_account_analysis_share_footer
        )
        bitmaps.add(views2Bitmap(shareFactorBitmapItems))
        // Each image gets 6 dp rounded corners with recycle set to true. Any null result is
        // dropped, so the array can hold fewer than five bitmaps.
        return bitmaps.mapNotNull { original ->
            toRoundCorner(original, dp2px(6f), recycle = true)
        }.toTypedArray()
    }

}
