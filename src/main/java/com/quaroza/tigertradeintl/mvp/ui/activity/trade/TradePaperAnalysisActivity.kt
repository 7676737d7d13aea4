/*
 * Shows a paper or contest trading account's profit-and-loss analysis over a user-chosen period,
 * compares its return curve with a chosen index, and lets the user share the result as images.
 * initUI wires the controls and computes the date range. loadDataOnCreate asks the presenter for
 * the analysis and the portfolio asset, and the analysis callback fills the summary chart, then
 * requests index candles whose arrival fills the comparison chart. currentPeriod, startTime and
 * endTime are shared by all these steps, and each callback that carries a period drops its data
 * when the user has since picked another one. The chosen period and index are stored through
 * DBUtil and read back when the screen is built.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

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
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.model.share.ShareModel
import com.quaroza.tigertradeintl.app.utils.StatusBarUtil
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.isCollectionEmpty
import com.quaroza.tigertradeintl.app.utils.showBottomSelectSheetDialog
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.app.utils.toRoundCorner
import com.quaroza.tigertradeintl.app.utils.views2Bitmap
import com.quaroza.tigertradeintl.http.data.response.AssetHistory
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.OmnibusPnlAnalysisData
import com.quaroza.tigertradeintl.http.data.response.PnlRatio
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.TradePaperAnalysisContract
import com.quaroza.tigertradeintl.mvp.presenter.TradePaperAnalysisPresenter
import com.quaroza.tigertradeintl.mvp.ui.openPicShareActivity
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.detail.RateOfReturnChooseWindow
import com.quaroza.tigertradeintl.widget.trade.TradeAnalysisRatioPnlChart
import com.quaroza.tigertradeintl.widget.trade.TradeAnalysisSummaryPnlChart

/**
 * Implements the contract's View so the presenter can push analysis, asset and candle results back
 * through the Success and Fail callbacks below.
 */
class TradePaperAnalysisActivity : BaseInjectActivity<TradePaperAnalysisPresenter>(), TradePaperAnalysisContract.View {
    /**
     * Period indexes whose order must match periodArray, since currentPeriod indexes that array
     * directly and the bottom sheet's position is stored as the period.
     */
    companion object {
        private const val PERIOD_ONE_MONTH = 0
        private const val PERIOD_THREE_MONTHS = 1
        private const val PERIOD_SIX_MONTHS = 2
        private const val PERIOD_ONE_YEAR = 3
        private const val PERIOD_TOTAL = 4
    }

    private lateinit var accountId: String
    /**
     * Account return-ratio points from the latest analysis; getPnlRatio replaces them and
     * updateRateOfReturn divides them by 100 once.
     */
    private var myRatio: List<PnlRatio>? = null
    /**
     * Tells whether myRatio's values were already divided by 100, so a second updateRateOfReturn
     * call for the same list does not divide them again.
     */
    private var myRatioScaled = false
    /**
     * Index comparison points built from candles; set to null before each new candle request so an
     * older benchmark is not paired with new account data.
     */
    private var otherRatio: List<PnlRatio>? = null

    /**
     * Range in epoch milliseconds sent with every analysis request; initUI recomputes both through
     * updateTimeForCurrentPeriod, and the all-time period later narrows them to the history's
     * first and last dates.
     */
    var startTime = System.currentTimeMillis()
    var endTime = System.currentTimeMillis()
    /**
     * Stored period index read at construction; it indexes periodArray, so it has to stay within 0
     * to 4.
     */
    var currentPeriod = DBUtil.getInt("TRADE_ANALYSIS_PERIOD", PERIOD_ONE_MONTH)
    /**
     * Stored index choice: 0 selects INX_CONTRACT, 1 NASDAQ_CONTRACT, 2 HSI_CONTRACT, and any
     * other value falls back to INX_CONTRACT in getPnlRatio.
     */
    var currentChoose = DBUtil.getInt("TRADE_RATE_OF_RETURN_PAPER_CHOOSE", 0)

