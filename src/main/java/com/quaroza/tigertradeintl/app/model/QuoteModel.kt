/*
 * Fetches quote and chart data from the quote service and turns it into chart entries held in
 * ChartDataContainer, and forwards pushed quote updates to subscribers through three
 * PublishSubjects. Chart requests run on the io scheduler and pass through handleGlobalError. They
 * are then converted and written to the container in a map step placed after observeOn(ui). K-line
 * responses become CandleEntry lists labelled by getEntryTimeLabel. Time-trend responses go
 * through parseRealTimeData and parseOneDayRealTime, which use TimeEntryFix to snap raw points
 * onto a minute grid from market open and fill gaps with fake entries. The load methods for charts
 * emit a status string; callers then read the chart from the container.
 */
package com.quaroza.tigertradeintl.app.model

import base.stock.chart.data.CandleEntry
import base.stock.chart.data.ChartPeriod
import base.stock.chart.data.Right
import base.stock.chart.data.TimeData
import base.stock.chart.data.TimeEntry
import base.stock.chart.interfaces.IContract
import base.stock.chart.utils.ChartDataContainer
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.QuoteArcaEvent
import com.quaroza.tigertradeintl.app.config.QuoteEvent
import com.quaroza.tigertradeintl.app.config.QuoteTotalViewEvent
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.isCollectionEmpty
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.AskBidResponse
import com.quaroza.tigertradeintl.http.data.response.CompanyAction
import com.quaroza.tigertradeintl.http.data.response.TimeTrendHourTradingItem
import com.quaroza.tigertradeintl.http.data.response.TimeTrendResponse
import com.quaroza.tigertradeintl.http.data.response.TradeDistributionResponse
import com.quaroza.tigertradeintl.http.data.response.TradeTickResponse
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.LinkedList

/**
 * Singleton whose only own state is the three event subjects; chart data lives in the
 * ChartDataContainer instances it writes to.
 */
object QuoteModel {

    /**
     * A PublishSubject keeps no history, so a subscriber sees only QuoteEvents sent after it
     * subscribes; initial data comes from the load methods.
     */
    private val subject = PublishSubject.create<QuoteEvent>()

    fun getEventObservable(): Observable<QuoteEvent> = subject

    /**
     * Same no-replay behaviour as subject, carrying ARCA order-book pushes with their symbol.
     */
    private val arcaSubject = PublishSubject.create<QuoteArcaEvent>()

    fun getQuoteArcaEventObservable(): Observable<QuoteArcaEvent> = arcaSubject

    /**
     * Same no-replay behaviour as subject, carrying total-view order-book pushes with their
     * symbol.
     */
    private val totalViewSubject = PublishSubject.create<QuoteTotalViewEvent>()

    fun getQuoteTotalViewEventObservable(): Observable<QuoteTotalViewEvent> = totalViewSubject

    /**
     * stockMarket defaults to null for events not tied to one stock, such as the time-data push
     * below.
     */
    private fun sendEvent(event: String, stockMarket: StockMarket? = null) {
        subject.onNext(QuoteEvent(event, stockMarket))
    }

    private fun sendQuoteArcaEvent(event: String, symbol: String, askBidHist: AskBidResponse.AskBidHist) {
        arcaSubject.onNext(QuoteArcaEvent(event, symbol, askBidHist))
    }

    private fun sendQuoteTotalViewEvent(event: String, symbol: String, askBidHist: AskBidResponse.AskBidHist) {
        totalViewSubject.onNext(QuoteTotalViewEvent(event, symbol, askBidHist))
    }

    /**
     * Applies a pushed entry only when hourMinute time data for this stock is already in the
     * default container. If none is loaded, the push is dropped and no event is sent. The event
     * carries no stockMarket, so listeners re-read the container.
     */
    fun updateTimeDataByPush(stockMarket: StockMarket, timeEntry: TimeEntry) {
        val instance: ChartDataContainer = ChartDataContainer.getInstance()
        val timeData = instance.getTimeData(stockMarket, ChartPeriod.hourMinute)
        if (timeData != null) {
            instance.setTimeChartDataByPush(stockMarket, ChartPeriod.hourMinute, timeEntry)
            sendEvent("QUOTE_PUSH_UPDATE_TIME_DATA")
        }
    }

