/*
 * Loads candle-stick data for a contract's simple chart periods and builds the time labels shown
 * for each candle. loadNewChartData picks a request shape per ChartPeriod: the candle period from
 * getPeriod, a begin time and a row limit, or one of the pre/post, five-day or all-history paths.
 * Each path fetches on the io scheduler, maps the items and delivers a CandleStickResult on the ui
 * scheduler. The label functions, padding helpers and chooseBestLastTime read the two shared
 * timestamps set through setLastServerTime and setLastQuoteTime, and also QuoteTime.serverTime.
 * Setting the time zone by contract (Hong Kong or New York) keeps all formatting and day
 * boundaries in market-local time.
 */
package com.quaroza.tigertradeintl.app.model

import base.stock.chart.data.CandleEntry
import base.stock.chart.data.ChartPeriod
import base.stock.chart.data.Right
import base.stock.chart.interfaces.IContract
import base.stock.chart.utils.ChartDataContainer

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.data.Contract
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse

import io.reactivex.Observable
import kotlin.jvm.internal.Ref

object SimpleChartModel {
    /**
     * Stays 0 until setLastServerTime is called; read only by chooseBestLastTime while the market
     * is trading.
     */
    private var lastServerTime: Long = 0
    /**
     * Stays 0 until setLastQuoteTime is called; read only by chooseBestLastTime outside trading.
     */
    private var lastQuoteTime: Long = 0

    fun setLastServerTime(time: Long) { lastServerTime = time }

    fun setLastQuoteTime(time: Long) { lastQuoteTime = time }

    /**
     * Turns the response items into at most 22 day candles, registers them with ChartDataContainer
     * under simpleOneDay, and returns the count plus up to three axis labels.
     */
    fun setOptionDailyCandleData(contract: Contract, candleStickResponse: CandleStickResponse): CandleStickResult {
        val limit = 22
        val timeZone = getTimeZone(contract)
        val mountain = isMountain()
        // takeLast keeps the final 22 items in their response order, and mapIndexed renumbers them
        // 0..n-1 as x positions.
        val candleEntrieList = candleStickResponse.items.takeLast(limit).mapIndexed { index, item ->
            CandleEntry(index, item.time, item.open, item.close, item.high, item.low, item.volume).apply {
                // Each entry's valFlag uses the day format from getCandleEntryTimeLabel, so it
                // reads as a 12-char "MMM dd, yyyy" string.
                this.valFlag = getCandleEntryTimeLabel(this, ChartPeriod.dayK.toString(), mountain, timeZone)
            }
        }.toMutableList()
        ChartDataContainer.getInstance().newCandleChartData(
                contract,
                ChartPeriod.simpleOneDay,
                Right.DEFAULT,
                candleEntrieList,
                true
        )
        // An empty list gives no label here, and first() is never reached. getXLabel also returns
        // "" for padding entries with negative volume.
        val xLabelRight = if (candleEntrieList.isEmpty()) "" else getXLabel(candleEntrieList.first(), "MMM dd, yyyy", timeZone)
        // The middle label appears only with 12 or more entries. With 22 it uses index 22 / 2 =
        // 11.
        val xLabelCenter = when {
            candleEntrieList.size <= 11 -> ""
            else -> getXLabel(candleEntrieList[candleEntrieList.size / 2], "MMM dd, yyyy", timeZone)
        }
        // Because takeLast caps the list at limit, this label appears only when exactly 22 entries
        // came back.
        val xLabelLeft = when {
            candleEntrieList.size >= limit -> getXLabel(candleEntrieList.last(), "MMM dd, yyyy", timeZone)
            else -> ""
        }
        return CandleStickResult(
                candleEntrieList.size,
                xLabelRight, xLabelCenter, xLabelLeft,
                ChartPeriod.dayK.toString()
        )
    }

