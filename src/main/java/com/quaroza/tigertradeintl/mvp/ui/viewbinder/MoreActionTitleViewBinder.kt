/*
 * Shows a String item as a section title: the holder is created once from the title layout and
 * each bind only swaps the text, so the binder keeps no state.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

/**
 * A section title of the more-action grid.
 */
class MoreActionTitleViewBinder : ItemViewBinder<String, MoreActionTitleViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MoreActionTitleViewHolder {
        return MoreActionTitleViewHolder(inflater.inflate(R.layout.list_header_more_action_title, parent, false))
    }

    override fun onBindViewHolder(holder: MoreActionTitleViewHolder, item: String) {
        holder.tvTitle.text = item
    }
}
