/*
 * Binds the title and four column headings of a hot-picks list header, and writes the heading text
 * only when the headers list has exactly four entries.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.isCollectionEmpty

import me.drakeet.multitype.ItemViewBinder

class HotPicksHeaderViewBinder : ItemViewBinder<HotPicksHeaderData, HotPicksHeaderViewHolder>() {
    override fun onCreateViewHolder(inflater : LayoutInflater, parent : ViewGroup) : HotPicksHeaderViewHolder {
        return HotPicksHeaderViewHolder(inflater.inflate(R.layout.list_header_hot_picks, parent, false))
    }

    override fun onBindViewHolder(holder : HotPicksHeaderViewHolder, item : HotPicksHeaderData) {
        holder.tvTitle.text = item.hotPicks.name
        // The first heading always comes from the localized symbol string rather than headers[0].
        // With any other count, all four heading views keep the text they held from an earlier
        // bind.
        if (!item.hotPicks.headers.isCollectionEmpty() && item.hotPicks.headers.size == 4) {
            holder.tvHeader1.text = getCompatString(R.string.detail_symbol)
            holder.tvHeader2.text = item.hotPicks.headers[1]
            holder.tvHeader3.text = item.hotPicks.headers[2]
            holder.tvHeader4.text = item.hotPicks.headers[3]
        }
    }
}
