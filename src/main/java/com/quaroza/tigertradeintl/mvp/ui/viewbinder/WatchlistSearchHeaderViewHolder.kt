/*
 * Holds the header row's text view, looked up once at creation so each rebind reuses it.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class WatchlistSearchHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvHeader: TextView = itemView.findViewById<TextView>(R.id.tv_header_watchlist_search)
}
