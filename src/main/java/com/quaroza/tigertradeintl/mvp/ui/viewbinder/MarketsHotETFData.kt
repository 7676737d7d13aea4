/*
 * Values shown by one hot-ETF list row: symbol, name, last price, percent.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class MarketsHotETFData(val symbol: String,
                             val name: String,
                             val last: Double,
                             val percent: Double)
