/*
 * Holds the frame and title views of one statements row, looked up once when the holder is built
 * so that binding reuses them.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class StatementsItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val fl: FrameLayout = itemView.findViewById(R.id.fl_list_item_statements)
    val titleTv: TextView = itemView.findViewById(R.id.tv_list_item_statements)
}
