/*
 * One selectable wealth-source option: a title and id, with mutable selection, clickability and
 * empty-error flags.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class WealthSourceItemData constructor(
    val title: String, // [title] 财富来源标题
    val id: Int, // [id] 选项ID
    var isSelected: Boolean = false,
    var isClickable: Boolean = true,
    var isEmptyErr: Boolean = false
)
