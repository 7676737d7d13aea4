/*
 * Holds the text for one column cell of the table list.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class FinTableColumnData(
        val column: String
)
