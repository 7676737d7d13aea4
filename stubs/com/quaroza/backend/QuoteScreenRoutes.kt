/*
 * The back-end stand-in's routes for the quote detail's screens: charts, ticks and Level-2, fundamentals, options
 * (see Backend.kt and Routes.kt, whose helpers and envelopes these use): answers computed from the request and from
 * what Data keeps.
 */
package com.quaroza.backend

import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

internal fun Routes.quoteScreenRoutes() {
    on("ACTIVITY") {
        // the level-2 free offer: taken once the account holds the Arca book, else never taken
        get("backend-activity/api/v1/activity/us/lv2") {
            val taken = d.quoteGrants.containsKey(Data.ARCA)
            mapOf("data" to mapOf("is_period" to if (taken) 1 else 0, "quote_expire_dates" to 30,
                "has_open_award" to if (taken) 1 else 0, "has_like_award" to 0, "can_obtain_award" to false))
        }
    }
    on("OPTIONS") { options() }
    on("QUOTE") { fundamentals(); statements(); brokers(); etfs() }
    on("NEWS") { filings() }
}

// ---- options: weekly expiries and strikes round the underlying, priced by Black-Scholes on its series ---------------

private const val YEAR = 365.25 * 24 * 3600 * 1000
private const val RATE = 0.0123

/** The next eight Friday expiries from [now] on, as midnight New York in epoch ms. */
private fun expiries(now: Long): List<Long> {
    val ny = ZoneId.of("America/New_York")
    var day = Instant.ofEpochMilli(now).atZone(ny).toLocalDate()
    while (day.dayOfWeek != DayOfWeek.FRIDAY) day = day.plusDays(1)
    return (0L until 8L).map { day.plusWeeks(it).atStartOfDay(ny).toInstant().toEpochMilli() }
}

private fun strikeStep(i: Instrument) = when { i.base < 25 -> 0.5; i.base < 100 -> 1.0; i.base < 250 -> 2.5; else -> 5.0 }

/** Twelve strikes each side of the instrument's base price, ascending. */
private fun strikes(i: Instrument): List<Double> {
    val step = strikeStep(i)
    val mid = (i.base / step).roundToInt()
    return (mid - 12..mid + 12).map { round(it * step, 2) }
}

private fun strikeText(k: Double) = if (k == Math.floor(k)) "%.1f".format(Locale.US, k) else k.toString()

private fun cdf(x: Double): Double {
    val t = 1 / (1 + 0.2316419 * abs(x))
    val d = 0.3989423 * exp(-x * x / 2)
    val p = d * t * (0.3193815 + t * (-0.3565638 + t * (1.781478 + t * (-1.821256 + t * 1.330274))))
    return if (x > 0) 1 - p else p
}

/** The Black-Scholes price of the option at [t], on the underlying's price then; a volatility from the symbol. */
private fun optionPrice(i: Instrument, expiry: Long, strike: Double, call: Boolean, t: Long): Double {
    val s = Market.price(i, t)
    val years = max(1.0 / 365, (expiry + 16 * 3600_000L - t) / YEAR)
    val vol = 0.2 + i.phase(3) / 16
    val d1 = (ln(s / strike) + (RATE + vol * vol / 2) * years) / (vol * sqrt(years))
    val d2 = d1 - vol * sqrt(years)
    val price = if (call) s * cdf(d1) - strike * exp(-RATE * years) * cdf(d2)
    else strike * exp(-RATE * years) * cdf(-d2) - s * cdf(-d1)
    return max(0.01, round(price, 2))
}

/** Contracts traded in the day: more near the money and near the expiry. */
private fun optionVolume(i: Instrument, expiry: Long, strike: Double, day: LocalDate) =
    (20 + 5000 * exp(-abs(strike - i.base) / i.base * 25) * (1 + (day.dayOfYear + expiry / 86_400_000 % 7) % 5) / 3).toLong()

private fun Routes.optionRow(i: Instrument, expiry: Long, strike: Double, right: String): Map<String, Any?> {
    val q = Market.quote(i)
    val call = right == "call"
    val day = Market.tradingDay(i, q.time)
    val price = { t: Long -> optionPrice(i, expiry, strike, call, t) }
    val bars = Market.bars(i, day, q.time, 1).map(price)
    val latest = price(q.time)
    val preClose = price(Market.sessions(i, Market.previousDay(i, day)).last()[1])
    val spread = max(0.01, round(latest * 0.02, 2))
    val size = 10 + (strike * 7).toInt() % 90
    return mapOf("symbol" to i.symbol, "market" to i.market, "secType" to "OPT", "expiry" to expiry, "strike" to strikeText(strike),
        "right" to right, "latestPrice" to latest, "preClose" to preClose, "change" to round(latest - preClose, 2),
        "open" to bars.first(), "high" to bars.max(), "low" to bars.min(), "volume" to optionVolume(i, expiry, strike, day),
        "openInt" to optionVolume(i, expiry, strike, day.minusDays(1)) * 7, "bidPrice" to max(0.01, round(latest - spread, 2)),
        "askPrice" to round(latest + spread, 2), "bidSize" to size, "askSize" to size + 3, "multiplier" to 100,
        "timestamp" to q.time, "latestTime" to Market.latestTime(q), "marketStatus" to if (q.trading) "Trading" else "Closed",
        "ratesBonds" to RATE, "ret" to 0, "serverTime" to now())
}

