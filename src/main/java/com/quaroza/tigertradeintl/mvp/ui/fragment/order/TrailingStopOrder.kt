/*
 * Models a trailing stop order that trails either by a percentage or by an amount, depending on
 * its orderType. buildOrderRequestParams adds only the trailing value that matches that type to
 * the BaseOrder map. buildFromOrder rebuilds an instance from a fetched Order.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.enum_.OrderValidTime
import com.quaroza.tigertradeintl.http.data.response.Order

class TrailingStopOrder(symbol: String,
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
                        val trailingPercent: Double,
                        val initPrice: Double = 0.0,
                        estCostWithCommission: Double = 0.0, isHK: Boolean = false,
                        price: Double = 0.0,
                        originalCost: Double = 0.0
) : BaseOrder(symbol, name, orderType, orientation, quantity, validTime,
        estCost, isOption, expiry, strike, right, estCostWithCommission, isHK, price, originalCost) {

    /**
     * Only one trailing value is sent. With TRAIL_PERCENT, a trailingPercent of 5.0 goes out under
     * trailingPercent and auxPrice is left out; any other type sends auxPrice and leaves out
     * trailingPercent.
     */
    override fun buildOrderRequestParams(orderId: Long): HashMap<String, Any> {
        val map = super.buildOrderRequestParams(orderId)
        if (orderType == OrderType.TRAIL_PERCENT) {
            map["trailingPercent"] = trailingPercent
        } else {
            map["auxPrice"] = auxPrice
        }
        return map
    }


    companion object {
        /**
         * Both trailing values are copied, each null becoming 0.0, because the request builder
         * picks one of them later from order.type. estCost is 0.0, and initPrice keeps its
         * default.
         */
        fun buildFromOrder(order: Order): TrailingStopOrder {
            val orderCash = TrailingStopOrder(
                    order.symbol,
                    order.nameCN,
                    order.type,
                    order.orientation,
                    order.totalQuantityInteger,
                    order.validTime,
                    0.0,
                    order.isOption(),
                    order.expiryLong,
                    order.strikeText,
                    order.rightUpperCase,
                    order.auxPrice ?: 0.0,
                    order.trailingPercent ?: 0.0)
            // orderId is not a constructor parameter, so it is assigned after construction.
            orderCash.orderId = order.orderId
            return orderCash
        }
    }
}
