/*
 * Handles taps in the watchlist search results. A row tap hands the symbol to the watchlist's
 * onSymbolChooseListener and collapses the bottom sheet. A star tap opens the group dialog when
 * the symbol is already in watchlistSymbols; otherwise it adds the symbol to the current group,
 * and StarAddConsumer and StarErrorConsumer handle the reply.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.quaroza.tigertradeintl.app.model.WatchlistGroupModel
import com.quaroza.tigertradeintl.app.model.WatchlistModel
import com.quaroza.tigertradeintl.http.data.response.SuggestItem
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DetailWatchlistSearchResultClickListener
import com.quaroza.tigertradeintl.widget.dialog.AddToMutiGroupDialog

internal class SearchResultClickListener(val watchlist: ContractDetailWatchlist, val context: Context?) : DetailWatchlistSearchResultClickListener {
    override fun clickItem(item: SuggestItem) {
        watchlist.onSymbolChooseListener?.invoke(item.symbol, false, emptyList())
        watchlist.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun clickStar(item: SuggestItem) {
        if (watchlist.watchlistSymbols.contains(item.symbol)) {
            // The context must be a FragmentActivity, since a null or other context makes this
            // cast throw.
            AddToMutiGroupDialog.newInstance(item.symbol, WatchlistGroupModel.groupSize, type = 1).setOnWatchlistSetGroupDialogListener(StarGroupDialogListener(this, item)).show((context as FragmentActivity).supportFragmentManager, "AddToMutiGroupDialog")
        } else {
            watchlist.addToWatchlistObservable(item.symbol, WatchlistModel.currentGroupId).subscribe(StarAddConsumer(this, item), StarErrorConsumer)
        }
    }
}
