/*
 * Pairs a quote event name with a symbol and that symbol's ask/bid history snapshot.
 */
package com.quaroza.tigertradeintl.app.config

import com.quaroza.tigertradeintl.http.data.response.AskBidResponse

data class QuoteTotalViewEvent(val event: String, val symbol: String, val askBidHist: AskBidResponse.AskBidHist)
