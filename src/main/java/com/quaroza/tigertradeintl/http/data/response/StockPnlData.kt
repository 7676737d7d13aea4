/*
 * Holds one contract's profit and loss figures, with nullable strike, expiry and optional
 * string-keyed breakdown maps.
 */
package com.quaroza.tigertradeintl.http.data.response

/**
 * totalPnl is stored as received; nothing here derives it from realizedPnl and unrealizedPnl.
 */
data class StockPnlData(
    val contractId: Long,
    val secType: String,
    val currency: String,
    val market: String,
    val symbol: String,
    val nameCN: String,
    val strike: String?,
    val expiry: String?,
    val right: String,
    val totalPnl: Double,
    val realizedPnl: Double,
    val unrealizedPnl: Double,
    val realizedPnlDetail: MutableMap<String, Double>?,
    val unrealizedPnlDetail: MutableMap<String, Double>?
)
