/*
 * Carries a trade event name, with a symbol that defaults to null.
 */
package com.quaroza.tigertradeintl.app.config

data class TradeEvent(val event: String, val symbol: String? = null)
