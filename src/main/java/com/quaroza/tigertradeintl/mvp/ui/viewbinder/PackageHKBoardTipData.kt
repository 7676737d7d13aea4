/*
 * Carries one tip string, which the tip binder shows as is.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class PackageHKBoardTipData(val tip: String)
