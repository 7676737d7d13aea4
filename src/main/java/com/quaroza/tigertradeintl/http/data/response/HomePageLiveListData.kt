/*
 * Carries a list of live video items together with a bottom flag.
 */
package com.quaroza.tigertradeintl.http.data.response

data class HomePageLiveListData(
    val bottom: Boolean,
    val list: MutableList<LiveVideoItem>
)
