/*
 * Carries what one ETF constituent change header row displays and links to.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class StockDetailETFConstituentChangeHeaderData(
        val date: String,
        val symbol: String,
        val isToSubPage: Boolean
)
