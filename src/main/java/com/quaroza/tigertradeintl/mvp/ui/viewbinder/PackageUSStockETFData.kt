/*
 * Row values with the last price and change ratio held as Double numbers.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class PackageUSStockETFData(
        val symbol: String,
        val name: String,
        val last: Double,
        val changeRatio: Double
)
