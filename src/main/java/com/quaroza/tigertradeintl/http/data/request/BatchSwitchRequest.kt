/*
 * Holds a market and its symbols, each with an optional id list that defaults to null.
 */
package com.quaroza.tigertradeintl.http.data.request

data class BatchSwitchRequest(
    val market: String,
    val symbols: List<SwitchSymbolItem>
) {
    data class SwitchSymbolItem(
        val symbol: String,
        val id: List<Long>? = null
    )
}
