/*
 * Bundles an event name, a symbol and an AskBidHist snapshot.
 */
package com.quaroza.tigertradeintl.app.config

import com.quaroza.tigertradeintl.http.data.response.AskBidResponse

data class QuoteArcaEvent(val event: String, val symbol: String, val askBidHist: AskBidResponse.AskBidHist)
