/*
 * Holds a ranking reply: header labels plus rows whose name, symbol, status, last price and
 * percent arrive ready for display.
 */
package com.quaroza.tigertradeintl.http.data.response

data class PlateRankingResponse(val ret: Int,
                   val id: String,
                   val serverTime: Long,
                   val name: String,
                   val headers: List<String>,
                   val items: List<PlateRankingItem>
) {
    data class PlateRankingItem(
        val name: String,
        val symbol: String,
        val status: Int,
        val lastPrice: String,
        val percent: String
    ) {
        /**
         * Appends the suffix only when told, e.g. symbol 00700 with isHK true shows as 00700.HK,
         * otherwise unchanged.
         */
        fun getShowSymbol(isHK: Boolean) = if (isHK) "$symbol.HK" else symbol
    }
}
