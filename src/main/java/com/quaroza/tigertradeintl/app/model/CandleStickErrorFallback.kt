/*
 * Maps any error from a candlestick item request to an empty item list instead of an error.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse

import io.reactivex.functions.Function

object CandleStickErrorFallback : Function<Throwable, List<CandleStickResponse.CandleStickItem>> {
    override fun apply(it: Throwable): List<CandleStickResponse.CandleStickItem> =
        emptyList()
}
