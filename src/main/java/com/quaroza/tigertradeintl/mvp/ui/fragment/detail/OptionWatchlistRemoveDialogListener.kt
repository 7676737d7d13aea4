/*
 * Handles the multi-group dialog that WatchlistClickListener opens from its remove branch. Its
 * callbacks set the same icons and states as the add listener: a successful add gives the starred
 * icon and state 0, and a removal gives the plain icon and state 1.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.widget.dialog.AddToMutiGroupDialog

internal class OptionWatchlistRemoveDialogListener(
    private val listener: WatchlistClickListener
) : AddToMutiGroupDialog.OnAddToMutiGroupDialogListener {
    override fun addSuccess() {
        listener.fragment.requireView().findViewById<TextView>(
            R.id.tv_option_detail_watchlist
        ).setTextViewDrawable(R.mipmap.ic_detail_watchlist_stared, 1)
        listener.fragment.contractStarState = 0
    }

    override fun removeSuccess() {
        // The value 1 equals STAR_STATE_UNSTAR, so the next click takes the add branch.
        listener.fragment.contractStarState = 1
        listener.fragment.requireView().findViewById<TextView>(
            R.id.tv_option_detail_watchlist
        ).setTextViewDrawable(R.mipmap.ic_detail_watchlist, 1)
    }

}
