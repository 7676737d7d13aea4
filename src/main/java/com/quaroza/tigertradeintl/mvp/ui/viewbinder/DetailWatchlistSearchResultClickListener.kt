/*
 * Receives taps on a search result row and on its star icon.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.SuggestItem

interface DetailWatchlistSearchResultClickListener {
    fun clickItem(item: SuggestItem)
    fun clickStar(item: SuggestItem)
}
