/*
 * Stand-in for the brokerage's quote servers, part of the back-end stand-in (see Backend.kt): a small series per
 * symbol, generated from the symbol and the time, on the real US and HK session hours (no holidays, no pre/post
 * market). Outside the sessions the last traded price holds.
 */
package com.quaroza.backend

import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.IsoFields
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.math.sin

/** A listed instrument: market is "US" or "HK"; secType "STK", "ETF" or "IDX". */
class Instrument(val symbol: String, val name: String, val market: String, val base: Double, val secType: String = "STK") {
    val hk get() = market == "HK"
    val zone: ZoneId get() = ZoneId.of(if (hk) "Asia/Hong_Kong" else "America/New_York")
    private val seed = symbol.hashCode()
    /** A phase in [0, 6.4) taken from the k-th byte of the symbol's hash. */
    fun phase(k: Int) = ((seed ushr (k * 8)) and 0xff) / 40.0
}

/** The state of one instrument at one moment: [time] is the last traded moment (session-clamped). */
class Quote(val i: Instrument, val time: Long, val latest: Double, val preClose: Double, val open: Double,
            val high: Double, val low: Double, val volume: Long, val amount: Double, val trading: Boolean) {
    val change get() = round(latest - preClose, 3)
    val changeRatio get() = if (preClose == 0.0) 0.0 else round((latest - preClose) / preClose, 4)
}

object Market {
    private val listed = listOf(
        Instrument("AAPL", "Apple", "US", 190.0), Instrument("MSFT", "Microsoft", "US", 410.0),
        Instrument("AMZN", "Amazon.com", "US", 180.0), Instrument("GOOGL", "Alphabet", "US", 165.0),
        Instrument("TSLA", "Tesla", "US", 220.0), Instrument("NVDA", "NVIDIA", "US", 120.0),
        Instrument("META", "Meta Platforms", "US", 500.0), Instrument("NFLX", "Netflix", "US", 630.0),
        Instrument("AMD", "Advanced Micro Devices", "US", 160.0), Instrument("INTC", "Intel", "US", 31.0),
        Instrument("BABA", "Alibaba Group", "US", 78.0), Instrument("NIO", "NIO", "US", 5.2),
        Instrument("SPY", "SPDR S&P 500 ETF", "US", 530.0, "ETF"), Instrument("QQQ", "Invesco QQQ Trust", "US", 450.0, "ETF"),
        Instrument("DIA", "SPDR Dow Jones ETF", "US", 390.0, "ETF"),
        Instrument("TQQQ", "ProShares UltraPro QQQ", "US", 60.0, "ETF"), Instrument("SQQQ", "ProShares UltraPro Short QQQ", "US", 9.0, "ETF"),
        Instrument("GLD", "SPDR Gold Shares", "US", 215.0, "ETF"), Instrument("TLT", "iShares 20+ Year Treasury Bond ETF", "US", 92.0, "ETF"),
        Instrument("PNNY", "Penny Mining", "US", 0.62),
        Instrument(".DJI", "Dow Jones", "US", 39000.0, "IDX"), Instrument(".IXIC", "NASDAQ", "US", 16500.0, "IDX"),
        Instrument(".SPX", "S&P 500", "US", 5300.0, "IDX"),
        Instrument("00700", "Tencent", "HK", 380.0), Instrument("09988", "Alibaba-SW", "HK", 76.0),
        Instrument("03690", "Meituan-W", "HK", 110.0), Instrument("01810", "Xiaomi-W", "HK", 17.0),
        Instrument("00005", "HSBC Holdings", "HK", 66.0), Instrument("02800", "Tracker Fund", "HK", 18.0, "ETF"),
        Instrument("HSI", "Hang Seng Index", "HK", 18000.0, "IDX"), Instrument("HSCEI", "HS China Enterprises", "HK", 6300.0, "IDX"),
        Instrument("HSCCI", "HS China-Affiliated Corp", "HK", 3700.0, "IDX")
    )
    private val bySymbol = listed.associateBy { it.symbol }

    fun stocks(market: String) = listed.filter { it.market == market && it.secType == "STK" }
    fun etfs(market: String) = listed.filter { it.market == market && it.secType == "ETF" }
    fun indices(market: String) = listed.filter { it.market == market && it.secType == "IDX" }

    /** Any symbol trades: an unknown one gets a price from its hash; five digits make it an HK stock. */
    fun of(symbol: String): Instrument = bySymbol[symbol] ?: Instrument(symbol, symbol,
        if (symbol.length == 5 && symbol.all { it.isDigit() }) "HK" else "US", 10.0 + abs(symbol.hashCode() % 290))

