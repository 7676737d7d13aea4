/*
 * Wraps the inflated load-more row for recycling and holds no extra state.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sample

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SampleLoadMoreViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView)
