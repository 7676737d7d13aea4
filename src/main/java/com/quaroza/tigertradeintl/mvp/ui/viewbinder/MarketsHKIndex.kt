/*
 * Row model pairing the index list with the full response that carries the thumb data.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.HKMarketResponse

data class MarketsHKIndex(val indices: List<HKMarketResponse.IndicesItem>, val hkMarketResponse: HKMarketResponse)
