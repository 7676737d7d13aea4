/*
 * The back-end stand-in's endpoint table (see Backend.kt): for each NETWORK_DOMAIN_* host, the endpoints of the
 * app's Retrofit services (http/service) that need data, answered in the JSON shape of their response classes
 * (http/data/response, http/data/base). Every other endpoint gets Backend's default envelope; List0 marks those whose
 * data is a list.
 */
package com.quaroza.backend

import java.util.Locale
import kotlin.math.abs
import kotlin.math.max

class Routes(internal val d: Data) {
    val table = HashMap<String, MutableList<Route>>()
    private var domain = ""

    internal fun on(domain: String, routes: () -> Unit) {
        this.domain = domain
        routes()
    }

    private fun add(method: String, path: String, handle: (Req) -> Any?) {
        val domain = domain
        table.getOrPut(domain) { ArrayList() }.add(Route(method, path) { r -> ended(domain, r) ?: handle(r) })
    }

    internal fun get(path: String, handle: (Req) -> Any?) = add("GET", path, handle)
    internal fun post(path: String, handle: (Req) -> Any?) = add("POST", path, handle)
    internal fun put(path: String, handle: (Req) -> Any?) = add("PUT", path, handle)
    internal fun delete(path: String, handle: (Req) -> Any?) = add("DELETE", path, handle)

    init {
        // each part's routes (the files beside this one) come first: a route there takes over from a wider one here
        sessionRoutes(); marketListRoutes(); quoteScreenRoutes(); orderRoutes()
        accountRoutes(); meRoutes(); discoverRoutes(); doorRoutes()
        on("QUOTE") { watchlist(); quotes(); markets() }
        on("OAUTH") { signIn() }
        on("TESSERACT") { permissions() }
        on("OA") { customer() }
        on("OB") { trading { d.live }; omnibus() }
        on("TRADE") { ib() }
        on("VIRTUAL_TRADE") { trading { d.paper } }
        on("PUSH") { push() }
        on("ALERT") { alerts() }
        on("COMMUNITY") { community() }
        on("OPTIONS") {
            post("option/briefs") { ok("items" to emptyList<Any>(), "h" to "") }
        }
        on("ACTIVITY") {
            get("backend-activity/api/v1/driver/record/user_lottery_cards") { List0 }
            get("backend-activity/api/v1/activity/first-jump-activity") { mapOf("is_succ" to false, "error_msg" to "", "data" to null) }
        }
        on("PAYMENT") {
            // billing: always unpaid
            post("v1/order/place-order") { mapOf("code" to 402, "serverTime" to now(), "message" to "Payment is not available", "data" to null) }
            get("v1/order") { mapOf("code" to 402, "serverTime" to now(), "message" to "Unpaid", "data" to null) }
        }
    }

    // ---- envelopes ----------------------------------------------------------------------------------------------------

    /** The stand-in's moment: the market's clock (Market.now), which a test may set back to a session. */
    internal fun now() = Market.now()

    /** The quote hosts' envelope (ret, msg, serverTime) with [fields]. */
    internal fun ok(vararg fields: Pair<String, Any?>) = mapOf("ret" to 0, "msg" to "", "msgCn" to "", "serverTime" to now()) + fields

    /** The account hosts' envelope. */
    internal fun succ(data: Any?) = mapOf("is_succ" to true, "error_msg" to "", "data" to data)

    internal fun fail(message: String) = mapOf("is_succ" to false, "error_msg" to message,
        "data" to mapOf("error" to "invalid_request", "error_code" to 10400, "error_description" to message))

    /** The omnibus and paper hosts' envelope. */
    internal fun ob(data: Any?) = mapOf("ret" to 0, "status" to "ok", "msg" to "", "timestamp" to now(), "data" to data)

    internal fun community(data: Any?) = mapOf("code" to 200, "status" to 200, "message" to "", "data" to data)

    internal fun Req.int(name: String, default: Int) = query[name]?.toIntOrNull() ?: default
    internal fun Req.long(name: String) = query[name]?.toLongOrNull() ?: -1L
    internal fun Req.items() = obj.getAsJsonArray("items")?.map { it.asJsonObject }.orEmpty()
    internal fun Req.list() = if (json.isJsonArray) json.asJsonArray.map { it.asJsonObject } else emptyList()
    internal fun signed(x: Double) = String.format(Locale.US, "%+.2f", x)

    // ---- watchlist and groups ------------------------------------------------------------------------------------------

