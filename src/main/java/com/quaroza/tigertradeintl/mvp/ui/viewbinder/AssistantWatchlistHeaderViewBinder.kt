/*
 * Turns a plain String list item into a header row: the holder is built once from the layout, and
 * each bind only replaces its title text.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

/**
 * The title row of the assistant's watchlist choice.
 */
class AssistantWatchlistHeaderViewBinder : ItemViewBinder<String, AssistantWatchlistHeaderViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AssistantWatchlistHeaderViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to parent itself.
        return AssistantWatchlistHeaderViewHolder(inflater.inflate(R.layout.list_header_assistant_watchlist, parent, false))
    }

    override fun onBindViewHolder(holder: AssistantWatchlistHeaderViewHolder, item: String) {
        holder.tvTitle.text = item
    }
}
