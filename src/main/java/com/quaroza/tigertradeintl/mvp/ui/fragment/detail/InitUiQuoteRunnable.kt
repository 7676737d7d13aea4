/*
 * Opens the detail screen chosen in the watchlist panel, then finishes the current activity. With
 * no list, it opens a single option or contract detail from the symbol. With a list, it turns each
 * entry into a DataItem, flags the picked symbol and opens the quote detail screen over all of
 * them.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.http.data.request.OptionItem
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.DataItem
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openOptionDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openQuoteDetailActivity

internal class InitUiQuoteRunnable(private val f: InitUiQuoteLambda,
                                   private val fromWatchlist: List<StockMarket>?,
                                   private val symbol: String,
                                   private val isOption: Boolean) : Runnable {
    override fun run() {
        if (fromWatchlist.isNullOrEmpty()) {
            if (isOption) {
                // If the option key cannot be parsed, the result is null and nothing opens, but
                // the activity is still finished below.
                val opt = OptionItem.convertFromOptionKey(symbol)
                opt?.let {
                    openOptionDetailActivity(f.fragment.context, it.symbol, it.expiry, it.strike, it.right)
                }
            } else {
                openContractDetailActivity(f.fragment.context, symbol)
            }
        } else {
            val data = ArrayList<DataItem>()
            for (item in fromWatchlist) {
                val isTarget = item.symbol == symbol
                // Type code 2 is used for options, 1 for HK-region symbols and 0 for the rest;
                // option entries whose key fails to parse are left out of the list.
                if (item.isOption) {
                    val opt = OptionItem.convertFromOptionKey(item.symbol)
                    opt?.let {
                        data.add(DataItem(2, isTarget, it.symbol, it.expiry, it.strike, it.right))
                    }
                } else {
                    if (Region.getRegionBySymbol(item.symbol) == Region.HK) {
                        data.add(DataItem(1, isTarget, item.symbol, quoteName = item.nameCN))
                    } else {
                        data.add(DataItem(0, isTarget, item.symbol, quoteName = item.nameCN))
                    }
                }
            }
            openQuoteDetailActivity(f.fragment.context, data)
        }
        // Runs on both paths, so the current screen closes even when nothing new was opened.
        f.fragment.activity?.finish()
    }
}
