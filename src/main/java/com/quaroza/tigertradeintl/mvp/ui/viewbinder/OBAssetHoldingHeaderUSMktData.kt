/*
 * Holds the header row's figures and the sort state the binder reads.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class OBAssetHoldingHeaderUSMktData(
        val usUpnl: Double,
        val usMarketValue: Double,
        val usSortState: Int
)
