/*
 * A plain holder for the static empty row, keeping no view references.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class DiscoverUpcomingEventsEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
