/*
 * Stand-in for the brokerage's order and portfolio servers (the omnibus "ob" trade host and the paper-trading
 * host), part of the back-end stand-in (see Backend.kt): one account each, kept in memory. Orders fill against the
 * generated prices of Market, at once when marketable, else when a later tick reaches their price.
 */
package com.quaroza.backend

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign

class Position(val symbol: String) {
    var quantity = 0.0
    var averageCost = 0.0
    var realized = 0.0
}

class Order(val id: Long, val symbol: String, val action: String, val type: String, var quantity: Double,
            var price: Double?, var stopPrice: Double?, val onlyRth: Boolean, val createdAt: Long) {
    var status = "New"
    var filled = 0.0
    var averageFill = 0.0
    var realized: Double? = null
    var updatedAt = createdAt
    val active get() = status == "New"
    /** A trailing stop's distance, a percent of the price or else an amount: its stop follows the best price since. */
    var trailPercent: Double? = null
    var trailAmount: Double? = null
    /** An attached order's main order, which must fill before it works, and its kind ("PROFIT" or "LOSS"). */
    var parent = 0L
    var attach = ""
}

/** One brokerage account; [changed] hears of every order that was placed, changed, filled or cancelled. */
class Account(val id: Long, private val startCash: Double, private val changed: (Account, Order) -> Unit) {
    var cash = startCash
        private set
    /** A margin account (else a cash account), and whether it may trade US options (granted by an option upgrade). */
    var margin = false
    var options = false
    /** Money moved in (a positive amount) or out of the account. */
    @Synchronized fun transfer(amount: Double) { cash += amount }
    val positions = LinkedHashMap<String, Position>()
    val orders = ArrayList<Order>()
    private var nextOrder = id * 1000 + 1
    val nextOrderId get() = nextOrder
    private var realizedToday = 0.0
    /** When the pattern-day-trader flag was reset; day trades before the latest reset no longer count. */
    val pdtResets = ArrayList<Long>()

    @Synchronized
    fun reset() {
        cash = startCash
        positions.clear()
        orders.clear()
        realizedToday = 0.0
        pdtResets.clear()
    }

    /** A holding bought earlier, at [at], for [cost]: a filled market order of that time. */
    @Synchronized
    fun hold(symbol: String, quantity: Double, cost: Double, at: Long = Market.now()) {
        traded(symbol, "BUY", quantity, cost, at)
    }

    /** An execution at [at] for [price] (an earlier trade of the account): a filled market order of that time. */
    @Synchronized
    fun traded(symbol: String, action: String, quantity: Double, price: Double, at: Long) {
        val o = Order(nextOrder++, symbol, action, "MKT", quantity, null, null, true, at)
        orders.add(orders.indexOfFirst { it.createdAt < at }.let { if (it < 0) orders.size else it }, o)
        fill(o, price, at)
    }

    /** Places the order given by the app's form fields (symbol, action, quantity, order_type, price, stop_price, only_rth). */
    fun place(field: (String) -> String?): Order {
        val order = synchronized(this) {
            Order(nextOrder++, field("symbol") ?: "", field("action") ?: "BUY", field("order_type") ?: "MKT",
                field("quantity")?.toDoubleOrNull() ?: 0.0, field("price")?.toDoubleOrNull(),
                field("stop_price")?.toDoubleOrNull(), field("only_rth") != "false", Market.now()
            ).also { o ->
                if (o.type == "TRAIL") {
                    o.trailPercent = field("trailing_percent")?.toDoubleOrNull()?.takeIf { it > 0 }
                    o.trailAmount = o.stopPrice.takeIf { o.trailPercent == null }
                    o.stopPrice = null
                }
                orders.add(0, o)
                // a bracket attached to it: a profit taker (limit) and a stop loss, on the other side
                val other = if (o.action == "BUY") "SELL" else "BUY"
                for ((kind, type, name) in listOf(Triple("PROFIT", "LMT", "profit_taker_price"), Triple("LOSS", "STP", "stop_loss_price"))) {
                    val at = field(name)?.toDoubleOrNull()?.takeIf { it > 0 } ?: continue
                    orders.add(0, Order(nextOrder++, o.symbol, other, type, o.quantity, at.takeIf { type == "LMT" },
                        at.takeIf { type == "STP" }, o.onlyRth, o.createdAt).apply { parent = o.id; attach = kind })
                }
                match(o)
            }
        }
        changed(this, order)
        return order
    }

    fun modify(id: Long, field: (String) -> String?): Order? {
        val order = synchronized(this) {
            orders.find { it.id == id && it.active }?.also { o ->
                field("quantity")?.toDoubleOrNull()?.let { o.quantity = it }
                field("price")?.toDoubleOrNull()?.let { o.price = it }
                field("stop_price")?.toDoubleOrNull()?.let { o.stopPrice = it }
                o.updatedAt = Market.now()
                match(o)
            }
        } ?: return null
        changed(this, order)
        return order
    }

