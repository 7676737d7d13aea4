/*
 * Holds the expiry text and selection marker views of one expiry row, looked up once so that
 * binding does no repeated searches.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class OptionChainDateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvDate: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_date)
    val viDate: View = itemView.findViewById(R.id.vi_list_item_option_chain_date)
}
