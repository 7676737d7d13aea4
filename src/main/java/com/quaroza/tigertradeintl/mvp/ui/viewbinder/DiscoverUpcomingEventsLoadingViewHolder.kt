/*
 * Wraps the inflated loading row and exposes no child views.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DiscoverUpcomingEventsLoadingViewHolder(item: View) : RecyclerView.ViewHolder(item)
