package com.quaroza.tigertradeintl.app.model

/**
 * Last step of the pre-order notice chain, run once the NLV check lets the order through: open
 * orders of the contract, then the options check, which calls the order's callback.
 */
class NoticeBeforeOrderNlvCallback(private val outer: NoticeBeforeOrderNlvAction) : () -> Unit {
    override fun invoke() {
        val first = outer.outer
        OrderModel.checkUnfilledOrder(first.context, first.symbol, first.isOption, first.expiry, first.strike, first.right,
                instantOrder = first.instantOrder) {
            OrderModel.forbidOptions(first.context, first.isBuy, first.symbol, first.expiry, first.strike, first.right,
                    first.isOption, first.callback)
        }
    }
}
