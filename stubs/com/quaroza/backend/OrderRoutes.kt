/*
 * The back-end stand-in's routes for orders, positions, P&L, account analysis and day-trading rules (see Backend.kt
 * and Routes.kt, whose helpers and envelopes these use): answers computed from the request and from what Data keeps.
 */
package com.quaroza.backend

import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow

internal fun Routes.orderRoutes() {
    on("TRADE") { ibOrders(); ibAnalysis() }
    on("OB") { analytics { d.live }; violations() }
    on("VIRTUAL_TRADE") { analytics(percent = 100.0) { d.paper } }   // the paper screen reads its returns in percent
}

/** The fields of an order as Account.place names them, and as the IB trade host's requests do. */
internal val IB_FIELDS = mapOf("order_type" to "orderType", "quantity" to "totalQuantity", "price" to "limitPrice",
    "stop_price" to "auxPrice", "trailing_percent" to "trailingPercent", "profit_taker_price" to "profitTakerPrice",
    "stop_loss_price" to "stopLossPrice")

/** A day given as yyyyMMdd (or with dashes, or a longer time that begins so), else null. */
private fun day(s: String?): LocalDate? = s?.filter { it.isDigit() }?.takeIf { it.length >= 8 }
    ?.let { LocalDate.parse(it.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE) }

/** The close of [day] in New York, or now for today. */
private fun closeOf(day: LocalDate): Long =
    minOf(Market.now(), day.atTime(16, 0).atZone(ZoneId.of("America/New_York")).toInstant().toEpochMilli())

/** The end of [day] in New York, or now for today: the prices of its close, with all of its fills, those after the close too. */
private fun endOf(day: LocalDate): Long =
    minOf(Market.now(), day.plusDays(1).atStartOfDay(ZoneId.of("America/New_York")).toInstant().toEpochMilli() - 1)

/** Net liquidation of each business day from [from] to [to], at its end, as (day's close, value). */
private fun Account.history(from: LocalDate, to: LocalDate): List<Pair<Long, Double>> =
    generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(minOf(to, usDay(Market.now()))) }
        .filter { it.dayOfWeek.value < 6 }.map { closeOf(it) to netLiquidation(endOf(it)) }.toList()

/** The return over [h] a year long. */
private fun annualized(h: List<Pair<Long, Double>>): Double {
    if (h.size < 2 || h.first().second == 0.0) return 0.0
    val years = max(1.0, (h.last().first - h.first().first) / 86_400_000.0) / 365
    return round((h.last().second / h.first().second).pow(1 / years) - 1, 4)
}

/** Realized and unrealized P&L of each stock the account has traded, the largest gain first. */
private fun Account.stockPnl(): List<Map<String, Any?>> = synchronized(this) {
    orders.filter { it.status == "Filled" }.groupBy { it.symbol }.map { (symbol, fills) ->
        val i = Market.of(symbol)
        val realized = round(fills.sumOf { it.realized ?: 0.0 }, 2)
        val unrealized = positions[symbol]?.let { round((Market.quote(i).latest - it.averageCost) * it.quantity, 2) } ?: 0.0
        mapOf("contractId" to (symbol.hashCode().toLong() and 0xffffff), "secType" to "STK", "currency" to if (i.hk) "HKD" else "USD",
            "market" to i.market, "symbol" to symbol, "nameCN" to i.name, "strike" to null, "expiry" to null, "right" to "",
            "totalPnl" to round(realized + unrealized, 2), "realizedPnl" to realized, "unrealizedPnl" to unrealized,
            "realizedPnlDetail" to mapOf("trade" to realized), "unrealizedPnlDetail" to mapOf("trade" to unrealized))
    }.sortedByDescending { it["totalPnl"] as Double }
}

