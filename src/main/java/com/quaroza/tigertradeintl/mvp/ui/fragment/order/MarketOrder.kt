/*
 * Describes a market order by passing all its fields straight to BaseOrder and marking the result
 * Serializable. The two factories turn a server Order or an OmnibusOrder into a MarketOrder.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.enum_.OrderValidTime
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.http.data.response.Order
import java.io.Serializable

class MarketOrder(
    symbol: String,
    name: String,
    orderType: OrderType,
    orientation: OrderOrientation,
    quantity: Int,
    validTime: OrderValidTime,
    estCost: Double,
    isOption: Boolean = false,
    expiry: Long = 0,
    strike: String = "",
    right: String = "",
    estCostWithCommission: Double = 0.0,
    isHK: Boolean = false,
    price: Double = 0.0,
    originalCost: Double = 0.0,
    originalPrice: Double = 0.0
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
    originalCost,
    originalPrice
),
    Serializable {
    companion object {
        /**
         * The name falls back to the symbol when nameCN is null, estCost is fixed at 0.0, and the
         * commission, HK, price and original cost/price fields keep their defaults.
         */
        fun buildFromOrder(order: Order): MarketOrder {
            val item = MarketOrder(
                order.symbol, order.nameCN ?: order.symbol,
                order.type, order.orientation,
                order.totalQuantityInteger, order.validTime, 0.0,order.isOption(),order.expiryLong,order.strikeText,order.rightUpperCase
            )
            // The constructor takes no id, so it is copied in after construction.
            item.orderId = order.orderId
            return item
        }

        /**
         * Omnibus orders carry no valid time here, so DAY is always used, and the id comes from
         * order.id.
         */
        fun buildFromOrder(order: OmnibusOrder): MarketOrder {
            val item = MarketOrder(
                order.symbol, order.nameCN ?: order.symbol,
                order.type, order.orientation,
                order.totalQuantityInteger, OrderValidTime.DAY, 0.0,order.isOption,order.expiryLong,order.strikeText,order.rightUpperCase
            )
            item.orderId = order.id
            return item
        }
    }
}
