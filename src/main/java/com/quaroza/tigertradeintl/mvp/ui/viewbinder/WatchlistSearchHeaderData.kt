/*
 * Holds header text plus an isTop flag, and equality compares both.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class WatchlistSearchHeaderData (
    val header: String,
    val isTop: Boolean
)
