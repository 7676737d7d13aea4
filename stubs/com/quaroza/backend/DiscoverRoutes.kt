/*
 * The back-end stand-in's routes for the Discover tab, news, live video, messages and the IPO centre (see Backend.kt
 * and Routes.kt, whose helpers and envelopes these use): answers computed from the request and from what Data keeps.
 * News: one article a trading day for each listed stock and ETF, an hour into its session, on its move since the
 * previous close; a market wrap each U.S. close; a flash item every quarter hour of a session. Corporate actions:
 * quarterly earnings and dividends per symbol. IPOs: one a week, open for subscription from the Monday before, listed
 * on the Thursday. Rights offerings: one stock a week, by turns. Live streams: an always-on markets channel and one
 * for each market's session, each a short tone. Messages: the live account's filled and cancelled orders and a debit
 * balance, and the watchlist's news, unread until their column is marked read.
 */
package com.quaroza.backend

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.abs

/**
 * Computes each answer on each request from Market's prices and the clock instead of storing it.
 * An article is rebuilt from its id alone, which is the epoch day times 100 plus the instrument's
 * index in newsSymbols (99 for the wrap), and is served only once its time has passed. IPOs are
 * found again from their week number in the same way. The message columns are rebuilt from the
 * live account's filled and cancelled orders, its cash and the "All" group's symbols. A message
 * counts as unread when it is newer than the time that column's PUT last stored.
 */
internal fun Routes.discoverRoutes() {
    on("NEWS") { news() }
    on("QUOTE") {
        post("fundamental/corporate_actions/calendar") { r ->
            val symbols = r.obj.getAsJsonArray("items")?.map { it.asString }.orEmpty()
            ok("data" to mapOf("items" to corporateActions(symbols, usDay(now()), 49)))
        }
        get("market/page/{pageId}") { r ->
            val listed = ipos(now()).filter { it.listDate <= now() }.take(r.int("size", -1).let { if (it < 0) 20 else it })
            ok("id" to r["pageId"], "name" to "IPOs", "headers" to listOf("Symbol", "Latest", "IPO Price", "% Chg"),
                "published" to mapOf("order" to "date", "items" to listed.map { ipo ->
                    val q = Market.quote(ipo.symbol)
                    mapOf("totalChangeRate" to round(q.latest / ipo.price - 1, 4), "date" to day(ipo.listDate, NY),
                        "symbol" to ipo.symbol, "latestPrice" to q.latest, "listedPrice" to ipo.price, "name" to ipo.company)
                }))
        }
    }
    on("OB") { ipoRoutes() }
    on("LIVE_STREAM") { liveStreams() }
    on("COMMUNITY") { messages() }
}

private val NY: ZoneId = ZoneId.of("America/New_York")
private fun day(t: Long, zone: ZoneId): String = Instant.ofEpochMilli(t).atZone(zone).toLocalDate().toString()
private fun fmt(x: Double) = String.format(Locale.US, "%.2f", x)
private fun pct(x: Double) = String.format(Locale.US, "%.2f%%", abs(x) * 100)
private fun page(r: Req) = "http://${r.host}/"

// ---- news ------------------------------------------------------------------------------------------------------------

private val newsSymbols = Market.stocks("US") + Market.etfs("US") + Market.stocks("HK") + Market.etfs("HK")
private const val MEDIA = "Market Desk"
private const val WRAP = 99L

/** Article [id] = its day (epoch day) * 100 + its instrument's index in newsSymbols; WRAP instead is the U.S. wrap. */
private class Article(val id: Long, val time: Long, val title: String, val summary: String, val symbols: List<String>,
                      val change: Double = 0.0)

