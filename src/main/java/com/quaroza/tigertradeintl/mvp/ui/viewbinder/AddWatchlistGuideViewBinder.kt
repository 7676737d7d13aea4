/*
 * Binds a guide row's symbol, name and star. A tap flips the item's isStar and asks the adapter to
 * rebind the row, which redraws the star from the new value, so the star state lives in the item
 * data, not in the view.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R

import me.drakeet.multitype.ItemViewBinder

class AddWatchlistGuideViewBinder : ItemViewBinder<AddWatchlistGuideData, AddWatchlistGuideViewHolder>() {

    override fun onBindViewHolder(holder: AddWatchlistGuideViewHolder, item: AddWatchlistGuideData) {
        holder.tvSymbol.text = item.symbol
        holder.tvName.text = item.name
        holder.ivStar.setImageResource(if (item.isStar) R.mipmap.ic_search_star_select else R.mipmap.ic_search_star)
        holder.itemView.setOnClickListener {
            item.isStar = !item.isStar
            adapter.notifyItemChanged(holder.adapterPosition)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AddWatchlistGuideViewHolder {
        val view = inflater.inflate(R.layout.list_item_add_watchlist_guide, parent, false)
        return AddWatchlistGuideViewHolder(view)
    }
}
