/*
 * Wraps a MarketResponse.Topic in a distinct type with value-based equality.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.MarketResponse

data class MarketsUSTopic(val topic: MarketResponse.Topic)
