/*
 * Holds the single text view of an option chain share price row, resolved once when the holder is
 * created.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class OptionChainSharePriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvSharePrice: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_share_price)
}