private fun article(i: Instrument, day: LocalDate): Article? {
    val open = Market.sessions(i, day).firstOrNull()?.get(0) ?: return null
    val t = open + 3_600_000
    val price = Market.price(i, t)
    val change = price / Market.close(i, Market.previousDay(i, day)) - 1
    val title = "${i.name} (${i.symbol}) ${if (change >= 0) "rises" else "falls"} ${pct(change)} to ${fmt(price)} in early trade"
    val summary = "${i.name} traded at ${fmt(price)} an hour after the open on $day, ${if (change >= 0) "up" else "down"} " +
            "${pct(change)} from the previous close; ${Market.volume(i, t) / 100 * 100} shares changed hands in that minute."
    return Article(day.toEpochDay() * 100 + newsSymbols.indexOfFirst { it.symbol == i.symbol }, t, title, summary, listOf(i.symbol), change)
}

/** The U.S. market wrap of [day], published at the close. */
private fun wrap(day: LocalDate): Article? {
    val idx = Market.indices("US")
    val close = Market.sessions(idx[0], day).lastOrNull()?.get(1) ?: return null
    val moves = idx.map { it to Market.close(it, day) / Market.close(it, Market.previousDay(it, day)) - 1 }
    val title = "U.S. stocks close: " + moves.joinToString(", ") { (i, c) -> "${i.name} ${if (c >= 0) "+" else "-"}${pct(c)}" }
    val summary = moves.joinToString(" ") { (i, c) ->
        "The ${i.name} ended $day at ${fmt(Market.close(i, day))}, ${if (c >= 0) "up" else "down"} ${pct(c)}."
    }
    return Article(day.toEpochDay() * 100 + WRAP, close, title, summary, idx.map { it.symbol })
}

private fun article(id: Long, now: Long): Article? {
    val day = LocalDate.ofEpochDay(id / 100)
    val a = if (id % 100 == WRAP) wrap(day) else newsSymbols.getOrNull((id % 100).toInt())?.let { article(it, day) }
    return a?.takeIf { it.time <= now }
}

/** [i]'s articles over its last [days] trading days, newest first. */
private fun articles(i: Instrument, days: Int, now: Long) =
    generateSequence(Market.tradingDay(i, now)) { Market.previousDay(i, it) }.take(days).mapNotNull { article(i, it) }
        .filter { it.time <= now }.toList()

private fun wraps(days: Int, now: Long) = generateSequence(Market.tradingDay(Market.indices("US")[0], now)) {
    Market.previousDay(Market.indices("US")[0], it)
}.take(days).mapNotNull { wrap(it) }.filter { it.time <= now }.toList()

private fun pubTime(t: Long) = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochMilli(t).atZone(NY))

/** The article as a plain web page. */
private fun html(a: Article) = "<html><head><meta charset=\"utf-8\"><title>${a.title}</title></head><body><div class=\"wrapper\">" +
        "<h1>${a.title}</h1><p>$MEDIA &bull; ${pubTime(a.time)} ET</p><p>${a.summary}</p></div></body></html>"

/** The article as the news lists (and the saved favourites) show it. */
private fun listed(r: Req, a: Article): Map<String, Any?> {
    val i = Market.of(a.symbols[0])
    return mapOf("id" to a.id.toString(), "pubTime" to pubTime(a.time), "pubTimestamp" to a.time / 1000, "title" to a.title,
        "symbol" to i.symbol, "url" to page(r) + "news/page/${a.id}", "media" to MEDIA, "thumbnail" to "",
        "source" to MEDIA, "summary" to a.summary, "market" to i.market, "share" to page(r) + "news/page/${a.id}",
        "top" to 0, "original_id" to a.id.toString(), "relate_stocks" to mapOf(i.symbol to i.name), "type" to 1)
}

/** Article [id] as the news lists show it, if published. */
internal fun Routes.newsItem(r: Req, id: Long) = article(id, now())?.let { listed(r, it) }

