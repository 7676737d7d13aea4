/*
 * Looks up the trending-ticker row's views once when the holder is built; the binder then sets
 * text, colour, visibility and clicks on them at each bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lihang.ShadowLayout
import com.quaroza.tigertradeintl.R

class TrendingTickersItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The whole card takes the click listener and has its shadow hidden in night mode.
     */
    val shadowLayout: ShadowLayout = itemView.findViewById(R.id.vi_list_item_search_trending_tickers)
    val ivStar: View = itemView.findViewById(R.id.iv_list_item_search_trending_tickers_star)
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_name)
    val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
    val tvChange: TextView = itemView.findViewById(R.id.tv_change)
    val tvCategory: TextView = itemView.findViewById(R.id.tv_category)
    val ivIndustryFire: View = itemView.findViewById(R.id.iv_industry_fire)
}
