/*
 * One dividend row: a symbol, an optional name and the dividend amount.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class PackageTodayDividendsData(
        val symbol: String,
        val name: String?,
        val amount: Double
)