private fun Routes.news() {
    get("highlight/list") { r ->
        val now = now()
        val all = (newsSymbols.flatMap { articles(it, 5, now) } + wraps(5, now)).sortedByDescending { it.time }
        val size = 10
        mapOf("pageSize" to size, "totalPage" to pages(all.size, size), "totalSize" to all.size, "pageCount" to r.int("pageCount", 1),
            "items" to all.pageFromOne(r.int("pageCount", 1), size).map { a ->
                mapOf("id" to a.id.toString(), "type" to if (a.id % 100 == WRAP) 4 else 1, "title" to a.title, "media" to MEDIA,
                    "thumbnail" to "", "url" to page(r) + "news/page/${a.id}", "pubTimestamp" to a.time / 1000,
                    "pubTime" to pubTime(a.time), "symbols" to a.symbols, "summary" to a.summary)
            })
    }
    get("recommend/list") { r ->
        // the day's three biggest movers
        val now = now()
        val latest = newsSymbols.mapNotNull { articles(it, 1, now).firstOrNull() }
        ok("items" to latest.sortedByDescending { abs(it.change) }.take(3).map {
            mapOf("thumbnail" to "", "summary" to it.title, "ref" to page(r) + "news/page/${it.id}", "type" to 1, "id" to it.id.toString())
        })
    }
    get("news/list") { r ->
        val now = now()
        val all = r.query["symbols"].orEmpty().split(",").filter { s -> newsSymbols.any { it.symbol == s } }
            .flatMap { articles(Market.of(it), 60, now) }.sortedByDescending { it.time }
        val size = 20
        mapOf("totalSize" to all.size, "totalPage" to pages(all.size, size), "pageCount" to r.int("pageCount", 1), "pageSize" to size,
            "items" to all.pageFromOne(r.int("pageCount", 1), size).map { listed(r, it) })
    }
    get("news") { r ->
        val a = r.query["id"]?.toLongOrNull()?.let { article(it, now()) } ?: return@get Reply(404, rejected("No such article"))
        val url = page(r) + "news/page/${a.id}"
        mapOf("pubTime" to pubTime(a.time), "id" to a.id.toString(), "title" to a.title, "media" to MEDIA, "content" to a.summary,
            "source" to MEDIA, "news_type" to 0, "type" to 1, "symbol" to a.symbols[0], "source_url" to url, "url" to url,
            "pubTimestamp" to a.time / 1000, "html" to html(a), "summary" to a.summary,
            "symbols_score_info" to a.symbols.associateWith { 1.0 })
    }
    get("news/page/{id}") { r ->
        article(r["id"].toLongOrNull() ?: -1, now())?.let { Raw(html(it).toByteArray()) } ?: Reply(404, rejected("No such article"))
    }
    get("live/timeline") { r ->
        val size = r.int("pageSize", 20)
        ok("pageSize" to size, "items" to flashes(r.long("t").takeIf { it > 0 } ?: (now() + 1), r.query["onlyImportant"] == "1", size))
    }
}

/**
 * Flash news before [before], newest first: every quarter hour of a session, one of the market's stocks by turns;
 * on the hour, the market's biggest mover (featured).
 */
private fun flashes(before: Long, onlyImportant: Boolean, size: Int): List<Map<String, Any>> {
    val quarter = 15 * 60_000L
    val out = ArrayList<Map<String, Any>>()
    var slot = (before - 1) / quarter
    val oldest = slot - 7 * 24 * 4
    while (out.size < size && slot > oldest) {
        val t = slot * quarter
        for (market in listOf("US", "HK")) {
            val stocks = Market.stocks(market)
            if (!Market.isTrading(stocks[0], t)) continue
            val change = { i: Instrument -> Market.price(i, t) / Market.close(i, Market.previousDay(i, Market.tradingDay(i, t))) - 1 }
            val top = slot % 4 == 0L
            if (onlyImportant && !top) continue
            val i = if (top) stocks.maxByOrNull { abs(change(it)) }!! else stocks[(slot % stocks.size).toInt()]
            val c = change(i)
            val text = "${i.name} (${i.symbol}) ${if (c >= 0) "up" else "down"} ${pct(c)} at ${fmt(Market.price(i, t))}"
            out.add(mapOf("content" to if (top) "Biggest $market mover this hour: $text" else text, "isHighlight" to if (top) 1 else 0,
                "pubTime" to t, "symbols" to listOf(i.symbol)))
        }
        slot--
    }
    return out.take(size)
}

