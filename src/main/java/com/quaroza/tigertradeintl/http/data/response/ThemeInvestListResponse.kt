/*
 * Wraps a theme-list reply: a success flag, an optional error message, and the data.
 */
package com.quaroza.tigertradeintl.http.data.response

/**
*  @Description: 投主题数据返回类
*/
data class ThemeInvestListResponse (
    val is_succ: Boolean,
    val error_msg : String?,
    val data: ThemeInvestList,
) {

    /**
     * count is stored apart from items, so nothing here ties it to items.size.
     */
    data class ThemeInvestList(
        val count: Int,
        val items: MutableList<ThemeInvestData>
    )
}
