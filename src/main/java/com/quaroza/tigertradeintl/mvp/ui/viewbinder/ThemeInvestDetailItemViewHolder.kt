/*
 * Holds the name and percent text views of one theme-investment detail row, looked up once at
 * holder creation rather than on each bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class ThemeInvestDetailItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvName: TextView = itemView.findViewById(R.id.tv_item_theme_invest_detail_name)
    val tvPercent: TextView = itemView.findViewById(R.id.tv_item_theme_invest_detail_percent)
}
