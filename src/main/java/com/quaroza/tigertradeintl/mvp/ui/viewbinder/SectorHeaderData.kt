/*
 * Carries the header's sort order; only "desc" counts as descending.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class SectorHeaderData(
    val order: String,
)
