/*
 * Binds each wealth-source list item to a row by setting its title, then picking one of three
 * backgrounds and the check icon's visibility from the item's selected and empty-error flags. A
 * click on a clickable row flips the item's selection, tells the listener, then asks the adapter
 * to redraw that row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R

import me.drakeet.multitype.ItemViewBinder

class WealthSourceViewBinder(val listener: OnItemSelectedListener) :
    ItemViewBinder<WealthSourceItemData, WealthSourceViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WealthSourceViewHolder {
        val root = inflater.inflate(R.layout.list_item_oa_wealth_source, parent, false)
        return WealthSourceViewHolder(root)
    }

    override fun onBindViewHolder(holder: WealthSourceViewHolder, item: WealthSourceItemData) {
        holder.tv.text = item.title
        // Selection wins over the empty error, so the error background shows only on unselected
        // rows.
        if (item.isSelected) {
            holder.fl.setBackgroundResource(R.drawable.oa_wealth_src_item_selected_bg)
            holder.iv.visibility = View.VISIBLE
        } else {
            if (item.isEmptyErr) {
                holder.fl.setBackgroundResource(R.drawable.oa_wealth_src_item_empty_bg)
                holder.iv.visibility = View.GONE
            } else {
                holder.fl.setBackgroundResource(R.drawable.oa_wealth_src_item_bg)
                holder.iv.visibility = View.GONE
            }
        }
        // The click handler is set again on each bind so it acts on the item now bound, and the
        // redraw rebinds this row with its new look.
        holder.fl.setOnClickListener {
            if (item.isClickable) {
                item.isSelected = !item.isSelected
                listener.selectedItem()
                adapter.notifyItemChanged(holder.adapterPosition)
            }
        }
    }

    interface OnItemSelectedListener {
        fun selectedItem()
    }
}
