/*
 * Pairs a displayed title with a string id, and because it is a data class, equality compares both
 * values.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class StatementsItemData(
    val title: String,
    val id: String
)
