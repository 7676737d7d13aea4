/*
 * Toggles the watchlist star from the stock detail bottom bar. With more than one watchlist group,
 * it shows the multi-group dialog and lets that dialog's callbacks update the fragment's
 * contractStarState and the bar's icon. With one group or fewer, it asks the presenter to add or
 * remove the symbol directly. The callbacks set contractStarState to 0 for in the watchlist and 1
 * for not.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import androidx.fragment.app.FragmentManager
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.WatchlistGroupModel
import com.quaroza.tigertradeintl.widget.detail.StockDetailBottomBar
import com.quaroza.tigertradeintl.widget.dialog.AddToMutiGroupDialog

internal class InitBottomBarWatchlistAction(private val fragmentManager: FragmentManager,
                                            private val fragment: QuoteDetailUsFragment) : () -> Unit {
    override fun invoke() {
        // If stockDetail is null the tap does nothing, not even the analytics event.
        fragment.stockDetail?.let { stockDetail ->
            if (fragment.contractStarState == 0) {
                // The dialog is built the same way in both states; it decides between add and
                // remove itself and reports back through addSuccess or removeSuccess.
                if (WatchlistGroupModel.groupSize > 1) {
                    AddToMutiGroupDialog.newInstance(fragment.symbol,
                            groupSize = WatchlistGroupModel.groupSize, type = 2).setOnWatchlistSetGroupDialogListener(object : AddToMutiGroupDialog.OnAddToMutiGroupDialogListener {
                        override fun addSuccess() {
                            fragment.contractStarState = 0
                            fragment.requireView().findViewById<StockDetailBottomBar>(R.id.vi_contract_bottom_bar).setIsInWatchlist(true)
                        }

                        override fun removeSuccess() {
                            fragment.contractStarState = 1
                            fragment.requireView().findViewById<StockDetailBottomBar>(R.id.vi_contract_bottom_bar).setIsInWatchlist(false)
                        }
                    }).show(fragmentManager, "AddToMutiGroupDialog")
                } else {
                    // This direct path does not touch contractStarState or the bar; only the
                    // dialog callbacks do.
                    fragment.presenter?.removeWatchlist(stockDetail.symbol, "0")
                }
            } else {
                if (WatchlistGroupModel.groupSize > 1) {
                    AddToMutiGroupDialog.newInstance(fragment.symbol,
                            groupSize = WatchlistGroupModel.groupSize, type = 2).setOnWatchlistSetGroupDialogListener(object : AddToMutiGroupDialog.OnAddToMutiGroupDialogListener {
                        override fun addSuccess() {
                            fragment.contractStarState = 0
                            fragment.requireView().findViewById<StockDetailBottomBar>(R.id.vi_contract_bottom_bar).setIsInWatchlist(true)
                        }

                        override fun removeSuccess() {
                            fragment.contractStarState = 1
                            fragment.requireView().findViewById<StockDetailBottomBar>(R.id.vi_contract_bottom_bar).setIsInWatchlist(false)
                        }
                    }).show(fragmentManager, "AddToMutiGroupDialog")
                } else {
                    fragment.presenter?.addWatchlist(stockDetail.symbol, "0")
                }
            }
            // Logged for every tap that has a stock detail, whichever branch ran.
            FirebaseAnalyticsModel.logEvent("stockdetail_watchlist")
        }
    }
}
