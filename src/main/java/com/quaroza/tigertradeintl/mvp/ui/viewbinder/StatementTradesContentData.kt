/*
 * Holds one trade row's values, which StatementTradesContentViewBinder writes into text views.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class StatementTradesContentData(
    val price: Double,
    val qty: Long,
    val pnl: Double,
    val interest: Double,
    val filledTime: String,
    val dir: String,
    val isOptions: Boolean = false
)
