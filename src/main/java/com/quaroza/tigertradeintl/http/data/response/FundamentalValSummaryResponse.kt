/*
 * Holds only the PE and PB ratio series, without the market value and net income data of the
 * detail response.
 */
package com.quaroza.tigertradeintl.http.data.response

data class FundamentalValSummaryResponse(
    val peRatio: ValSummaryRatioItem,
    val pbRatio: ValSummaryRatioItem
) {
    data class ValSummaryRatioItem(
        val pePbs: List<FundamentalValItem>
    )

    fun isEmpty(): Boolean = peRatio == null && pbRatio == null
}
