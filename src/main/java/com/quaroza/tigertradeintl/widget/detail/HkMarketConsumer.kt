/*
 * Fills the top index view inside the detail watchlist with Hong Kong market data and routes each
 * chosen symbol back to the watchlist.
 */
package com.quaroza.tigertradeintl.widget.detail

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.http.data.response.HKMarketResponse
import io.reactivex.functions.Consumer

class HkMarketConsumer(private val watchlist: ContractDetailWatchlist) : Consumer<HKMarketResponse> {

    override fun accept(response: HKMarketResponse) {
        // The callback passes true to the optional listener, where MarketConsumer passes false;
        // the sheet state still changes when no listener is set.
        watchlist.findViewById<ContractDetailTopIndex>(R.id.vi_contract_detail_top_index).setHkMarket(response) { symbol ->
            watchlist.onIndexChooseListener?.invoke(symbol, true)
            // 4 = bottom sheet collapsed
            watchlist.bottomSheetBehavior.state = 4
        }
    }
}
