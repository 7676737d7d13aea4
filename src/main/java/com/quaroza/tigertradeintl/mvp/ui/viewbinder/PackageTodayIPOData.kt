/*
 * Holds one IPO row: symbol, name and three numeric values.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class PackageTodayIPOData(
    val symbol: String,
    val name: String,
    val last: Double,
    val listed: Double,
    val percent: Double
)
