/*
 * Shows a MultiType row whose only bound content is an icon, reusing the
 * list_item_assistant_watchlist layout and setting just the symbol image from item.icon on each
 * bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R

import me.drakeet.multitype.ItemViewBinder

class ChooseWatchlistViewBinder :
    ItemViewBinder<ChooseWatchlistData, ChooseWatchlistViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ChooseWatchlistViewHolder {
        return ChooseWatchlistViewHolder(
            inflater.inflate(
                R.layout.list_item_assistant_watchlist,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ChooseWatchlistViewHolder, item: ChooseWatchlistData) {
        holder.ivIcon.setImageResource(item.icon)
    }

}
