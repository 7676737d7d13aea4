/*
 * Order that attaches only a stop-loss leg to BaseOrder. Its override puts the stop price and the
 * parent order's validTime into the options map.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.enum_.OrderValidTime

/**
 * 止损订单 一个子单
 */
class AttachedStopLossOrder(
        symbol: String,
        name: String,
        orderType: OrderType,
        orientation: OrderOrientation,
        quantity: Int,
        validTime: OrderValidTime,
        estCost: Double,
        val stopLossPrice: Double,
        isHK: Boolean = false)
    : BaseOrder(symbol, name, orderType, orientation, quantity, validTime, estCost, isHK = isHK) {

    /**
     * Adds two keys to the passed map in place and returns it. Unlike the profit-taker variants,
     * it sets no Rth flag.
     */
    override fun buildOrderWithAttachedOrder(options: HashMap<String, Any>): HashMap<String, Any> = (options).apply {
        this["stopLossPrice"] = stopLossPrice
        this["stopLossTif"] = validTime.value
    }
}
