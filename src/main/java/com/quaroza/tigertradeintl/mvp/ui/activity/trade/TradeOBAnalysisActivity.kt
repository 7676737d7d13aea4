/*
 * Shows an account analysis screen with four parts: an account value chart, a rate-of-return chart
 * that compares the account with an index (S&P 500 or NASDAQ), top-5 profit and loss lists, and a
 * split of P&L between stocks and options. Each part can be shared as images. On create, the
 * presenter is asked for the analysis and the top-5 data. Each analysis result fills the summary,
 * sets startTime/endTime from the account's ratio series, and then requests index candles for that
 * span. When the candles arrive, the ratio chart is drawn with both series. currentReturn,
 * myRatio, otherRatio and the time span are shared between these callbacks, and isShare stops a
 * second share from starting while one is running.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.graphics.Bitmap
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View

import androidx.core.view.isVisible

import base.stock.chart.data.ChartPeriod

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Contract
import com.quaroza.tigertradeintl.app.model.share.ShareModel
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.isCollectionEmpty
import com.quaroza.tigertradeintl.app.utils.showBottomSelectSheetDialog
import com.quaroza.tigertradeintl.app.utils.toRoundCorner
import com.quaroza.tigertradeintl.app.utils.views2Bitmap
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil.addRegion
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil.formatNumber
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil.formatPriceWithSign
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.AnalysisData
import com.quaroza.tigertradeintl.http.data.response.OBPnlRatio
import com.quaroza.tigertradeintl.http.data.response.PnlRatio
import com.quaroza.tigertradeintl.http.data.response.PnlTop5Data
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.TradeOBAnalysisContract
import com.quaroza.tigertradeintl.mvp.presenter.TradeOBAnalysisPresenter
import com.quaroza.tigertradeintl.mvp.ui.openPicShareActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOBStockPnlActivity
import com.quaroza.tigertradeintl.widget.trade.AnalysisDateChoose
import com.quaroza.tigertradeintl.widget.trade.TradeOBAnalysisAccountValueChart
import com.quaroza.tigertradeintl.widget.trade.TradeOBAnalysisRatioChart

import kotlinx.android.synthetic.main.activity_trade_ob_analysis.*

class TradeOBAnalysisActivity : BaseInjectActivity<TradeOBAnalysisPresenter>(), TradeOBAnalysisContract.View {

    // Millisecond span sent with every index candle request. It stays -1 until getPnlRatio sees a
    // non-empty account ratio series, so switching the index before that sends -1 for both bounds.
    private var startTime: Long = -1
    private var endTime: Long = -1
    // Account ratio series as the server returns it. updateRateOfReturn multiplies each value by
    // 100 into a new list instead of changing this one.
    private var myRatio: List<AnalysisData.PnlRatioData>? = null
    // Index ratio series. getCandleStickSuccess clears and rebuilds it, so it only holds the
    // latest response.
    private var otherRatio: ArrayList<OBPnlRatio> = arrayListOf()

    // Last successful analysis. updateDateTab reads it to colour the date chooser after a tab
    // switch.
    private var accountValue: AnalysisData? = null
    // True while the account value tab is showing, false for the rate-of-return tab. It decides
    // which series' sign colours the date chooser.
    private var isValueTab = true
    // Set when a share starts. Only the save callbacks in shareBitmaps reset it, so taps on the
    // share icon before then are ignored.
    private var isShare: Boolean = false

    override fun initVariables() {
    }

    // The layout must be set before initUI, because the synthetic view properties look up views in
    // it.
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_trade_ob_analysis)

        initUI()
    }

    // Also read by getPnlRatio to pick the contract for each new analysis, so a date change keeps
    // the chosen index. Any other value falls back to S&P 500.
    private var currentReturn: Int = 0 // 0 sp500, 1 nasdaq

    private fun initUI() {
        iv_trade_ob_analysis_back.setOnClickListener {
            finish()
        }

        iv_trade_ob_analysis_share.setOnClickListener {
            shareAccountAnalysis()
        }

        (layout_trade_ob_analysis_date_choose as AnalysisDateChoose).listener = object : AnalysisDateChoose.OnAnalysisDateChooseListener {
            // Only the first eight characters of each chosen date string are passed on, matching
            // the truncation used in loadDataOnCreate.
            override fun updatePeriod(startDate: String, endDate: String) {
                presenter?.getAccountAnalysis(startDate.substring(0, 8), endDate.substring(0, 8))
            }
        }


        // Index picker. Choosing the index already shown just closes the sheet. Otherwise the
        // title is relabelled, daily candles for the new symbol are requested over the current
        // startTime..endTime, and the choice is recorded.
        tv_trade_ob_analysis_market_ratio_title.setOnClickListener {
            supportFragmentManager.showBottomSelectSheetDialog(null,
                    arrayOf(getCompatString(R.string.trade_analysis_sp_500_return), getCompatString(R.string.trade_analysis_nasdaq_return)),
                    currentReturn, { dialog, index ->
                when (index) {
                    0 -> { // sp500
                        if (currentReturn == 0) {
                            dialog.dismiss()
                            return@showBottomSelectSheetDialog
                        }
                        tv_trade_ob_analysis_market_ratio_title.text = getCompatString(R.string.trade_analysis_sp_500_return)
                        // Reuses the span taken from the account ratio series, so the index line
                        // covers the same dates as the account line.
                        presenter?.getCandleStick(ChartPeriod.dayK.toString(), Contract.INX_CONTRACT.symbol, startTime, endTime, 10950)
                        currentReturn = 0
                    }
                    1 -> { // nasdaq
                        if (currentReturn == 1) {
                            dialog.dismiss()
                            return@showBottomSelectSheetDialog
                        }
                        tv_trade_ob_analysis_market_ratio_title.text = getCompatString(R.string.trade_analysis_nasdaq_return)
                        presenter?.getCandleStick(ChartPeriod.dayK.toString(), Contract.NASDAQ_CONTRACT.symbol, startTime, endTime, 10950)
                        currentReturn = 1
                    }
                }
                // Reached after either branch has switched the index, so the sheet closes in every
                // case.
                dialog.dismiss()
            })
        }

        // Switching tabs shows one chart layout, hides the other, and recolours the date chooser
        // from the series that is now visible.
        tablayout_trade_ob_analysis_value.initTabs(arrayListOf(getCompatString(R.string.me_account_account_value), getCompatString(R.string.trade_analysis_roi))) {
            if (it == 0) {
                isValueTab = true
                ll_trade_ob_analysis_account_value.visibility = View.VISIBLE
                ll_trade_ob_analysis_account_ratio.visibility = View.GONE
            } else {
                isValueTab = false
                ll_trade_ob_analysis_account_value.visibility = View.GONE
                ll_trade_ob_analysis_account_ratio.visibility = View.VISIBLE
            }
            updateDateTab(isValueTab)
        }

        // Tapping the top-5 block opens the per-stock P&L screen.
        fl_trade_ob_analysis_pnl_top5.setOnClickListener {
            openTradeOBStockPnlActivity(this@TradeOBAnalysisActivity)
        }

        // Shows either the profit list or the loss list, never both.
        tablayout_trade_ob_analysis_top5.initTabs(arrayListOf(getCompatString(R.string.trade_profit), getCompatString(R.string.trade_loss))) {
            if (it == 0) {
                top5_trade_ob_analysis_profit.visibility = View.VISIBLE
                top5_trade_ob_analysis_loss.visibility = View.GONE
            } else {
                top5_trade_ob_analysis_profit.visibility = View.GONE
                top5_trade_ob_analysis_loss.visibility = View.VISIBLE
            }
        }
    }

    // Colours the date chooser green when the latest value change (value tab) or the latest
    // pnlRatio (ratio tab) is above zero, and red otherwise, including exactly zero. With no
    // analysis or an empty asset history it uses green.
    private fun updateDateTab(isValueTab: Boolean) {
        accountValue?.run {
            if (assetHistory.isNotEmpty()) {
                if (isValueTab) {
                    (layout_trade_ob_analysis_date_choose as AnalysisDateChoose).setColor(if (assetHistory.last().change > 0) getCompatColor(R.color.base_markets_green) else getCompatColor(R.color.base_markets_red))
                } else {
                    (layout_trade_ob_analysis_date_choose as AnalysisDateChoose).setColor(if (pnlRatios.last().pnlRatio > 0) getCompatColor(R.color.base_markets_green) else getCompatColor(R.color.base_markets_red))
                }
                // Returning here skips the default green below.
                return
            }
        }
        (layout_trade_ob_analysis_date_choose as AnalysisDateChoose).setColor(getCompatColor(R.color.base_markets_green))
    }

    // The end comes from the current local time and the start from TimeUtil.getBeforeDate(-1, 0),
    // both cut to eight characters. Top-5 data is requested separately, so either request can fail
    // alone.
    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        val endTimeFormat = TimeUtil.getCurrentLocalTime().substring(0, 8)
        val startTimeFormat = TimeUtil.getBeforeDate(-1, 0).substring(0, 8)
        presenter?.getAccountAnalysis(startTimeFormat, endTimeFormat)
        presenter?.getPnlTop5()

    }

    // With ratio data, endTime is the last point plus DateUtils.DAY_IN_MILLIS (86,400,000 ms) so
    // the final day falls inside the candle query. For example, last date d gives a span up to d +
    // 86,400,000. With no data, updateRateOfReturn draws nothing because its size check fails.
    private fun getPnlRatio(pnlAnalysisData: AnalysisData) {
        myRatio = pnlAnalysisData.showPnlRatio
        if (!isCollectionEmpty(myRatio)) {
            startTime = myRatio!!.first().date
            endTime = myRatio!!.last().date + DateUtils.DAY_IN_MILLIS
            val contract = when (currentReturn) {
                0 -> Contract.INX_CONTRACT
                1 -> Contract.NASDAQ_CONTRACT
                else -> Contract.INX_CONTRACT
            }
            presenter?.getCandleStick(ChartPeriod.dayK.toString(), contract.symbol, startTime, endTime, 10950)
        } else {
            updateRateOfReturn()
        }
    }

    private fun updateRateOfReturn() {
        // Both series need at least two points. A null myRatio counts as size 0, so nothing is
        // drawn and the previous texts stay.
        if (myRatio?.size ?: 0 > 1 && otherRatio.size > 1) {
            summary_pnl_chart_trade_ob_account_ratio.clearData()

            val newRatio = arrayListOf<AnalysisData.PnlRatioData>()
            myRatio!!.forEach {
                // Converts fractions to percent, for example 0.052 becomes 5.2. The current-year
                // flag comes from the first date for every point, so all labels share one format.
                newRatio.add(AnalysisData.PnlRatioData(it.date, 100.0 * it.pnlRatio, TimeUtil.isDateCurrentYear(myRatio!!.first().date)))
            }
            // The account line colour follows the sign of the final account percent.
            summary_pnl_chart_trade_ob_account_ratio.showData(newRatio, otherRatio, newRatio.last().pnlRatio.getMarketColor())
            // When a selection is cleared, the texts go back to the latest values of both series.
            // When a point is picked, they show the account and index values handed to the
            // listener.
            summary_pnl_chart_trade_ob_account_ratio.listener = object : TradeOBAnalysisRatioChart.OnTradeOBAnalysisRatioChartListener {
                override fun onNothingSelected() {
                    tv_trade_ob_analysis_customer_ratio.text = "${formatPriceWithSign(newRatio.last().pnlRatio)}%"
                    tv_trade_ob_analysis_customer_ratio.setTextColor(newRatio.last().pnlRatio.getMarketColor())

                    tv_trade_ob_analysis_market_ratio.text = "${formatPriceWithSign(otherRatio.last().pnlRatio)}%"
                    tv_trade_ob_analysis_market_ratio.setTextColor(otherRatio.last().pnlRatio.getMarketColor())
                }

                override fun onValueSelected(myData: AnalysisData.PnlRatioData, otherData: OBPnlRatio) {
                    tv_trade_ob_analysis_customer_ratio.text = "${formatPriceWithSign(myData.pnlRatio)}%"
                    tv_trade_ob_analysis_customer_ratio.setTextColor(myData.pnlRatio.getMarketColor())

                    tv_trade_ob_analysis_market_ratio.text = "${formatPriceWithSign(otherData.pnlRatio)}%"
                    tv_trade_ob_analysis_market_ratio.setTextColor(otherData.pnlRatio.getMarketColor())
                }
            }
            // Starts with the latest values before the user touches the chart.
            tv_trade_ob_analysis_customer_ratio.text = "${formatPriceWithSign(newRatio.last().pnlRatio)}%"
            tv_trade_ob_analysis_customer_ratio.setTextColor(newRatio.last().pnlRatio.getMarketColor())

            tv_trade_ob_analysis_market_ratio.text = "${formatPriceWithSign(otherRatio.last().pnlRatio)}%"
            tv_trade_ob_analysis_market_ratio.setTextColor(otherRatio.last().pnlRatio.getMarketColor())
        }
    }

    // Ignores the tap while a share is in progress.
    private fun shareAccountAnalysis() {
        if (isShare) return

        isShare = true
        shareBitmaps()
    }

    // accountValue is stored before updateDateTab because that method reads it. getPnlRatio runs
    // last, since it may start the index request that leads to the ratio chart.
    override fun getAccountAnalysisSuccess(analysisData: AnalysisData) {
        accountValue = analysisData
        updateDateTab(isValueTab)
        // Shows the summary's latestAssetDate formatted as MM/dd/yyyy inside the last-updated
        // string.
        tv_trade_ob_analysis_update.text = String.format(getCompatString(R.string.trade_last_updated), TimeUtil.toString(analysisData.summary.latestAssetDate, "MM/dd/yyyy"))
        updateSummary(analysisData)
        getPnlRatio(analysisData)
    }

    private fun updateSummary(it: AnalysisData) {
        // With no asset history, both charts are cleared and placeholders are shown. getPnlRatio
        // still runs afterwards.
        if (it.assetHistory.isEmpty()) {
            ll_trade_ob_analysis_no_data.visibility = View.VISIBLE

            summary_pnl_chart_trade_ob_account_value.clear()
            summary_pnl_chart_trade_ob_account_ratio.clearData()

            tv_trade_ob_analysis_value.text = getCompatString(R.string.placehold_two)
            tv_trade_ob_analysis_ratio.text = ""
            tv_trade_ob_analysis_ratio.setTextColor(getCompatColor(R.color.base_main_text))
            tv_trade_ob_analysis_customer_ratio.text = getCompatString(R.string.placehold_two)
            tv_trade_ob_analysis_customer_ratio.setTextColor(getCompatColor(R.color.base_main_text))
            tv_trade_ob_analysis_market_ratio.text = getCompatString(R.string.placehold_two)
            tv_trade_ob_analysis_market_ratio.setTextColor(getCompatColor(R.color.base_main_text))
            return
        }
        ll_trade_ob_analysis_no_data.visibility = View.GONE

        // The year is added only when the first trade date is not in the current year. The end
        // label checks the first date too, so both labels use the same format.
        tv_trade_ob_analysis_value_start_date.text = if (TimeUtil.isDateCurrentYear(it.assetHistory.first().tradeDate)) TimeUtil.toString(it.assetHistory.first().tradeDate, "MMM dd") else TimeUtil.toString(it.assetHistory.first().tradeDate, "MMM dd, yyyy")
        tv_trade_ob_analysis_value_end_date.text = if (TimeUtil.isDateCurrentYear(it.assetHistory.first().tradeDate)) TimeUtil.toString(it.assetHistory.last().tradeDate, "MMM dd") else TimeUtil.toString(it.assetHistory.last().tradeDate, "MMM dd, yyyy")
        val newHistory = arrayListOf<AnalysisData.AssetHistoryData>()
        it.assetHistory.forEach { data ->
            newHistory.add(
                    AnalysisData.AssetHistoryData(
                            data.tradeDate, data.change, data.currency, data.netLiquidity, 100 * data.changeRatio, TimeUtil.isDateCurrentYear(it.assetHistory.first().tradeDate)
                    )
            )
        }
        // The value line colour follows the sign of the latest change.
        summary_pnl_chart_trade_ob_account_value.showData(newHistory, newHistory.last().change.getMarketColor())
        summary_pnl_chart_trade_ob_account_value.listener = object : TradeOBAnalysisAccountValueChart.OnTradeOBAnalysisAccountValueChartListener {
            override fun onNothingSelected() {
                // Net liquidity is shown with a dollar sign and exactly two decimals, followed by
                // the signed change and percent.
                tv_trade_ob_analysis_value.text = "$" + formatNumber(newHistory.last().netLiquidity, 2, 2)
                tv_trade_ob_analysis_ratio.text = "${addRegion(newHistory.last().change, false)} (${formatPriceWithSign(newHistory.last().changeRatio)}%)"
                tv_trade_ob_analysis_ratio.setTextColor(newHistory.last().change.getMarketColor())
            }

            override fun onValueSelected(itemData: AnalysisData.AssetHistoryData) {
                tv_trade_ob_analysis_value.text = "$" + formatNumber(itemData.netLiquidity, 2, 2)
                tv_trade_ob_analysis_ratio.text = "${addRegion(itemData.change, false)} (${formatPriceWithSign(itemData.changeRatio)}%)"
                tv_trade_ob_analysis_ratio.setTextColor(itemData.change.getMarketColor())
            }
        }

        tv_trade_ob_analysis_value.text = "$" + formatNumber(newHistory.last().netLiquidity, 2, 2)
        tv_trade_ob_analysis_ratio.text = "${addRegion(newHistory.last().change, false)} (${formatPriceWithSign(newHistory.last().changeRatio)}%)"
        tv_trade_ob_analysis_ratio.setTextColor(newHistory.last().change.getMarketColor())
    }

    // Clears the screen the same way as an empty asset history. The message is not used.
    override fun getAccountAnalysisFail(msg: String) {
        ll_trade_ob_analysis_no_data.visibility = View.VISIBLE

        summary_pnl_chart_trade_ob_account_value.clear()
        summary_pnl_chart_trade_ob_account_ratio.clearData()

        tv_trade_ob_analysis_value.text = getCompatString(R.string.placehold_two)
        tv_trade_ob_analysis_ratio.text = ""
        tv_trade_ob_analysis_ratio.setTextColor(getCompatColor(R.color.base_main_text))
        tv_trade_ob_analysis_customer_ratio.text = getCompatString(R.string.placehold_two)
        tv_trade_ob_analysis_customer_ratio.setTextColor(getCompatColor(R.color.base_main_text))
        tv_trade_ob_analysis_market_ratio.text = getCompatString(R.string.placehold_two)
        tv_trade_ob_analysis_market_ratio.setTextColor(getCompatColor(R.color.base_main_text))
    }

    // Rebuilds the index series from the response. Ratios are stored as received, and the
    // current-year flag comes from the first entry. Then the comparison chart is redrawn.
    override fun getCandleStickSuccess(list: List<PnlRatio>) {
        otherRatio.clear()
        list.forEach {
            otherRatio.add(
                    OBPnlRatio(it.pnlRatio, it.date, TimeUtil.isDateCurrentYear(list.first().date))
            )
        }
        updateRateOfReturn()
    }

    // On failure, the previous otherRatio and chart stay as they are.
    override fun getCandleStickFail(msg: String) {
    }

    // Only components of type "STK" and "OPT" are read. A later entry of the same type overwrites
    // an earlier one, and a missing type stays at zero count and zero P&L. The circle's middle
    // value is always passed as 0.
    override fun getPnlTop5Success(pnlTop5Data: PnlTop5Data) {
        top5_trade_ob_analysis_profit.setData(pnlTop5Data.profitTop, true)
        top5_trade_ob_analysis_loss.setData(pnlTop5Data.lossTop, false)

        var stkPnl = 0.0
        var optPnl = 0.0
        var stkCount = 0
        var optCount = 0
        pnlTop5Data.pnlComponents.forEach { data ->
            if (data.type == "STK") {
                stkCount = data.count
                stkPnl = data.totalPnl
            }

            if (data.type == "OPT") {
                optCount = data.count
                optPnl = data.totalPnl
            }
        }
        circle_trade_ob_analysis.setData(stkCount, 0, optCount)
        bar_trade_ob_analysis.setData(stkPnl, optPnl)
    }

    override fun getPnlTop5Fail(msg: String) {
    }

    // Captures the views 50 ms after the tap. If the activity is no longer active, isShare stays
    // true, so later share taps do nothing.
    private fun shareBitmaps() {
        layout_trade_account_analysis_share_footer.postDelayed( {
            if (isActive()) {
                // The first lambda gets the saved result, turns it into JSON and opens the picture
                // share screen when that JSON is not null. The second lambda only clears isShare.
                // The third supplies the bitmaps.
                ShareModel.saveBitmaps({
                    GsonHelper.toJson(it)?.run {
                        openPicShareActivity(this@TradeOBAnalysisActivity, this)
                    }
                    isShare = false

                }, {
                    isShare = false
                }, {
                    getShareBitmap()
                })
            } else {
                isShare = true
            }
        }, 50L)
    }

    // Builds up to three images, each ending with the shared footer: the summary with whichever
    // chart layout is visible, the visible top-5 list, and the P&L components. Each image gets 6dp
    // rounded corners with recycle = true. Null results are dropped, so the array can hold fewer
    // than three.
    private fun getShareBitmap(): Array<Bitmap> = arrayListOf<Bitmap>().apply {
        val summary = views2Bitmap(
                fl_trade_account_analysis_share_ob_account,
                ll_trade_ob_analysis_account_value.takeIf { it.isVisible } ?: ll_trade_ob_analysis_account_ratio,
                layout_trade_account_analysis_share_footer
        )
        add(summary)
        val top5 = views2Bitmap(
                fl_trade_account_analysis_share_ob_top5,
                top5_trade_ob_analysis_profit.takeIf { it.isVisible } ?: top5_trade_ob_analysis_loss,
                view_trade_account_analysis_share_ob_top_5,
                layout_trade_account_analysis_share_footer
        )
        add(top5)
        val pnlComponent = views2Bitmap(
                fl_trade_account_analysis_share_ob_components,
                circle_trade_ob_analysis,
                view_trade_account_analysis_share_ob_components,
                bar_trade_ob_analysis,
                layout_trade_account_analysis_share_footer
        )
        add(pnlComponent)
    }.mapNotNull { it.toRoundCorner(dp2px(6f), recycle = true) }.toTypedArray()
}
