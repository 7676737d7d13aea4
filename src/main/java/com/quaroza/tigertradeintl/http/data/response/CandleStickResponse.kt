/*
 * Models a candlestick response for one symbol and period: price and volume bars plus optional
 * stock detail, with a Gson type for parsing item lists.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.reflect.TypeToken
import com.quaroza.tigertradeintl.app.data.StockDetail
import java.lang.reflect.Type

data class CandleStickResponse(
        val ret: Int,
        val serverTime: Long,
        val symbol: String,
        val period: String,
        val items: List<CandleStickItem>,
        val detail: StockDetail?
) {
    data class CandleStickItem(
            val open: Float,
            val high: Float,
            val low: Float,
            val close: Float,
            val volume: Long,
            val time: Long
    ) {
        companion object {
            /**
             * The anonymous TypeToken subclass keeps the generic ArrayList element type at
             * runtime, so Gson can parse a bare JSON array.
             */
            val TYPE_TOKEN_LIST: Type = object : TypeToken<ArrayList<CandleStickItem>>() {}.type
        }
    }
}
