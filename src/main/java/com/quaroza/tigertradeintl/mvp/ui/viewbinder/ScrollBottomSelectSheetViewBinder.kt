/*
 * Binds each ScrollBottomSelectSheetData row into a bottom-sheet entry. It inflates the item
 * layout, shows the content text, and shows the check image only when the row is selected. A tap
 * on the row frame goes to the ScrollBottomSelectSheet listener with that row's content and index.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R

import me.drakeet.multitype.ItemViewBinder

class ScrollBottomSelectSheetViewBinder(private val listener: ScrollBottomSelectSheet) :
    ItemViewBinder<ScrollBottomSelectSheetData, ScrollBottomSelectSheetViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ScrollBottomSelectSheetViewHolder {
        val view = inflater.inflate(R.layout.layout_base_bottom_select_sheet_item, parent, false)
        return ScrollBottomSelectSheetViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ScrollBottomSelectSheetViewHolder,
        item: ScrollBottomSelectSheetData
    ) {
        //item 内容填充
        holder.contentTv.text = item.content
        //item 选中状态
        holder.contentIv.visibility = if (item.isSelected) View.VISIBLE else View.GONE
        // The listener is set again on every bind, so a recycled holder reports the item it now
        // shows and not an earlier one.
        holder.contentFl.setOnClickListener {
            //item 点击事件
            listener.onClickItem(item.content, item.index)
        }
    }

    interface ScrollBottomSelectSheet {
        fun onClickItem(content: String, index: Int)
    }
}
