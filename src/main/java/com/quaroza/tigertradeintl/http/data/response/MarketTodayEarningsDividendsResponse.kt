/*
 * Models an earnings-and-dividends response with two nullable lists, unpublished and published;
 * each list pairs an order string with per-symbol items, and either list must be null-checked
 * before its items are read.
 */
package com.quaroza.tigertradeintl.http.data.response

data class MarketTodayEarningsDividendsResponse(
    val ret: Int,
    val id: String,
    val headers: List<String>,
    val name: String,
    val unpublished: ResultList?,
    val published: ResultList?
) {
    data class ResultList(
        val order: String,
        val items: List<EarningsDividendsItem>
    )

    /**
     * Only amount is a Double; both dates and both EPS figures are kept as strings.
     */
    data class EarningsDividendsItem(
        val symbol: String,
        val name: String,
        val reportDate: String,
        val expectedEps: String,
        val actualEps: String,
        val executeDate: String,
        val amount: Double
    )
}
