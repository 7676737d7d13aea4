/*
 * Holds one page of news results, the items plus paging totals and sizes, as plain values with no
 * logic of their own.
 */
package com.quaroza.tigertradeintl.http.data.response

data class NewsListResponse(
    val items: List<NewsItem>,
    val totalSize: Int,
    val totalPage: Int,
    val pageCount: Int,
    val pageSize: Int) {

    /**
     * Every field is non-null except relate_stocks, which is the one property typed to allow null.
     */
    data class NewsItem(
        val id: String,
        val pubTime: String,
        val pubTimestamp: Long,
        val title: String,
        val symbol: String,
        val url: String,
        val media: String,
        val thumbnail: String,
        val source: String,
        val summary: String,
        val market: String,
        val share: String,
        val top: Int,
        val original_id: String,
        val relate_stocks: Map<String,String>?,
        val type: Int
    )
}
