/*
 * Keeps the search panel in step with the group dialog. Each add or remove updates
 * watchlistSymbols, redraws the search list so its stars match, and sets
 * reloadWatchlistByStarChanged.
 */
package com.quaroza.tigertradeintl.widget.detail

import com.quaroza.tigertradeintl.http.data.response.SuggestItem
import com.quaroza.tigertradeintl.widget.dialog.AddToMutiGroupDialog

internal class StarGroupDialogListener(private val outer:SearchResultClickListener,private val item: SuggestItem) : AddToMutiGroupDialog.OnAddToMutiGroupDialogListener {
    override fun addSuccess() {
        outer.watchlist.watchlistSymbols.add(item.symbol)
        outer.watchlist.searchAdapter.notifyDataSetChanged()
        outer.watchlist.reloadWatchlistByStarChanged = true
    }

    override fun removeSuccess() {
        outer.watchlist.watchlistSymbols.remove(item.symbol)
        outer.watchlist.searchAdapter.notifyDataSetChanged()
        outer.watchlist.reloadWatchlistByStarChanged = true
    }
}
