/*
 * Carries the title string of a buy/sell title row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class HKStockDetailPortAnalysisBuySellTitleData(
    val title: String
)