/** Each strike's [call, put] pair, strikes ascending. */
private fun Routes.chain(i: Instrument, expiry: Long) = strikes(i).map { k -> listOf(optionRow(i, expiry, k, "call"), optionRow(i, expiry, k, "put")) }

private fun Routes.options() {
    get("option/chain/{symbol}") { r ->
        val i = Market.of(r["symbol"])
        val e = expiries(now())
        ok("expires" to e, "default" to mapOf("expiry" to e[0], "data" to chain(i, e[0])))
    }
    get("option/ab/{symbol}") { r ->
        val i = Market.of(r["symbol"])
        val expiry = r.long("expiry")
        if (expiry !in expiries(now())) ok("ret" to 1, "error_description" to "No options expire on that day", "data" to emptyList<Any>())
        else ok("data" to chain(i, expiry))
    }
    val one = { r: Req ->
        val i = Market.of(r["symbol"])
        val strike = r.query["strike"]?.toDoubleOrNull() ?: 0.0
        val expiry = r.long("expiry")
        if (expiry !in expiries(now()) || strike !in strikes(i)) null else Triple(i, expiry, strike)
    }
    get("option/brief/{symbol}") { r ->
        one(r)?.let { (i, e, k) -> optionRow(i, e, k, r.query["right"].orEmpty().lowercase()) } ?: Reply(404, rejected("No such option"))
    }
    get("option/quote/{symbol}") { r ->
        one(r)?.let { (i, e, k) ->
            val call = r.query["right"].orEmpty().lowercase() == "call"
            val q = Market.quote(i)
            val day = Market.tradingDay(i, q.time)
            var volume = 0L
            var amount = 0.0
            val minutes = Market.bars(i, day, q.time, 1).map { t ->
                val p = optionPrice(i, e, k, call, t)
                val v = max(1L, optionVolume(i, e, k, day) / 390)
                volume += v
                amount += p * v
                mapOf("time" to t, "price" to p, "avgPrice" to round(amount / volume, 3), "volume" to v)
            }
            optionRow(i, e, k, if (call) "call" else "put") + mapOf("minutes" to minutes,
                "trades" to minutes.takeLast(30).map { mapOf("time" to it["time"], "price" to it["price"], "volume" to it["volume"]) })
        } ?: Reply(404, rejected("No such option"))
    }
    get("option/kline/{symbol}") { r ->
        one(r)?.let { (i, e, k) ->
            val call = r.query["right"].orEmpty().lowercase() == "call"
            val items = Market.candles(i, "day", -1, -1, 60).map { c ->
                val t = c["time"] as Long
                val end = Market.sessions(i, Market.tradingDay(i, t)).last()[1]
                val prices = listOf(t, end).map { optionPrice(i, e, k, call, it) }
                mapOf("time" to t, "open" to prices[0], "close" to prices[1], "high" to prices.max(), "low" to prices.min(),
                    "volume" to optionVolume(i, e, k, Market.tradingDay(i, t)))
            }
            ok("symbol" to i.symbol, "period" to "day", "items" to items)
        } ?: Reply(404, rejected("No such option"))
    }
}

// ---- fundamentals: the company's figures, derived from its instrument, its quote and its price series --------------

private class Company(val r: Routes, val i: Instrument) {
    val q = Market.quote(i)
    val detail = r.detail(q)
    val shares = detail["shares"] as Long
    val eps = detail["eps"] as Double
    val margin = 0.12 + i.phase(3) / 40
    val today: LocalDate = Instant.ofEpochMilli(q.time).atZone(i.zone).toLocalDate()
    val currency = if (i.hk) "HKD" else "USD"
    val index = if (i.hk) "HSI" else ".SPX"

    /** The last [n] fiscal quarter ends before today, newest first. */
    fun quarters(n: Int): List<LocalDate> {
        var end = today.withDayOfMonth(1).minusMonths(((today.monthValue - 1) % 3).toLong()).minusDays(1)
        return (0 until n).map { k -> end.also { end = end.withDayOfMonth(1).minusMonths(2).minusDays(1) } }
    }

    /** A quarter's factor round 1: a seasonal wave and slow growth. */
    fun wave(d: LocalDate) = 1 + 0.08 * sin(d.monthValue / 3.0 + i.phase(1)) + 0.01 * (d.year - 2020)

    fun netIncome(d: LocalDate) = eps * shares / 4 * wave(d)
    fun revenue(d: LocalDate) = netIncome(d) / margin
    fun quarterEps(d: LocalDate) = round(eps / 4 * wave(d), 2)
    fun expectedEps(d: LocalDate) = round(quarterEps(d) * (1 - 0.03 * sin(d.dayOfYear + i.phase(2))), 2)
    /** Earnings are reported a month after the quarter ends; dividends go ex in the quarter's second month. */
    fun reportDate(d: LocalDate): LocalDate = d.plusDays(30)
    fun dividend(d: LocalDate) = round(eps * 0.25 / 4, 2)
    fun exDate(d: LocalDate): LocalDate = d.minusMonths(1).withDayOfMonth(10)

    fun closeOn(day: LocalDate): Double {
        var d = day
        while (Market.sessions(i, d).isEmpty()) d = d.minusDays(1)
        return Market.close(i, d)
    }

