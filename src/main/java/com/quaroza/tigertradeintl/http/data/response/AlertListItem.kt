/*
 * One page of alerted symbols for a market and security type, with paging totals.
 */
package com.quaroza.tigertradeintl.http.data.response

data class AlertListItem(
    val market: String,
    val secType: String,
    val symbolsCount: Int,
    val totalCount: Int,
    val page: Int,
    val totalPage: Int,
    val items: MutableList<AlertSymbolItem>
)
