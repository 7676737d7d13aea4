/*
 * Text, position and selection flag of one entry in a bottom select sheet.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class ScrollBottomSelectSheetData(
        val content: String,
        val index: Int,
        val isSelected: Boolean
)