    /** The change of the instrument over [period] ("1week", "1month", "3month", "6month", "1year", "ytd"). */
    fun change(period: String): Double {
        val from = when (period) {
            "1week" -> today.minusWeeks(1); "1month" -> today.minusMonths(1); "3month" -> today.minusMonths(3)
            "6month" -> today.minusMonths(6); "1year" -> today.minusYears(1); else -> today.withDayOfYear(1).minusDays(1)
        }
        return round(q.latest / closeOn(from) - 1, 4)
    }
}

private val PERIODS = listOf("1week", "1month", "3month", "6month", "1year", "ytd")

private fun Company.earnings() = PERIODS.map { mapOf("period" to it, "weight" to change(it)) }

private fun Routes.profile(c: Company) = ok("items" to listOf(mapOf(
    "description" to "${c.i.name} (${c.i.symbol}) is listed in ${if (c.i.hk) "Hong Kong" else "the United States"}; " +
        "it has ${c.shares} shares outstanding and earned ${c.eps} $${c.currency} a share over the last year.",
    "websiteUrl" to "https://www.${c.i.name.lowercase().filter { it.isLetterOrDigit() }}.example", "business" to c.i.name,
    "stockEarnings" to c.earnings(), "compareEarnings" to Company(this, Market.of(c.index)).earnings(),
    "compareStock" to mapOf("symbol" to c.index, "name" to Market.of(c.index).name))))

private fun Company.actions(limit: Int): List<Map<String, Any?>> = quarters(4).flatMap { d ->
    listOf(mapOf("type" to "earning", "date" to reportDate(d).toString(), "time" to "After Market Close",
        "expectedEps" to expectedEps(d), "actualEps" to quarterEps(d)),
        mapOf("type" to "dividend", "date" to exDate(d).toString(), "amount" to dividend(d)))
}.filter { it["date"].toString() <= today.toString() }.sortedByDescending { it["date"].toString() }.take(limit).map {
    mapOf("name" to i.name, "market" to i.market, "symbol" to i.symbol, "newSymbol" to i.symbol, "currency" to currency,
        "reason" to "", "amount" to 0.0, "expectedEps" to 0.0, "actualEps" to 0.0, "forFactor" to 0.0, "toFactor" to 0.0) + it
}