    /**
     * Nothing is stored here; the StockMarket itself travels in the event to subscribers.
     */
    fun updateStockDetailByPush(stockMarket: StockMarket) {
        sendEvent("QUOTE_PUSH_STOCK_DETAIL", stockMarket)
    }

    fun updateArcaDataByPush(symbol: String, data: AskBidResponse.AskBidHist) {
        sendQuoteArcaEvent("QUOTE_PUSH_ARCA", symbol, data)
    }

    fun updateTotalViewDataByPush(symbol: String, data: AskBidResponse.AskBidHist) {
        sendQuoteTotalViewEvent("QUOTE_PUSH_TOTAL_VIEW", symbol, data)
    }

    /**
     * Replaces the chart for contract and period in the container chosen by type.
     * ChartPeriod.isKLine picks the candle or time-trend request, and contract.isHk picks the HK
     * or US endpoint; -1 is passed through unchanged. Emits Success once stored. A null body makes
     * the !! throw inside map, so the stream ends in onError instead.
     */
    fun loadNewChartData(
        contract: IContract,
        period: ChartPeriod,
        type: ChartDataContainer.ChartDataType = ChartDataContainer.ChartDataType.STOCK_PORTRAIT,
        isLine: Boolean = true,
        manualRefresh: Boolean = true
    ): Observable<String> {
        return if (ChartPeriod.isKLine(period)) {
            val observable =
                if (contract.isHk) MyApplication.appComponent.serviceManager().quoteService.getHKCandleStick(period.toString(), contract.symbol, -1)
                else MyApplication.appComponent.serviceManager().quoteService.getCandleStick(period.toString(), contract.symbol, -1)
            observable
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .map {
                    val container: ChartDataContainer = ChartDataContainer.getContainer(type)
                    val candleEntries = it.items.mapIndexed { index, candleStickItem ->
                        CandleEntry(
                            index,
                            candleStickItem.time,
                            candleStickItem.open,
                            candleStickItem.close,
                            candleStickItem.high,
                            candleStickItem.low,
                            candleStickItem.volume
                        ).apply {
                            valFlag = getEntryTimeLabel(period, isLine, time, contract.timeZone)
                            // The single vals flag is 1f if the contract's market (HK or US, by
                            // isHk) is trading at conversion time and -1f otherwise. It comes from
                            // the current market state, not from the candle's own time.
                            vals = FloatArray(1) { if (contract.isHk) (if (QuoteTime.isHKMarketTrading()) 1f else -1f) else (if (QuoteTime.isUSMarketTrading()) 1f else -1f) }
                        }

                    }
                    // Candles are indexed 0..n-1 in response order, and manualRefresh is passed on
                    // to the container unchanged.
                    container.newCandleChartData(contract, period, Right.DEFAULT, candleEntries, manualRefresh)
                    Success
                }
        } else {
            val observable =
                if (contract.isHk) MyApplication.appComponent.serviceManager().quoteService.getHKTimeTrend(period.toString(), contract.symbol, -1)
                else MyApplication.appComponent.serviceManager().quoteService.getTimeTrend(period.toString(), contract.symbol, -1)
            observable
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .map {
                    val container: ChartDataContainer = ChartDataContainer.getContainer(type)
                    val timeEntries = parseRealTimeData(contract, period, it)
                    val preClose = it.preClose
                    // If the server's preClose is NaN, the first parsed entry's price becomes the
                    // base; for example, NaN with a first price of 12.5 gives 12.5. With no
                    // entries, NaN is passed on.
                    val pre = if (timeEntries.isNotEmpty() && preClose.isNaN()) timeEntries[0].price else preClose
                    container.newTimeChartData(contract, period, timeEntries, pre.toDouble(), true)
                    Success
                }
        }
    }

