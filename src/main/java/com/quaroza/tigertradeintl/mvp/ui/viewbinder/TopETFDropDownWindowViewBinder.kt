/*
 * Renders the rows of an ETF drop-down menu and routes taps to one of two listeners. The
 * constructor's rvType, expected to be MENU_TYPE_LEFT or MENU_TYPE_RIGHT, fixes which listener
 * every row of this binder reports to.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor

import me.drakeet.multitype.ItemViewBinder

class TopETFDropDownWindowViewBinder(
    private val listenerLeft: OnClickLeftItemListener,
    private val listenerRight: OnClickRightItemListener,
    private val rvType: String

) : ItemViewBinder<TopETFDropDownWindowData, TopETFDropDownWindowHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TopETFDropDownWindowHolder {
        val view = inflater.inflate(R.layout.list_item_top_etf_drop_down, parent, false)
        return TopETFDropDownWindowHolder(view)
    }

    override fun onBindViewHolder(holder: TopETFDropDownWindowHolder, item: TopETFDropDownWindowData) {

        // A row is highlighted only when a non-empty selection equals its tag, e.g. tag "1D" with
        // selectedItem "1D"; a null or empty selection leaves every row plain. INVISIBLE keeps the
        // icon's space in the layout.
        if (!item.selectedItem.isNullOrEmpty() && item.tag == item.selectedItem) {
            holder.tvItem.setTextColor(R.color.base_main_text.getCompatColor())
            holder.ivItem.visibility = View.VISIBLE
        } else {
            holder.tvItem.setTextColor(R.color.base_third_text.getCompatColor())
            holder.ivItem.visibility = View.INVISIBLE
        }

        holder.tvItem.text = item.data
        holder.tvItem.setOnClickListener {
            // The listener receives the display text, not the tag. Any other rvType makes the tap
            // a no-op.
            when (rvType) {
                MENU_TYPE_RIGHT -> listenerRight.onClickRightItem(item.data)
                MENU_TYPE_LEFT -> listenerLeft.onClickLeftItem(item.data)
            }
        }
    }

    interface OnClickLeftItemListener {
        fun onClickLeftItem(item: String)
    }

    interface OnClickRightItemListener {
        fun onClickRightItem(item: String)
    }

    companion object {
        const val MENU_TYPE_LEFT = "left"
        const val MENU_TYPE_RIGHT = "right"
    }
}
