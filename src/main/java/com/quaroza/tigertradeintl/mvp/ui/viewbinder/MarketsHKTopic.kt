/*
 * Wraps one response topic as its own list item type for binding.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.HKMarketResponse

data class MarketsHKTopic(
    val topic: HKMarketResponse.TopicsItem
)
