/*
 * Sort state of the transaction header: 1 draws an up arrow, 2 a down arrow.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class PnlDetailTransactionHeaderData (
    val sortState: Int
)