    /** Names that contain [prefix] (symbol or name, any case). */
    fun search(prefix: String) = listed.filter { it.symbol.contains(prefix, true) || it.name.contains(prefix, true) }

    // ---- sessions --------------------------------------------------------------------------------------------------

    /** The sessions of [day] as [open, close] in epoch ms; none at weekends. */
    fun sessions(i: Instrument, day: LocalDate): List<LongArray> {
        if (day.dayOfWeek == DayOfWeek.SATURDAY || day.dayOfWeek == DayOfWeek.SUNDAY) return emptyList()
        fun at(h: Int, m: Int) = day.atTime(h, m).atZone(i.zone).toInstant().toEpochMilli()
        return if (i.hk) listOf(longArrayOf(at(9, 30), at(12, 0)), longArrayOf(at(13, 0), at(16, 0)))
        else listOf(longArrayOf(at(9, 30), at(16, 0)))
    }

    /** The latest trading day that has opened by [t]. */
    fun tradingDay(i: Instrument, t: Long): LocalDate {
        var d = Instant.ofEpochMilli(t).atZone(i.zone).toLocalDate()
        while (sessions(i, d).firstOrNull()?.let { it[0] <= t } != true) d = d.minusDays(1)
        return d
    }

    fun previousDay(i: Instrument, day: LocalDate): LocalDate {
        var d = day.minusDays(1)
        while (sessions(i, d).isEmpty()) d = d.minusDays(1)
        return d
    }

    /** The last traded moment by [t]: [t] itself in a session, else the close before it. */
    fun traded(i: Instrument, t: Long) = sessions(i, tradingDay(i, t)).filter { it[0] <= t }.maxOf { min(t, it[1]) }

    fun isTrading(i: Instrument, t: Long) = sessions(i, tradingDay(i, t)).any { t >= it[0] && t < it[1] }

    /** Start of every [step]-minute bar of [day] that has begun by [until]. */
    fun bars(i: Instrument, day: LocalDate, until: Long, step: Int): List<Long> =
        sessions(i, day).flatMap { (it[0] until min(it[1], until + 1) step step * 60_000L).toList() }

    // ---- the series -------------------------------------------------------------------------------------------------

    /** The price at [t]: slow, daily and minute waves round the base, and a few-second ripple for the ticks. */
    fun price(i: Instrument, t: Long): Double {
        val m = t / 60_000.0
        val x = 0.05 * sin(m / 4000 + i.phase(0)) + 0.012 * sin(m / 290 + i.phase(1)) +
                0.005 * sin(m / 31 + i.phase(2)) + 0.0015 * sin(t / 7000.0 + i.phase(3))
        return round(i.base * (1 + x), if (i.base < 2) 3 else 2)
    }

    /** Shares traded in the minute starting at [t]. */
    fun volume(i: Instrument, t: Long): Long =
        (max(100.0, 4e6 / i.base) * (1.3 + sin(t / 60_000.0 / 17 + i.phase(2)))).toLong() / 100 * 100

    /** How far the market runs behind the wall clock: 0, or what a test sets to trade within a session. */
    @Volatile var behind = 0L

    fun now() = System.currentTimeMillis() - behind

    fun quote(i: Instrument, now: Long = now()): Quote {
        val day = tradingDay(i, now)
        val t = traded(i, now)
        val latest = price(i, t)
        var high = latest
        var low = latest
        var volume = 0L
        var amount = 0.0
        for (m in bars(i, day, t, 1)) {
            val p = price(i, m)
            high = max(high, p)
            low = min(low, p)
            volume += volume(i, m)
            amount += p * volume(i, m)
        }
        return Quote(i, t, latest, close(i, previousDay(i, day)), price(i, sessions(i, day)[0][0]), high, low, volume,
            round(amount, 0), isTrading(i, now))
    }

    fun close(i: Instrument, day: LocalDate) = price(i, sessions(i, day).last()[1])

    fun quote(symbol: String) = quote(of(symbol))

    fun tick(i: Instrument) = if (i.base < 2) 0.001 else if (i.hk && i.base >= 20) 0.05 else 0.01

    fun latestTime(q: Quote): String =
        DateTimeFormatter.ofPattern("MM-dd HH:mm:ss z").format(Instant.ofEpochMilli(q.time).atZone(q.i.zone))

    /** Time-share points of [day] up to [until], one per [step] minutes, with the running average price. */
    fun timeShare(i: Instrument, day: LocalDate, until: Long, step: Int): List<Map<String, Any>> {
        var vol = 0L
        var amount = 0.0
        return bars(i, day, until, step).map { t ->
            val v = (0 until step).sumOf { volume(i, t + it * 60_000L) }
            val p = price(i, t)
            vol += v
            amount += p * v
            mapOf("time" to t, "price" to p, "avgPrice" to round(amount / vol, 3), "volume" to v)
        }
    }

