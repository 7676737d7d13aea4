/*
 * Holds the single title text view of the assistant watchlist header, looked up once by id.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class AssistantWatchlistHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvTitle: TextView = view.findViewById(R.id.tv_header_assistant_watchlist)
}