    fun cancel(id: Long): Order? {
        val order = synchronized(this) {
            orders.find { it.id == id && it.active }?.also {
                it.status = "Canceled"
                it.updatedAt = Market.now()
            }
        } ?: return null
        changed(this, order)
        return order
    }

    /** Fills each open order that the market has reached since it was placed. */
    fun matchOpenOrders() {
        val filled = synchronized(this) { orders.filter { it.active && match(it) } }
        filled.forEach { changed(this, it) }
    }

    /** Fills [o] at the latest price when its stop is triggered and its limit allows; true when it filled. */
    private fun match(o: Order): Boolean {
        if (o.parent != 0L && orders.none { it.id == o.parent && it.status == "Filled" }) return false
        val p = Market.quote(o.symbol).latest
        val buy = o.action == "BUY"
        if (o.type == "TRAIL") {
            val d = o.trailPercent?.let { p * it / 100 } ?: o.trailAmount ?: 0.0
            o.stopPrice = round(if (buy) min(o.stopPrice ?: Double.MAX_VALUE, p + d) else max(o.stopPrice ?: 0.0, p - d), 2)
        }
        val stop = o.stopPrice
        val limit = o.price
        val triggered = stop == null || !(o.type.startsWith("STP") || o.type == "TRAIL") || (if (buy) p >= stop else p <= stop)
        val limitOk = limit == null || o.type == "MKT" || o.type == "STP" || o.type == "TRAIL" || (if (buy) p <= limit else p >= limit)
        if (!triggered || !limitOk || o.quantity <= 0) return false
        fill(o, p, Market.now())
        // the other order of a bracket is cancelled
        if (o.parent != 0L) orders.filter { it.parent == o.parent && it.active }.forEach { it.status = "Canceled"; it.updatedAt = o.updatedAt }
        return true
    }

    private fun fill(o: Order, p: Double, at: Long) {
        val buy = o.action == "BUY"
        val pos = positions.getOrPut(o.symbol) { Position(o.symbol) }
        val q = if (buy) o.quantity else -o.quantity
        if (pos.quantity == 0.0 || sign(pos.quantity) == sign(q)) {
            pos.averageCost = (pos.averageCost * abs(pos.quantity) + p * abs(q)) / (abs(pos.quantity) + abs(q))
        } else {
            val closed = min(abs(q), abs(pos.quantity))
            val r = round((p - pos.averageCost) * closed * sign(pos.quantity), 2)
            o.realized = r
            pos.realized += r
            if (usDay(at) == usDay(Market.now())) realizedToday += r
            if (abs(q) > abs(pos.quantity)) pos.averageCost = p
        }
        pos.quantity += q
        if (pos.quantity == 0.0) positions.remove(o.symbol)
        cash -= q * p
        o.filled = o.quantity
        o.averageFill = p
        o.status = "Filled"
        o.updatedAt = at
    }

    // ---- from the fills: net liquidation back then, day trades, settlement and good-faith violations --------------------

    /** Net liquidation at [t]: the starting cash and what each fill until then has gained since, at the prices of then. */
    @Synchronized
    fun netLiquidation(t: Long): Double = round(startCash + orders.filter { it.status == "Filled" && it.updatedAt <= t }.sumOf { o ->
        val i = Market.of(o.symbol)
        (if (o.action == "BUY") o.filled else -o.filled) * (Market.price(i, Market.traded(i, t)) - o.averageFill)
    }, 2)

    /** Today's P&L: net liquidation now less at the start of the New York day (the prices of the close before). */
    fun dailyPnl(): Double {
        val now = Market.now()
        return round(netLiquidation(now) - netLiquidation(usDay(now).atStartOfDay(ZoneId.of("America/New_York")).toInstant().toEpochMilli()), 2)
    }

    /** Day trades on [day]: the symbols both bought and sold that day, since the latest pattern-day-trader reset. */
    @Synchronized
    fun dayTrades(day: LocalDate): Int = orders.filter { it.status == "Filled" && it.updatedAt > (pdtResets.lastOrNull() ?: 0L) &&
            usDay(it.updatedAt) == day }.groupBy { it.symbol }.count { (_, l) -> l.map { it.action }.toSet().size == 2 }

    /** Day trades left of three in five business days, [k] business days from today, by the day trades made so far. */
    fun dayTradesLeft(k: Int): Int {
        val today = usDay(Market.now())
        val days = generateSequence(today) { it.plusDays(1) }.filter { it.dayOfWeek.value < 6 }.take(k + 1).last()
        return max(0, 3 - generateSequence(days) { it.minusDays(1) }.filter { it.dayOfWeek.value < 6 }.take(5)
            .filter { !it.isAfter(today) }.sumOf { dayTrades(it) })
    }

