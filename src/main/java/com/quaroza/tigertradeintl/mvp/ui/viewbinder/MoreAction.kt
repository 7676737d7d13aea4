/*
 * Pairs a display name with an Int tag, and equality compares both.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class MoreAction(val name: String, val tag: Int)
