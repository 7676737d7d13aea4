/*
 * Holds the title view and four heading views of a header row, found once at inflation; the binder
 * fills the first heading from a string resource and the others from data.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class HotPicksHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTitle : TextView = itemView.findViewById(R.id.tv_header_hot_picks_title)
    val tvHeader1 : TextView = itemView.findViewById(R.id.tv_header_hot_picks_header1)
    val tvHeader2 : TextView = itemView.findViewById(R.id.tv_header_hot_picks_header2)
    val tvHeader3 : TextView = itemView.findViewById(R.id.tv_header_hot_picks_header3)
    val tvHeader4 : TextView = itemView.findViewById(R.id.tv_header_hot_picks_header4)
}