    /** A pattern day trader: four or more day trades within the last five business days. */
    val pdt get() = generateSequence(usDay(Market.now())) { it.minusDays(1) }.filter { it.dayOfWeek.value < 6 }
        .take(5).sumOf { dayTrades(it) } >= 4

    /**
     * Replays the fills in time order, a sale's proceeds settling the next business day: the settled cash now, and the
     * times of the good-faith violations (a stock bought with unsettled proceeds and sold before they settled).
     */
    @Synchronized
    fun settlement(): Pair<Double, List<Long>> {
        var settled = startCash
        val proceeds = ArrayList<DoubleArray>()   // [amount, epoch day it settles]
        val paidUntil = HashMap<String, Long>()   // a stock bought with proceeds that settle on that epoch day
        val violations = ArrayList<Long>()
        val settle = { day: Long -> proceeds.removeAll { p -> (p[1] <= day).also { if (it) settled += p[0] } } }
        for (o in orders.filter { it.status == "Filled" }.sortedBy { it.updatedAt }) {
            val day = usDay(o.updatedAt).toEpochDay()
            settle(day)
            var amount = o.filled * o.averageFill
            if (o.action == "BUY") {
                val fromSettled = min(amount, max(0.0, settled))
                settled -= fromSettled
                amount -= fromSettled
                for (p in proceeds) if (amount > 0) {
                    val used = min(amount, p[0])
                    p[0] -= used
                    amount -= used
                    paidUntil[o.symbol] = max(paidUntil[o.symbol] ?: 0L, p[1].toLong())
                }
                settled -= amount
            } else {
                paidUntil.remove(o.symbol)?.let { if (day < it) violations.add(o.updatedAt) }
                val next = generateSequence(usDay(o.updatedAt).plusDays(1)) { it.plusDays(1) }.first { it.dayOfWeek.value < 6 }
                proceeds.add(doubleArrayOf(amount, next.toEpochDay().toDouble()))
            }
        }
        settle(usDay(Market.now()).toEpochDay())
        return round(settled, 2) to violations
    }

    // ---- JSON of the app's OmnibusOrder, Holding and OmnibusAsset ----------------------------------------------------

    fun orderJson(o: Order): Map<String, Any?> {
        val i = Market.of(o.symbol)
        return mapOf("id" to o.id, "idStr" to o.id.toString(), "secType" to "STK", "symbol" to o.symbol,
            "currency" to currency(i), "nameCN" to i.name, "action" to o.action, "orderType" to o.type,
            "totalQuantity" to o.quantity, "filledQuantity" to o.filled, "avgFillPrice" to o.averageFill,
            "onlyRth" to o.onlyRth, "discount" to 0, "status" to o.status, "statusDesc" to o.status, "price" to o.price,
            "stopPrice" to o.stopPrice, "latestPrice" to Market.quote(i).latest, "realizedPnl" to o.realized,
            "liquidation" to false, "commission" to 0.0, "statusUpdatedAt" to o.updatedAt / 1000,
            "createdAt" to o.createdAt / 1000, "updatedAt" to o.updatedAt / 1000)
    }

    /** The order in the IB trade host's form (the app's Order): status 5 working, 2 waiting for its main order, 6, 4. */
    @Synchronized
    fun ibOrderJson(o: Order): Map<String, Any?> {
        val i = Market.of(o.symbol)
        val children = orders.filter { it.parent == o.id }
        val waiting = o.parent != 0L && orders.none { it.id == o.parent && it.status == "Filled" }
        return mapOf("orderId" to o.id, "symbol" to o.symbol, "originSymbol" to o.symbol, "localSymbol" to o.symbol,
            "market" to i.market, "secType" to "STK", "currency" to currency(i), "discount" to 0, "commission" to 0.0,
            "liquidation" to false, "nameCN" to i.name, "latestPrice" to Market.quote(i).latest, "action" to o.action,
            "orderType" to o.type, "limitPrice" to o.price, "auxPrice" to if (o.type == "TRAIL") o.trailAmount else o.stopPrice,
            "trailingPercent" to (o.trailPercent ?: 0.0), "totalQuantity" to o.quantity, "filledQuantity" to o.filled,
            "avgFillPrice" to o.averageFill, "timeInForce" to "DAY", "outsideRth" to !o.onlyRth,
            "status" to when { o.status == "Filled" -> 6; o.status == "Canceled" -> 4; waiting -> 2; else -> 5 },
            "openTime" to o.createdAt, "latestTime" to o.updatedAt, "realizedPnl" to o.realized,
            "attachType" to if (children.isNotEmpty()) "main" else o.attach, "parentId" to o.parent,
            "profitTakerOrderId" to (children.find { it.attach == "PROFIT" }?.id ?: 0L),
            "profitTakerPrice" to (children.find { it.attach == "PROFIT" }?.price ?: 0.0),
            "stopLossOrderId" to (children.find { it.attach == "LOSS" }?.id ?: 0L),
            "stopLossPrice" to (children.find { it.attach == "LOSS" }?.stopPrice ?: 0.0),
            "profitTakerTif" to "DAY", "stopLossTif" to "DAY", "expiry" to null, "strike" to null, "right" to null)
    }

