/*
 * Carries one row's symbol, name, last price and change ratio.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class PackageStarData(
    val symbol: String,
    val name: String,
    val last: Double,
    val changeRatio: Double
)
