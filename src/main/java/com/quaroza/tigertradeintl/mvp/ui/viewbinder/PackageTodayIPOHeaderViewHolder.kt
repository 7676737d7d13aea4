/*
 * Looks up the three header TextViews once, when the header row is created, so each bind only sets
 * their text; tvHeader1 to tvHeader3 take headers indexes 0 to 2.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class PackageTodayIPOHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvHeader1: TextView = itemView.findViewById(R.id.list_header_package_today_ipo_symbol)
    val tvHeader2: TextView = itemView.findViewById(R.id.list_header_package_today_ipo_last)
    val tvHeader3: TextView = itemView.findViewById(R.id.list_header_package_today_ipo_chg)
}
