/*
 * Guide row data; isStar is a var so row taps can toggle it.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class AddWatchlistGuideData(
    val symbol: String,
    val name: String,
    var isStar: Boolean = false
)
