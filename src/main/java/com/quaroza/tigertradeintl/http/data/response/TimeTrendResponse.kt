/*
 * Models a price time-trend reply for one symbol. The points stay a raw Gson JsonArray, and the
 * nested item types with their list type tokens let callers decode that array later.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

data class TimeTrendResponse(
    val ret: Int,
    val serverTime: Long,
    val symbol: String,
    val period: String,
    val preClose: Float,
    val items: JsonArray
) {
    data class TimeTrendItemList(val items: List<TimeTrendItem>) {
        companion object {
            /**
             * The anonymous TypeToken subclass keeps the ArrayList element type that erasure would
             * otherwise drop, so Gson can decode into it.
             */
            val TYPE_TOKEN_LIST: Type = object : TypeToken<ArrayList<TimeTrendItemList?>?>() {}.type
        }
    }

    data class TimeTrendItem(
        val price: Float,
        val avgPrice: Float,
        val volume: Long,
        val time: Long
    ) {
        companion object {
            val TYPE_TOKEN_LIST: Type = object : TypeToken<ArrayList<TimeTrendItem?>?>() {}.type
        }
    }
}