private fun Routes.fundamentals() {
    val company = { r: Req, name: String -> Company(this, Market.of(r.query[name] ?: r[name])) }
    for (prefix in listOf("", "hkstock/")) {
        get("${prefix}stock_info/profile/{symbol}") { r -> profile(company(r, "symbol")) }
        get("${prefix}stock_info/fundamental/{symbol}") { r ->
            val c = company(r, "symbol")
            val year = Market.candles(c.i, "day", -1, -1, 252)
            ok("items" to listOf(c.detail + mapOf("week52High" to year.maxOf { it["high"] as Double },
                "week52Low" to year.minOf { it["low"] as Double }, "dividePrice" to c.dividend(c.today) * 4,
                "divideRate" to round(c.dividend(c.today) * 4 / c.q.latest, 4), "institutionHeld" to round(0.5 + c.i.phase(2) / 20, 4),
                "lyrEps" to round(c.eps / c.wave(c.today.minusYears(1)), 2), "pbRate" to "%.2f".format(Locale.US, c.q.latest / (c.eps * 4)),
                "roa" to "%.2f%%".format(Locale.US, c.margin * 60), "roe" to "%.2f%%".format(Locale.US, c.margin * 150))))
        }
        get("${prefix}stock_info/fund_flow_trend/{symbol}") { r ->
            val c = company(r, "symbol")
            ok("items" to Market.candles(c.i, "day", -1, -1, 20).map {
                mapOf("time" to it["time"], "amount" to round(((it["close"] as Double) - (it["open"] as Double)) * (it["volume"] as Long) * 0.3, 0))
            })
        }
        get("${prefix}stock_info/publicity_fund_with_medium/{symbol}") { r -> publicityFund(company(r, "symbol")) }
        get("${prefix}stock_info/short_interest/{symbol}") { r ->
            val c = company(r, "symbol")
            ok("items" to (0 until 12).map { k ->
                val d = c.today.withDayOfMonth(15).minusMonths(k.toLong() / 2).minusDays(if (k % 2 == 0) 0L else 14L)
                val volume = Market.candles(c.i, "day", -1, Market.sessions(c.i, d).firstOrNull()?.get(0) ?: -1, 20).map { it["volume"] as Long }
                val avg = if (volume.isEmpty()) 0L else volume.sum() / volume.size
                val short = (c.shares * (0.006 + 0.004 * sin(k + c.i.phase(0)))).toLong()
                mapOf("settlementDate" to d.toString(), "shortInterest" to short, "avgDailyVolume" to avg,
                    "daysToCover" to round(short.toDouble() / max(1L, avg), 2), "percentOfFloat" to round(short / (c.shares * 0.9) * 100, 2))
            })
        }
    }
    get("stock_info/cyq/{symbol}") { r ->
        val c = company(r, "symbol")
        val days = Market.candles(c.i, "day", -1, -1, 120)
        val lots = days.groupBy { round(it["close"] as Double, 0) }.map { (p, l) -> mapOf("price" to p, "lot" to l.sumOf { it["volume"] as Long } / 100) }
        val avg = days.sumOf { (it["close"] as Double) * (it["volume"] as Long) } / max(1L, days.sumOf { it["volume"] as Long })
        ok("item" to mapOf("symbol" to c.i.symbol, "avgPrice" to round(avg, 2), "pressure" to round(days.maxOf { it["high"] as Double }, 2),
            "support" to round(days.minOf { it["low"] as Double }, 2), "date" to c.today.toString(), "cumPdfList" to lots.sortedBy { it["price"] as Double }))
    }
    get("stock_info/org_hold/{symbol}") { r ->
        val c = company(r, "symbol")
        val held = c.shares * (0.55 + c.i.phase(2) / 20)
        val change = (held * 0.01 * sin(c.today.dayOfYear / 91.0 + c.i.phase(1))).toLong()
        ok("holdSummary" to mapOf("orgHolders" to 3000 + abs(c.i.symbol.hashCode() % 2000), "orgHoldersChange" to change / 100000,
            "orgHoldersShares" to held, "orgHoldersSharesChange" to change.toDouble(), "sharesHeldRatio" to "%.4f".format(Locale.US, held / c.shares),
            "sharesChangeRatio" to "%.4f".format(Locale.US, change / held)),
            "recently" to HOLDERS.mapIndexed { k, name -> mapOf("symbol" to c.i.symbol, "orgName" to name, "date" to c.quarters(1)[0].toString(),
                "changeShares" to change / (k + 2), "sharesHeldRatio" to "%.4f".format(Locale.US, 0.08 / (k + 1))) })
    }
    get("fundamental/owner/summary") { r ->
        val c = company(r, "symbol")
        val ends = c.quarters(4).map { it.atStartOfDay(c.i.zone).toInstant().toEpochMilli() }
        ok("data" to mapOf(
            "classifyShareHeldSummarys" to ends.mapIndexed { k, e -> mapOf("periodEndDate" to e, "classifyShareHeldDTOS" to listOf(
                mapOf("classify" to "Institutions", "classifyId" to 1, "heldPercent" to round(0.6 + 0.01 * k, 4)),
                mapOf("classify" to "Insiders", "classifyId" to 2, "heldPercent" to round(0.02 + c.i.phase(0) / 600, 4)),
                mapOf("classify" to "Public", "classifyId" to 3, "heldPercent" to round(0.38 - 0.01 * k - c.i.phase(0) / 600, 4)))) },
            "shareHolderNums" to ends.mapIndexed { k, e -> mapOf("periodEndDate" to e, "num" to 20000 + abs(c.i.symbol.hashCode() % 9000) - 300 * k) },
            "holderList" to HOLDERS.mapIndexed { k, name -> val part = 0.08 / (k + 1)
                mapOf("ownerId" to 100L + k, "name" to name, "held" to "${(c.shares * part).toLong()}", "heldPercent" to "%.2f%%".format(Locale.US, part * 100),
                    "heldPercentNumber" to part, "heldChanged" to "${(c.shares * part * 0.01).toLong()}", "periodEndDate" to ends[0]) },
            "institutionClassifys" to listOf("Investment advisors", "Hedge funds", "Pension funds", "Banks", "Insurers", "Endowments").mapIndexed { k, name ->
                val part = 0.3 / (k + 1)
                mapOf("institutionTypeId" to k.toLong(), "institutionTypeName" to name, "held" to "${(c.shares * part).toLong()}",
                    "heldPercentNumber" to part, "heldPercent" to "%.2f%%".format(Locale.US, part * 100), "periodEndDate" to ends[0]) }))
    }
    get("fundamental/publicity/research/{symbol}") { r ->
        val c = company(r, "symbol")
        val beats = c.quarters(8).count { c.quarterEps(it) >= c.expectedEps(it) }
        ok("data" to mapOf("symbol" to c.i.symbol, "market" to c.i.market, "research" to mapOf("earningsHistory" to mapOf(
            "name" to "Earnings history", "text" to "Last quarter EPS ${c.quarterEps(c.quarters(1)[0])}, beat rate ${beats * 100 / 8}%",
            "eps" to mapOf("title" to "EPS", "data" to c.quarters(8).reversed().map { d ->
                mapOf("symbol" to c.i.symbol, "market" to c.i.market, "expectedEps" to c.expectedEps(d), "actualEps" to c.quarterEps(d),
                    "fiscalQuarterEnding" to "%d/%02d".format(d.year, d.monthValue),
                    "changeRatio" to "%.4f".format(Locale.US, c.quarterEps(d) / c.expectedEps(d) - 1))
            })))))
    }
    for (region in listOf("US", "HK")) get("fundamental/corporate_actions/$region/{symbol}") { r ->
        val c = company(r, "symbol")
        val next = c.quarters(1)[0].plusMonths(3)
        ok("data" to mapOf("market" to c.i.market, "symbol" to c.i.symbol, "split" to null,
            "dividend" to mapOf("amount" to c.dividend(next), "executeDate" to c.exDate(next).toString(),
                "payableDate" to c.exDate(next).plusDays(14).toString(), "market" to c.i.market, "symbol" to c.i.symbol, "currency" to c.currency),
            "earningsCalendar" to mapOf("time" to "After Market Close", "expectedEps" to c.expectedEps(next),
                "reportDate" to c.reportDate(c.quarters(1)[0]).let { if (it < c.today) c.reportDate(next) else it }.toString(),
                "defaultRemindTime" to c.reportDate(next).atStartOfDay(c.i.zone).toInstant().toEpochMilli())))
    }
    get("fundamental/corporate_actions/details/{symbol}") { r ->
        val c = company(r, "symbol")
        ok("data" to mapOf("items" to c.actions(r.int("limit", 20).let { if (it <= 0) 20 else it })))
    }
}

