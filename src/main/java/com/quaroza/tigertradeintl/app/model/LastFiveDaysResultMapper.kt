/*
 * Final stage of the five-day chart. It appends today's bars to the earlier-day entries held in
 * the shared ref, labels them, and registers the whole list as simpleFiveDay chart data. It
 * returns the list size with first, middle and last date labels.
 */
package com.quaroza.tigertradeintl.app.model

import base.stock.chart.data.CandleEntry
import base.stock.chart.data.ChartPeriod
import base.stock.chart.data.Right
import base.stock.chart.interfaces.IContract
import base.stock.chart.utils.ChartDataContainer
import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref
import timber.log.Timber

class LastFiveDaysResultMapper(
    private val lastFourDayEntries: Ref.ObjectRef<MutableList<CandleEntry>>,
    private val period: String,
    private val timeZone: String,
    private val limit: Int,
    private val contract: IContract
) :
    Function<List<CandleStickResponse.CandleStickItem>, CandleStickResult> {
    override fun apply(it: List<CandleStickResponse.CandleStickItem>): CandleStickResult {
        val isMountain = SimpleChartModel.isMountain()
        // Today's x indexes continue after the earlier days. With 300 earlier entries, the first
        // bar today is at x = 300. With none, numbering starts at limit, leaving positions 0 to
        // limit - 1 for padding.
        val lastDateIndex =
            if (lastFourDayEntries.element.isEmpty()) limit else lastFourDayEntries.element.size
        it.forEachIndexed { index, item ->
            val candleEntry =
                CandleEntry(
                    index + lastDateIndex,
                    item.time,
                    item.open,
                    item.close,
                    item.high,
                    item.low,
                    item.volume
                )

            // Only the final bar of today gets the last-time label.
            candleEntry.valFlag = if (index == it.size - 1) {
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

            // Checked for every bar, so padding runs only while the list is still empty. In that
            // case it is given the current bar and a count of limit minus 0, which is limit.
            if (lastFourDayEntries.element.isEmpty()) {
                lastFourDayEntries.element =
                    SimpleChartModel.supplementEntryBefore(
                        lastFourDayEntries.element,
                        candleEntry,
                        limit - lastFourDayEntries.element.size,
                        period
                    )
            }

            lastFourDayEntries.element.add(candleEntry)
        }

        Timber.w("getLastFiveDaysCandleStick today day ${it.size}")
        // If both the earlier days and today are empty, nothing is registered, and the result has
        // count 0 and blank labels.
        if (lastFourDayEntries.element.isNotEmpty()) {
            ChartDataContainer.getInstance().newCandleChartData(
                contract,
                ChartPeriod.simpleFiveDay,
                Right.DEFAULT,
                lastFourDayEntries.element,
                true
            )

            val xAxisStart =
                SimpleChartModel.getXLabel(lastFourDayEntries.element.first(), "MMM dd", timeZone)
            // The middle label uses index size / 2. For example, 391 entries give index 195.
            val xAxisCenter =
                SimpleChartModel.getXLabel(
                    lastFourDayEntries.element[lastFourDayEntries.element.size / 2],
                    "MMM dd",
                    timeZone
                )
            val xAxisEnd =
                SimpleChartModel.getXLabel(lastFourDayEntries.element.last(), "MMM dd", timeZone)

            return CandleStickResult(
                lastFourDayEntries.element.size,
                xAxisStart,
                xAxisCenter,
                xAxisEnd,
                period
            )
        }
        return CandleStickResult(0, "", "", "", period)
    }
}
