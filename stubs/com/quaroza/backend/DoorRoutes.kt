/*
 * The back-end stand-in's routes for push, invitation links, the web bridge, Flutter pages, sharing and the
 * developer screens (see Backend.kt and Routes.kt, whose helpers and envelopes these use): answers computed from the
 * request and from what Data keeps.
 */
package com.quaroza.backend

internal fun Routes.doorRoutes() {
    on("SAMPLE") {
        // the developer sample's host: each market's stocks, the most traded first
        get("v2/exchange/hot") {
            mapOf("code" to 200, "message" to "", "description" to "", "error" to null, "error_description" to null,
                "data" to listOf("US", "HK").map { m ->
                    mapOf("exchangeId" to m, "hots" to Market.stocks(m).map { Market.quote(it) }.sortedByDescending { it.volume }.map { it.i.symbol })
                })
        }
    }
}
