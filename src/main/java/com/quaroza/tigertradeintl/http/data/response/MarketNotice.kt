/*
 * Carries one market notice: identifier, type, two titles and content.
 */
package com.quaroza.tigertradeintl.http.data.response

data class MarketNotice(
    val id: String,
    val type: String,
    val outsideTitle: String,
    val title: String,
    val content: String
)
