/*
 * Holds one earnings row; isShowActual selects which EPS the row shows.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class PackageTodayEarningsData(
    val id: String,
    val symbol: String,
    val name: String?,
    val expectedEps: String,
    val actualEps: String,
    val isShowActual: Boolean
)
