/*
 * Looks up the six views of one hot-picks row once, when the holder is created, so that each bind
 * reuses them without searching again.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class HotPicksItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSymbol:TextView = itemView.findViewById(R.id.tv_item_hot_picks_symbol)
    val tvName:TextView = itemView.findViewById(R.id.tv_item_hot_picks_name)
    val ivStar:ImageView = itemView.findViewById(R.id.iv_item_hot_picks_star)
    /**
     * HotPicksItemViewBinder fills value1, value2 and value3 from the item's keys at positions 1,
     * 2 and 3.
     */
    val tvValue1:TextView = itemView.findViewById(R.id.tv_item_hot_picks_value1)
    val tvValue2:TextView = itemView.findViewById(R.id.tv_item_hot_picks_value2)
    val tvValue3:TextView = itemView.findViewById(R.id.tv_item_hot_picks_value3)
}
