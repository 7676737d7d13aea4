/*
 * Holds the four TextViews of one top-drop row, looked up once at inflation; unlike the IPO row it
 * has no listed column, and tvChg also takes the sign-coloured background.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class PackageTodayTopDropViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_package_market_today_top_drop_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_package_market_today_top_drop_name)
    val tvLast: TextView = itemView.findViewById(R.id.tv_item_package_market_today_top_drop_last)
    val tvChg: TextView = itemView.findViewById(R.id.tv_item_package_market_today_top_drop_chg)
}
