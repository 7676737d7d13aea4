/*
 * Models a board response: a status code, server time, header labels and one BoardItem per listed
 * symbol.
 */
package com.quaroza.tigertradeintl.http.data.response

data class HKBoardResponse(
        val ret: Int,
        val serverTime: Long,
        val name: String,
        val id: String,
        val headers: List<String>,
        val items: List<BoardItem>
) {
    /**
     * The percent and lastPrice values are kept as strings, not parsed numbers.
     */
    data class BoardItem(
            val market: String,
            val symbol: String,
            val name: String,
            val percent: String,
            val lastPrice: String,
            val status: Int
    )
}
