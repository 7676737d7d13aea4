package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse

import io.reactivex.functions.Function

import retrofit2.Response

object HourTradingResponseMapper : Function<Response<CandleStickResponse>, List<CandleStickResponse.CandleStickItem>> {
    override fun apply(it: Response<CandleStickResponse>): List<CandleStickResponse.CandleStickItem> {
        // Server time is always recorded; quote time only when detail exists. All items are
        // returned untrimmed.
        return it.body()!!.apply {
            detail?.let { SimpleChartModel.setLastQuoteTime(it.timestamp) }
            SimpleChartModel.setLastServerTime(serverTime)
        }.items
    }
}
