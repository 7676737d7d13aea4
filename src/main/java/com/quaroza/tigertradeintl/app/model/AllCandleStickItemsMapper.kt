/*
 * Unwraps a candlestick HTTP response into its body, first storing in SimpleChartModel the
 * detail's timestamp as last quote time, when a detail exists, and the server time.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse

import io.reactivex.functions.Function

import retrofit2.Response

object AllCandleStickItemsMapper : Function<Response<CandleStickResponse>, CandleStickResponse> {
    override fun apply(it: Response<CandleStickResponse>): CandleStickResponse {
        return it.body()!!.apply {
            detail?.let { SimpleChartModel.setLastQuoteTime(it.timestamp) }
            SimpleChartModel.setLastServerTime(serverTime)
        }
    }
}
