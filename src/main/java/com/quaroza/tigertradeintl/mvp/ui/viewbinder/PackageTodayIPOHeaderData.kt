/*
 * Holds the header labels for an IPO list as strings.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class PackageTodayIPOHeaderData(
    val headers: List<String>
)
