/*
 * Callback for a symbol picked in the watchlist panel, with its option flag and the list it came
 * from. It hides the keyboard and, 500 ms later through the panel view's postDelayed, runs
 * InitUiQuoteRunnable with all three values.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.utils.hideSoftInput
import com.quaroza.tigertradeintl.widget.detail.ContractDetailWatchlist

internal class InitUiQuoteLambda(val fragment: QuoteDetailUsFragment) : (String, Boolean, List<StockMarket>?) -> Unit {
    override fun invoke(symbol: String, isOption: Boolean, fromWatchlist: List<StockMarket>?) {
        fragment.activity?.hideSoftInput()
        fragment.requireView().findViewById<ContractDetailWatchlist>(R.id.layout_watchlist).postDelayed(InitUiQuoteRunnable(this, fromWatchlist, symbol, isOption), 500L)
    }
}
