/*
 * Wraps the inflated HK quote row without looking up any child views.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class WatchlistHKQuoteViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
