/*
 * Handles a plain symbol pick from the watchlist. It hides the keyboard and, after 500 ms on the
 * watchlist view, opens contract detail for the symbol and finishes the activity. The option flag
 * is ignored.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.hideSoftInput
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.widget.detail.ContractDetailWatchlist

private val QuoteDetailHkFragment.onWatchlistSymbolSelected: (symbol: String, isOption: Boolean) -> Unit
    get() = { s, _ ->
        activity?.let { it.hideSoftInput() }
        view!!.findViewById<ContractDetailWatchlist>(R.id.layout_watchlist).postDelayed({
            openContractDetailActivity(context, s)
            activity?.finish()
        }, 500L)
    }