    private fun watchlist() {
        get("watchlist/get") { r ->
            val symbols = synchronized(d) { d.group(r.query["group"])?.symbols?.toList().orEmpty() }
            ok("market" to "ALL", "group" to (r.query["group"] ?: "0"), "items" to symbols.map { brief(Market.quote(it)) })
        }
        get("watchlist/group/symbols") {
            ok("items" to synchronized(d) { d.groups.mapIndexed { k, g -> mapOf("group" to g.id, "name" to g.name, "rank" to k, "items" to g.symbols.toList()) } })
        }
        get("watchlist/group/get") { ok("items" to synchronized(d) { d.groups.mapIndexed { k, g -> mapOf("group" to g.id, "name" to g.name, "rank" to k, "count" to g.symbols.size) } }) }
        post("watchlist/group/add") { r -> ok("items" to r.obj.getAsJsonArray("items")?.map { d.addGroup(it.asString) }.orEmpty()) }
        post("watchlist/group/update") { r ->
            d.setGroups(r.items().map { it.str("group").orEmpty() to it.str("name").orEmpty() })
            ok()
        }
        post("watchlist/group/set") { r ->
            synchronized(d) { r.items().forEach { d.group(it.str("group"))?.name = it.str("name").orEmpty() } }
            ok()
        }
        post("watchlist/add") { r ->
            r.items().reversed().forEach { d.addSymbol(it.str("symbol").orEmpty(), it.str("group") ?: "0") }
            ok()
        }
        post("watchlist/remove") { r ->
            r.items().forEach { d.removeSymbol(it.str("symbol").orEmpty(), it.str("group") ?: "0") }
            ok()
        }
        post("watchlist/update") { r ->
            r.items().groupBy { it.str("group") ?: "0" }.forEach { (g, l) -> d.reorder(g, l.map { it.str("symbol").orEmpty() }) }
            ok()
        }
        post("watchlist/empty") { r ->
            synchronized(d) { r.items().forEach { g -> d.group(g.str("group"))?.symbols?.toList()?.forEach { d.removeSymbol(it, g.str("group") ?: "0") } } }
            ok()
        }
        get("suggest/v4/{prefix}") { r ->
            ok("items" to Market.search(r["prefix"]).take(r.int("limit", 30)).map {
                mapOf("symbol" to it.symbol, "nameCN" to it.name, "market" to it.market, "type" to 0, "halted" to 0)
            })
        }
    }

    // ---- quotes, charts, ticks and depth -----------------------------------------------------------------------------------

    internal fun brief(q: Quote) = mapOf("symbol" to q.i.symbol, "nameCN" to q.i.name, "latestPrice" to q.latest,
        "preClose" to q.preClose, "timestamp" to q.time, "halted" to 0, "market" to q.i.market,
        "secType" to if (q.i.secType == "IDX") "IDX" else "STK", "delay" to 0, "hourTrading" to null, "auction" to 0,
        "open" to q.open, "high" to q.high, "low" to q.low, "volume" to q.volume, "change" to q.change)

    internal fun detail(q: Quote): Map<String, Any?> {
        val i = q.i
        val (asks, bids) = Market.depth(i, q.time, 1)
        val shares = (5e11 / i.base * (1 + i.phase(1) / 6.4)).toLong()
        val hkLunch = i.hk && !q.trading && Market.sessions(i, Market.tradingDay(i, now())).first()[1] <= now() &&
                now() < Market.sessions(i, Market.tradingDay(i, now())).last()[0]
        return brief(q) + mapOf("floatShares" to shares * 9 / 10, "shares" to shares, "eps" to round(i.base / (15 + i.phase(2) * 3), 2),
            "marketStatus" to if (q.trading) "Trading" else "Closed", "tradingStatus" to if (q.trading) 2 else 0,
            "marketStatusCode" to if (q.trading) 2 else if (hkLunch) 3 else 5, "latestTime" to Market.latestTime(q),
            "amount" to q.amount, "amplitude" to round((q.high - q.low) / q.preClose, 4), "askPrice" to asks[0][0],
            "askSize" to asks[0][1].toInt(), "bidPrice" to bids[0][0], "bidSize" to bids[0][1].toInt(),
            "exchange" to if (i.hk) "SEHK" else "NASDAQ", "shortable" to 3.0, "etf" to if (i.secType == "ETF") 1.0 else 0.0,
            "adjPreClose" to q.preClose, "adr" to 0, "dividendRate" to 0.0, "lotSize" to 100, "spreadScale" to 0,
            "tradeCurrency" to if (i.hk) "HKD" else "USD") + corporateDetail(i.symbol)
    }

    internal fun symbols(r: Req) = r.items().map { Market.quote(it.str("symbol").orEmpty()) }