// ---- corporate actions --------------------------------------------------------------------------------------------

/** [symbols]' earnings (stocks) and dividends (stocks and ETFs), quarterly and 45 days apart, over [days] from [from]. */
private fun corporateActions(symbols: List<String>, from: LocalDate, days: Int): List<Map<String, Any>> {
    val byDay = sortedMapOf<LocalDate, MutableList<Map<String, Any?>>>()
    for (s in symbols.distinct()) {
        val i = Market.of(s)
        if (i.secType == "IDX") continue
        val offset = Math.floorMod(s.hashCode(), 91)
        val currency = if (i.hk) "HKD" else "USD"
        for (k in -2 until days) {
            val c = from.plusDays(k.toLong())
            // a date that falls on a weekend moves to the Monday after
            val d = c.plusDays(if (c.dayOfWeek.value >= 6) 8L - c.dayOfWeek.value else 0L)
            if (d < from || d >= from.plusDays(days.toLong())) continue
            val base = mapOf("symbol" to s, "name" to i.name, "market" to i.market, "date" to d.atStartOfDay(i.zone).toInstant().toEpochMilli())
            val on = { shift: Int -> Math.floorMod(c.toEpochDay() - offset - shift, 91L) == 0L }
            if (i.secType == "STK" && on(0)) byDay.getOrPut(d) { ArrayList() }.add(base + mapOf("type" to "earningsCalendar",
                "time" to if (offset % 2 == 0) "Before Market Open" else "After Market Close"))
            if (on(45)) byDay.getOrPut(d) { ArrayList() }.add(base + mapOf("type" to "dividend", "currency" to currency,
                "amount" to round(i.base * 0.0025, 2), "executeDate" to d.toString(), "payableDate" to d.plusDays(14).toString()))
        }
    }
    return byDay.map { (d, l) -> mapOf("date" to d.toString(), "corporates" to l) }
}

// ---- IPOs -----------------------------------------------------------------------------------------------------------

/** The IPO of week [week] (since the epoch's Monday): subscriptions from the Monday before to Tuesday, listed Thursday. */
private class Ipo(val week: Long) {
    private val monday = LocalDate.ofEpochDay(4 + week * 7)   // 1970-01-05 was a Monday
    private fun at(d: LocalDate, h: Int, m: Int) = d.atTime(h, m).atZone(NY).toInstant().toEpochMilli()
    val company = listOf("Northwind", "Bluepeak", "Silverline", "Redwood", "Granite", "Harborview", "Summit", "Clearwater")[(week % 8).toInt()] +
            " " + listOf("Robotics", "Biotech", "Energy", "Software", "Logistics", "Foods", "Semiconductor")[(week % 7).toInt()] + " Inc."
    val symbol = company.split(" ").take(2).joinToString("") { it.take(2) }.uppercase() + ('A' + (week % 26).toInt())
    val openingDate = at(monday.minusDays(7), 9, 30)
    val closingDate = at(monday.plusDays(1), 16, 0)
    val allotmentDate = at(monday.plusDays(2), 20, 0)
    val listDate = at(monday.plusDays(3), 9, 30)
    /** Priced at a fifth under where it will trade on its first morning. */
    val price = round(Market.price(Market.of(symbol), listDate) * 0.8, 2)
    val min = round(price * 0.95, 2)
    val max = round(price * 1.05, 2)
    val shares = 10_000_000L + week % 9 * 2_500_000L
    fun status(now: Long) = when {
        now < openingDate -> "PREPARE"
        now < closingDate -> "OPEN"
        now < allotmentDate -> "CLOSED"
        now < listDate -> "ALLOCATED"
        else -> "LIST"
    }
}

/** The IPOs around [now], newest first: the next two weeks' and the last eight listed. */
private fun ipos(now: Long): List<Ipo> {
    val week = Math.floorDiv(Instant.ofEpochMilli(now).atZone(NY).toLocalDate().toEpochDay() - 4, 7L)
    return (week + 1 downTo week - 8).map { Ipo(it) }
}

