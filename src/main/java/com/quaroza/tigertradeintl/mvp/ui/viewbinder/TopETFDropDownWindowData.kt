/*
 * One drop-down row: display text, its tag, current selection.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class TopETFDropDownWindowData(
    val data: String,// 用于UI显示的字段
    val tag: String,
    val selectedItem: String?
)
