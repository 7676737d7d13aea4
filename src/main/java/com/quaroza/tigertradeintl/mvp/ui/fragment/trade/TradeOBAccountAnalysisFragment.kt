/*
 * Shows an account's profit-and-loss analysis for a chosen period and compares its return curve
 * with a chosen index. After initUI sets the date window from the saved period, loadDataOnCreate
 * asks the presenter for the analysis and the total assets. A successful analysis fills the
 * summary, then getPnlRatio requests the benchmark candles, and their arrival fills the comparison
 * through updateRateOfReturn. Callbacks carry the period they were requested for and are dropped
 * if currentPeriod has changed since. startTime, endTime, currentPeriod and currentChoose are
 * shared with RateOfReturnChooseClickListener, which reads them to reload after a benchmark
 * change, and shareAccountAnalysis renders two composed images of the screen for sharing.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import base.stock.chart.data.ChartPeriod

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Contract
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.isCollectionEmpty
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.showBottomSelectSheetDialog
import com.quaroza.tigertradeintl.app.utils.toRoundCorner
import com.quaroza.tigertradeintl.app.utils.views2Bitmap
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.app.model.share.ShareModel
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.http.data.response.AssetHistory
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.OmnibusPnlAnalysisData
import com.quaroza.tigertradeintl.http.data.response.PnlRatio
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.TradeOBAccountAnalysisContract
import com.quaroza.tigertradeintl.mvp.presenter.TradeOBAccountAnalysisPresenter
import com.quaroza.tigertradeintl.mvp.ui.openPicShareActivity
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.trade.TradeAnalysisRatioPnlChart
import com.quaroza.tigertradeintl.widget.trade.TradeAnalysisSummaryPnlChart

/**
 * Acts as the view of TradeOBAccountAnalysisContract. The presenter is nullable, so every request
 * goes through presenter?. and is silently skipped when it is null.
 */
class TradeOBAccountAnalysisFragment : BaseInjectFragment<TradeOBAccountAnalysisPresenter>(), TradeOBAccountAnalysisContract.View {

    /**
     * Start and end of the requested window in epoch milliseconds. Both begin at construction time
     * and are replaced by updateTimeForCurrentPeriod; for the total period, updateSummary replaces
     * them again with the first and last history dates.
     */
    internal var startTime = System.currentTimeMillis()

    internal var endTime = System.currentTimeMillis()

    /**
     * Index into periodArray and one of the PERIOD_ constants, persisted under
     * "TRADE_ANALYSIS_PERIOD" so the last selection is restored.
     */
    internal var currentPeriod = DBUtil.getInt("TRADE_ANALYSIS_PERIOD", 0)

    /**
     * Benchmark index last used for a request: getPnlRatio maps 1 to NASDAQ_CONTRACT, 2 to
     * HSI_CONTRACT and anything else to INX_CONTRACT.
     */
    internal var currentChoose = DBUtil.getInt("TRADE_RATE_OF_RETURN_CHOOSE", 0)

    /**
     * Set while a share is in progress so repeated shareAccountAnalysis calls are ignored; either
     * result callback in shareBitmaps clears it.
     */
    internal var isShare = false

    override fun getLayoutResId(): Int = R.layout.fragment_trade_account_analysis

    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * Only the summary and rate-of-return sections are filled by this class; the top-5 and
     * transaction-count blocks are hidden here and never shown again.
     */
    override fun initUI() {
        view!!.findViewById<FrameLayout>(R.id.fl_trade_account_analysis_loss_top5).visibility = View.GONE
        view!!.findViewById<FrameLayout>(R.id.fl_trade_account_analysis_profit_top5).visibility = View.GONE
        view!!.findViewById<FrameLayout>(R.id.fl_trade_account_analysis_number_of_transactions_title).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.fl_trade_account_analysis_number_of_transactions).visibility = View.GONE

