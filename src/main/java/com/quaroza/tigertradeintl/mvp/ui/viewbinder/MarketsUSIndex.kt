/*
 * Bundles MarketResponse.Index entries and a MarketResponse into one data-class value.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.MarketResponse

data class MarketsUSIndex(val indices: List<MarketResponse.Index>, val marketResponse: MarketResponse)
