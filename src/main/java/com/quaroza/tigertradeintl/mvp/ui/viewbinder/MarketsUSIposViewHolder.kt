/*
 * Caches the five views of one IPO row, found by id once at construction.
 * MarketsUSIposItemViewBinder uses the ShadowLayout as both the tap target and the shadow holder.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lihang.ShadowLayout
import com.quaroza.tigertradeintl.R

class MarketsUSIposViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val symbol: TextView = itemView.findViewById(R.id.iv_ipos_item_symbol)
    val name: TextView = itemView.findViewById(R.id.iv_ipos_item_name)
    val date: TextView = itemView.findViewById(R.id.tv_ipos_item_date)
    val price: TextView = itemView.findViewById(R.id.tv_ipos_item_price)
    val shadowLayout: ShadowLayout = itemView.findViewById(R.id.vi_ipos_item_shadow_layout)
}
