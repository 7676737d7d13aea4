/*
 * Caches a list row's two ImageViews, each looked up by id once at construction so later binds
 * skip repeated view searches.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class AssistantWatchlistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val ivIcon: ImageView = itemView.findViewById(R.id.iv_item_assistant_watchlist_symbol)
    val ivChoose: ImageView = itemView.findViewById(R.id.iv_item_assistant_watchlist_choose)
}