private fun ipo(symbol: String?, now: Long) = ipos(now).find { it.symbol == symbol }

private fun openIpo(ipo: Ipo, now: Long) = mapOf("id" to ipo.week, "type" to "COMMON", "ipoName" to "${ipo.company} IPO",
    "symbol" to ipo.symbol, "companyName" to ipo.company, "market" to "US", "currency" to "USD", "status" to ipo.status(now),
    "minQty" to 10, "underwriter" to "Example Securities", "lotSize" to 1, "expectedOfferingSize" to (ipo.shares * ipo.max).toLong(),
    "openingDate" to ipo.openingDate, "closingDate" to ipo.closingDate, "allotmentDate" to ipo.allotmentDate, "listDate" to ipo.listDate,
    "latestPrice" to if (now >= ipo.listDate) Market.quote(ipo.symbol).latest else null, "marginable" to false, "minPrice" to ipo.min,
    "maxPrice" to ipo.max, "allocationPrice" to if (now >= ipo.allotmentDate) ipo.price else null, "subscribed" to false,
    "subscriptionId" to "", "signed" to false, "isSupportFreeInterest" to false)

private fun listedIpo(ipo: Ipo): Map<String, Any?> {
    val i = Market.of(ipo.symbol)
    val firstClose = Market.close(i, Instant.ofEpochMilli(ipo.listDate).atZone(NY).toLocalDate())
    val latest = Market.quote(i).latest
    return mapOf("id" to ipo.week, "ipoName" to "${ipo.company} IPO", "symbol" to ipo.symbol, "companyName" to ipo.company,
        "market" to "US", "listDate" to ipo.listDate, "latestPrice" to latest, "allocationPrice" to ipo.price,
        "winningRate" to 0.25, "earnings" to round(latest / ipo.price - 1, 4), "firstDayEarnings" to round(firstClose / ipo.price - 1, 4),
        "firstDayMaxEarnings" to round(firstClose / ipo.price - 1, 4), "firstDayChg" to round(firstClose / ipo.price - 1, 4),
        "firstDayMaxChg" to round(firstClose / ipo.price - 1, 4))
}

/**
 * The quote detail's corporate actions as StockDetailResponse reads them: the IPO of a symbol still before its
 * listing, and the rights offering of the one stock in its rights dealing week (each week another, by turns).
 */
internal fun corporateDetail(symbol: String): Map<String, Any?> {
    val now = Market.now()
    val monday = usDay(now).let { it.minusDays(it.dayOfWeek.value - 1L) }
    val stocks = Market.stocks("US") + Market.stocks("HK")
    val rights = stocks[Math.floorMod(monday.toEpochDay() / 7, stocks.size)].takeIf { it.symbol == symbol }?.let {
        mapOf("rightsSymbol" to "${symbol}R", "symbol" to symbol, "firstDealingDate" to monday.toString(),
            "lastDealingDate" to monday.plusDays(4).toString())
    }
    return mapOf("ipoDetail" to ipo(symbol, now)?.takeIf { now < it.listDate }?.let(::ipoDetail), "rights" to rights)
}

private fun ipoDetail(ipo: Ipo): Map<String, Any?> {
    return mapOf("name" to ipo.company, "exchange" to "NASDAQ", "listingDate" to day(ipo.listDate, NY), "sharesOutstanding" to ipo.shares * 4,
        "sharesFloat" to ipo.shares, "offerAmount" to ipo.shares * ipo.max, "market" to "US", "priceRange" to "${ipo.min}-${ipo.max}",
        "openProspectusDate" to day(ipo.openingDate, NY), "openProspectusUrl" to "", "openProspectusOPUrl" to "", "openProspectusImageUrl" to "",
        "purchaseBeginDate" to day(ipo.openingDate, NY), "purchaseEndDate" to day(ipo.closingDate, NY), "purchaseImageUrl" to "",
        "purchaseUrl" to "", "winningDate" to day(ipo.allotmentDate, NY), "winningRatioDesc" to null, "winningImageUrl" to "",
        "winningUrl" to "", "listingImageUrl" to "", "listingUrl" to "", "currency" to "USD", "minPurchaseQuantity" to 1,
        "leverageRatio" to 0.0, "peRate" to 0.0, "grayDate" to "", "grayPrice" to 0.0, "grayChgRate" to 0.0, "use" to "")
}

