/*
 * A key/value row model; a color of 0 selects the default value color.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import androidx.annotation.ColorInt

data class StatementItemData(
    val key: String,
    val value: String,
    @ColorInt val color: Int = 0
)
