/*
 * Models one page of ETF holding changes: page and totalPage drive paging, and each item gives a
 * dated share change per symbol.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

data class ETFConstituentChgResponse(
        val ret: Int,
        val serverTime: Long,
        val page: Int,
        val totalPage: Int,
        val items: List<ETFChgSharesHold>
) {
    data class ETFChgSharesHold(
            val date: String,
            val symbol: String,
            val market: String,
            val changeSharesHold: Double
    ) {
        /**
         * Reads date in the yyyy-MM-dd pattern through TimeUtil, then writes it back out in the
         * MMM dd, yyyy pattern.
         */
        fun formatDate(): String {
            val calendar = TimeUtil.fromString(date, "yyyy-MM-dd")
            return TimeUtil.toString(calendar, "MMM dd, yyyy")
        }
    }

}
