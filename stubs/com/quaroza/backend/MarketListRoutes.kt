/*
 * The back-end stand-in's routes for watchlist editing, search, the market pages and their lists (see Backend.kt and
 * Routes.kt, whose helpers and envelopes these use): answers computed from the request and from what Data keeps.
 * The lists rank Market's instruments by the request's board, index, ETF class, filters, sort key and order.
 */
package com.quaroza.backend

import java.time.LocalDate
import java.util.Locale
import kotlin.math.abs

/** An industry (US) or plate (HK) and its members. */
internal class Board(val id: String, val name: String, val market: String, val members: List<String>)

internal val BOARDS = listOf(
    Board("technology", "Technology", "US", listOf("AAPL", "MSFT", "NVDA", "AMD", "INTC")),
    Board("consumer", "Consumer", "US", listOf("AMZN", "TSLA", "NIO", "BABA")),
    Board("communication", "Communication", "US", listOf("GOOGL", "META", "NFLX")),
    Board("hk_internet", "Internet", "HK", listOf("00700", "09988", "03690", "01810")),
    Board("hk_finance", "Financials", "HK", listOf("00005")))

/** A US ETF's class ("Equity") and subclass, direction, leverage and holdings, as the ETF filters read them. */
internal class Etf(val symbol: String, val classify: String, val sub: String, val direction: String, val leverage: String,
                   val holds: List<String>) {
    val leveraged get() = leverage != "1x"
}

private val TECH = listOf("AAPL", "MSFT", "NVDA", "AMD", "INTC", "GOOGL", "META", "NFLX", "AMZN", "TSLA")

internal val ETFS = listOf(
    Etf("SPY", "Equity", "Large Cap", "Long", "1x", Market.stocks("US").map { it.symbol }.filter { Market.of(it).base > 2 }),
    Etf("QQQ", "Equity", "Technology", "Long", "1x", TECH),
    Etf("DIA", "Equity", "Large Cap", "Long", "1x", listOf("AAPL", "MSFT", "AMZN", "INTC", "NVDA")),
    Etf("TQQQ", "Equity", "Technology", "Long", "3x", TECH),
    Etf("SQQQ", "Equity", "Technology", "Short", "3x", TECH),
    Etf("GLD", "Commodity", "Gold", "Long", "1x", emptyList()),
    Etf("TLT", "Bond", "Treasury", "Long", "1x", emptyList()))

/** The ETF classes, each with its ETFs by change, the leveraged ones only when [withLeveraged]. */
internal fun etfClasses(withLeveraged: Boolean) = ETFS.filter { withLeveraged || !it.leveraged }.groupBy { it.classify }
    .mapValues { (_, l) -> l.map { Market.quote(it.symbol) }.sortedByDescending { it.changeRatio } }

/** Sorted by [key], "asc" or else descending. */
internal fun <T> List<T>.ordered(order: String?, key: (T) -> Double) = if (order == "asc") sortedBy(key) else sortedByDescending(key)
/** Page [page] of [size] rows; all of them for a size of 0 or less (the app sends -1). */
internal fun <T> List<T>.page(page: Int, size: Int) = if (size <= 0) this else drop(page * size).take(size)
/** Page [n] of [size] rows, counted from 1 (as the news and community hosts count). */
internal fun <T> List<T>.pageFromOne(n: Int, size: Int) = page(maxOf(1, n) - 1, size)
internal fun pages(count: Int, size: Int) = if (size <= 0 || count == 0) 1 else (count + size - 1) / size

private fun signedPercent(ratio: Double) = String.format(Locale.US, "%+.2f", ratio * 100)
private fun percent(q: Quote) = signedPercent(q.changeRatio)
/** The market value, from the share count the quote detail shows (Routes.detail). */
internal fun marketCap(q: Quote) = q.latest * 5e11 / q.i.base * (1 + q.i.phase(1) / 6.4)
internal fun change5Min(q: Quote) = round(q.latest / Market.price(q.i, q.time - 300_000) - 1, 4)
/** A stock's row in the lists: as a JSON array, and as an object with the fields the ranking rows read. */
private fun row(q: Quote) = listOf(q.i.symbol, q.i.name, q.latest, q.changeRatio)
private fun item(q: Quote) = mapOf("market" to q.i.market, "symbol" to q.i.symbol, "name" to q.i.name, "lastPrice" to q.latest.toString(),
    "percent" to percent(q), "status" to if (q.trading) 2 else 5)
