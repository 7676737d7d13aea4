/*
 * Models a stop-loss order whose trigger price is auxPrice. Each request builder first calls a
 * BaseOrder builder and then adds this one price, so the other entries in the base map pass
 * through unchanged. The regular request carries the price under auxPrice, and the OB create and
 * modify requests carry it under stop_price. Two factory overloads rebuild an instance from a
 * fetched Order or OmnibusOrder, with the estimated cost set to 0.0.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.enum_.OrderValidTime
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.http.data.response.Order

class StopLossOrder(symbol: String,
                    name: String,
                    orderType: OrderType,
                    orientation: OrderOrientation,
                    quantity: Int,
                    validTime: OrderValidTime,
                    estCost: Double,
                    isOption: Boolean = false,
                    expiry: Long = 0L,
                    strike: String = "",
                    right: String = "",
                    val auxPrice: Double,
                    estCostWithCommission: Double = 0.0, isHK: Boolean = false,
                    price: Double = 0.0,
                    originalCost: Double = 0.0
) : BaseOrder(symbol, name, orderType, orientation, quantity, validTime,
        estCost, isOption, expiry, strike, right, estCostWithCommission, isHK, price, originalCost) {

    /**
     * The price is written after the base call, so it replaces any auxPrice entry that the base
     * map already holds.
     */
    override fun buildOrderRequestParams(orderId: Long): HashMap<String, Any> {
        val map = super.buildOrderRequestParams(orderId)
        map["auxPrice"] = auxPrice
        return map
    }

    /**
     * OB requests send the same trigger price under the stop_price key instead of auxPrice.
     */
    override fun buildOBOrderRequestParams(orderId: Long): HashMap<String, Any> {
        val map = super.buildOBOrderRequestParams(orderId)
        map["stop_price"] = auxPrice
        return map
    }

    /**
     * The map starts from the base paper-order modify parameters, and stop_price is added so a
     * modify request carries the current auxPrice.
     */
    override fun buildOBOrderModifyRequestParams(orderId: Long): HashMap<String, Any> {
        val map = super.buildPaperOrderModifyRequestParams(orderId)
        map["stop_price"] = auxPrice
        return map
    }

    companion object {
        /**
         * Rebuilds an order from a fetched Order. The name falls back to the symbol when nameCN is
         * null, a null auxPrice becomes 0.0, and estCost is passed as 0.0 rather than read from
         * the order.
         */
        fun buildFromOrder(order: Order): StopLossOrder {
            val orderCash = StopLossOrder(
                    order.symbol,
                    order.nameCN ?: order.symbol,
                    order.type,
                    order.orientation,
                    order.totalQuantityInteger,
                    order.validTime,
                    0.0,
                    order.isOption(),
                    order.expiryLong,
                    order.strikeText,
                    order.rightUpperCase,
                    order.auxPrice ?: 0.0)
            // orderId and isAttachOrder are not constructor parameters, so they are set after
            // construction; isAttachOrder follows order.isAdditional().
            orderCash.orderId = order.orderId
            orderCash.isAttachOrder = order.isAdditional()
            return orderCash
        }


        /**
         * The valid time is always DAY here, and stopPrice supplies auxPrice, with a null value
         * giving 0.0.
         */
        fun buildFromOrder(order: OmnibusOrder): StopLossOrder {
            val orderCash = StopLossOrder(
                    order.symbol,
                    order.nameCN ?: order.symbol,
                    order.type,
                    order.orientation,
                    order.totalQuantityInteger,
                    OrderValidTime.DAY,
                    0.0,
                    order.isOption,
                    order.expiryLong,
                    order.strikeText,
                    order.rightUpperCase,
                    order.stopPrice ?: 0.0)
            // Unlike the Order overload, isAttachOrder is not set here and keeps its base value.
            orderCash.orderId = order.id
            return orderCash
        }
    }
}
