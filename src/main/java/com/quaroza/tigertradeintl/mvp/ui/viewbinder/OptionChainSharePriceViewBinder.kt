/*
 * Binds a preformatted share-price String into its row; no formatting happens here, so the caller
 * decides the text, and a reused holder only has its text replaced on each bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

/**
 * The row between the in- and out-of-the-money strikes that shows the share price.
 */
class OptionChainSharePriceViewBinder : ItemViewBinder<String, OptionChainSharePriceViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OptionChainSharePriceViewHolder {
        return OptionChainSharePriceViewHolder(inflater.inflate(R.layout.list_item_option_chain_share_price, parent, false))
    }

    override fun onBindViewHolder(holder: OptionChainSharePriceViewHolder, item: String) {
        holder.tvSharePrice.text = item
    }
}