private fun average(qs: List<Quote>) = qs.sumOf { it.changeRatio } / qs.size.coerceAtLeast(1)

/** A board's row on the markets page and in the industries list: id, name, its average change and its leading stock. */
internal fun boardRow(b: Board): List<Any> {
    val qs = b.members.map { Market.quote(it) }
    val lead = qs.maxByOrNull { it.changeRatio }!!
    return listOf(b.id, b.name, signedPercent(average(qs)), mapOf("symbol" to lead.i.symbol,
        "name" to lead.i.name, "changeValue" to String.format(Locale.US, "%+.2f", lead.change), "changePercent" to percent(lead)))
}

/** The change from [days] days ago to now. */
private fun change(q: Quote, days: Int): Double {
    val before = Market.price(q.i, Market.traded(q.i, q.time - days * 86_400_000L))
    return round(q.latest / before - 1, 4)
}

/** The 52-week low and high from weekly candles. */
private fun range52(i: Instrument): Pair<Double, Double> {
    val weeks = Market.candles(i, "week", -1, -1, 52)
    return weeks.minOf { it["low"] as Double } to weeks.maxOf { it["high"] as Double }
}

/** US stocks in the top (new highs) or bottom (new lows) fifth of their 52-week range, nearest the edge first. */
private fun week52(high: Boolean): List<Triple<Quote, Double, Double>> = Market.stocks("US").map { i ->
    val (low, top) = range52(i)
    Triple(Market.quote(i), low, top)
}.filter { (q, low, top) ->
    val at = (q.latest - low) / (top - low).coerceAtLeast(1e-9)
    if (high) at >= 0.8 else at <= 0.2
}.sortedBy { (q, low, top) -> if (high) top - q.latest else q.latest - low }

/**
 * Earnings reports (or dividends) of the US stocks within 30 days of today: each stock reports once a quarter, on a day
 * of the quarter taken from its symbol. Published: the report day has passed.
 */
private fun calendar(dividends: Boolean): List<Pair<Instrument, LocalDate>> {
    val today = usDay(Market.now())
    return Market.stocks("US").flatMap { i ->
        val offset = Math.floorMod(i.symbol.hashCode() * if (dividends) 7 else 1, 91).toLong()
        (-1L..1L).map { q -> today.withDayOfYear(1).plusDays(((today.dayOfYear - 1) / 91 + q) * 91 + offset) }
            .filter { abs(it.toEpochDay() - today.toEpochDay()) <= 30 }.map { i to it }
    }.sortedBy { it.second }
}

internal fun todayCount(id: String) = when (id) {
    "week52_new_high", "week52_new_low" -> week52(id == "week52_new_high").size
    "earnings", "dividends" -> calendar(id == "dividends").size
    else -> 0
}