private val HOLDERS = listOf("Vanguard Group", "BlackRock", "State Street", "Fidelity", "Geode Capital", "Northern Trust")

private fun Routes.publicityFund(c: Company): Any {
    val bars = Market.bars(c.i, Market.tradingDay(c.i, c.q.time), c.q.time, 1)
    val flows = listOf(0.5, 0.3, 0.2).mapIndexed { k, part ->
        var inflow = 0.0
        var outflow = 0.0
        for (t in bars) {
            val amount = Market.price(c.i, t) * Market.volume(c.i, t) * part
            if (Market.price(c.i, t) >= Market.price(c.i, t - 60_000)) inflow += amount * (0.55 - 0.05 * k) else outflow += amount * (0.55 - 0.05 * k)
        }
        inflow to outflow
    }
    val total = max(1.0, flows.sumOf { it.first + it.second })
    val names = listOf("Big", "Median", "Small")
    val list = flows.flatMapIndexed { k, (inflow, outflow) ->
        listOf("${names[k]} inflow" to inflow, "${names[k]} outflow" to outflow).map { (name, v) ->
            mapOf("name" to name, "percent" to "%.2f".format(Locale.US, v / total * 100),
                "count" to "%.0f".format(Locale.US, v), "color" to "") }
    }
    val days = Market.candles(c.i, "day", -1, -1, 5)
    return ok("fund" to mapOf("unit" to c.currency, "cashFlowList" to list, "cashFlowStat" to mapOf(
        "inflow" to flows.sumOf { it.first }, "outflow" to flows.sumOf { it.second }, "netflow" to flows.sumOf { it.first - it.second },
        "bigNetflow" to flows[0].first - flows[0].second, "medianNetflow" to flows[1].first - flows[1].second,
        "smallNetflow" to flows[2].first - flows[2].second),
        "positionChange" to days.map { d ->
            val v = ((d["close"] as Double) - (d["open"] as Double)) * (d["volume"] as Long) * 0.3
            mapOf("date" to DateTimeFormatter.ofPattern("MM-dd").format(Instant.ofEpochMilli(d["time"] as Long).atZone(c.i.zone)),
                "change" to "%+.0f".format(Locale.US, v))
        }))
}

/** A figure of the quarters in [ends] (newest first), as the financial charts read it: values and year-on-year rates. */
private fun series(ends: List<LocalDate>, value: (LocalDate) -> Double) = ends.reversed().map { d ->
    val v = value(d)
    val before = value(d.minusYears(1))
    mapOf("date" to "%d/%02d".format(d.year, d.monthValue), "values" to listOf(round(v, 0)),
        "rates" to listOf("%.2f%%".format(Locale.US, (v / before - 1) * 100)))
}

private fun chartItem(keyword: String, title: String, data: Any) =
    mapOf("uiType" to 1, "keyword" to keyword, "titles" to listOf(title, "YoY", "Quarterly"), "data" to data)

