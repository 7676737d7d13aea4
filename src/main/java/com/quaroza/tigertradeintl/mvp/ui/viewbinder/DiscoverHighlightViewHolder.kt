/*
 * Holds the news row's child views, each looked up by id once when the holder is created.
 * DiscoverHighlightItemViewBinder then only sets their text, visibility and listeners. Every id
 * must exist in the inflated layout, otherwise assigning to these non-null properties fails at
 * construction.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class DiscoverHighlightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val pic: ImageView = itemView.findViewById(R.id.iv_news_pic)
    val title: TextView = itemView.findViewById(R.id.tv_news_title)
    val stockMarket: LinearLayout = itemView.findViewById(R.id.ll_stock_market)
    val stock1: TextView = itemView.findViewById(R.id.tv_stock_1)
    val stock2: TextView = itemView.findViewById(R.id.tv_stock_2)
    val time: TextView = itemView.findViewById(R.id.tv_news_time)
    val viewAll: View = itemView.findViewById(R.id.ll_news_view_all)
    val divider: View = itemView.findViewById(R.id.vi_news_divider)
}
