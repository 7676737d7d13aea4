/*
 * An option chain expiry, plus whether it is the selected one.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class OptionChainDate(val expiry: Long, var isChoose: Boolean)