private fun Routes.statements() {
    val company = { r: Req -> Company(this, Market.of(r.query["symbol"] ?: r["symbol"])) }
    get("fundamental/publicity/earnings/{symbol}") { r ->
        val c = company(r)
        val ends = c.quarters(8)
        val ratio = { name: String, f: (LocalDate) -> Double ->
            val points = ends.reversed().map { mapOf("date" to "%d/%02d".format(it.year, it.monthValue), "values" to listOf(round(f(it) * 100, 2)), "rates" to null) }
            mapOf("uiType" to 2, "keyword" to name.uppercase().filter { it.isLetter() }, "titles" to listOf(name, "$name by quarter", "%"),
                "picData" to points, "table" to listOf(listOf("Quarter", "${ends[0]}")) + ends.take(3).map { listOf("$it", "%.2f%%".format(Locale.US, f(it) * 100)) })
        }
        ok("data" to mapOf("symbol" to c.i.symbol, "market" to c.i.market, "earnings" to mapOf(
            "table" to listOf(
                mapOf("type" to "income", "name" to "Income", "items" to listOf(
                    chartItem("NETINCOME", "Net income", series(ends, c::netIncome)),
                    chartItem("OPRATEREVENUE", "Total revenue", series(ends, c::revenue)),
                    chartItem("BUSINESSPROFIT", "Operating income", series(ends) { c.netIncome(it) * 1.25 }))),
                mapOf("type" to "balance", "name" to "Balance sheet", "items" to listOf(mapOf("uiType" to 1, "keyword" to "ASSETS",
                    "titles" to listOf("Total assets", "Total liabilities", "Debt ratio", "Quarterly"), "data" to ends.reversed().map { d ->
                        val assets = c.revenue(d) * 6
                        mapOf("date" to "%d/%02d".format(d.year, d.monthValue), "values" to listOf(round(assets, 0), round(assets * 0.55, 0)),
                            "rates" to listOf("55.00%"))
                    }))),
                mapOf("type" to "cash", "name" to "Cash flow", "items" to listOf(
                    chartItem("NETCASHOPERACTIVITIES", "Operating", series(ends) { c.netIncome(it) * 1.2 }),
                    chartItem("NETCASHINVESTING", "Investing", series(ends) { -c.netIncome(it) * 0.4 }),
                    chartItem("NETCASHFINANCING", "Financing", series(ends) { -c.netIncome(it) * 0.6 })))),
            "tableNewType" to listOf(mapOf("type" to "analysis", "name" to "Analysis", "items" to listOf(
                ratio("Net margin") { c.margin * c.wave(it) }, ratio("Gross margin") { (c.margin + 0.25) * c.wave(it) },
                ratio("ROE") { c.margin * 1.5 * c.wave(it) }, ratio("Debt ratio") { 0.55 + 0.01 * it.monthValue / 3 }))))))
    }
    get("fundamental/segment/summary") { r ->
        val c = company(r)
        val part = { names: List<String> ->
            mapOf("currency" to c.currency, "segments" to names.map { mapOf("value" to it) }, "incomes" to c.quarters(4).map { d ->
                val total = c.revenue(d)
                val shares = names.indices.map { k -> 1.0 / (k + 1.5) }
                mapOf("date" to d.atStartOfDay(c.i.zone).toInstant().toEpochMilli(), "segmentValues" to shares.map { s ->
                    val v = total * s / shares.sum()
                    mapOf("doubleValue" to round(v, 0), "percent" to round(s / shares.sum(), 4), "value" to "%.0f".format(Locale.US, v))
                })
            })
        }
        ok("data" to mapOf("business" to part(listOf("Products", "Services", "Licensing")),
            "region" to part(if (c.i.hk) listOf("Mainland China", "Hong Kong", "Overseas") else listOf("Americas", "Europe", "Asia Pacific"))))
    }
    get("fundamental/earnings/{tableType}/{symbol}") { r ->
        val c = company(r)
        val rows = when (r["tableType"]) {
            "balance" -> listOf("Total assets" to 6.0, "Total liabilities" to 3.3, "Shareholders' equity" to 2.7)
            "cash" -> listOf("Operating cash flow" to 0.24, "Investing cash flow" to -0.08, "Financing cash flow" to -0.12)
            "ratios" -> listOf("Net margin" to -1.0, "Return on equity" to -1.5)
            else -> listOf("Total revenue" to 1.0, "Operating income" to 0.25, "Net income" to 0.2)
        }
        val value = { d: LocalDate, f: Double ->
            if (f < 0 && r["tableType"] == "ratios") "%.2f%%".format(Locale.US, c.margin * -f * 100 * c.wave(d))
            else "%.0f".format(Locale.US, c.revenue(d) * f / 0.2 * c.margin)
        }
        ok("data" to mapOf("header" to rows.map { mapOf("bold" to false, "column" to false, "name" to it.first) },
            "page" to c.quarters(8).map { d ->
                mapOf("filingDate" to c.reportDate(d).toString(), "currency" to c.currency, "date" to d.toString(),
                    "startDate" to d.minusMonths(3).plusDays(1).toString(), "type" to if (d.monthValue == 12) "Annual" else "Quarterly",
                    "cell" to rows.map { (_, f) -> mapOf("bold" to false, "column" to false, "value" to value(d, f),
                        "yoy" to "%.2f%%".format(Locale.US, (c.wave(d) / c.wave(d.minusYears(1)) - 1) * 100)) })
            }))
    }
    val valuation = { c: Company, detailed: Boolean ->
        val ends = c.quarters(8).reversed()
        val at = { d: LocalDate -> d.atStartOfDay(c.i.zone).toInstant().toEpochMilli() }
        val ratio = { book: Boolean ->
            val points = ends.map { d ->
                val earnings = c.netIncome(d) * 4 * (if (book) 4.0 else 1.0)
                mapOf("date" to at(d), "doubleValue" to round(c.closeOn(d) * c.shares / earnings, 2))
            }
            mapOf("pePbs" to points) + if (!detailed) emptyMap() else mapOf("marketValueCurrency" to c.currency, "marketValueUnit" to "",
                "marketValues" to ends.map { mapOf("date" to at(it), "doubleValue" to round(c.closeOn(it) * c.shares, 0)) },
                "netIncomeAssetCurrency" to c.currency, "netIncomeAssetUnit" to "",
                "netIncomeAssets" to ends.map { mapOf("date" to at(it), "doubleValue" to round(c.netIncome(it) * 4 * (if (book) 4.0 else 1.0), 0)) })
        }
        ok("data" to mapOf("peRatio" to ratio(false), "pbRatio" to ratio(true)))
    }
    get("fundamental/valuation/summary") { r -> valuation(company(r), false) }
    get("fundamental/valuation/detail") { r -> valuation(company(r), true) }
}

// ---- H.K. brokers' holdings (CCASS) and Stock Connect holdings: a share of the stock per broker that drifts by day ----

private val BROKERS = listOf("HSBC Nominees", "Citibank", "Standard Chartered", "JPMorgan Chase", "BOCI Securities",
    "Morgan Stanley", "UBS Securities", "Goldman Sachs", "China Securities", "Futu Securities")

