/*
 * Inflates the empty row layout into an ObPnlEmptyItemViewHolder, and on each bind copies the
 * item's str into the holder's title.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class ObPnlEmptyItemViewBinder : ItemViewBinder<ObPnlEmpty, ObPnlEmptyItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ObPnlEmptyItemViewHolder {
        // Passing false leaves attaching the view to the RecyclerView, not to the inflater.
        val view = inflater.inflate(R.layout.list_item_ob_empty, parent, false)
        return ObPnlEmptyItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ObPnlEmptyItemViewHolder, item: ObPnlEmpty) {
        holder.tvTitle.text = item.str
    }
}
