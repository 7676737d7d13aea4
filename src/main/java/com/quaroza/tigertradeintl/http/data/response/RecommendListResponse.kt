/*
 * Recommended items, each with thumbnail, summary, link, type and id; the list and every field are
 * nullable.
 */
package com.quaroza.tigertradeintl.http.data.response

data class RecommendListResponse(val items: List<RecommendItem>?) {

    data class RecommendItem(val thumbnail: String?,
                             val summary: String?,
                             val ref: String?,//跳转链接
                             val type: Int?,
                             val id: String?)
}
