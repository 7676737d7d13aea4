/*
 * Alert request for one market and symbol; platform defaults to "app", enable to true, and message
 * may be null.
 */
package com.quaroza.tigertradeintl.http.data.request

data class AddStockAlertRequest(
    val market: String,
    val symbol: String,
    val category: Int,
    val alertType: Int,
    val condition: Condition,
    val frequency: String,
    val message: String?,
    val platform: String? = "app",
    val enable: Boolean = true,
)
