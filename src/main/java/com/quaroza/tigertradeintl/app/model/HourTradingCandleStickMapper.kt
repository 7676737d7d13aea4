/*
 * Turns pre-market or post-market candle items into labelled CandleEntry objects, registers them
 * with ChartDataContainer for the contract and chart period, and returns their count with three
 * x-axis labels. The default labels are fixed session times: 4:00, 7:00 and 9:30 AM for simplePre,
 * and 4:00, 6:00 and 8:00 PM for any other period. If the first bar's label differs from the
 * default start, the start label comes from that bar and the middle label is cleared.
 * HourTradingResponseMapper runs first in the chain, recording server and quote times in
 * SimpleChartModel before handing on the response items.
 */
package com.quaroza.tigertradeintl.app.model

import base.stock.chart.data.CandleEntry
import base.stock.chart.data.ChartPeriod
import base.stock.chart.data.ChartPeriod.simplePost
import base.stock.chart.data.ChartPeriod.simplePre
import base.stock.chart.data.Right
import base.stock.chart.interfaces.IContract
import base.stock.chart.utils.ChartDataContainer
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse
import io.reactivex.functions.Function
import retrofit2.Response

class HourTradingCandleStickMapper(
    private val chartPeriod: ChartPeriod,
    private val period: String,
    private val timeZone: String,
    private val contract: IContract
) : Function<List<CandleStickResponse.CandleStickItem>, CandleStickResult> {

    override fun apply(it: List<CandleStickResponse.CandleStickItem>): CandleStickResult {
        val isMountain = SimpleChartModel.isMountain()
        val costCandleEntries: MutableList<CandleEntry> = arrayListOf()
        // Each entry's x index is the list size before it is added, so it always equals the item's
        // position.
        it.forEachIndexed { index, item ->
            val candleEntry = CandleEntry(
                costCandleEntries.size,
                item.time,
                item.open,   // open
                item.close,    // close
                item.high,  // high
                item.low,    // low
                item.volume
            )
            // Only the final bar of a simplePre or simplePost series gets the last-time label,
            // called with true. Every other bar gets the regular label, which depends on mountain
            // mode.
            candleEntry.valFlag = if (index == it.size - 1 &&
                (chartPeriod === simplePre || chartPeriod === simplePost)
            ) {
                SimpleChartModel.getCandleEntryLastTimeLabel(
                    candleEntry,
                    period,
                    timeZone,
                    true
                )
            } else {
                SimpleChartModel.getCandleEntryTimeLabel(
                    candleEntry,
                    period,
                    isMountain,
                    timeZone
                )
            }
            costCandleEntries.add(candleEntry)
        }

        // Registration happens even when no entries were built.
        ChartDataContainer.getInstance().newCandleChartData(
            contract,
            chartPeriod,
            Right.DEFAULT,
            costCandleEntries,
            true
        )

        var xAxisStart = ""
        var xAxisCenter = ""
        var xAxisEnd = ""
        // With no entries, all three labels stay empty and the result count is 0.
        if (costCandleEntries.isNotEmpty()) {
            when (chartPeriod) {
                simplePre -> {
                    xAxisStart = getCompatString(R.string.char_time_4_00_am)
                    xAxisCenter = getCompatString(R.string.char_time_7_00_am)
                    xAxisEnd = getCompatString(R.string.char_time_9_30_am)
                }
                else -> {
                    xAxisStart = getCompatString(R.string.char_time_4_00_pm)
                    xAxisCenter = getCompatString(R.string.char_time_6_00_pm)
                    xAxisEnd = getCompatString(R.string.char_time_8_00_pm)
                }
            }

            // The defaults are kept only when the first bar, formatted as "h:mm a", matches the
            // default start string exactly. Any mismatch switches to labels taken from the data,
            // formatted as "hh:mm a".
            if (SimpleChartModel.getXLabel(costCandleEntries.first(), "h:mm a", timeZone) != xAxisStart) {
                when (chartPeriod) {
                    simplePre -> {
                        // While pre-market trading is live, only the start label is shown.
                        if (QuoteTime.isUSPreMarketTrading()) {
                            // 美股盘前
                            xAxisStart = SimpleChartModel.getXLabel(costCandleEntries.first(),
                                "hh:mm a", timeZone)
                            xAxisCenter = ""
                            xAxisEnd = ""
                        } else {
                            // 其他
                            xAxisStart = SimpleChartModel.getXLabel(costCandleEntries.first(),
                                "hh:mm a", timeZone)
                            // xAxisEnd 保持 9:30 不变
                            SimpleChartModel.getXLabel(costCandleEntries.last(),
                                "hh:mm a",
                                timeZone, 60000)
                            // Outside live pre-market, the end label keeps its 9:30 AM default.
                            xAxisCenter = ""
                        }
                    }
                    else -> {
                        // While post-market trading is live, only the start label is shown.
                        if (QuoteTime.isUSPostMarketTrading()) {
                            // 美股盘后 没有半场效果
                            xAxisStart = SimpleChartModel.getXLabel(costCandleEntries.first(),
                                "hh:mm a", timeZone)
                            xAxisCenter = ""
                            xAxisEnd = ""
                        } else {
                            xAxisStart = SimpleChartModel.getXLabel(costCandleEntries.first(),
                                "hh:mm a", timeZone)
                            // Outside live post-market, the end label comes from the last bar's
                            // time, with 60000 passed to getXLabel.
                            xAxisEnd = SimpleChartModel.getXLabel(costCandleEntries.last(),
                                "hh:mm a",
                                timeZone, 60000)
                            xAxisCenter = ""
                        }
                    }
                }
            }
        }
        // The count is the number of entries built, one per input item.
        return CandleStickResult(
            costCandleEntries.size,
            xAxisStart,
            xAxisCenter,
            xAxisEnd,
            period
        )
    }
}

/**
 * The step before HourTradingCandleStickMapper: records the response's server and quote times in
 * SimpleChartModel and hands on its items.
 */
object HourTradingResponseMapper : Function<Response<CandleStickResponse>, List<CandleStickResponse.CandleStickItem>> {
    /**
     * The quote time is recorded only when the response has a detail. The server time is always
     * recorded, and then the body's items are returned.
     */
    override fun apply(it: Response<CandleStickResponse>): List<CandleStickResponse.CandleStickItem> {
        return it.body()!!.apply {
            detail?.let { SimpleChartModel.setLastQuoteTime(it.timestamp) }
            SimpleChartModel.setLastServerTime(serverTime)
        }.items
    }
}