    /**
     * Candles for [period] ("day", "week", "month", "quarter", "6month", "year", or "<n>min"), oldest first: at most
     * [limit] of them, from [begin] (when > 0) and before [end] (when > 0).
     */
    fun candles(i: Instrument, period: String, begin: Long, end: Long, limit: Int): List<Map<String, Any>> {
        val t = traded(i, if (end > 0) min(end - 1, now()) else now())
        val minutes = period.removeSuffix("min").toIntOrNull()
        val out = ArrayList<Map<String, Any>>()
        val group = ArrayList<LongArray>()   // the [start, end] spans of the candle being built, newest first
        var groupKey = ""
        var day = tradingDay(i, t)
        while (out.size < limit && day.year > 1990) {
            if (minutes != null) {
                for (b in bars(i, day, t - 1, minutes).reversed()) {
                    if (out.size < limit) out.add(candle(i, listOf(longArrayOf(b, min(b + minutes * 60_000L, t)))))
                }
            } else {
                val k = key(day, period)
                if (k != groupKey && group.isNotEmpty()) {
                    out.add(candle(i, group.reversed()))
                    group.clear()
                }
                groupKey = k
                sessions(i, day).reversed().forEach { group.add(longArrayOf(it[0], min(it[1], t))) }
            }
            if (begin > 0 && sessions(i, day)[0][0] <= begin) break
            day = previousDay(i, day)
        }
        if (group.isNotEmpty() && out.size < limit) out.add(candle(i, group.reversed()))
        return out.filter { begin <= 0 || (it["time"] as Long) >= begin }.reversed()
    }

    /** The calendar bucket of [day] for [period]; equal keys share one candle. */
    private fun key(day: LocalDate, period: String): String = when (period) {
        "week", "all_week" -> "${day.get(IsoFields.WEEK_BASED_YEAR)}-${day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)}"
        "month" -> "${day.year}-${day.monthValue}"
        "quarter" -> "${day.year}-${(day.monthValue - 1) / 3}"
        "6month" -> "${day.year}-${(day.monthValue - 1) / 6}"
        "year" -> "${day.year}"
        else -> day.toString()
    }

    /** One candle over the given [start, end] spans, oldest first, sampled every minute (every 10 for long spans). */
    private fun candle(i: Instrument, spans: List<LongArray>): Map<String, Any> {
        val step = if (spans.sumOf { it[1] - it[0] } > 400 * 60_000L) 10 else 1
        var high = Double.MIN_VALUE
        var low = Double.MAX_VALUE
        var volume = 0L
        for (s in spans) for (t in s[0]..s[1] step step * 60_000L) {
            val p = price(i, t)
            high = max(high, p)
            low = min(low, p)
            if (t < s[1]) volume += volume(i, t) * step
        }
        val open = price(i, spans.first()[0])
        val close = price(i, spans.last()[1])
        return mapOf("time" to spans.first()[0], "open" to open, "close" to close, "high" to max(high, max(open, close)),
            "low" to min(low, min(open, close)), "volume" to volume)
    }

    /** The day's trades, one every three seconds of session time; trade [n] is at tickTime(n). */
    fun tickCount(i: Instrument, now: Long): Int {
        val t = traded(i, now)
        return sessions(i, tradingDay(i, now)).sumOf { if (it[0] <= t) ((min(t, it[1]) - it[0]) / 3000).toInt() else 0 }
    }

    fun tickTime(i: Instrument, now: Long, n: Int): Long {
        var left = n * 3000L
        for (s in sessions(i, tradingDay(i, now))) {
            if (left < s[1] - s[0]) return s[0] + left
            left -= s[1] - s[0]
        }
        return traded(i, now)
    }

    fun tickVolume(i: Instrument, t: Long) = max(1L, volume(i, t) / 20 * (1 + (t / 3000 % 7)) / 4 / 100 * 100)

    /** [levels] price levels each side of the latest price: asks ascending, bids descending, as [price, size]. */
    fun depth(i: Instrument, now: Long, levels: Int): Pair<List<List<Double>>, List<List<Double>>> {
        val q = quote(i, now)
        val tick = tick(i)
        fun size(k: Int) = (100 * (1 + ((q.time / 1000 + k * 7 + i.symbol.length) % 23))).toDouble()
        val asks = (1..levels).map { listOf(round(q.latest + it * tick, 3), size(it)) }
        val bids = (1..levels).map { listOf(round(q.latest - it * tick, 3), size(-it)) }
        return asks to bids
    }
}

fun round(x: Double, digits: Int): Double {
    val f = 10.0.pow(digits)
    return (x * f).roundToLong() / f
}
