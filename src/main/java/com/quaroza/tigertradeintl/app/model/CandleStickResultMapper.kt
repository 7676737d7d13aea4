/*
 * Turns one period's candlestick items into chart entries with time labels, pads the list toward a
 * per-period target, stores it in ChartDataContainer and returns its size with three x-axis
 * labels. The steps run in that order: build, pad, store, label, so the stored list and the labels
 * both include the padding. The two Ref holders are read only inside apply, so the values they
 * hold when the mapper runs are used, not those at construction. SimpleChartModel makes the labels
 * and the padding, and QuoteTime decides whether one-day and five-day lists are padded.
 */
package com.quaroza.tigertradeintl.app.model

import base.stock.chart.data.CandleEntry
import base.stock.chart.data.ChartPeriod
import base.stock.chart.data.ChartPeriod.simpleAll
import base.stock.chart.data.ChartPeriod.simpleFiveDay
import base.stock.chart.data.ChartPeriod.simpleFiveYear
import base.stock.chart.data.ChartPeriod.simpleOneDay
import base.stock.chart.data.ChartPeriod.simpleOneMonth
import base.stock.chart.data.ChartPeriod.simpleOneYear
import base.stock.chart.data.ChartPeriod.simpleThreeMonth
import base.stock.chart.data.ChartPeriod.simpleYTD
import base.stock.chart.data.Right
import base.stock.chart.interfaces.IContract
import base.stock.chart.utils.ChartDataContainer
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

/**
 * chartPeriod is compared against the ChartPeriod constants; period and timeZone pass through to
 * the label and padding calls; limit is the target size for the one-day through five-year padding.
 */
