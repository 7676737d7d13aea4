/*
 * Item type for a divider row, whose divider text defaults to empty.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class MoreActionDivider(val divider: String = "")
