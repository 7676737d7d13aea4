/*
 * Handles a pick in the watchlist panel. It hides the soft keyboard and waits 500 ms on the
 * watchlist view. It then opens a detail screen and finishes the current activity. With a
 * non-empty market list, every entry becomes a DataItem and the quote detail screen opens with the
 * whole list. With no list, only the picked symbol's option or contract detail opens.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.utils.hideSoftInput
import com.quaroza.tigertradeintl.http.data.request.OptionItem
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openOptionDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openQuoteDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.DataItem
import com.quaroza.tigertradeintl.widget.detail.ContractDetailWatchlist

private inline val QuoteDetailHkFragment.onWatchlistItemSelected: (String, isOption: Boolean, data: List<StockMarket>?) -> Unit
    get() = { symbol, isOption, data ->
        activity?.let { it.hideSoftInput() }
        view!!.findViewById<ContractDetailWatchlist>(R.id.layout_watchlist).postDelayed({
            // Null and empty lists both fall to the single-symbol branch. Every entry whose symbol
            // equals the pick is flagged selected, so duplicates would all be flagged.
            if (!data.isNullOrEmpty()) {
                val list: ArrayList<DataItem> = ArrayList()
                data.forEach {
                    val isSelected = it.symbol == symbol

                    if (it.isOption) {
                        // Option keys that convertFromOptionKey cannot parse give null and are
                        // left out, so the list can be shorter than data.
                        OptionItem.convertFromOptionKey(it.symbol)?.let { option ->
                            list.add(
                                DataItem(
                                    2,
                                    isSelected,
                                    option.symbol,
                                    option.expiry,
                                    option.strike,
                                    option.right
                                )
                            )
                        }
                    } else if (Region.getRegionBySymbol(it.symbol) == Region.HK) {
                        // The first argument is 2 for options, 1 for HK-region symbols and 0
                        // otherwise. For example, a picked HK stock becomes DataItem(1, true,
                        // symbol, null, null, null, nameCN).
                        list.add(DataItem(1, isSelected, it.symbol, null, null, null, it.nameCN))

                    } else {
                        list.add(DataItem(0, isSelected, it.symbol, null, null, null, it.nameCN))
                    }
                }
                openQuoteDetailActivity(context, list)
            } else {
                if (isOption) {
                    OptionItem.convertFromOptionKey(symbol)?.let {
                        openOptionDetailActivity(context, it.symbol, it.expiry, it.strike, it.right)
                    }

                } else {
                    openContractDetailActivity(context, symbol)
                }
            }
            // finish runs after either branch, including when an unparsable option key opened no
            // screen.
            activity?.finish()
        }, 500L)
    }
