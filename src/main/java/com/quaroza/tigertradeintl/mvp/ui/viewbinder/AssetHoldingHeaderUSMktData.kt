/*
 * Immutable US-market header values, where isHK and showTab default to false.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class AssetHoldingHeaderUSMktData(
        val usUpnl: Double,
        val usMarketValue: Double,
        val usSortState: Int,
        val isPaper: Boolean,
        val isHK: Boolean = false,
        val showTab: Boolean = false
)