    /**
     * Fetches candles ending at endTime and appends them to the default ChartDataContainer
     * instance through addHistoricalCandleChartData. Candle labels and flags are built the same
     * way as in loadNewChartData.
     */
    fun loadHistoryChartData(
        contract: IContract,
        period: ChartPeriod,
        endTime: Long,
        isLine: Boolean = true
    ): Observable<String> {
        val observable =
            if (contract.isHk) MyApplication.appComponent.serviceManager().quoteService.getHKCandleStick(period.toString(), contract.symbol, -1, endTime)
            else MyApplication.appComponent.serviceManager().quoteService.getCandleStick(period.toString(), contract.symbol, -1, endTime)
        return observable.subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .map {
                // Starts as NO_MORE and turns to Success only when entries were added. A ret of
                // NO_MORE_CODE or an empty item list both emit NO_MORE, which lets callers stop
                // paging.
                var result: String = NO_MORE
                when (it.ret) {
                    NO_MORE_CODE -> {}
                    else -> {
                        val candleEntries = it.items.mapIndexed { index, candleStickItem ->
                            CandleEntry(
                                index,
                                candleStickItem.time,
                                candleStickItem.open,
                                candleStickItem.close,
                                candleStickItem.high,
                                candleStickItem.low,
                                candleStickItem.volume
                            ).apply {
                                valFlag = getEntryTimeLabel(period, isLine, time, contract.timeZone)
                                vals = FloatArray(1) { if (contract.isHk) (if (QuoteTime.isHKMarketTrading()) 1f else -1f) else (if (QuoteTime.isUSMarketTrading()) 1f else -1f) }
                            }
                        }
                        if (candleEntries.isNotEmpty()) {
                            ChartDataContainer.getInstance().addHistoricalCandleChartData(contract, period, Right.DEFAULT, candleEntries)
                            result = Success
                        }
                    }
                }
                result
            }
    }

