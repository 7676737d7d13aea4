/*
 * Looks up a news row's picture, title, stock-market container and time views once when the holder
 * is created. The news binder then fills them on each bind without searching the layout again.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class StockDetailNewsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    val pic: ImageView = itemView.findViewById(R.id.iv_news_pic) // 新闻配图
    val title : TextView = itemView.findViewById(R.id.tv_news_title) // 新闻标题
    val stockMarket : LinearLayout = itemView.findViewById(R.id.ll_stock_market)
    val time: TextView = itemView.findViewById(R.id.tv_news_time) //新闻时间

}
