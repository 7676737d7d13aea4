/*
 * A currency sub-header row; isBgShadow picks the shaded style and defaults to off.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class StatementSubItemData(
    val currency: String,
    val isBgShadow: Boolean=false
)