/** The IB trade host: orders of the live account in the form of the app's Order; its positions, P&L and risk. */
private fun Routes.ibOrders() {
    val a = d.live
    val orders = { keep: (Order) -> Boolean -> ok("items" to synchronized(a) { a.orders.filter(keep).map(a::ibOrderJson) }) }
    get("portfolio/position") { ok("items" to a.holdings()) }
    get("portfolio/position/{symbol}") { r -> ok("items" to listOfNotNull(a.holding(r["symbol"]))) }
    get("trade/open_order/{symbol}") { r -> orders { it.active && it.symbol == r["symbol"] } }
    get("trade/inactive_order") { orders { it.status == "Canceled" } }
    get("trade/fill_order") { r ->
        val from = day(r.query["startDate"]) ?: LocalDate.MIN
        val to = day(r.query["endDate"]) ?: LocalDate.MAX
        orders { it.status == "Filled" && usDay(it.updatedAt).let { t -> !t.isBefore(from) && !t.isAfter(to) } }
    }
    get("trade/get_order") { r -> orders { it.id == r.long("orderId") } }
    get("trade/get_max_order_id") { r -> ok("preview" to true, "dayTradesRemaining" to a.dayTradesLeft(0), "orderId" to a.nextOrderId,
        "quantityUnit" to 1, "minTick" to Market.tick(Market.of(r.query["symbol"].orEmpty())), "contractStatus" to true) }
    get("trade/get_contract") { r -> ok("quantityUnit" to 1, "minTick" to Market.tick(Market.of(r.query["symbol"].orEmpty())),
        "longInitialMargin" to 1.0, "longMaintenanceMargin" to 1.0, "contractStatus" to true) }
    post("trade/preview_order") { r ->
        val x = a.asset()
        val cost = (r.obj.str("totalQuantity")?.toDoubleOrNull() ?: 0.0) * (r.obj.str("limitPrice")?.toDoubleOrNull()
            ?: Market.quote(r.obj.str("symbol").orEmpty()).latest)
        val short = r.obj.str("action") == "BUY" && cost > x["cashBalance"] as Double   // a cash account pays in full
        ok("ret" to if (short) 1 else 0, "msg" to if (short) "Not enough cash for this order" else "", "errorCode" to 0,
            "errorMsg" to "", "warningText" to "", "initMargin" to 0.0, "initMarginBefore" to 0.0, "maintMargin" to 0.0,
            "maintMarginBefore" to 0.0, "equityWithLoanBefore" to x["equityWithLoan"], "equityWithLoan" to x["equityWithLoan"],
            "commission" to 0.0, "minCommission" to 0.0, "maxCommission" to 0.0, "commissionCurrency" to "USD", "marginCurrency" to "USD")
    }
    post("trade/modify_order") { r ->
        a.modify(r.obj.str("orderId")?.toLongOrNull() ?: -1) { r.obj.str(IB_FIELDS[it] ?: it) }?.let { ok("content" to it.id) }
            ?: ok("ret" to 1, "msg" to "The order can no longer be changed")
    }
    post("trade/cancel_order") { r ->
        a.cancel(r.obj.str("orderId")?.toLongOrNull() ?: -1)?.let { ok("content" to it.id) }
            ?: ok("ret" to 1, "msg" to "The order can no longer be cancelled")
    }
    get("portfolio/pnl/{symbol}") { r ->
        val fills = synchronized(a) { a.orders.filter { it.status == "Filled" && it.symbol == r["symbol"] }.sortedBy { it.updatedAt } }
        val i = Market.of(r["symbol"])
        ok("items" to if (fills.isEmpty()) emptyList() else listOf(mapOf("stockId" to i.symbol, "symbol" to i.symbol, "nameCn" to i.name,
            "secType" to "STK", "market" to i.market,
            "buyMarketValue" to round(fills.filter { it.action == "BUY" }.sumOf { it.filled * it.averageFill }, 2),
            "sellMarketValue" to round(fills.filter { it.action == "SELL" }.sumOf { it.filled * it.averageFill }, 2),
            "position" to (a.positions[i.symbol]?.quantity?.toInt() ?: 0), "openTime" to fills.first().updatedAt,
            "closeTime" to fills.last().updatedAt, "holdingPeriod" to round((now() - fills.first().updatedAt) / 86_400_000.0, 1),
            "realizedPnL" to round(fills.sumOf { it.realized ?: 0.0 }, 2),
            "unrealizedPnL" to (a.holding(i.symbol)?.get("unrealPnl") ?: 0.0),
            "trades" to fills.reversed().map { mapOf("action" to it.action, "quantity" to it.filled.toInt(), "avgPrice" to it.averageFill,
                "commission" to 0.0, "realizedPnL" to (it.realized ?: 0.0), "startTime" to it.createdAt, "endTime" to it.updatedAt) })))
    }
    get("portfolio/stat_brief") {
        ok("items" to a.stockPnl().filter { it["realizedPnl"] != 0.0 }.map {
            mapOf("symbol" to it["symbol"], "nameCN" to it["nameCN"], "localSymbol" to it["symbol"], "market" to it["market"],
                "secType" to "STK", "realizedPNL" to it["realizedPnl"], "currency" to it["currency"], "expiry" to null,
                "strike" to null, "right" to null, "multiplier" to 1)
        })
    }
    get("portfolio/risk") {
        val holdings = a.holdings()
        val net = a.asset()["netLiquidation"] as Double
        val share = { l: List<Map<String, Any?>> -> round(l.sumOf { abs(it["marketValue"] as Double) } / net, 4) }
        val largest = holdings.maxOfOrNull { abs(it["marketValue"] as Double) / net } ?: 0.0
        val byKind = { market: String -> holdings.filter { it["market"] == market }
            .groupBy { if (Market.of(it["symbol"] as String).secType == "ETF") "ETF" else "Stock" }.mapValues { share(it.value) } }
        ok("risk" to listOf(0.05, 0.1, 0.2, 0.4, 0.7).count { largest > it }, "position" to holdings.size,
            "HIGH_RISK" to mapOf("Leveraged ETF/Option/Penny Stock/Warrants" to share(holdings.filter { (it["latestPrice"] as Double) < 1 })),
            "US" to byKind("US"), "HK" to byKind("HK"))
    }
}