    /**
     * Returns the crosshair label for one candle, chosen by the period string. Minute periods are
     * shifted to or joined with the interval end. Coarse periods either shift the start (when
     * isMountain is true) or show a start-to-end range capped at QuoteTime.serverTime.
     */
    fun getCandleEntryTimeLabel(candleEntry: CandleEntry, period: String, isMountain: Boolean, timeZone: String): String {
        return when (period) {
            ChartPeriod.oneMinute.toString() -> {
                // Adding 60000 ms shows the minute's end rather than its start.
                TimeUtil.toString(candleEntry.time + 60000L, "hh:mm a", timeZone)
            }
            ChartPeriod.fiveMinutes.toString() -> {
                TimeUtil.toString(candleEntry.time + 300000L, "hh:mm a, MMM dd", timeZone)
            }
            ChartPeriod.tenMinutes.toString() -> {
                var timeStr = TimeUtil.toString(candleEntry.time, "hh:mm a", timeZone)
                // An 8-char "hh:mm a" value such as "09:30 AM" is cut to "09:30" so the result
                // reads "09:30-09:40 AM". Any other length keeps the full start text.
                timeStr = if (timeStr.length == 8) {
                    "${timeStr.substring(0, 5)}-${TimeUtil.toString(candleEntry.time + 600000L, "hh:mm a", timeZone)}"
                } else "$timeStr-${TimeUtil.toString(candleEntry.time + 600000L, "hh:mm a", timeZone)}"
                timeStr
            }
            ChartPeriod.thirtyMinutes.toString() -> {
                var timeStr = TimeUtil.toString(candleEntry.time, "hh:mm a, MMM dd", timeZone)
                // A 16-char "hh:mm a, MMM dd" start keeps only "hh:mm", and the date comes from
                // the end part. Otherwise the full start is joined to an end that has no date.
                timeStr = if (timeStr.length == 16) {
                    "${timeStr.substring(0, 5)}-${TimeUtil.toString(candleEntry.time + 1800000L, "hh:mm a, MMM dd", timeZone)}"
                } else {
                    "$timeStr-${TimeUtil.toString(candleEntry.time + 1800000L, "hh:mm a", timeZone)}"
                }
                timeStr
            }
            ChartPeriod.dayK.toString() -> {
                TimeUtil.toString(candleEntry.time, "MMM dd, yyyy", timeZone)
            }
            ChartPeriod.weekK.toString() -> {
                if (isMountain) {
                    // Shifts the week start by 345600000 ms (four days) and shows that single day.
                    TimeUtil.toString(candleEntry.time + 345600000L, "MMM dd, yyyy", timeZone)
                } else {
                    val originStartTime = TimeUtil.toString(candleEntry.time, "MMM dd, yyyy", timeZone)
                    val newEndTime = candleEntry.time + 345600000L
                    // The end is capped so the range never runs past QuoteTime.serverTime.
                    val originEndTime = TimeUtil.toString(if(newEndTime > QuoteTime.serverTime) QuoteTime.serverTime else newEndTime, "MMM dd, yyyy", timeZone)
                    // A 12-char start is taken as "MMM dd, yyyy" with the year last. When both
                    // ends share that year, it prints "MMM dd - MMM dd, yyyy". Otherwise both full
                    // strings are joined.
                    if (originStartTime.length == 12) {
                        val yearText = originStartTime.takeLast(4)
                        if (yearText == originEndTime.takeLast(4)) {
                            "${originStartTime.take(6)} - ${originEndTime.take(6)}, $yearText"
                        } else {
                            "$originStartTime - $originEndTime"
                        }
                    } else {
                        // Any other length is read as year-first: the year from the first 4 chars
                        // and the day part from the last 5.
                        val yearText = originStartTime.take(4)
                        if (yearText == originEndTime.take(4)) {
                            "${originStartTime.takeLast(5)} - ${originEndTime.takeLast(5)}, $yearText"
                        } else {
                            "$originStartTime - $originEndTime"
                        }
                    }
                }
            }
            ChartPeriod.monthK.toString() -> {
                TimeUtil.toString(candleEntry.time, "MMM, yyyy", timeZone)
            }
            ChartPeriod.quarterK.toString() -> {
                if (isMountain) {
                    // Shifts by 5356800000 ms (62 days) and shows month and year only.
                    TimeUtil.toString(candleEntry.time + 5356800000L, "MMM, yyyy", timeZone)
                } else {
                    val originStartTime = TimeUtil.toString(candleEntry.time, "MMM, yyyy", timeZone)
                    val newEndTime = candleEntry.time + 5356800000L
                    val originEndTime = TimeUtil.toString(if(newEndTime > QuoteTime.serverTime) QuoteTime.serverTime else newEndTime, "MMM, yyyy", timeZone)
                    // A 9-char "MMM, yyyy" start gives "MMM - MMM, yyyy", with the year taken from
                    // the start only. Other lengths give "yyyy/xx-xx" from the first 4 chars and
                    // the last 2 chars of each end.
                    if (originStartTime.length == 9) {
                        val yearText = originStartTime.takeLast(4)
                        "${originStartTime.take(3)} - ${originEndTime.take(3)}, $yearText"
                    } else {
                        val yearText = originStartTime.take(4)
                        "$yearText/${originStartTime.takeLast(2)}-${originEndTime.takeLast(2)}"
                    }
                }
            }
            ChartPeriod.sixMonthK.toString() -> {
                if (isMountain) {
                    // Same scheme as quarterK, with a shift of 13392000000 ms (155 days).
                    TimeUtil.toString(candleEntry.time + 13392000000L, "MMM, yyyy", timeZone)
                } else {
                    val originStartTime = TimeUtil.toString(candleEntry.time, "MMM, yyyy", timeZone)
                    val newEndTime = candleEntry.time + 13392000000L
                    val originEndTime = TimeUtil.toString(if(newEndTime > QuoteTime.serverTime) QuoteTime.serverTime else newEndTime, "MMM, yyyy", timeZone)
                    if (originStartTime.length == 9) {
                        val yearText = originStartTime.takeLast(4)
                        "${originStartTime.take(3)} - ${originEndTime.take(3)}, $yearText"
                    } else {
                        "${originStartTime.take(4)}/${originStartTime.takeLast(2)}-${originEndTime.takeLast(2)}"
                    }
                }
            }
            ChartPeriod.yearK.toString() -> {
                TimeUtil.toString(candleEntry.time, "yyyy", timeZone)
            }
            else -> {
                // Any unmatched period, including the simple* periods, falls back to the day
                // format.
                TimeUtil.toString(candleEntry.time, "MMM dd, yyyy", timeZone)
            }
        }
    }