    private fun quotes() {
        post("stock_info/brief/all") { r -> ok("items" to symbols(r).map(::brief)) }
        post("stock_info/detail") { r -> ok("items" to symbols(r).map(::detail)) }
        post("hkstock/stock_info/detail") { r -> ok("items" to symbols(r).map(::detail)) }
        get("stock_info/time_trend/hour_trading/{symbol}") { r ->
            val q = Market.quote(r["symbol"])
            ok("items" to emptyList<Any>(), "detail" to mapOf("tag" to "", "latestPrice" to q.latest, "preClose" to q.preClose,
                "latestTime" to Market.latestTime(q), "volume" to 0, "open" to q.open, "change" to q.change, "high" to q.high, "low" to q.low))
        }
        get("stock_info/candle_stick/hour_trading/{period}/{symbol}") { r ->
            ok("symbol" to r["symbol"], "period" to r["period"], "items" to emptyList<Any>())
        }
        for (prefix in listOf("", "hkstock/")) {
            get("${prefix}stock_info/candle_stick/flexible_period/{symbol}") { r -> candles(r, "month", 240) }
            get("${prefix}stock_info/time_trend/{period}/{symbol}") { r -> timeTrend(r) }
            get("${prefix}stock_info/candle_stick/{period}/{symbol}") { r -> candles(r, r["period"], r.int("limit", 580)) }
        }
        get("stock_info/trade_tick/{symbol}") { r ->
            val i = Market.of(r["symbol"])
            val now = now()
            val n = Market.tickCount(i, now)
            val end = r.int("endIndex", -1).let { if (it < 0 || it > n) n else it }
            val begin = r.int("beginIndex", -1).let { if (it < 0 || it > end) max(0, end - 30) else it }
            ok("beginIndex" to begin, "endIndex" to end, "items" to (begin until end).map { k ->
                val t = Market.tickTime(i, now, k)
                val p = Market.price(i, t)
                val before = if (k > 0) Market.price(i, Market.tickTime(i, now, k - 1)) else p
                mapOf("time" to t, "price" to p, "volume" to Market.tickVolume(i, t), "type" to if (p >= before) "+" else "-")
            })
        }
        get("stock_info/trade_price_list/{symbol}") { r ->
            val q = Market.quote(r["symbol"])
            val levels = HashMap<Double, Long>()
            for (m in Market.bars(q.i, Market.tradingDay(q.i, now()), q.time, 1)) {
                levels.merge(round(Market.price(q.i, m), 2), Market.volume(q.i, m), Long::plus)
            }
            val total = max(1L, levels.values.sum())
            val rows = levels.entries.sortedByDescending { it.key }.map { (p, v) ->
                mapOf("price" to p, "total" to v, "percent" to round(v.toDouble() / total, 4), "buy" to v * 45 / 100,
                    "sell" to v * 40 / 100, "mid" to v - v * 45 / 100 - v * 40 / 100)
            }
            val size = max(1, r.int("size", 50))
            ok("page" to r.int("page", 0), "totalPage" to (rows.size + size - 1) / size, "data" to rows.drop(r.int("page", 0) * size).take(size))
        }
        get("stock_info/ask_bid/{type}/{symbol}") { r ->
            val i = Market.of(r["symbol"])
            val q = Market.quote(i)
            // the level-2 books only with their entitlement
            val entitled = mapOf("arca" to Data.ARCA, "total-view" to Data.TOTAL_VIEW)[r["type"]]?.let { it in d.activeQuoteGrants() } ?: true
            val (asks, bids) = if (entitled) Market.depth(i, q.time, 10) else emptyList<List<Double>>() to emptyList()
            ok("price" to q.latest, "volume" to Market.tickVolume(i, q.time), "timestamp" to q.time,
                "askBidHist" to mapOf("ask" to asks, "bid" to bids))
        }
    }

    internal fun timeTrend(r: Req): Any {
        val i = Market.of(r["symbol"])
        val t = Market.traded(i, now())
        val day = Market.tradingDay(i, t)
        if (r["period"] == "5day") {
            val days = generateSequence(day) { Market.previousDay(i, it) }.take(5).toList().reversed()
            return ok("symbol" to i.symbol, "period" to "5day", "preClose" to Market.close(i, Market.previousDay(i, days[0])),
                "items" to days.map { mapOf("items" to Market.timeShare(i, it, t, 4)) })
        }
        return ok("symbol" to i.symbol, "period" to r["period"], "preClose" to Market.close(i, Market.previousDay(i, day)),
            "items" to Market.timeShare(i, day, t, 1))
    }

