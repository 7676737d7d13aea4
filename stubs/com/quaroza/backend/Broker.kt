/*
 * Stand-in for the brokerage's order and portfolio servers (the omnibus "ob" trade host and the paper-trading
 * host), part of the back-end stand-in (see Backend.kt): one account each, kept in memory. Orders fill against the
 * generated prices of Market, at once when marketable, else when a later tick reaches their price.
 */
package com.quaroza.backend

import kotlin.math.abs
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
}

/** One brokerage account; [changed] hears of every order that was placed, changed, filled or cancelled. */
class Account(val id: Long, private val startCash: Double, private val changed: (Account, Order) -> Unit) {
    var cash = startCash
        private set
    /** Money moved in (a positive amount) or out of the account. */
    @Synchronized fun transfer(amount: Double) { cash += amount }
    val positions = LinkedHashMap<String, Position>()
    val orders = ArrayList<Order>()
    private var nextOrder = id * 1000 + 1
    private var realizedToday = 0.0

    @Synchronized
    fun reset() {
        cash = startCash
        positions.clear()
        orders.clear()
        realizedToday = 0.0
    }

    /** A holding bought earlier at [cost]. */
    @Synchronized
    fun hold(symbol: String, quantity: Double, cost: Double) {
        positions.getOrPut(symbol) { Position(symbol) }.apply {
            this.quantity = quantity
            averageCost = cost
        }
        cash -= quantity * cost
    }

    /** Places the order given by the app's form fields (symbol, action, quantity, order_type, price, stop_price, only_rth). */
    fun place(field: (String) -> String?): Order {
        val order = synchronized(this) {
            Order(nextOrder++, field("symbol") ?: "", field("action") ?: "BUY", field("order_type") ?: "MKT",
                field("quantity")?.toDoubleOrNull() ?: 0.0, field("price")?.toDoubleOrNull(),
                field("stop_price")?.toDoubleOrNull(), field("only_rth") != "false", System.currentTimeMillis()
            ).also { orders.add(0, it); match(it) }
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
                o.updatedAt = System.currentTimeMillis()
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
                it.updatedAt = System.currentTimeMillis()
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
        val p = Market.quote(o.symbol).latest
        val buy = o.action == "BUY"
        val stop = o.stopPrice
        val limit = o.price
        val triggered = stop == null || !o.type.startsWith("STP") || (if (buy) p >= stop else p <= stop)
        val limitOk = limit == null || o.type == "MKT" || o.type == "STP" || (if (buy) p <= limit else p >= limit)
        if (!triggered || !limitOk || o.quantity <= 0) return false
        val pos = positions.getOrPut(o.symbol) { Position(o.symbol) }
        val q = if (buy) o.quantity else -o.quantity
        if (pos.quantity == 0.0 || sign(pos.quantity) == sign(q)) {
            pos.averageCost = (pos.averageCost * abs(pos.quantity) + p * abs(q)) / (abs(pos.quantity) + abs(q))
        } else {
            val closed = min(abs(q), abs(pos.quantity))
            val r = round((p - pos.averageCost) * closed * sign(pos.quantity), 2)
            o.realized = r
            pos.realized += r
            realizedToday += r
            if (abs(q) > abs(pos.quantity)) pos.averageCost = p
        }
        pos.quantity += q
        if (pos.quantity == 0.0) positions.remove(o.symbol)
        cash -= q * p
        o.filled = o.quantity
        o.averageFill = p
        o.status = "Filled"
        o.updatedAt = System.currentTimeMillis()
        return true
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
        return mapOf("accountType" to "CASH", "cashBalance" to round(cash, 2), "accruedDividend" to 0.0,
            "accruedInterest" to 0.0, "grossPositionValue" to round(gross, 2), "equityWithLoan" to round(net, 2),
            "netLiquidation" to round(net, 2), "initMarginReq" to 0.0, "maintainMarginReq" to 0.0,
            "excessEquity" to round(net, 2), "excessLiquidation" to round(net, 2), "overnightLiquidation" to round(net, 2),
            "buyingPower" to round(power, 2), "availableBuyingPower" to round(power, 2), "riskRate" to 0.0,
            "availableEE" to round(power, 2), "lockedEE" to 0.0, "leverage" to 0.0, "level" to 0,
            "unrealizedPnl" to round(unrealized, 2), "todayRealizedPnl" to round(realizedToday, 2),
            "assetsByCurrency" to listOf(mapOf("currency" to "USD", "cashBalance" to round(cash, 2))), "currency" to "USD",
            "intradayRiskLevel" to "SAFE", "overnightRiskLevel" to "SAFE", "dayTradesRemaining" to 3,
            "dayTradesRemainingT1" to 3, "dayTradesRemainingT2" to 3, "dayTradesRemainingT3" to 3,
            "dayTradesRemainingT4" to 3, "settledCash" to round(cash, 2), "pdtStatus" to "NORMAL",
            "pdtBuyingPower" to round(power, 2), "pdtAvailableBuyingPower" to round(power, 2), "overnightMarginReq" to 0.0,
            "intradayRiskRatio" to 0.0, "overnightRiskRatio" to 0.0, "instantDeposit" to 0.0,
            "availableT2SettledCash" to round(cash, 2))
    }

    private fun currency(i: Instrument) = if (i.hk) "HKD" else "USD"
}