    /**
     * Builds an entry's display label. It is empty for hourMinute, fiveDays and any period not
     * listed. Line mode gives a single start time; candle mode on intraday periods gives a
     * start-end range and on weekK a date range. All text is formatted in the contract's timeZone.
     */
    fun getEntryTimeLabel(period: ChartPeriod, isLine: Boolean, time: Long, timeZone: String): String {
        return when (period) {
            ChartPeriod.hourMinute -> {
                ""
            }
            ChartPeriod.fiveDays -> {
                ""
            }
            ChartPeriod.oneMinute -> {
                TimeUtil.toString(time, "MMM dd hh:mm a", timeZone)
            }
            ChartPeriod.fiveMinutes -> {
                if (isLine) {
                    TimeUtil.toString(time, "MMM dd hh:mm a", timeZone)
                } else {
                    val start = TimeUtil.toString(time, "MMM dd hh:mm a", timeZone)
                    // Range labels reuse the date of the start. For "Mar 05 09:30 AM" (15
                    // characters), substring(0, 12) keeps "Mar 05 09:30", and the end time is
                    // appended as " - 09:35 AM" for five minutes. A start text of any other length
                    // is kept whole and joined to the end by a bare "-".
                    if (start.length == 15) {
                        start.substring(0, 12) + " - " + TimeUtil.toString(time + 5 * 60 * 1000, "hh:mm a", timeZone)
                    } else {
                        "$start-${TimeUtil.toString(time + 5 * 60 * 1000, "hh:mm a", timeZone)}"
                    }
                }
            }
            ChartPeriod.tenMinutes -> {
                if (isLine) {
                    TimeUtil.toString(time, "MMM dd hh:mm a", timeZone)
                } else {
                    val start = TimeUtil.toString(time, "MMM dd hh:mm a", timeZone)
                    if (start.length == 15) {
                        start.substring(0, 12) + " - " + TimeUtil.toString(time + 10 * 60 * 1000, "hh:mm a", timeZone)
                    } else {
                        "$start-${TimeUtil.toString(time + 10 * 60 * 1000, "hh:mm a", timeZone)}"
                    }
                }
            }
            ChartPeriod.fifteenMinutes -> {
                if (isLine) {
                    TimeUtil.toString(time, "MMM dd hh:mm a", timeZone)
                } else {
                    val start = TimeUtil.toString(time, "MMM dd hh:mm a", timeZone)
                    if (start.length == 15) {
                        start.substring(0, 12) + " - " + TimeUtil.toString(time + 15 * 60 * 1000, "hh:mm a", timeZone)
                    } else {
                        "$start-${TimeUtil.toString(time + 15 * 60 * 1000, "hh:mm a", timeZone)}"
                    }
                }
            }
            ChartPeriod.thirtyMinutes -> {
                if (isLine) {
                    TimeUtil.toString(time, "MMM dd hh:mm a", timeZone)
                } else {
                    val start = TimeUtil.toString(time, "MMM dd hh:mm a", timeZone)
                    if (start.length == 15) {
                        start.substring(0, 12) + " - " + TimeUtil.toString(time + 30 * 60 * 1000, "hh:mm a", timeZone)
                    } else {
                        "$start-${TimeUtil.toString(time + 30 * 60 * 1000, "hh:mm a", timeZone)}"
                    }
                }
            }
            ChartPeriod.sixtyMinutes -> {
                if (isLine) {
                    TimeUtil.toString(time, "MMM dd hh:mm a", timeZone)
                } else {
                    val start = TimeUtil.toString(time, "MMM dd hh:mm a", timeZone)
                    if (start.length == 15) {
                        start.substring(0, 12) + " - " + TimeUtil.toString(time + 60 * 60 * 1000, "hh:mm a", timeZone)
                    } else {
                        "$start-${TimeUtil.toString(time + 60 * 60 * 1000, "hh:mm a", timeZone)}"
                    }
                }
            }
            ChartPeriod.oneHundredMinutes -> {
                if (isLine) {
                    TimeUtil.toString(time, "MMM dd hh:mm a", timeZone)
                } else {
                    val start = TimeUtil.toString(time, "MMM dd hh:mm a", timeZone)
                    if (start.length == 15) {
                        start.substring(0, 12) + " - " + TimeUtil.toString(time + 120 * 60 * 1000, "hh:mm a", timeZone)
                    } else {
                        "$start-${TimeUtil.toString(time + 120 * 60 * 1000, "hh:mm a", timeZone)}"
                    }
                }
            }
            ChartPeriod.dayK -> {
                TimeUtil.toString(time, "MMM dd", timeZone)
            }
            // 4 * 24 * 60 * 60 * 1000 = 345600000 fits in Int before being added to the Long time.
            // In candle mode the end date is four days after the start, capped at
            // QuoteTime.serverTime, so an unfinished week ends at the server time's date.
            ChartPeriod.weekK -> {
                if (isLine) {
                    TimeUtil.toString(time, "MMM dd", timeZone)
                } else {
                    TimeUtil.toString(time, "MMM dd", timeZone) + " - " + TimeUtil.toString(
                        minOf(time + 4 * 24 * 60 * 60 * 1000, QuoteTime.serverTime),
                        "MMM dd",
                        timeZone
                    )
                }
            }
            // Month, quarter and six-month candles share the month-year label, while year candles
            // show only the year.
            ChartPeriod.monthK -> {
                TimeUtil.toString(time, "MMM, yyyy", timeZone)
            }
            ChartPeriod.quarterK -> {
                TimeUtil.toString(time, "MMM, yyyy", timeZone)
            }
            ChartPeriod.sixMonthK -> {
                TimeUtil.toString(time, "MMM, yyyy", timeZone)
            }
            ChartPeriod.yearK -> {
                TimeUtil.toString(time, "yyyy", timeZone)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Status strings emitted by the chart load methods; NO_MORE_CODE is compared with the response
     * ret in loadHistoryChartData.
     */
    private const val NO_MORE: String = "No More"
    private const val Success: String = "Success"
    private const val NO_MORE_CODE = 30001

    /**
     * Minute-indexed table in which slot i holds the entry for startTime plus i minutes, so grid
     * lookups are a single array access.
     */
    class TimeEntryFix {

        var startTime: Long = 0
        private var timeEntries: Array<TimeEntry?>

        /**
         * Sized to include endTime's own slot; for example, a start of 09:30 and an end of 09:40
         * give index 10 and 11 slots.
         */
        constructor(endTime: Long, startTime: Long) {
            this.startTime = startTime
            val index = getIndexByTime(endTime)
            timeEntries = arrayOfNulls(index + 1)
        }

        /**
         * Adds minuteGap - 1 slots past endTime's minute, so the last point can be copied forward.
         * Start 09:30, end 09:40 and gap 4 give 10 + 4 = 14 slots, and 09:40 plus 3 minutes lands
         * at index 13.
         */
        constructor(endTime: Long, startTime: Long, minuteGap: Int) {
            this.startTime = startTime
            val index = getIndexByTime(endTime)
            timeEntries = arrayOfNulls(index + minuteGap)
        }

        /**
         * Times before startTime or past the table return null instead of throwing, so grid
         * lookups outside the data just find nothing.
         */
        operator fun get(timeMills: Long): TimeEntry? {
            val index = getIndexByTime(timeMills)
            return if (index >= timeEntries.size || index < 0) null else timeEntries[index]
        }

        /**
         * Counts whole minutes since startTime with truncating Long division. 90 s after start
         * gives 1, and anything from 59 s before start up to 59 s after gives 0.
         */
        private fun getIndexByTime(timeMills: Long): Int = ((timeMills - startTime) / (60 * 1000)).toInt()

        /**
         * Has no range check, so callers must only pass times that fall inside the table's size.
         */
        fun put(timeMills: Long, timeEntry: TimeEntry) {
            val index = getIndexByTime(timeMills)
            timeEntries[index] = timeEntry
        }
    }

    /**
     * Decodes the items JSON by period: hourMinute and unlisted periods as one flat list, fiveDays
     * as one list per day. A null decode adds nothing. Finally it numbers every entry by its list
     * position, which overrides the x indices set while parsing each day.
     */
    private fun parseRealTimeData(
        contract: IContract,
        period: ChartPeriod,
        timeTrendResponse: TimeTrendResponse
    ): List<TimeEntry> {
        val timeEntries: MutableList<TimeEntry> = LinkedList()
        var preClose: Float = timeTrendResponse.preClose
        when (period) {
            ChartPeriod.hourMinute -> {
                val timeTrendItems = GsonHelper.fromJson<List<TimeTrendResponse.TimeTrendItem>>(timeTrendResponse.items, TimeTrendResponse.TimeTrendItem.TYPE_TOKEN_LIST)
                if (timeTrendItems != null)
                    parseOneDayRealTime(contract, period, preClose, timeTrendItems, timeEntries, 0, false)

            }

            // Days are parsed in server order. Every day except the last is padded to its full 99
            // slots. Each day's returned price becomes the next day's preClose, and an empty day
            // returns 0f, which is then passed on. startIndex grows by 99, the fiveDays groupSize,
            // so day i starts at 99 * i.
            ChartPeriod.fiveDays -> {
                val timeTrendItem = GsonHelper.fromJson<List<TimeTrendResponse.TimeTrendItemList>>(
                    timeTrendResponse.items,
                    TimeTrendResponse.TimeTrendItemList.TYPE_TOKEN_LIST
                )
                if (timeTrendItem != null && timeTrendItem.isNotEmpty()) {
                    val size = timeTrendItem.size
                    var startIndex = 0
                    for ((i, item) in timeTrendItem.withIndex()) {
                        val addTimeEntryEnd = i != size - 1
                        preClose = parseOneDayRealTime(contract, period, preClose, item.items, timeEntries, startIndex, addTimeEntryEnd)
                        startIndex += 99
                    }
                }
            }
            else -> {
                val timeTrendItems = GsonHelper.fromJson<List<TimeTrendResponse.TimeTrendItem>>(
                    timeTrendResponse.items,
                    TimeTrendResponse.TimeTrendItem.TYPE_TOKEN_LIST
                )

                if (timeTrendItems != null)
                    parseOneDayRealTime(contract, period, preClose, timeTrendItems, timeEntries, 0, false)

            }
        }
        // Runs after all days are appended, so the final x index equals the position in the
        // combined list.
        timeEntries.forEachIndexed { index, timeEntry ->
            timeEntry.setXIndex(index)
        }
        return timeEntries
    }

    /**
     * Appends one day's entries and returns the price to carry into the next day. A zero price
     * repeats the previous price and a zero average keeps the previous average, both seeded from
     * preClose. The up flag is price >= previous price. hourMinute and fiveDays are snapped to the
     * grid; other periods are copied one-to-one and return preClose unchanged.
     */
    private fun parseOneDayRealTime(
        contract: IContract,
        period: ChartPeriod,
        preClose: Float,
        dots: List<TimeTrendResponse.TimeTrendItem>,
        entries: MutableList<TimeEntry>,
        indexOffset: Int,
        complementEnd: Boolean
    ): Float {
        // An empty day adds nothing and returns 0f.
        if (dots.isEmpty()) return 0f

        var last = preClose
        var lastAvgPrice = preClose

        val size = dots.size
        val startTime: Long = dots[0].time
        val region = if (contract.isHk) {
            Region.HK
        } else {
            Region.US
        }
        val minuteGap: Int
        val groupSize: Int
        // The grid starts at the market open for the first point's day, taken from TimeUtil by
        // region, not at the first point's own time.
        val firstMillis: Long = TimeUtil.getMarketOpenTimeMillis(startTime, region)
        val lastMillis: Long = dots[size - 1].time

        when (period) {
            ChartPeriod.hourMinute -> {
                minuteGap = 1
                // groupSize is the number of grid slots per day: one per minute for hourMinute,
                // and 99 slots four minutes apart for fiveDays.
                groupSize = if (contract.isHk) 330 else 390
            }
            ChartPeriod.fiveDays -> {
                minuteGap = 4
                groupSize = 99
            }
            else -> {
                for ((i, item) in dots.withIndex()) {
                    val time = item.time
                    val volume = item.volume
                    var price = item.price
                    val avgPrice = item.avgPrice
                    if (price == 0f) {
                        price = last
                    }
                    if (avgPrice != 0f) {
                        lastAvgPrice = avgPrice
                    }
                    val entry: TimeEntry = TimeEntry(indexOffset + i, time, volume, price, lastAvgPrice, price >= last)
                    entries.add(entry)
                    last = price
                }

                return preClose
            }
        }

        // The table runs from market open to the day's last point, plus minuteGap - 1 extra slots.
        val fix = TimeEntryFix(lastMillis, firstMillis, minuteGap)

        // 将原始数据放入
        for ((i, item) in dots.withIndex()) {
            val time = item.time
            val volume = item.volume
            var price = item.price
            val avgPrice = item.avgPrice
            if (price == 0f) {
                price = last
            }
            if (avgPrice != 0f) lastAvgPrice = avgPrice
            val entry = TimeEntry(indexOffset + i, time, volume, price, lastAvgPrice, price >= last)

            // For fiveDays each point is also copied into the next three minutes, so a lookup at
            // grid time T finds the last-visited point timed between T minus 3 minutes and T. With
            // a 4-minute grid step, each copy block covers exactly one grid time.
            if (period == ChartPeriod.hourMinute) {
                fix.put(time, entry)
            } else {
                for (gap in 0 until minuteGap) {
                    fix.put(time + gap * 60 * 1000, entry)
                }
            }
            last = price
        }

        // 交易日->根据对齐的分钟数笔数生成有规律的分时坐标值
        var latestPrice = preClose
        var latestAvgPrice = preClose
        var lenOfHalfHourTrading = 0
        var groupIndex = 0
        // Walks groupSize slots from market open. A slot's time is firstMillis plus groupIndex *
        // minuteGap minutes, plus 60 minutes once an HK slot reaches 150 minutes. For example,
        // fiveDays HK with groupIndex 40 gives 160 minutes and a lookup at open + 220 minutes.
        while (groupIndex < groupSize) {
            val minutes = groupIndex * minuteGap
            // 港股开盘150分钟后跳过60分钟午休
            if (contract.isHk && minutes >= 150) {
                lenOfHalfHourTrading = 60
            }
            val time = firstMillis + minutes * 60 * 1000L + lenOfHalfHourTrading * 60 * 1000L
            val entry = fix[time]
            // A found entry is re-indexed to its slot, and its prices become the carry-forward
            // values. An empty slot gets a fake entry with the last known price and average only
            // if it is before the day's last point, or always when complementEnd is set, so padded
            // days span all groupSize slots.
            if (entry != null) {
                entry.setXIndex(indexOffset + groupIndex)
                latestPrice = entry.price
                latestAvgPrice = entry.avgPrice
                entries.add(entry)
            } else if (complementEnd || time < lastMillis) {
                // 当前数据为null时，生成补全数据
                entries.add(TimeEntry.fake(indexOffset + groupIndex, time, latestPrice, latestAvgPrice))
            }

            groupIndex++
        }
        // This is the price of the last found slot, or preClose if no slot matched.
        return latestPrice
    }

    /**
     * Returns only data.items from the body; limit, which defaults to -1, is passed through to the
     * service unchanged.
     */
    fun loadStockCompanyAction(symbol: String, limit: Int = -1): Observable<List<CompanyAction>> {
        return MyApplication.appComponent.serviceManager().quoteService.getCorporateActions(symbol, limit)
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data.items }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
    }

    /**
     * Stamps each tick with its absolute position, using beginIndex and endIndex from the response
     * body rather than the arguments. For begin 100 and end 103, items 0..2 get 100, 101 and 102.
     * The body must have at least endIndex - beginIndex items. This runs on the io scheduler
     * before observeOn.
     */
    fun loadTradeTick(symbol: String, beginIndex: Int, endIndex: Int): Observable<TradeTickResponse> {
        return MyApplication.appComponent.serviceManager().quoteService.getTradeTick(symbol, beginIndex, endIndex)
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map {
                val body: TradeTickResponse = it.body()!!
                var index = body.beginIndex
                while (index < body.endIndex) {
                    body.items[index - body.beginIndex].index = index
                    index++
                }
                body
            }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
    }

    /**
     * page and size are passed unchanged, with size defaulting to 50, and the whole response body
     * is emitted on the ui scheduler.
     */
    fun loadTradeDistribution(symbol: String, page: Int, size: Int = 50): Observable<TradeDistributionResponse> {
        return MyApplication.appComponent.serviceManager().quoteService.getTradeDistribution(symbol, page, size)
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
    }

    /**
     * Builds one-to-one entries with no grid or fake fill, using the same zero-price and
     * zero-average carry rules as parseOneDayRealTime but in Double. It then replaces the
     * hourMinute data in the hour-trading container and returns what that container now holds. It
     * runs synchronously on the caller's thread.
     */
    fun parseHourTradingTimeData(contract: IContract, preClose: Double, dots: List<TimeTrendHourTradingItem>): TimeData? {
        if (dots.isCollectionEmpty()) return null
        val timeEntries = arrayListOf<TimeEntry>()
        var last = preClose
        var lastAvgPrice = preClose
        for ((i, item) in dots.withIndex()) {
            val time = item.time
            val volume = item.volume
            var price = item.price
            val price1 = item.avgPrice
            if (price == 0.0) {
                price = last
            }
            if (price1 != 0.0) {
                lastAvgPrice = price1
            }

            // The up flag compares the Double prices before they are narrowed to Float for the
            // entry.
            timeEntries.add(TimeEntry(i, time, volume, price.toFloat(), lastAvgPrice.toFloat(), price >= last))
            last = price

        }
        ChartDataContainer.getHourTradingInstance().newTimeChartData(contract, ChartPeriod.hourMinute, timeEntries, preClose, true)
        return ChartDataContainer.getHourTradingInstance().getTimeData(contract, ChartPeriod.hourMinute)
    }
}
