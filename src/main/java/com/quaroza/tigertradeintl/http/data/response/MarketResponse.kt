/*
 * Models a market overview response as nested data classes that only hold values. Every section
 * besides ret, serverTime and market is nullable, so any of them may be absent. Topic, Board and
 * ETF keep their rows as raw Gson JsonArray values, laid out as a header list plus rows, instead
 * of typed fields.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.JsonArray
import com.google.gson.JsonObject

data class MarketResponse(
        val ret: Int,
        val serverTime: Long,
        val market: String,
        val indices: List<Index>?,
        val topics: List<Topic>?,
        val boards: List<Board>?,
        val today: Today?,
        val tigerIndex: TigerIndex?,
        val etf: List<ETF>?,
        val thumb: JsonObject?
) {

    data class Index(
            val market: String,
            val symbol: String,
            val name: String,
            val latestPrice: Double,
            val preClose: Double,
            val timestamp: Long)

    /**
     * Each JsonArray in data is one row, and its cells line up by position with the names in
     * headers. The page and totalPage fields place this slice within totalCount rows.
     */
    data class Topic(
            val headers: List<String>,
            val data: List<JsonArray>,
            val totalPage: Int,
            val name: String,
            val id: String,
            val page: Int,
            val totalCount: Int) {

        /**
         * These are fixed string ids for two topics, and code can compare them against a Topic's
         * id.
         */
        companion object {
            const val TOPIC_ID_POPULAR = "package_popular"
            const val TOPIC_ID_CHINA = "package_china"
        }
    }

    /**
     * Board uses the same header-and-row layout as Topic but has no paging fields.
     */
    data class Board(
            val headers: List<String>,
            val data: List<JsonArray>,
            val name: String,
            val id: String)

    data class ETF(
            val headers: List<String>,
            val data: List<JsonArray>,
            val name: String,
            val id: String)

    data class Today(
            val name: String,
            val items: List<TodayItem>,
            var isOpen: Boolean = false) {

        data class TodayItem(
                val name: String,
                val count: Int,
                val id: String,
                val status: Int) {

            /**
             * These are string keys grouped under TodayItem.
             */
            companion object {
                const val TOP = "top"
                const val EARNINGS = "earnings"

                const val DROP = "drop"
                const val BONUS = "bonus"
                const val IPOS = "ipos"

                const val WEEK52_NEW_LOW ="week52_new_low"
                const val WEEK52_NEW_HIGH ="week52_new_high"
                const val REPORTED = "reported"
                const val PURCHASE = "purchase"

                const val SUSPENSION ="suspension"
                const val RESUMED = "resumed"
                const val TEMPORARY_SUSPENSION = "temporary_suspension"

                const val DIVIDENDS = "dividends"

                const val ADDITIONAL = "additional"
            }
        }
    }

    data class TigerIndex(
            val id: String,
            val name: String,
            val data: TigerIndexData) {

        /**
         * Like Index, it pairs latestPrice with preClose.
         */
        data class TigerIndexData(
                val symbol: String,
                val name: String,
                val latestPrice: Double,
                val preClose: Double)
    }
}
