/*
 * Models a limit order: it adds a limit price and an outside-regular-hours flag to the BaseOrder
 * fields, and writes both into each request map the base class builds. Live requests send them as
 * limitPrice and outsideRth unchanged. Paper and OB requests send the price as "price" and invert
 * the flag into "only_rth". Two factory functions rebuild a LimitOrder from an Order or an
 * OmnibusOrder response.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.enum_.OrderValidTime
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.http.data.response.Order
import java.io.Serializable

class LimitOrder(symbol: String, name: String, orderType: OrderType, orientation: OrderOrientation, quantity: Int, validTime: OrderValidTime, estCost: Double,
                 isOption: Boolean = false, expiry: Long = 0, strike: String = "", right: String = "", val limitPrice: Double, val outsideRth: Boolean,
                 estCostWithCommission: Double = 0.0, isHK: Boolean = false, price: Double = 0.0, originalCost: Double = 0.0, originalPrice: Double = 0.0)
    : BaseOrder(symbol, name, orderType, orientation, quantity, validTime, estCost, isOption, expiry, strike, right, estCostWithCommission, isHK, price, originalCost, originalPrice), Serializable {

    override fun buildOrderRequestParams(orderId: Long): HashMap<String, Any> {
        // Each override adds its keys after the base map is built, so a base key with the same
        // name is replaced.
        val params = super.buildOrderRequestParams(orderId)

        params.put("limitPrice", limitPrice)

        params.put("outsideRth", outsideRth)

        return params
    }

    override fun buildPaperOrderRequestParams(orderId: Long): HashMap<String, Any> {
        val params = super.buildPaperOrderRequestParams(orderId)

        params.put("price", limitPrice)

        // The flag is inverted: outsideRth true gives only_rth false.
        params.put("only_rth", !outsideRth)
        return params
    }

    override fun buildOBOrderRequestParams(orderId: Long): HashMap<String, Any> {
        val params = super.buildOBOrderRequestParams(orderId)

        params.put("price", limitPrice)

        params.put("only_rth", !outsideRth)
        return params
    }

    /**
     * Modify requests add only the price; the trading-hours flag is not sent here.
     */
    override fun buildPaperOrderModifyRequestParams(orderId: Long): HashMap<String, Any> {
        val params = super.buildPaperOrderModifyRequestParams(orderId)

        params.put("price", limitPrice)

        return params
    }

    override fun buildOBOrderModifyRequestParams(orderId: Long): HashMap<String, Any> {
        val params = super.buildPaperOrderModifyRequestParams(orderId)

        params.put("price", limitPrice)

        return params
    }

    companion object {
        fun buildFromOrder(order: Order): LimitOrder {
            // Estimated cost is passed as 0.0. The name falls back to the symbol when nameCN is
            // null, and a null limitPrice becomes 0.0.
            val theOrder = LimitOrder(order.symbol, order.nameCN ?: order.symbol, order.type, order.orientation, order.totalQuantityInteger, order.validTime, 0.0,
                    order.isOption(), order.expiryLong, order.strikeText, order.rightUpperCase, order.limitPrice ?: 0.0, order.outsideRth)
            // The constructor takes neither the id nor the attach flag, so they are set
            // afterwards.
            theOrder.orderId = order.orderId
            theOrder.isAttachOrder = order.isAdditional()
            return theOrder
        }

        fun buildFromOrder(order: OmnibusOrder): LimitOrder {
            // Validity is fixed to DAY, and outsideRth is rebuilt as the negation of onlyRth, the
            // reverse of the only_rth key written above.
            val theOrder = LimitOrder(order.symbol, order.nameCN ?: order.symbol, order.type, order.orientation, order.totalQuantityInteger, OrderValidTime.DAY, 0.0,
                    order.isOption, order.expiryLong, order.strikeText, order.rightUpperCase, order.price ?: 0.0, !order.onlyRth)
            theOrder.orderId = order.id
            return theOrder
        }
    }
}
