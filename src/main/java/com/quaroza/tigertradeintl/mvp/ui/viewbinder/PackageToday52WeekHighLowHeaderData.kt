/*
 * Header titles, read by position by the header view binder.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class PackageToday52WeekHighLowHeaderData(
    val headers: List<String>
)