/** The IB account analysis: returns over the period, net liquidation each day, the best and worst stocks. */
private fun Routes.ibAnalysis() {
    val a = d.live
    get("portfolio/account_analyze") { r ->
        val h = a.history(day(r.query["startDate"]) ?: usDay(now()).minusMonths(1), day(r.query["endDate"]) ?: usDay(now()))
        val first = h.firstOrNull()?.second ?: 0.0
        val pnl = round((h.lastOrNull()?.second ?: 0.0) - first, 2)
        val stocks = a.stockPnl()
        val item = { s: Map<String, Any?>? -> mapOf("symbol" to (s?.get("symbol") ?: ""), "nameCn" to (s?.get("nameCN") ?: ""),
            "secType" to "STK", "market" to (s?.get("market") ?: "US"), "currency" to (s?.get("currency") ?: "USD"),
            "realizedPnl" to (s?.get("realizedPnl") ?: 0.0),
            "transactionCount" to synchronized(a) { a.orders.count { it.status == "Filled" && it.symbol == s?.get("symbol") } }) }
        val top = { l: List<Map<String, Any?>> -> mapOf("items" to l.take(5).map { mapOf("market" to it["market"], "symbol" to it["symbol"],
            "currency" to it["currency"], "nameCn" to it["nameCN"], "secType" to "STK", "realizedPnl" to it["realizedPnl"],
            "multiplier" to 1, "strike" to "", "expiry" to "", "right" to "") }) }
        val realized = stocks.map { it["realizedPnl"] as Double }.filter { it != 0.0 }
        ok("data" to mapOf("summary" to mapOf("pnlRatio" to if (first == 0.0) 0.0 else round(pnl / first, 4), "pnl" to pnl,
                "netLiq" to (h.lastOrNull()?.second ?: 0.0), "capability" to "CASH", "currency" to "USD", "annualizedReturn" to annualized(h)),
            "pnlRatio" to h.map { mapOf("pnlRatio" to if (first == 0.0) 0.0 else round(it.second / first - 1, 4), "date" to it.first) },
            "ranking" to mapOf("maxWin" to item(stocks.firstOrNull()), "maxLose" to item(stocks.lastOrNull()),
                "mostActive" to item(stocks.maxByOrNull { s -> synchronized(a) { a.orders.count { it.status == "Filled" && it.symbol == s["symbol"] } } })),
            "assetHistory" to h.zipWithNext { x, y -> mapOf("change" to round(y.second - x.second, 2),
                "changeRatio" to round((y.second - x.second) / x.second, 4), "currency" to "USD", "netLiq" to y.second, "date" to y.first) },
            "profitRank" to top(stocks.filter { (it["realizedPnl"] as Double) > 0 }),
            "lossRank" to top(stocks.filter { (it["realizedPnl"] as Double) < 0 }.reversed()),
            "winRatio" to mapOf("totalNum" to realized.size, "winNum" to realized.count { it > 0 }, "loseNum" to realized.count { it < 0 },
                "breakEvenNum" to 0, "winRatio" to if (realized.isEmpty()) 0.0 else round(realized.count { it > 0 }.toDouble() / realized.size, 4))))
    }
}

