/*
 * Holds the TextSwitcher for a short news row, found by id once; DiscoverShortNewsItemViewBinder
 * sets its factory and animations.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextSwitcher

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class DiscoverShortNewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvContent: TextSwitcher = itemView.findViewById(R.id.ts_discovery_short_news_content)

}
