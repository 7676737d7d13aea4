/*
 * Keeps only the icon ImageView of the watchlist row layout, using the same id that
 * AssistantWatchlistViewHolder looks up.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class ChooseWatchlistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val ivIcon: ImageView = itemView.findViewById(R.id.iv_item_assistant_watchlist_symbol)
}