    /**
     * Builds the label for the newest, possibly unfinished candle. The end time comes from
     * chooseBestLastTime, so it never runs past the latest known server or quote time. Only the
     * four minute periods are handled, and every other period yields "".
     */
    fun getCandleEntryLastTimeLabel(candleEntry: CandleEntry, period: String, timeZone: String, isHourTrading: Boolean = false): String {
        // The zone strings match what getTimeZone returns. For any other zone, only isHourTrading
        // decides which reference time is used.
        val isInTrading = when (timeZone) {
            "America/New_York" -> QuoteTime.isUSMarketTrading() || isHourTrading
            "Asia/Hong_Kong" -> QuoteTime.isHKMarketTrading() || isHourTrading
            else -> isHourTrading
        }
        return when (period) {
            ChartPeriod.oneMinute.toString() -> {
                TimeUtil.toString(
                    chooseBestLastTime(candleEntry.time, candleEntry.time + 60000L, isInTrading),
                    "hh:mm a", timeZone)
            }
            ChartPeriod.tenMinutes.toString() -> {
                var timeStr = TimeUtil.toString(candleEntry.time, "hh:mm a", timeZone)
                // Same 8-char trimming as the tenMinutes case of getCandleEntryTimeLabel, but the
                // end is clamped.
                timeStr = if (timeStr.length == 8) {
                    "${timeStr.substring(0, 5)}-${
                    TimeUtil.toString(chooseBestLastTime(candleEntry.time, candleEntry.time + 600000L, isInTrading), "hh:mm a", timeZone)}"
                } else "$timeStr-${
                TimeUtil.toString(chooseBestLastTime(candleEntry.time, candleEntry.time + 600000L, isInTrading), "hh:mm a", timeZone)}"
                timeStr
            }
            ChartPeriod.fiveMinutes.toString() -> {
                TimeUtil.toString(
                    chooseBestLastTime(candleEntry.time, candleEntry.time + 300000L, isInTrading),
                    "hh:mm a, MMM dd", timeZone)
            }
            ChartPeriod.thirtyMinutes.toString() -> {
                var timeStr = TimeUtil.toString(candleEntry.time, "hh:mm a, MMM dd", timeZone)
                // Same 16-char rule as the thirtyMinutes case of getCandleEntryTimeLabel, but the
                // end is clamped.
                timeStr = if (timeStr.length == 16) {
                    "${timeStr.substring(0, 5)}-${
                        TimeUtil.toString(chooseBestLastTime(candleEntry.time, candleEntry.time + 1800000L, isInTrading), "hh:mm a, MMM dd", timeZone)}"
                } else {
                    "$timeStr-${TimeUtil.toString(chooseBestLastTime(candleEntry.time, candleEntry.time + 1800000L, isInTrading), "hh:mm a", timeZone)}"
                }
                timeStr
            }
            else -> ""
        }
    }

    /**
     * Clamps the reference time into [candleEntryTime, timeAfterPlus]. lastServerTime is the
     * reference while trading and lastQuoteTime otherwise. Example: start 1000, end 1060,
     * reference 1030 gives 1030; reference 2000 gives 1060. While the reference is still 0, the
     * start is returned.
     */
    private fun chooseBestLastTime(candleEntryTime: Long, timeAfterPlus: Long, isTrading: Boolean): Long {
        if(isTrading) {
            return when {
                // A reference already past the interval end means the candle is complete, so its
                // full end is shown.
                timeAfterPlus < lastServerTime -> timeAfterPlus
                lastServerTime < candleEntryTime -> candleEntryTime
                else -> lastServerTime
            }
        }
        return when {
            timeAfterPlus < lastQuoteTime -> timeAfterPlus
            lastQuoteTime < candleEntryTime -> candleEntryTime
            else -> lastQuoteTime
        }
    }

    /**
     * Returns three equal counts per simple period and chart style. For simpleOneMonth,
     * simpleThreeMonth, simpleOneYear, simpleFiveYear and simpleYTD, they equal the limit that
     * loadNewChartData requests.
     */
    fun getPageDefaultMaxMinLimit(contract: IContract, chartPeriod: ChartPeriod): Triple<Int, Int, Int> {
        return when(chartPeriod) {
            ChartPeriod.simplePre -> if(isMountain()) Triple(330, 330, 330) else Triple(33, 33, 33)
            ChartPeriod.simplePost -> if(isMountain()) Triple(240, 240, 240) else Triple(24, 24, 24)
            ChartPeriod.simpleOneDay -> {
                if(contract.isHk) {
                    if(isMountain()) Triple(330, 330, 330) else Triple(33, 33, 33)
                } else {
                    if(isMountain()) Triple(391, 391, 391) else Triple(39, 39, 39)
                }
            }
            ChartPeriod.simpleFiveDay -> {
                if(contract.isHk) {
                    if(isMountain()) Triple(330, 330, 330) else Triple(55, 55, 55)
                } else {
                    if(isMountain()) Triple(390, 390, 390) else Triple(65, 65, 65)
                }
            }
            ChartPeriod.simpleOneMonth -> Triple(22, 22, 22)
            ChartPeriod.simpleThreeMonth -> Triple(66, 66, 66)
            ChartPeriod.simpleOneYear -> if(isMountain()) Triple(252, 252, 252) else Triple(51, 51, 51)
            ChartPeriod.simpleFiveYear -> if(isMountain()) Triple(252, 252, 252) else Triple(60, 60, 60)
            ChartPeriod.simpleYTD -> if(isMountain()) Triple(252, 252, 252) else Triple(51, 51, 51)
            ChartPeriod.simpleAll -> Triple(252, 252, 252)
            else -> Triple(22, 22, 22)
        }
    }

    /**
     * Maps a simple period to the candle period string sent to the service and used for labels and
     * padding steps. Periods not listed yield "".
     */
    private fun getPeriod(contract: IContract, chartPeriod: ChartPeriod): String {
        return when(chartPeriod) {
            ChartPeriod.simplePre, ChartPeriod.simplePost -> {
                if(isMountain()) ChartPeriod.oneMinute.toString() else ChartPeriod.tenMinutes.toString()
            }
            ChartPeriod.simpleOneDay -> {
                if(contract.isHk) {
                    if(isMountain()) ChartPeriod.oneMinute.toString() else ChartPeriod.tenMinutes.toString()
                } else {
                    if(isMountain()) ChartPeriod.oneMinute.toString() else ChartPeriod.tenMinutes.toString()
                }
            }
            ChartPeriod.simpleFiveDay -> {
                if(contract.isHk) {
                    if(isMountain()) ChartPeriod.fiveMinutes.toString() else ChartPeriod.thirtyMinutes.toString()
                } else {
                    if(isMountain()) ChartPeriod.fiveMinutes.toString() else ChartPeriod.thirtyMinutes.toString()
                }
            }
            ChartPeriod.simpleOneMonth -> ChartPeriod.dayK.toString()
            ChartPeriod.simpleThreeMonth -> ChartPeriod.dayK.toString()
            ChartPeriod.simpleOneYear -> if(isMountain()) ChartPeriod.dayK.toString() else ChartPeriod.weekK.toString()
            ChartPeriod.simpleFiveYear -> if(isMountain()) ChartPeriod.weekK.toString() else ChartPeriod.monthK.toString()
            ChartPeriod.simpleYTD -> if(isMountain()) ChartPeriod.dayK.toString() else ChartPeriod.weekK.toString()
            else -> ""
        }
    }

    /**
     * Entry point for a simple chart. It returns an Observable that emits one CandleStickResult,
     * and each subscription issues its own request.
     */
    fun loadNewChartData(contract: IContract, chartPeriod: ChartPeriod): Observable<CandleStickResult> {
        val timeZone = getTimeZone(contract)
        return when (chartPeriod) {
            // Pre and post sessions always request with beginTime -1 and go through the
            // hour-trading endpoint.
            ChartPeriod.simplePre, ChartPeriod.simplePost -> getHourTradingCandleStick(contract, chartPeriod, getPeriod(contract, chartPeriod), -1)
            ChartPeriod.simpleOneDay -> {
                if(contract.isHk) {
                    // While the market is trading, the request starts at local midnight from
                    // getTodayBeginTime. Otherwise it passes -1.
                    getCandleStick(contract, chartPeriod, getPeriod(contract, chartPeriod), if(QuoteTime.isHKMarketTrading()) getTodayBeginTime(timeZone) else -1, if(isMountain()) 330 else 33)
                } else {
                    getCandleStick(contract, chartPeriod, getPeriod(contract, chartPeriod), if(QuoteTime.isUSMarketTrading()) getTodayBeginTime(timeZone) else -1, if(isMountain()) 390 else 39)
                }
            }
            ChartPeriod.simpleFiveDay -> {
                if(contract.isHk) {
                    // During trading, the five-day view goes through getLastFiveDaysCandleStick
                    // with its own limits. Otherwise a single request is made.
                    if(QuoteTime.isHKMarketTrading()) getLastFiveDaysCandleStick(contract) else getCandleStick(contract, chartPeriod, getPeriod(contract,
                                    chartPeriod), -1, if(isMountain()) 330 else 55)
                } else {
                    if(QuoteTime.isUSMarketTrading()) getLastFiveDaysCandleStick(contract) else getCandleStick(contract, chartPeriod, getPeriod(contract, chartPeriod), -1, if(isMountain()) 390 else 65)
                }
            }
            ChartPeriod.simpleOneMonth -> getCandleStick(contract, chartPeriod, getPeriod(contract, chartPeriod), -1, 22)
            ChartPeriod.simpleThreeMonth -> getCandleStick(contract, chartPeriod, getPeriod(contract, chartPeriod), -1, 66)
            ChartPeriod.simpleOneYear -> getCandleStick(contract, chartPeriod, getPeriod(contract, chartPeriod), -1, if (isMountain()) 252 else 51)
            ChartPeriod.simpleFiveYear -> getCandleStick(contract, chartPeriod, getPeriod(contract, chartPeriod), -1, if (isMountain()) 252 else 60)
            // Year-to-date starts at 1 January 00:00 in the contract's zone.
            ChartPeriod.simpleYTD -> getCandleStick(contract, chartPeriod, getPeriod(contract, chartPeriod), getThisYearBeginTime(timeZone), if (isMountain()) 252 else 51)
            ChartPeriod.simpleAll -> getAllCandleStick(contract)
            else -> {
                // Unsupported periods emit an empty result at once, without a network call.
                Observable.just(CandleStickResult(0, "", "", "", ""))
            }
        }
    }

    /**
     * Runs one request through two mappers in order.
     */
    private fun getCandleStick(contract: IContract, chartPeriod: ChartPeriod, period: String, beginTime: Long, limit: Int): Observable<CandleStickResult> {
        // The same rightType and isBackward holders go to both mappers, so a value written by the
        // first can be read by the second within one emission.
        val rightType = Ref.IntRef()
        val isBackward = Ref.BooleanRef()
        val timeZone = getTimeZone(contract)
        return loadCandleStickObservable(period, contract, beginTime, limit)
                .map(CandleStickMapper(chartPeriod, timeZone, rightType, contract, isBackward))
                .map(CandleStickResultMapper(chartPeriod, period, timeZone, contract, rightType, isBackward, limit))
    }

    private fun getAllCandleStick(contract: IContract): Observable<CandleStickResult> {
        val timeZone = getTimeZone(contract)
        return loadAllCandleStickObservable(contract)
                .map(AllCandleStickMapper(timeZone, contract))
    }

    private fun getHourTradingCandleStick(contract: IContract, chartPeriod: ChartPeriod, period: String, beginTime: Long): Observable<CandleStickResult> {
        val timeZone = getTimeZone(contract)
        // Pre-market sends status 1 and every other period sends 3.
        val tradingStatus = if(chartPeriod == ChartPeriod.simplePre) 1 else 3
        return loadHourTradingCandleStickObservable(period, contract, beginTime, tradingStatus)
                .map(HourTradingCandleStickMapper(chartPeriod, period, timeZone, contract))
    }

    /**
     * Five-day path used while the market is trading. The request ends at local midnight today,
     * and the mappers then build the final list.
     */
    private fun getLastFiveDaysCandleStick(contract: IContract): Observable<CandleStickResult> {
        val timeZone = getTimeZone(contract)
        val period: String
        val limit: Int
        if(isMountain()) {
            period = ChartPeriod.fiveMinutes.toString()
            limit = if(contract.isHk) 264 else 312
        } else {
            period = ChartPeriod.thirtyMinutes.toString()
            limit = if(contract.isHk) 44 else 52
        }
        // A single mutable list shared by the flatMap and the following map. It starts empty for
        // each call to this method.
        val entryList = Ref.ObjectRef<MutableList<CandleEntry>>().apply { element = mutableListOf() }
        return loadCandleStickObservable(period, contract, -1, limit, getTodayBeginTime(timeZone))
                .flatMap(LastFiveDaysFlatMapper(period, timeZone, entryList, limit, contract))
                .map(LastFiveDaysResultMapper(entryList, period, timeZone, limit, contract))
    }

    /**
     * Picks the HK or standard endpoint by contract.isHk. Work runs on io, and results are
     * observed on ui, so mappers chained after this run on the ui scheduler.
     */
    internal fun loadCandleStickObservable(period: String, contract: IContract,
                                          beginTime: Long, limit: Int, endTime: Long = -1): Observable<List<CandleStickResponse.CandleStickItem>> {
        return if (contract.isHk) {
            MyApplication.appComponent.serviceManager().quoteService
                    .getHKCandleStick(period, contract.symbol, beginTime, endTime, limit)
        } else {
            MyApplication.appComponent.serviceManager().quoteService
                    .getCandleStick(period, contract.symbol, beginTime, endTime, limit)
        }.subscribeOn(MyApplication.appComponent.schedulerProvider().io())
        .compose(handleGlobalError(javaClass.name))
        .map(CandleStickItemsMapper(limit))
        .onErrorReturn(CandleStickErrorFallback)
        .observeOn(MyApplication.appComponent.schedulerProvider().ui())
    }

    private fun loadAllCandleStickObservable(contract: IContract): Observable<CandleStickResponse> {
        // The style setting picks the server path: "line" when isMountain is true, "candlestick"
        // otherwise.
        val path = if(isMountain()) "line" else "candlestick"
        return if(contract.isHk) {
            MyApplication.appComponent.serviceManager().quoteService
                    .getHKAllCandleStick(contract.symbol, path)
        } else {
            MyApplication.appComponent.serviceManager().quoteService
                    .getAllCandleStick(contract.symbol, path)
        }.subscribeOn(MyApplication.appComponent.schedulerProvider().io())
        .compose(handleGlobalError(javaClass.name))
        .map(AllCandleStickItemsMapper)
        .observeOn(MyApplication.appComponent.schedulerProvider().ui())
    }

    /**
     * Pre/post data uses one endpoint for both markets, with the same io/ui scheduling and an
     * error fallback.
     */
    private fun loadHourTradingCandleStickObservable(period: String, contract: IContract, beginTime: Long, tradingStatus: Int): Observable<List<CandleStickResponse.CandleStickItem>> {
        return MyApplication.appComponent.serviceManager().quoteService
                .getHourTradingCandleStick(period, contract.symbol, beginTime, tradingStatus)
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map(HourTradingResponseMapper)
                .onErrorReturn(HourTradingErrorFallback)
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
    }

    /**
     * Uses the first entry as the reference, so an empty list throws NoSuchElementException.
     */
    fun supplementEntryBefore(entries: List<CandleEntry>, num: Int, period: String, valFlagGenerator: ((CandleEntry) -> String)? = null): MutableList<CandleEntry> {
        return supplementEntryBefore(entries, entries.first(), num, period, valFlagGenerator)
    }

    /**
     * Prepends num flat padding candles before refEntry and shifts the given entries' xIndex by
     * num. The passed entries are modified in place. Each padding candle's open, high, low and
     * close are all refEntry.open, and its volume is -1, which getXLabel treats as "no label".
     */
    internal fun supplementEntryBefore(entries: List<CandleEntry>, refEntry: CandleEntry, num: Int, period: String, valFlagGenerator: ((CandleEntry) -> String)? = null): MutableList<CandleEntry> {
        // Step per candle period, with one minute for anything unlisted; 2592000000 ms is 30 days
        // for monthK.
        val entryTime = when (period) {
            ChartPeriod.oneMinute.toString() -> 60000L
            ChartPeriod.fiveMinutes.toString() -> 300000L
            ChartPeriod.tenMinutes.toString() -> 600000L
            ChartPeriod.thirtyMinutes.toString() -> 1800000L
            ChartPeriod.dayK.toString() -> 86400000L
            ChartPeriod.weekK.toString() -> 604800000L
            ChartPeriod.monthK.toString() -> 2592000000L
            else -> 60000L
        }
        return mutableListOf<CandleEntry>().apply {
            for (index in 0 until num) {
                // Times run oldest first. With num 3 and a one-minute step, they are ref-180000,
                // ref-120000 and ref-60000, so the last pad sits one step before refEntry.
                val entry = CandleEntry(index,
                        refEntry.time - entryTime * (num - index), refEntry.open, refEntry.open, refEntry.open, refEntry.open, -1)
                // Without a generator, every pad gets the "not yet listed" string resource as its
                // label.
                entry.valFlag = valFlagGenerator?.invoke(entry) ?: getCompatString(R.string.contract_detail_not_yet_listed)
                add(entry)
            }
            entries.forEachIndexed { index, entry ->
                entry.xIndex = index + num
                add(entry)
            }
        }
    }

    /**
     * Appends num flat candles after the last entry at the close price, with volume -1, and
     * returns the same list it was given. An empty list makes last() throw.
     */
    fun supplementEntryLast(contract: IContract, entries: MutableList<CandleEntry>, num: Int, period: String): MutableList<CandleEntry> {
        val timeZone = getTimeZone(contract)
        val lastEntry = entries.last()
        val entryTime = when (period) {
            ChartPeriod.oneMinute.toString() -> 60000L
            ChartPeriod.fiveMinutes.toString() -> 300000L
            ChartPeriod.tenMinutes.toString() -> 600000L
            ChartPeriod.thirtyMinutes.toString() -> 1800000L
            ChartPeriod.dayK.toString() -> 86400000L
            ChartPeriod.weekK.toString() -> 604800000L
            ChartPeriod.monthK.toString() -> 2592000000L
            else -> 60000L
        }
        for (index in 0 until num) {
            // entries.size grows with each add, so the new x indices are consecutive.
            val entryTmp = CandleEntry(entries.size,
                    lastEntry.time + (index + 1) * entryTime,
                    lastEntry.close, lastEntry.close, lastEntry.close, lastEntry.close, -1)
            // Every appended entry shares one label: the "last trading time" resource plus either
            // the last candle's day or a four-day range. The range is built as in
            // getCandleEntryTimeLabel's weekK branch but starts from the last real candle.
            entryTmp.valFlag = "${getCompatString(R.string.contract_detail_last_trading_time)} " +
                    if (period == ChartPeriod.dayK.toString()) {
                        TimeUtil.toString(lastEntry.time, "MMM dd, yyyy", timeZone)
                    } else {
                        val originStartTime = TimeUtil.toString(lastEntry.time, "MMM dd, yyyy", timeZone)
                        val newEndTime = entryTmp.time + 345600000L
                        val originEndTime = TimeUtil.toString(if(newEndTime > QuoteTime.serverTime) QuoteTime.serverTime else newEndTime, "MMM dd, yyyy", timeZone)
                        if (originStartTime.length == 12) {
                            val yearText = originStartTime.takeLast(4)
                            if (yearText == originEndTime.takeLast(4)) {
                                "${originStartTime.take(6)} - ${originEndTime.take(6)}, $yearText"
                            } else {
                                "$originStartTime - $originEndTime"
                            }
                        } else {
                            val yearText = originStartTime.take(4)
                            if (yearText == originEndTime.take(4)) {
                                "${originStartTime.takeLast(5)} - ${originEndTime.takeLast(5)}, $yearText"
                            } else {
                                "$originStartTime - $originEndTime"
                            }
                        }
                    }
            entries.add(entryTmp)
        }
        return entries
    }

    /**
     * Parses the current year's 1 January 00:00:00 in the given zone into epoch millis.
     */
    private fun getThisYearBeginTime(timeZone: String): Long {
        val beginformat = "${TimeUtil.getCurrentYear()}/01/01 00:00:00"
        return TimeUtil.fromString(beginformat, "yyyy/MM/dd HH:mm:ss", timeZone)
    }

    /**
     * Formats QuoteTime.serverTime as a local yyyyMMdd, then parses it back, which gives local
     * midnight of the server's current day.
     */
    fun getTodayBeginTime(timeZone: String): Long {
        val beginformat = TimeUtil.toString(QuoteTime.serverTime, "yyyyMMdd", timeZone)
        return TimeUtil.fromString(beginformat, "yyyyMMdd", timeZone)
    }

    /**
     * Padding entries (negative volume) get an empty label. timeSupplement shifts the shown time
     * without changing the entry.
     */
    fun getXLabel(candleEntry: CandleEntry, pattern: String, timeZone: String, timeSupplement: Long = 0): String {
        return if (candleEntry.volume < 0) {
            ""
        } else {
            TimeUtil.toString(candleEntry.time + timeSupplement, pattern, timeZone)
        }
    }

    /**
     * The stored setting defaults to 0, so this is true until another chart type is saved.
     */
    fun isMountain(): Boolean {
        return DBUtil.getInt("SETTING_STOCK_CHART_TYPE", 0) == 0
    }

    /**
     * These two zone strings are also the keys matched in getCandleEntryLastTimeLabel.
     */
    private fun getTimeZone(contract: IContract): String {
        return if(contract.isHk) "Asia/Hong_Kong" else "America/New_York"
    }
}