    internal fun candles(r: Req, period: String, limit: Int): Any {
        val p = if (period.endsWith("min") || period in setOf("week", "month", "quarter", "6month", "year", "all_week")) period else "day"
        return ok("symbol" to r["symbol"], "period" to period,
            "items" to Market.candles(Market.of(r["symbol"]), p, r.long("beginTime"), r.long("endTime"), limit))
    }

    // ---- market lists ------------------------------------------------------------------------------------------------------

    internal fun thumb(qs: List<Quote>) = qs.associate { q ->
        val points = Market.timeShare(q.i, Market.tradingDay(q.i, q.time), q.time, 5).map { it["price"] }
        q.i.symbol to mapOf("total" to if (q.i.hk) 66 else 78, "price" to points)
    }

    internal fun topic(id: String, name: String, qs: List<Quote>, row: (Quote) -> List<Any>) = mapOf("id" to id,
        "name" to name, "headers" to listOf("Symbol", "Name", "Price", "% Chg"), "data" to qs.map(row), "page" to 0,
        "totalPage" to 1, "totalCount" to qs.size)

    private fun markets() {
        get("market/notice") { ok("items" to emptyList<Any>()) }
        get("market/{market}/indices") { r ->
            val qs = Market.indices(r["market"].uppercase()).map { Market.quote(it) }
            ok("market" to r["market"], "timeZone" to (qs.firstOrNull()?.i?.zone?.id ?: ""),
                "marketStatus" to if (qs.any { it.trading }) "Trading" else "Closed", "tradingStatus" to if (qs.any { it.trading }) 2 else 0,
                "indices" to qs.map { mapOf("timestamp" to it.time, "market" to it.i.market, "symbol" to it.i.symbol,
                    "name" to it.i.name, "preClose" to it.preClose, "latestPrice" to it.latest) })
        }
        get("v1/market") { usMarket() }
        get("hkstock/market") {
            val idx = Market.indices("HK").map { Market.quote(it) }
            val stocks = Market.stocks("HK").map { Market.quote(it) }
            val row = { q: Quote -> listOf(q.i.symbol, q.i.name, q.latest.toString(), signed(q.changeRatio * 100), q.volume) }
            ok("market" to "HK", "marketwide" to emptyList<Any>(), "today" to emptyList<Any>(), "thumb" to thumb(idx),
                "indices" to idx.map { mapOf("symbol" to it.i.symbol, "name" to it.i.name, "lastPrice" to it.latest.toString(),
                    "changeValue" to signed(it.change), "changePercent" to signed(it.changeRatio * 100), "status" to if (it.trading) 2 else 5) },
                "topics" to listOf(topic("hk_gainers", "Top Gainers", stocks.sortedByDescending { it.changeRatio }, row),
                    topic("hk_active", "Most Active", stocks.sortedByDescending { it.volume }, row)))
        }
        get("market/v2/global") {
            val row = { q: Quote -> listOf(q.i.symbol, q.i.name, q.latest.toString(), signed(q.changeRatio * 100) + "%", signed(q.change)) }
            ok("topics" to listOf("US" to "US Indices", "HK" to "HK Indices").map { (m, name) ->
                val qs = Market.indices(m).map { Market.quote(it) }
                mapOf("id" to m, "name" to name, "data" to qs.map(row), "thumb" to thumb(qs))
            })
        }
        val picks = { id: String, name: String, key: String, qs: List<Quote> ->
            mapOf("id" to id, "name" to name, "headers" to listOf("Name", "Price", "% Chg", key.replaceFirstChar { it.uppercase() }),
                "keys" to listOf("nameCN", "latestPrice", "changeRatio", key), "data" to qs.map {
                    mapOf("symbol" to it.i.symbol, "nameCN" to it.i.name, "latestPrice" to it.latest, "changeRatio" to it.changeRatio, "volume" to it.volume,
                        "amount" to it.amount)
                })
        }
        get("explore/hot") {
            val qs = Market.stocks("US").map { Market.quote(it) }
            ok("items" to listOf(picks("volumeTop", "Top Volume", "volume", qs.sortedByDescending { it.volume }.take(10)),
                picks("amountTop", "Top Turnover", "amount", qs.sortedByDescending { it.amount }.take(10))))
        }
        get("explore/unusual") { r ->
            // the movers over five minutes and the day, without stocks under 1 USD or 1 billion USD when the filters ask
            val qs = Market.stocks("US").map { Market.quote(it) }
                .filter { (r.query["filterPrice"] != "true" || it.latest > 1) && (r.query["filterMktCap"] != "true" || marketCap(it) > 1e9) }
            ok("items" to listOf(picks("changeRate5MinTop", "5-Min Movers", "volume", qs.sortedByDescending { abs(change5Min(it)) }.take(5)),
                picks("gainers", "Top Gainers", "volume", qs.sortedByDescending { it.changeRatio }.take(5)),
                picks("losers", "Top Losers", "volume", qs.sortedBy { it.changeRatio }.take(5))))
        }
        get("market/{packageName}") { r ->
            // a topic of the U.S. page in full: gainers and losers by change, most active by volume; sorted and paged
            val id = r["packageName"]
            val qs = Market.stocks("US").map { Market.quote(it) }
                .ordered(r.query["order"]) { q -> if (id == "active") q.volume.toDouble() else if (id == "losers") -q.changeRatio else q.changeRatio }
            val page = r.int("page", 0)
            val size = r.int("size", 20)
            ok("topics" to listOf(topic(id, id, qs.page(page, size)) { q ->
                listOf(q.i.symbol, String.format(Locale.US, "%.2fB", marketCap(q) / 1e9), q.changeRatio, q.latest)
            } + mapOf("page" to page, "totalPage" to pages(qs.size, size), "totalCount" to qs.size)))
        }
    }

