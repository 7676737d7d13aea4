/*
 * Holds one page of an ETF's holdings as parsed from a server reply, with a position among
 * totalPage pages, an as-of date and each holding's weight.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

data class ETFConstituentHoldingResponse(
    val ret: Int,
    val serverTime: Long,
    val item: ETFConstituentHoldingItem
) {
    data class ETFConstituentHoldingItem(
        val page: Int,
        val totalPage: Int,
        val date: String,
        val items: List<ETFHoldingItem>
    ) {
        /**
         * Parses date with the yyyy-MM-dd pattern through TimeUtil, then formats the result in the
         * MMM dd, yyyy pattern for display.
         */
        fun formatDate(): String {
            val time = TimeUtil.fromString(date, "yyyy-MM-dd")
            return TimeUtil.toString(time, "MMM dd, yyyy")
        }
    }

    data class ETFHoldingItem(
        val symbol: String,
        val name: String,
        val market: String?,
        val weight: Double
    )
}
