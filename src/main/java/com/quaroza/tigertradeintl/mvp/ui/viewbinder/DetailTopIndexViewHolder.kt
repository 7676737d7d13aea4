/*
 * Caches the name and price text views and the SimpleKLine chart of one index tile, found once at
 * construction so the binder can fill them on every bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.SimpleKLine

class DetailTopIndexViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val tvIndexName: TextView = itemView.findViewById(R.id.tv_index_name)
    val tvIndexPrice: TextView = itemView.findViewById(R.id.tv_index_price)
    var kLine: SimpleKLine = itemView.findViewById(R.id.vi_index_kline)
}
