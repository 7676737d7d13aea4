/*
 * Holds the earnings header's three TextViews, looked up once at creation, so
 * PackageTodayEarningsHeaderViewBinder can set their text and visibility on each bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class PackageTodayEarningsHeaderViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
    val tvHeader1: TextView = itemView.findViewById(R.id.list_header_package_today_earnings_symbol)
    val tvHeader2: TextView = itemView.findViewById(R.id.list_header_package_today_earnings_estimated_eps)
    val tvHeader3: TextView = itemView.findViewById(R.id.list_header_package_today_earnings_actual_eps)

}
