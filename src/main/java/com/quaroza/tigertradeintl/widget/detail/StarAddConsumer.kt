/*
 * Handles the server reply after a starred search result is added to the current watchlist group.
 * On ret 0 it shows a WatchlistNotification and marks the symbol as watched, and any other ret
 * shows msgCn in a toast.
 */
package com.quaroza.tigertradeintl.widget.detail

import androidx.fragment.app.FragmentActivity
import com.quaroza.tigertradeintl.app.model.WatchlistModel
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.response.SuggestItem
import com.quaroza.tigertradeintl.widget.WatchlistNotification
import io.reactivex.functions.Consumer

internal class StarAddConsumer(private val outer: SearchResultClickListener, private val item: SuggestItem) : Consumer<BaseMsgResponse> {
    override fun accept(response: BaseMsgResponse) {
        if (response.ret == 0) {
            WatchlistNotification(outer.context as FragmentActivity, item.symbol, WatchlistModel.currentGroupName, isAdd = true, showAt = 1,
                    listener = object : WatchlistNotification.OnWatchlistNotification {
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
                    }).show()
            // The symbol is recorded right after the notification is shown, not in its callback,
            // so the star redraws at once.
            outer.watchlist.watchlistSymbols.add(item.symbol)
            outer.watchlist.searchAdapter.notifyDataSetChanged()
            outer.watchlist.reloadWatchlistByStarChanged = true
        } else {
            ToastUtil.showToast(response.msgCn)
        }
    }
}