    private fun usMarket(): Any {
        val idx = Market.indices("US").map { Market.quote(it) }
        val stocks = Market.stocks("US").map { Market.quote(it) }
        val row = { q: Quote -> listOf(q.i.symbol, q.i.name, q.latest, q.changeRatio) }
        val change = { q: Quote -> mapOf("name" to q.i.name, "changeValue" to signed(q.change), "changePercent" to signed(q.changeRatio * 100)) }
        val today = listOf("top" to "Gainers", "drop" to "Losers", "week52_new_high" to "52W High", "week52_new_low" to "52W Low",
            "earnings" to "Earnings", "dividends" to "Dividends", "ipos" to "IPOs")
        return ok("market" to "US", "thumb" to thumb(idx),
            "indices" to idx.map { mapOf("market" to "US", "symbol" to it.i.symbol, "name" to it.i.name, "latestPrice" to it.latest,
                "preClose" to it.preClose, "timestamp" to it.time) },
            "today" to mapOf("name" to "Today", "isOpen" to true, "items" to today.map { (id, name) ->
                mapOf("id" to id, "name" to name, "status" to 0, "count" to when (id) {
                    "top" -> stocks.count { it.changeRatio > 0 }
                    "drop" -> stocks.count { it.changeRatio < 0 }
                    else -> todayCount(id)
                })
            }),
            "etf" to listOf(mapOf("id" to "etf", "name" to "ETF", "headers" to emptyList<String>(),
                "data" to etfClasses(false).map { (c, qs) -> listOf(c, c, change(qs.first())) })),
            "boards" to listOf(mapOf("id" to "industry", "name" to "Industries", "headers" to emptyList<String>(),
                "data" to BOARDS.filter { it.market == "US" }.map(::boardRow))),
            "topics" to listOf(topic("gainers", "Top Gainers", stocks.sortedByDescending { it.changeRatio }.take(5), row),
                topic("losers", "Top Losers", stocks.sortedBy { it.changeRatio }.take(5), row),
                topic("active", "Most Active", stocks.sortedByDescending { it.volume }.take(5), row)))
    }

    // ---- sign-in, account and device ---------------------------------------------------------------------------------------

    private fun signIn() {
        get("static/json/en_US/config.json") { r -> mapOf("link" to accountLinks(r.host)) }
        post("api/v1/auth/guest/signin") { succ(d.signIn("guest")) }
        post("api/v1/auth/refresh") { r ->
            val name = d.tokens.remove(r.obj.str("refresh_token").orEmpty())
            if (name == null) fail("Unknown refresh token") else succ(d.signIn(name))
        }
        put("api/v4/auth/etf") {
            d.signedEtf = true
            succ(emptyMap<String, Any>())
        }
        get("api/v2/device/config") { succ(d.deviceConfig) }
        put("api/v2/device/config") { r ->
            if (r.obj.has("app_config")) d.deviceConfig = r.obj
            succ(mapOf("message" to "ok"))
        }
    }

    private fun permissions() {
        val permission = { listOf("usStockTrade", "hkStockTrade") + listOfNotNull("usOptionTrade".takeIf { d.live.options }) }
        get("api/v2/account/status") {
            mapOf("is_succ" to true, "data" to mapOf("ib" to mapOf("customer_id" to "C${d.live.id}", "account_id" to d.live.id,
                "status" to d.accountStatus, "step_code" to 0, "btn_text" to "", "link" to "", "step" to emptyList<String>()),
                "current_trade_account" to "ib", "permission" to permission(), "location" to "US", "sign_etf" to d.signedEtf,
                "cancellation_status" to d.cancellationStatus))
        }
        get("api/v1/account/permission") { succ(mapOf("permission" to permission() + d.activeQuoteGrants(), "location" to "US", "sign_etf" to d.signedEtf)) }
        for (path in listOf("api/v1/permission/quote", "api/v1/permission/quote/remain")) get(path) {
            succ(d.quoteGrants.map { (code, at) -> mapOf("quote_code" to code, "expire_at" to at) })
        }
    }