/** The omnibus and paper hosts' analytics: returns (fractions, or percent with [percent] 100), net liquidation each day, P&L by stock. */
private fun Routes.analytics(percent: Double = 1.0, account: () -> Account) {
    get("analytics/asset") { r ->
        val h = account().history(day(r.query["since_date"]) ?: usDay(now()).minusMonths(1), day(r.query["to_date"]) ?: usDay(now()))
        val first = h.firstOrNull()?.second ?: 0.0
        val ratio = { x: Double -> if (first == 0.0) 0.0 else round((x / first - 1) * percent, 6) }
        ob(mapOf("summary" to mapOf("pnl" to round((h.lastOrNull()?.second ?: first) - first, 2),
                "pnlPercentage" to ratio(h.lastOrNull()?.second ?: first), "annualizedReturn" to round(annualized(h) * percent, 4)),
            "history" to h.map { mapOf("date" to it.first, "asset" to it.second, "pnl" to round(it.second - first, 2), "pnlPercentage" to ratio(it.second)) }))
    }
    get("up/account-analyze") { r ->
        val h = account().history(day(r.query["startDate"]) ?: usDay(now()).minusMonths(1), day(r.query["endDate"]) ?: usDay(now()))
        val first = h.firstOrNull()?.second ?: 0.0
        ob(mapOf("summary" to mapOf("pnlRatio" to if (first == 0.0) 0.0 else round((h.lastOrNull()?.second ?: first) / first - 1, 4),
                "currency" to "USD", "netLiq" to (h.lastOrNull()?.second ?: 0.0), "pnl" to round((h.lastOrNull()?.second ?: first) - first, 2),
                "annualizedReturn" to annualized(h), "latestAssetDate" to (h.lastOrNull()?.first ?: now())),
            "pnlRatios" to h.map { mapOf("date" to it.first, "pnlRatio" to if (first == 0.0) 0.0 else round(it.second / first - 1, 4)) },
            "assetHistory" to h.zipWithNext { x, y -> mapOf("tradeDate" to y.first, "change" to round(y.second - x.second, 2),
                "currency" to "USD", "netLiquidity" to y.second, "changeRatio" to round((y.second - x.second) / x.second, 4)) }))
    }
    get("analytics/pnl") {
        val stocks = account().stockPnl()
        ob(mapOf("pnlComponents" to listOf(mapOf("type" to "STK", "name" to "Stock", "count" to stocks.size,
                "totalPnl" to round(stocks.sumOf { it["totalPnl"] as Double }, 2))),
            "profitTop" to stocks.filter { (it["totalPnl"] as Double) > 0 }.take(5),
            "lossTop" to stocks.filter { (it["totalPnl"] as Double) < 0 }.reversed().take(5)))
    }
    get("analytics/pnl/list") { r -> ob(account().stockPnl().filter { (it["symbol"] as String).startsWith(r.query["symbol_name_prefix"].orEmpty(), true) }) }
    get("analytics/pnl/detail") { r -> ob(account().stockPnl().find { it["symbol"] == r.query["symbol"] }) }
}

/** The omnibus account's good-faith violations and pattern-day-trader reset. */
private fun Routes.violations() {
    val a = d.live
    get("violations/gfv") {
        val gfv = a.settlement().second.filter { it > now() - 365L * 86_400_000 }
        ob(mapOf("liftingTimestamp" to if (gfv.size >= 3) gfv.last() + 90L * 86_400_000 else 0L, "triggerCount" to gfv.size,
            "restricted" to (gfv.size >= 3 && gfv.last() + 90L * 86_400_000 > now())))
    }
    val allowed = { synchronized(a) { a.pdtResets.none { it > now() - 90L * 86_400_000 } } }
    get("violations/pdt/reset-status") {
        val last = synchronized(a) { a.pdtResets.lastOrNull() }
        ob(mapOf("accountId" to a.id, "resetStatus" to if (last == null) "NONE" else "RESET",
            "lastResetDate" to (last?.let { DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US).format(usDay(it)) } ?: ""),
            "updatedAt" to (last ?: 0L), "createdAt" to (last ?: 0L), "allowedReset" to allowed()))
    }
    post("violations/pdt/reset") {
        if (!a.pdt) Reply(400, rejected("The account is not flagged as a pattern day trader"))
        else if (!allowed()) Reply(400, rejected("The flag was reset within the last 90 days"))
        else {
            synchronized(a) { a.pdtResets.add(now()) }
            mapOf("status" to "ok", "msg" to "", "timestamp" to now())
        }
    }
}
