/*
 * Pairs a symbol and market with its research content.
 */
package com.quaroza.tigertradeintl.http.data.response

data class PublicityResearchResponse(
        val symbol: String,
        val market: String,
        val research: Research,
)