    private fun customer() {
        get("api/v1/individual/account/info") { succ(mapOf("close_status" to d.closeStatus, "clearing" to d.clearing, "br_id" to d.live.id.toString())) }
        get("api/v1/individual/account/process") {
            succ(mapOf("is_link" to false, "activate_need_proof" to false, "material_info" to emptyMap<String, Any>(),
                "status" to processStatus()))
        }
        val paperAccount = {
            mapOf("resettable" to true, "description" to "Paper trading", "template_id" to 10000L, "name" to "Paper account",
                "account_id" to d.paper.id, "reset_timestamp" to (d.paperResets.lastOrNull() ?: 0L) / 1000,
                "trade_permission" to listOf("usStockTrade"), "start_time" to 0L, "expiry_time" to 0L, "expired" to false)
        }
        get("api/v1/virtual/account") {
            succ(mapOf("status" to if (d.paperOpen) "OPENED" else "UNOPENED", "default_account" to if (d.paperOpen) d.paper.id else 0L,
                "current_account" to if (d.paperOpen) d.paper.id else 0L, "accounts" to if (d.paperOpen) listOf(paperAccount()) else emptyList()))
        }
        post("api/v1/virtual/account") {
            d.paperOpen = true
            succ(paperAccount())
        }
        post("api/v1/virtual/account/reset") {
            d.paper.reset()
            d.paperResets.add(now())
            succ(paperAccount())
        }
        get("api/v1/virtual/account/reset") {
            succ(mapOf("items" to d.paperResets.reversed().map { mapOf("message" to "Account reset", "operation_timestamp" to it / 1000) }))
        }
        for (field in listOf("account/available", "account/field/et_company", "account/field/business_career_us")) get("api/v1/$field") { List0 }
        get("support/api/v1/individual/agreements/open_account") { List0 }
    }

    // ---- trading: the omnibus live account and the paper account share one API ----------------------------------------

    private fun trading(account: () -> Account) {
        get("portfolio/asset") { ob(account().asset()) }
        get("portfolio/positions") { ob(account().holdings()) }
        get("portfolio/positions/query") { ob(account().holdings()) }
        get("portfolio/positions/{symbol}") { r ->
            val i = Market.of(r["symbol"])
            ob(account().holding(i.symbol) ?: mapOf("symbol" to i.symbol, "nameCN" to i.name, "market" to i.market,
                "position" to 0.0, "latestPrice" to Market.quote(i).latest))
        }
        val orders = { r: Req, keep: (Order) -> Boolean ->
            val a = account()
            val symbol = r.query["symbol"]
            ob(synchronized(a) { a.orders.filter { keep(it) && (symbol.isNullOrEmpty() || symbol == it.symbol) }.map(a::orderJson) })
        }
        get("orders/active") { r -> orders(r) { it.active } }
        get("orders/inactive") { r -> orders(r) { it.status == "Canceled" } }
        get("orders/filled") { r -> orders(r) { it.status == "Filled" } }
        get("orders/{id}") { r ->
            val a = account()
            synchronized(a) { a.orders.find { it.id.toString() == r["id"] } }?.let { ob(a.orderJson(it)) } ?: Reply(404, rejected("No such order"))
        }
        post("orders") { r ->
            val a = account()
            if (r.field("symbol").isNullOrBlank() || (r.field("quantity")?.toDoubleOrNull() ?: 0.0) <= 0) Reply(400, rejected("Enter a symbol and a quantity"))
            else ob(a.orderJson(a.place(r::field)))
        }
        post("orders/check") {
            val asset = account().asset()
            ob(mapOf("initMargin" to 0.0, "commission" to 0.0,
                "assetPreview" to mapOf("equityWithLoan" to asset["equityWithLoan"], "initMarginReq" to 0.0)))
        }
        post("orders/{id}/modify") { r ->
            val a = account()
            a.modify(r["id"].toLong(), r::field)?.let { ob(a.orderJson(it)) } ?: Reply(400, rejected("The order can no longer be changed"))
        }
        post("orders/{id}/cancel") { r ->
            val a = account()
            a.cancel(r["id"].toLong())?.let { ob(a.orderJson(it)) } ?: Reply(400, rejected("The order can no longer be cancelled"))
        }
        get("contracts") { r ->
            val i = Market.of(r.query["symbol"].orEmpty())
            ob(mapOf("id" to (i.symbol.hashCode().toLong() and 0xffffff), "secType" to "STK", "symbol" to i.symbol,
                "underlyingContractId" to 0L, "market" to i.market, "currency" to if (i.hk) "HKD" else "USD", "name" to i.name,
                "marginable" to false, "tradeable" to true, "longInitialMargin" to 1.0, "longMaintenanceMargin" to 1.0,
                "canShort" to false, "multiplier" to 1.0, "lotSize" to if (i.hk) 100 else 1, "shortableCount" to 0L,
                "shortInitialMargin" to 1.0, "shortMaintenanceMargin" to 1.0, "discountedTimeZoneName" to "",
                "discountedTimeZoneCode" to "", "discountedStartAt" to "", "discountedEndAt" to "",
                "discountedDayInitialMargin" to 1.0, "discountedDayMaintenanceMargin" to 1.0,
                "availableOrderTypes" to listOf("MKT", "LMT", "STP", "STP_LMT"), "closeOnly" to false,
                "availableTimeInForce" to listOf("DAY", "GTC"), "hardToBorrow" to false,
                "tickSizes" to listOf(mapOf("begin" to "0", "end" to "Infinity", "type" to "CLOSED", "tickSize" to Market.tick(i)))))
        }
    }

