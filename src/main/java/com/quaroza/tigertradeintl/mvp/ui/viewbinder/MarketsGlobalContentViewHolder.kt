/*
 * Holds the five child views of one global-market content row, each looked up once by id when the
 * holder is created, so binding code can set them without repeating the lookups.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

class MarketsGlobalContentViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView = itemView.findViewById(com.quaroza.tigertradeintl.R.id.tv_list_item_markets_global_content_symbol)
    val tvName: TextView = itemView.findViewById(com.quaroza.tigertradeintl.R.id.tv_list_item_markets_global_content_name)
    val tvPrice: TextView = itemView.findViewById(com.quaroza.tigertradeintl.R.id.tv_list_item_markets_global_content_price)
    val tvChangeRatio: TextView = itemView.findViewById(com.quaroza.tigertradeintl.R.id.tv_list_item_markets_global_content_change_ratio)
    /**
     * The explicit type argument makes findViewById return the app's SimpleKLine directly.
     */
    val lineGlobal: com.quaroza.tigertradeintl.widget.SimpleKLine = itemView.findViewById<com.quaroza.tigertradeintl.widget.SimpleKLine>(com.quaroza.tigertradeintl.R.id.line_list_item_markets_global)
}
