/*
 * Shows each AssistantWatchlistData as an icon with a check mark that is visible only while
 * isChoose is true. A tap flips that flag on the data object itself, tells the listener, then asks
 * the adapter to rebind the row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R

import me.drakeet.multitype.ItemViewBinder

class AssistantWatchlistViewBinder(val listener: OnIconChooseListener) : ItemViewBinder<AssistantWatchlistData, AssistantWatchlistViewHolder>() {
    interface OnIconChooseListener {
        fun updateIconState()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = AssistantWatchlistViewHolder(inflater.inflate(R.layout.list_item_assistant_watchlist, parent, false))

    override fun onBindViewHolder(holder: AssistantWatchlistViewHolder, item: AssistantWatchlistData) {
        holder.ivIcon.setImageResource(item.icon)

        if (item.isChoose) {
            holder.ivChoose.visibility = View.VISIBLE
        } else {
            holder.ivChoose.visibility = View.GONE
        }

        // The flag changes before the listener call and the rebind, so both see the new state.
        holder.itemView.setOnClickListener {
            item.isChoose = !item.isChoose

            listener.updateIconState()
            adapter.notifyItemChanged(holder.adapterPosition)
        }
    }
}
