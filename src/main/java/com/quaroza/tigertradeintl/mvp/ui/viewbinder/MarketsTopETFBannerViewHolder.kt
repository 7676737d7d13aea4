/*
 * Caches the banner's three clickable text views, found once by id when the holder is created. The
 * binder then attaches click listeners to them on each bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class MarketsTopETFBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvEtfFilter: TextView = itemView.findViewById(R.id.tv_item_top_etf_banner_etf_filter)
    val tvProfitRankings: TextView  = itemView.findViewById(R.id.tv_item_top_etf_banner_profit_rankings)
    val tvPopular: TextView  = itemView.findViewById(R.id.tv_item_top_etf_banner_popular)
}
