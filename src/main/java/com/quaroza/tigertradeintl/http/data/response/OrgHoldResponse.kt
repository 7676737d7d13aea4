/*
 * Wraps a holdings reply whose summary and recent list may be null.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OrgHoldResponse(
    val ret: Int,
    val serverTime: Long,
    val holdSummary: HoldSummary?,
    val recently: List<RecentlyHold>?,
) {
    /**最近机构持股变化明细最新五个*/
    val lastFiveChangeItems: List<RecentlyHold>
        get() = recently?.let {
            // With seven entries this gives the first five, and null gives an empty list.
            if (it.size > 5) it.subList(0, 5) else it
        } ?: emptyList()
}
