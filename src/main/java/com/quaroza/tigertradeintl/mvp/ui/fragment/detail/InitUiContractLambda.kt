/*
 * Callback for a contract picked in the watchlist panel: it hides the keyboard, then posts
 * InitUiContractRunnable on the panel view after 500 ms to open that contract; isOption is
 * ignored.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.hideSoftInput
import com.quaroza.tigertradeintl.widget.detail.ContractDetailWatchlist

internal class InitUiContractLambda(val fragment: QuoteDetailUsFragment) : (String, Boolean) -> Unit {
    override fun invoke(symbol: String, isOption: Boolean) {
        fragment.activity?.hideSoftInput()
        fragment.requireView().findViewById<ContractDetailWatchlist>(R.id.layout_watchlist).postDelayed(InitUiContractRunnable(this, symbol), 500L)
    }
}