/** Broker [k]'s share of [i]'s stock (0..1) on [day]. */
private fun brokerShare(i: Instrument, k: Int, day: LocalDate) =
    0.12 / (k + 1) * (1 + 0.05 * sin(day.toEpochDay() / 9.0 + k + i.phase(k % 4)))

private fun Company.tradingDays(n: Int) = generateSequence(Market.tradingDay(i, q.time)) { Market.previousDay(i, it) }.take(n).toList()

private fun Routes.brokers() {
    val company = { r: Req -> Company(this, Market.of(r["symbol"])) }
    val id = { k: Int -> "B%04d".format(k + 1) }
    get("hkstock/stock_info/broker_hold/{symbol}") { r ->
        val c = company(r)
        val days = c.tradingDays(max(2, r.int("changeTrendLimit", 5)))
        ok("item" to mapOf("symbol" to c.i.symbol, "date" to days[0].toString(), "items" to BROKERS.indices.map { k ->
            val now = brokerShare(c.i, k, days[0])
            val before = brokerShare(c.i, k, days[1])
            mapOf("orgId" to id(k), "orgName" to BROKERS[k], "sharesHold" to (now * c.shares).toLong(), "sharesHoldRate" to round(now * 100, 2),
                "changeShares" to ((now - before) * c.shares).toLong(), "changeSharesHoldRate" to round((now - before) * 100, 4),
                "trendItems" to days.reversed().map { d -> mapOf("date" to d.toString(), "sharesHold" to (brokerShare(c.i, k, d) * c.shares).toLong(),
                    "sharesHoldRate" to round(brokerShare(c.i, k, d) * 100, 2)) })
        }))
    }
    get("hkstock/stock_info/broker_hold_detail/{orgId}/{symbol}") { r ->
        val c = company(r)
        val k = BROKERS.indices.firstOrNull { id(it) == r["orgId"] } ?: return@get Reply(404, rejected("No such broker"))
        ok("item" to mapOf("symbol" to c.i.symbol, "orgId" to r["orgId"], "items" to c.tradingDays(r.int("limit", 20)).map { d ->
            mapOf("date" to d.toString(), "sharesHoldRate" to round(brokerShare(c.i, k, d) * 100, 2), "price" to Market.close(c.i, d),
                "changeShares" to ((brokerShare(c.i, k, d) - brokerShare(c.i, k, Market.previousDay(c.i, d))) * c.shares).toLong())
        }))
    }
    get("hkstock/stock_info/broker_hold_position_ratio/{symbol}") { r ->
        val c = company(r)
        val day = c.tradingDays(1)[0]
        ok("item" to mapOf("symbol" to c.i.symbol, "date" to day.toString(), "brokerPositions" to BROKERS.indices.map { k ->
            mapOf("orgId" to id(k), "orgName" to BROKERS[k], "positionRate" to round(brokerShare(c.i, k, day), 4))
        }))
    }
    get("hkstock/stock_info/broker_hold_position_change/{symbol}") { r ->
        val c = company(r)
        val days = c.tradingDays(if (r.query["period"] == "week") 6 else if (r.query["period"] == "month") 21 else 2)
        val changes = BROKERS.indices.map { k ->
            mapOf("orgId" to id(k), "orgName" to BROKERS[k],
                "changeShares" to ((brokerShare(c.i, k, days.first()) - brokerShare(c.i, k, days.last())) * c.shares).toLong())
        }
        ok("item" to mapOf("symbol" to c.i.symbol, "date" to days[0].toString(), "period" to (r.query["period"] ?: "day"),
            "increaseItems" to changes.filter { (it["changeShares"] as Long) >= 0 }.sortedByDescending { it["changeShares"] as Long },
            "decreaseItems" to changes.filter { (it["changeShares"] as Long) < 0 }.sortedBy { it["changeShares"] as Long }))
    }
    // Stock Connect: the southbound investors' part of the stock, that of the broker list's last member
    val connect = { c: Company, d: LocalDate -> brokerShare(c.i, BROKERS.size, d) * 3 }
    get("hkstock/stock_info/org_hold/{symbol}") { r ->
        val c = company(r)
        val days = c.tradingDays(61)
        ok("summary" to listOf(1, 5, 20, 60).map { n ->
            mapOf("key" to "${n}D", "value" to ((connect(c, days[0]) - connect(c, days[n])) * c.shares).toLong()) })
    }
    get("hkstock/stock_info/hk_cross_volume/{symbol}") { r ->
        val c = company(r)
        ok("items" to c.tradingDays(30).reversed().map { d ->
            mapOf("date" to d.toString(), "rate" to round(connect(c, d) * 100, 2), "volume" to (connect(c, d) * c.shares).toLong()) })
    }
}

// ---- E.T.F.s: the listed stocks of the E.T.F.'s market, weighted by their market value ---------------------------------

