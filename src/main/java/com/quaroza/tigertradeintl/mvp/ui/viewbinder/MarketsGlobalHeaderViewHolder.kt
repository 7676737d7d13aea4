/*
 * Caches the heading's name text and divider view, each found once per inflated row, for
 * MarketsGlobalHeaderViewBinder.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

class MarketsGlobalHeaderViewHolder(itemView: View): androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
    val tvName: TextView = itemView.findViewById<TextView>(com.quaroza.tigertradeintl.R.id.tv_list_item_markets_global_header_name)
    val viDivider: View = itemView.findViewById<View>(com.quaroza.tigertradeintl.R.id.vi_item_markets_global_header_divider)
}
