/*
 * Toggles the shown stock's watchlist membership. State 0 means in the watchlist: it takes the
 * remove path, and every other value takes the add path. With at most one group, the presenter
 * changes group "0". Otherwise a multi-group dialog opens, and its callbacks update
 * contractStarState and the bottom bar's star. Nothing runs while stockDetail is null.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.WatchlistGroupModel
import com.quaroza.tigertradeintl.widget.detail.StockDetailBottomBar
import com.quaroza.tigertradeintl.widget.dialog.AddToMutiGroupDialog

private inline val QuoteDetailHkFragment.onWatchlistToggle: () -> Unit
    get() = {
        stockDetail?.let { detail ->
            if (contractStarState == 0) {
                // A groupSize of 0 also lands here, so the empty and single-group cases both go to
                // the presenter with group id "0".
                if (WatchlistGroupModel.groupSize <= 1) {
                    presenter?.removeWatchlist(detail.symbol, "0")
                } else {
                    // Both branches build this dialog with the same arguments; the current state
                    // is not passed to it.
                    AddToMutiGroupDialog.newInstance(
                        symbol,
                        WatchlistGroupModel.groupSize,
                        type = 2
                    )
                        .setOnWatchlistSetGroupDialogListener(object :
                            AddToMutiGroupDialog.OnAddToMutiGroupDialogListener {
                            // After an add the state becomes 0 and the bar shows the stock as
                            // watched, so the next press takes the remove path.
                            override fun addSuccess() {
                                contractStarState = 0
                                view!!.findViewById<StockDetailBottomBar>(R.id.vi_contract_hk_bottom_bar).setIsInWatchlist(true)
                            }

                            // After a removal the state becomes 1, so the next press takes the add
                            // path.
                            override fun removeSuccess() {
                                contractStarState = 1
                                view!!.findViewById<StockDetailBottomBar>(R.id.vi_contract_hk_bottom_bar).setIsInWatchlist(false)
                            }

                        })
                        .show(childFragmentManager, "AddToMutiGroupDialog")
                }
            } else {
                // Any state other than 0 comes here, for example 1 after removeSuccess.
                if (WatchlistGroupModel.groupSize <= 1) {
                    presenter?.addWatchlist(detail.symbol, "0")
                } else {
                    AddToMutiGroupDialog.newInstance(
                        symbol,
                        WatchlistGroupModel.groupSize,
                        type = 2
                    )
                        .setOnWatchlistSetGroupDialogListener(object :
                            AddToMutiGroupDialog.OnAddToMutiGroupDialogListener {
                            override fun addSuccess() {
                                contractStarState = 0
                                view!!.findViewById<StockDetailBottomBar>(R.id.vi_contract_hk_bottom_bar).setIsInWatchlist(true)
                            }

                            override fun removeSuccess() {
                                contractStarState = 1
                                view!!.findViewById<StockDetailBottomBar>(R.id.vi_contract_hk_bottom_bar).setIsInWatchlist(false)
                            }

                        })
                        .show(childFragmentManager, "AddToMutiGroupDialog")
                }
            }
            // Logged on every press with a non-null stockDetail, before the presenter or dialog
            // reports any result.
            FirebaseAnalyticsModel.logEvent("stockdetail_watchlist")
        }
    }
