/*
 * One dated entry of asset value, pnl and pnlPercentage, none with a default.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OmnibusAssetHistory(
    val date: Long,
    val asset: Double,
    val pnl: Double,
    val pnlPercentage: Double
)
