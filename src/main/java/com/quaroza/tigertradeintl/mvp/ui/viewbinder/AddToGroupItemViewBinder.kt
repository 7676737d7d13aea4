/*
 * Binds a watchlist group row with its name and a selection circle. Tapping a non-default group
 * flips its isSelected, swaps the icon, tells the listener through clickItem and asks the adapter
 * to rebind the row. Tapping the default group only passes its current isSelected to clickDefault
 * and changes nothing itself.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R

import me.drakeet.multitype.ItemViewBinder

class AddToGroupItemViewBinder(val listener: OnAddToGroupItemViewBinderListener) :
    ItemViewBinder<WatchlistGroup, AddToGroupViewHolder>() {

    override fun onBindViewHolder(holder: AddToGroupViewHolder, item: WatchlistGroup) {
        holder.itemView.setOnClickListener {
            if (item.isDefault) {
                listener.clickDefault(item.isSelected)
            } else {
                item.isSelected = !item.isSelected
                if (item.isSelected) {
                    holder.ivIcon.setImageResource(R.mipmap.ic_edit_watchlist_circle_select)
                } else {
                    holder.ivIcon.setImageResource(R.mipmap.ic_edit_watchlist_circle)
                }
                listener.clickItem(item)
                // adapterPosition is read at click time, so the rebind targets the row's current
                // place even if the list has shifted since binding.
                adapter.notifyItemChanged(holder.adapterPosition)
            }
        }
        holder.tvName.text = item.groupCount.name
        // The icon is set on every bind because recycled holders keep the image of their previous
        // group.
        if (item.isSelected) {
            holder.ivIcon.setImageResource(R.mipmap.ic_edit_watchlist_circle_select)
        } else {
            holder.ivIcon.setImageResource(R.mipmap.ic_edit_watchlist_circle)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AddToGroupViewHolder {
        val view = inflater.inflate(R.layout.list_item_add_to_group, parent, false)
        return AddToGroupViewHolder(view)
    }

    interface OnAddToGroupItemViewBinderListener {
        fun clickItem(group: WatchlistGroup)

        fun clickDefault(isSelected: Boolean);
    }
}
