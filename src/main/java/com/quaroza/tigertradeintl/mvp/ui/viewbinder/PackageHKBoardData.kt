/*
 * HK board row model; last and percent are strings, unlike ETF rows.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class PackageHKBoardData(
    val symbol: String,
    val name: String,
    val last: String,
    val percent: String
)