    /** The IB trade host: orders go to the same live account, read back in the form of the app's Order. */
    private fun ib() {
        val a = d.live
        val names = IB_FIELDS
        get("portfolio/asset") {
            val x = a.asset()
            val cash = x["cashBalance"]
            ok("items" to listOf(mapOf("updateTime" to now(), "grossPositionValue" to x["grossPositionValue"],
                "netLiquidation" to x["netLiquidation"], "equityWithLoan" to x["equityWithLoan"], "availableFunds" to cash,
                "excessLiquidity" to x["excessLiquidation"], "buyingPower" to x["buyingPower"], "cashBalance" to cash,
                "cashValue" to cash, "usdCash" to cash, "settledCash" to x["settledCash"], "currency" to "USD",
                "capability" to if (a.margin) "Reg T Margin" else "Cash", "level" to 0, "sma" to x["excessLiquidation"], "stockMarketValue" to x["grossPositionValue"],
                "dailyPnL" to a.dailyPnl(), "dayTradesRemaining" to x["dayTradesRemaining"], "dayTradesRemainingT1" to x["dayTradesRemainingT1"],
                "dayTradesRemainingT2" to x["dayTradesRemainingT2"], "dayTradesRemainingT3" to x["dayTradesRemainingT3"],
                "dayTradesRemainingT4" to x["dayTradesRemainingT4"])))
        }
        post("trade/place_order") { r -> ok("content" to a.place { r.obj.str(names[it] ?: it) }.id) }
        get("trade/open_order") {
            ok("items" to synchronized(a) { a.orders.filter { it.active }.map(a::ibOrderJson) })
        }
    }

    /** The error body of the omnibus hosts (status, msg, timestamp), which RxUtil turns into a CustomException. */
    internal fun rejected(message: String) = mapOf("status" to "bad_request", "msg" to message, "timestamp" to now())

    private fun omnibus() {
        get("funds/intransit-amount") {
            ob(mapOf("totalAmount" to 0.0, "totalNumber" to 0.0, "depositAmount" to 0.0, "depositNumber" to 0.0,
                "withdrawAmount" to 0.0, "withdrawNumber" to 0.0, "instantFundingAmount" to 0.0))
        }
        get("instant-funding/predict") { ob(mapOf("amount" to 0.0, "instantAmount" to 0.0, "intransitAmount" to 0.0)) }
        get("forex/quotes") {
            ob(listOf("HKD" to 7.8, "CNH" to 7.2, "NZD" to 1.65).flatMap { (c, perUsd) ->
                listOf(mapOf("sourceCurrency" to "USD", "targetCurrency" to c, "rate" to perUsd),
                    mapOf("sourceCurrency" to c, "targetCurrency" to "USD", "rate" to round(1 / perUsd, 4)))
            })
        }
        get("dividends") { List0 }
    }

    // ---- push settings, price alerts, favourites ------------------------------------------------------------------------

    private fun push() {
        get("push/setting") { ok("data" to d.pushSetting) }
        post("push/setting") { r ->
            d.pushSetting = d.pushSetting.keys.associateWith { k ->
                r.obj.get(k)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive?.let { if (it.isBoolean) it.asBoolean else it.asString } ?: d.pushSetting[k]
            }
            ok("data" to d.pushSetting)
        }
    }

