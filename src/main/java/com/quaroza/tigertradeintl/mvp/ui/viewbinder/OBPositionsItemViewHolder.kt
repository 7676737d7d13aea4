/*
 * Caches the symbol and value text views of an unrealized-PnL option row for
 * OBPositionsItemViewBinder to fill on each bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class OBPositionsItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_ob_option_unrealized_pnl_symbol)
    val tvValue: TextView = itemView.findViewById(R.id.tv_item_ob_option_unrealized_pnl_value)
}
