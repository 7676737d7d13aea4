/*
 * Callbacks for tapping a search suggestion row or its star.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.SuggestItem

interface OnSearchContentListener {
    fun clickItem(item: SuggestItem)
    fun clickStar(item: SuggestItem)
}
