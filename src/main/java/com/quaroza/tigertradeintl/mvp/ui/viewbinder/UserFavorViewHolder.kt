/*
 * Finds the row's views once, when the holder is created, so each bind reuses them. stockMarket is
 * the container whose visibility hides both stock chips together.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class UserFavorViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val pic = itemView.findViewById<ImageView>(R.id.iv_news_pic)
    val title = itemView.findViewById<TextView>(R.id.tv_news_title)
    val stockMarket = itemView.findViewById<LinearLayout>(R.id.ll_stock_market)
    val stock1 = itemView.findViewById<TextView>(R.id.tv_stock_1)
    val stock2 = itemView.findViewById<TextView>(R.id.tv_stock_2)
    val time = itemView.findViewById<TextView>(R.id.tv_news_time)
}
