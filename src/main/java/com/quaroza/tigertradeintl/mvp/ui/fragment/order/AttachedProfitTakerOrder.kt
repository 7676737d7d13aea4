/*
 * Order that attaches only a profit-taker leg to BaseOrder. It adds the profit price, the
 * profitTakerRth flag and the parent validTime to the options map.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.enum_.OrderValidTime

/**
 * 止盈订单 一个子单
 */
class AttachedProfitTakerOrder(
        symbol: String,
        name: String,
        orderType: OrderType,
        orientation: OrderOrientation,
        quantity: Int,
        validTime: OrderValidTime,
        estCost: Double,
        val profitTakerPrice: Double,
        val profitTakerRth: Boolean,
        isHK: Boolean = false)
    : BaseOrder(symbol, name, orderType, orientation, quantity, validTime, estCost, isHK = isHK) {

    /**
     * Writes three keys into the caller's map and returns that same map. No stop-loss keys are
     * added, so any already in the map stay as they were.
     */
    override fun buildOrderWithAttachedOrder(options: HashMap<String, Any>): HashMap<String, Any> = (options).apply {
        this["profitTakerPrice"] = profitTakerPrice
        this["profitTakerTif"] = validTime.value
        this["profitTakerRth"] = profitTakerRth
    }
}
