/*
 * First stage of the five-day chart. It turns the earlier days' items into labelled CandleEntry
 * objects and appends them to the shared lastFourDayEntries ref, padding the front up to limit
 * when the list is short. It then switches to a request for today's bars from the day's begin
 * time, whose result LastFiveDaysResultMapper appends to the same ref.
 */
package com.quaroza.tigertradeintl.app.model

import base.stock.chart.data.CandleEntry
import base.stock.chart.interfaces.IContract
import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref
import timber.log.Timber

class LastFiveDaysFlatMapper(
    private val period: String,
    private val timeZone: String,
    private val lastFourDayEntries: Ref.ObjectRef<MutableList<CandleEntry>>,
    private val limit: Int,
    private val contract: IContract
) : Function<List<CandleStickResponse.CandleStickItem>, ObservableSource<out List<CandleStickResponse.CandleStickItem>>> {
    override fun apply(it: List<CandleStickResponse.CandleStickItem>): ObservableSource<out List<CandleStickResponse.CandleStickItem>> {
        val isMountain = SimpleChartModel.isMountain()
        // The x index is the item's position in this response.
        it.forEachIndexed { index, fourDay ->
            val candleEntry = CandleEntry(
                index,
                fourDay.time,
                fourDay.open,
                fourDay.close,
                fourDay.high,
                fourDay.low,
                fourDay.volume
            )

            candleEntry.valFlag = SimpleChartModel.getCandleEntryTimeLabel(
                candleEntry,
                period,
                isMountain,
                timeZone
            )

            lastFourDayEntries.element.add(candleEntry)
        }
        // Padding is skipped when nothing was loaded. For example, 300 entries with a limit of 390
        // get 90 entries supplemented before them.
        if (lastFourDayEntries.element.isNotEmpty() &&
            lastFourDayEntries.element.size < limit
        ) {
            lastFourDayEntries.element = SimpleChartModel.supplementEntryBefore(
                lastFourDayEntries.element,
                limit - lastFourDayEntries.element.size,
                period
            )
        }

        Timber.w("getLastFiveDaysCandleStick last four day ${lastFourDayEntries.element.size}")
        val today = SimpleChartModel.getTodayBeginTime(timeZone)
        @Suppress("UNCHECKED_CAST")
        return SimpleChartModel.loadCandleStickObservable(
            period,
            contract,
            today,
            if (isMountain)
                if (contract.isHk()) 20 * 3 + 6 else 26 * 3
            else if (contract.isHk()) 3 * 3 + 2 else 13
        ) as ObservableSource<out List<CandleStickResponse.CandleStickItem>>
    }
}
