/*
 * Holds a decoded order-detail reply. A status code, server time and message wrap a payload that
 * pairs one order with a URI string.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OrderDetailResponse(
    val code: Int,
    val serverTime: Long,
    val message: String,
    val data: OrderDetailData
) {
    data class OrderDetailData(
        val order: Order,
        val appUri: String,
    ) {
        /**
         * The two amounts are plain Doubles, while type and status stay raw strings.
         */
        data class Order(
            val orderId: String,
            val userId: String,
            val username: String,
            val account: String,
            val orderCurrency: String,
            val orderAmount: Double,
            val districtAmount: Double,
            val orderType: String,
            val orderStatus: String
        )
    }
}
