/*
 * Holds the three text views of an option tick row, each found once by id so binding skips
 * repeated view searches.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class OptionTickViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * tvName holds the view with the tick time id.
     */
    val tvName: TextView = itemView.findViewById(R.id.tv_item_option_tick_time)
    val tvPrice: TextView = itemView.findViewById(R.id.tv_item_option_tick_price)
    val tvVolume: TextView = itemView.findViewById(R.id.tv_item_option_tick_vol)
}
