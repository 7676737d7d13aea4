/*
 * Holds a page of timeline entries; the list and every entry field may be null.
 */
package com.quaroza.tigertradeintl.http.data.response

data class LiveTimelineResponse(
    val pageSize: Int?,
    val items: List<LiveTimelineItem>?
) {
    data class LiveTimelineItem(
        val content: String?,
        val isHighlight: Int?,
        val pubTime: Long?,
        val symbols: List<String>?
    )
}
