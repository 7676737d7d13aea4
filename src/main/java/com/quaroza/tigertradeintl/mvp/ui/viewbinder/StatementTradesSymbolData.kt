/*
 * Holds a symbol cell's text and whether the row is an options row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class StatementTradesSymbolData(
    val symbol:String,
    val isOptions:Boolean = false
)
