/*
 * Pairs one notice from the notice list response with a market string.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.NoticeListResponse

data class StockDetailFillingsData(
    val noticeItem: NoticeListResponse.NoticeItem,
    val market: String
)
