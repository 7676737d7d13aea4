package com.quaroza.tigertradeintl.app.model

import base.stock.chart.data.ChartPeriod
import base.stock.chart.interfaces.IContract
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

/**
 * First stage of the regular chart. For the one-day range it keeps only the bars of the newest
 * trading day (a request with no begin time can also return the end of the day before), and
 * records for CandleStickResultMapper how many bars it dropped and whether that day's last bar
 * lies in the afternoon session (from 13:00 in Hong Kong, after its lunch break; from 12:00
 * elsewhere). Other ranges pass through unchanged.
 */
class CandleStickMapper(
    private val chartPeriod: ChartPeriod,
    private val timeZone: String,
    private val deleteCountOf1D: Ref.IntRef,
    private val contract: IContract,
    private val closeInAfternoonOf1D: Ref.BooleanRef
) : Function<List<CandleStickResponse.CandleStickItem>, List<CandleStickResponse.CandleStickItem>> {

    override fun apply(it: List<CandleStickResponse.CandleStickItem>): List<CandleStickResponse.CandleStickItem> {
        if (chartPeriod !== ChartPeriod.simpleOneDay || it.isEmpty()) return it
        val lastDay = TimeUtil.toString(it.last().time, "yyyyMMdd", timeZone)
        val lastDayItems = it.filter { item -> TimeUtil.toString(item.time, "yyyyMMdd", timeZone) == lastDay }
        deleteCountOf1D.element = it.size - lastDayItems.size
        val lastHour = TimeUtil.toString(it.last().time, "HH", timeZone).toInt()
        closeInAfternoonOf1D.element = lastHour >= if (contract.isHk) 13 else 12
        return lastDayItems
    }
}
