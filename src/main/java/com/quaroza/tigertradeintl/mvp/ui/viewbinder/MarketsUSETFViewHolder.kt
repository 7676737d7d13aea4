/*
 * Holds the views of one US ETF card, each looked up once by id when the holder is created, so
 * binding uses these fields instead of searching the view tree again.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class MarketsUSETFViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Whole-card container; MarketsUSETFViewBinder sets the click handler that opens the top ETF
     * list here.
     */
    val fl: FrameLayout = itemView.findViewById(R.id.fl_item_market_us_etf)

    /**
     * Tile 1 views, filled from data[0]; the tile 2 and tile 3 groups below repeat the same five
     * views and are filled from data[1] and data[2].
     */
    val flETF1: FrameLayout = itemView.findViewById(R.id.fl_item_market_us_etf1)
    val tvCategory1: TextView = itemView.findViewById(R.id.tv_item_market_us_etf_category1)
    val tvName1: TextView = itemView.findViewById(R.id.tv_item_market_us_etf_name1)
    /**
     * Gets the signed change text and its up or down color, while the ratio view beside it gets a
     * green or red background instead.
     */
    val tvChange1: TextView = itemView.findViewById(R.id.tv_item_market_us_etf_change1)
    val tvChangeRatio1: TextView = itemView.findViewById(R.id.tv_item_market_us_etf_change_ratio1)

    val flETF2: FrameLayout = itemView.findViewById(R.id.fl_item_market_us_etf2)
    val tvCategory2: TextView = itemView.findViewById(R.id.tv_item_market_us_etf_category2)
    val tvName2: TextView = itemView.findViewById(R.id.tv_item_market_us_etf_name2)
    val tvChange2: TextView = itemView.findViewById(R.id.tv_item_market_us_etf_change2)
    val tvChangeRatio2: TextView = itemView.findViewById(R.id.tv_item_market_us_etf_change_ratio2)

    val flETF3: FrameLayout = itemView.findViewById(R.id.fl_item_market_us_etf3)
    val tvCategory3: TextView = itemView.findViewById(R.id.tv_item_market_us_etf_category3)
    val tvName3: TextView = itemView.findViewById(R.id.tv_item_market_us_etf_name3)
    val tvChange3: TextView = itemView.findViewById(R.id.tv_item_market_us_etf_change3)
    val tvChangeRatio3: TextView = itemView.findViewById(R.id.tv_item_market_us_etf_change_ratio3)
}
