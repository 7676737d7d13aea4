/*
 * Wraps an inflated header row so RecyclerView can recycle it; it keeps no view references.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sample

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SampleHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
