/*
 * Unwraps a candlestick HTTP response, records quote and server times on SimpleChartModel as a
 * side effect, and returns only the newest limit items.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse

import io.reactivex.functions.Function

import retrofit2.Response

class CandleStickItemsMapper(private val limit: Int) :
    Function<Response<CandleStickResponse>, List<CandleStickResponse.CandleStickItem>> {
    override fun apply(it: Response<CandleStickResponse>): List<CandleStickResponse.CandleStickItem> {
        // A null body throws NullPointerException here.
        return it.body()!!.apply {
            // The last quote time is set only when detail is present; the server time is always
            // set.
            detail?.let { SimpleChartModel.setLastQuoteTime(it.timestamp) }
            SimpleChartModel.setLastServerTime(serverTime)
        }.items.takeLast(limit)
    }
}
