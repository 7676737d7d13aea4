/*
 * Adds a preview flag, remaining day trades and an order id to BaseContractInfo.
 */
package com.quaroza.tigertradeintl.http.data.request

data class PlaceOrderInfo(
    val preview: Boolean,
    val dayTradesRemaining: Int,
    val orderId: Long
) : BaseContractInfo() {

    /**
     * The count is rendered as plain decimal text.
     */
    val dayTradesRemainingText: String
        get() = "$dayTradesRemaining"
}