private fun Routes.ipoRoutes() {
    val open = { ob(ipos(now()).filter { it.listDate > now() }.map { openIpo(it, now()) }) }
    val listed = { ob(ipos(now()).filter { it.listDate <= now() }.map(::listedIpo)) }
    get("ipos") { open() }
    get("ipos/general/open") { open() }
    get("ipos/listed") { listed() }
    get("ipos/general/listed") { listed() }
    for (path in listOf("ipos/ipo", "ipos/general/ipo")) get(path) { r ->
        ob(ipo(r.query["symbol"], now())?.let { openIpo(it, now()) })
    }
}

// ---- live streams ---------------------------------------------------------------------------------------------------

private fun Routes.liveStreams() {
    get("ipo_message/homepage/live_list") { r ->
        val now = now()
        val session = { market: String ->
            val i = Market.stocks(market)[0]
            val live = Market.isTrading(i, now)
            var d = Instant.ofEpochMilli(now).atZone(i.zone).toLocalDate()
            while (Market.sessions(i, d).firstOrNull()?.let { it[0] > now } != true) d = d.plusDays(1)
            stream(r, market.lowercase(), "$market market session live", "The $market session as it trades, with the movers and the news.",
                if (live) 1 else 0, if (live) Market.sessions(i, Market.tradingDay(i, now))[0][0] else Market.sessions(i, d)[0][0])
        }
        val streams = listOf(stream(r, "markets", "Markets channel", "Round-the-clock coverage of the U.S. and Hong Kong markets.", 1, 0),
            session("US"), session("HK"))
        mapOf("status" to 200, "code" to "200", "message" to "", "description" to "", "data" to mapOf("bottom" to true, "list" to streams))
    }
    get("live/{id}/stream") { r ->
        val index = Market.indices(if (r["id"] == "hk") "HK" else "US").last()
        Raw(tone(Market.quote(index).changeRatio), "audio/wav")
    }
}

/**
 * A stream's sound: two seconds of a tone (8 kHz, 16-bit mono WAV) a semitone above 220 Hz for each percent its
 * market's index is up on the day (below, down).
 */
private fun tone(change: Double): ByteArray {
    val rate = 8000
    val hz = 220 * Math.pow(2.0, change * 100 / 12)
    val samples = ShortArray(rate * 2) { (Math.sin(2 * Math.PI * hz * it / rate) * 8000).toInt().toShort() }
    val b = java.nio.ByteBuffer.allocate(44 + samples.size * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN)
    b.put("RIFF".toByteArray()).putInt(36 + samples.size * 2).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
        .putInt(rate).putInt(rate * 2).putShort(2).putShort(16).put("data".toByteArray()).putInt(samples.size * 2)
    samples.forEach { b.putShort(it) }
    return b.array()
}

private fun stream(r: Req, id: String, title: String, description: String, status: Int, expected: Long): Map<String, Any> {
    val url = "http://${r.host}/live/$id"
    return mapOf("live_id" to id, "status" to status, "title" to title, "source_url" to "$url/stream", "video_url" to "$url/stream",
        "description" to description, "live_img_url" to "", "share_url" to url, "expected_time" to expected, "live_url" to url)
}

// ---- messages -------------------------------------------------------------------------------------------------------

/**
 * A message in column [column]: the live account's filled and cancelled orders and debit (19), the watchlist's news (22),
 * its U.S. stocks' latest filings (23).
 */
private class Message(val column: Int, val id: Long, val time: Long, val type: Int, val title: String, val summary: String,
                      val link: String, val linkType: Int, val symbol: String)

