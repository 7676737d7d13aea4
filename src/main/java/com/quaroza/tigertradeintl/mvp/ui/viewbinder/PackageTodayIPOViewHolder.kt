/*
 * Holds the five TextViews of one today IPO row, looked up once when the row is inflated, so each
 * bind only sets their text and, for tvChg, the background colour.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class PackageTodayIPOViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_package_today_ipo_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_package_today_ipo_name)
    val tvLast: TextView = itemView.findViewById(R.id.tv_item_package_today_ipo_last)
    val tvListed: TextView = itemView.findViewById(R.id.tv_item_package_today_ipo_listed)
    val tvChg: TextView = itemView.findViewById(R.id.tv_item_package_today_ipo_chg)
}
