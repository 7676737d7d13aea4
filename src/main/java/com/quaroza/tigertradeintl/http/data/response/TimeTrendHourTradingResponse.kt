/*
 * Wraps a trend series with its status, server time and quote detail, and picks a draw mode from
 * the detail's tag.
 */
package com.quaroza.tigertradeintl.http.data.response

data class TimeTrendHourTradingResponse(
    val ret: Int,
    val msg: String?,
    val serverTime: Long,
    val items: List<TimeTrendHourTradingItem>,
    val detail: TimeTrendHourTradingDetail
){

    // Pre-market and after-hours tags select their own draw modes
    fun getDrawMode(): Int {
        when {
            "盘前" == detail.tag -> {
                return  4
            }
            "盘后" == detail.tag -> {
                return 5
            }
        }
        // Any other tag, including an empty one, falls back to mode 1.
        return  1
    }


}