private fun Routes.messagesOf(now: Long): List<Message> {
    val a = d.live
    val orders = synchronized(a) { a.orders.filter { it.status == "Filled" || it.status == "Canceled" }.toList() }.map { o ->
        val buy = o.action == "BUY"
        val filled = o.status == "Filled"
        Message(19, o.id, o.updatedAt, if (filled) (if (buy) 3 else 4) else (if (buy) 5 else 6),
            "${if (buy) "Buy" else "Sell"} order ${if (filled) "filled" else "cancelled"}",
            if (filled) "${if (buy) "Bought" else "Sold"} ${o.filled.toLong()} ${o.symbol} at ${fmt(o.averageFill)}"
            else "Your order to ${if (buy) "buy" else "sell"} ${o.quantity.toLong()} ${o.symbol} was cancelled", o.id.toString(), 21, o.symbol)
    }
    // a debit balance puts the account at risk of forced liquidation, from the fill that made it
    val debit = synchronized(a) {
        a.cash.takeIf { it < 0 }?.let { cash -> a.orders.filter { it.status == "Filled" }.maxOfOrNull { it.updatedAt }?.let { cash to it } }
    }
    val risk = listOfNotNull(debit?.let { (cash, time) -> Message(19, time, time + 1, 1, "Risk of forced liquidation",
        "Your account has a debit balance of ${fmt(-cash)} USD. Deposit funds or close positions to avoid a forced liquidation.", "", 17, "") })
    val watched = synchronized(d) { d.group("0")?.symbols?.toList().orEmpty() }.filter { s -> newsSymbols.any { it.symbol == s } }
    val news = watched.flatMap { articles(Market.of(it), 3, now) }
        .map { Message(22, it.id, it.time, 1, it.title, it.summary, it.id.toString(), 2, it.symbols[0]) }
    val filings = watched.map(Market::of).filter { !it.hk && it.secType == "STK" }.mapNotNull { i -> filings(i, "").firstOrNull()?.let { f ->
        Message(23, (f["id"] as String).hashCode().toLong(), f["pubTimestamp"] as Long * 1000, 1, f["title"] as String, f["summary"] as String, f["id"] as String, 18, i.symbol)
    } }
    return (orders + risk + news + filings).sortedByDescending { it.time }
}

private fun Routes.messages() {
    val unread = { l: List<Message> -> l.count { it.time > (d.messagesRead[it.column] ?: 0L) } }
    get("v6/user/messages/preview") {
        val byColumn = messagesOf(now()).groupBy { it.column }
        community(byColumn.map { (column, l) ->
            mapOf("columnId" to column, "gmtCreate" to l[0].time, "unmarkSize" to unread(l), "message" to l[0].title)
        })
    }
    get("v6/user/messages") { r ->
        val column = r.int("columnId", 0)
        val l = messagesOf(now()).filter { it.column == column }
        val size = r.int("pageSize", 20)
        mapOf("code" to 200, "status" to 200, "message" to "", "pageCount" to r.int("pageCount", 1), "pageSize" to size,
            "data" to l.pageFromOne(r.int("pageCount", 1), size).map { m ->
            mapOf("messageId" to (m.id % Int.MAX_VALUE).toInt(), "type" to m.type, "gmtCreate" to m.time, "columnId" to column,
                "mark" to if (m.time > (d.messagesRead[column] ?: 0L)) 0 else 1, "unmarkSize" to unread(l), "entity" to mapOf(
                    "id" to (m.id % Int.MAX_VALUE).toInt(), "gmtCreate" to m.time, "title" to m.title, "summary" to m.summary, "link" to m.link,
                    "objectId" to (m.id % Int.MAX_VALUE).toInt(), "symbol" to m.symbol, "content" to m.summary, "type" to m.type, "linkType" to m.linkType))
        })
    }
    put("v6/user/messages") { r ->
        d.messagesRead[r.int("columnId", 0)] = now()
        community(null)
    }
}