internal fun Routes.marketListRoutes() {
    on("QUOTE") {
        // ---- boards: industries, sectors (plates), a board's stocks, index constituents
        get("board/{id}") { r ->
            val hk = r["id"].startsWith("hk")
            ok("id" to r["id"], "name" to "Industries", "titleName" to if (hk) "H.K. Industries" else "U.S. Industries",
                "headers" to listOf("Industry", "% Chg", "Leading Stock"),
                "items" to BOARDS.filter { it.market == if (hk) "HK" else "US" }.map(::boardRow).sortedByDescending { (it[2] as String).toDouble() })
        }
        get("ranking/{packageId}") { r ->
            val b = BOARDS.find { it.id == r["packageId"] }
            ok("id" to r["packageId"], "name" to (b?.name ?: ""), "headers" to listOf("Symbol", "Price", "% Chg"),
                "items" to b?.members.orEmpty().map { item(Market.quote(it)) })
        }
        get("market/plate/belonged/{symbol}") { r ->
            ok("headers" to listOf("Plate", "Name", "% Chg"), "symbol" to r["symbol"],
                "items" to BOARDS.filter { r["symbol"] in it.members }.map { b ->
                    listOf(b.id, b.name, String.format(Locale.US, "%.2f", average(b.members.map { Market.quote(it) }) * 100))
                })
        }
        get("market/plate/ranking/{bkcode}") { r ->
            val b = BOARDS.find { it.id == r["bkcode"] }
            ok("id" to r["bkcode"], "name" to (b?.name ?: ""), "headers" to listOf("Symbol", "Price", "% Chg"),
                "items" to b?.members.orEmpty().map { Market.quote(it) }.sortedByDescending { it.changeRatio }.map(::item))
        }
        get("hkstock/ranking/{boardId}") { r ->
            val id = r["boardId"]
            val qs = (BOARDS.find { it.id == id }?.members ?: Market.stocks("HK").map { it.symbol }).map { Market.quote(it) }
            ok("id" to id, "name" to (BOARDS.find { it.id == id }?.name ?: id), "headers" to listOf("Symbol", "Price", "% Chg"),
                "items" to qs.ordered(r.query["order"]) { if (id == "hk_active") it.volume.toDouble() else it.changeRatio }.map(::item))
        }
        // an index's constituents ("package_indices_DJI"), or the ETFs that hold a stock ("package_AAPL")
        get("market/index/{packageName}") { r ->
            val name = r["packageName"]
            val index = Market.indices("US").plus(Market.indices("HK")).find { "package_indices_" + it.symbol.replace(".", "") == name }
            val qs = if (index != null) Market.stocks(index.market).map { Market.quote(it) }
            else ETFS.filter { name.removePrefix("package_") in it.holds }.map { Market.quote(it.symbol) }
            val size = r.int("size", -1)
            ok("topics" to listOf(mapOf("id" to name, "name" to (index?.name ?: "ETFs"), "headers" to listOf("Symbol", "Price", "% Chg"),
                "data" to qs.ordered(r.query["order"]) { it.changeRatio }.page(r.int("page", 0), size).map(::row),
                "page" to r.int("page", 0), "totalPage" to pages(qs.size, size), "totalCount" to qs.size)))
        }

        // ---- today: gainers / losers with their price and market-cap filters, 52-week highs and lows, earnings, dividends
        for (id in listOf("top", "drop")) {
            get("market/page/$id") { r ->
                val qs = Market.stocks("US").map { Market.quote(it) }.filter {
                    (it.changeRatio > 0) == (id == "top") && it.changeRatio != 0.0 &&
                            (r.query["filterPrice"] != "true" || it.latest > 1) && (r.query["filterMktCap"] != "true" || marketCap(it) > 1e9)
                }
                val size = r.int("size", -1)
                ok("id" to id, "headers" to listOf("Symbol", "Price", "% Chg"), "page" to r.int("page", 0),
                    "totalPage" to pages(qs.size, size), "totalCount" to qs.size,
                    "items" to qs.ordered(r.query["order"]) { if (id == "top") it.changeRatio else -it.changeRatio }
                        .page(r.int("page", 0), size).map(::item))
            }
        }
        for (id in listOf("week52_new_high", "week52_new_low")) {
            get("market/page/$id") { r ->
                ok("id" to id, "name" to id, "headers" to listOf("Symbol", "Price", "% Chg", "52W Range"),
                    "items" to week52(id == "week52_new_high").page(r.int("page", 0), r.int("size", -1)).map { (q, low, high) ->
                        item(q) + mapOf("week52High" to high, "week52Low" to low)
                    })
            }
        }
        for (id in listOf("earnings", "dividends")) {
            get("market/page/$id") { r ->
                val today = usDay(Market.now())
                val (published, coming) = calendar(id == "dividends").partition { it.second <= today }
                val item = { (i, day): Pair<Instrument, LocalDate> ->
                    val eps = round(i.base / (15 + i.phase(2) * 3) / 4, 2)
                    mapOf("symbol" to i.symbol, "name" to i.name, "reportDate" to day.toString(), "executeDate" to day.toString(),
                        "expectedEps" to eps.toString(), "amount" to round(i.base * 0.005, 2),
                        "actualEps" to if (day <= today) round(eps * (0.9 + i.phase(3) / 32), 2).toString() else "- -")
                }
                ok("id" to id, "name" to id, "headers" to listOf("Symbol", "Estimate", "Actual"),
                    "published" to mapOf("order" to "desc", "items" to published.reversed().map(item)),
                    "unpublished" to mapOf("order" to "asc", "items" to coming.map(item)))
            }
        }

        // ---- ETFs: classes, the top of each class, a class's ranking, hot ETFs, the filter and the returns ranking
        get("etf/classify") {
            ok("classify" to ETFS.groupBy { it.classify }.map { (c, l) -> mapOf(c to l.map { it.sub }.distinct()) })
        }
        get("etf/details") { r ->
            ok("headers" to listOf("Symbol", "Price", "% Chg"), "data" to etfClasses(r.query["filterLeverage"] != "true")
                .map { (c, qs) -> listOf(c, c, qs.take(r.int("limit", 3)).map(::row)) })
        }
        get("etf/ranking/{id}") { r ->
            val qs = etfClasses(r.query["filterLeverage"] != "true")[r["id"]].orEmpty()
            ok("id" to r["id"], "name" to r["id"], "headers" to listOf("Symbol", "Price", "% Chg"),
                "data" to qs.ordered(r.query["order"]) { it.changeRatio }.map(::row))
        }
        get("etf/hot") { r ->
            val qs = etfClasses(r.query["filterLeverage"] != "true").values.flatten().sortedByDescending { it.amount }.take(5)
            ok("id" to "hot", "name" to "Hot ETFs", "headers" to listOf("Symbol", "Price", "% Chg"),
                "data" to qs.ordered(r.query["order"]) { it.changeRatio }.map(::row))
        }
        // classify is "Class" or "Class;Subclass"; direction and leverage empty for all
        val filtered = { r: Req ->
            val (c, sub) = (r.query["classify"].orEmpty().split(";") + "").take(2)
            ETFS.filter { (c.isEmpty() || it.classify == c) && (sub.isEmpty() || it.sub == sub) &&
                    r.query["direction"].let { d -> d.isNullOrEmpty() || d == "All" || d == it.direction } &&
                    r.query["leverage"].let { l -> l.isNullOrEmpty() || l == "All" || l == it.leverage } }.map { Market.quote(it.symbol) }
        }
        // the filtered ETFs by their change over [days], with it
        val byChange = { r: Req, header: String, days: Int ->
            ok("topics" to mapOf("headers" to listOf("Symbol", "Price", header), "data" to filtered(r).ordered(r.query["order"]) { change(it, days) }
                .take(r.int("limit", 10)).map { listOf(it.i.symbol, it.i.name, it.latest, change(it, days)) }))
        }
        get("etf/filter") { r -> byChange(r, "1W Chg", 7) }
        get("etf/earnings/rank") { r ->
            byChange(r, "Return", when (r.query["earningsType"]) { "3 Month" -> 91; "1 Year" -> 365; "3 Years" -> 3 * 365; "5 Years" -> 5 * 365; else -> 30 })
        }
        // a theme's ETF and its holdings, weighted by price
        get("etf/topic/{symbol}") { r ->
            val q = Market.quote(r["symbol"])
            val holds = ETFS.find { it.symbol == q.i.symbol }?.holds.orEmpty().map { Market.of(it) }
            val total = holds.sumOf { it.base }
            ok("data" to mapOf("symbol" to q.i.symbol, "name" to q.i.name, "latestPrice" to q.latest, "expenseRatio" to 0.002,
                "todayEarning" to q.changeRatio, "threeMonthEarning" to change(q, 91), "oneYearEarning" to change(q, 365), "divideRate" to 0.013,
                "holdings" to mapOf("name" to "Holdings", "headers" to listOf("Name", "Weight"), "data" to holds.sortedByDescending { it.base }
                    .map { mapOf("market" to it.market, "name" to it.name, "weight" to round(it.base / total, 4), "symbol" to it.symbol) })))
        }

    }

    on("THEME") {
        // themes, each an ETF of Market; one page of them
        get("api/v1/portfolios") { r ->
            val themes = listOf(Triple("QQQ", "Big Tech", "The largest technology companies"),
                Triple("DIA", "Blue Chips", "Thirty large, established companies"), Triple("SPY", "S&P 500", "The broad U.S. market"))
            val items = if (r.int("page", 1) > 1) emptyList() else themes.mapIndexed { k, (s, n, d) ->
                mapOf("id" to k + 1, "name" to n, "symbol" to s, "pic_url" to null, "description" to d)
            }
            succ(mapOf("count" to themes.size, "items" to items))
        }
    }
}
