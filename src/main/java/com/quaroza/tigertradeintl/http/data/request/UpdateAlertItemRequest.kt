/*
 * Request body updating one alert by id; platform defaults to app, enable to true, and version
 * stays null unless set.
 */
package com.quaroza.tigertradeintl.http.data.request

data class UpdateAlertItemRequest(
    val id: Long,
    val market: String,
    val symbol: String,
    val category: Int, // 1 股票 2 期货
    val alertType: Int, //价格变动类型
    val condition: Condition,
    val frequency: String, //日内 inDay  一次 once
    val message: String?,
    val platform: String = "app",
    val enable: Boolean = true,
    val version: Int? = null
)
