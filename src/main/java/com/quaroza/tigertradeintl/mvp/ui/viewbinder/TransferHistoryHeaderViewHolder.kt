/*
 * Holds the title TextView of a section header row, looked up once when the holder is built.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class TransferHistoryHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvType: TextView = itemView.findViewById(R.id.tv_list_item_transfer_history_title)
}
