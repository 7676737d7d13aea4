/*
 * One row: symbol, nullable name, last and percent as strings, low and high as doubles.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class PackageToday52WeekHighLowData(
    val symbol: String,
    val name: String?,
    val last: String,
    val percent: String,
    val low: Double,
    val high: Double
)
