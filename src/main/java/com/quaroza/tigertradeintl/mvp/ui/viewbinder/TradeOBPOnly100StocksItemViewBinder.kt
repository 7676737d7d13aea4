/*
 * Renders the footer row that the marker type maps to. It inflates a fixed layout and binds
 * nothing, since the marker carries no data.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R

import me.drakeet.multitype.ItemViewBinder

class TradeOBPOnly100StocksItemViewBinder : ItemViewBinder<TradeOBPOnly100Stocks, TradeOBPOnly100StocksItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TradeOBPOnly100StocksItemViewHolder {
        val view = inflater.inflate(R.layout.list_footer_only_100_stocks, parent, false)
        return TradeOBPOnly100StocksItemViewHolder(view)
    }

    /**
     * The body is empty because the footer layout is static.
     */
    override fun onBindViewHolder(holder: TradeOBPOnly100StocksItemViewHolder, item: TradeOBPOnly100Stocks) {
    }
}
