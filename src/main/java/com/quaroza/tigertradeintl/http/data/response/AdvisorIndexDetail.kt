/*
 * Response model for a paged advisor index. The page counts sit beside the payload. Each payload
 * row is a string-to-string map, held alongside lists of keys and headers.
 */
package com.quaroza.tigertradeintl.http.data.response

data class AdvisorIndexDetail(
    val ret: Int,
    val is_succ: Boolean,
    val totalPage: Int,
    val pageSize: Int,
    val pageCount: Int,
    val totalSize: Int,
    val data: IndexData
) {
    data class IndexData(
        val name: String,
        val type: String,
        val id: String,
        val market: String,
        val desc: String,
        val keys: List<String>,
        val items: List<Map<String, String>>,
        val headers: List<String>,
        val date: String
    )
}
