/*
 * Binds expandable rows to a RecyclerView item: a tap on the header flips the item's open flag and
 * rebinds that position. Each rebind shows or hides the body and swaps the arrow to match. When a
 * row opens near the foot of the screen, the binder waits briefly, measures the body and asks the
 * listener to scroll by the overflow.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.easyfloat.utils.DisplayUtils
import com.quaroza.tigertradeintl.R

import me.drakeet.multitype.ItemViewBinder

import kotlin.math.abs

class DataDefinitionItemViewBinder(val listener: OnDataDefinitionItemListener) :
    ItemViewBinder<DataDefinitionItemData, DataDefinitionItemViewHolder>() {

    interface OnDataDefinitionItemListener {

        /**
         * Receives the pixel amount computed after an item opens near the bottom of the screen;
         * the host decides how to scroll by it.
         */
        fun scrollOnBottom(height: Int)

    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater, parent: ViewGroup
    ): DataDefinitionItemViewHolder {
        return DataDefinitionItemViewHolder(inflater.inflate(R.layout.list_item_data_definition, parent, false))
    }

    override fun onBindViewHolder(
        holder: DataDefinitionItemViewHolder, item: DataDefinitionItemData
    ) {
        holder.rl.setOnClickListener {
            // The shared item is changed in place, then only this position is rebound, so
            // onBindViewHolder reapplies visibility and arrow from the new flag.
            item.isOpen = !item.isOpen
            adapter.notifyItemChanged(holder.adapterPosition)
        }
        holder.tvTitle.text = item.title
        holder.tvContent.text = item.content
        // Both branches set visibility because a recycled holder would otherwise keep the previous
        // item's subtitle state.
        if (item.subTitle == null) {
            holder.tvSubTitle.visibility = View.GONE
        } else {
            holder.tvSubTitle.visibility = View.VISIBLE
            holder.tvSubTitle.text = item.subTitle
        }
        if (item.isOpen) {
            holder.tvContent.visibility = View.VISIBLE
            holder.ivArrow.setImageResource(R.mipmap.ic_base_item_arrow_up)
            val arr = IntArray(2)
            holder.rl.getLocationOnScreen(arr)
            // top is the row's screen y plus one row height plus the status bar height, and bottom
            // adds another row height; for example, y 1500, height 100 and bar 50 give top 1650
            // and bottom 1750.
            val top = arr[1] + holder.rl.height + DisplayUtils.getStatusBarHeight()
            val bottom = top + holder.rl.height
            // The expanded content would reach below the screen, so ask the host to scroll
            if (bottom > DisplayUtils.getScreenHeight(holder.itemView.context)) {
                // The 100 ms delay lets the just-shown body lay out before its height is read.
                holder.tvContent.postDelayed({
                    val contentHeight = holder.tvContent.height
                    // Example: content 300, screen 1700, top 1680 gives 300 - 20 + 50 = 330; when
                    // top lies past the screen the gap is negative and so adds to the scroll.
                    val h = contentHeight - (DisplayUtils.getScreenHeight(holder.itemView.context) - top) + 50
                    listener.scrollOnBottom(h)
                }, 100)
            }
        } else {
            holder.tvContent.visibility = View.GONE
            holder.ivArrow.setImageResource(R.mipmap.ic_base_item_arrow_down)
        }
    }

}
