/*
 * Bracket variant of BaseOrder that carries both a profit-taker leg and a stop-loss leg. Its
 * override adds both legs' prices to the order options map. Each leg's Tif key reuses the parent
 * order's validTime.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.enum_.OrderValidTime

/**
 * 括号订单 两个子单
 */
class AttachedBracketOrder(
        symbol: String,
        name: String,
        orderType: OrderType,
        orientation: OrderOrientation,
        quantity: Int,
        validTime: OrderValidTime,
        estCost: Double,
        val profitTakerPrice: Double,
        val profitTakerRth: Boolean,
        val stopLossPrice: Double,
        isHK: Boolean = false)
    : BaseOrder(symbol, name, orderType, orientation, quantity, validTime, estCost, isHK = isHK) {

    /**
     * Mutates and returns the same map the caller passes in, overwriting these keys if present.
     * profitTakerRth goes only to the profit-taker leg, and no matching flag is written for the
     * stop-loss leg.
     */
    override fun buildOrderWithAttachedOrder(options: HashMap<String, Any>): HashMap<String, Any> = (options).apply {
        this["profitTakerPrice"] = profitTakerPrice
        this["profitTakerTif"] = validTime.value
        this["profitTakerRth"] = profitTakerRth
        this["stopLossPrice"] = stopLossPrice
        this["stopLossTif"] = validTime.value
    }
}
