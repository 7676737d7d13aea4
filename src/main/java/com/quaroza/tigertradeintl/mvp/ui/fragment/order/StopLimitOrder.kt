/*
 * Describes a stop-limit order: BaseOrder plus a stop (aux) price, a limit price and a flag for
 * trading outside regular hours. Each request builder starts from the map the parent produces and
 * adds these three values under the key names of its format. The standard format uses camelCase
 * keys and outsideRth as-is. The OB formats use snake_case keys and turn the flag into its
 * opposite, only_rth. The factories map server Order and OmnibusOrder records onto the
 * constructor, with a null price becoming 0.0.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.enum_.OrderValidTime
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.http.data.response.Order

class StopLimitOrder(
    symbol: String, name: String,
    orderType: OrderType, orientation: OrderOrientation,
    quantity: Int, validTime: OrderValidTime, estCost: Double,
    isOption: Boolean = false,
    expiry: Long = 0,
    strike: String = "",
    right: String = "",
    val auxPrice: Double,
    val limitPrice: Double,
    val outsideRth: Boolean,
    estCostWithCommission: Double = 0.0,
    isHK: Boolean = false,
    price: Double = 0.0,
    originalCost: Double = 0.0
) : BaseOrder(
    symbol,
    name,
    orderType,
    orientation,
    quantity,
    validTime,
    estCost,
    isOption,
    expiry,
    strike,
    right,
    estCostWithCommission,
    isHK,
    price,
    originalCost
) {
    companion object {
        /**
         * auxPrice and limitPrice come from the order's fields of the same names, each defaulting
         * to 0.0 when null.
         */
        fun buildFromOrder(order: Order): StopLimitOrder {
            val item = StopLimitOrder(
                order.symbol, order.nameCN ?: order.symbol,
                order.type, order.orientation,
                order.totalQuantityInteger, order.validTime, 0.0,order.isOption(),order.expiryLong,order.strikeText,order.rightUpperCase,
                order.auxPrice ?: 0.0, order.limitPrice ?: 0.0, order.outsideRth
            )
            item.orderId = order.orderId
            return item
        }
        /**
         * Omnibus fields map as stopPrice to auxPrice and price to limitPrice, and onlyRth is
         * inverted, so onlyRth true gives outsideRth false.
         */
        fun buildFromOrder(order: OmnibusOrder): StopLimitOrder {
            val item = StopLimitOrder(
                    order.symbol, order.nameCN ?: order.symbol,
                    order.type, order.orientation,
                    order.totalQuantityInteger, OrderValidTime.DAY, 0.0,order.isOption,order.expiryLong,order.strikeText,order.rightUpperCase,
                    order.stopPrice ?: 0.0, order.price ?: 0.0, !order.onlyRth)
            item.orderId = order.id
            return item
        }
    }

    /**
     * Overwrites any same-named keys the parent map already holds.
     */
    override fun buildOrderRequestParams(newId: Long): HashMap<String, Any> {
        val map = super.buildOrderRequestParams(newId)
        map["auxPrice"] = auxPrice
        map["limitPrice"] = limitPrice
        map["outsideRth"] = outsideRth
        return map
    }

    /**
     * only_rth is the negation of outsideRth, e.g. outsideRth true sends only_rth false.
     */
    override fun buildOBOrderRequestParams(newId: Long): HashMap<String, Any> {
        val map: HashMap<String, Any> = super.buildOBOrderRequestParams(newId)
        map.put("price", limitPrice)
        map.put("only_rth", !outsideRth)
        map.put("stop_price", auxPrice)
        return map
    }

    /**
     * Starts from the parent's paper-order modify parameters and adds price and stop_price; no
     * only_rth key is added here.
     */
    override fun buildOBOrderModifyRequestParams(newId: Long): HashMap<String, Any> {
        val map: HashMap<String, Any> = super.buildPaperOrderModifyRequestParams(newId)
        map.put("price", limitPrice)
        map.put("stop_price", auxPrice)
        return map
    }
}
