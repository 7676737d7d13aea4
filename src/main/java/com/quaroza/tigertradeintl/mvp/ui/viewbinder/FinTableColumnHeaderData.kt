/*
 * Holds optional header text; null or empty hides the header cell.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class FinTableColumnHeaderData(val columnHeader: String?) {}
