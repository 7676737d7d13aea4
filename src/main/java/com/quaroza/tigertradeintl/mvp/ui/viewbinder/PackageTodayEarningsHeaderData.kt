/*
 * Holds the earnings list's header labels and whether actual EPS is shown.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class PackageTodayEarningsHeaderData(
    val headers: List<String>,
    val isShowActual: Boolean
)
