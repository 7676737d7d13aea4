/*
 * Handles clicks on the option watchlist button according to the fragment's contractStarState.
 * With at most one watchlist group, it calls the presenter directly with group "0" to add or
 * remove. With more groups, it opens AddToMutiGroupDialog in the child fragment manager, and the
 * dialog's listener later updates the icon and state. Any state other than 0 or 1, such as
 * STAR_STATE_NONE, does nothing.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.view.View
import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.model.WatchlistGroupModel
import com.quaroza.tigertradeintl.widget.dialog.AddToMutiGroupDialog
import java.util.Locale

internal class WatchlistClickListener(val fragment: OptionDetailFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        when (fragment.contractStarState) {
            0 -> {
                if (WatchlistGroupModel.groupSize <= 1) {
                    // Nothing happens if the presenter is null.
                    fragment.presenter?.removeWatchlist(fragment.optionKey, "0")
                } else {
                    // The remove dialog adds a detail line; for example, symbol XYZ, strike 150
                    // and right "call" give "XYZ $150 CALL " followed by the expiry text.
                    val dialog = AddToMutiGroupDialog.newInstance(
                        fragment.optionKey,
                        WatchlistGroupModel.groupSize,
                        fragment.symbol + ' ' + fragment.right.toUpperCase(Locale.US),
                        fragment.symbol + " $" + fragment.strike + ' ' +
                                fragment.right.toUpperCase(Locale.US) + ' ' +
                                OptionDetail.getExpiryDateText(fragment.expiry),
                        2
                    ).setOnWatchlistSetGroupDialogListener(OptionWatchlistRemoveDialogListener(this))
                    dialog.show(fragment.childFragmentManager, "AddToMutiGroupDialog")
                }
            }
            1 -> {
                if (WatchlistGroupModel.groupSize <=  1) {
                    fragment.presenter?.addWatchlist(fragment.optionKey, "0")
                } else {
                    val dialog = AddToMutiGroupDialog.newInstance(
                        fragment.optionKey,
                        WatchlistGroupModel.groupSize,
                        fragment.symbol + ' ' + fragment.right.toUpperCase(Locale.US),
                        type = 2
                    ).setOnWatchlistSetGroupDialogListener(OptionWatchlistAddDialogListener(this))
                    // Both branches show the dialog under the same tag.
                    dialog.show(fragment.childFragmentManager,
                        "AddToMutiGroupDialog")
                }
            }
        }
    }
}