        view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_summary).text = getCompatString(R.string.trade_summary_in_usd)
        view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_summary).setOnClickListener {
            BaseExplainDialog(context).apply { setContent(getString(R.string.trade_total_assets_overview_desc)) }.show()
        }
        // Computes the window from the saved period. Until this runs, startTime and endTime both
        // equal the construction time.
        updateTimeForCurrentPeriod()
        view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_period).setOnClickListener {
            switchPeriod()
        }
        view!!.findViewById<ImageView>(R.id.iv_trade_account_analysis_period).setOnClickListener {
            switchPeriod()
        }
        view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_share_rate_of_return).text =
                String.format(getString(R.string.trade_my_rate_of_return_has_beat_the_sp500_over), NumberUtil.doubleToPercentText(0.0))
        // Saved values outside 0 to 2 fall back to the S&P 500 labels, the same fallback
        // updateRateOfReturn uses.
        when (DBUtil.getInt("TRADE_RATE_OF_RETURN_CHOOSE", 0)) {
            0 -> {
                view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_rtn).text = getCompatString(R.string.trade_sp500_highest_return)
                view!!.findViewById<TextView>(R.id.tv_trade_account_rate_of_return_choose).text = getCompatString(R.string.trade_rate_of_return_choose_sp_500)
            }
            1 -> {
                view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_rtn).text = getCompatString(R.string.trade_nasdaq_highest_return)
                view!!.findViewById<TextView>(R.id.tv_trade_account_rate_of_return_choose).text = getCompatString(R.string.trade_rate_of_return_choose_nasdaq)
            }
            2 -> {
                view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_rtn).text = getCompatString(R.string.trade_hsi_highest_return)
                view!!.findViewById<TextView>(R.id.tv_trade_account_rate_of_return_choose).text = getCompatString(R.string.trade_rate_of_return_choose_hsi)
            }
            else -> {
                view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_rtn).text = getCompatString(R.string.trade_sp500_highest_return)
                view!!.findViewById<TextView>(R.id.tv_trade_account_rate_of_return_choose).text = getCompatString(R.string.trade_rate_of_return_choose_sp_500)
            }
        }
        view!!.findViewById<TextView>(R.id.tv_trade_account_rate_of_return_choose).setOnClickListener (RateOfReturnChooseClickListener(this))
    }

    /**
     * Lazy because getString needs an attached context. The order must match PERIOD_ONE_MONTH
     * through PERIOD_TOTAL, since currentPeriod indexes this array directly.
     */
    private val periodArray by lazy {
        arrayOf(
            getString(R.string.trade_one_month),
            getString(R.string.trade_three_months),
            getString(R.string.trade_six_months),
            getString(R.string.trade_one_year),
            getString(R.string.trade_all)
        )
    }

    /**
     * Re-picking the current period only closes the sheet. A new period is saved, the window
     * recomputed and the analysis requested again, and a reply still in flight for the old period
     * is then discarded by the period checks in the callbacks.
     */
    private fun switchPeriod() {
        childFragmentManager.showBottomSelectSheetDialog(null, periodArray, null, { dialog, position ->
            if (currentPeriod != position) {
                currentPeriod = position
                DBUtil.put("TRADE_ANALYSIS_PERIOD", currentPeriod)
                updateTimeForCurrentPeriod()
                presenter?.getAccountAnalyze(startTime, endTime, currentPeriod)
            }
            dialog.dismiss()
        })
    }

    override fun loadDataOnCreate() {
        presenter?.getAccountAnalyze(startTime, endTime, currentPeriod)
        presenter?.getPortfolioAsset()
    }

    private fun updateTimeForCurrentPeriod() {
        // Windows are whole days back from TimeUtil's today time. The month periods subtract the
        // daysBetween count for today and the date n months earlier: if it reports 30, startTime =
        // today - 2,592,000,000 ms. One year is a fixed 365 days (31,536,000,000 ms) regardless of
        // leap years, and the total period uses getAllDays.
        when (currentPeriod) {
            PERIOD_ONE_MONTH -> {
                TimeUtil.getTodayTimeMills().let {
                    startTime = it - TimeUtil.daysBetween(it, TimeUtil.getBeforeMonthTimeMills(1)) * 86400000L
                    endTime = it
                }
            }
            PERIOD_THREE_MONTHS -> {
                TimeUtil.getTodayTimeMills().let {
                    startTime = it - TimeUtil.daysBetween(it, TimeUtil.getBeforeMonthTimeMills(3)) * 86400000L
                    endTime = it
                }
            }
            PERIOD_SIX_MONTHS -> {
                TimeUtil.getTodayTimeMills().let {
                    startTime = it - TimeUtil.daysBetween(it, TimeUtil.getBeforeMonthTimeMills(6)) * 86400000L
                    endTime = it
                }
            }
            PERIOD_ONE_YEAR -> {
                TimeUtil.getTodayTimeMills().let {
                    startTime = it - 365 * 86400000L
                    endTime = it
                }
            }
            PERIOD_TOTAL -> {
                TimeUtil.getTodayTimeMills().let {
                    startTime = it - TimeUtil.getAllDays() * 86400000L
                    endTime = it
                }
            }
        }
        // Requires currentPeriod to be 0 to 4, the indices periodArray holds.
        view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_period).text = periodArray[currentPeriod]
        // The total period's date range is taken from the returned history instead
        if (currentPeriod != PERIOD_TOTAL) {
            view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_date).text =
                    String.format("%s - %s", TimeUtil.toString(startTime, "MMM dd, yyyy"), TimeUtil.toString(endTime, "MMM dd, yyyy"))
            // The share card mirrors the on-screen date range.
            view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_share_date).text = view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_date).text
        }
    }

    /**
     * Fills the asset chart, its highlight card, the date range, the P/L figures and the share
     * captions from one analysis response. Figures are coloured by sign through getMarketColor.
     */
    private fun updateSummary(pnlAnalysisData: OmnibusPnlAnalysisData) {
        // History points are mapped to AssetHistory, with asset as netLiq, because that is the
        // type the summary chart takes.
        view!!.findViewById<TradeAnalysisSummaryPnlChart>(R.id.summary_pnl_chart_trade_account_analysis)
                .showData(pnlAnalysisData.history.map { AssetHistory(date = it.date, netLiq = it.asset) })
        // The listener is replaced on every response. Selecting a point shows its date and its
        // asset value with no decimals in the highlight card, and clearing the selection hides the
        // card.
        view!!.findViewById<TradeAnalysisSummaryPnlChart>(R.id.summary_pnl_chart_trade_account_analysis)
                .listener = object : TradeAnalysisSummaryPnlChart.OnTradeAnalysisSummaryPnlChartListener {
                    override fun onNothingSelected() {
                        view!!.findViewById<CardView>(R.id.card_view_trade_account_analysis_summary_highlight).visibility = View.GONE
                    }

                    override fun onValueSelected(itemData: AssetHistory) {
                        view!!.findViewById<CardView>(R.id.card_view_trade_account_analysis_summary_highlight).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_summary_highlight_date).text =
                                TimeUtil.toString(itemData.date, "MMM dd, yyyy")
                        view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_summary_highlight_assets).text =
                                NumberUtil.formatNumber(itemData.netLiq, 0, 0)
                    }
                }
        val startDate: String
        val endDate: String
        // The range comes from the first and last history entries as delivered, so the list is
        // taken to be in date order.
        if (pnlAnalysisData.history.isNotEmpty()) {
            startDate = TimeUtil.toString(pnlAnalysisData.history.first().date, "MMM dd, yyyy")
            endDate = TimeUtil.toString(pnlAnalysisData.history.last().date, "MMM dd, yyyy")
            view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_summary_start_date).text = startDate
            view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_summary_end_date).text = endDate
            // For the total period the window is taken from the data, so a later reload, such as
            // one after a benchmark change, requests exactly this history range.
            if (currentPeriod == PERIOD_TOTAL) {
                startTime = pnlAnalysisData.history.first().date
                endTime = pnlAnalysisData.history.last().date
                view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_date).text =
                        String.format("%s - %s", startDate, endDate)
                view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_share_date).text = view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_date).text
            }
        } else {
            // With no history the range labels are blanked. For the total period the top date
            // label then keeps whatever text it had before.
            view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_summary_start_date).text = ""
            view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_summary_end_date).text = ""
        }

        // The same signed percent strings feed both the on-screen figures and the share captions
        // below.
        val plText = NumberUtil.doubleToSignedPercentText(pnlAnalysisData.summary.pnlPercentage)
        val annualizedText = NumberUtil.doubleToSignedPercentText(pnlAnalysisData.summary.annualizedReturn)
        view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_pl).text = NumberUtil.formatNumber(pnlAnalysisData.summary.pnl)
        view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_ror).text = plText
        view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_annualized_ror).text = annualizedText
        view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_pl).setTextColor(pnlAnalysisData.summary.pnl.getMarketColor())
        view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_ror).setTextColor(pnlAnalysisData.summary.pnlPercentage.getMarketColor())
        view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_annualized_ror).setTextColor(pnlAnalysisData.summary.annualizedReturn.getMarketColor())

        // The captions name the period through periodArray[currentPeriod], so they follow that
        // array's order.
        view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_share_summary_my).text =
                String.format(getString(R.string.trade_my_ror_return), periodArray[currentPeriod], plText)
        view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_shar_summary_anaualized).text =
                String.format(getString(R.string.trade_annualized_return), periodArray[currentPeriod], annualizedText)
    }

    /**
     * Rebuilds the benchmark comparison from myRatio and otherRatio. It runs after each benchmark
     * reply or failure, and directly when the account has no ratio series.
     */
    private fun updateRateOfReturn() {
        when (DBUtil.getInt("TRADE_RATE_OF_RETURN_CHOOSE", 0)) {
            0 -> view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_rtn).text = getCompatString(R.string.trade_sp500_highest_return)
            1 -> view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_rtn).text = getCompatString(R.string.trade_nasdaq_highest_return)
            2 -> view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_rtn).text = getCompatString(R.string.trade_hsi_highest_return)
            else -> view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_rtn).text = getCompatString(R.string.trade_sp500_highest_return)
        }
        // Each series needs at least two points to be drawn. Anything less, including a null
        // benchmark after a failed or pending request, takes the placeholder branch.
        if ((myRatio?.size ?: 0) > 1 && (otherRatio?.size ?: 0) > 1) {
            // showData's return value is what is displayed and compared below as the benchmark's
            // highest return.
            val spHighest = view!!.findViewById<TradeAnalysisRatioPnlChart>(R.id.ratio_pnl_chart_trade_account_analysis).showData(myRatio!!, otherRatio!!)
            view!!.findViewById<TradeAnalysisRatioPnlChart>(R.id.ratio_pnl_chart_trade_account_analysis)
                    .listener = object : TradeAnalysisRatioPnlChart.OnTradeAnalysisRatioPnlChartListener {
                        override fun onNothingSelected() {
                            view!!.findViewById<CardView>(R.id.card_view_trade_account_analysis_ratio_highlight).visibility = View.GONE
                        }

                        override fun onValueSelected(myData: PnlRatio, otherData: PnlRatio) {
                            view!!.findViewById<CardView>(R.id.card_view_trade_account_analysis_ratio_highlight).visibility = View.VISIBLE
                            view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_ratio_highlight_date).text =
                                    TimeUtil.toString(myData.date, "MMM dd, yyyy")
                            view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_ratio_highlight_my).text =
                                    NumberUtil.doubleToPercentText(myData.pnlRatio)
                            view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_ratio_highlight_other).text =
                                    NumberUtil.doubleToPercentText(otherData.pnlRatio)
                        }
                    }

            view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_ratio_start_date).text =
                    TimeUtil.toString(myRatio!!.first().date, "MMM dd, yyyy")
            view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_ratio_end_date).text =
                    TimeUtil.toString(myRatio!!.last().date, "MMM dd, yyyy")
            // maxByOrNull cannot yield null here because the list has at least two entries.
            val myHighest = myRatio!!.maxByOrNull { it.pnlRatio }!!.pnlRatio
            view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_my_highest_ror).text =
                    NumberUtil.doubleToPercentText(myHighest)
            view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_sp500_highest_ror).text =
                    NumberUtil.doubleToPercentText(spHighest)
            // The excess row appears only when the account's peak is strictly above the
            // benchmark's: 0.12 against 0.08 shows 0.04 as a percent. The share caption below
            // always uses the difference, even when it is zero or negative.
            if (myHighest > spHighest) {
                view!!.findViewById<LinearLayout>(R.id.ll_trade_account_analysis_excess_sp500).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_excess_rtn).text =
                        NumberUtil.doubleToPercentText(myHighest - spHighest)
            } else {
                view!!.findViewById<LinearLayout>(R.id.ll_trade_account_analysis_excess_sp500).visibility = View.GONE
            }
            view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_share_rate_of_return).text =
                    String.format(getString(R.string.trade_my_rate_of_return_has_beat_the_sp500_over), NumberUtil.doubleToPercentText(myHighest - spHighest))
        } else {
            // Clears the chart and shows placeholders so the previous benchmark's figures are not
            // left on screen.
            view!!.findViewById<TradeAnalysisRatioPnlChart>(R.id.ratio_pnl_chart_trade_account_analysis).clearData()
            view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_ratio_start_date).text = ""
            view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_ratio_end_date).text = ""
            view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_my_highest_ror).text =
                    getCompatString(R.string.placehold_two)
            view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_sp500_highest_ror).text =
                    getCompatString(R.string.placehold_two)
            view!!.findViewById<LinearLayout>(R.id.ll_trade_account_analysis_excess_sp500).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_share_rate_of_return).text =
                    String.format(getString(R.string.trade_my_rate_of_return_has_beat_the_sp500_over), getCompatString(R.string.placehold_two))
        }
    }

    override fun getAccountAnalyzeSuccess(pnlAnalysisData: OmnibusPnlAnalysisData, period: Int) {
        // Drops replies for a period the user has since left, for example a one-month result
        // arriving after a switch to one year.
        if (currentPeriod != period) return
        updateSummary(pnlAnalysisData)
        // Starts the second request; the comparison is drawn only when its candles or its failure
        // arrive.
        getPnlRatio(pnlAnalysisData)
    }

    override fun getAccountAnalyzeFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * The flag passed to getTotalAssetText is whether net liquidation is below 1,000,000. The text
     * colour follows the sign of the same value.
     */
    override fun getPortfolioAssetSuccess(assets: OmnibusAsset) {
        view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_total_assets).text =
                assets.getTotalAssetText(assets.netLiquidation < 1E6)
        view!!.findViewById<TextView>(R.id.tv_trade_account_analysis_total_assets)
                .setTextColor(assets.netLiquidation.getMarketColor())
    }

    override fun getPortfolioAssetFail(msg: String) {

    }

    override fun getCandleStickSuccess(list: List<PnlRatio>, period: Int) {
        // Applies the same stale-period guard to the benchmark series.
        if (currentPeriod != period) return
        otherRatio = list
        updateRateOfReturn()
    }

    override fun getCandleStickFail(msg: String) {
        // getPnlRatio cleared otherRatio before the request, so this call falls into the
        // placeholder state.
        updateRateOfReturn()
    }

    /**
     * Account return series from the latest analysis. updateRateOfReturn reads it together with
     * otherRatio.
     */
    private var myRatio: List<PnlRatio>? = null

    /**
     * Benchmark series for the same range; null until its candles arrive.
     */
    private var otherRatio: List<PnlRatio>? = null

    private fun getPnlRatio(pnlAnalysisData: OmnibusPnlAnalysisData) {
        myRatio = pnlAnalysisData.showPnlRatio
        // Cleared so updateRateOfReturn cannot pair the new account series with the previous
        // benchmark. The ratio chart stays as it was until getCandleStickSuccess supplies the
        // matching list, or getCandleStickFail resets it.
        otherRatio = null
        // The benchmark is requested as daily candles from the account series' first date up to
        // now, on the contract picked from currentChoose. currentPeriod is passed along so
        // getCandleStickSuccess can discard the reply if the period changes in the meantime.
        if (!myRatio.isCollectionEmpty()) {
            val start = myRatio!![0].date
            val end = System.currentTimeMillis()
            val param: Contract = when (currentChoose) {
                1 -> {
                    Contract.NASDAQ_CONTRACT
                }
                2 -> {
                    Contract.HSI_CONTRACT
                }
                else -> {
                    Contract.INX_CONTRACT
                }
            }
            presenter?.getCandleStick(ChartPeriod.dayK.toString(), param.symbol, start, end, 10950, currentPeriod, param.isHk)
        } else {
            // With no account series, the fragment goes straight to the placeholder state and
            // makes no benchmark request.
            updateRateOfReturn()
        }
    }

    /**
     * Period indices. Their order must match periodArray and the value saved under
     * "TRADE_ANALYSIS_PERIOD".
     */
    companion object {
        private const val PERIOD_ONE_MONTH = 0
        private const val PERIOD_THREE_MONTHS = 1
        private const val PERIOD_SIX_MONTHS = 2
        private const val PERIOD_ONE_YEAR = 3
        private const val PERIOD_TOTAL = 4
    }

    /**
     * Entry point for sharing. isShare stays set until a saveBitmaps callback clears it, so calls
     * in the meantime do nothing.
     */
    fun shareAccountAnalysis() {
        if (isShare) return
        isShare = true
        shareBitmaps()
    }


    private fun shareBitmaps() {
        // The capture is posted 50 ms later on the footer view, and it is skipped when the
        // activity is gone or not active.
        view!!.findViewById<View>(R.id.layout_trade_account_analysis_share_footer).postDelayed({
            activity?.let {
                if (it.isActive()) {
                    // Of the three callbacks, the first receives a result that is serialised with
                    // GsonHelper and passed to openPicShareActivity, the second only releases
                    // isShare, and the third supplies the bitmaps. Inside the first, it refers to
                    // that result, not the activity.
                    ShareModel.saveBitmaps({
                        GsonHelper.toJson(it)?.let { d ->
                            openPicShareActivity(context, d)
                        }
                        isShare = false
                    }, {
                        isShare = false
                    }, {
                        getShareBitmap()
                    })
                }
            }
        }, 50)
    }

    /**
     * Builds two images, each a vertical stack of the share header, a share caption, the matching
     * on-screen section and the footer: one for the summary, one for the rate of return. Each is
     * given 6 dp rounded corners, and mapNotNull drops any that toRoundCorner returns as null, so
     * the array can hold fewer than two.
     */
    internal fun getShareBitmap(): Array<Bitmap> {
        val shareBitmaps = ArrayList<Bitmap>()
        shareBitmaps.add(views2Bitmap(
                view!!.findViewById<FrameLayout>(R.id.fl_trade_account_analysis_share_header),
                view!!.findViewById<LinearLayout>(R.id.fl_trade_account_analysis_share_summary),
                view!!.findViewById<FrameLayout>(R.id.fl_trade_account_analysis_summary),
                view!!.findViewById<View>(R.id.layout_trade_account_analysis_share_footer)
        ))
        shareBitmaps.add(views2Bitmap(
                view!!.findViewById<FrameLayout>(R.id.fl_trade_account_analysis_share_header),
                view!!.findViewById<FrameLayout>(R.id.fl_trade_account_analysis_share_rate_of_return),
                view!!.findViewById<FrameLayout>(R.id.fl_trade_account_analysis_rate_of_return),
                view!!.findViewById<View>(R.id.layout_trade_account_analysis_share_footer)
        ))
        return shareBitmaps.mapNotNull { toRoundCorner(it, dp2px(6f), 0, 0, true) }.toTypedArray()
    }
}
