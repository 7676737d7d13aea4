/*
 * Column titles for the dividends header; the binder reads only positions 0 and 1.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class PackageTodayDividendsHeaderData(
        val headers: List<String>
)
