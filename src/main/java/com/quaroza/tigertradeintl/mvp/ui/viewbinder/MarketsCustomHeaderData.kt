/*
 * Holds the sort order and column titles that the markets header row shows.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class MarketsCustomHeaderData(
        val order: String,
        val headers: List<String>
)