    /**
     * Labels for the period picker and the period text, in the same order as the PERIOD_
     * constants.
     */
    private val periodArray = arrayOf(
        getCompatString(R.string.trade_one_month),
        getCompatString(R.string.trade_three_months),
        getCompatString(R.string.trade_six_months),
        getCompatString(R.string.trade_one_year),
        getCompatString(R.string.trade_all)
    )

    /**
     * super<TradePaperAnalysisContract.View> routes this call to the contract's implementation,
     * not to BaseInjectActivity's.
     */
    override fun showLoading() {
        super<TradePaperAnalysisContract.View>.showLoading()
    }

    override fun hideLoading() {
        super<TradePaperAnalysisContract.View>.hideLoading()
    }

    override fun initVariables() {
        // A missing extra leaves accountId as an empty string, which is still passed to every
        // presenter request.
        accountId = intent.getStringExtra("accountId") ?: ""
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_trade_paper_analysis)
        StatusBarUtil.setStatusBar(this, getCompatColor(R.color.paper_statusbar), false, isFullMode())
        initUI()
    }

    private fun initUI() {
        findViewById<ImageView>(R.id.iv_trade_paper_analysis_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_trade_paper_analysis_share).setOnClickListener {
            shareAccountAnalysis()
        }

        if (PaperAccountModel.isContestMode) {
            findViewById<TextView>(R.id.tv_trade_paper_analysis_subtitle).text =
                getCompatString(R.string.trade_contest_trading)
        } else {
            findViewById<TextView>(R.id.tv_trade_paper_analysis_subtitle).text =
                getCompatString(R.string.trade_paper_trading)
        }
        // Tapping the summary title opens an explanation dialog; a new dialog is built on each
        // tap.
        findViewById<TextView>(R.id.tv_trade_paper_account_analysis_summary).apply {
            setOnClickListener {
                BaseExplainDialog(this@TradePaperAnalysisActivity).apply {
                    setTitle(getCompatString(R.string.trade_summary_in_usd))
                    setContent(getCompatString(R.string.trade_total_assets_overview_desc))
                    setBtnText(getCompatString(R.string.me_ok))
                    setBtnTextColor(getCompatColor(R.color.base_bg))
                    setBtnBackground(com.quaroza.tigertradeintl.app.utils.getDrawable(R.drawable.paper_btn))
                    show()
                }
            }
        }

        // Fills startTime, endTime and the date labels before any request uses them; it must
        // follow setContentView because it writes to views.
        updateTimeForCurrentPeriod()

        // The period text and its arrow both open the same picker.
        findViewById<TextView>(R.id.tv_trade_paper_analysis_period).setOnClickListener {
            switchPeriod()
        }
        findViewById<ImageView>(R.id.iv_trade_paper_analysis_period).setOnClickListener {
            switchPeriod()
        }

        // Seeds the share caption with a 0.0 value; updateRateOfReturn overwrites it once ratio
        // data arrives or the candle request fails.
        findViewById<TextView>(R.id.tv_trade_account_analysis_share_rate_of_return).text =
            String.format(getCompatString(R.string.trade_my_rate_of_return_has_beat_the_sp500_over), NumberUtil.doubleToPercentText(0.0))

        // Contest mode swaps the tag image on both share headers and the share title.
        if (PaperAccountModel.isContestMode) {
            findViewById<ImageView>(R.id.iv_trade_paper_analysis_share_header_tag).setImageResource(R.mipmap.ic_contest_share_tag)
            findViewById<ImageView>(R.id.iv_trade_paper_analysis_share_header2_tag).setImageResource(R.mipmap.ic_contest_share_tag)

            findViewById<TextView>(R.id.tv_trade_paper_analysis_share_title).text =
                getCompatString(R.string.trade_contest_trading_account_analysis)
        } else {
            findViewById<ImageView>(R.id.iv_trade_paper_analysis_share_header_tag).setImageResource(R.mipmap.ic_paper_share_tag)
            findViewById<ImageView>(R.id.iv_trade_paper_analysis_share_header2_tag).setImageResource(R.mipmap.ic_paper_share_tag)

            findViewById<TextView>(R.id.tv_trade_paper_analysis_share_title).text =
                getCompatString(R.string.trade_paper_trading_account_analysis)
        }

        // Sets the index labels from the stored choice; unknown values show the S&P 500 texts,
        // matching the else fallback in getPnlRatio and updateRateOfReturn.
        when (DBUtil.getInt("TRADE_RATE_OF_RETURN_PAPER_CHOOSE", 0)) {
            0 -> {
                findViewById<TextView>(R.id.tv_trade_paper_account_analysis_rtn).text =
                    getCompatString(R.string.trade_sp500_highest_return)
                findViewById<TextView>(R.id.tv_trade_paper_account_rate_of_return_choose).text =
                    getCompatString(R.string.trade_rate_of_return_choose_sp_500)
            }
            1 -> {
                findViewById<TextView>(R.id.tv_trade_paper_account_analysis_rtn).text =
                    getCompatString(R.string.trade_nasdaq_highest_return)
                findViewById<TextView>(R.id.tv_trade_paper_account_rate_of_return_choose).text =
                    getCompatString(R.string.trade_rate_of_return_choose_nasdaq)
            }
            2 -> {
                findViewById<TextView>(R.id.tv_trade_paper_account_analysis_rtn).text =
                    getCompatString(R.string.trade_hsi_highest_return)
                findViewById<TextView>(R.id.tv_trade_paper_account_rate_of_return_choose).text =
                    getCompatString(R.string.trade_rate_of_return_choose_hsi)
            }
            else -> {
                findViewById<TextView>(R.id.tv_trade_paper_account_analysis_rtn).text =
                    getCompatString(R.string.trade_sp500_highest_return)
                findViewById<TextView>(R.id.tv_trade_paper_account_rate_of_return_choose).text =
                    getCompatString(R.string.trade_rate_of_return_choose_sp_500)
            }
        }
        findViewById<TextView>(R.id.tv_trade_paper_account_rate_of_return_choose).setOnClickListener {
            RateOfReturnChooseWindow(this).apply {
                listener = object : RateOfReturnChooseWindow.OnRateOfReturnChooseWindowListener {
                    override fun clickFunction(function: Int) {
                        // Indexes 0 to 2 are stored and relabel the picker right away; the
                        // analysis-return label waits for updateRateOfReturn after the reload. Any
                        // other index stores nothing.
                        when (function) {
                            0 -> {
                                DBUtil.put("TRADE_RATE_OF_RETURN_PAPER_CHOOSE", 0)
                                findViewById<TextView>(R.id.tv_trade_paper_account_rate_of_return_choose).text =
                                    getCompatString(R.string.trade_rate_of_return_choose_sp_500)
                            }
                            1 -> {
                                DBUtil.put("TRADE_RATE_OF_RETURN_PAPER_CHOOSE", 1)
                                findViewById<TextView>(R.id.tv_trade_paper_account_rate_of_return_choose).text =
                                    getCompatString(R.string.trade_rate_of_return_choose_nasdaq)
                            }
                            2 -> {
                                DBUtil.put("TRADE_RATE_OF_RETURN_PAPER_CHOOSE", 2)
                                findViewById<TextView>(R.id.tv_trade_paper_account_rate_of_return_choose).text =
                                    getCompatString(R.string.trade_rate_of_return_choose_hsi)
                            }
                        }
                        // Reloads only when the stored choice differs from currentChoose, so
                        // picking the current index again sends no request. The reload reuses
                        // startTime and endTime as they stand, which for the all-time period are
                        // the history bounds set by updateSummary.
                        if (currentChoose != DBUtil.getInt("TRADE_RATE_OF_RETURN_PAPER_CHOOSE", 0)) {
                            currentChoose = DBUtil.getInt("TRADE_RATE_OF_RETURN_PAPER_CHOOSE", 0)
                            presenter?.getAccountAnalyze(startTime, endTime, currentPeriod, accountId)
                        }
                    }
                }
            }.showAsDropDown(findViewById<TextView>(R.id.tv_trade_paper_account_rate_of_return_choose))
        }
    }

    private fun switchPeriod() {
        // The sheet position doubles as the period index. Picking the current period only
        // dismisses the sheet. A new period is stored, the range and labels are recomputed, and
        // only then is the analysis requested with the new range.
        supportFragmentManager.showBottomSelectSheetDialog(null, periodArray, null, { dialog, position ->
            if (currentPeriod != position) {
                currentPeriod = position
                DBUtil.put("TRADE_ANALYSIS_PERIOD", currentPeriod)
                updateTimeForCurrentPeriod()
                presenter?.getAccountAnalyze(startTime, endTime, currentPeriod, accountId)
            }
            dialog.dismiss()
        })
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        // Starts two independent loads: the analysis path later chains into the candle request,
        // while the asset result only fills the total-assets text.
        presenter?.getAccountAnalyze(startTime, endTime, currentPeriod, accountId)
        presenter?.getPortfolioAsset(accountId)
    }

    /**
     * Computes a range ending at TimeUtil.getTodayTimeMills() for the current period and updates
     * the period and date labels. Month periods count whole days back to the point one, three or
     * six months earlier, so the start always lies a whole number of 86,400,000 ms days before
     * today.
     */
    private fun updateTimeForCurrentPeriod() {
        var txt: String
        when (currentPeriod) {
            PERIOD_ONE_MONTH -> {
                val todayTimeMills = TimeUtil.getTodayTimeMills()
                startTime = todayTimeMills - TimeUtil.daysBetween(todayTimeMills, TimeUtil.getBeforeMonthTimeMills(1)) * 86400000L
                endTime = todayTimeMills
            }
            PERIOD_THREE_MONTHS -> {
                val todayTimeMills = TimeUtil.getTodayTimeMills()
                startTime = todayTimeMills - TimeUtil.daysBetween(todayTimeMills, TimeUtil.getBeforeMonthTimeMills(3)) * 86400000L
                endTime = todayTimeMills
            }
            PERIOD_SIX_MONTHS -> {
                val todayTimeMills = TimeUtil.getTodayTimeMills()
                startTime = todayTimeMills - TimeUtil.daysBetween(todayTimeMills, TimeUtil.getBeforeMonthTimeMills(6)) * 86400000L
                endTime = todayTimeMills
            }
            PERIOD_ONE_YEAR -> {
                val todayTimeMills = TimeUtil.getTodayTimeMills()
                // 365 days × 86,400,000 ms = 31,536,000,000 ms, a fixed 365-day span rather than a
                // calendar year.
                startTime = todayTimeMills - 31536000000L
                endTime = todayTimeMills
            }
            PERIOD_TOTAL -> {
                val todayTimeMills = TimeUtil.getTodayTimeMills()
                // The all-time start lies TimeUtil.getAllDays() days back; updateSummary replaces
                // it with the first history date once data arrives.
                startTime = todayTimeMills - TimeUtil.getAllDays() * 86400000L
                endTime = todayTimeMills
            }
        }

        findViewById<TextView>(R.id.tv_trade_paper_analysis_period).text = periodArray[currentPeriod]
        // The all-time range text is left to updateSummary, which writes it from the actual
        // history; until then the labels keep their earlier text.
        if (currentPeriod != PERIOD_TOTAL) {
            txt = String.format("%s - %s", TimeUtil.toString(startTime, "MMM dd, yyyy"), TimeUtil.toString(endTime, "MMM dd, yyyy"))
            findViewById<TextView>(R.id.tv_trade_paper_account_analysis_date).text = txt
            // Both share layouts copy the on-screen range text so the captured images show the
            // same dates.
            findViewById<TextView>(R.id.tv_trade_paper_analysis_share_date).text =
                findViewById<TextView>(R.id.tv_trade_paper_account_analysis_date).text
            findViewById<TextView>(R.id.tv_trade_paper_account_analysis_share_date).text =
                findViewById<TextView>(R.id.tv_trade_paper_account_analysis_date).text
        }
    }

    /**
     * Fills the asset-history chart and the profit, return and annualized-return figures from one
     * analysis response, plus the share captions that quote them.
     */
    private fun updateSummary(pnlAnalysisData: OmnibusPnlAnalysisData) {
        // Each history point's asset becomes the chart's netLiq, and its date is kept.
        val data = pnlAnalysisData.history.map { AssetHistory(netLiq = it.asset, date = it.date) }
        findViewById<TradeAnalysisSummaryPnlChart>(R.id.summary_pnl_chart_trade_paper_account_analysis).showData(data)
        // The listener is set again on every response. Selecting a point shows a card with its
        // date and its netLiq formatted by formatNumber(…, 0, 0); clearing the selection hides the
        // card.
        findViewById<TradeAnalysisSummaryPnlChart>(R.id.summary_pnl_chart_trade_paper_account_analysis)
            .listener = object : TradeAnalysisSummaryPnlChart.OnTradeAnalysisSummaryPnlChartListener {
                override fun onNothingSelected() {
                    findViewById<CardView>(R.id.card_view_trade_paper_account_analysis_summary_highlight).visibility = View.GONE
                }

                override fun onValueSelected(itemData: AssetHistory) {
                    findViewById<CardView>(R.id.card_view_trade_paper_account_analysis_summary_highlight).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_trade_paper_account_analysis_summary_highlight_date).text = TimeUtil.toString(itemData.date, "MMM dd, yyyy")
                    findViewById<TextView>(R.id.tv_trade_paper_account_analysis_summary_highlight_assets).text = NumberUtil.formatNumber(itemData.netLiq, 0, 0)
                }
            }
        // Empty history blanks the chart's start and end dates and leaves the range text
        // unchanged.
        if (data.isNotEmpty()) {
            val startDateTxt = TimeUtil.toString(data.first().date, "MMM dd, yyyy")
            val endDateTxt = TimeUtil.toString(data.last().date, "MMM dd, yyyy")
            findViewById<TextView>(R.id.tv_trade_paper_account_analysis_summary_start_date).text = startDateTxt
            findViewById<TextView>(R.id.tv_trade_paper_account_analysis_summary_end_date).text = endDateTxt
            // For the all-time period, startTime and endTime shrink to the first and last history
            // dates, and the range text on the page and on both share layouts is written here.
            if (currentPeriod == PERIOD_TOTAL) {
                startTime = data.first().date
                endTime = data.last().date
                findViewById<TextView>(R.id.tv_trade_paper_account_analysis_date).text = String.format("%s - %s", startDateTxt, endDateTxt)
                findViewById<TextView>(R.id.tv_trade_paper_account_analysis_share_date).text =
                    findViewById<TextView>(R.id.tv_trade_paper_account_analysis_date).text
                findViewById<TextView>(R.id.tv_trade_paper_analysis_share_date).text =
                    findViewById<TextView>(R.id.tv_trade_paper_account_analysis_date).text
            }
        } else {
            findViewById<TextView>(R.id.tv_trade_paper_account_analysis_summary_start_date).text = ""
            findViewById<TextView>(R.id.tv_trade_paper_account_analysis_summary_end_date).text = ""
        }

        // Response percentages are divided by 100 before formatting; for example, a pnlPercentage
        // of 12.5 is passed as 0.125.
        val myRor = NumberUtil.doubleToSignedPercentText(pnlAnalysisData.summary.pnlPercentage / 100)
        val myAnnualizedRor = NumberUtil.doubleToSignedPercentText(pnlAnalysisData.summary.annualizedReturn / 100)

        findViewById<TextView>(R.id.tv_trade_paper_account_analysis_pl).text = NumberUtil.formatNumber(pnlAnalysisData.summary.pnl)
        findViewById<TextView>(R.id.tv_trade_paper_account_analysis_ror).text = myRor
        findViewById<TextView>(R.id.tv_trade_paper_account_analysis_annualized_ror).text = myAnnualizedRor
        // Each figure gets its color from its own value through getMarketColor.
        findViewById<TextView>(R.id.tv_trade_paper_account_analysis_pl).setTextColor(pnlAnalysisData.summary.pnl.getMarketColor())
        findViewById<TextView>(R.id.tv_trade_paper_account_analysis_ror).setTextColor(pnlAnalysisData.summary.pnlPercentage.getMarketColor())
        findViewById<TextView>(R.id.tv_trade_paper_account_analysis_annualized_ror).setTextColor(pnlAnalysisData.summary.annualizedReturn.getMarketColor())

        // Share captions embed the current period label next to the formatted returns.
        findViewById<TextView>(R.id.tv_trade_account_analysis_share_summary_my).text =
            String.format(getCompatString(R.string.trade_my_ror_return), periodArray[currentPeriod], myRor)
        findViewById<TextView>(R.id.tv_trade_account_analysis_shar_summary_anaualized).text =
            String.format(getCompatString(R.string.trade_annualized_return), periodArray[currentPeriod], myAnnualizedRor)
    }

    /**
     * Draws the account-versus-index chart once both myRatio and otherRatio are present, or resets
     * it to placeholders. It runs after candle success or failure, and directly when the analysis
     * had no ratios.
     */
    private fun updateRateOfReturn() {
        val rtnTxt = when (DBUtil.getInt("TRADE_RATE_OF_RETURN_PAPER_CHOOSE", 0)) {
            0 -> getCompatString(R.string.trade_sp500_highest_return)
            1 -> getCompatString(R.string.trade_nasdaq_highest_return)
            2 -> getCompatString(R.string.trade_hsi_highest_return)
            else -> getCompatString(R.string.trade_sp500_highest_return)
        }
        findViewById<TextView>(R.id.tv_trade_paper_account_analysis_rtn).text = rtnTxt

        // Each list needs more than one point; a single point or a null list takes the placeholder
        // branch.
        if ((myRatio?.size ?: 0) > 1 && (otherRatio?.size ?: 0) > 1) {
            if (!myRatioScaled) {
                // apply changes each PnlRatio object itself, so the flag keeps a repeat call from
                // dividing the same objects again; for example, 8.0 becomes 0.08 only once.
                myRatio = myRatio?.map { it.apply { pnlRatio /= 100 } }
                myRatioScaled = true
            }
            // The value showData returns is used as the index's highest return and compared with
            // the account's below.
            val sp500HighestRor = findViewById<TradeAnalysisRatioPnlChart>(R.id.ratio_pnl_chart_trade_paper_account_analysis)
                .showData(myRatio!!, otherRatio!!)
            findViewById<TradeAnalysisRatioPnlChart>(R.id.ratio_pnl_chart_trade_paper_account_analysis)
                .listener = object : TradeAnalysisRatioPnlChart.OnTradeAnalysisRatioPnlChartListener {
                    override fun onNothingSelected() {
                        findViewById<CardView>(R.id.card_view_trade_paper_account_analysis_ratio_highlight).visibility = View.GONE
                    }

                    override fun onValueSelected(myData: PnlRatio, otherData: PnlRatio) {
                        findViewById<CardView>(R.id.card_view_trade_paper_account_analysis_ratio_highlight).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_trade_paper_account_analysis_ratio_highlight_date).text = TimeUtil.toString(myData.date, "MMM dd, yyyy")
                        findViewById<TextView>(R.id.tv_trade_paper_account_analysis_ratio_highlight_my).text = NumberUtil.doubleToPercentText(myData.pnlRatio)
                        findViewById<TextView>(R.id.tv_trade_paper_account_analysis_ratio_highlight_other).text = NumberUtil.doubleToPercentText(otherData.pnlRatio)
                    }
                }
            findViewById<TextView>(R.id.tv_trade_paper_account_analysis_ratio_start_date).text = TimeUtil.toString(myRatio!!.first().date, "MMM dd, yyyy")
            findViewById<TextView>(R.id.tv_trade_paper_account_analysis_ratio_end_date).text = TimeUtil.toString(myRatio!!.last().date, "MMM dd, yyyy")

            // myRatio holds at least two items here, so maxBy finds a value.
            val myHighestRor = myRatio!!.maxBy { it.pnlRatio }!!.pnlRatio
            findViewById<TextView>(R.id.tv_trade_paper_account_analysis_my_highest_ror).text = NumberUtil.doubleToPercentText(myHighestRor)
            findViewById<TextView>(R.id.tv_trade_paper_account_analysis_sp500_highest_ror).text = NumberUtil.doubleToPercentText(sp500HighestRor)
            // The excess row appears only when the account's peak is strictly higher; an equal
            // peak hides it.
            if (myHighestRor > sp500HighestRor) {
                findViewById<LinearLayout>(R.id.ll_trade_paper_account_analysis_excess_sp500).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_trade_paper_account_analysis_excess_rtn).text =
                    NumberUtil.doubleToPercentText(myHighestRor - sp500HighestRor)
            } else {
                findViewById<LinearLayout>(R.id.ll_trade_paper_account_analysis_excess_sp500).visibility = View.GONE
            }
            // The share caption receives the difference whatever its sign.
            findViewById<TextView>(R.id.tv_trade_account_analysis_share_rate_of_return).text =
                String.format(getCompatString(R.string.trade_my_rate_of_return_has_beat_the_sp500_over),
                    NumberUtil.doubleToPercentText(myHighestRor - sp500HighestRor))
        } else {
            // Without both series, the chart and its dates are cleared and the highest-return
            // figures show the placeholder text.
            findViewById<TradeAnalysisRatioPnlChart>(R.id.ratio_pnl_chart_trade_paper_account_analysis).clearData()
            findViewById<TextView>(R.id.tv_trade_paper_account_analysis_ratio_start_date).text = ""
            findViewById<TextView>(R.id.tv_trade_paper_account_analysis_ratio_end_date).text = ""

            val placeHoldText = getCompatString(R.string.placehold_two)
            findViewById<TextView>(R.id.tv_trade_paper_account_analysis_my_highest_ror).text = placeHoldText
            findViewById<TextView>(R.id.tv_trade_paper_account_analysis_sp500_highest_ror).text = placeHoldText
            findViewById<LinearLayout>(R.id.ll_trade_paper_account_analysis_excess_sp500).visibility = View.GONE
            findViewById<TextView>(R.id.tv_trade_account_analysis_share_rate_of_return).text =
                String.format(getString(R.string.trade_my_rate_of_return_has_beat_the_sp500_over), placeHoldText)
        }
    }

    /**
     * Blocks overlapping shares: it is set before capture and cleared on every outcome of
     * shareBitmaps, including when the activity is no longer active.
     */
    private var isShare = false
    private fun shareAccountAnalysis() {
        if (isShare) {
            return
        }
        isShare = true
        shareBitmaps()
    }

    /**
     * Drops responses for a period the user has since left. The summary is drawn first, then
     * getPnlRatio either requests candles or draws the placeholder chart.
     */
    override fun getAccountAnalyzeSuccess(pnlAnalysisData: OmnibusPnlAnalysisData, period: Int) {
        if (currentPeriod != period) {
            return
        }
        updateSummary(pnlAnalysisData)
        getPnlRatio(pnlAnalysisData)
    }

    private fun getPnlRatio(pnlAnalysisData: OmnibusPnlAnalysisData) {
        // Reset for each response: the new ratios are unscaled, and the old benchmark is discarded
        // until new candles arrive.
        myRatio = pnlAnalysisData.showPnlRatio
        myRatioScaled = false
        otherRatio = null
        if (!myRatio.isCollectionEmpty()) {
            // Candles run from the first ratio date to now for the index chosen by currentChoose;
            // currentPeriod goes with the request so getCandleStickSuccess can reject results for
            // an old period.
            val beginDate = myRatio!![0].date
            val beginTime = System.currentTimeMillis()
            val contract = when (currentChoose) {
                0 -> Contract.INX_CONTRACT
                1 -> Contract.NASDAQ_CONTRACT
                2 -> Contract.HSI_CONTRACT
                else -> Contract.INX_CONTRACT
            }
            presenter?.getCandleStick(ChartPeriod.dayK.toString(), contract.symbol, beginDate, beginTime, 10950, currentPeriod, contract.isHk)
        } else {
            updateRateOfReturn()
        }
    }

    override fun getAccountAnalyzeFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * isLess is true below 1,000,000 of net liquidation; for example, 250,000 gives true and
     * 1,000,000 gives false. getTotalAssetText receives it as given.
     */
    override fun getPortfolioAssetSuccess(omnibusAsset: OmnibusAsset) {
        val isLess = omnibusAsset.netLiquidation < 1000000
        findViewById<TextView>(R.id.tv_trade_paper_account_analysis_total_assets).text = omnibusAsset.getTotalAssetText(isLess)
        findViewById<TextView>(R.id.tv_trade_paper_account_analysis_total_assets).setTextColor(omnibusAsset.netLiquidation.getMarketColor())
    }

    /**
     * An asset failure is ignored, and the total-assets text keeps whatever it showed before.
     */
    override fun getPortfolioAssetFail(msg: String) {}

    override fun getCandleStickSuccess(list: List<PnlRatio>, period: Int) {
        // Candles requested for a period the user has since left are dropped, so they never pair
        // with the new period's ratios.
        if (currentPeriod != period) {
            return
        }
        otherRatio = list
        updateRateOfReturn()
    }

    /**
     * A failure still calls updateRateOfReturn, which draws placeholders unless otherRatio already
     * holds more than one point.
     */
    override fun getCandleStickFail(msg: String) {
        updateRateOfReturn()
    }

    private fun shareBitmaps() {
        // Waits 50 ms on the footer view before capture, then passes ShareModel.saveBitmaps a
        // success callback, a failure callback and getShareBitmap as the image source.
        findViewById<View>(R.id.layout_trade_account_analysis_share_footer).postDelayed({
            if (isActive()) {
                ShareModel.saveBitmaps({ paths ->
                    val photoUrls = GsonHelper.toJson(paths)
                    if (photoUrls != null) {
                        openPicShareActivity(this@TradePaperAnalysisActivity, photoUrls)
                    }
                    isShare = false
                }, {
                    isShare = false
                }, {
                    getShareBitmap()
                })
            } else {
                isShare = false
            }
        }, 50)
    }

    /**
     * Builds two share images. The first stacks the second header, share summary, summary chart
     * and footer; the second stacks the first header, return caption, return chart and footer.
     * Both get 6 dp rounded corners, and null results are dropped, so the array can hold fewer
     * than two bitmaps.
     */
    fun getShareBitmap(): Array<Bitmap> {
        return arrayOf(
            arrayOf<View>(
                findViewById<FrameLayout>(R.id.fl_trade_paper_account_analysis_share_header2),
                findViewById<LinearLayout>(R.id.fl_trade_account_analysis_share_summary),
                findViewById<FrameLayout>(R.id.fl_trade_paper_account_analysis_summary),
                findViewById<View>(R.id.layout_trade_account_analysis_share_footer)
            ).views2Bitmap(),
            arrayOf<View>(
                findViewById<FrameLayout>(R.id.fl_trade_paper_analysis_share_header),
                findViewById<FrameLayout>(R.id.fl_trade_account_analysis_share_rate_of_return),
                findViewById<FrameLayout>(R.id.fl_trade_paper_account_analysis_rate_of_return),
                findViewById<View>(R.id.layout_trade_account_analysis_share_footer)
            ).views2Bitmap()
        ).map {
            toRoundCorner(it, 6f.dp2px(), 0, 0, true)
        }.filterNotNull().toTypedArray()
    }
}