class CandleStickResultMapper(
    private val chartPeriod: ChartPeriod,
    private val period: String,
    private val timeZone: String,
    private val contract: IContract,
    private val deleteCountOf1D: Ref.IntRef,
    private val closeInAfternoonOf1D: Ref.BooleanRef,
    private val limit: Int
) :
    Function<List<CandleStickResponse.CandleStickItem>, CandleStickResult> {

    override fun apply(it: List<CandleStickResponse.CandleStickItem>): CandleStickResult {
        // Read once for the opening flat entry and the per-entry labels; the YTD padding and the
        // one-day end label read the mode again.
        val isMountain = SimpleChartModel.isMountain()
        var costCandleEntries: MutableList<CandleEntry> = arrayListOf()

        // 山形分时图：在首条数据前补充一条以开盘价为准的平盘数据
        if (isMountain && chartPeriod === simpleOneDay) {
            // Only for a mountain one-day chart with at least one item: a flat entry at the first
            // item's open, with zero volume and index 0, timed 60 * 1000 before that item, goes
            // first.
            it.firstOrNull()?.let { item ->
                val fakeEntry = CandleEntry(
                    0,
                    item.time - 1 * 60 * 1000,
                    item.open,
                    item.open,
                    item.open,
                    item.open,
                    0
                )
                fakeEntry.valFlag = SimpleChartModel.getCandleEntryTimeLabel(
                    fakeEntry,
                    period,
                    isMountain,
                    timeZone
                )
                costCandleEntries.add(fakeEntry)
            }
        }

        // Each entry's index is the list size before it is added, so with the flat entry in place
        // three items get indices 1, 2, 3, and without it 0, 1, 2.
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
            // index counts the received items, so the last real item gets the last-time label
            // whether or not the flat entry was added; other periods always use the ordinary
            // label.
            candleEntry.valFlag = if (index == it.size - 1 && chartPeriod === simpleOneDay) {
                SimpleChartModel.getCandleEntryLastTimeLabel(
                    candleEntry,
                    period,
                    timeZone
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

        // for no data fake
        when (chartPeriod) {
            // && binds tighter than ||, so the market test reads (US contract and US market not
            // trading) or (HK contract and HK market not trading); contracts of neither market are
            // never padded. It also needs a delete count of zero or less or no afternoon close,
            // and between 1 and limit - 1 entries.
            simpleOneDay -> {
                /**
                 * Fake Case: market close candlestick count < limit
                 * UnFake Case: market not close | will delete candle stick
                 */
                if ((!QuoteTime.isUSMarketTrading() && contract.isUs() || !QuoteTime.isHKMarketTrading() && contract.isHk()) &&
                    (deleteCountOf1D.element <= 0 ||
                            !closeInAfternoonOf1D.element) && costCandleEntries.isNotEmpty() && costCandleEntries.size < limit) {
                    // Asks for limit - size leading entries, e.g. limit 100 and 60 entries gives
                    // 40; a label function is passed only when the delete count is positive, null
                    // otherwise.
                    costCandleEntries = SimpleChartModel.supplementEntryBefore(
                        costCandleEntries,
                        limit - costCandleEntries.size,
                        period,
                        if (deleteCountOf1D.element > 0) {
                            { entry ->
                                SimpleChartModel.getCandleEntryTimeLabel(entry, period, isMountain, timeZone)
                            }
                        } else null
                    )
                }
            }
            simpleFiveDay -> {
                // Same market test as the one-day case, without the delete and afternoon
                // conditions.
                if ((!QuoteTime.isUSMarketTrading() && contract.isUs() ||
                            !QuoteTime.isHKMarketTrading() && contract.isHk()) && costCandleEntries.isNotEmpty() && costCandleEntries
                        .size < limit
                ) {
                    costCandleEntries = SimpleChartModel.supplementEntryBefore(
                        costCandleEntries,
                        limit - costCandleEntries.size,
                        period
                    )
                }
            }
            simpleOneMonth, simpleThreeMonth, simpleOneYear, simpleFiveYear -> {
                // These periods request limit - size leading entries whatever the market state.
                // simpleAll and any other period are never padded, nor is an empty list.
                if (costCandleEntries.isNotEmpty() && costCandleEntries.size < limit) {
                    // The returned list replaces the built one, so the stored data, the count and
                    // the axis labels all include the padding.
                    costCandleEntries = SimpleChartModel.supplementEntryBefore(
                        costCandleEntries,
                        limit - costCandleEntries.size,
                        period
                    )
                }
            }
            simpleYTD -> {
                if (SimpleChartModel.isMountain()) {
                    if (costCandleEntries.isNotEmpty() && costCandleEntries.size < 252) {
                        // Both counts are taken before either padding call, so supplementCount2
                        // uses the unpadded size. In mountain mode the list is padded by 5 entries
                        // per completed week toward 252. For example, a first entry in week 3
                        // gives (3-1)*5 = 10 entries before, and 40 real entries give 252-10-40 =
                        // 202 after. This branch runs only with at least one entry; an empty
                        // list is left unpadded.
                        val supplementCount = (TimeUtil.getWeekOfYear(costCandleEntries.first().time) - 1) * 5
                        val supplementCount2 = 252 - supplementCount - costCandleEntries.size
                        costCandleEntries =
                            SimpleChartModel.supplementEntryBefore(
                                costCandleEntries,
                                supplementCount,
                                period
                            )
                        // The trailing padding is added after the leading one, to the already
                        // padded list, and also takes the contract.
                        costCandleEntries =
                            SimpleChartModel.supplementEntryLast(
                                contract,
                                costCandleEntries,
                                supplementCount2,
                                period
                            )
                    }
                } else {
                    // Outside mountain mode the YTD target is 51, one entry per completed week: a
                    // first entry in week 3 gives 2 before, and 20 real entries give 51 - 2 - 20 =
                    // 29 after.
                    if (costCandleEntries.isNotEmpty() && costCandleEntries.size < 51) {
                        val supplementCount =
                            TimeUtil.getWeekOfYear(costCandleEntries.first().time) - 1
                        val supplementCount2 = 51 - supplementCount - costCandleEntries.size
                        costCandleEntries =
                            SimpleChartModel.supplementEntryBefore(
                                costCandleEntries,
                                supplementCount,
                                period
                            )
                        costCandleEntries =
                            SimpleChartModel.supplementEntryLast(
                                contract,
                                costCandleEntries,
                                supplementCount2,
                                period
                            )
                    }
                }
            }
            else -> {
            }
        }

        // The final list, empty or not, is stored for this contract and period with Right.DEFAULT
        // before the labels are made.
        ChartDataContainer.getInstance().newCandleChartData(
            contract,
            chartPeriod,
            Right.DEFAULT,
            costCandleEntries,
            true
        )

        // All three labels stay blank for an empty list and for periods with no branch below.
        var xAxisStart = ""
        var xAxisCenter = ""
        var xAxisEnd = ""
        if (costCandleEntries.isNotEmpty()) {
            when (chartPeriod) {
                // One-day labels are fixed strings: the centre one depends on whether the contract
                // is HK, the end one on mountain mode.
                simpleOneDay -> {
                    xAxisStart = getCompatString(R.string.char_time_9_30_am)
                    xAxisCenter = getCompatString(if (contract.isHk()) R.string.char_time_1_00_pm else R.string.char_time_12_45_pm)
                    xAxisEnd = getCompatString(if (SimpleChartModel.isMountain()) R.string.char_time_4_00_pm else R.string.char_time_3_45_pm)
                }
                simpleYTD -> {
                    xAxisStart = getCompatString(R.string.char_time_jan)
                    xAxisCenter = getCompatString(R.string.char_time_jul)
                    xAxisEnd = getCompatString(R.string.char_time_dec)
                }
                // The centre label comes from index size / 2: 21 entries give index 10, the middle
                // one; 20 entries give index 10, the later of the two middle ones.
                simpleFiveDay, simpleOneMonth, simpleThreeMonth -> {
                    xAxisStart =
                        SimpleChartModel.getXLabel(costCandleEntries.first(), "MMM dd", timeZone)
                    xAxisCenter = SimpleChartModel.getXLabel(
                        costCandleEntries[costCandleEntries.size / 2],
                        "MMM dd",
                        timeZone
                    )
                    xAxisEnd = SimpleChartModel.getXLabel(costCandleEntries.last(), "MMM dd", timeZone)
                }
                simpleOneYear -> {
                    xAxisStart =
                        SimpleChartModel.getXLabel(
                            costCandleEntries.first(),
                            "MMM dd, yyyy",
                            timeZone
                        )
                    xAxisCenter = SimpleChartModel.getXLabel(
                        costCandleEntries[costCandleEntries.size / 2],
                        "MMM dd, yyyy",
                        timeZone
                    )
                    xAxisEnd = SimpleChartModel.getXLabel(
                        costCandleEntries.last(),
                        "MMM dd, yyyy",
                        timeZone
                    )
                }

                // simpleAll is never padded above but is labelled here by year, like the five-year
                // chart.
                simpleFiveYear, simpleAll -> {
                    xAxisStart =
                        SimpleChartModel.getXLabel(costCandleEntries.first(), "yyyy", timeZone)
                    xAxisCenter = SimpleChartModel.getXLabel(
                        costCandleEntries[costCandleEntries.size / 2],
                        "yyyy",
                        timeZone
                    )
                    xAxisEnd = SimpleChartModel.getXLabel(costCandleEntries.last(), "yyyy", timeZone)
                }
                else -> {
                }
            }
        }
        // The count is the padded size, not the number of items received: 60 items padded to limit
        // 100 report 100.
        return CandleStickResult(
            costCandleEntries.size,
            xAxisStart,
            xAxisCenter,
            xAxisEnd,
            period
        )
    }
}
