/*
 * Row model for a region heading, whose isFirst flag controls the divider.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class MarketsGlobalHeader(val location: String, val isFirst: Boolean)
