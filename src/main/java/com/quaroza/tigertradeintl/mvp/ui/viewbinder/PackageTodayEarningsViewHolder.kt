/*
 * Holds the four TextViews of an earnings row, looked up once per holder so that
 * PackageTodayEarningsViewBinder can rebind text, colour and visibility cheaply.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class PackageTodayEarningsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_package_today_earnings_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_package_today_earnings_name)
    val estimatedEps: TextView = itemView.findViewById(R.id.tv_item_package_today_earnings_estimated_eps)
    val actualEps: TextView = itemView.findViewById(R.id.tv_item_package_today_earnings_actual_eps)

}
