/*
 * Supports the option screens: it flags options close to expiry, lays intraday minute data onto a
 * fixed grid of chart slots, and keeps the calculator's input form. The form is cached in
 * inputInstance and loaded lazily from DBUtil under OPTION_INPUT by getInput. persistInput writes
 * it back and clearInput resets it, so a getInput after clearInput reloads from storage.
 */
package com.quaroza.tigertradeintl.app.model

import base.stock.chart.data.ChartPeriod
import base.stock.chart.data.TimeEntry
import com.quaroza.tigertradeintl.app.data.OptionForm
import com.quaroza.tigertradeintl.app.data.OptionMinuteData
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

object OptionModel {
    /**
     * True when expiry, in milliseconds, is less than 15 days after QuoteTime.serverTime; this
     * includes options already past expiry.
     */
    fun isDoomOption(expiry: Long): Boolean {
        return (expiry - QuoteTime.serverTime) < 1000L * 60 * 60 * 24 * 15
    }

    /**
     * Appends one entry per grid slot, starting at the market open of the first item's day: 390
     * one-minute slots for hourMinute, otherwise 99 four-minute slots. Item times must fall on
     * whole minutes from that open, or the lookups miss. Returns the last real price placed, or
     * preClose when there is none.
     */
    fun parseDayTimeOptionData(period: ChartPeriod, preClose: Double, items: List<OptionMinuteData>,
                               entries: MutableList<TimeEntry>, indexOffset: Int, all: Boolean, complementEnd: Boolean): Float {
        if (items.isEmpty()) {
            return preClose.toFloat()
        }

        val region = Region.US
        val firstTime = items.first().time
        val lastTime = items.last().time
        val size = items.size
        val firstTimestamp = TimeUtil.getMarketOpenTimeMillis(firstTime, region)
        val timeMap = LinkedHashMap<Long, TimeEntry>()

        var lastPrice = preClose
        var lastAvgPrice = lastPrice
        items.forEachIndexed { index, pt ->
            val time = pt.time
            val volume = pt.volume
            var price = pt.price
            val avgPrice = pt.avgPrice
            // A zero price carries the previous price forward, starting from preClose.
            if (0.0 == price) {
                price = lastPrice
            }
            // A zero average keeps the last non-zero average, starting from preClose.
            if (0.0 != avgPrice) {
                lastAvgPrice = avgPrice
            }
            // The last flag marks a price that rose or stayed unchanged against the previous
            // minute.
            val entry = TimeEntry(indexOffset + index, time, volume, price.toFloat(), lastAvgPrice.toFloat(), price >= lastPrice)
            // Each item also fills the following minutes so that a slot between items finds the
            // earlier one. Items come in time order, so a later item's exact minute overwrites an
            // earlier fill-in. For the final three items of an hourMinute chart, the fill covers
            // only size−index minutes: the last item covers just its own minute.
            if (period != ChartPeriod.hourMinute || index <= size - 4) {
                timeMap[time] = entry
                timeMap[time + 1 * 60 * 1000] = entry
                timeMap[time + 2 * 60 * 1000] = entry
                timeMap[time + 3 * 60 * 1000] = entry
            } else {
                timeMap[time] = entry
                for (i in 0 until (size - index)) {
                    timeMap[time + i * 60 * 1000] = entry
                }
            }
            lastPrice = price
        }
        val count: Int
        var piece = 1
        if (period == ChartPeriod.hourMinute) {
            count = 390
        } else {
            count = 99
            piece = 4
        }
        var dayLastPrice = preClose.toFloat()
        var dayLastAvgPrice = dayLastPrice
        var lastEntry: TimeEntry? = null
        for (i in 0 until count) {
            val timestamp = firstTimestamp + i * piece * 60 * 1000
            val entry = timeMap[timestamp]
            // A repeat of the previous slot's object means this slot is a fill-in. Adding a fake
            // point avoids adding one object twice and overwriting its xIndex.
            if (entry != null && entry === lastEntry) {
                entries.add(TimeEntry.fake(indexOffset + i, timestamp, dayLastPrice, dayLastAvgPrice))
            } else if (entry != null) {
                // The real entry's xIndex moves from its item position to its slot position.
                entry.xIndex = indexOffset + i
                lastEntry = entry
                dayLastPrice = entry.price
                dayLastAvgPrice = entry.avgPrice
                entries.add(entry)
            } else {
                // Empty slots are filled only when all is set. They stop at the last item's time
                // unless complementEnd extends them to the end of the grid.
                if (all && (complementEnd || timestamp < lastTime)) {
                    val fakeEntry = TimeEntry.fake(indexOffset + i, timestamp, dayLastPrice, dayLastAvgPrice)
                    entries.add(fakeEntry)
                }
            }
        }
        return dayLastPrice
    }

    /********************************************输入对象*************************************/
    private var inputInstance: OptionForm? = null

    /**
     * Falls back to a new OptionForm when nothing is stored, and caches the instance until
     * clearInput.
     */
    fun getInput(): OptionForm? {
        if (inputInstance == null) {
            val loadInput = loadInput()
            inputInstance = if (null != loadInput) {
                loadInput
            } else {
                OptionForm()
            }
        }
        return inputInstance
    }

    /**
     * Blanks the stored JSON and drops the cache, so the next getInput reloads.
     */
    fun clearInput() {
        DBUtil.put("OPTION_INPUT", "")
        inputInstance = null
    }

    fun persistInput(): Boolean {
        // Serializes the current form, creating it through getInput if none is cached, and returns
        // the result of DBUtil.put.
        return DBUtil.put("OPTION_INPUT", getInput()?.let { OptionForm.toJson(it) }!!)
    }

    private fun loadInput(): OptionForm? {
        val json = DBUtil.getString("OPTION_INPUT")
        val form = OptionForm.fromJson(json)
        return form
    }
}
