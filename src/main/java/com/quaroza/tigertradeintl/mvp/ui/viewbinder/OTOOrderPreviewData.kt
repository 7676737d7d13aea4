/*
 * Immutable value pairing one BaseOrder with false-by-default flags and a required decimal count.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

data class OTOOrderPreviewData(
    val order: BaseOrder,
    val isPrimary: Boolean,
    val isMargin: Boolean = false,
    val isShort: Boolean = false,
    val isHK: Boolean = false,
    val decimalCount: Int
)