private fun Routes.etfs() {
    val holdings = { i: Instrument ->
        val stocks = Market.stocks(i.market).map { Company(this, it) }
        val total = stocks.sumOf { it.q.latest * it.shares }
        stocks.map { it to round(it.q.latest * it.shares / total, 4) }.sortedByDescending { it.second }
    }
    get("etf/holdings/{symbol}") { r ->
        val i = Market.of(r["symbol"])
        val c = Company(this, i)
        ok("data" to mapOf("description" to "${i.name} holds ${Market.stocks(i.market).size} stocks of the ${i.market} market, weighted by market value.",
            "issuer" to i.name.substringBefore(' '), "holdings" to holdings(i).map { (s, w) ->
                mapOf("weight" to w, "symbol" to s.i.symbol, "name" to s.i.name, "market" to s.i.market) },
            "sectors" to listOf("Technology" to 0.45, "Consumer" to 0.3, "Communication" to 0.25).map { mapOf("name" to it.first, "weight" to it.second) },
            "earnings" to c.earnings(), "spyEarnings" to Company(this, Market.of(if (i.hk) "02800" else "SPY")).earnings()))
    }
    get("etf/constituent/holding/{symbol}") { r ->
        val i = Market.of(r["symbol"])
        val all = holdings(i)
        val size = max(1, r.int("size", 20))
        val page = r.int("page", 0)
        ok("item" to mapOf("page" to page, "totalPage" to pages(all.size, size), "date" to Company(this, i).tradingDays(1)[0].toString(),
            "items" to all.page(page, size).map { (s, w) -> mapOf("symbol" to s.i.symbol, "name" to s.i.name, "market" to s.i.market, "weight" to w) }))
    }
    get("etf/constituent/change/{symbol}") { r ->
        val i = Market.of(r["symbol"])
        val c = Company(this, i)
        val size = max(1, r.int("size", 40))
        val page = r.int("page", 0)
        // the last quarter-end rebalance: each holding's shares move with its weight's drift since then
        val rebalance = c.quarters(1)[0]
        val all = holdings(i).map { (s, w) ->
            mapOf("date" to rebalance.toString(), "symbol" to s.i.symbol, "market" to s.i.market,
                "changeSharesHold" to round(w * 1e6 * (s.q.latest / s.closeOn(rebalance) - 1), 0))
        }
        ok("page" to page, "totalPage" to pages(all.size, size), "items" to all.page(page, size))
    }
}

// ---- filings: each quarter's report and earnings release, and the insiders' monthly forms -------------------------

private val FORMS = linkedMapOf("10-K" to "Annual report", "10-Q" to "Quarterly report", "8-K" to "Current report", "4" to "Insider trading")

/** [i]'s filings, newest first, as the notice host serves them from [host]. */
internal fun Routes.filings(i: Instrument, host: String) = Company(this, i).filings(host)

private fun Company.filings(host: String): List<Map<String, Any?>> {
    val ends = quarters(8)
    val list = ends.flatMap { d ->
        listOf((if (d.monthValue == 12) "10-K" else "10-Q") to d.plusDays(35), "8-K" to reportDate(d)) +
            (0L until 3L).map { "4" to d.plusMonths(it + 1).withDayOfMonth(5) }
    }.filter { it.second <= today }.sortedByDescending { it.second }
    return list.map { (form, day) ->
        val id = "${i.symbol}-$form-$day"
        val at = day.atTime(16, 30).atZone(i.zone).toEpochSecond()
        val title = "${FORMS[form]} of ${i.name}, filed $day"
        val url = "http://$host/notice/doc/$id"
        mapOf("id" to id, "original_id" to id, "symbol" to i.symbol, "market" to i.market.lowercase(), "title" to title, "us_title_en" to title,
            "pubTimestamp" to at, "pub_time" to at, "pubTime" to day.toString(), "type" to form, "us_type" to form, "us_notice_code" to form,
            "us_type_zh" to "", "type_name" to FORMS[form], "type_name_en" to FORMS[form], "titleType" to form, "showTitleType" to form,
            "media" to "EDGAR", "source" to "EDGAR", "summary" to title, "url" to url, "pdf_url" to "", "cdn_pdf" to false, "size" to 0L,
            "hasAttachments" to true, "attachments" to listOf(mapOf("id" to "$id-1", "seq" to 1, "description" to FORMS[form],
                "linkUrl" to url, "linkName" to "$form.htm", "primary" to true, "translateUrl" to "", "type" to form, "market" to i.market, "size" to 0L)))
    }
}

private fun Routes.filings() {
    val page = { r: Req, all: List<Map<String, Any?>> ->
        val n = max(1, r.int("pageCount", 1))
        mapOf("items" to all.pageFromOne(n, 20), "totalSize" to all.size, "totalPage" to pages(all.size, 20), "pageSize" to 20, "pageCount" to n)
    }
    val filings = { r: Req -> Company(this, Market.of(r.query["symbol"].orEmpty())).filings(r.host) }
    get("notice/v2/list") { r -> page(r, filings(r).filter { r.query["type"].isNullOrEmpty() || it["type"] == r.query["type"] }) }
    get("notice/important/events/list") { r -> page(r, filings(r).filter { it["type"] != "4" }) }
    get("notice/classify/list") { mapOf("all" to "All") + FORMS }
    get("notice") { r ->
        val id = r.query["id"].orEmpty()
        Company(this, Market.of(id.substringBefore('-'))).filings(r.host).find { it["id"] == id } ?: Reply(404, rejected("No such filing"))
    }
    get("notice/doc/{id}") { r ->
        val n = Company(this, Market.of(r["id"].substringBefore('-'))).filings(r.host).find { it["id"] == r["id"] } ?: return@get Reply(404, rejected("No such filing"))
        Raw("<html><body><h1>${n["title"]}</h1><p>${n["summary"]}</p></body></html>".toByteArray())
    }
}