    internal fun alertJson(a: Data.Alert) = mapOf("id" to a.id, "timestamp" to a.timestamp, "category" to a.category,
        "alertType" to a.alertType, "condition" to mapOf("threshold" to a.threshold), "enable" to a.enable,
        "message" to a.message, "frequency" to a.frequency, "version" to a.version)

    internal fun alertsOf(market: String, symbol: String, l: List<Data.Alert>) = mapOf("market" to market, "symbol" to symbol,
        "name" to Market.of(symbol).name, "secType" to "STK", "timestamp" to (l.maxOfOrNull { it.timestamp } ?: 0L),
        "globalSwith" to l.any { it.enable }, "totalSize" to l.size, "page" to 0, "totalPage" to 1, "item" to l.map(::alertJson))

    private fun alerts() {
        get("alert/list") { List0 }
        get("v1/stock/alerts") { r ->
            val byCategory = synchronized(d) { d.alerts.filter { it.category == r.int("category", it.category) } }
            val bySymbol = byCategory.groupBy { it.market to it.symbol }
            ok("data" to mapOf("market" to "ALL", "secType" to "STK", "symbolsCount" to bySymbol.size, "totalCount" to byCategory.size,
                "page" to 0, "totalPage" to 1, "items" to bySymbol.map { (k, l) -> alertsOf(k.first, k.second, l) }))
        }
        get("v1/stock/alerts/statistics") {
            val l = synchronized(d) { d.alerts.toList() }
            ok("data" to mapOf("totalCount" to l.size, "usTotalCount" to l.count { it.market == "US" },
                "hkTotalCount" to l.count { it.market == "HK" }, "cnTotalCount" to 0, "futTotalCount" to 0, "ukTotalCount" to 0, "siTotalCount" to 0))
        }
        get("v1/stock/alerts/{market}/{symbol}") { r ->
            ok("data" to alertsOf(r["market"], r["symbol"], synchronized(d) { d.alerts.filter { it.symbol == r["symbol"] } }))
        }
        post("v1/stock/alerts") { r ->
            synchronized(d) { d.addAlert(r.obj.str("market") ?: "US", r.obj.str("symbol").orEmpty(), r.obj) }
            ok()
        }
        post("v1/stock/alerts/{market}/{symbol}") { r ->
            synchronized(d) { r.list().forEach { d.addAlert(r["market"], r["symbol"], it) } }
            ok()
        }
        post("v1/stock/alerts/update") { r ->
            synchronized(d) {
                for (u in r.list()) d.alerts.find { it.id == u.get("id")?.asLong }?.apply {
                    category = u.int("category", category)
                    alertType = u.int("alertType", alertType)
                    threshold = u.getAsJsonObject("condition")?.str("threshold") ?: threshold
                    frequency = u.str("frequency") ?: frequency
                    message = u.str("message")
                    enable = u.get("enable")?.asBoolean ?: enable
                    version++
                    timestamp = now()
                }
            }
            ok()
        }
        delete("v1/stock/alerts/{id}") { r ->
            synchronized(d) { d.alerts.removeAll { it.id.toString() == r["id"] } }
            ok()
        }
        delete("v1/stock/alerts") { r ->
            val symbols = r.items().map { it.str("symbol") }.toSet()
            synchronized(d) { d.alerts.removeAll { it.symbol in symbols && it.category == r.int("category", it.category) } }
            ok()
        }
        post("v1/stock/alerts/batch-switch") { r ->
            val enable = r.query["enable"]?.toBoolean() ?: true
            synchronized(d) {
                for (m in r.list()) for (s in m.getAsJsonArray("symbols").map { it.asJsonObject }) {
                    val ids = s.getAsJsonArray("id")?.map { it.asLong }
                    d.alerts.filter { it.symbol == s.str("symbol") && (ids == null || it.id in ids) }.forEach { it.enable = enable }
                }
            }
            ok()
        }
    }

    private fun community() {
        post("v6/object/{type}/{objectId}/favorite") { r ->
            d.favorites["${r["type"]}:${r["objectId"]}"] = now()
            community(null)
        }
        delete("v6/object/{type}/{objectId}/favorite") { r ->
            d.favorites.remove("${r["type"]}:${r["objectId"]}")
            community(null)
        }
        get("v6/user/actions/key") { community(mapOf("favorite" to synchronized(d.favorites) { d.favorites.keys.toList() })) }
        post("v1/push/language") { community(mapOf("language" to d.newsLanguage)) }
        post("v1/push/language/alter") { r ->
            d.newsLanguage = r.obj.int("language", d.newsLanguage)
            community(mapOf("language" to d.newsLanguage))
        }
    }
}
