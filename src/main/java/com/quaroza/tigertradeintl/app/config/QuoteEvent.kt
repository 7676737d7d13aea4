/*
 * Carries a named quote event as an immutable value, which may be tied to a market.
 */
package com.quaroza.tigertradeintl.app.config

import com.quaroza.tigertradeintl.app.data.StockMarket

data class QuoteEvent(val event: String, val stockMarket: StockMarket? = null)
