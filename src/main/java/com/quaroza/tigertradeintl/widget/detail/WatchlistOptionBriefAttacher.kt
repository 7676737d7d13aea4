/*
 * Attaches option briefs to the stock markets given at construction, matching a market's symbol to
 * a brief's optionKey, then emits a copy of the list.
 */
package com.quaroza.tigertradeintl.widget.detail

import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.http.data.response.OptionBrief
import io.reactivex.functions.Function

class WatchlistOptionBriefAttacher(private val stockMarketList: List<StockMarket>) :
        Function<List<OptionBrief>, List<StockMarket>> {

    override fun apply(
            it: List<OptionBrief>
    ): List<StockMarket> {

        it.forEach { optionBrief ->
            stockMarketList.forEach {
                // Every brief is checked against every market, so with duplicate keys the last
                // brief wins; unmatched markets keep their previous optionBrief.
                if (it.symbol == optionBrief.optionKey) it.optionBrief = optionBrief
            }
        }

        return stockMarketList.toList()
    }
}
