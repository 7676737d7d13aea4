/*
 * A plain holder for the static header row, keeping no view references.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class DiscoverUpcomingEventsHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
