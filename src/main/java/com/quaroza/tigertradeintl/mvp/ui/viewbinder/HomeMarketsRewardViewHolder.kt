/*
 * Caches the content text, button text and button frame views of one inflated row, looked up once
 * when the holder is built so that later binds skip repeated view lookups.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class HomeMarketsRewardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvContent : TextView = itemView.findViewById(R.id.tv_item_home_markets_reward_content)
    val tvButton : TextView = itemView.findViewById(R.id.tv_item_home_markets_reward_btn)
    val flButton : FrameLayout = itemView.findViewById(R.id.fl_item_home_markets_reward_btn)
}
