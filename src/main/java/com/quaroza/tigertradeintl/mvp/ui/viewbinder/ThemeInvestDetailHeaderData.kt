/*
 * Pairs a topic response with its theme data so that one header item carries both sources into
 * binding.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.ETFTopicResponse
import com.quaroza.tigertradeintl.http.data.response.ThemeInvestData

data class ThemeInvestDetailHeaderData(
    val etfTopicResponse: ETFTopicResponse,
    val themeInvestData: ThemeInvestData
)