    @Synchronized
    fun holdings(): List<Map<String, Any?>> {
        val value = positions.values.sumOf { abs(it.quantity * Market.quote(it.symbol).latest) }
        return positions.values.map { holding(it, value) }
    }

    @Synchronized
    fun holding(symbol: String): Map<String, Any?>? = positions[symbol]?.let { holding(it, 0.0) }

    private fun holding(p: Position, total: Double): Map<String, Any?> {
        val q = Market.quote(p.symbol)
        val value = p.quantity * q.latest
        val unrealized = (q.latest - p.averageCost) * p.quantity
        return mapOf("secType" to "STK", "symbol" to p.symbol, "nameCN" to q.i.name, "market" to q.i.market,
            "originSymbol" to p.symbol, "latestPrice" to q.latest, "preClose" to q.preClose, "position" to p.quantity,
            "averageCost" to round(p.averageCost, 4), "unrealPnl" to round(unrealized, 2), "realPnl" to p.realized,
            "marketValue" to round(value, 2), "currency" to currency(q.i),
            "unrealPnlPercent" to if (p.averageCost == 0.0) 0.0 else round(unrealized / abs(p.averageCost * p.quantity), 4),
            "multiplier" to 1.0, "positionsPercent" to if (total == 0.0) 0.0 else round(abs(value) / total, 4))
    }

    @Synchronized
    fun asset(): Map<String, Any?> {
        val quotes = positions.values.map { it to Market.quote(it.symbol) }
        val gross = quotes.sumOf { (p, q) -> abs(p.quantity * q.latest) }
        val net = cash + quotes.sumOf { (p, q) -> p.quantity * q.latest }
        val unrealized = quotes.sumOf { (p, q) -> (q.latest - p.averageCost) * p.quantity }
        val power = maxOf(0.0, cash)
        val settled = settlement().first
        return mapOf("accountType" to if (margin) "MARGIN" else "CASH", "cashBalance" to round(cash, 2), "accruedDividend" to 0.0,
            "accruedInterest" to 0.0, "grossPositionValue" to round(gross, 2), "equityWithLoan" to round(net, 2),
            "netLiquidation" to round(net, 2), "initMarginReq" to 0.0, "maintainMarginReq" to 0.0,
            "excessEquity" to round(net, 2), "excessLiquidation" to round(net, 2), "overnightLiquidation" to round(net, 2),
            "buyingPower" to round(power, 2), "availableBuyingPower" to round(power, 2), "riskRate" to 0.0,
            "availableEE" to round(power, 2), "lockedEE" to 0.0, "leverage" to if (net == 0.0) 0.0 else round(gross / net, 4), "level" to 0,
            "unrealizedPnl" to round(unrealized, 2), "todayRealizedPnl" to round(realizedToday, 2),
            "assetsByCurrency" to listOf(mapOf("currency" to "USD", "cashBalance" to round(cash, 2))), "currency" to "USD",
            "intradayRiskLevel" to "SAFE", "overnightRiskLevel" to "SAFE", "dayTradesRemaining" to dayTradesLeft(0),
            "dayTradesRemainingT1" to dayTradesLeft(1), "dayTradesRemainingT2" to dayTradesLeft(2), "dayTradesRemainingT3" to dayTradesLeft(3),
            "dayTradesRemainingT4" to dayTradesLeft(4), "settledCash" to settled, "pdtStatus" to if (pdt) "PDT" else "NONE",
            "pdtBuyingPower" to round(power, 2), "pdtAvailableBuyingPower" to round(power, 2), "overnightMarginReq" to 0.0,
            "intradayRiskRatio" to 0.0, "overnightRiskRatio" to 0.0, "instantDeposit" to 0.0,
            "availableT2SettledCash" to settled)
    }

    private fun currency(i: Instrument) = if (i.hk) "HKD" else "USD"
}

/** The New York calendar day of [t]. */
fun usDay(t: Long): LocalDate = Instant.ofEpochMilli(t).atZone(ZoneId.of("America/New_York")).toLocalDate()
