/*
 * Caches the text and check-icon views of one ETF drop-down row, which
 * TopETFDropDownWindowViewBinder recolors and shows or hides depending on the selection.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class TopETFDropDownWindowHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    val tvItem: TextView = itemView.findViewById(R.id.tv_item_top_etf_drop_down)
    val ivItem: ImageView = itemView.findViewById(R.id.iv_item_top_etf_drop_down)
}
