/*
 * Models the reply to placing an order: status code, server time and message around a nested
 * payload of order id and two key strings.
 */
package com.quaroza.tigertradeintl.http.data.response

data class PlaceOrderResponse(val code: Int,
                              val serverTime: Long,
                              val message: String,
                              val data: PlaceOrderData
) {
    data class PlaceOrderData(
        val orderId: String,
        val stripClientSecret: String,
        val stripPublishableKey: String
    )
}
