package com.quaroza.tigertradeintl.mvp.ui.activity.trade

/**
 * What an OB order preview needs of the click that built the order: the click listener (and so
 * the order screen), the held position, and the order id.
 */
internal class OrderLetLambda(
    val owner: BasicOrderClickListener,
    val holdingPosition: Int,
    val orderId: Long
)
