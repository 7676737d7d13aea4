/*
 * Wraps the listed IPO entries shown in one section row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.ListedIpo

data class MarketsUSListedIpoSubscriptionData(
    val list: List<ListedIpo>
)
