/*
 * Holds a Hong Kong market snapshot as nested immutable data classes: index quotes, marketwide
 * money-flow series, today's counts and ranked topic tables. Nothing here validates or converts
 * values. The fields typed as Gson JsonObject and JsonArray stay raw JSON trees for callers to
 * read.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Only thumb is nullable; every other property is declared non-null.
 */
data class HKMarketResponse(
    val ret: Int,
    val serverTime:Long,
    val indices: List<IndicesItem>,
    val market: String,
    val marketwide: List<MarketwideItem>,
    val today: List<TodayItem>,
    val topics: List<TopicsItem>,
    val thumb: JsonObject?
) {
    /**
     * Price and change figures are Strings, so callers must parse them before doing arithmetic.
     */
    data class IndicesItem(
        val changePercent: String,
        val changeValue: String,
        val lastPrice: String,
        val status: Int,
        val symbol: String,
        val name: String
    )

    data class MarketwideItem(
        val data: List<MarketwideDataItem>,
        val name: String,
        val moneyFlowTotal: Long,
        val datetime: Long,
        val id: String,
        val market: String
    )  {
        data class MarketwideDataItem(
            val id: String,
            val name: String,
            val data: DataItem
        )
        {
            data class DataItem(
                val remainder: Long,
                val dailyBalance: Long,
                val datetime: Long,
                val moneyFlow: Long
            )
        }
    }

    /**
     * Each data row is a raw JsonArray, so callers index its cells themselves.
     */
    data class TopicsItem(
        val data: List<JsonArray>,
        val headers: List<String>,
        val id: String,
        val name: String // 榜单title
    )

    data class TodayItem(
        val Items: List<ItemsItem>,
        val name: String
    ) {
        data class ItemsItem(
            val count: String,
            val status: Int,
            val id: String,
            val name: String
        )
    }
}
