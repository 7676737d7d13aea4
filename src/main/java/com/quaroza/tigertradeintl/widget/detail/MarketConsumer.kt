/*
 * Fills the top index view inside the detail watchlist with market data and routes each chosen
 * symbol back to the watchlist.
 */
package com.quaroza.tigertradeintl.widget.detail

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.http.data.response.MarketResponse
import io.reactivex.functions.Consumer

class MarketConsumer(private val watchlist: ContractDetailWatchlist) : Consumer<MarketResponse> {

    override fun accept(response: MarketResponse) {
        // The callback passes false to the optional listener, where HkMarketConsumer passes true;
        // the sheet state still changes when no listener is set.
        watchlist.findViewById<ContractDetailTopIndex>(R.id.vi_contract_detail_top_index).setMarket(response) { symbol ->
            watchlist.onIndexChooseListener?.invoke(symbol, false)
            // 4 = bottom sheet collapsed
            watchlist.bottomSheetBehavior.state = 4
        }
    }
}
