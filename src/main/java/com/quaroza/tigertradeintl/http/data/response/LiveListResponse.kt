/*
 * Holds a deprecated page of live news entries; each entry's content and symbols are var, so they
 * can be replaced after parsing.
 */
package com.quaroza.tigertradeintl.http.data.response

@Deprecated("")
data class LiveListResponse(
    val pageSize: Int?,
    val pageCount: Int?,
    val items: List<Live>
) {
    data class Live(
        var content: String?,
        val is_highlight: Int?,
        val pub_time: Long?,
        val id: String?,
        val market: String?,
        val source: String?,
        val original_id: String?,
        var symbols: List<String>?
    )
}
