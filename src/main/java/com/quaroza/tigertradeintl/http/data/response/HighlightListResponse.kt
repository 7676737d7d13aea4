/*
 * Holds one page of highlight items with paging counts; every field is nullable, so readers must
 * handle absent values.
 */
package com.quaroza.tigertradeintl.http.data.response

data class HighlightListResponse(
    val items: List<HighlightItem>?,
    val pageSize: Int?,
    val totalPage: Int?,
    val totalSize: Int?,
    val pageCount: Int?,
) {
    /**
     * Each item carries its time both as a number and as text.
     */
    data class HighlightItem(
        val id: String?,
        val type: Int?,
        val title: String?,
        val media: String?,
        val thumbnail: String?,
        val url: String?,
        val pubTimestamp: Long?,
        val pubTime: String?,
        val symbols: List<String>?,
        val summary: String?,
    )
}
