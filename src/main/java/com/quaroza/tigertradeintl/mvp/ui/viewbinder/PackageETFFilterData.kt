/*
 * Row model for ETF filter lists; last and percent stay unformatted numbers.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class PackageETFFilterData(
    val symbol: String,
    val name: String,
    val last: Double,
    val percent: Double
)
