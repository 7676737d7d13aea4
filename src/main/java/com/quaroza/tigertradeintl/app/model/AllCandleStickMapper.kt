/*
 * Builds chart entries for the "all" range from a candlestick response, hands them to the shared
 * ChartDataContainer for this contract, and returns the entry count with first, middle and last
 * year labels plus the response period.
 */
package com.quaroza.tigertradeintl.app.model

import base.stock.chart.data.CandleEntry
import base.stock.chart.data.ChartPeriod
import base.stock.chart.data.Right
import base.stock.chart.interfaces.IContract
import base.stock.chart.utils.ChartDataContainer
import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse
import io.reactivex.functions.Function

/**
 * The "all" range: the server picks the bar period (response.period). Entries are registered as
 * simpleAll, unpadded, with year labels.
 */
class AllCandleStickMapper(
    private val timeZone: String,
    private val contract: IContract
) : Function<CandleStickResponse, CandleStickResult> {

    override fun apply(it: CandleStickResponse): CandleStickResult {
        // Read once, so every entry's label in this response uses the same mountain setting.
        val isMountain = SimpleChartModel.isMountain()
        val entries = it.items.mapIndexed { index, item ->
            CandleEntry(index, item.time, item.open, item.close, item.high, item.low, item.volume).apply {
                valFlag = SimpleChartModel.getCandleEntryTimeLabel(this, it.period, isMountain, timeZone)
            }
        }.toMutableList()
        // This runs before the empty check, so an empty entry list is still handed to the
        // container.
        ChartDataContainer.getInstance().newCandleChartData(contract, ChartPeriod.simpleAll, Right.DEFAULT, entries, true)
        // Empty input gives a zero count and blank labels but keeps the period.
        if (entries.isEmpty()) return CandleStickResult(0, "", "", "", it.period)
        return CandleStickResult(
            entries.size,
            SimpleChartModel.getXLabel(entries.first(), "yyyy", timeZone),
            SimpleChartModel.getXLabel(entries[entries.size / 2], "yyyy", timeZone),
            SimpleChartModel.getXLabel(entries.last(), "yyyy", timeZone),
            it.period
        )
    }
}
